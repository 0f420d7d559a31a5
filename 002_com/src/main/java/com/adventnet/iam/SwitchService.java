/*
 * Describes a switch endpoint: a URL, an API service name, and connection and read timeouts, which
 * are held both as fields and in a ConnectionParams object that the timeout getters read. The map
 * constructor fills these from the SWITCH_URL, API_SERVICE_NAME, CONNECTION_TIME_OUT and
 * READ_TIME_OUT keys. Throughout, -1 marks a timeout as not set.
 */
package com.adventnet.iam;

import java.util.Map;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

@WireObject
public class SwitchService extends VO {
	/**
	 * Holds the timeouts the getters return; set by the two-argument constructor and by
	 * initialize.
	 */
	private ConnectionParams timeouts;
	
	@WireField(name="SWITCH_URL", number=1)
	private String url;
	
	@WireField(name="API_SERVICE_NAME", number=2)
	private String apiServiceName;
	
	@WireField(name="CONNECTION_TIME_OUT", number=3)
	private int connectionTimeOut;
	
	@WireField(name="READ_TIME_OUT", number=4)
	private int readTimeOut;
	
	public SwitchService() {
		
	}
	
	public SwitchService(String apiServiceName, String url) {
		this.apiServiceName = apiServiceName;
		this.url = url;
		this.timeouts = new ConnectionParams();
	}
	
	public SwitchService(Map<String, Object> map) {
		super(map);
		this.initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		this.url = getString(map.get("SWITCH_URL"));
		this.apiServiceName = getString(map.get("API_SERVICE_NAME"));
		
		// Absent keys are replaced by -1 before conversion, matching the not-set marker
		// ConnectionParams uses.
		this.connectionTimeOut = getIntValue(map.getOrDefault("CONNECTION_TIME_OUT", -1));
		this.readTimeOut = getIntValue(map.getOrDefault("READ_TIME_OUT", -1));
		
		// Rebuilt on every initialize, so the getters follow the map's values rather than any
		// earlier ConnectionParams.
		this.timeouts = new ConnectionParams(this.connectionTimeOut, this.readTimeOut);
		super.initialize(map);
	}

	public String getURL() {
		return this.url;
	}

	void setURL(String url) {
		this.url = url;
	}
	
	void setAPIServiceName(String apiServiceName) {
		this.apiServiceName = apiServiceName;
	}

	public String getAPIServiceName() {
		return this.apiServiceName;
	}

	public static class ConnectionParams {
		private int connectionTimeOut = -1;
		private int readTimeOut = -1;

		public ConnectionParams() {
		}
		public ConnectionParams(int connectionTimeout, int readTimeout) {
			this.connectionTimeOut = connectionTimeout;
			this.readTimeOut = readTimeout;
		}

		public int getConnectionTimeOut() {
			return connectionTimeOut;
		}

		/**
		 * Fills only timeouts still at -1; for example, connection -1 and read 5000, after
		 * setIfEmpty(3000, 4000), become 3000 and 5000.
		 */
		public void setIfEmpty(int connectionTimeOut, int readTimeOut) {
			if (this.connectionTimeOut == -1) {
				this.connectionTimeOut = connectionTimeOut;
			}
			if (this.readTimeOut == -1) {
				this.readTimeOut = readTimeOut;
			}
		}

		/**
		 * A -1 argument is ignored and the current value is kept; overrideReadTimeout below
		 * follows the same rule.
		 */
		public void overrideConnectionTimeout(int connectionTimeout) {
			if (connectionTimeout != -1) {
				this.connectionTimeOut = connectionTimeout;
			}
		}

		public int getReadTimeOut() {
			return readTimeOut;
		}

		public void overrideReadTimeout(int readTimeOut) {
			if (readTimeOut != -1) {
				this.readTimeOut = readTimeOut;
			}
		}

		/**
		 * True when at least one of the two timeouts has been set.
		 */
		public boolean isValid() {
			return connectionTimeOut != -1 || readTimeOut != -1;
		}

		/**
		 * Overwrites both timeouts with IAMProxy's values, whatever they held before.
		 */
		public void clearAndSetDefaultValues() {
			this.connectionTimeOut = IAMProxy.getConnectionTimeout();
			this.readTimeOut = IAMProxy.getReadTimeout();
		}

		@Override
		public String toString() {
			return String.format("{CONNECTION_TIMEOUT: %d, READ_TIMEOUT: %d}", this.connectionTimeOut, this.readTimeOut);
		}
	}

	public int getConnectionTimeOut() {
		return timeouts.getConnectionTimeOut();
	}

	public int getReadTimeOut() {
		return timeouts.getReadTimeOut();
	}

	public ConnectionParams getConnectionParams() {
		return this.timeouts;
	}

	/**
	 * Uses the inherited form when data is a valid map, otherwise formats the URL, service name
	 * and timeouts.
	 */
	@Override
	public String toString() {
		if (IAMUtil.isValidMap(this.data)) {
			return super.toString();
		}
		return String.format("{URL: %s, API_SERVICE_NAME: %s, TIMEOUTS: %s}", this.url, this.apiServiceName, this.timeouts.toString());
	}
}
