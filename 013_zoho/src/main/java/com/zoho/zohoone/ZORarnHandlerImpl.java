/*
 * Receives a Zoho One service notification as JSON and dispatches on its "notification_type". For
 * ZD_GROUPS_SYNC it first creates the handler, then copies the org and user from the payload into
 * ZohoOneUtil's per-thread state. It then passes the "requests" object to
 * ZohoOneUtil.processRequest. Any failure is logged, not rethrown, and the thread-local cache is
 * cleared afterwards in every case.
 */
package com.zoho.zohoone;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.RARNHandler;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.zohoone.vo.ZohoOneOrg;
import com.zoho.zohoone.vo.ZohoOneUser;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class ZORarnHandlerImpl extends RARNHandler{

	private static final Logger LOGGER = Logger.getLogger(ZORarnHandlerImpl.class.getName());
	/**
	 * Built from the class named by the security property "com.zoho.zohoone.handler"; being
	 * static, one instance is shared by every subclass instance and every later notification.
	 */
	private static ZohoOneHandler zoHandler  = null;

	@Override
	public final void handleZOServiceNotification(JSONObject data) {
		LOGGER.log(Level.FINER, ZODUtil.join("Received notification from zohoone", data.toString()));
		try {
			String type = data.optString("notification_type");
			// valueOf throws IllegalArgumentException for an absent type (optString yields "") or
			// an unknown name; the catch below only logs it.
			ZohoOneUtil.RARNServiceNotificationType notificationType = ZohoOneUtil.RARNServiceNotificationType.valueOf(type);
			switch (notificationType) {

			case ZD_GROUPS_SYNC: {
				// The handler is created on the first group sync; the security properties come
				// from the request bound to the current thread.
				if (zoHandler == null) {
					Properties zoProps = SecurityFilterProperties.getInstance(IAMUtil.getCurrentRequest())
							.getSecurityProperties();
					String zoHandlerClass = zoProps.getProperty("com.zoho.zohoone.handler");
					ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
					zoHandler = (ZohoOneHandler) classLoader.loadClass(zoHandlerClass).newInstance();
				}
				processGroupRequestData(data.getJSONObject("notification_data"));
			}
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.WARNING, "Exception while processing ZONotification", e);
		}
		finally {
			// Runs after success or failure, so the org and user set during processing don't stay
			// on this thread.
			ZohoOneUtil.clearThreadLocalCache();
		}
	}


	private static void processGroupRequestData(JSONObject data) throws ZohoOneException {
		ZohoOneOrg currentZOOrg = null;
		ZohoOneUser zoUser = null;
		JSONObject requestJSON = data.optJSONObject("requests");
		// Yields -1 when "zid" is absent; "requests" itself is required, since it is read again
		// with getJSONObject below.
		long zaaid=requestJSON.optLong("zid", -1);
		JSONObject orgDetailsJSON = data.optJSONObject("org");
		JSONObject userDetailsJSON = data.optJSONObject("user");
		if(orgDetailsJSON!=null) {
			JSONObject orgJson = new JSONObject(orgDetailsJSON.toString());
			currentZOOrg = new ZohoOneOrg(orgJson);
			ZohoOneUtil.setCurrentZohoOneOrg(currentZOOrg);
		}
		// A user is only set when an org was built from the same payload.
		if(currentZOOrg!=null && userDetailsJSON!=null) {
			JSONObject userJson = new JSONObject(userDetailsJSON.toString());
			zoUser =  new ZohoOneUser(userJson);
			ZohoOneUtil.setCurrentZohoOneUser(zoUser);
		}

		ZohoOneUtil.processRequest(null, null, -1, zoHandler, zaaid, null, null, null, data.getJSONObject("requests"), null, false, true);

	}

}
