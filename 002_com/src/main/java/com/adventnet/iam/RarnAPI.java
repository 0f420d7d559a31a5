/*
 * Declares remote operations for monitoring ZIDs and custom ZIDs, managing custom data and client
 * domains, and handling notifications. Every method carries the same remote service annotation and
 * the loggable-invoker marker, and every one declares a bare Exception, so callers must handle any
 * failure themselves. Most calls take a service name plus a protobuf Message payload. The
 * exceptions are addClientDomain and both changeClientDomain overloads, which take plain strings,
 * and getCustomZIDScheduledJobResult, which takes only a job id.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;

@IAMAPIAccessHandler.APIDomain("RarnAPI")
public interface RarnAPI {
	
	/**
	 * The payload is an untyped protobuf Message, so the compiler cannot check that the caller
	 * built the message shape the remote side expects. The boolean result is the only outcome
	 * reported short of an exception.
	 */
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
    public boolean monitorZID(String serviceName, Message zuIdMessage) throws Exception;
	
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean unmonitorZID(String serviceName, Message zuIdMessage) throws Exception;
	
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
    public boolean addCustomData(String serviceName, Message CustomDataMessage) throws Exception;
	
	/**
	 * Unlike the other custom-data calls, which return a boolean flag, this one returns the data
	 * itself as a list of strings.
	 */
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
    public ArrayList<String> getCustomData(String serviceName, Message FieldMapsMessage) throws Exception;
	
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
    public boolean updateCustomData(String serviceName, Message customDataMessage) throws Exception;
	
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
    public boolean deleteCustomData(String serviceName, Message customDataMessage) throws Exception;
	
	/**
	 * The domain is passed as a plain String rather than a Message, despite the parameter's name.
	 */
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
    public boolean addClientDomain(String serviceName, String clientDomainMessage) throws Exception;
	
    /**
     * API to monitor given custom zids of the org.
     * @param orgType
     * @param serviceName
     * @param customZidMessage
     * @return String
     * @throws Exception
     */
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public String monitorCustomZID(AccountsConstants.OrgType orgType, String serviceName, Message customZidMessage) throws Exception;
	
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean hasZID(String serviceName, Message ZuIdMessage) throws Exception;
	
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean hasCustomZID(String serviceName, Message ZuIdMessage) throws Exception;
	
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean changeClientDomain(String serviceName, String oldDomain, String newDomain) throws Exception;
	
	/**
	 * Overloads the three-argument form with an extra zuid string. Which overload runs depends
	 * only on whether the caller passes that fourth argument.
	 */
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean changeClientDomain(String serviceName, String oldDomain, String newDomain, String zuid) throws Exception;
	
    /**
     * This is the only method here without a service-name parameter; it is looked up by the job id
     * alone.
     */
    @IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
    @IAMAPIAccessHandler.LoggableInvokerParam
    public String getCustomZIDScheduledJobResult(String jobId) throws Exception;
    
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean unmonitorCustomZID(String serviceName, Message customZidMessage) throws Exception;

	/**
	 * Needs no payload, since the service name is the only input.
	 */
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<String> getAllClient(String serviceName) throws Exception;

	/**
	 * Resends unprocessed notifications.
	 * @param serviceName
	 * @throws Exception
	 */
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public void resendUnProcessedNotification(String serviceName) throws Exception;

	/**
	 * Marks the given notification as unprocessed.
	 *
	 * @param serviceName
	 * @param notificationId
	 * @return
	 */
	@IAMProxy.SwitchRemoteService(serviceName = "ZohoRARN")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean markAsUnProcessedNotification(String serviceName, String notificationId) throws Exception;
}
