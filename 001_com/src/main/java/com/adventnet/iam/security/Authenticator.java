package com.adventnet.iam.security;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The authentication provider that a security filter is configured with: the filter initialises
 * it and hands it each request; the framework asks it for cookies, keys and system signatures.
 */
public interface Authenticator
{
    void init(FilterConfig filterConfig) throws ServletException;

    void init(SecurityFilterProperties securityFilterProperties) throws ServletException;

    void initProperties() throws Exception;

    /** False when the provider has answered the request itself (e.g. a redirect to sign in). */
    boolean authenticate(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;

    boolean authenticateViaSecuritySystemSignature(HttpServletRequest request);

    /** The provider's own attributes of a URL rule, kept on the rule when the security files load. */
    Object initAccountsAttributes(ActionRule rule);

    void cleanupIAMCredentials(HttpServletRequest request);

    boolean isTrustedIP(HttpServletRequest request);

    String GET_IAM_STATELESS_COOKIE(HttpServletRequest request);

    String GET_IAM_COOKIE(HttpServletRequest request);

    String decrypt(String decryptLabel, String parameterValue) throws Exception;

    String encrypt(String password, String salt, String algorithm);

    String getIAMCookieDomain();

    String getCookieDomain(String domain);

    String getRemoteAddr(HttpServletRequest request, String remoteIp);

    String getForwardedHost(HttpServletRequest request);

    String sha512Hex(String input);

    void setTicketCacheValidity(int seconds);

    long getUserRegisteredTime(String ticket);

    long getUserRegisteredTime(String ticket, HttpServletRequest request, HttpServletResponse response);

    String getServicePublicKey(String serviceName);

    String getServicePublicKey(String serviceName, String keyLabel);

    Map<String, String> getRequestComponentBlackListPatterns();

    List<String> getAuthCommonConfigurationFiles();

    String generateSystemAuthToken(String remoteServiceName);

    String generateSystemAuthTokenByAlgorithm(String remoteServiceName, String algorithm);

    boolean verifySystemAuthToken(String iscsignature, List<String> scopedServices, SecurityRequestWrapper securedRequest);

    String getServiceNameFromSystemAuthToken(HttpServletRequest request);

    String generateDCSystemAuthToken() throws Exception;

    String generateDCSystemAuthTokenByAlgorithm(String algorithm) throws Exception;

    boolean verifyDCSystemAuthToken(String dcSignature, SecurityRequestWrapper securedRequest);
}
