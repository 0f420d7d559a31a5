/*
 * Reads the body of an incoming HTTP notification as text, chooses a handler from the "resource"
 * request parameter, and passes the body, parsed as a JSON object, to one abstract handler method
 * that a subclass supplies. A request with an empty body or a missing resource is logged as a
 * warning and dropped without writing a response. Any resource value not listed falls to the
 * generic handleRARNMessage.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.SecurityRequestWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public abstract class RARNHandler {

	public static final Logger LOGGER = Logger.getLogger(RARNHandler.class.getName());

	/**
	 * Final, so subclasses supply only the per-resource hooks. The request must be a
	 * SecurityRequestWrapper, or the cast below throws ClassCastException.
	 */
	public final void handleMessage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		ServletInputStream is = ((SecurityRequestWrapper)request).getInputStream();
		// InputStreamReader is given no charset, so the bytes are decoded with the platform
		// default charset.
		BufferedReader notification = new BufferedReader(new InputStreamReader(is));

		String line;
		StringBuilder sb = new StringBuilder(); 
		// readLine drops line terminators, so a body sent over several lines is joined with no
		// separator, e.g. "{\"a\":1,\n\"b\":2}" becomes "{\"a\":1,\"b\":2}", which still parses as
		// JSON.
		while((line = notification.readLine()) != null) {
			sb.append(line);
		}

		// The body is checked before the resource parameter, so an empty body is reported even
		// when the resource is also missing.
		if(sb.toString().isEmpty()) {
			LOGGER.log(Level.WARNING, "Data can't be empty");
			return;
		}
		
		String data = sb.toString();
		String rarnLookupResource = request.getParameter("resource");
		if(rarnLookupResource == null || rarnLookupResource.equals("")) {
			LOGGER.log(Level.WARNING, "Resource can't be empty/null");
			return;
		}
		// Matching is case-sensitive, so "Account" goes to the default branch. Each branch parses
		// the body itself, and a body that is not a JSON object makes the JSONObject constructor
		// throw out of handleMessage.
		switch (rarnLookupResource) {
			case "account":
				handleRARNAccountNotification(new JSONObject(data));
				break;
			case "user":
				handleRARNUserNotification(new JSONObject(data));
				break;
			case "group":
				handleRARNGroupNotification(new JSONObject(data));
				break;
			case "serviceorg":
				handleRARNServiceorgNotification(new JSONObject(data));
				break;
			case "appaccount":
				handleRARNAppAccountNotification(new JSONObject(data));
				break;
			case "service":
				handleZOServiceNotification(new JSONObject(data));
				break;
			// Three resource names share the contacts handler.
			case "parentids":
			case "accountids":
			case "contactdetails":
				handleContactsNotification(new JSONObject(data));
				break;
			case "unifiedgrouprealm":
				handleRARNUnifiedGroupRealmNotification(new JSONObject(data));
				break;
			case "mtstransactionaudit":
			case "mtsbatchtransactionaudit":
				handleMTSNotification(new JSONObject(data));
				break;
			case "rarn-custom-resource":
				handleRARNCustomResourceNotification(new JSONObject(data));
				break;
			case "rarn-custom-audit":
				handleRARNCustomAuditNotification(new JSONObject(data));
				break;
			default:
				handleRARNMessage(new JSONObject(data));
				break;
		}
	}

	/**
	 * Each hook receives the parsed body, and any exception it throws propagates to the caller of
	 * handleMessage.
	 */
	public abstract void handleRARNAccountNotification(JSONObject data) throws Exception;
	public abstract void handleRARNUserNotification(JSONObject data) throws Exception;
	public abstract void handleRARNGroupNotification(JSONObject data) throws Exception;
	public abstract void handleRARNAppAccountNotification(JSONObject data) throws Exception;
	public abstract void handleRARNServiceorgNotification(JSONObject data) throws Exception;
	public abstract void handleZOServiceNotification(JSONObject data) throws Exception;
	public abstract void handleContactsNotification(JSONObject data) throws Exception;
	public abstract void handleRARNUnifiedGroupRealmNotification(JSONObject data) throws Exception;
	public abstract void handleRARNMessage(JSONObject data) throws Exception;
	public abstract void handleMTSNotification(JSONObject data) throws Exception;
	public abstract void handleRARNCustomResourceNotification(JSONObject data) throws Exception;
	public abstract void handleRARNCustomAuditNotification(JSONObject data) throws Exception;
}
