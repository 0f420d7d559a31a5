package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.xss.IAMEncoder;
import com.google.common.net.InternetDomainName;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CrossDomainUtil {

    private static final String FIRST_LEVEL_DOMAIN_SCRIPT = "(function() { function getSubDomain(domain) {  var i = 0,sdomain = domain,p = sdomain.split('.'),s = '_zagd' + (new Date()).getTime();"
            + "  while (i < (p.length - 1) && document.cookie.indexOf(s + '=' + s) == -1) {sdomain = p.slice(-1 - (++i)).join('.');document.cookie = s + \"=\" + s + \";domain=\" + sdomain + \";\";"
            + "  }  document.cookie = s + \"=;expires=Thu, 01 Jan 1970 00:00:01 GMT;domain=\" + sdomain + \";\";  return sdomain; } var domain = location.hostname; var subdomain = getSubDomain(domain); if (document.domain != subdomain) { "
            + " document.domain = subdomain;  return subdomain; }})();";

    private static final Logger LOGGER  = Logger.getLogger(CrossDomainUtil.class.getName()); 

    public static boolean isTrustedOrigin(HttpServletRequest request)
    {
        return isTrustedOrigin(request ,  request.getHeader("Origin"));
    }
    
    public static boolean isTrustedOrigin(HttpServletRequest request , String origin)
    {
        String originDomain = IAMUtil.getDomain(origin);
        if(IAMUtil.isValid(originDomain))
        {
			int idx = originDomain.indexOf('.');
			if (idx != -1)
			{
				originDomain = originDomain.substring(idx + 1);
			}
			String serverDomain = IAMUtil.getDomain(request.getServerName());
            if(originDomain.indexOf('.')==-1) // unsupported non top level domains eg http://aliendomain or http://localhost, allowing these will be insecure
            {
                LOGGER.log(Level.FINE,"Invalid Origin Domain. Origin : {0}",origin);
            }
            // a public suffix such as co.uk is shared by unrelated sites, so it trusts no origin under it
            boolean publicSuffix = InternetDomainName.isValid(originDomain) && InternetDomainName.from(originDomain).isPublicSuffix();
            return serverDomain.equals(originDomain) || (originDomain.indexOf('.') != -1 && !publicSuffix && serverDomain.endsWith("."+originDomain));
        }
        return false;
    }
	public static void setAccessControlHeaders(HttpServletRequest request, HttpServletResponse response )
    {
		setAccessControlHeaders(request, response, AccountsConfiguration.getConfiguration("trusted.cors.header.values", "Content-Type,Z-Authorization"), "POST, OPTIONS", "172800");
	}
    
	 /**
     * Sets access control headers which specify the domains which can make CORS request
     * takes care of validating the domains and throws exception if domain not originated from trusted origin
     * throws Exception if request is invalid
     */
    public static void setAccessControlHeaders(HttpServletRequest request, HttpServletResponse response, String allowedHeaders, String allowedMethods, String maxAgeInSeconds)
    {
        String origin = getOriginForCORS(request);
        if (!IAMUtil.isValid(origin))
        {
            return;
        }

        request.setAttribute("zoho_cors_trusted_origin", origin);

        response.addHeader("Access-Control-Allow-Origin", origin);
        response.addHeader("Access-Control-Allow-Headers", allowedHeaders);
        response.addHeader("Access-Control-Allow-Methods", allowedMethods);
        response.addHeader("Access-Control-Allow-Credentials", "true");
        response.addHeader("Access-Control-Max-Age", maxAgeInSeconds);
       
    }
    /**
     * Returns the origin header used for cross domain support(like CORS, PostMessage)
     * @param request
     * @return
     */
    public static String getOriginForCORS(HttpServletRequest request)
    {
        String origin = null;
        String referer = request.getHeader("Referer");
        String serverHost = request.getServerName();
        origin = request.getHeader("Origin");
        if (origin == null)
        {
            origin = referer;
        }
        if (origin == null)
        {
            throw new IAMSecurityException(IAMException.IAMErrorCode.Z234.getDescription());
        }

        if (!isSameDomain(serverHost, origin))
        {
            if (!isTrustedOrigin(request,origin))
            {
                String originDomain = IAMUtil.getDomain(origin);
                if((originDomain == null && origin != null) || !AccountsConfiguration.TRUSTED_CORS_DOMAINS.hasValue() || ! ((Pattern) AccountsConfiguration.TRUSTED_CORS_DOMAINS.getValue()).matcher(originDomain).matches())
                {
                    throw new IAMSecurityException(IAMException.IAMErrorCode.CP114.getDescription());
                }
            }
        }
        else
        {
            request.setAttribute("zoho_cors_trusted_origin", origin);
            return null;
        }
        return origin;
    }
  /**
   * Returns true if origin domain is same and port is equal else returns false
   * @param serverHost
   * @param origin
   * @return true if origin domain is same and port is equal else returns false
   */
   public static boolean isSameDomain(String serverHost, String origin)
   {
       String domain = IAMUtil.getDomain(serverHost);
       boolean sameDomain = IAMUtil.isValid(domain) && domain.equals(IAMUtil.getDomain(origin));
       if(sameDomain)
       {
           // for differentiating same domains with different ports
           int portIdx = serverHost.indexOf(domain + ":");
           int originPortIdx = origin.indexOf(domain + ":");
           if (portIdx != -1 && originPortIdx != -1)
           {
               int slashIdx = serverHost.indexOf('/', portIdx);
               String port = serverHost.substring(portIdx + domain.length() + 1, slashIdx != -1 ? slashIdx : serverHost.length());
               slashIdx = origin.indexOf('/', originPortIdx);
               String originPort = origin.substring(originPortIdx + domain.length() + 1, slashIdx != -1 ? slashIdx : origin.length());
               sameDomain = port.equals(originPort);
           }
           else
           {
               sameDomain = portIdx == -1 && originPortIdx == -1;
           }
       }
       return sameDomain;
   } 
   /**
    * Script which used domain in document.domain to support cross domain request using Same Origin Policy
    * @return
    */
   public static String getFirstLevelDomainScript()
   {
       return FIRST_LEVEL_DOMAIN_SCRIPT;
   }
   
    /**
     * Used to differentiate between iframe post or Ajax call
     * @param request
     * @return true if response should be sent using javascript post message  
     * @see #getResponse(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, java.lang.String, boolean) 
     */
   public static boolean isPostMessage(HttpServletRequest request)
   {
       return "true".equals(request.getParameter("_pmsg"));
   }
   
   /**
    * @param request
    * @return function name to be invoked in parent
    */
   public static String getCrossDomainJSFunctionName(HttpServletRequest request)
   {
       return request.getParameter("_corsfn");
   }
   
   /**
    * @param encloseWithSingleQuote if javascript script function should be enclosed with single quote. if the passed value is JSON. pass false as this will be JSON Object after parsing.
    * true should be passed for plain string response
    * @return Returns the jsonp/jsonpost response with script tags if request is iframe post or returns JSON as is if Ajax call
    */
   public static String getResponse(HttpServletRequest request, HttpServletResponse response, String value , boolean encloseWithSingleQuote)
   {
       String crossDomainJSFunction = getCrossDomainJSFunctionName(request);       
       if (isPostMessage(request))
       {
           LOGGER.log(Level.FINE,"Sending response using PostMessage. URI : ",request.getRequestURI());
           response.setContentType("text/html");
           StringBuilder sb = new StringBuilder();
           sb.append("<script>");
           value = "'"+IAMEncoder.encodeJavaScript(value)+"'";
           String origin = (String) request.getAttribute("zoho_cors_trusted_origin");
           sb.append("window.onload=function(){window.parent.postMessage(").append(value).append(", '").append(IAMEncoder.encodeJavaScript(origin)).append("');};");
           sb.append("</script>");
           return sb.toString();
       }
       else if (crossDomainJSFunction != null)
       {
           LOGGER.log(Level.FINE,"Sending response using Javascript Same Origin Policy. URI : ",request.getRequestURI());
           response.setContentType("text/html");
           StringBuilder sb = new StringBuilder();
           sb.append("<script>").append(getFirstLevelDomainScript());
           if(encloseWithSingleQuote)
         	   {
         	   value = "'"+IAMEncoder.encodeJavaScript(value)+"'";
         	   }  
           
           sb.append("parent.").append(IAMEncoder.encodeJavaScript(crossDomainJSFunction)).append('(').append(value).append(");");
           sb.append("</script>");
           return sb.toString();
       }
       
       else
       {
           LOGGER.log(Level.FINE,"Sending response using CORS. URI : ",request.getRequestURI());
           if (response.getContentType() == null)
           {
               response.setContentType("application/json");
           }
           return value;
       }
   }
   /**
    * Preflight request was used to make sure CORS operation can be done by server before sending Message body
    * @param request
    * @return  true if Incoming request is Preflight options request
    */
    public static boolean isPreflightedRequest(HttpServletRequest request)
    {
        return request.getMethod().equals("OPTIONS");
    }
}
