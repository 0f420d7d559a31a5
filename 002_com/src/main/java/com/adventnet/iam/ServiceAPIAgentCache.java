/*
 * Declares lookups that ServiceAPI inherits: services by domain name or numeric id, roles,
 * trusted-IP checks, launcher and grid info, intelligence data and SDK resources. It carries the
 * same ServiceAPI domain annotation as the extending interface.
 */
package com.adventnet.iam;

import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@IAMAPIAccessHandler.APIDomain("ServiceAPI")
public interface ServiceAPIAgentCache {

    Collection<Service> getAllServices();
      
    /**
     * Overloaded by argument type: the String form takes a parameter named domainName, while the
     * int form takes a service id.
     */
    Service getService (String domainName);
    
    Service getService (int serviceId);
    
    String getRoleNames(String serviceName);

    Role getRole(int roleId);

    boolean isTrustedIP(String ipAddress) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    Map<String, LauncherInfo> getAllLauncherInfo() throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    LauncherInfo getLauncherInfo(String privilegedAuthKey) throws IAMException;

    AppResourceProto.GridName.AppGridInfo getGridInfo(int appId, String environmentName) throws IAMException;

    List<Role> getRoles(String appName,Set<String> roleNames) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(validateACL = false,value = "restrict")
    JSONObject getIntelligenceData(String agentName) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(validateACL = false,value = "restrict")
    VOMap<SDKResource> getSDKResource(String resourceName) throws IAMException;
}
