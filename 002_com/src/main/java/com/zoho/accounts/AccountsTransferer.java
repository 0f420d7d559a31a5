/*
 * Sends REST calls to the accounts server over HTTP, adding IAM-specific setup before each
 * transfer. Each call first makes sure the accounts REST base URL is registered. A DELETE is
 * refused when the "block.iam3.delete" configuration is true. When a servlet request is active,
 * the caller's IP headers are attached, and the default parameters are added once. The parent
 * class then performs the transfer. Any failure reaches the caller as a ResourceException.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMPDU;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.google.protobuf.Message;
import com.zoho.resource.HTTPTransfererImpl;
import com.zoho.resource.RESTProperties;
import com.zoho.resource.RESTRepresentation;
import com.zoho.resource.ResourceException;
import com.zoho.resource.ResourceMetaDataUtil;
import com.zoho.resource.Transferer;
import com.zoho.resource.URI;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AccountsTransferer extends HTTPTransfererImpl{

	 private static final Logger LOGGER=Logger.getLogger(AccountsTransferer.class.getName());

	 /**
	  * Both timeouts come from IAMProxy settings, not from this class.
	  */
	 public int getConnectionTimeout() 
	 {
		 return IAMProxy.getConnectionTimeout();
	 }

	 public int getReadTimeout()
	 {
		 return IAMProxy.getReadTimeout();
	 }

	 @Override
	 public RESTRepresentation transfer(URI uri, Transferer.Method httpMethod, Message representation) throws ResourceException {
		 try
		 {
			 if(!ResourceMetaDataUtil.isLoaded("Accounts")) {
				 String internalServer = IAMProxy.getIAMInternalServerURL();
				 if(internalServer!=null) {
					 String restContext = IAMProxy.getProperty("accounts.resource.context", "accounts/resource");
					 String restServer = internalServer + (internalServer.endsWith("/")? "": "/") + restContext;
					 RESTProperties.init("accounts", restServer);
				 	 LOGGER.log(Level.INFO, "@@@Accounts Resource context initialized properly :: {0}", restServer);
				 }
			 }
			 
			 // Checks the calling service's own setting first, falling back to AaaServer's. A null
			 // service name is treated as AaaServer, so only one lookup happens then.
			 if(httpMethod == Transferer.Method.DELETE) {
			     String blockIAM3Delete = null;
			     String serviceName = IAMProxy.getServiceName();
			     LOGGER.log(Level.INFO, "@@@IAM3 DELETE Usage. ServiceName: {0}", new Object[] {serviceName});
			     if(serviceName == null) {
			         serviceName = "AaaServer";
			     }
			     blockIAM3Delete = IAMProxy._getIAMInstance().getServiceAPI().getAppConfiguration(serviceName, "block.iam3.delete");
			     if(blockIAM3Delete == null && !"AaaServer".equals(serviceName)) {
			         blockIAM3Delete = IAMProxy._getIAMInstance().getServiceAPI().getAppConfiguration("AaaServer", "block.iam3.delete");
			     }
			     LOGGER.log(Level.INFO, "@@@ServiceName: {0}. Block IAM3 Delete: {1}", new Object[] {serviceName, blockIAM3Delete});
			     // Boolean.valueOf ignores case, so "TRUE" also blocks. The R113 exception passes
			     // through the catch below unchanged.
			     if(IAMUtil.isValid(blockIAM3Delete) && Boolean.valueOf(blockIAM3Delete)) {
			         throw new ResourceException(ResourceException.ResourceErrorCode.R113);
			     }
			 }
			 
			 javax.servlet.http.HttpServletRequest request=IAMUtil.getCurrentRequest();
			 // The forwarding headers are skipped when there is no current request, or when the
			 // URI has already switched remote context.
			 if(request!=null && !uri.hasSwitchedRemoteContext())
			 {
				 String remoteIP=IAMProxy._getIAMInstance().getRemoteIPAddr(request);
				 // X-Forwarded-For is sent unless iam.set.XFF is set to something other than
				 // "true". The signed IP header is sent regardless of that setting.
				 if(Boolean.parseBoolean(IAMProxy.getProperty("iam.set.XFF", "true")))
				 {
					 uri.addHeader("X-Forwarded-For", remoteIP);
				 }
				 uri.addHeader("Z-SIGNED_REMOTE_USER_IP",IAMUtil.generateRemoteUserIPSignature(request,"AaaServer"));
			 }
	     
			 // Checks isInvoked so the default params are added only on the first transfer of a
			 // URI, which keeps a reused URI from receiving them twice.
			 if(!uri.isInvoked())
				 uri.addCustomParam(IAMPDU.getDefaultParams());
				 
			 RESTRepresentation output=super.transfer(uri, httpMethod, representation);
			 return output;
		 }
		 catch(Exception ex)
		 {
			 LOGGER.log(Level.FINE,null,ex);
			 // A ResourceException, including the DELETE block, is rethrown as is. Any other
			 // exception is wrapped as Z101 with the original as its cause.
			 if(ex instanceof ResourceException)
			 {
				 throw (ResourceException)ex;
			 }
			 throw new ResourceException(ResourceException.ResourceErrorCode.Z101,ex);
		 }
	  }
	  
	  public String getRemoteServiceName()
	  {
	    return "AaaServer";
	  }
	  
	  public final String getISCSignature(String remoteServiceName) throws Exception
	  {
		  return IAMCredentialUtil.generateSignature(remoteServiceName, null);
	  }
	  
	  public final String getRemoteUserIPAddress(javax.servlet.http.HttpServletRequest request)
	  {
		  return IAMUtil.getRemoteUserIPAddress(request); 
	  }
}
