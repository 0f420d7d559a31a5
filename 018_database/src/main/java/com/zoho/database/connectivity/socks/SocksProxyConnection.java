package com.zoho.database.connectivity.socks;

import java.util.List;

/**
 * The hosts that a connection sends through the SOCKS proxy (an external SSH server, say), released
 * again when it closes; a host that another open connection uses stays routed.
 */
public class SocksProxyConnection {

	private SocksProxyConnection() {
	}

	public static void addHostToSocksProxy(List<String> hosts) {
		hosts.forEach(SocksProxyAPI::addHostForUsingSocksProxy);
	}

	public static void close(List<String> hosts) {
		hosts.forEach(SocksProxyAPI::removeHost);
	}
}
