package com.adventnet.iam.agent.mickey;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.iam.agent.AuthFilter;
import com.adventnet.iam.agent.IAMHttpRequest;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * This class extends com.adventnet.iam.agent.AuthFilter class
 * And implements handle and cleanup methods for Mickey Authfilters to wrap and unwrap the httpservlet requests.
 *
 */
public class MickeyAuthFilter extends AuthFilter {
    
    public static  Logger logger = Logger.getLogger(MickeyAuthFilter.class.getName());
    Properties props = new Properties();
    
    /**
     * The method handle takes a HttpServletRequest type as parameter and check whether 'com.adventnet.authentication.Credential' attribute is set in 
     * session. If it is present, the request is wrapped in an IAMHttpRequest and the credential is set to the AuthUtil class
     * @param arg HttpServletRequest
     * @return HttpServletRequest
     */
    public HttpServletRequest handle(HttpServletRequest arg) {
        HttpServletRequest req = arg;
        // getSession() creates a session when none exists, so a request with no session gets a
        // new, empty one and passes through unwrapped.
        Credential cred=(Credential)req.getSession().getAttribute("com.adventnet.authentication.Credential");
        logger.log(Level.INFO,"The authenticated credential is : "+cred);
        // Without a session credential, the request is returned as is and the thread credential is
        // left untouched.
        if (cred!=null) {
            req = new IAMHttpRequest(req, cred.getLoginName(), cred.getRoles(), props);
            AuthUtil.setUserCredential(cred);
        }
        return req;
    }
    
    /**
     * The cleanup method unsets the user credential in AuthUtil and handover the request
     * @param arg HttpServletRequest 
     * @return HttpServletRequest
     */
    public HttpServletRequest cleanup(HttpServletRequest arg) {
        logger.log(Level.INFO,"Credential is unset ");
        // This clears what handle set. It must run after every request so that later work on the
        // same thread does not carry the previous user's credential.
        AuthUtil.setUserCredential(null);
        return arg;
    }

}
