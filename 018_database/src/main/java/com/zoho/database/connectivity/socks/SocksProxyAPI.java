package com.zoho.database.connectivity.socks;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes the sockets opened to chosen hosts through the SOCKS proxy named by the system properties
 * com.zoho.database.socksProxyHost and com.zoho.database.socksProxyPort (port 1080 when none is
 * set); sockets to any other host go as the previous selector says. A host stays routed until each
 * connection that added it has removed it.
 */
public class SocksProxyAPI extends ProxySelector {

	public static final String PROXY_HOST_PROPERTY = "com.zoho.database.socksProxyHost";
	public static final String PROXY_PORT_PROPERTY = "com.zoho.database.socksProxyPort";

	private static final Map<String, Integer> HOSTS = new ConcurrentHashMap<>();
	private static SocksProxyAPI selector;

	private final ProxySelector previous;

	private SocksProxyAPI(ProxySelector previous) {
		this.previous = previous;
	}

	/** Returns false when the host was routed through the proxy already. */
	public static synchronized boolean addHostForUsingSocksProxy(String hostName) {
		if (selector == null) {
			selector = new SocksProxyAPI(ProxySelector.getDefault());
			ProxySelector.setDefault(selector);
		}
		return HOSTS.merge(hostName, 1, Integer::sum) == 1;
	}

	public static void removeHost(String hostName) {
		HOSTS.computeIfPresent(hostName, (host, count) -> count > 1 ? count - 1 : null);
	}

	@Override
	public List<Proxy> select(URI uri) {
		if (uri.getHost() != null && HOSTS.containsKey(uri.getHost())) {
			String proxyHost = System.getProperty(PROXY_HOST_PROPERTY);
			if (proxyHost != null) {
				int proxyPort = Integer.parseInt(System.getProperty(PROXY_PORT_PROPERTY, "1080"));
				return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHost, proxyPort)));
			}
		}
		return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
	}

	@Override
	public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		if (previous != null) {
			previous.connectFailed(uri, sa, ioe);
		}
	}
}
