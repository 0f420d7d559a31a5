/*
 * Declares the remote operations grouped under the ServiceAPI domain: reading services, roles and
 * system configurations, fetching public keys, and reading or updating launcher, grid, agent and
 * SDK settings, with some updates taking an auth key or privilege name. It extends the agent-cache
 * interface, so an implementer supplies both sets of methods. Several underscore-prefixed members
 * here sit beside similar names there, such as _getAllServices and getAllServices. Annotations on
 * each method carry invoker-logging and role settings.
 */
package com.adventnet.iam;

import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.ZIDRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@IAMAPIAccessHandler.APIDomain("ServiceAPI")
public interface ServiceAPI extends ServiceAPIAgentCache {
    /**
     * Same return type as the inherited getAllServices, but the two are declared separately, so an
     * implementer must supply both.
     */
    public Collection<Service> _getAllServices();
    /**
     * Three getRoles forms exist across the two interfaces: by numeric service id here, by product
     * name below, and by app name with a set of role names in the parent.
     */
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.LoggableInvokerParam
    Collection<Role> getRoles(int serviceId);
    @IAMAPIAccessHandler.LoggableInvokerParam
    Collection<Role> getRoles(String productName);
    ArrayList<Service> getAllServicesByOrder();

    /**
     * The one-argument form takes only a configuration name; the overload below adds a group name.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    VO getSystemConfiguration(String configName) throws IAMException;
    @IAMAPIAccessHandler.LoggableInvokerParam
    VO getSystemConfiguration(String configName, String groupName) throws IAMException;

    ArrayList<AppResourceProto.App.Configuration> getAccountsConfigurations() throws IAMException;
    String getL7IPsConfiguration() throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    String getAgentCacheExcludeMethods(String agentName, String productName) throws IAMException;

    Collection<Role> getAllRoles();

    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateAccountsBuildLabelofService(String serviceBinary, String accountsBuildName, String privilegedAuthKey) throws IAMException;

    /**
     * Deprecated; the next method also takes a token type and returns a JWPublicKey rather than a
     * plain string.
     */
    @Deprecated
    @IAMAPIAccessHandler.LoggableInvokerParam
    String getServicePublicKey(String agentName, String keyId) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    JWPublicKey getServicePublicKeyVO(String agentName, IAMUtil.TokenType jwtType, String keyId) throws IAMException;
    
    ArrayList<VO> _getGeoCodeDetailsData(String ipAddress, IAMGeoDetails.GEOType geoInfoType);

    @IAMAPIAccessHandler.LoggableInvokerParam
    public Collection<Role> getAllServiceRoles(String systemApiKey, int serviceOrder) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    public VO getFriewallSystemConfiguration(String systemApiKey) throws IAMException;

    List<AppResourceProto.App.AppAllowedMethods> _getAppAllowedMethods(String methodsType) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    String getRedisMessagingPatterns(String applicationName) throws IAMException;

    VOMap<VOMap<String>> _getAllStreamConfigurations() throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean validateServiceAllowedMethods(String appName, String data, boolean strictMode);

    VOMap<String> _getPubSubNodes() throws IAMException;

    /**
     * Deprecated two-argument form; the overload below adds a segment name.
     */
    @Deprecated
    @IAMAPIAccessHandler.LoggableInvokerParam
    SwitchService getSwitchService(String appName, String switchUUID);
    @IAMAPIAccessHandler.LoggableInvokerParam
    SwitchService getSwitchService(String appName, String switchUUID, String segmentName);

    /**
     * This and several later members set validateACL to false alongside the restrict value, while
     * the launcher methods that follow give the restrict value alone.
     */
    @IAMAPIAccessHandler.RoleConfig(validateACL = false,value = "restrict")
    VOMap<ZIDRange> getUniqueIdRanges() throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    Map<String, LauncherInfo> _getAllLauncherInfo() throws IAMException;
    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    boolean updateLauncherInfo(String privilegeName,LauncherInfo launcherInfo) throws IAMException;
    @IAMAPIAccessHandler.RoleConfig(validateACL = false,value = "restrict")
    String getAppConfiguration(String appName,String privilegeName) throws IAMException;

    Collection<AppResourceProto.GridName.AppGridInfo> _getAppGridInfos(int appId) throws IAMException;
    String getGridName(String privilegedAuthKey) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(validateACL = false,value = "restrict")
    VOMap<String> getAgentConfigurations(String agentName) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(validateACL = false,value = "restrict")
    JSONObject _getInitedIntelligenceData(String agentName) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(validateACL = false,value = "restrict")
    VOMap<SDKResource> _getSDKResource(String resourceName) throws IAMException;
}
