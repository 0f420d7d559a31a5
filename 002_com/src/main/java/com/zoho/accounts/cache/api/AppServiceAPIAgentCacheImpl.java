/*
 * Implements AppServiceAPIAgentCache with AppService as the service type and AppServiceMember as
 * the member type. Each override throws IAMException without reading its arguments or any state.
 * Ids arrive as strings next to an orgType int, and none is parsed or validated before the throw.
 */
package com.zoho.accounts.cache.api;

import com.adventnet.iam.AppService;
import com.adventnet.iam.AppServiceAPIAgentCache;
import com.adventnet.iam.AppServiceFinancialSettings;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.AppServiceMemberQuery;
import com.adventnet.iam.AppServicePreference;
import com.adventnet.iam.CustomFieldDefinition;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.Invitation;
import com.adventnet.iam.UserCustomFieldValue;
import com.zoho.accounts.AccountsProto.Account.AppAccount.AppAccountService.AppAccountServiceACFExtension;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * No app service data is served from the agent cache: every method misses with
 * AGENT_CACHE_MISS_404, so the proxy asks the server. The methods the interface gives a default
 * body keep it.
 */
public class AppServiceAPIAgentCacheImpl extends AgentCache implements AppServiceAPIAgentCache<AppService, AppServiceMember> {

    /**
     * Passes null for zaid. No override here reads it, so both constructors give the same
     * behaviour.
     */
    public AppServiceAPIAgentCacheImpl() {
        super(null);
    }

    /**
     * The zaid string goes to AgentCache as given, and the lookups below do not use it.
     */
    public AppServiceAPIAgentCacheImpl(String zaid) {
        super(zaid);
    }

    /**
     * orgType and zid are not checked. An unknown orgType or a null zid produces the same miss as
     * a valid pair.
     */
    @Override
    public AppService getAppServiceFromZID(int orgType, String zid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public String getZAIDFromZID(int orgType, String zid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * No empty map is returned as a fallback. Callers learn of the miss only through the
     * exception, so a miss cannot read as "no customers".
     */
    @Override
    public Map<String, String> getDirectCustomersForDistributor(int orgType, String resellerId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public Map<String, String> getSubDistributors(int orgType, String parentId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public Map<String, String> getAllCustomersForDistributor(int orgType, String resellerId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * relation is an int code that is not read, so any value, including 0 or a negative one, gives
     * the miss.
     */
    @Override
    public Map<String, String> getRelatedZids(int orgType, String partner, int relation) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AppService> getAllAppServicesForUser(int orgType, String zuid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<AppService> getAppServicesForUser(int orgType, String zuid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * The zids array is not inspected. A null or empty array yields the miss instead of an empty
     * list or a NullPointerException.
     */
    @Override
    public List<AppService> getAppServicesFromZid(int orgType, String[] zids) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AppService getDefaultAppService(int orgType, String zuid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * The environment overload adds one int to the same lookup and throws just as the two-argument
     * form does.
     */
    @Override
    public AppService getDefaultAppService(int orgType, String zuid, int environment) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AppServiceMember getAppServiceMember(int orgType, String zid, String memberId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AppServicePreference getAppServicePreference(int orgType, String zid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public AppServiceFinancialSettings getAppServiceFinancialSettings(int orgType, String zid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * start and range are not used. Start 0 with range 0, or a negative range, still throws
     * instead of returning an empty page.
     */
    @Override
    public List<AppServiceMember> getAppServiceMembers(int orgType, String zid, int start, int range) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * The query is never read, so a null AppServiceMemberQuery fails no earlier than the miss.
     */
    @Override
    public List<AppServiceMember> getAppServiceMembers(int orgType, String zid, AppServiceMemberQuery query, int start, int range) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * The member zuids come back as one String in this signature. No partial or empty string is
     * produced here.
     */
    @Override
    public String getAppServiceMembersZuids(int orgType, String zid, AppServiceMemberQuery query) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * The count throws instead of falling back to 0, as the app account counts do.
     */
    @Override
    public long getAppServiceMembersCount(int orgType, String zid, AppServiceMemberQuery query) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public boolean isAppServiceLogoExist(int orgType, String zid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public Invitation getAppServiceInvitation(int orgType, String zid, String emailOrMobile) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<Invitation> getAppServiceInvitations(int orgType, String zid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<Invitation> getAppServiceInvitations(int orgType, String zid, int invitedStatus) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public CustomFieldDefinition getCustomFieldDefinition(int orgType, String zid, String fieldId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public CustomFieldDefinition getCustomFieldDefinitionByName(int orgType, String zid, String fieldName) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    @Override
    public List<CustomFieldDefinition> getAllCustomFieldDefinitions(int orgType, String zid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * The start/limit pair and returnOnlyEnabledMode change nothing. Any combination reaches the
     * same exception.
     */
    @Override
    public List<CustomFieldDefinition> getAllCustomFieldDefinitions(int orgType, String zid, int start, int limit, boolean returnOnlyEnabledMode) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * ids is typed as a HashSet and is not read, so an empty or null set still misses.
     */
    @Override
    public Map<String, CustomFieldDefinition> getCustomFieldDefinitionsByIds(int orgType, String zid, HashSet<String> ids) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * Returns the ACF extension entries from the accounts proto for one field. fieldId is not
     * checked before the throw.
     */
    @Override
    public List<AppAccountServiceACFExtension> getCustomFieldCustomizations(int orgType, String zid, String fieldId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * No 0 is returned for a service without definitions, so zero is never reported from the
     * cache.
     */
    @Override
    public long getCustomFieldDefinitionsCount(int orgType, String zid, boolean returnOnlyEnabledMode) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * zid, zuid and fieldId are all Strings here and none is parsed, so a malformed id raises no
     * parse error.
     */
    @Override
    public UserCustomFieldValue getUserCustomFieldValue(int orgType, String zid, String zuid, String fieldId) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }

    /**
     * The map result keyed by field would need a lookup this class does not make, so it throws
     * like the single-value form.
     */
    @Override
    public Map<String, UserCustomFieldValue> getAllUserCustomFieldValues(int orgType, String zid, String zuid) throws IAMException {
        throw new IAMException(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404);
    }
}
