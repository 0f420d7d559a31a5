package com.zoho.accounts.cache;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public enum MemCacheConstants {
	;

	public static final Logger LOGGER;

	public static enum MemCacheSuffixConstants{
		;

        private String defaultSuffix=null;
	    private String suffix=null;
	    private boolean isCacheable=true;
	    private boolean isNullCacheable=true;
	    private boolean isCacheKeyLogEnabled=false;
	    private boolean isDeleteCacheKeyLogEnabled=false;
	    private boolean isNullCacheKeyLogEnabled=false;
	    private boolean isDataCacheKeyLogEnabled=false;
	    private boolean isExpiryCacheKey=false;
	    private boolean isKeyMorphingNeeded=false;
	    private String separator=null;
	    private boolean useDeleteCommand=false;
	    private boolean isNormalized=false;

	    MemCacheSuffixConstants(String suffix) {
	    	defaultSuffix = suffix;
	    }

	    MemCacheSuffixConstants(String suffix, boolean isNormalized){
	    	defaultSuffix = suffix;
	    	this.isNormalized = isNormalized;
	    }

	    MemCacheSuffixConstants(String suffix,boolean isKeyMorphingNeeded,String separator,boolean useDeleteCommand) {
	        this(suffix, isKeyMorphingNeeded, separator, useDeleteCommand, false);
	    }

	    MemCacheSuffixConstants(String suffix,boolean isKeyMorphingNeeded,String separator,boolean useDeleteCommand,boolean isNormalized) {
	    	defaultSuffix = suffix;
	        this.isKeyMorphingNeeded = isKeyMorphingNeeded;
	        this.separator = separator;
	        this.useDeleteCommand = useDeleteCommand;
	        this.isNormalized = isNormalized;
	    }

	    public void setSuffix(String suffix) {
	        this.suffix = suffix;
	    }
	    /**
	     * An override set by init wins. Setting it back to null restores the default suffix.
	     */
	    public String getSuffix() {
	        if(hasSuffix()) {
	            return suffix;
	        }
	        return defaultSuffix;
	    }

	    public String getDefaultSuffix() {
	        return defaultSuffix;
	    }
	    public boolean hasSuffix() {
	        return suffix != null;
	    }
	    public void setIsCacheable(boolean isCacheable) {
	        this.isCacheable = isCacheable;
	    }
	    public void setIsNullCacheable(boolean isNullCacheable) {
	        this.isNullCacheable = isNullCacheable;
	    }

	    public void setIsCacheKeyLogEnabled(boolean isCacheKeyLogEnabled) {
	        this.isCacheKeyLogEnabled = isCacheKeyLogEnabled;
	    }
	    public void setIsDeleteCacheKeyLogEnabled(boolean isDeleteCacheKeyLogEnabled) {
	        this.isDeleteCacheKeyLogEnabled = isDeleteCacheKeyLogEnabled;
	    }
	    public void setIsNullCacheKeyLogEnabled(boolean isNullCacheKeyLogEnabled) {
	        this.isNullCacheKeyLogEnabled = isNullCacheKeyLogEnabled;
	    }
	    public void setIsDataCacheKeyLogEnabled(boolean isDataCacheKeyLogEnabled) {
	        this.isDataCacheKeyLogEnabled = isDataCacheKeyLogEnabled;
	    }
	    public void setIsExpiryCacheKey(boolean isExpiryCacheKey) {
	        this.isExpiryCacheKey = isExpiryCacheKey;
	    }
	    public void setUseDelCommandKey(boolean useDelCommand) {
	        this.useDeleteCommand = useDelCommand;
	    }
	    public boolean isCacheable() {
	        return this.isCacheable;
	    }
	    public boolean isNullCacheable() {
	        return this.isNullCacheable;
	    }
	    public boolean isCacheKeyLogEnabled() {
	        return this.isCacheKeyLogEnabled;
	    }
	    public boolean isDeleteCacheKeyLogEnabled() {
	        return this.isDeleteCacheKeyLogEnabled;
	    }
	    public boolean isNullCacheKeyLogEnabled() {
	        return this.isNullCacheKeyLogEnabled;
	    }
	    public boolean isDataCacheKeyLogEnabled() {
	        return this.isDataCacheKeyLogEnabled;
	    }
	    public boolean isExpiryCacheKey() {
	        return this.isExpiryCacheKey;
	    }
	    public boolean isKeyMorphingNeeded() {
	        return this.isKeyMorphingNeeded;
	    }
	    public String getSeperator() {
	        return this.separator;
	    }
	    public boolean useDeleteCommand() {
	        return this.useDeleteCommand;
	    }
	    private static boolean isInited = Boolean.FALSE;

	    public static boolean isInited() {
	        return isInited;
	    }
	    public static void setInited(boolean inited){
	    	isInited = inited;
	    }
		public boolean isNormalized() {
			return this.isNormalized;
		}

	    /**
	     * Copies per-constant suffix overrides from the map and, outside the accounts service,
	     * applies the disable regexes from configuration. Synchronized so two concurrent loads
	     * cannot interleave, but the getters are not synchronized. A null map only logs and leaves
	     * isInited unchanged.
	     */
	    public static synchronized void init(Map<String,Object> constants) {
            if(constants!= null) {
            	MemCacheSuffixConstants[] values = MemCacheSuffixConstants.values();
            	StringBuilder str = new StringBuilder();
            	// String.matches needs the whole string to match. The "DUMMY" fallback therefore
            	// disables only a suffix that is exactly "dummy" after lowercasing.
            	String regex = AccountsConfiguration.getConfiguration("disable.cache.constants","DUMMY").toLowerCase();
            	String nullregex = AccountsConfiguration.getConfiguration("disable.nullcache.constants","DUMMY").toLowerCase();
            	for(MemCacheSuffixConstants sufConst : values) {
                    // A constant missing from the map gets a null override, so getSuffix falls
                    // back to its default. The name is also logged below.
                    String suffix = (String) constants.get(sufConst.name());
                    sufConst.setSuffix(suffix);
                    if(suffix == null) {
                    	str.append(sufConst.name()).append(",");
                    }
                    // The disable regexes apply only when this is not the accounts service. There
                    // every constant keeps its current flags.
                    if(!IAMProxy.isAccountsService()) {
                    	// The cacheable check matches the effective suffix (override or default),
                    	// so each constant needs one of the two to be non-null. The flag is only
                    	// ever turned off here, so a later init with a looser regex does not
                    	// re-enable it.
                    	String con = sufConst.getSuffix().toLowerCase();
                        if (con.matches(regex)) {
                            sufConst.setIsCacheable(false);
                        }
                        // Unlike the check above, the null-cache regex is matched against the enum
                        // constant's name, not its suffix.
                        String nullcon = sufConst.toString().toLowerCase();
                        if(nullcon.matches(nullregex)) {
                        	sufConst.setIsNullCacheable(false);
                        }
                    }
                }
                // Marked inited only after every constant has been processed. The null-map branch
                // never sets it.
                MemCacheSuffixConstants.setInited(true);
                LOGGER.log(Level.INFO,"@@@@IAMMEMCACHELOADER: Memcache suffix constants loaded. Total Agent constants size - {0}, memcache length - {1}, Unloaded keys are {2}",new Object[] {constants.size(),values.length,str.toString()});
            }
            else {
                LOGGER.info("@@@@IAMMEMCACHELOADER: Memcache suffix constants is null.");
            }
        }
	}

	public static enum Operation {

		UNLINK(0),
		LPUSH(1),
		RPUSH(2),
		LREM(3),
		UNDEFINED(4),
		SET(5),
		SET_EXPIRY(6),
		GET(7);

		private int opCode;

		Operation(int opCode) {
			this.opCode = opCode;
		}

		public int getOpCode() {
			return this.opCode;
		}

		/**
		 * Linear scan; the first constant with a matching code wins, so codes must stay unique. An
		 * unknown code returns UNDEFINED instead of throwing.
		 */
		public static Operation getOp(int opCode) {
			for(Operation op : Operation.values()) {
				if(op.opCode == opCode) {
					return op;
				}
			}
			return Operation.UNDEFINED;
		}
	}

    public static MemCacheKey getJobIdKey(Long jobId) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SCHEDULAR_JOB_ID_KEY_SUFFIX;
    	// For example, jobId 42 gives "42_" followed by the suffix. A null jobId becomes "null_"
    	// rather than failing.
    	return new MemCacheKey(jobId+"_"+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getUserEmailKey(String emailAddress)
    {
    	// No key is built for a null address; callers must handle a null key.
    	if(emailAddress == null)
    	{
    		return null;
    	}
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_EMAIL_SUFFIX;
    	return new MemCacheKey(emailAddress+suffix.getSuffix(),suffix);
    }



    public static MemCacheKey getClientUserKey(String zaid, String email) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ZAID_EMAIL_SUFFIX;
    	return new MemCacheKey(zaid+"_"+email+suffix.getSuffix(),suffix);
    }


    public static MemCacheKey getClientAppUserKey(String zuid) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CLIENT_PORTAL_USER_APP_KEY;
    	return new MemCacheKey(zuid+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getUserZUIDKey(String key) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ZUID_SUFFIX;
    	return new MemCacheKey(key + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getUserZUIDKey(long ZUID) {
        // Delegates through string conversion, so 123L and "123" produce the same key.
        return getUserZUIDKey(ZUID + "");
    }

    public static MemCacheKey getZUIDMigratingKey(String  zuid)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ZUID_MIGRATING_SUFFIX;
        return new MemCacheKey(zuid+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getUserSessionZUIDKey(String ZUID) {
        // Returns null when IAMUtil.isValidZid rejects the ZUID.
        if(!(IAMUtil.isValidZid(ZUID))) {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SESSION_ZUID_SUFFIX;
        return new MemCacheKey(ZUID + suffix.getSuffix(),suffix);
    }


    public static MemCacheKey getUserSessionZUIDV1Key(String ZUID) {

        // Unlike getUserSessionZUIDKey, the ZUID is not validated here.
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SESSION_ZUID_V1_SUFFIX;
        return new MemCacheKey(ZUID + suffix.getSuffix(),suffix);
    }


    public static MemCacheKey getTicketKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TICKET_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getClientTicketKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CLIENT_TICKET_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getTicketVOKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TICKET_VO_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getTPClientTicketKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TP_CLIENT_TICKET_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }
    public static MemCacheKey getClientTicketKeysListKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CLIENT_TICKET_KEYSLIST_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }
    public static MemCacheKey getTicketAuditKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TICKET_AUDIT_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getAppServiceAuditKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_AUDIT_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getOAuthAppServiceAuditKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.OAUTH_APPSERVICE_AUDIT_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getTicketKeysListKey(String ticket)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TICKET_KEYSLIST_SUFFIX;
    	return new MemCacheKey(ticket+ suffix.getSuffix(),suffix);
	}

    public static MemCacheKey getISCTicketKeysListKey(String ticket)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_KEYSLIST_SUFFIX;
    	return new MemCacheKey(ticket + suffix.getSuffix(), suffix);

	}

    public static String getMemCountEntryKey(int memberStatus, String role, int type) {
        // Any role IAMUtil.isValid rejects is written as "-1". For example, (1, rejected role, 2)
        // gives "1_-1_2".
        if(!IAMUtil.isValid(role)) {
            role = "-1";
        }
        return memberStatus+"_"+role+"_"+type;
    }

    public static enum RedisAuth {
        AUTH_ENABLED("redis.authenabled","true"),
        AUTH_USER("redis.user","default"),
        AUTH_PASS("redis.pass",null),
        PERSIST_USER("permacache.user","default"),
        PERSIST_PASS("permacache.pass",null),
        AUTH_AGENT_USER("redis.agent.user","default"),
        AUTH_AGENT_PASS("redis.agent.pass", null),
		HYPER_AUTH_PROP("hyperauth",null),
		REDIS_TLS("redis.tlsenabled", "true"),
		REDIS_TLS_TRUST("redis.tls.trust", "all"),
		/**
		 * These two defaults are the four-character text "null", not a Java null like the password
		 * entries above, so readers of the default get a non-null string.
		 */
		REDIS_TLS_KEYSTORE("redis.tls.keystore", "null"),
		REDIS_TLS_TRUSTSTORE("redis.tls.truststore", "null")
        ;

        private String configName = null;
        private String defaultValue = null;
        RedisAuth(String configName,String defaultValue) {
            this.configName = configName;
            this.defaultValue = defaultValue;
        }

        public String getConfigName() {
            return this.configName;
        }
        public String getDefaultValue() {
            return this.defaultValue;
        }
    }

    public static MemCacheKey getISCTicketUserKey(String iscTicket,long zuid, int serviceId, String iscScope,boolean internal) {
    	// Concatenating with "" turns a null ticket into "null" instead of throwing. For example,
    	// ("t", 5, 3, "s", true) gives "t_5_3_s_true_" followed by the suffix. Unlike most keys
    	// here, the suffix is joined with "_".
    	StringBuilder sb = new StringBuilder(iscTicket+"");
    	sb.append("_").append(zuid);
    	sb.append("_").append(serviceId);
    	sb.append("_").append(iscScope);
    	sb.append("_").append(internal);
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_USER_SID_SUFFIX;
    	sb.append("_").append(suffix.getSuffix());
    	return new MemCacheKey(sb.toString(),suffix);
    }
    public static MemCacheKey getISCTicketKey(String iscTicket,boolean internal)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_INTERNAL_SUFFIX;
    	// For example, ("t", true) gives "t_true" plus the suffix. It uses a different suffix
    	// constant from the one-argument overload.
    	return new MemCacheKey(iscTicket + "_" + internal + suffix.getSuffix(),suffix);
	}
    public static MemCacheKey getISCTicketKey(String iscTicket)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_SUFFIX;
    	return new MemCacheKey(iscTicket + suffix.getSuffix(),suffix);
	}



	public static MemCacheKey getSamlKey(String zoid, String authDomain) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SAML_ZOID_SUFFIX;
		// The key is zoid, "_", authDomain and then the suffix. The JWT keys below use the same
		// layout with their own suffixes.
		return new MemCacheKey(zoid+"_"+authDomain+suffix.getSuffix(),suffix);
	}

	public static MemCacheKey getJWTKey(String zoid, String authDomain) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.JWT_ZOID_SUFFIX;
		return new MemCacheKey(zoid+"_"+authDomain+suffix.getSuffix(),suffix);
	}

	public static MemCacheKey getJWTParamsKey(String zoid, String authDomain) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.JWT_PARAM_ZOID_SUFFIX;
		return new MemCacheKey(zoid+"_"+authDomain+suffix.getSuffix(),suffix);
	}


    public static MemCacheKey getOrgScreenNameKey(String screenName) {
    	if(screenName == null)
    	{
    		return null;
    	}
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_SCREENNAME_SUFFIX;
    	return new MemCacheKey(screenName+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getOrgZOIDKey(long ZOID) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_ZOID_SUFFIX;
    	// -1 is treated as "no org", and no key is built for it.
    	return ZOID == -1 ? null : new MemCacheKey(ZOID+suffix.getSuffix(),suffix);
    }

    public static String getDate()
	 {
		 // A new formatter is built on every call because SimpleDateFormat is not thread-safe. It
		 // uses the default time zone, so keys containing this value change at local midnight.
		 SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy");
		 return dateFormat.format(new Date());
	 }


    public static MemCacheKey getConfirmationRemainderAccessCountKey(String serviceName)
    {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CONFIRMATION_REM_COUNT;
    	// The current date is part of the key, so the count starts from a fresh key each day.
    	return new MemCacheKey(serviceName +"_"+ getDate() + "_" + suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getConfirmationRemainderMailSentKey(String serviceName)
    {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CONFIRMATION_REM_SENT;
    	return new MemCacheKey(serviceName + "_"+ getDate() + "_" + suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getConfirmationRemainderMailDateSentKey(String day, String serviceName)
    {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CONFIRMATION_REM_SENT;
    	// Shares its suffix with getConfirmationRemainderMailSentKey. The extra day segment keeps
    	// the two keys apart.
    	return new MemCacheKey(serviceName + "_"+ day + "_" + getDate() + "_" + suffix.getSuffix(),suffix);
    }
    public static MemCacheKey getConfirmationRemainderMailDatecountKey(String day, String serviceName)
    {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CONFIRMATION_REM_COUNT;
    	return new MemCacheKey(serviceName + "_"+ day+ "_"+ getDate() + "_" + suffix.getSuffix(),suffix);
    }
    public static MemCacheKey getOrgPolicyKey(long ZOID) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_POLICY_SUFFIX;
    	return ZOID == -1 ? null : new MemCacheKey(ZOID+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getOrgPolicyMapKey(String ZOID) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_POLICY_MAP_SUFFIX;
    	// Validated with IAMUtil.isValidZid, where the long-based org keys above test only for -1.
    	return IAMUtil.isValidZid(ZOID) ? new MemCacheKey(ZOID+suffix.getSuffix(),suffix) : null;
    }


    public static MemCacheKey getOrgUserListKey(long ZOID, int userStatus) {
    	return getOrgUserListKey(ZOID, userStatus, null);
    }

	public static MemCacheKey getOrgUserListKey(long ZOID, int userStatus, AccountsConstants.UserType userType) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_ZUID_LIST_SUFFIX;
		// A status of -1 adds nothing. The user type follows a double underscore so it cannot be
		// read as a status. For example, ZOID 10, status 1 and type value X give "10_1__X"; with
		// status -1 it is "10__X".
		String s = userStatus != -1 ? "_" + userStatus : "";
		s += userType != null ? "__" + userType.getValue() : "";
		return ZOID == -1 ? null : new MemCacheKey(ZOID + s + suffix.getSuffix(), suffix);
	}

    public static MemCacheKey getOrgGroupListKey(long ZOID)
    {
    	// Passing -1 means the one-argument form yields the same key as an explicit type of -1.
    	return getOrgGroupListKey(ZOID, -1);
    }

    public static MemCacheKey getOrgGroupListKey(long ZOID, int type)
    {
    	if(ZOID == -1)
    	{
    		return null;
    	}
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_ZGID_LIST_SUFFIX;
    	// A type of -1 adds nothing to the key. Any other type becomes "_" followed by the type.
    	String s = type != -1 ? "_" + type : "";
    	return new MemCacheKey(ZOID+s+suffix.getSuffix(),suffix);
    }

	public static MemCacheKey getDesignationKey(String zaid, String designationId) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DESIGNATION_ID_SUFFIX;
		// The char '_' concatenates as text only because the left operand is already a String.
		return new MemCacheKey(zaid + '_' + designationId + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getDesignationsCountKey(String zoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DESIGNATION_COUNT_SUFFIX;
		return new MemCacheKey(zoid + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getDesignationListKey(String zaid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DESIGNATION_LIST_SUFFIX;
		return new MemCacheKey(zaid + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getDesignationNameKey(String zaid, String designationName) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DESIGNATION_NAME_SUFFIX;
		return new MemCacheKey(zaid + '_' + designationName + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getUserDesignationNameKey(String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_DESIGNATION_NAME_SUFFIX;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
}
