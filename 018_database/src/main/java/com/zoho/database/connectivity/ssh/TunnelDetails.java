package com.zoho.database.connectivity.ssh;

/**
 * The SSH server a database is reached through. Auth type 0 signs in with a password, any other
 * with a private key file and its pass phrase. An external tunnel may itself be reached through
 * the SOCKS proxy.
 */
public class TunnelDetails {

	private final String tunnelHost;
	private final int tunnelPort;
	private final String tunnelUser;
	private final int tunnelAuthType;
	private final String tunnelPassword;
	private final String tunnelPrivateKeyLoc;
	private final String tunnelPassPhrase;
	private boolean isExtTunnel;
	private boolean needSocksProxy;
	private int portForwardingTimeout;

	public TunnelDetails(String tunnelHost, int tunnelPort, String tunnelUser, int tunnelAuthType, String tunnelPassword, String tunnelPrivateKeyLoc, String tunnelPassPhrase) {
		this.tunnelHost = tunnelHost;
		this.tunnelPort = tunnelPort;
		this.tunnelUser = tunnelUser;
		this.tunnelAuthType = tunnelAuthType;
		this.tunnelPassword = tunnelPassword;
		this.tunnelPrivateKeyLoc = tunnelPrivateKeyLoc;
		this.tunnelPassPhrase = tunnelPassPhrase;
	}

	public void setExtTunnel(boolean isExtTunnel, boolean needSocksProxy) {
		this.isExtTunnel = isExtTunnel;
		this.needSocksProxy = needSocksProxy;
	}

	public void setPortForwardingTimeout(int portForwardingTimeout) {
		this.portForwardingTimeout = portForwardingTimeout;
	}

	public String getTunnelHost() {
		return tunnelHost;
	}

	public int getTunnelPort() {
		return tunnelPort;
	}

	public String getTunnelUser() {
		return tunnelUser;
	}

	public int getTunnelAuthType() {
		return tunnelAuthType;
	}

	public String getTunnelPassword() {
		return tunnelPassword;
	}

	public String getTunnelPrivateKeyLoc() {
		return tunnelPrivateKeyLoc;
	}

	public String getTunnelPassPhrase() {
		return tunnelPassPhrase;
	}

	public boolean getIsExtTunnel() {
		return isExtTunnel;
	}

	public boolean getNeedSocksProxy() {
		return needSocksProxy;
	}

	public int getPortForwardingTimeout() {
		return portForwardingTimeout;
	}
}
