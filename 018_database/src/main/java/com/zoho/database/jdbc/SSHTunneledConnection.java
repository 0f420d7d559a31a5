/*
 * Opens an SSH session to a tunnel host with JSch and forwards a local port to the database host
 * and port. It then rewrites the inherited JDBC URL so it points at localhost and that bound port.
 * The tunnel is opened in the constructor, before the parent connects, and any failure closes the
 * session and surfaces as EXT_SSH_ERROR for external tunnels or TUNNEL_FAILED otherwise. When an
 * external tunnel needs a SOCKS proxy, the tunnel host is registered with the proxy at
 * construction and released in connectionClosed. The session and jsch fields are filled by
 * createSession and then used by connect, disconnect and stopLocalServer.
 */
package com.zoho.database.jdbc;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.zoho.database.connectivity.DBConnectionDetails;
import com.zoho.database.connectivity.socks.SocksProxyConnection;
import com.zoho.database.connectivity.ssh.TunnelDetails;
import com.zoho.database.error.ZDBConnectorError;
import com.zoho.database.error.ZDBConnectorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SSHTunneledConnection extends DirectJDBCConnection implements DBConnectorConstants {

	private static final Logger LOGGER = Logger.getLogger(SSHTunneledConnection.class.getName());
	/**
	 * Picks which of the two error codes every tunnel failure is reported with, and, together with
	 * getNeedSocksProxy, whether the SOCKS proxy is involved.
	 */
	private final boolean isExternalSSHTunnel;
	private final TunnelDetails tunnelDetails;
	private final DBConnectionDetails dbConnectionDetails;
	/**
	 * Null until createSession runs; disconnect checks for null before touching it.
	 */
	Session session = null;
	JSch jsch = null;	
	/**
	 * Local port returned by setPortForwardingL; it stays 0 until tunnelL succeeds, and -1 is
	 * never stored because that value raises an error first.
	 */
	private int boundPort;

	
	public SSHTunneledConnection(DBConnectionDetails dbConnectionDetails, TunnelDetails tunnelDetails, Properties info) throws Exception {
		
		super(dbConnectionDetails,info);
		this.isExternalSSHTunnel = tunnelDetails.getIsExtTunnel();
		this.dbConnectionDetails = dbConnectionDetails;
		
		this.tunnelDetails = tunnelDetails;
			//adds tunnel host to socks proxy to establish connection
		if(isExternalSSHTunnel && tunnelDetails.getNeedSocksProxy()) {
			List<String> sshHosts = new ArrayList<String>();
		 	sshHosts.add(tunnelDetails.getTunnelHost());
		 	SocksProxyConnection.addHostToSocksProxy(sshHosts);
		}
		setConnectionURL();
		
	}

	private void setConnectionURL() throws Exception {
		
			try {
				
				tunnelL();
			}catch(Exception e) {
				// Closes any half-open session and releases the SOCKS host before rethrowing; the
				// cause is not attached, so the stack trace logged in tunnelL is the only record
				// of it.
				connectionClosed();
				if(isExternalSSHTunnel) {
					throw new ZDBConnectorException(ZDBConnectorError.EXT_SSH_ERROR, null, null);
				}else {
					throw new ZDBConnectorException(ZDBConnectorError.TUNNEL_FAILED, null, null);
				}
			}
		
		// For example, a URL holding <HOSTNAME>:<PORT> with boundPort 51234 becomes
		// localhost:51234.
		this.connUrl = connUrl.replaceAll("<HOSTNAME>", "localhost");
		this.connUrl = connUrl.replaceAll("<PORT>", "" + boundPort);
	}
	/**
	 * Returns this instance itself; if the parent connect fails, the tunnel is closed first so no
	 * SSH session outlives a failed JDBC login.
	 */
	public DBConnection getConnection() throws Exception	{
		
		try {
			super.getConnection();
		}catch(Exception e) {
			connectionClosed();
			throw e;
		}
		return this;
		
	}

	/**
	 * Errors during close are logged and swallowed, so error paths that call this can still throw
	 * their own exception.
	 */
	protected void connectionClosed() {
		
		try {
			disconnect();
			if(isExternalSSHTunnel && tunnelDetails.getNeedSocksProxy()) {
				//releases the tunnel host from the socks proxy
				SocksProxyConnection.close(Collections.singletonList(tunnelDetails.getTunnelHost()));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while closing sshtunnel: ", e);
		}

	}
	
	/**
	 * Failure is signalled both by a -1 port and by exceptions; the catch re-wraps even the
	 * exception thrown inside the try, so callers only ever see one of the two error codes.
	 */
	private void tunnelL() throws Exception {
		
		try {
			createSession();
			int boundPort = connect();
			
			if (boundPort == -1) {
				if(isExternalSSHTunnel) {
					throw new ZDBConnectorException(ZDBConnectorError.EXT_SSH_ERROR, null, null);
				}else {
					throw new ZDBConnectorException(ZDBConnectorError.TUNNEL_FAILED, null, null);
				}
			}
			this.boundPort = boundPort;
			LOGGER.log(Level.INFO, "SSH Connected Successfully and bound port created...");
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Stack Trace : ", e);
			if(isExternalSSHTunnel) {
				throw new ZDBConnectorException(ZDBConnectorError.EXT_SSH_ERROR, null, null);
			}else {
				throw new ZDBConnectorException(ZDBConnectorError.TUNNEL_FAILED, null, null);
			}
		}
	}
	
	/**
	 * Auth type 0 logs in with a password; any other value loads the private key file and its
	 * passphrase into JSch instead.
	 */
	private void createSession() throws JSchException
	{
		jsch = new JSch();
		//Forming session
		if(tunnelDetails.getTunnelAuthType() == 0)
		{
			session = jsch.getSession(tunnelDetails.getTunnelUser(), tunnelDetails.getTunnelHost(), tunnelDetails.getTunnelPort());
			session.setPassword(tunnelDetails.getTunnelPassword());		
		} else {
			jsch.addIdentity(tunnelDetails.getTunnelPrivateKeyLoc(), tunnelDetails.getTunnelPassPhrase()); 
			session = jsch.getSession(tunnelDetails.getTunnelUser(), tunnelDetails.getTunnelHost(),tunnelDetails.getTunnelPort());
		}
		jsch.setHostKeyRepository(null);
		session.setConfig("StrictHostKeyChecking", "no");
	}
	/**
	 * Creates a session if none exists, connects it, then requests local forwarding on port 0 so
	 * the OS picks a free port, which is returned.
	 */
	private int connect() throws Exception
	{
		if (session == null) 
		{
			createSession();
		} 
		try {
			session.connect();
		}
		catch(JSchException jschEx) {
			throw jschEx;
		}
		// A timeout of 0 uses the plain overload; otherwise the overload with no bind address, no
		// socket factory and the configured connect timeout is used.
		if(tunnelDetails.getPortForwardingTimeout() == 0)
		{
			return session.setPortForwardingL(0, dbConnectionDetails.getDbHost(), dbConnectionDetails.getDbPort());
		} 
		else 
		{
				return session.setPortForwardingL(null,0, dbConnectionDetails.getDbHost(), dbConnectionDetails.getDbPort(), null, tunnelDetails.getPortForwardingTimeout());
		}
	}
    /**
     * Only disconnects a session that exists and is still connected, so it can run after a failed
     * connect or a previous close.
     */
    private void disconnect() {
        if ((session != null) && session.isConnected()) {
            session.disconnect();
        }
    }
	/**
	 * Removes the forwarding for boundPort and then disconnects; if removal throws, the error is
	 * rethrown as ZDBConnectorException and disconnect is not reached.
	 */
	protected void stopLocalServer()
	{
		if(boundPort != -1) {
			try {
				session.delPortForwardingL(boundPort);
			} catch (JSchException e) {
				if(isExternalSSHTunnel) {
					throw new ZDBConnectorException(ZDBConnectorError.EXT_SSH_ERROR, null, null);
				}else {
					throw new ZDBConnectorException(ZDBConnectorError.TUNNEL_FAILED, null, null);
				}
			}
		}
		disconnect();
	}

	@Override
	public void killConnection() {
		stopLocalServer();
		
	}
}
