package com.zoho.database.connectivity.socks;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hosts that a connection sends through the SOCKS proxy (an external SSH server, say), dropped
 * again when it closes.
 */
public class SocksProxyConnection {

	private static final Set<String> HOSTS = ConcurrentHashMap.newKeySet();

	private SocksProxyConnection() {
	}

	public static void addHostToSocksProxy(List<String> hosts) {
		for (String host : hosts) {
			if (SocksProxyAPI.addHostForUsingSocksProxy(host)) {
				HOSTS.add(host);
			}
		}
	}

	public static void close() {
		HOSTS.forEach(SocksProxyAPI::removeHost);
		HOSTS.clear();
	}
}
