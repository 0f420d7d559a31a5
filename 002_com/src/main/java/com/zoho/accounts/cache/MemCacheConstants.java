/*
 * Defines named cache pools and builds string cache keys from ids and qualifiers. The outer enum
 * gives each logical area a pool name, which getPoolName can redirect through configuration, and
 * static helpers choose a pool from request or configuration state. Most key builders join their
 * arguments with underscores, append the current text of one MemCacheSuffixConstants entry, and
 * hand that entry to MemCacheKey so its flags go with the key. Suffix text and the cacheable flags
 * live on enum singletons, so they are process-wide mutable state: MemCacheSuffixConstants.init
 * replaces or clears the overrides, and until it runs every builder uses the defaults declared
 * here. The Operation and RedisAuth enums are small lookup tables beside the key builders.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConfiguration;
import java.util.HashSet;
import java.util.logging.Logger;
import com.adventnet.iam.IAMProxy;
import com.zoho.accounts.AccountsConstants;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import com.zoho.accounts.PhotoUtil;
import com.zoho.accounts.PhotoUtil.PhotoVariant;
import com.zoho.accounts.PhotoUtil.Type;
import com.adventnet.iam.AppServiceMemberQuery;
import com.adventnet.iam.OAuthOrgVO;
import com.adventnet.iam.PolicyUser;
import com.adventnet.iam.Ticket;
import com.zoho.resource.util.RESTUtil;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.RadiusClient;
import com.adventnet.iam.RadiusUtil;
import com.adventnet.iam.User;
import com.zoho.accounts.AccountsUtil;
import com.zoho.resource.util.ThreadLocalObjects;

/**
 * Several constants share one pool name, so they are routed to the same pool. USER, USER_SERVICE,
 * USER_ADDRESS, USERLITE and IAM_OPENID all resolve to "user" unless configuration redirects that
 * pool.
 */
public enum MemCacheConstants {
	NULL_KEY("NULL"),
	USER("user"),
	USER_SERVICE("user"),
	USER_ADDRESS("user"),
	ORG("org"),
	ORG_POLICY("org"),
	ORG_GROUP("org"),
	ALLOWED_IP("org"),
	/**
	 * AGENT_USER, AGENT_ORG, AGENT_GROUP and AGENT_TICKET are the only constants built with the
	 * boolean constructor. They are therefore the only ones for which syncWithAgent returns true.
	 */
	AGENT_USER("user",true),
	AGENT_ORG("org",true),
	AGENT_GROUP("group",true),
	AGENT_TICKET("ticket",true),
	OPENID("ticket"),
	ORG_LOCATION("org"),
	ORG_DOMAIN("org"),
	PASSWORD_POLICY("org"),
	ENTERPRISE("org"),
	GROUP("group"),
	TICKET("ticket"),
	OAUTH("oauth"),
	OAUTH_ACS("oauth_acs"),
	SERVICEORG("serviceorg"),
	PHOTO("photo"),
	IAM_OPENID("user"),
	GENERAL("group"),
	ANNOUNCEMENT("optionalpool"),
	USERLITE("user"),
	AUTHDOMAIN("org"),
	APPACCOUNT("serviceorg"),
	CRYPTO("photo"),
	INVITE_EMAILID_DETAILS("org"),
	OPTIONAL_POOL("optionalpool"),
	/**
	 * Returned by getOptionalPool in place of OPTIONAL_POOL while RESTUtil reports read-only mode.
	 */
	OPTIONAL_POOL_RO("optionalpool_ro"),
	ZC_PHOTO("zc_photo"),
	CONTACTS("contacts"),
	CONTACTS_SORTEDSET("zc_s"),
	AUDIT("auditpool"),
	CLIENT("optionalpool"),
	USER_AUX("user_aux"),
	TICKET_AUX("ticket_aux"),
	OAUTH_TICKET_AUX("oauthticket_aux"),
	PUSH("push"),
	ROUTING_POLICY("auth_policy"),
	CONDITIONAL_POLICY("auth_policy"),
	CONDITIONAL_ACCESS("auth_policy"),
	AUTHDOMAIN_VO("auth_policy"),
	PASSWORD_POLICY_VO("auth_policy"),
	STATSPOOL("statspool"),
	FILE("file"),
	ZC_CACHE_POOL("zc_cache_pool"),
	AUXILIARY("auxiliarypool"),
	LOOKUP("lookup"),
	DIRECTORY("directory"),
	MULTIDC_POLICY("org"),
	MESSAGEPOOL("messagepool"),
	DESIGNATION("org"),
	PARTNER("org"),
	/**
	 * Returned by getCachePoolForLATRead only when both of the configuration checks there pass.
	 */
	PERMA_CACHE("permacache");

	/**
	 * Shared logger for both enums. MemCacheSuffixConstants.init writes its load summary through
	 * it.
	 */
	public static final Logger LOGGER = Logger.getLogger(MemCacheConstants.class.getName());
	
	/**
	 * Default pool name taken from the constructor. getPoolName returns it only when no valid
	 * routed name is configured.
	 */
	private String pool = null;
	/**
	 * Stays false except for the four AGENT_ constants, which pass true through the two-argument
	 * boolean constructor.
	 */
	private boolean agentCache = false;
	/**
	 * Static and shared by all constants. Each getPools call replaces it with a new set, so it
	 * only ever holds the most recent result.
	 */
	private static HashSet<String> pools = null;
	private MemCacheConstants serverPool=null;
	/**
	 * Same text as the literal that getMemCacheConstantsKey builds its key from.
	 */
	public static final String MEMCACHE_CONSTANTS_KEY = "memcache_constants";

	MemCacheConstants(String poolType) {
		this.pool = poolType;
	}
	MemCacheConstants(String poolType,MemCacheConstants serverPool) {
		this.pool = poolType;
		this.serverPool = serverPool;
	}

	MemCacheConstants(String poolType,boolean agentCache) {
		// Chains to the one-argument constructor so the pool is set before the agent flag.
		this(poolType);
		this.agentCache = agentCache; 
	}

	/**
	 * Reads configuration on every call and keeps no result here. For ORG the pool is "org", so
	 * the property read is "org.route.cache.pool". A value there that IAMUtil.isValid accepts
	 * replaces "org"; otherwise "org" is returned.
	 */
	public String getPoolName(){
		// A configured "<pool>.route.cache.pool" value overrides the default pool name
		String dynamicPoolConfig = AccountsConfiguration.getConfiguration(pool+".route.cache.pool",null);
		// The null test comes first so that IAMUtil.isValid is only asked about a value that was
		// actually configured.
		if (dynamicPoolConfig != null && IAMUtil.isValid(dynamicPoolConfig)) {
			return dynamicPoolConfig;
		}
		return this.pool;
	}
	
	/**
	 * Synchronized because it reassigns the shared static set. Every call builds a new HashSet, so
	 * a caller holding an earlier result keeps that old set. Pool names shared by many constants
	 * collapse, giving fewer entries than constants.
	 */
	public static synchronized HashSet<String> getPools(){
		pools = new HashSet<String>();
		for(MemCacheConstants pool : MemCacheConstants.values()){
			// getPoolName runs twice per constant, once for the check and once for the add. Names
			// that IAMUtil.isValid rejects are left out.
			if(IAMUtil.isValid(pool.getPoolName())) {
				pools.add(pool.getPoolName());	
			}
		}
		return pools;
	}

	/**
	 * Matches the enum constant name, not the pool name: "USER" returns USER, while "user" returns
	 * null. The catch turns the IllegalArgumentException for unknown names and the
	 * NullPointerException for a null name into a null result.
	 */
	public static MemCacheConstants getPool(String poolName){
		try {
			return valueOf(poolName);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * True only for AGENT_USER, AGENT_ORG, AGENT_GROUP and AGENT_TICKET.
	 */
	public boolean syncWithAgent(){
		return this.agentCache ;
	}


	/**
	 * Suffixes appended to memcache keys.
	 */
	public static enum MemCacheSuffixConstants {
		/**
		 * Each entry carries a default suffix plus flags, and init can replace the suffix at
		 * runtime. Entries declared with a single string use the plain constructor, so only the
		 * default suffix is set and every flag keeps its field default.
		 */
		PHOTO_VIEW_PERMISSION_SUFFIX("_vper"),
		/**
		 * An empty default means a key built with this entry is the bare id. getOrgZOIDKey(5)
		 * gives "5" until init loads a replacement.
		 */
		ORG_ZOID_SUFFIX(""), 
		USER_ZUID_SUFFIX(""), 
		TICKET_SUFFIX(""), 
		CLIENT_TICKET_SUFFIX("_ct"), 
		TP_CLIENT_TICKET_SUFFIX("_ctp"), 
		GROUP_ZUID_SUFFIX(""), 
		/**
		 * Uses the five-argument constructor: key morphing on, "@" as separator, no delete
		 * command, and normalized. It is the only entry that sets all of these.
		 */
		USER_EMAIL_SUFFIX("_e.1", true, "@", false, true),
		/**
		 * This default has no leading underscore, so getISCTicketZUIDKey joins it directly after
		 * the flag digit.
		 */
		ISC_SUFFIX("isc.5"),
		ORG_SCREENNAME_SUFFIX("_sn"),
		ORG_POLICY_SUFFIX("_p.3"),
		ORG_POLICY_MAP_SUFFIX("_op_m.3"),
		ORG_ZUID_LIST_SUFFIX("_ul"),
		ORG_USERS_COUNT_SUFFIX("_oucnt"),
		INVI_USERS_COUNT_MAP_SUFFIX("_iucnt"),
		ORG_GROUPS_COUNT_SUFFIX("_ogcnt"),
		ORG_MEREGE_REQUEST_DATA("_org_merge_data"),
		ORG_ZGID_LIST_SUFFIX("_gl"),
		ORG_LOCATION_SUFFIX("_l"),
		ORG_LOCATION_ID_SUFFIX("_lid"),
		ORG_LOCATION_LIST_SUFFIX("_ll.1"),
		ORG_LOCATION_ID_LIST_SUFFIX("_llid.1"),
		ORG_DOMAIN_SUFFIX("_d"),
		ORG_DOMAIN_LIST_SUFFIX("_dl"),
		CLIENT_ORG_DOMAIN_SUFFIX("_cd"),
		CLIENT_ORG_DOMAIN_LIST_SUFFIX("_cdl"),
		VIEW_EMAILS_SUBMIT_JOB("viewemail_job"),
		VIEW_EMAILS_DOMAIN_REQUEST("domain_req"),
		SAML_ZOID_SUFFIX("_s_ad"),
		SAML_USERDOMAIN_COUNT_SUFFIX("_s_ud"),
		ACTUAL_GROUP_OWNER_SUFFIX("_grp_actual_owner"),
		GROUP_MEMBER_SUFFIX("_gmem"),
		DIRECT_GROUP_MEMBER_SUFFIX("_direct_gmem"),
		DIRECT_GROUP_MEMBER_OBJECT_SUFFIX("_direct_gmem_obj"),
		DIRECT_GROUP_MEMBER_LIST_SUFFIX("_direct_gmeml"),
		PARENT_GROUP_SUFFIX("_parentgrps"),
		DIRECT_PARENT_GROUP_SUFFIX("_direct_parentgrp"),
		SUB_GROUP_SUFFIX("_subgrp"),
		ALL_SUB_GROUP_SUFFIX("_all_subgrps"),
		HAS_SUB_GROUP_SUFFIX("_has_subgrp"),
		GROUP_PROPERTY_SUFFIX("_grp_prop"),
		/**
		 * A lone boolean after the suffix goes to the two-argument constructor and sets only
		 * isNormalized. Morphing, separator and delete command keep their defaults.
		 */
		GROUP_INVITE_MEMBER_SUFFIX("_imem", true),
		GROUP_INVITE_MEMBER_EMAIL_SUFFIX("_imem_email"),
		USER_SOID_LIST_SUFFIX("_sg"),
		GENERAL_CAPTCHA_SUFFIX("_c"),
		PASSWORD_POLICY_SUFFIX("_pp"),
		ORG_ALLOWED_IP_SUFFIX("_oaip"),
		ALLOWED_IP_SUFFIX("_uaip"),
		USER_PREFERENCE_SUFFIX("_up.1"),
		USER_SERVICE_SUFFIX("_us"),
		USER_INVITED_ZGID_LIST_SUFFIX("_ig.2"),
		PHOTO_LAST_MODIFIED_TIME_SUFFIX("_plm"),
		IAM_OPENID_SUFFIX("_openid"),
		IAM_BDT_DOMAIN_SUFFIX("_bdtdomain"),
		SCHEDULAR_JOB_ID_KEY_SUFFIX("_sjob"),
		TP_SESSION_TRUSTED_DOMAIN_SUFFIX("_std"),
		ENTERPRISE_ALL_DOMAINS_KEY("etr_alldomains"),
		ENTERPRISE_DOMAIN_SUFFFIX("etrdomain"),
		ENTERPRISE_APIKEY_SUFFFIX("etrapikey"),
		ZSOID_ORGTYPE_SUFFIX("_zsoid_ot"),
		SESSION_VARIABLE_SUFFIX("_session"),
		ZAID_ZUID_SUFFIX("_zaid_zuid"),
		ZUID_MIGRATING_SUFFIX("_zuid_mig"),
		USED_ACCOUNTS_LIST_SUFFIX("_u_apps_l.2"),
		USED_ACCOUNT_SUFFIX("_u_apps.2"),
		SERVICEORG_BY_ZAID_SUFFIX("_sorgbyzaid"),
		SERVICEORG_SUFFIX("_sorg"),
		/**
		 * Four-argument form: no key morphing, a null separator, the delete-command flag on, and
		 * isNormalized left false.
		 */
		SERVICEORG_ALL_LIST_SUFFIX("_all_sorl",false,null,true),
		USER_ALL_SERVICEORG_LIST_SUFFIX("_u_sorgl"),
		ORG_CUSTOM_ROLES_SUFFIX("_orgcustom"),
		SERVICEORG_MEMBER_SUFFIX("_sorgmem"),
		SERVICEORG_MEMBER_LIST_SUFFIX("_sorgmeml"),
		SERVICEORG_MEMBER_COUNT_SUFFIX("_sorgmemcnt"),
		SERVICEORG_DOMAIN_SUFFIX("_sorgd"),
		SERVICEORG_DOMAIN_LIST_SUFFIX("_sorgdl"),
		SERVICEORG_TEMP_ACCESS("_sorgtemp"),
		SERVICEORG_SWITCH_MEMBER_LIST("_sorg_switch_l"),
		SERVICEORG_PROPS_SUFFIX("_sorgprops"),
		SERVICEORG_ZAID_LIST_SUFFIX("_sorgzaidl"),
		SERVICEORG_ACCOUNTNAME_LIST_SUFFIX("_sorg_syspropl"),
		SERVICEORG_LIST_BY_SYSTEM_PROPS_SUFFIX("_sorgl_sysprop"),
		SERVICEORG_SUB_ZSOIDS_SUFFIX("_sorg_subzids"),
		INVITED_APPORG_LIST_SUFFIX("_inv_sorgl",true),
		APPORG_INVIATATION_DETAILS_SUFFIX("_sorg_inv_d",true),
		SERVICE_NAME_SUFFIX("_servicename"),
		SERVICE_ID_SUFFIX("_serviceid"),
		SERVICE_ALL_ORDER_SUFFIX("_allserviceorder"),
		SYSTEM_CONFIG_SUFFIX("_sysconf"),
		TRUSTED_IP_SUFFIX("_tip"),
		MEMCACHE_IP_SUFFIX("_mip"),
		REDIS_IP_SUFFIX("_rip"),
		TICKET_KEYSLIST_SUFFIX("_kl.1"),
		CLIENT_TICKET_KEYSLIST_SUFFIX("_ckl.1"),
		ISCTICKET_USER_SID_SUFFIX("_isc_usr_sid"),
		ISCTICKET_KEYSLIST_SUFFIX("_isckl.2"),
		ISCTICKET_CLEARABLE_KEYSLIST_SUFFIX("_isc_clr_kl"),
		ISCTICKET_SUFFIX("_isc"),
		ISCTICKET_INTERNAL_SUFFIX("_isc_int"),
		SERVICEORG_DEFAULT_SUFFIX("_sorgdef"),
		ZSOID_ZAID_SUFFIX("_zsoid_zaid"),
		USER_SERVICEORGS("_u_sorgs.1"),
		USER_APPACCOUNTS("_u_appaccs_ser"),
		USER_ADDRESS_SUFFIX("_uaddr"),
		USER_WORK_ADDRESS_SUFFIX("_uwaddr"),
		USER_WORK_ADDRESS_SUFFIX_V2("_uwaddr.1"),
		USER_LOCATION_SUFFIX("_uloc"),
		USER_PASSWORD_MODIFIED_TIME("_upmt"),
		USERLITE_KEY_SUFFIX("_ulite"),
		USER_GROUPS_COUNT_SUFFIX("_ugcnt"),
		USER_ORG_GROUPS_ZGIDS_LIST_KEY_SUFFIX("_uog_zl"),
		USER_DIRECT_GROUPS_ZGIDS_LIST_KEY_SUFFIX("_udg_zl"),
		USER_PERSONAL_GROUPS_ZGIDS_LIST_KEY_SUFFIX("_upg_zl"),
		GROUP_MEMBERS_COUNT_SUFFIX("_gmcnt"),
		SUB_GROUP_COUNT_SUFFIX("_subgrpcnt"),
		AUTHDOMAIN_USERS_SUFFIX("_authd_ul"),
		AUTHDOMAIN_IP_LIST_SUFFIX("_authd_ipl.1"),
		AUTHDOMAIN_MFA_POLICY_SUFFIX("_authd_mfa_p"),
		AUTHDOMAIN_CLIENT_WHITELISTED("_authd_wl"),
		AUTHDOMAIN_POLICY_SUFFIX("_authd_p"),
		AUTHDOMAIN_PWD_POLICY_SUFFIX("_authd_pwd_p"),
		AUTHDOMAIN_PWD_POLICY_VO_SUFFIX("_authd_pwd_p_vo"),
		AUTHDOMAIN_PWD_POLICIES_VO_SUFFIX("_authd_pwd_ps_vo"),
		TRUSTED_DOMAINS_SUFFIX("_td"),
		ISCTICKET_USAGE_TIME_SUFFIX("_iscusage_time"),
		ZUID_PASSWORD_SETTIME_SUFFIX("_zuid_pass_time"),
		ISCTICKET_USAGE_TIME_LIST_SUFFIX("_iscusage_list"),
		ISCTICKET_USAGE_INFO_SUFFIX("_iscusage_info"),
		PARTNER_ACCOUNT_SUFFIX("_ptner_acc"),
		PARTNER_DOMAIN_SUFFIX("_ptner_dmn"),
		PARTNER_ZUID_SUFFIX("_ptner_zuid"),
		USER_PHOTO_SUFFIX("_u_ph"),
		USER_PROPS_SUFFIX("_u_props.1"),
		USER_SYSTEM_PROPS_SUFFIX("_u_sysprops"),
		USER_PRIMARY_MOBILE_SUFFIX("_u_pm"),
		USER_ALL_MOBILE_SUFFIX("_u_am"),
		ORG_LOGO_EXIST_SUFFIX("_o_lo"),
		ORG_INVITATIONS_SUFFIX("_o_invs"),
		ORG_EMAIL_INVITATION_SUFFIX("_o_e_inv",true),
		ORG_MERGE_INVITATIONS_SUFFIX("_o_m_invs"),
		ORG_MERGE_USERS_MIGRATED_SUFFIX("_o_m_u_mig"),
		GROUP_LOGO_EXIST_SUFFIX("_g_lo"),
		SERVICE_ORG_LOGO_SUFFIX("_so_lo"),
		SERVICEORG_LOGO_INFO_SUFFIX("_so_li"),
		SERVICEORG_ADDRESS_SUFFIX("_sorg_addr"),
		CRYPTO_SECRET_SUFFIX("_crypto"),
		AGENT_KEY_PAIR_SUFFIX("_akp"),
		PREANNOUCEMENT_TEMP_TOKEN_LIST_SUFFIX("_pa_tt_lst"),
		POSTANNOUNCEMENT_TOKEN_SUFFIX("_post_ann_tkn"),
		TEMP_TOKEN_SUFFIX("_temp_token"),
		USER_TICKET_TEMPTOKEN_SUFFIX("_u_tk_tt"),
		USEREXTENEDEDINFO_SUFFIX("_u_ext_info"),
		USEREXPRYTIME_SUFFIX("_u_exp"),
		USER_SERVICE_PREFERENCE_SUFFIX("_uspref"),
		GROUPS_SYNC_WITH_SRID_SUFFIX("_gsyncsrid"),
		GROUPSYNC_WITH_APPID_SRTYPE_SUFFIX("_gsync_appid_srtype"),
		GROUPSYNC_WITH_APPID_SUFFIX("_gsync_appid"),
		GROUPSYNC_WITH_SYNC_STATUS("_gsync_status"),
		PORTAL_INTEGRATION_ENABLED("_cp_integ_e"),
		APPACCOUNT_SUFFIX("_aa.1"),
		APPACCOUNT_SUFFIX_CREDENTAILS("_aacre"),
		APPACCOUNT_WITH_SERVICE_SUFFIX("_aa_ser"),
		ALL_APPACCOUNT_WITH_SERVICE_LIST_SUFFIX("_aa_ser_lis"),
		APPACCOUNT_MEMBER_SUFFIX("_aam.1"),
		ACCOUNT_MEMBER_SUFFIX("_am"),
		APPACCOUNT_ALL_SERVICE_SUFFIX("_aaas"),
		APPACCOUNT_ALL_SERVICE_USER_SUFFIX("_aaasu"),
		APPACCOUNT_SERVICE_SUFFIX("_aas"),
		APPACCOUNT_SERVICE_USER_SUFFIX("_aaus"),
		ACCOUNT_MEMBER_LIST_SUFFIX("_aamlis"),
		ACCOUNT_MEMBER_ROLE_LIST_SUFFIX("_aamrlis"),
		ACCOUNT_MEMBER_COUNT_SUFFIX("_aamcount"),
		USER_ALL_APPACCOUNTS_SUFFIX("_u_aas"),
		USER_ALL_APPACCOUNT_SUFFIX("_u_aas_m"),
		USER_APPACCOUNT_SUFFIX("_u_aas_memb"),
		USER_ALL_APPACCOUNTS_APP_SUFFIX("_u_a_aas"),
		USER_ALL_APPACCOUNTS_SERVICE_SUFFIX("_u_a_aas_s"),
		USER_DEFAULT_APPACCOUNTS_APP_SUFFIX("_df_aas"),
		APPACCOUNT_SCREENNAME_SUFFIX("_aa_sc"),
		APPACCOUNT_LOGO_SUFFIX("_aa_lo"),
		APPACCCOUNT_POLICY_SUFFIX("_aa_pol"),
		IS_SERVICE_ADMIN_SUFFIX("_u_sadm"),
		ZAAID_ZAID_SUFIX("_zaaid_zaid"),
		ZAID_JOBID_SUFIX("_zaid_jobid"),
		DOMAIN_OFFLOAD_SYNC_SUFIX("_dom_offload_sync"),
		/**
		 * Four-argument form with key morphing on, "#" as the separator and the delete-command
		 * flag set; isNormalized stays false.
		 */
		TICKET_VO_SUFFIX("_tkt", true, "#", true),
		TICKET_AUDIT_SUFFIX("_tkt_a"),
		APPSERVICE_AUDIT_SUFFIX("_as_tkt_a"),
		OAUTH_APPSERVICE_AUDIT_SUFFIX("_oas_tkt_a"),
		APPACCOUNT_INVIATATION_SUFFIX("_aai_e",true),
		APPACCOUNT_INVIATATION_LIST_SUFFIX("_aai_le"),
		APPACCOUNT_FINANCIAL_SETTINGS_SUFFIX("_aafins"),
		APPACCOUNT_PREFERENCE_SUFFIX("_aapref"),
		APPACCOUNT_CONFIGURATION_SUFFIX("_aaconf"),
		APPACCOUNT_INVIATION_DETAILS_SUFFIX("_aainvdet",true),
		APPACCOUNT_INVIATION_LIST_SUFFIX("_aainvlis"),
		APPACCOUNT_EXTERNAL_ZAAIDS_LIST_SUFFIX("_exaa_zaaidslis"),
		APPSERVICE_INVITATION_TEMPLATES_LIST_SUFFIX("_inv_tplslis"),
		APPSERVICE_INVITATION_TEMPLATE_SUFFIX("_inv_tpl"),
		USER_MEMBERSHIP_SUFFIX("_u_minfo_l"),
		BUNDLE_CHILD_ZIDS_SUFFIX("_child_zids"),
		APPSERVICE_CONSUMER_ZIDS_SUFFIX("_cons_zids"),
		DOMAIN_LIST_SUFFIX("_adl"),
		DOMAIN_SUFFIX("_ad"),
		APPSERVICE_DOMAIN_LIST_SUFFIX("_app_dl"),
		APPSERVICE_DOMAIN_SUFFIX("_app_d"),
		OAUTHTOKEN_SUFFIX("_obj"),
		OAUTHTOKEN_SERVICE_SCOPES_SUFFIX("_ser_scopes_obj"),
		OAUTHTOKEN_ACS_TOKEN_SUFFIX("_oauth_acs_token"),
		OAUTHTOKEN_SERVICE_LIST_SUFFIX("_oauth_ser_le"),
		OAUTHTOKEN_SERVICE_LIST_API_SUFFIX("_oauth_ser_api_le"),
		OAUTH_USAGE_TIME_SUFFIX("_oauth_token_last_acc"),
		OAUTH_CLIENTID_CLIENTZID_API_SUFFIX("_oauth_clientid_clientzid"),
		OAUTH_CLIENT_SUFFIX("_client"),
		OAUTH_INTERNALCLIENT_SERVICESCOPE_SUFFIX("_client_servicescope"),		
		OAUTH_PLAIN_TOKEN_SUFFIX("_oauth_plain_token"),
		OAUTH_API_KEY_SUFFIX("_oauth_api_token"),
		OAUTH_HASHED_TOKEN_SUFFIX("_oauth_hashed_token"),
		OAUTH_REFRESH_TOKEN_COUNT("_refcnt"),
		OAUTH_IMPLICIT_GRANT_SUFFIX("_impl_grnt"),
		OAUTH_REFRESH_TOKEN_SUFFIX("__oauth_ref_token"),
		OAUTH_CLIENT_ID_REF_TOKEN_SUFFIX("__oauth_client_ref_token"),
		OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX("__oauth_token_org_id_for_service"),
		OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX_NEW("__oauth_tok_org_id_for_serv_n"),
		API_TOKEN_ORG_ID_SERVICE_SUFFIX("__api_tok_org_id_for_serv"),
		OAUTHTOKEN_IP_LIST_SUFFIX("_allowed_ip"),
		OAUTHTOKEN_AUTHORIZED_DEVICE("_auth_dev"),
		OAUTH_PROJECT_SUFFIX("_proj"),
		JWK_ISSUER("_iss_jwk"),
		JWK_PUBLIC_KEY("_pub_jwk"),
		OAUTH_MOBILE_SESSION_VERIFY("_mob_verify"),
		OAUTH_MOBILE_APP_VERIFY("_mapp_verify"),
		JTI_ID_VALID_KEY("_jti_v"),
		JTI_ID_AUDIT_KEY("_jti_id"),
		APITOKEN_SUFFIX("_apiobj"),
		APITOKEN_SERVICE_SCOPES_SUFFIX("_ser_scopes_apiobj"),
		APITOKEN_AUDIT_SERVICE_SUFFIX("_aud_api"),
		OAUTH_CLIENT_VERSION_STATUS_SUFFIX("_ver_status"),
		OAUTH_SERVICE_VS_CLIENT_VERSION_SCOPES_SUFFIX("_service_vs_ver_scp"),
		OAUTH_EXCEPTION_THROTTLE_SUFFIX("_o_exp"),
		INVITED_USER_DETAILS_SUFFIX("_iud",true),
		INVITED_USER_ORG_DETAILS_SUFFIX("_iuod_ls",true),
		ALL_INVITED_USER_DETAILS_SUFFIX("_iud_all_l"),
		PHONE_ID_SUFFIX("_phoneid"),
		MOBILE_THRESHOLD_SUFFIX("_mt"),
		EMAIL_THRESHOLD_SUFFIX("_mzt",true),
		ZUID_TFA_THRESHOLD_SUFFIX("_zt"),
		MFA_AUDIT_SUFFIX("_mfa_aid"),
		
		
		USER_MOBILE_SUFFIX("_um"), 
		USER_PHONE_SUFFIX("_uph"),
		AZURE_RESPONSE_SUFFIX("_azure",true),
		FEDERATED_SIGNIN_TOKEN_SUFFIX("_fstoken",true),
		
		TOKENPAIR_COOKIE_SUFFIX("_tpc"),
		TOKENPAIR_API_SUFFIX("_tpapi"),
		

		SAML_SP_APP_SUFFIX("_samlspapp"),
		SAML_SP_APP_LIST_SUFFIX("_samlspapp_ls"),
		SAMLAPP_LOGO_EXIST_SUFFIX("_samlapp_lo"),
		SAMLAPP_LOGO_SUFFIX("_samlapp_logo"),
		
		SAML_SP_APP_ATTRIBUTE_SUFFIX("_saml_att"),
		SAML_USER_LIST_SUFFIX("_samluser_ls"),
		SAML_USER_APPS_SUFFIX("_saml_sa"),
		
		SP_APP_SUFFIX("_spapp"),
		SAML_SP_SUFFIX("_samlsp"),
		SP_APP_LIST_SUFFIX("_spapp_ls"),
		SP_LOGO_SUFFIX("_splogo"),
		SP_ATTR_LIST_SUFFIX("_spattr_ls"),
		SP_USER_LIST_SUFFIX("_spuser_ls"),
		USERS_SP_APP_LIST_SUFFIX("_users_spapp_ls"),
		
		OIDC_APPS_NAME_SUFFIX("_oidc_app_names"),
		OIDC_APP_SUFFIX("_oidc_apps"),
		OIDC_CLIENT_SUFFIX("_oidc_czid"),
		
		OIDC_USER_APPS_SUFFIX("_oidc_ua"),
		
		DUMMY_SUFFIX("_dummy"),
		USER_SESSION_ZUID_SUFFIX("_usl"),
		USER_SESSION_ZUID_V1_SUFFIX("_usl.1"),
		MAILCLIENT_USER_PWD_HASH_V1_SUFFIX("_mu_pwd_hash_V1"),
		MAILCLIENT_USER_PWD_HASH_SUFFIX("_mu_pwd_hash"),
		MAILCLIENT_USER_ACCESS_IP_SUFFIX("_mu_ip_hash"),
		MAILCLIENT_USER_FAILURE_COUNT_SUFFIX("_mu_failure_count"),
		MAILCLIENT_USER_FAILURE_IT_COUNT_SUFFIX("_mu_failure_it_count"),
		USER_PASSWORD_HASH_SUFFIX("_up_hash"),
		USER_APP_PASSWORD_HASH_SUFFIX("_uap_hash"),
		COUNTRYCODE_SIGNUP_THRESHOLD_SUFFIX("_cc_s_t"),
		USER_ZAID_EMAIL_SUFFIX("_zaid_email",true),
		AUTHDOMAINS_USER_SUFFIX("_authd_u"),
		AUTHDOMAINS_ORG_SUFFIX("_authd_o"),
		AUTHDOMAIN_VO_ORG_SUFFIX("_authd_o_vo"),
		AUTHDOMAINS_NAME_VO_LIST_SUFFIX("_authd_nm_o_vo"),
		AUTHDOMAINS_ORG_AUTH_DOMAINS_ORDER_SUFFIX("_authd_order"),
		IS_TFA_ENABLED_KEY("_istfa"),
		IS_TFA_ENABLED_V1_KEY("_istfa_v1"),
		SERVICEORG_FAVICON_KEY("_sorg_favico"),
		APPACCOUNT_FAVICON_KEY("_appacc_favico"),
		/**
		 * This default has no leading underscore. The confirmation-reminder builders add "_"
		 * before it themselves.
		 */
		CONFIRMATION_REM_COUNT("un_sch_conf"),
		CONFIRMATION_REM_SENT("un_sch_conf_sent"),
		USER_SUCCESSFUL_SIGNIN_KEY("_sscount"),
		USER_SIGNIN_FAILURE_KEY("_rw_ufc"),
		PORTAL_ADMIN_USER_ROLE("_cp_aur"),
		PORTAL_ADMIN_USER_LIST("_cp_au"),
		PORTAL_ZAAID_TO_ZAID("_cp_zaaid_zaid"),
		CLIENT_PORTAL_USER_APP_KEY("_cli_user_app"),
		BRUTEFORCE_CONTROLLER_KEY("iam_bfck"),
		REAUTHTOKEN_SUFFIX("_ra_t"),
		OPENID_TO_ZUID_SUFFIX("_opentozuid"),
		APPACCOUNT_COUNT_KEY("_appacc_count"),
		USER_LASTLOGIN_TIME_KEY("_llt"),
		CLIENTUSER_AUTHTOKEN_KEY("_client_autoken"),
		PORTAL_MAX_USERS_HASH("_cp_max_users_hash"),
		PORTAL_MAX_USERS_LIST("_cp_max_users_list"),
		PORTAL_MAX_USERS_LIST_TIME("_cp_max_users_list_time"),
		@Deprecated
		ACCOUNT_ATTRIBUTE("_apacc_attr"),
		ALL_APP_ACCOUNT_ATTRIBUTE("_appacc_attrs"),
		APPACCOUNT_SERVICE_LIST("_aps_list"),
		USER_CUSTOM_FIELDS("_u_cf"),
		USER_CUSTOM_FIELDS_MAP("_u_cf_map"),
		USER_SKILLS("_u_skills"),
		USER_SKILLS_MAP("_u_skills_map"),
		ORG_CUSTOM_FIELDS("_o_cf"),
		TOTP_LIST_KEY_SUFFIX("_u_totp"),
		
		USER_INFO_SUFFIX("_uinfo"),
		APPACCOUNT_USER_LICENSE_SUFFIX("_aa_user_lic"),
		PORTAL_ZAID_SUFFIX("_p_zaid"),
		ACCOUNT_LOGO_SUFFIX("_account_logo"),
		USER_LOGO_SUFFIX("_user_logo"),
		GROUP_LOGO_SUFFIX("_g_logo"),
		APPACCOUNT_WITH_LOGO__SUFFIX("_aa_logo"),
		USER_HAS_VERIFIED_MOBILE_SUFFIX("_u_has_ver_mobile"),
		/**
		 * The only default that ends with an underscore. getUnconfirmedEmailNotification puts it
		 * in front of the address instead of after it.
		 */
		UNCONFIRMED_EMAIL_NOTIFICATION("un_sch_exe_time_"),
		BOUNCED_EMAIL_STATUS("eml_sts",true),
		BOUNCED_EMAIL_USER_STATUS("_bounce_stat"),
		LAST_ACCESED_TIME_SUFFIX("_lat"),
		CRM_SIGNUP_DATA("_crm_sdata"),
		PORTAL_FEDERATED_TOKEN("_portal_fstoken"),
		PARTNER_CHILD_MOBILE_SIGNUP("_child_sms_signup"),
		MOBILE_USECASE_RETRY_SUFFIX("_mob_uc_re"),
		ROUTING_POLICY_PRIORITY("_rp_pry"),
		ALLOWED_CONDITIONAL_POLICY_LIST("_cp_list"),
		CONDITIONAL_ACCESS_LITE("_ca_lite"),
		CONDITIONAL_ACCESS_STATUS("_ca_status"),
		ROUTING_POLICY("_rp"),
		@Deprecated
		ROUTING_POLICY_USER_LIST("_rp_usr_list"),
		SAML_AUTHENTICATION("_saml"),
		SAML_AUTHENTICATION_LIST("_saml_list"),
		SAML_ATTRS("_saml_attrs"),
		OIDC_AUTHENTICATION("_oidc"),
		OIDC_AUTHENTICATION_LIST("_oidc_list"),
		OIDC_ATTRS("_oidc_attrs"),
		JWT_AUTHENTICATION("_jwt"),
		JWT_AUTHENTICATION_LIST("_jwt_list"),
		IDENTITY_PROVIDER_APPS("_rp_idps"),
		REQUEST_PARAMS("_req_params"),
		CONDITIONAL_POLICY("_cp"),
		@Deprecated
		CONDITIONAL_POLICY_USER_LIST("_cp_usr_list"),
		POLICY_USER_LIST("_pol_usr_list"),
		IP_ADDRESS_LIST("_ip_list"),
		IP_ADDRESS("_ip"),
		IP_ADDRESS_ITERATABLE("_ip_iter"),
		AUTH_POLICY_ORDER("_auth_pol_order"),
		ORG_CONTACT_IDS("_org_con_ids"),
		ORG_CONTACT("_org_con"),
		ORG_CONTACT_DETAIL("_org_con_detail"),
		AUTH_POLICY_MODIFIED_TIME("_auth_pol_time"),
		IP_ADDRESS_MAP("_ip_map"),
		SSO_ID_SUFFIX("_sso_id"),
		JWT_ZOID_SUFFIX("_jwt_ad"),
		JWT_PARAM_ZOID_SUFFIX("_jwt_param_ad"),
		PASSPHRASE_CHALLENGE_SUFFIX("_pp_ch"),
		CRM_SERVICE_SALES_DATA("_crm_data"),
		PARTNER_ZAAIDS_SUFFIX("_p_zaaids"),
		ACCOUNT_RECOVERY("_acc_rec"),
		ACCOUNT_RECOVERY_LOOKUP("_ar_lkup"),
		MAIL_OTP_VERIFY("_mail_otp_v"),
		OTP_VERIFY("_otp_v"),
		APP_ALLOWED_METHOD_STATE("_aams"),
		QR_SIGNIN("_qr_sn"),
		REVERSE_SIGNIN("_rev_sn"),
		SIM_BINDING("_sim_bind"),
		MDMTOKEN_SUFFIX("_mdm"),
		MANAGED_DEVICES_LIST_SUFFIX("_mngdev"),
		RAW_MANAGED_DEVICE_SUFFIX("_rawmdm"),
		PASSKEY_VERIFY("_passkey_auth_v"),
		PASSKEY_CONFIGURE_VERIFY("_passkey_conf_v"),
		YUBIKEY_CONFIGURE_VERIFY("_yub_v"),
		USER_SESSIONS_COUNT_SUFFIX("_tcnt"),
		MEMBER_COUNT_MAP_SUFFIX("_mem_cnt"),
		MEMBER_ZUIDS_MAP_SUFFIX("_mem_zuids"),
		MEMBERS_COUNT_MAP_SUFFIX("_members_cnt"),
		INVITATION_ZIDS_MAP_SUFFIX("_invi_zids"),
		CLOSEACCOUNT_INFO("clacc_info"),
		CLOSEACCOUNT_SUBSCRIPTIONS("clacc_subscriptions"),
		CLOSEACCOUNT_USERS("clacc_users"),
		CLOSEACCOUNT_SERVICES("clacc_services"),
		CLOSEACCOUNT_SERVICE_ORGS("clacc_service_orgs"),
		CLOSEACCOUNT_SERVICES_TO_CLOSE("clacc_services_to_close"),
		CLOSEACCOUNT_ORGS_TO_CLOSE("clacc_serviceorgs_to_close"),
		CLOSEMEMBERS_PRE_CHECK("clmem_precheck"),
		CLOSEACCOUNT_PRE_CHECK("clacc_precheck"),
		CLOSEACCOUNT("clacc"),
		CLOSEMEMBERS("clmem"),
		DELETEACCOUNT("delacc"),
		DELETEMEMBERS("delmem"),
		BUNDLE_CLOSURE_PRECHECK_INFO("_bundle_closure_precheck_info"),
		USER_ORG_TRANSFER_REQUEST("_org_trf_req"),
		PORTAL_FEDERATION_LOGIN_DIGEST("_idp_digest"),
		
		PORTAL_CONFIGURATION_SUFFIX("_cp_conf"),
		PORTAL_ENABLED_FEDERATED_IDPS_SUFFIX("_cp_fed_idps"),
		APPACCOUNT_REBRAND_SUFFIX("_aarebrand"),
		
		USER_REAUTH_TEMP_DATA("_ra_td"),
		USER_REAUTH_SESSION_DATA("_rsdta")
		,ZOID_ORG_STATS("stats_zoid_login")
		,PUSH_TOKEN_SUFFIX("push_token")
		
		,SSOKIT_TEMP_TOKEN_DATA("_sso_tmp")
		,PORTAL_SCHEDULED_JOBS_DATA("_sch_data")
		,USER_GEOLOCATION_STATUS_SUFFIX("_u_geo_status")
		,USER_GEOLOCATION_STATUS_SUFFIX_V1("_u_geo_status_v1")
		,USER_GEOINFO_CONFIGURED_DATA("_u_geo_info")
		,USER_APPPASSWORD_LIST("_u_app_pwd_lst")
		,USER_DEVICES_LIST("_u_device_lst")
		,USER_TOTP_LAST_MODIFIED_TIME("_u_totp_lmt")
		,PASSWORD_VO_SUFFIX ("_usr_pwd")
		
		,MULTIDC_POLICY ("_mul_dc_pol")
		,USER_MULTIDC_INFO_LIST("_u_mdc_inf_lst")
		,PORTAL_FEDERATED_DETAILS("_cp_fed_det")
		,TOKEN_REMOTE_IP_THROTTLE("_t_ip_t")
		,TOKEN_CLIENT_THROTTLE("_t_cli_t")
		

		
		,APP_ACCOUNT_RADIUS_ENTITY_MAP_KEY("_radius_entity_map_key")
		,APP_ACCOUNT_RADIUS_CLIENT("_radius_client")
		,APP_ACCOUNT_RADIUS_CLIENT_ACCESSED_TIME("_radius_client_lat")
		,APP_ACCOUNT_RADIUS_SSID("_radius_ssid")
		,APP_ACCOUNT_RADIUS_POLICY("_radius_policy")
		,APP_ACCOUNT_RADIUS_POLICY_MODIFIED_TIME("_radius_policy_lmt")
		,USER_ALLOWED_PRIORITY_POLICY_MAP_KEY("_u_radius_policy")
		,APP_ACCOUNT_RADIUS_REPLY_ATTIBUTE("_radius_reply")
		,APP_ACCOUNT_RADIUS_MEMBER("_radius_member")
		,USER_RADIUS_AUTH_STATUS("_u_radius_auth_status")

		,USER_ACTION_LOCK_KEY("_usr_acn_lck")
		,STANDALONE_DC_RESOURCE_LOCK_KEY("_sdc_res_lck")

		,APP_ACCOUNT_LDAP_CLIENT("_ldap_client")
		,APP_ACCOUNT_LDAPCLIENT_USERS("_ldap_client_users")
		,APP_ACCOUNT_LDAPCLIENT_IDS("_ldap_clids")
		,LDAP_CLIENT_USER_ALLOWED_CLIENTS("_u_ldap_clids")
		,LDAP_CLIENT_MODIFED_TIME("_ldap_client_lmt")
		,ORG_DORMANT_MAILER_FLAG_SUFFIX("_org_dorm_mail_flag")
		
		,ZUID_ACCESS_GROUPS_SUFFIX("_zuid_acc_grps")
		,ZID_ACCESS_GROUPS_SUFFIX("_zid_acc_grps")
		,RESTRICTED_USER_STATE_SUFFIX("_rst_usr_st")
		
		,RESTRICTED_GROUP_SUFFIX("_rst_grp")
		
		,IDP_SUITE_TOKEN_SUFFIX("_st")
		,TENANT_NAME_SUFFIX ("_tenant_name")
		,TENANT_DOMAIN_SUFFIX("_tenant_domain")
		,USER_NAME_INVALID_SIGNIN_ATTEMPT_COUNT("_un_isa_cnt")
		,INVITE_USER_BY_ADMIN("_ivt_usr_adn")
		
		,SIGNIN_PREFERNCE("_sp_pref")
		,USER_TRUSTED_ENTITY_SUFFIX("_ute")

		,OIDC_ISSUER_DETAILS_SUFFIX("_oidc_isr_suffix")

		,USER_VERIFIED_ENTITY_INFO("_vf_info")
		,ORG_CERTIFICATES("_org_certs")

		// Designation
		,DESIGNATION_ID_SUFFIX("_desig_id")
		,DESIGNATION_COUNT_SUFFIX("_desig_cnt")
		,DESIGNATION_LIST_SUFFIX("_desig_list")
		,DESIGNATION_NAME_SUFFIX("_desig_name")
		,USER_DESIGNATION_NAME_SUFFIX("_usr_desig_name")

		,RADIUS_DEVICE_THROTTLE_KEY("_rtd")
		,RADIUS_USER_THROTTLE_MAP("_rtu_map")

		,APPSERVICE_SUB_INFO("_aps_sub_info")
		,MOBILE_APP_KEY_SUFFIX("_mapp")
		
		;	//NO I18N

        /**
         * Fixed at construction. getSuffix falls back to it whenever no override is loaded.
         */
        private String defaultSuffix=null;
	    /**
	     * Override set by init. Null means use the default. Because each constant is a singleton,
	     * a value stored here changes every key later built with it anywhere in the process.
	     */
	    private String suffix=null;
	    /**
	     * Starts true. Inside init it can only be turned off, so a later load with a narrower
	     * pattern does not restore it.
	     */
	    private boolean isCacheable=true;
	    /**
	     * Starts true. init clears it when the constant name matches the configured null-cache
	     * pattern, outside the accounts service only.
	     */
	    private boolean isNullCacheable=true;
	    /**
	     * The four log flags start false and change only through their setters.
	     */
	    private boolean isCacheKeyLogEnabled=false;
	    private boolean isDeleteCacheKeyLogEnabled=false;
	    private boolean isNullCacheKeyLogEnabled=false;
	    private boolean isDataCacheKeyLogEnabled=false;
	    /**
	     * Starts false and changes only through setIsExpiryCacheKey.
	     */
	    private boolean isExpiryCacheKey=false;
	    /**
	     * Set only by the four- and five-argument constructors, with no setter. USER_EMAIL_SUFFIX
	     * and TICKET_VO_SUFFIX are the entries that turn it on.
	     */
	    private boolean isKeyMorphingNeeded=false;
	    /**
	     * Null unless one of the longer constructors supplied it: "@" for USER_EMAIL_SUFFIX and
	     * "#" for TICKET_VO_SUFFIX. The four-argument SERVICEORG_ALL_LIST_SUFFIX passes null
	     * explicitly.
	     */
	    private String separator=null;
	    /**
	     * Set by the longer constructors and changeable afterwards through setUseDelCommandKey.
	     */
	    private boolean useDeleteCommand=false;
	    /**
	     * Set by the two- and five-argument constructors and has no setter, so it is fixed for the
	     * life of the process.
	     */
	    private boolean isNormalized=false;

	    MemCacheSuffixConstants(String suffix) {
	    	defaultSuffix = suffix;
	    }

	    MemCacheSuffixConstants(String suffix, boolean isNormalized){
	    	defaultSuffix = suffix;
	    	this.isNormalized = isNormalized;
	    }

	    /**
	     * Delegates to the five-argument form with isNormalized false.
	     */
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

	    /**
	     * Passing null clears the override, and getSuffix then returns the default again. init
	     * relies on this for entries missing from its map.
	     */
	    public void setSuffix(String suffix) {
	        this.suffix = suffix;
	    }
	    /**
	     * Returns the override when one is loaded, otherwise the default. With no override,
	     * USER_PREFERENCE_SUFFIX gives "_up.1"; after init maps it to some other text, every
	     * builder using it produces keys ending in that text.
	     */
	    public String getSuffix() {
	        if(hasSuffix()) {
	            return suffix;
	        }
	        return defaultSuffix;
	    }

	    /**
	     * Ignores any override, so it keeps giving the declared text after init has run.
	     */
	    public String getDefaultSuffix() {
	        return defaultSuffix;
	    }
	    /**
	     * Reports only whether an override reference exists. An override of "" still counts as
	     * loaded and would make getSuffix return "" rather than the default.
	     */
	    public boolean hasSuffix() {
	        return suffix != null;
	    }
	    /**
	     * Like the other setters here, this changes the flag on the singleton for every caller in
	     * the process, not just the current one.
	     */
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
	    /**
	     * The only setter for a flag that the constructors can also set, so it can override the
	     * value given in the declaration.
	     */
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
	    /**
	     * Null for every entry built with the one- or two-argument constructors.
	     */
	    public String getSeperator() {
	        return this.separator;
	    }
	    public boolean useDeleteCommand() {
	        return this.useDeleteCommand;
	    }
	    /**
	     * One flag for the whole enum. init sets it after applying a non-null map; a null map
	     * leaves it as it was.
	     */
	    private static boolean isInited = Boolean.FALSE;

	    public static boolean isInited() {
	        return isInited;
	    }
	    /**
	     * Lets callers reset the flag, for example to mark the suffixes as not yet loaded.
	     */
	    public static void setInited(boolean inited){
	    	isInited = inited;
	    }
		public boolean isNormalized() {
			return this.isNormalized;
		}

	    /**
	     * Synchronized so that two loads cannot interleave their per-constant updates. For every
	     * constant the override is looked up by its enum name, such as "USER_EMAIL_SUFFIX". An
	     * absent entry stores null, restoring the default, and the name is added to the list of
	     * unloaded keys.
	     */
	    public static synchronized void init(Map<String,Object> constants) {
            if(constants!= null) {
            	MemCacheSuffixConstants[] values = MemCacheSuffixConstants.values();
            	// Collects the names that got no override, each followed by a comma, for example
            	// "ISC_SUFFIX,DUMMY_SUFFIX,". This text goes only into the log line.
            	StringBuilder str = new StringBuilder();
            	// Both patterns are lowercased and used with String.matches, which must match the
            	// whole text and not just part of it. With no configuration the pattern is
            	// "dummy", which matches only a suffix or name that is exactly that word.
            	String regex = AccountsConfiguration.getConfiguration("disable.cache.constants","DUMMY").toLowerCase();
            	String nullregex = AccountsConfiguration.getConfiguration("disable.nullcache.constants","DUMMY").toLowerCase();
            	for(MemCacheSuffixConstants sufConst : values) {
                    // The cast assumes every map value is a String. A value of any other type
                    // throws ClassCastException and stops the loop part way, leaving earlier
                    // constants updated and later ones untouched.
                    String suffix = (String) constants.get(sufConst.name());
                    // Called even when the lookup gave null, so a constant present in an earlier
                    // map but missing from this one loses its earlier override.
                    sufConst.setSuffix(suffix);
                    if(suffix == null) {
                    	str.append(sufConst.name()).append(",");
                    }
                    // The disable patterns apply only when IAMProxy reports this is not the
                    // accounts service. Inside that service the cacheable flags stay as they were.
                    if(!IAMProxy.isAccountsService()) {
                    	// Tested against the effective suffix, override or default, in lower case.
                    	// A pattern such as "_up.*" would turn off caching for every constant
                    	// whose suffix starts with "_up", including "_up.1", "_up_hash" and
                    	// "_uph".
                    	String con = sufConst.getSuffix().toLowerCase();
                        if (con.matches(regex)) {
                            sufConst.setIsCacheable(false);
                        }
                        // Tested against the constant's name rather than its suffix, because an
                        // enum's toString is its name here. A pattern "user_.*" matches
                        // "user_photo_suffix" and turns off null caching for USER_PHOTO_SUFFIX.
                        String nullcon = sufConst.toString().toLowerCase();
                        if(nullcon.matches(nullregex)) {
                        	sufConst.setIsNullCacheable(false);
                        }
                    }
                }
                // Set only after every constant has been processed, so isInited does not report
                // true partway through a load.
                MemCacheSuffixConstants.setInited(true);
                // Logs the size of the supplied map next to the number of constants. A gap between
                // the two, together with the unloaded-name list, shows which entries fell back to
                // their defaults.
                LOGGER.log(Level.INFO,"@@@@IAMMEMCACHELOADER: Memcache suffix constants loaded. Total Agent constants size - {0}, memcache length - {1}, Unloaded keys are {2}",new Object[] {constants.size(),values.length,str.toString()});
            }
            else {
                // A null map changes nothing: overrides, flags and isInited all keep their
                // previous values.
                LOGGER.info("@@@@IAMMEMCACHELOADER: Memcache suffix constants is null.");
            }
        }
	}



	/**
	 * Maps cache commands to numeric codes and back. The codes run from 0 to 7 in declaration
	 * order.
	 */
	public static enum Operation {

		UNLINK(0),
		LPUSH(1),
		RPUSH(2),
		LREM(3),
		/**
		 * Code 4 is also what getOp returns for any code it does not recognise, so getOp(4) and
		 * getOp(99) both give UNDEFINED.
		 */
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
		 * Linear scan over the eight values. The first constant whose code equals the argument is
		 * returned, and an unmatched code gives UNDEFINED instead of null.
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

    /**
     * With the default suffix, jobId 7 gives "7__sjob", with two underscores because the suffix
     * already starts with one. A null Long concatenates as "null".
     */
    public static MemCacheKey getJobIdKey(Long jobId) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SCHEDULAR_JOB_ID_KEY_SUFFIX;
    	return new MemCacheKey(jobId+"_"+suffix.getSuffix(),suffix);
    }

    public static MemCacheKey getUserEmailKey(String emailAddress)
    {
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


    /**
     * A zuid of "42" gives "42_cli_user_app" by default.
     */
    public static MemCacheKey getClientAppUserKey(String zuid) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CLIENT_PORTAL_USER_APP_KEY;
    	return new MemCacheKey(zuid+suffix.getSuffix(),suffix);
    }

    /**
     * The default suffix is empty, so the key is the given text itself until init loads an
     * override.
     */
    public static MemCacheKey getUserZUIDKey(String key) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ZUID_SUFFIX;
    	return new MemCacheKey(key + suffix.getSuffix(), suffix);
    }

    /**
     * Converts the number to its decimal text and delegates, with no -1 guard, so -1 gives "-1".
     */
    public static MemCacheKey getUserZUIDKey(long ZUID) {
        return getUserZUIDKey(ZUID + "");
    }

    /**
     * A zuid of "42" gives "42_zuid_mig" by default.
     */
    public static MemCacheKey getZUIDMigratingKey(String  zuid)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ZUID_MIGRATING_SUFFIX;
        return new MemCacheKey(zuid+suffix.getSuffix(),suffix);
    }

    /**
     * Returns null for any id that IAMUtil.isValidZid rejects. A valid "42" gives "42_usl" by
     * default.
     */
    public static MemCacheKey getUserSessionZUIDKey(String ZUID) {
        if(!(IAMUtil.isValidZid(ZUID))) {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SESSION_ZUID_SUFFIX;
        return new MemCacheKey(ZUID + suffix.getSuffix(),suffix);
    }


    /**
     * Performs no validity check, so any text, null included, yields a key such as "42_usl.1".
     */
    public static MemCacheKey getUserSessionZUIDV1Key(String ZUID) {

        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SESSION_ZUID_V1_SUFFIX;
        return new MemCacheKey(ZUID + suffix.getSuffix(),suffix);
    }


    /**
     * With the empty default suffix, the cache key is the ticket text itself.
     */
    public static MemCacheKey getTicketKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TICKET_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    /**
     * Appends "_ct" by default, so one ticket value gives a different key here than in
     * getTicketKey.
     */
    public static MemCacheKey getClientTicketKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CLIENT_TICKET_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    /**
     * The key carries TICKET_VO_SUFFIX, which brings its morphing flag, "#" separator and
     * delete-command flag with it. By default ticket "t" gives "t_tkt".
     */
    public static MemCacheKey getTicketVOKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TICKET_VO_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    /**
     * Ticket "t" gives "t_ctp" by default, distinct from the "_ct" form of getClientTicketKey.
     */
    public static MemCacheKey getTPClientTicketKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TP_CLIENT_TICKET_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }
    /**
     * Ticket "t" gives "t_ckl.1" by default.
     */
    public static MemCacheKey getClientTicketKeysListKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CLIENT_TICKET_KEYSLIST_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }
    /**
     * Ticket "t" gives "t_tkt_a" by default.
     */
    public static MemCacheKey getTicketAuditKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TICKET_AUDIT_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    /**
     * Ticket "t" gives "t_as_tkt_a" by default.
     */
    public static MemCacheKey getAppServiceAuditKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_AUDIT_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    /**
     * Ticket "t" gives "t_oas_tkt_a" by default.
     */
    public static MemCacheKey getOAuthAppServiceAuditKey(String ticket) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.OAUTH_APPSERVICE_AUDIT_SUFFIX;
    	return new MemCacheKey(ticket+suffix.getSuffix(),suffix);
    }

    /**
     * Ticket "t" gives "t_kl.1" by default.
     */
    public static MemCacheKey getTicketKeysListKey(String ticket)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TICKET_KEYSLIST_SUFFIX;
    	return new MemCacheKey(ticket+ suffix.getSuffix(),suffix);
	}

    /**
     * Ticket "t" gives "t_isckl.2" by default.
     */
    public static MemCacheKey getISCTicketKeysListKey(String ticket)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_KEYSLIST_SUFFIX;
    	return new MemCacheKey(ticket + suffix.getSuffix(), suffix);

	}

    /**
     * Returns a plain String and not a MemCacheKey. A role that IAMUtil.isValid rejects, such as
     * null, is replaced by "-1", so (1, null, 2) gives "1_-1_2" and (1, "r", 2) gives "1_r_2".
     */
    public static String getMemCountEntryKey(int memberStatus, String role, int type) {
        if(!IAMUtil.isValid(role)) {
            role = "-1";
        }
        return memberStatus+"_"+role+"_"+type;
    }

    /**
     * Pairs each configuration property name with the value to use when that property is absent.
     * The enum only holds the pairs and reads no configuration itself.
     */
    public static enum RedisAuth {
        AUTH_ENABLED("redis.authenabled","true"),
        AUTH_USER("redis.user","default"),
        /**
         * The password entries default to a null reference. The TLS keystore and truststore
         * entries below default to the four-character text "null" instead.
         */
        AUTH_PASS("redis.pass",null),
        PERSIST_USER("permacache.user","default"),
        PERSIST_PASS("permacache.pass",null),
        AUTH_AGENT_USER("redis.agent.user","default"),
        AUTH_AGENT_PASS("redis.agent.pass", null),
		HYPER_AUTH_PROP("hyperauth",null),
		/**
		 * TLS is on by default, and the trust setting defaults to "all".
		 */
		REDIS_TLS("redis.tlsenabled", "true"),
		REDIS_TLS_TRUST("redis.tls.trust", "all"),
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

    /**
     * Each part is joined by "_" before the suffix, which also starts with "_". By default ("t",
     * 9, 3, "s", true) gives "t_9_3_s_true__isc_usr_sid". The iscTicket+"" turns a null ticket
     * into "null" instead of failing in the StringBuilder constructor.
     */
    public static MemCacheKey getISCTicketUserKey(String iscTicket,long zuid, int serviceId, String iscScope,boolean internal) {
    	StringBuilder sb = new StringBuilder(iscTicket+"");
    	sb.append("_").append(zuid);
    	sb.append("_").append(serviceId);
    	sb.append("_").append(iscScope);
    	sb.append("_").append(internal);
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_USER_SID_SUFFIX;
    	sb.append("_").append(suffix.getSuffix());
    	return new MemCacheKey(sb.toString(),suffix);
    }
    /**
     * The boolean is written as text: ("t", true) gives "t_true_isc_int" by default, separate from
     * the "_isc" key of the one-argument overload.
     */
    public static MemCacheKey getISCTicketKey(String iscTicket,boolean internal)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_INTERNAL_SUFFIX;
    	return new MemCacheKey(iscTicket + "_" + internal + suffix.getSuffix(),suffix);
	}
    /**
     * Ticket "t" gives "t_isc" by default.
     */
    public static MemCacheKey getISCTicketKey(String iscTicket)
	{
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_SUFFIX;
    	return new MemCacheKey(iscTicket + suffix.getSuffix(),suffix);
	}



	/**
	 * zoid "5" and domain "d" give "5_d_s_ad" by default.
	 */
	public static MemCacheKey getSamlKey(String zoid, String authDomain) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SAML_ZOID_SUFFIX;
		return new MemCacheKey(zoid+"_"+authDomain+suffix.getSuffix(),suffix);
	}

	/**
	 * Same shape as getSamlKey but with its own suffix: "5_d_jwt_ad" by default.
	 */
	public static MemCacheKey getJWTKey(String zoid, String authDomain) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.JWT_ZOID_SUFFIX;
		return new MemCacheKey(zoid+"_"+authDomain+suffix.getSuffix(),suffix);
	}

	/**
	 * "5_d_jwt_param_ad" by default, so the parameter entry stays apart from getJWTKey's entry for
	 * the same org and domain.
	 */
	public static MemCacheKey getJWTParamsKey(String zoid, String authDomain) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.JWT_PARAM_ZOID_SUFFIX;
		return new MemCacheKey(zoid+"_"+authDomain+suffix.getSuffix(),suffix);
	}


    /**
     * A null screen name gives null. "acme" gives "acme_sn" by default.
     */
    public static MemCacheKey getOrgScreenNameKey(String screenName) {
    	if(screenName == null)
    	{
    		return null;
    	}
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_SCREENNAME_SUFFIX;
    	return new MemCacheKey(screenName+suffix.getSuffix(),suffix);
    }

    /**
     * -1 yields null. Other values use the empty default suffix, so 5 gives "5".
     */
    public static MemCacheKey getOrgZOIDKey(long ZOID) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_ZOID_SUFFIX;
    	return ZOID == -1 ? null : new MemCacheKey(ZOID+suffix.getSuffix(),suffix);
    }

    /**
     * Creates a new SimpleDateFormat on each call, because that class is not safe to share between
     * threads. The day, month and four-digit year come out in the JVM default time zone, separated
     * by underscores.
     */
    public static String getDate()
	 {
		 SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy");
		 return dateFormat.format(new Date());
	 }


    /**
     * Embeds today's date, so each calendar day gets a fresh counter key. Service "svc" gives
     * "svc_<date>_un_sch_conf", with "<date>" in the getDate format.
     */
    public static MemCacheKey getConfirmationRemainderAccessCountKey(String serviceName)
    {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CONFIRMATION_REM_COUNT;
    	return new MemCacheKey(serviceName +"_"+ getDate() + "_" + suffix.getSuffix(),suffix);
    }

    /**
     * Same layout as the count key but with the "un_sch_conf_sent" suffix, so sent and counted
     * entries for one day stay apart.
     */
    public static MemCacheKey getConfirmationRemainderMailSentKey(String serviceName)
    {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CONFIRMATION_REM_SENT;
    	return new MemCacheKey(serviceName + "_"+ getDate() + "_" + suffix.getSuffix(),suffix);
    }

    /**
     * Adds the caller's day before today's date: ("d1", "svc") gives
     * "svc_d1_<date>_un_sch_conf_sent" by default.
     */
    public static MemCacheKey getConfirmationRemainderMailDateSentKey(String day, String serviceName)
    {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CONFIRMATION_REM_SENT;
    	return new MemCacheKey(serviceName + "_"+ day + "_" + getDate() + "_" + suffix.getSuffix(),suffix);
    }
    /**
     * Counter counterpart of the date-sent key: ("d1", "svc") gives "svc_d1_<date>_un_sch_conf" by
     * default.
     */
    public static MemCacheKey getConfirmationRemainderMailDatecountKey(String day, String serviceName)
    {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CONFIRMATION_REM_COUNT;
    	return new MemCacheKey(serviceName + "_"+ day+ "_"+ getDate() + "_" + suffix.getSuffix(),suffix);
    }
    /**
     * -1 yields null. ZOID 5 gives "5_p.3" by default.
     */
    public static MemCacheKey getOrgPolicyKey(long ZOID) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_POLICY_SUFFIX;
    	return ZOID == -1 ? null : new MemCacheKey(ZOID+suffix.getSuffix(),suffix);
    }

    /**
     * Returns null unless IAMUtil.isValidZid accepts the id. "5" gives "5_op_m.3" by default.
     */
    public static MemCacheKey getOrgPolicyMapKey(String ZOID) {
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_POLICY_MAP_SUFFIX;
    	return IAMUtil.isValidZid(ZOID) ? new MemCacheKey(ZOID+suffix.getSuffix(),suffix) : null;
    }


    /**
     * Delegates with no user type, so only the status segment can appear.
     */
    public static MemCacheKey getOrgUserListKey(long ZOID, int userStatus) {
    	return getOrgUserListKey(ZOID, userStatus, null);
    }

	/**
	 * A status of -1 drops the status segment, and a null type drops the type segment. By default
	 * (100, 2, null) gives "100_2_ul", and (100, -1, type) gives "100__<value>_ul", where the
	 * double underscore marks the type.
	 */
	public static MemCacheKey getOrgUserListKey(long ZOID, int userStatus, AccountsConstants.UserType userType) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_ZUID_LIST_SUFFIX;
		String s = userStatus != -1 ? "_" + userStatus : "";
		s += userType != null ? "__" + userType.getValue() : "";
		return ZOID == -1 ? null : new MemCacheKey(ZOID + s + suffix.getSuffix(), suffix);
	}

    /**
     * Passes -1 for type, so the key has no type segment.
     */
    public static MemCacheKey getOrgGroupListKey(long ZOID)
    {
    	return getOrgGroupListKey(ZOID, -1);
    }

    /**
     * -1 for ZOID yields null. A type of -1 drops the type segment: (5, -1) gives "5_gl" and (5,
     * 3) gives "5_3_gl" by default.
     */
    public static MemCacheKey getOrgGroupListKey(long ZOID, int type)
    {
    	if(ZOID == -1)
    	{
    		return null;
    	}
    	MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_ZGID_LIST_SUFFIX;
    	String s = type != -1 ? "_" + type : "";
    	return new MemCacheKey(ZOID+s+suffix.getSuffix(),suffix);
    }

	/**
	 * The char '_' joins like "_" because the left operand is a String. ("10", "7") gives
	 * "10_7_desig_id" by default.
	 */
	public static MemCacheKey getDesignationKey(String zaid, String designationId) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DESIGNATION_ID_SUFFIX;
		return new MemCacheKey(zaid + '_' + designationId + suffix.getSuffix(), suffix);
	}

	/**
	 * zoid "10" gives "10_desig_cnt" by default.
	 */
	public static MemCacheKey getDesignationsCountKey(String zoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DESIGNATION_COUNT_SUFFIX;
		return new MemCacheKey(zoid + suffix.getSuffix(), suffix);
	}

	/**
	 * zaid "10" gives "10_desig_list" by default.
	 */
	public static MemCacheKey getDesignationListKey(String zaid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DESIGNATION_LIST_SUFFIX;
		return new MemCacheKey(zaid + suffix.getSuffix(), suffix);
	}

	/**
	 * The name is used as given, so names that differ only in case give separate keys, for example
	 * "10_Lead_desig_name".
	 */
	public static MemCacheKey getDesignationNameKey(String zaid, String designationName) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DESIGNATION_NAME_SUFFIX;
		return new MemCacheKey(zaid + '_' + designationName + suffix.getSuffix(), suffix);
	}

	/**
	 * zuid "42" gives "42_usr_desig_name" by default.
	 */
	public static MemCacheKey getUserDesignationNameKey(String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_DESIGNATION_NAME_SUFFIX;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}



    /**
     * ("5", "x") gives "5_x_l" by default.
     */
    public static MemCacheKey getOrgLocationKey(String ZOID,String locationNameAPL)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_LOCATION_SUFFIX;
        return new MemCacheKey(ZOID+"_"+locationNameAPL+suffix.getSuffix(),suffix);
    }

    /**
     * ("5", "9") gives "5_9_lid" by default. This key sits apart from the name-based location key
     * because the suffix differs.
     */
    public static MemCacheKey getOrgLocationIDKey(String ZOID,String locationID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_LOCATION_ID_SUFFIX;
        return new MemCacheKey(ZOID+"_"+locationID+suffix.getSuffix(),suffix);
    }

    /**
     * No -1 guard. 5 gives "5_ll.1" by default.
     */
    public static MemCacheKey getOrgLocationListKey(long ZOID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_LOCATION_LIST_SUFFIX;
        return new MemCacheKey(ZOID+suffix.getSuffix(),suffix);
    }

    /**
     * "5" gives "5_llid.1" by default.
     */
    public static MemCacheKey getOrgLocationIDListKey(String ZOID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_LOCATION_ID_LIST_SUFFIX;
        return new MemCacheKey(ZOID+suffix.getSuffix(),suffix);
    }

    /**
     * A null domain gives null. A null zaid drops the prefix, so (null, "x.com") gives "x.com_d"
     * and ("10", "x.com") gives "10_x.com_d" by default.
     */
    public static MemCacheKey getOrgDomainKey(String zaid, String domainName)
    {
        if(domainName == null)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_DOMAIN_SUFFIX;
        return new MemCacheKey((zaid != null ? (zaid+"_") : "")+domainName+suffix.getSuffix(),suffix);
    }

    /**
     * -1 for ZOID yields null. An onDemand of 1 or -1 adds no segment, so (7, 1) gives "7_dl"
     * while (7, 0) gives "7_0_dl" by default.
     */
    public static MemCacheKey getOrgDomainListKey(long ZOID, int onDemand)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_DOMAIN_LIST_SUFFIX;
        if(ZOID == -1)
        {
            return null;
        }
        return new MemCacheKey(ZOID+(onDemand ==1 ||onDemand == -1 ? "" : ("_"+onDemand))+suffix.getSuffix(), suffix);	//No I18N
    }

    /**
     * Only the domain is null-checked. A null portalId appears as "null", as in "null_x.com_cd".
     */
    public static MemCacheKey getClientOrgDomainKey(String portalId,String domainName)
    {
        if(domainName == null)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CLIENT_ORG_DOMAIN_SUFFIX;
        return new MemCacheKey(portalId+"_"+domainName+suffix.getSuffix(),suffix);
    }

    /**
     * -1 yields null. 7 gives "7_cdl" by default.
     */
    public static MemCacheKey getClientOrgDomainListKey(long ZOID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CLIENT_ORG_DOMAIN_LIST_SUFFIX;
        if(ZOID == -1)
        {
            return null;
        }
        return new MemCacheKey(ZOID+suffix.getSuffix(), suffix);
    }

    /**
     * -1 yields null. Other values delegate through their decimal text.
     */
    public static MemCacheKey getGroupZGIDKey(long ZGID) {
        return ZGID == -1 ? null : getGroupZGIDKey(ZGID + "");
    }

    /**
     * The empty default suffix makes the key the group id itself, in the same form as the user and
     * org id keys.
     */
    public static MemCacheKey getGroupZGIDKey(String ZGID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_ZUID_SUFFIX;
        return new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }



    /**
     * -1 yields null. 3 gives "3_gmem" by default.
     */
    public static MemCacheKey getGroupMemberZUIDsKey(long ZGID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_MEMBER_SUFFIX;
        return ZGID == -1 ? null : new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    /**
     * -1 yields null. 3 gives "3_direct_gmem" by default.
     */
    public static MemCacheKey getDirectGroupMemberZUIDsKey(long ZGID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DIRECT_GROUP_MEMBER_SUFFIX;
        return ZGID == -1 ? null : new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    /**
     * Returns null for text that IAMUtil.isValid rejects. ("3", 1, 2) gives "3_1_2_direct_gmeml"
     * by default.
     */
    public static MemCacheKey getDirectGroupMemberZUIDsListKey(String ZGID,int actualStatus,int actualRole){
        if(!IAMUtil.isValid(ZGID)) {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DIRECT_GROUP_MEMBER_LIST_SUFFIX;
        return new MemCacheKey(ZGID + "_" + actualStatus + "_" + actualRole + suffix.getSuffix(), suffix);
    }

    /**
     * -1 yields null. 3 gives "3_grp_actual_owner" by default.
     */
    public static MemCacheKey getActualGroupOwnerKey(long ZGID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ACTUAL_GROUP_OWNER_SUFFIX;
        return ZGID == -1 ? null : new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    /**
     * Returns null if either id is -1. It shares GROUP_MEMBER_SUFFIX with getGroupMemberZUIDsKey,
     * and the extra "_ZUID" segment keeps the two apart: (3, 4) gives "3_4_gmem".
     */
    public static MemCacheKey getGroupMemberKey(long ZGID , long ZUID){
        if(ZGID == -1 || ZUID == -1){
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_MEMBER_SUFFIX;
        return  new MemCacheKey(ZGID + "_" + ZUID + suffix.getSuffix(), suffix);
    }

    /**
     * No guards. ("3", "4") gives "3_4_direct_gmem_obj" by default.
     */
    public static MemCacheKey getDirectGroupMemberKey(String ZGID , String ZUID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DIRECT_GROUP_MEMBER_OBJECT_SUFFIX;
        return  new MemCacheKey(ZGID + "_" + ZUID + suffix.getSuffix(), suffix);
    }

    /**
     * -1 yields null. 3 gives "3_imem" by default. The entry is normalized.
     */
    public static MemCacheKey getGroupInvitedMemberIDsKey(long ZGID) {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_INVITE_MEMBER_SUFFIX;
        return ZGID == -1 ? null : new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getGroupInvitedMemberKey(long ZGID, String zuidOrEmailId) {
        if(ZGID == -1 || zuidOrEmailId == null) {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_INVITE_MEMBER_SUFFIX;
        return  new MemCacheKey(ZGID + "_" + zuidOrEmailId + suffix.getSuffix(), suffix);
    }

    /**
     * -1 yields null. 3 gives "3_imem_email" by default.
     */
    public static MemCacheKey getGroupInvitedMemberEmailsKey(long ZGID) {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_INVITE_MEMBER_EMAIL_SUFFIX;
        return ZGID == -1 ? null : new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    /**
     * No -1 guard. 3 gives "3_subgrp" by default.
     */
    public static MemCacheKey getSubGroupZGIDsKey(long ZGID) {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SUB_GROUP_SUFFIX;
        return new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    /**
     * 3 gives "3_all_subgrps" by default. It is kept apart from the direct sub-group key by its
     * suffix.
     */
    public static MemCacheKey getAllSubGroupZGIDsKey(long ZGID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ALL_SUB_GROUP_SUFFIX;
        return  new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    /**
     * 3 gives "3_parentgrps" by default.
     */
    public static MemCacheKey getParentZGIDsKey(long ZGID) {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PARENT_GROUP_SUFFIX;
        return new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    /**
     * 3 gives "3_direct_parentgrp" by default.
     */
    public static MemCacheKey getDirectParentZGIDsKey(long ZGID) {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DIRECT_PARENT_GROUP_SUFFIX;
        return new MemCacheKey(ZGID + suffix.getSuffix(), suffix);
    }

    /**
     * -1 yields null. 42 gives "42_sg" by default.
     */
    public static MemCacheKey getUserSOIDGroupListKey(long ZUID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SOID_LIST_SUFFIX;
        return ZUID == -1 ? null : new MemCacheKey(ZUID+suffix.getSuffix(),suffix);
    }

    /**
     * A null digest gives null. "d" gives "d_c" by default.
     */
    public static MemCacheKey getCaptchaKey(String digest)
    {
        if(digest == null)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GENERAL_CAPTCHA_SUFFIX;
        return new MemCacheKey(digest + suffix.getSuffix(),suffix);
    }


    /**
     * ("42", "t") gives "42_t_sscount" by default.
     */
    public static MemCacheKey getUserSuccessSigninAuditKey(String ZUID, String time)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SUCCESSFUL_SIGNIN_KEY;
        return new MemCacheKey(ZUID+"_"+time+suffix.getSuffix(),suffix);
    }

    @SuppressWarnings("StringOperationCanBeSimplified")
    public static MemCacheKey getUserFailureSigninAuditKey(String usecase, String key)
    {
        // An underscore is added before the suffix, which starts with one, so ("u", "k") gives
        // "u_k__rw_ufc" by default.
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SIGNIN_FAILURE_KEY;
        return new MemCacheKey(usecase+"_"+key+"_"+suffix.getSuffix(),suffix);
    }

    /**
     * -1 yields null. 5 gives "5_pp" by default.
     */
    public static MemCacheKey getPasswordPolicyKey(long ZOID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PASSWORD_POLICY_SUFFIX;
        return ZOID == -1 ? null : new MemCacheKey(ZOID + suffix.getSuffix(), suffix);
    }

    public static MemCacheKey getPasswordPolicyKey(String zaid)
    {
        // for creating key with zaid
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PASSWORD_POLICY_SUFFIX;
        // Uses the same suffix and layout as the numeric overload, so the text "5" and the number
        // 5 name the same entry.
        return new MemCacheKey(zaid + suffix.getSuffix(), suffix);
    }

    /**
     * -1 yields null. 5 gives "5_oaip" by default.
     */
    public static MemCacheKey getOrgAllowedIPKey(long ZOID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_ALLOWED_IP_SUFFIX;
        return  ZOID == -1 ? null : new MemCacheKey(ZOID + suffix.getSuffix(), suffix);
    }

    /**
     * A null zuid gives null. "42" gives "42_uaip" by default.
     */
    public static MemCacheKey getAllowedIPKey(String zuid)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ALLOWED_IP_SUFFIX;
        return  zuid == null ? null : new MemCacheKey(zuid + suffix.getSuffix(), suffix);
    }

    /**
     * -1 yields null. 42 gives "42_up.1" by default.
     */
    public static MemCacheKey getUserPreferenceKey(long zuid)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PREFERENCE_SUFFIX;
        return zuid == -1 ? null : new MemCacheKey(zuid+suffix.getSuffix(), suffix);
    }

    /**
     * -1 yields null. USER keys include the variant, CLIENTPORTAL keys also put portalID in front,
     * and every other type uses only the id and type name. By default (9, "p", USER, v) gives
     * "9_user_<variant>_vper". photoVariant must be non-null for the first two branches, and type
     * must be non-null whenever ZID is not -1.
     */
    public static MemCacheKey getPhotoViewPermissionKey(long ZID,String portalID,  Type type, PhotoVariant photoVariant)
    {
        MemCacheKey mKey = null;
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PHOTO_VIEW_PERMISSION_SUFFIX;
        if(ZID == -1)
        {
            mKey = null;
        }else if( type ==Type.USER)
        {
            mKey = new MemCacheKey(ZID + "_" + type.name().toLowerCase()+"_"+ photoVariant.getType()+suffix.getSuffix(), suffix);
        }else if(type == Type.CLIENTPORTAL)
        {
            mKey = new MemCacheKey(portalID+"_"+ ZID + "_" + type.name().toLowerCase()+"_"+ photoVariant.getType()+suffix.getSuffix(), suffix);
        }
        else{
             mKey = new MemCacheKey(ZID + "_" + type.name().toLowerCase()+suffix.getSuffix(), suffix);
        }
        return mKey;
    }

    /**
     * Has no CLIENTPORTAL branch. That type falls to the last branch and gives
     * "9_clientportal_vper", with no variant or portal.
     */
    public static MemCacheKey getPhotoViewPermissionKey(long ZID, Type type, PhotoVariant photoVariant)
    {
        MemCacheKey mKey = null;
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PHOTO_VIEW_PERMISSION_SUFFIX;
        if(ZID == -1)
        {
            mKey = null;
        }else if( type ==Type.USER)
        {
            mKey = new MemCacheKey(ZID + "_" + type.name().toLowerCase()+"_"+ photoVariant.getType()+suffix.getSuffix(), suffix);
        }
        else{
            mKey = new MemCacheKey(ZID + "_" + type.name().toLowerCase()+suffix.getSuffix(), suffix);
        }
        return mKey;
    }

    /**
     * Returns null when zuid or key is null or orgType is -1. (1, "42", "k") gives "1_42_k_uspref"
     * by default.
     */
    public static MemCacheKey getUserServicePreferenceKey(int orgType, String zuid, String key)
    {
        if(zuid ==null || key ==null || orgType==-1)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SERVICE_PREFERENCE_SUFFIX;
        return  new MemCacheKey(orgType + "_" + zuid + "_" + key +suffix.getSuffix(),suffix);
    }

    /**
     * Returns null when either id is -1. (42, 7) gives "42_7_us" by default.
     */
    public static MemCacheKey getUserServiceKey(long ZUID,long serviceID)
    {
        if(ZUID ==-1 || serviceID==-1)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SERVICE_SUFFIX;
        return  new MemCacheKey(ZUID + "_" + serviceID +suffix.getSuffix(),suffix);
    }

    /**
     * -1 yields null. 42 gives "42_ig.2" by default.
     */
    public static MemCacheKey getUserInvitedGroupListKey(long ZUID){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_INVITED_ZGID_LIST_SUFFIX;
        return ZUID == -1 ? null : new MemCacheKey(ZUID+suffix.getSuffix(),suffix);
    }


    /**
     * Passes no suffix constant, so the key text is the whole key: ("9", USER, v, s) gives
     * "9_user_<variant>_<fileSizeType>". Non-user types leave out the variant, which may then be
     * null.
     */
    public static MemCacheKey getPhotoKey(String zid, Type type , PhotoVariant photoVariant, PhotoUtil.Size photoSize)
    {
        if(zid == null)
        {
            return null;
        }
        if(type == Type.USER) {
            return new MemCacheKey(zid + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + "_" + photoSize.fileSizeType);
        }else{
            return new MemCacheKey(zid + "_" + type.name().toLowerCase()+"_"+photoSize.fileSizeType);
        }
    }

    /**
     * Like the four-argument form but with a CLIENTPORTAL branch that puts portalId in front and
     * includes the variant. Types other than USER and CLIENTPORTAL give the same text as the
     * shorter overload.
     */
    public static MemCacheKey getPhotoKey( String zid, String portalId, Type type , PhotoVariant photoVariant, PhotoUtil.Size photoSize)
    {
        MemCacheKey mKey=null;
        if(zid == null)
        {
            return mKey;
        }
        if(type == Type.USER) {
            mKey = new MemCacheKey(zid + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + "_" + photoSize.fileSizeType);
        }else if(type == Type.CLIENTPORTAL){ //Key includes portalId
            mKey = new MemCacheKey(portalId + "_" + zid + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + "_" + photoSize.fileSizeType);
        }
        else{
            mKey = new MemCacheKey(zid + "_" + type.name().toLowerCase()+"_"+photoSize.fileSizeType);                 //No I18N
        }
        return mKey;
    }

    /**
     * An underscore is added before a suffix that already starts with one: "42" gives
     * "42__u_totp_lmt" by default.
     */
    public static MemCacheKey getTOTPLastModifiedTimeKey(String zuid)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_TOTP_LAST_MODIFIED_TIME;
        return new MemCacheKey(zuid +"_"+ suffix.getSuffix(),suffix);
    }

    /**
     * A null id gives null. USER keys include the variant: ("9", USER, v) gives
     * "9_user_<variant>_plm" by default.
     */
    public static MemCacheKey getPhotoKeyForLastModifiedTime(String id, Type type, PhotoVariant photoVariant)
    {
        if(id == null)
        {
            return null;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PHOTO_LAST_MODIFIED_TIME_SUFFIX;
        if(type == Type.USER) {
            return new MemCacheKey(id + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + suffix.getSuffix(), suffix);
        }else{
            return new MemCacheKey(id + "_" + type.name().toLowerCase() + suffix.getSuffix(), suffix);
        }
    }

    /**
     * Adds a CLIENTPORTAL branch with portalId in front. The other branches match the
     * three-argument overload.
     */
    public static MemCacheKey getPhotoKeyForLastModifiedTime( String id, String portalId, Type type, PhotoVariant photoVariant)
    {
        MemCacheKey mKey=null;
        if(id == null)
        {
            return mKey;
        }
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.PHOTO_LAST_MODIFIED_TIME_SUFFIX;
        if(type == Type.USER) {
            mKey = new MemCacheKey(id + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + suffix.getSuffix(), suffix);
        }else if(type == Type.CLIENTPORTAL){
            mKey = new MemCacheKey(portalId+"_"+ id + "_" + type.name().toLowerCase() + "_" + photoVariant.getType() + suffix.getSuffix(), suffix);
        }
        else{
            mKey = new MemCacheKey( id + "_" + type.name().toLowerCase() + suffix.getSuffix(), suffix);
        }
        return mKey;
    }

    /**
     * -1 yields null. The boolean becomes 1 or 0, and the default suffix has no leading
     * underscore, so (42, true) gives "42_1isc.5".
     */
    public static MemCacheKey getISCTicketZUIDKey(long zuid, boolean isZuid)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISC_SUFFIX;
        return zuid == -1 ? null : new MemCacheKey("" + zuid+"_"+ (isZuid ? 1 : 0) +suffix.getSuffix(), suffix);
    }

    /**
     * Has no id part, so one key per process-wide suffix: "etr_alldomains" by default.
     */
    public static MemCacheKey getAllEnterpriseDomainsKey()
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ENTERPRISE_ALL_DOMAINS_KEY;
        return new MemCacheKey(suffix.getSuffix(), suffix);
    }

    /**
     * The builder adds the underscore because this default lacks one: "x.com" gives
     * "x.com_etrdomain".
     */
    public static MemCacheKey getEnterpriseDomainKey(String primaryDomain)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ENTERPRISE_DOMAIN_SUFFFIX;
        return new MemCacheKey(primaryDomain +"_"+ suffix.getSuffix(),suffix);
    }

    /**
     * "k" gives "k_etrapikey" by default.
     */
    public static MemCacheKey getEnterpriseApiKey(String apiKey)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ENTERPRISE_APIKEY_SUFFFIX;
        return new MemCacheKey(apiKey +"_"+ suffix.getSuffix(),suffix);
    }

    /**
     * "s" gives "s__session" by default, with two underscores.
     */
    public static MemCacheKey getSessionKey(String key)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SESSION_VARIABLE_SUFFIX;
        return new MemCacheKey(key +"_"+ suffix.getSuffix(),suffix);
    }

    /**
     * "42" gives "42__zaid_zuid" by default.
     */
    public static MemCacheKey getZAIDZUIDKey(String zUID)
    {
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ZAID_ZUID_SUFFIX;
        return new MemCacheKey(zUID+"_"+ suffix.getSuffix(),suffix);
    }

    /**
     * Converts to text and delegates, so validation happens in the String overload.
     */
    public static MemCacheKey getUsedUserAccountsListKey(long zuid)
    {
        return getUsedUserAccountsListKey(String.valueOf(zuid));
    }

    /**
     * Returns null unless IAMUtil.isValidZid accepts the id. "42" gives "42_u_apps_l.2" by
     * default.
     */
    public static MemCacheKey getUsedUserAccountsListKey(String zuid)
    {
        if(IAMUtil.isValidZid(zuid)) {
            MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USED_ACCOUNTS_LIST_SUFFIX;
            return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
        }
        return null;
    }

    /**
     * Delegates through the decimal text of zuid.
     */
    public static MemCacheKey getUsedUserAccountKey(long zuid, int serviceId)
    {
        return getUsedUserAccountKey(String.valueOf(zuid), serviceId);
    }


    /**
     * Returns null unless the id is valid. ("42", 7) gives "42_7_u_apps.2" by default.
     */
    public static MemCacheKey getUsedUserAccountKey(String zuid , int serviceId){
        if(IAMUtil.isValidZid(zuid)) {
            MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USED_ACCOUNT_SUFFIX;
            return new MemCacheKey(zuid + "_" + serviceId + suffix.getSuffix(), suffix);
        }
        return null;
    }

    /**
     * 5 gives "5_zsoid_ot" by default.
     */
    public static MemCacheKey getZSOIDOrgTypeKey(long zsoid){
        MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ZSOID_ORGTYPE_SUFFIX;
        return new MemCacheKey(zsoid + suffix.getSuffix(), suffix);
    }

//No I18N

	public static MemCacheKey getServiceOrgByZAIDKey(int environment, long zaid) {
		// Environment comes first: (1, 10) gives "1_10_sorgbyzaid" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_BY_ZAID_SUFFIX;
		return new MemCacheKey(environment + "_" + zaid + suffix.getSuffix(), suffix);
	}
	
	/**
	 * (1, 5) gives "1_5_sorg" by default.
	 */
	public static MemCacheKey getServiceOrgKey(int environment, long zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + suffix.getSuffix(), suffix);
	}

	/**
	 * Same suffix and layout as getServiceOrgKey, so (1, "5") here and (1, 5) there name one
	 * entry.
	 */
	public static MemCacheKey getAppServiceKey(int environment, String zid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	/**
	 * Same layout and suffix as getServiceOrgMemberKey(int, String, String), so the two builders
	 * produce identical keys for identical arguments.
	 */
	public static MemCacheKey getAppServiceMemberKey(int environment, String zid, String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + "_" + zuid + suffix.getSuffix(), suffix);
	}
		
	/**
	 * No environment segment. "42" gives "42_u_minfo_l" by default.
	 */
	public static MemCacheKey getAppServiceForZuidKey(String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_MEMBERSHIP_SUFFIX;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}

	/**
	 * Same suffix and layout as getAllServiceOrgsListKey(int, long), so (1, "42") here matches (1,
	 * 42) there. The entry has the delete-command flag set.
	 */
	public static MemCacheKey getAllAppServiceForUserListKey(int environment, String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_ALL_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zuid + suffix.getSuffix(), suffix);
	}
	
	/**
	 * (1, "5") gives "1_5_aapref" by default.
	 */
	public static MemCacheKey getAppServicePreferenceKey(int environment, String zid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_PREFERENCE_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	/**
	 * (1, "5") gives "1_5_aafins" by default.
	 */
	public static MemCacheKey getAppServiceFinancialSettingsKey(int environment, String zid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_FINANCIAL_SETTINGS_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	/**
	 * (1, "5") gives "1_5_mem_zuids" by default.
	 */
	public static MemCacheKey getAppServiceMembersHashKey(int environment, String zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.MEMBER_ZUIDS_MAP_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + suffix.getSuffix(), suffix);
	}
	
	/**
	 * Returns the queries whose cached results together answer memberQuery. A null query becomes
	 * the single query (-1, "-1", 1), with arguments in the order status, zarid, type as used
	 * below. A non-zero type is returned unchanged in a one-element array.
	 */
	public static AppServiceMemberQuery[] deriveMemberQueriesForCache(AppServiceMemberQuery memberQuery) {
		if(memberQuery == null) {
			return new AppServiceMemberQuery[] {  new AppServiceMemberQuery(-1, "-1", 1) };
		}
		// A user type of 0 is split into separate queries for types 1 and 2
		if(memberQuery.getUserType() != 0) {
			return new AppServiceMemberQuery[] { memberQuery };
		}
		
		int memberStatus = memberQuery.getMemberStatus();
		String zaRid = memberQuery.getZarid();
		AppServiceMemberQuery[] AppServiceMemberQueryArray = new AppServiceMemberQuery[2];
		// Both queries keep the caller's status and zarid and differ only in type, so each maps to
		// its own cache entry.
		AppServiceMemberQueryArray[0] = new AppServiceMemberQuery(memberStatus, zaRid, 1);
		AppServiceMemberQueryArray[1] = new AppServiceMemberQuery(memberStatus, zaRid, 2);
		return AppServiceMemberQueryArray;
	}

	/**
	 * Returns a key even though the other guarded builders return null for ids IAMUtil.isValidZid
	 * rejects; this one returns null in that case. (1, "5") gives "1_5_invi_zids" by default.
	 */
	public static MemCacheKey getAppServiceInvitationHashKey(int environment, String zid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.INVITATION_ZIDS_MAP_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppServiceInvitationKey(int environment, String zid, String emailId) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_INVIATATION_SUFFIX;
		return new MemCacheKey(zid + "_" + emailId + "_" + environment + suffix.getSuffix(), suffix);
	}
	
	/**
	 * The underscore before the suffix doubles up: (1, "5", 2) gives "1_5_2__cons_zids" by
	 * default.
	 */
	public static MemCacheKey getAppServiceConsumerListKey(int environment, String zid, int type) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_CONSUMER_ZIDS_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + "_" + type + "_" + suffix.getSuffix(), suffix);//No I18N
	}

	/**
	 * A valid zaid switches to DOMAIN_LIST_SUFFIX keyed by zaid alone, ignoring environment and
	 * zid. Otherwise (1, "5", null) gives "1_5_app_dl" by default.
	 */
	public static MemCacheKey getAppServiceDomainListKey(int environment, String zid, String zaid) {
		if(IAMUtil.isValid(zaid)) {
			MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DOMAIN_LIST_SUFFIX;
			return new MemCacheKey(zaid + suffix.getSuffix(), suffix);
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_DOMAIN_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	/**
	 * Same switch as the list key: a valid zaid gives "10_x.com_ad", otherwise (1, "5", null,
	 * "x.com") gives "1_5_x.com_app_d" by default.
	 */
	public static MemCacheKey getAppServiceDomainKey(int environment, String zid, String zaid, String domainName) {
		if(IAMUtil.isValid(zaid)) {
			MemCacheSuffixConstants suffix = MemCacheSuffixConstants.DOMAIN_SUFFIX;
			return new MemCacheKey(zaid + "_" + domainName + suffix.getSuffix(), suffix);
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_DOMAIN_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + "_" + domainName + suffix.getSuffix(), suffix);
	}
	
	/**
	 * (1, 5) gives "1_5_all_sorl" by default. The entry has the delete-command flag set.
	 */
	public static MemCacheKey getAllServiceOrgsListKey(int environment, long zid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_ALL_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}

	/**
	 * Private. The public overload below passes -1 for userRole, so by default (1, 5, 3) there
	 * gives "1_5_-1_3_u_sorgl".
	 */
	private static MemCacheKey getAllServiceOrgsListKey(int environment, long zid, int userRole, int flag) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ALL_SERVICEORG_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + "_" + userRole + "_" + flag + suffix.getSuffix(), suffix);
	}
	
	/**
	 * The argument named role becomes the flag segment, while userRole is fixed at -1.
	 */
	public static MemCacheKey getAllServiceOrgsListKey(int environment, long zid, int role) {
		return getAllServiceOrgsListKey(environment, zid, -1, role);
	}
	
	@Deprecated
	public static MemCacheKey getServiceOrgMemberKey(int environment, long zsoid, long zuid) {
		// Converts both numbers to text and uses the String form, so the old and new overloads
		// share keys.
		return getServiceOrgMemberKey(environment, String.valueOf(zsoid), String.valueOf(zuid));
	}
	
	@Deprecated
	public static MemCacheKey getServiceOrgMemberKey(int environment, String zsoid, long zuid) {
		// String.valueOf on a String returns the same text, so only zuid is converted.
		return getServiceOrgMemberKey(environment, String.valueOf(zsoid), String.valueOf(zuid));
	}

	/**
	 * (1, "5", "42") gives "1_5_42_sorgmem" by default.
	 */
	public static MemCacheKey getServiceOrgMemberKey(int environment, String zsoid, String zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" + zuid + suffix.getSuffix(), suffix);
	}

	/**
	 * (1, "5", 42) gives "1_5_42_orgcustom" by default.
	 */
	public static MemCacheKey getOrgCustomRolesKey(int environment, String zsoid, long zuid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_CUSTOM_ROLES_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" + zuid + suffix.getSuffix(), suffix);
	}

	/**
	 * (1, "x.com") gives "1_x.com_sorgd" by default. Domains differing in case give separate keys.
	 */
	public static MemCacheKey getServiceOrgDomainKey(int environment, String domain) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_DOMAIN_SUFFIX;
		return new MemCacheKey(environment + "_" + domain + suffix.getSuffix(), suffix);
	}

	/**
	 * Passes -1, so no verification-status segment is added.
	 */
	public static MemCacheKey getServiceOrgDomainListKey(int environment, long zsoid) {
		return getServiceOrgDomainListKey(environment, zsoid, -1);
	}
	/**
	 * -1 leaves out the status: (1, 5, -1) gives "1_5_sorgdl" and (1, 5, 2) gives "1_5_2_sorgdl"
	 * by default.
	 */
	public static MemCacheKey getServiceOrgDomainListKey(int environment, long zsoid, int domainVerificationStatus) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_DOMAIN_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + (domainVerificationStatus == -1 ? "" : ("_" + domainVerificationStatus)/*No I18N*/) + suffix.getSuffix(), suffix);
	}

	/**
	 * Delegates through the decimal text of zsoid.
	 */
	public static MemCacheKey getServiceOrgProperties(int environment, long zsoid) {
		return getServiceOrgProperties(environment, String.valueOf(zsoid));
	}
	
	/**
	 * The added underscore doubles with the suffix's own: (1, "5") gives "1_5__sorgprops" by
	 * default.
	 */
	public static MemCacheKey getServiceOrgProperties(int environment, String zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_PROPS_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" +suffix.getSuffix(), suffix);
	}

	/**
	 * (1, 5) gives "1_5__sorgzaidl" by default.
	 */
	public static MemCacheKey getServiceOrgZAIDListKey(int environment, long zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_ZAID_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" + suffix.getSuffix(), suffix);
	}
	
	/**
	 * The role number is passed on as the zarid text, so a role of 3 and a zarid of "3" build the
	 * same key.
	 */
	public static MemCacheKey getServiceOrgMemberListKey(int environment, String zsoid, int status, int role) {
		return getServiceOrgMemberListKey(environment, zsoid, status, String.valueOf(role));
	}

	/**
	 * A status of -1 is left out: (1, "5", -1, "3") gives "1_5_3__sorgmeml" and (1, "5", 2, "3")
	 * gives "1_5_2_3__sorgmeml" by default.
	 */
	private static MemCacheKey getServiceOrgMemberListKey(int environment, String zsoid, int status, String zarid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_LIST_SUFFIX;
		String statusSuffix = status != -1 ? "_" + status : ""; 
		return new MemCacheKey(environment + "_" + zsoid + statusSuffix + "_" + zarid + "_" + suffix.getSuffix(), suffix);
	}

	/**
	 * Passes -1 so no service segment is added.
	 */
	public static MemCacheKey getServiceOrgMemberListKey(int environment, long zsoid, String zarid, int userType) {
		return getServiceOrgMemberListKey(environment, zsoid, zarid, -1, userType);
	}

	/**
	 * A serviceZuid of -1 is left out, and the user type always appears. By default (1, 5, "r",
	 * -1, 2) gives "1_5_r_2__sorgmeml".
	 */
	public static MemCacheKey getServiceOrgMemberListKey(int environment, long zsoid, String zarid, int serviceZuid, int userType) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_LIST_SUFFIX;
		String statusSuffix = serviceZuid != -1 ? "_" + serviceZuid : ""; 
		return new MemCacheKey(environment + "_" + zsoid + statusSuffix + "_" + zarid + "_" + userType + "_" + suffix.getSuffix(), suffix);
	}
	
	/**
	 * (1, 5) gives "1_5__sorgmemcnt" by default.
	 */
	public static MemCacheKey getServiceOrgMembersCountKey(int environment, long zsoid) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_COUNT_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" + suffix.getSuffix(), suffix);
	}

	@Deprecated
	public static MemCacheKey getServiceOrgMembersCountKey(int environment, long zsoid, int status) {
		// Passes a null zarid, so only the status segment is added.
		return getServiceOrgMembersCountKey(environment, zsoid, status, null);
	}

	@Deprecated
	public static MemCacheKey getServiceOrgMembersCountKey(int environment, long zsoid, int status, String zarid) {
		// A zarid that IAMUtil.isValid rejects adds nothing: (1, 5, 2, null) gives
		// "1_5_2__sorgmemcnt" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_MEMBER_COUNT_SUFFIX;
		String zaridString = IAMUtil.isValid(zarid) ? "_" + zarid : "";
		return new MemCacheKey(environment + "_" + zsoid + "_" + status + zaridString + "_" + suffix.getSuffix(), suffix);
	}

	@Deprecated
	public static MemCacheKey getMembersCountHashKey(int environment, String zsoid) {
		// (1, "5") gives "1_5_mem_cnt" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.MEMBER_COUNT_MAP_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppServiceMembersCountHashKey(int environment, String zsoid) {
		// (1, "5") gives "1_5_members_cnt" by default, kept apart from the deprecated hash by its
		// suffix.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.MEMBERS_COUNT_MAP_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgAccountNamesKey(int environment, long zsoid, int serviceZuid) {
		// (1, 5, 9) gives "1_5_9_sorg_syspropl" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_ACCOUNTNAME_LIST_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + "_" + serviceZuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgListByAccountName(int environment, int serviceZuid, String accountName) {
		// (1, 9, "n") gives "1_9_n_sorgl_sysprop" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_LIST_BY_SYSTEM_PROPS_SUFFIX;
		return new MemCacheKey(environment + "_" + serviceZuid + "_" + accountName + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getInvitedAppOrgListKey(int environment, String emailId, int serviceId) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.INVITED_APPORG_LIST_SUFFIX;
		String status = (serviceId != -1 ? "_" + serviceId : "");
		return new MemCacheKey(environment + "_" + emailId + status + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppOrgInvitationDetailsKey(int environment, String zid, String invitedMailId) {
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPORG_INVIATATION_DETAILS_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + "_" + invitedMailId + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getMemCacheConstantsKey() {
		// Uses the one-argument MemCacheKey constructor with the same literal as
		// MEMCACHE_CONSTANTS_KEY, so no suffix entry travels with this key.
		return new MemCacheKey("memcache_constants");
	}

	public static MemCacheKey getServiceByNameKey(String serviceName) {
		// "svc" gives "svc_servicename" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICE_NAME_SUFFIX;
		return new MemCacheKey(serviceName + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getServiceByIdKey(int rowId) {
		// 7 gives "7_serviceid" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICE_ID_SUFFIX;
		return new MemCacheKey(rowId + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAllServicesByOrderKey() {
		// No id part, so there is a single key: "_allserviceorder" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICE_ALL_ORDER_SUFFIX;
		return new MemCacheKey(suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getSystemConfigurationKey() {
		// Suffix only: "_sysconf" by default. The by-name variant below prefixes a service name to
		// the same suffix.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SYSTEM_CONFIG_SUFFIX;
		return new MemCacheKey(suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getSystemConfigurationByServiceName(String sName) {
		// "svc" gives "svc_sysconf" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SYSTEM_CONFIG_SUFFIX;
		return new MemCacheKey(sName + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getMemCacheIPConfiguration(String sName, String dataCenterName) {
		// The data-centre name goes first: ("svc", "dc1") gives "dc1_svc_mip" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.MEMCACHE_IP_SUFFIX;
		return new MemCacheKey(dataCenterName + "_" + sName + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getRedisIPConfiguration(String sName, String dataCenterName) {
		// Same layout as the memcache IP key with its own suffix: "dc1_svc_rip" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.REDIS_IP_SUFFIX;
		return new MemCacheKey(dataCenterName + "_" + sName + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getDefaultAppServiceKey(int environment, String zuid, int context) {
		// Same suffix and layout as getDefaultServiceOrgKey, so (1, "42", 0) here equals (1, 42,
		// 0) there.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_DEFAULT_SUFFIX;
		return new MemCacheKey(environment + "_" + zuid+ "_"+context + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getDefaultServiceOrgKey(int environment, long zuid, int context) {
		// (1, 42, 0) gives "1_42_0_sorgdef" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_DEFAULT_SUFFIX;
		return new MemCacheKey(environment + "_" + zuid+"_"+context + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getUserServiceOrgsRoleBased(long zuid, int role) {
		// (42, 3) gives "42_3_u_sorgs.1" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SERVICEORGS;
		return new MemCacheKey(zuid + "_" + role + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getZSOIDZAIDKey(int environment, long zsoid) {
		// (1, 5) gives "1_5_zsoid_zaid" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ZSOID_ZAID_SUFFIX;
		return new MemCacheKey(environment + "_" + zsoid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserAddressKey(long zuid) {
		// 42 gives "42_uaddr" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ADDRESS_SUFFIX;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserWorkAddressKey(long zuid) {
		// Uses USER_WORK_ADDRESS_SUFFIX, while the String overload below uses the V2 entry, so 42
		// here gives "42_uwaddr" and "42" there gives "42_uwaddr.1".
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_WORK_ADDRESS_SUFFIX;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserWorkAddressKey(String zuid) {
		// Picks the V2 suffix, "_uwaddr.1" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_WORK_ADDRESS_SUFFIX_V2;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserLocationKey(String zuid) {
		// "42" gives "42_uloc" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_LOCATION_SUFFIX;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserPasswordModifiedKey(String zuid) {
		// "42" gives "42_upmt" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PASSWORD_MODIFIED_TIME;
		return new MemCacheKey(zuid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getOrgUsersCountKey(long rowId, int status) {
		// Delegates through the decimal text, so validation happens in the String overload.
		return getOrgUsersCountKey(String.valueOf(rowId), status);
	}
	
	public static MemCacheKey getOrgUsersCountKey(String rowId, int status) {
		// Returns null unless IAMUtil.isValidZid accepts the id. ("5", 1) gives "5_1_oucnt" by
		// default.
		if (!IAMUtil.isValidZid(rowId)) {
			return null;
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_USERS_COUNT_SUFFIX;
		return new MemCacheKey(rowId + "_" + status + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getInvitedUsersCountHashKey(int environment, String zid) {
		// Returns null unless the id is valid. (1, "5") gives "1_5_iucnt" by default.
		if (!IAMUtil.isValidZid(zid)) {
			return null;
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.INVI_USERS_COUNT_MAP_SUFFIX;
		return new MemCacheKey(environment + "_" + zid + suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getOrgGroupsCountKey(long rowId) {
		// Passes -1 so no type segment is added.
		return getOrgGroupsCountKey(rowId, -1);
	}


	/**
	 * @param ZOID org id; -1 yields no key
	 * @param type group type; -1 leaves the type out of the key
	 * @return
	 */
	public static MemCacheKey getOrgGroupsCountKey(long ZOID, int type) {
		// 5 with type -1 gives "5_ogcnt", and with type 2 gives "5_2_ogcnt", by default.
		if(ZOID == -1){
			return null;
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_GROUPS_COUNT_SUFFIX;
		String s = ((type != -1) ? ("_" + type) : "");
		return new MemCacheKey(ZOID+s+suffix.getSuffix(), suffix);

	}
	public static MemCacheKey getOrgMergeRequestDataKey(long jobId)
	{
		// 7 gives "7_org_merge_data" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_MEREGE_REQUEST_DATA;
		return new MemCacheKey(jobId+suffix.getSuffix(), suffix);

	}
	
		public static MemCacheKey getUserLiteKey(String zuid)
		{
			// "42" gives "42_ulite" by default.
			MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USERLITE_KEY_SUFFIX;
			return new MemCacheKey(zuid+suffix.getSuffix(), suffix);

		}
	public static MemCacheKey getUserGroupsCountKey(long zuid)
	{
		// 42 gives "42_ugcnt" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_GROUPS_COUNT_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
		
	}
	
	public static MemCacheKey getUserOrgGroupZGIDsListKey(long zuid)
	{
		// 42 gives "42_uog_zl" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ORG_GROUPS_ZGIDS_LIST_KEY_SUFFIX;
		return new MemCacheKey( zuid+suffix.getSuffix(), suffix);
		
	}
	
	public static MemCacheKey getUserDirectGroupZGIDsListKey(String zuid)
	{
		// "42" gives "42_udg_zl" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_DIRECT_GROUPS_ZGIDS_LIST_KEY_SUFFIX;
		return new MemCacheKey( zuid+suffix.getSuffix(), suffix);
		
	}

	public static MemCacheKey getUserPersonalGroupZGIDsListKey(long zuid)
	{
		// 42 gives "42_upg_zl" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PERSONAL_GROUPS_ZGIDS_LIST_KEY_SUFFIX;
		return new MemCacheKey( zuid+suffix.getSuffix(), suffix);
		
	}

	public static MemCacheKey getGroupMembersCountKey(long zgid)
	{
		// 3 gives "3_gmcnt" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_MEMBERS_COUNT_SUFFIX;
		return new MemCacheKey( zgid+suffix.getSuffix(), suffix);
		
	}

	public static MemCacheKey getSubGroupCountKey(long zgid)
	{
		// 3 gives "3_subgrpcnt" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SUB_GROUP_COUNT_SUFFIX;
		return new MemCacheKey( zgid+suffix.getSuffix(), suffix);
		
	}
	
	
	public static MemCacheKey getAuthDomainIPListKey(String zoid, String domainName)
	{
		// ("5", "d") gives "5_d_authd_ipl.1" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_IP_LIST_SUFFIX;
		return new MemCacheKey(zoid+"_"+domainName+suffix.getSuffix(), suffix);

	}
	
	
	public static MemCacheKey getAuthDomainUsersKey(long ZAID, String domainName){
		// (10, "d") gives "10_d_authd_ul" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_USERS_SUFFIX;
		return new MemCacheKey(ZAID+"_"+domainName+suffix.getSuffix(), suffix);

	}
	

	public static MemCacheKey getAuthDomainPolicyKey(long ZAID, String domainName){
		// (10, "d") gives "10_d_authd_p" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_POLICY_SUFFIX;
		return new MemCacheKey(ZAID+"_"+domainName+suffix.getSuffix(), suffix);

	}
	

	public static MemCacheKey getAuthDomainMFAPolicyKey(String ZAID, String domainName){
		// ("10", "d") gives "10_d_authd_mfa_p" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_MFA_POLICY_SUFFIX;
		return new MemCacheKey(ZAID+"_"+domainName+suffix.getSuffix(), suffix);

	}
	

	public static MemCacheKey getAuthDomainPwdPolicyKey(String ZAID, String domainName){
		// ("10", "d") gives "10_d_authd_pwd_p" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_PWD_POLICY_SUFFIX;
		return new MemCacheKey(ZAID+"_"+domainName+suffix.getSuffix(), suffix);

	}

	public static MemCacheKey getAuthDomainPwdPolicyVOKey(String ZAID, String domainName){
		// Same arguments as the policy key but with the VO suffix, giving "10_d_authd_pwd_p_vo" by
		// default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_PWD_POLICY_VO_SUFFIX;
		return new MemCacheKey(ZAID+"_"+domainName+suffix.getSuffix(), suffix);

	}

	public static MemCacheKey getAuthDomainPwdPoliciesVOKey(String ZAID){
		// No domain segment: "10" gives "10_authd_pwd_ps_vo" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_PWD_POLICIES_VO_SUFFIX;
		return new MemCacheKey(ZAID+suffix.getSuffix(), suffix);

	}

	public static MemCacheKey getAuthDomainClientWhiteListedKey(String ZAID, String domainName, String clientZid){
		// ("10", "d", "c") gives "10_d_c_authd_wl" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AUTHDOMAIN_CLIENT_WHITELISTED;
		return new MemCacheKey(ZAID+"_"+domainName+"_"+clientZid+suffix.getSuffix(), suffix);

	}
	
	/** 
	* @param zuid
	* @return Key for trusted domains with given user 
	*/
	public static MemCacheKey getTrustedDomainsKey(long zuid)
	{
		// 42 gives "42_td" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.TRUSTED_DOMAINS_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	/** 
	* @param iscTicket
	* @return Key the last accessed time of iscTicket
	*/
	public static MemCacheKey getISCTicketLastAccessedTimeKey(String iscTicket)
	{
		// "t" gives "t_iscusage_time" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_USAGE_TIME_SUFFIX;
		return new MemCacheKey(iscTicket+suffix.getSuffix(), suffix);
	}
	
	/** 
	* @param ZUID
	* @return Key the user password set time
	*/
	public static MemCacheKey getUserPasswordSetTimeKey(long ZUID)
	{
		// 42 gives "42_zuid_pass_time" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ZUID_PASSWORD_SETTIME_SUFFIX;
		return new MemCacheKey(ZUID+suffix.getSuffix(), suffix);
	}
	
	/** 
	* @param keyLabel secret key label 
	* @return key of crypto secrets 
	*/
	public static MemCacheKey getCryptoSecretKey(String keyLabel)
	{
		// "k" gives "k_crypto" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.CRYPTO_SECRET_SUFFIX;
		return new MemCacheKey(keyLabel+suffix.getSuffix(), suffix);
	}
	
	/** 
	* @param oauthAppGroupID 
	* @param keyType 
	* @return key of agents publickey and privatekey 
	*/
	public static MemCacheKey getAgentKeyPairKey(String oauthAppGroupID, int keyType)
	{
		// ("g", 1) gives "g_1_akp" by default, so each key type gets its own entry.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.AGENT_KEY_PAIR_SUFFIX;
		return new MemCacheKey(oauthAppGroupID+"_"+keyType+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getOrgLogoExistKey(long zoid) {
		// Delegates through the decimal text, so validation happens in the String overload.
		return getOrgLogoExistKey(String.valueOf(zoid));
	}
	/**
	 * @param zoid
	 * @return null if zoid is not a valid zid
	 */
	public static MemCacheKey getOrgLogoExistKey(String zoid)
	{
		// A valid "5" gives "5_o_lo" by default.
		if(!IAMUtil.isValidZid(zoid)){
			return null;
		}
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_LOGO_EXIST_SUFFIX;
		return new MemCacheKey(zoid+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getOrgLogoKey(String zaid)
	{
		// An underscore is added before the suffix's own: "10" gives "10__account_logo" by
		// default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ACCOUNT_LOGO_SUFFIX;
		return new MemCacheKey(zaid + "_" + suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppAccountFinancialSettingsKey(long zaaid)
	{
		// 8 gives "8_aafins" by default. It shares its suffix with
		// getAppServiceFinancialSettingsKey, whose keys have an extra environment segment.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_FINANCIAL_SETTINGS_SUFFIX;
		return new MemCacheKey(zaaid+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppAccountPreferenceKey(long zaaid) {
		// 8 gives "8_aapref" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_PREFERENCE_SUFFIX;
		return new MemCacheKey(zaaid+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppAccountConfigKey(long zaaid, String serviceName, String configName) {
		// (8, "svc", "c") gives "8_svc_c_aaconf" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_CONFIGURATION_SUFFIX;
		return new MemCacheKey(zaaid+"_"+serviceName+"_"+configName+suffix.getSuffix(), suffix);
	}

	/**
	 * @param orgType
	 * @param zaaid
	 * @param configName
	 * @return MemCacheKey of the configuration
	 */
	public static MemCacheKey getAppAccountConfigurationKey(int orgType,String zaaid,String configName)
	{
		// Shares its suffix with getAppAccountConfigKey. Here the first segment is orgType: (1,
		// "8", "c") gives "1_8_c_aaconf" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_CONFIGURATION_SUFFIX;
		return new MemCacheKey(orgType+"_"+zaaid+"_"+configName+suffix.getSuffix(), suffix);
	}
	
	/**
	 * @param iscTicket
	 * @return key of the list of last accessed times of iscTicket
	 */
	public static MemCacheKey getISCTicketUsageTimeListKey(String iscTicket)
	{
		// "t" gives "t_iscusage_list" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ISCTICKET_USAGE_TIME_LIST_SUFFIX;
		return new MemCacheKey(iscTicket+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserPhotoKey(long zuid){
		// 42 gives "42_u_ph" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PHOTO_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserOpenIDEmailsKey(long zuid, int idp)
	{
		// (42, 3) gives "42_3_openid" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.IAM_OPENID_SUFFIX;
		return new MemCacheKey(zuid+"_"+idp+suffix.getSuffix(), suffix);
		
	}
	
	public static MemCacheKey getUserPropsKey(long zuid) {
		// 42 gives "42_u_props.1" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PROPS_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserSystemPropsKey(long zuid) {
		// 42 gives "42_u_sysprops" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_SYSTEM_PROPS_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserPrimaryMobileKey(long zuid){
		// 42 gives "42_u_pm" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_PRIMARY_MOBILE_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAllUserMobilesKey(long zuid){
		// 42 gives "42_u_am" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ALL_MOBILE_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getHasVerifiedMobileKey(String zuid){
		// "42" gives "42_u_has_ver_mobile" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_HAS_VERIFIED_MOBILE_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserInvitationsKey(long zoid){
		// Shares ORG_INVITATIONS_SUFFIX with the status form below, which inserts a status
		// segment: 5 gives "5_o_invs" here and (5, 1) gives "5_1_o_invs" there.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_INVITATIONS_SUFFIX;
		return new MemCacheKey(zoid+suffix.getSuffix(), suffix);
	}
	public static MemCacheKey getOrgInvitationsKey(long zoid, int inviteStatus){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_INVITATIONS_SUFFIX;
		return new MemCacheKey(zoid+"_"+inviteStatus+suffix.getSuffix(), suffix);
	}
	public static MemCacheKey getUserInvitationKey(long zoid, String emailId){
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.ORG_EMAIL_INVITATION_SUFFIX;
		return new MemCacheKey(zoid+"_"+emailId+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getGroupLogoExistKey(long zgid)
	{
		// 3 gives "3_g_lo" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_LOGO_EXIST_SUFFIX;
		return new MemCacheKey(zgid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getGroupLogoKey(String zgid)
	{
		// "3" gives "3_g_logo" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_LOGO_SUFFIX;
		return new MemCacheKey(zgid+suffix.getSuffix(), suffix);
	}
	
	/**
	 * Returns the Key of HAS_SUB_GROUP_SUFFIX cache key
	 * 
	 * @param zgid
	 * @return
	 */
	public static MemCacheKey getSubGroupKey(long zgid)
	{
		// 3 gives "3_has_subgrp" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.HAS_SUB_GROUP_SUFFIX;
		return new MemCacheKey(zgid+suffix.getSuffix(), suffix);
	}
	
	/**
	 * Returns the key for cached group property value
	 * 
	 * @param zgid
	 * @param propName
	 * @return
	 */
	public static MemCacheKey getGroupPropertyKey(long zgid, String propName)
	{
		// (3, "p") gives "3_p_grp_prop" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUP_PROPERTY_SUFFIX;
		return new MemCacheKey(zgid+"_"+ propName+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgLogoKey(long zsoid)
	{
		// 5 gives "5_so_lo" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICE_ORG_LOGO_SUFFIX;
		return new MemCacheKey(zsoid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getServiceOrgLogoInfoKey(int orgType, long zsoid)
	{
		// (1, 5) gives "1_5_so_li" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_LOGO_INFO_SUFFIX;
		return new MemCacheKey(orgType+"_"+zsoid+suffix.getSuffix(), suffix);
	}
	
	/**
	 * 
	 * @param zoid
	 * @param serviceResourceId
	 * @return key of the groups corresponding to the ServiceResourceID
	 */
	public static MemCacheKey getGroupsWithServiceResourceIdKey(long zoid, long serviceResourceId)
	{
		// (5, 9) gives "5_9_gsyncsrid" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUPS_SYNC_WITH_SRID_SUFFIX;
		return new MemCacheKey(zoid+"_"+serviceResourceId+suffix.getSuffix(), suffix);
	}
	
	/**
	 * 
	 * @param zoid
	 * @param zgid
	 * @param appid
	 * @return key of the details of a Groups Synchronization with specific appId
	 */
	public static MemCacheKey getGroupSyncSettingsWithAppIdKey(long zoid, long zgid, int appid)
	{
		// (5, 3, 2) gives "5_3_2_gsync_appid" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUPSYNC_WITH_APPID_SUFFIX;
		return new MemCacheKey(zoid+"_"+zgid+"_"+appid+suffix.getSuffix(), suffix);
	}
	
	/**
	 * @param zoid
	 * @param zgid
	 * @param appid
	 * @param serviceResourceType 
	 * @return key of the details of a Groups Synchronization with specific appId and ServiceResourceType
	 */
	public static MemCacheKey getGroupSyncSettingsWithAppIdResourceTypeKey(long zoid, long zgid, int appid, int serviceResourceType)
	{
		// (5, 3, 2, 1) gives "5_3_2_1_gsync_appid_srtype" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUPSYNC_WITH_APPID_SRTYPE_SUFFIX;
		return new MemCacheKey(zoid+"_"+zgid+"_"+appid+"_"+serviceResourceType+suffix.getSuffix(), suffix);
	}
	
	/**
	 * 
	 * @param zoid
	 * @param zgid
	 * @param status
	 * @return key of the details of a Groups Synchronization Status
	 */
	public static MemCacheKey getGroupSyncSettingsStatusKey(long zoid, long zgid, boolean status)
	{
		// The boolean is written as text: (5, 3, true) gives "5_3_true_gsync_status" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.GROUPSYNC_WITH_SYNC_STATUS;
		return new MemCacheKey(zoid+"_"+zgid+"_"+status+suffix.getSuffix(), suffix);
	}
	
	/**
	 * 
	 * @param orgType
	 * @param zsoid
	 * @param addressType
	 * @return key of the address of a service organization
	 */
	public static MemCacheKey getServiceOrgAddressKey(int orgType,long zsoid,int addressType)
	{
		// (1, 5, 2) gives "1_5_2_sorg_addr" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.SERVICEORG_ADDRESS_SUFFIX;
		return new MemCacheKey(orgType+"_"+zsoid+"_"+addressType+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppAccountKey(long zaid,long zaaid) {
		// Has the same two-part shape and suffix as getAppAccountVOKey, so only the value of the
		// first segment separates the two: (10, 8) gives "10_8_aa.1" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_SUFFIX;
		return new MemCacheKey(zaid+"_"+zaaid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppAccountVOKey(int type ,long zaaid) {
		// (1, 8) gives "1_8_aa.1" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_SUFFIX;
		return new MemCacheKey(type+"_"+zaaid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAllAppAccountsListKey(int type, long zaid, long zuid) {
		// Three parts before the suffix keep it apart from the two-part APPACCOUNT_SUFFIX keys:
		// (1, 10, 42) gives "1_10_42_aa.1" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_SUFFIX;
		return new MemCacheKey(type+"_"+zaid+"_"+zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppAccountKeyCredentails(long zaaid) {
		// 8 gives "8_aacre" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_SUFFIX_CREDENTAILS;
		return new MemCacheKey(zaaid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppAccountKey(long zaaid) {
		// A single-part key on the same suffix as the two- and three-part forms: 8 gives "8_aa.1"
		// by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_SUFFIX;
		return new MemCacheKey(zaaid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getUserAppAccountsKey(String zuid, String zarid) {
		// ("42", "r") gives "42_r_u_appaccs_ser" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_APPACCOUNTS;
		return new MemCacheKey(zuid+"_"+zarid+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppServiceInvitationTemplatesListKey(int orgType, String zaaidOrZsoid) {
		// (1, "8") gives "1_8_inv_tplslis" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_INVITATION_TEMPLATES_LIST_SUFFIX;
		return new MemCacheKey(orgType+"_"+zaaidOrZsoid+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppServiceInvitationTemplateKey(int orgType, String zaaidOrZsoid, long templateID) {
		// (1, "8", 9) gives "1_8_9_inv_tpl" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPSERVICE_INVITATION_TEMPLATE_SUFFIX;
		return new MemCacheKey(orgType+"_"+zaaidOrZsoid+"_"+templateID+suffix.getSuffix(), suffix);
	}

	public static MemCacheKey getAppAccountMemberKey(long zaid,long zaaid, long zuid) {
		// (10, 8, 42) gives "10_8_42_aam.1" by default. It shares the suffix and shape of the
		// int-typed overload below.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_MEMBER_SUFFIX;
		return new MemCacheKey(zaid+"_"+zaaid+"_"+zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppAccountMemberKey(int type,long zaaid, long zuid) {
		// Overloads only by the first parameter's type, so a zaid and a type with the same value
		// give the same key.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.APPACCOUNT_MEMBER_SUFFIX;
		return new MemCacheKey(type+"_"+zaaid+"_"+zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAllAppAccountsKey(long zaid,long zuid) {
		// (10, 42) gives "10_42_u_aas" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_ALL_APPACCOUNTS_SUFFIX;
		return new MemCacheKey(zaid+"_"+zuid+suffix.getSuffix(), suffix);
	}
	
	public static MemCacheKey getAppAccountsUserKey(long zuid) {
		// 42 gives "42_u_aas_memb" by default.
		MemCacheSuffixConstants suffix = MemCacheSuffixConstants.USER_APPACCOUNT_SUFFIX;
		return new MemCacheKey(zuid+suffix.getSuffix(), suffix);
	}




    public static MemCacheKey getAllAppAccountsForServiceKey(long zaid, String serviceName, long zuid) {
        // Reads the suffix entry twice, once for its text and once to attach it: (10, "svc", 42)
        // gives "10_svc_42_u_a_aas" by default.
        return new MemCacheKey(zaid + "_" + serviceName + "_" + zuid + MemCacheSuffixConstants.USER_ALL_APPACCOUNTS_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_ALL_APPACCOUNTS_APP_SUFFIX);
    }

    public static MemCacheKey getAllAppAccountsForAppKey(String serviceName, long zuid) {
        // ("svc", 42) gives "svc_42_u_a_aas_s" by default.
        return new MemCacheKey(serviceName + "_" + zuid + MemCacheSuffixConstants.USER_ALL_APPACCOUNTS_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_ALL_APPACCOUNTS_SERVICE_SUFFIX);
    }

    public static MemCacheKey getIsServiceAdminKey(long zuid) {
        // 42 gives "42_u_sadm" by default. The two-argument form below puts zaid in front on the
        // same suffix.
        return new MemCacheKey(zuid + MemCacheSuffixConstants.IS_SERVICE_ADMIN_SUFFIX.getSuffix(), MemCacheSuffixConstants.IS_SERVICE_ADMIN_SUFFIX);
    }

    public static MemCacheKey getIsServiceAdminKey(long zaid, long zuid) {
        // (10, 42) gives "10_42_u_sadm" by default.
        return new MemCacheKey(zaid + "_" + zuid + MemCacheSuffixConstants.IS_SERVICE_ADMIN_SUFFIX.getSuffix(), MemCacheSuffixConstants.IS_SERVICE_ADMIN_SUFFIX);
    }

    public static MemCacheKey getZAIDZAAIDKey(long zaaid) {
        // Delegates through the decimal text.
        return getZAIDZAAIDKey(String.valueOf(zaaid));
    }

    public static MemCacheKey getZAIDZAAIDKey(String zaaid) {
        // "8" gives "8_zaaid_zaid" by default.
        return new MemCacheKey(zaaid + MemCacheSuffixConstants.ZAAID_ZAID_SUFIX.getSuffix(), MemCacheSuffixConstants.ZAAID_ZAID_SUFIX);
    }

    public static MemCacheKey getZaidJobIdKey(long jobId) {
        // 7 gives "7_zaid_jobid" by default.
        return new MemCacheKey(jobId + MemCacheSuffixConstants.ZAID_JOBID_SUFIX.getSuffix(), MemCacheSuffixConstants.ZAID_JOBID_SUFIX);
    }

    public static MemCacheKey getOffloadDomainSyncKey(String zaid) {
        // "10" gives "10_dom_offload_sync" by default.
        return new MemCacheKey(zaid + MemCacheSuffixConstants.DOMAIN_OFFLOAD_SYNC_SUFIX.getSuffix(), MemCacheSuffixConstants.DOMAIN_OFFLOAD_SYNC_SUFIX);
    }

    public static MemCacheKey getDefaultAppAccountKey(long zuid, String serviceName, int environment) {
        // The service name leads here: (42, "svc", 1) gives "svc_42_1_df_aas" by default.
        return new MemCacheKey(serviceName + "_" + zuid + "_" + environment + MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX);
    }

    public static MemCacheKey getDefaultAppAccountKey(long zaid, long zuid, String serviceName) {
        // zaid leads here: (10, 42, "svc") gives "10_svc_42_df_aas" by default.
        return new MemCacheKey(zaid + "_" + serviceName + "_" + zuid + MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX);
    }

    public static MemCacheKey getDefaultAppAccountKey(int type, long zuid) {
        // (1, 42) gives "1_42_df_aas" by default.
        return new MemCacheKey(type + "_" + zuid + MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_DEFAULT_APPACCOUNTS_APP_SUFFIX);
    }

    public static MemCacheKey getTenantNameKey(String tenantName) {
        // "t" gives "t_tenant_name" by default.
        return new MemCacheKey(tenantName + MemCacheSuffixConstants.TENANT_NAME_SUFFIX.getSuffix(), MemCacheSuffixConstants.TENANT_NAME_SUFFIX);
    }

    public static MemCacheKey getTenantDomainKey(String tenantDomain) {
        // "t.com" gives "t.com_tenant_domain" by default.
        return new MemCacheKey(tenantDomain + MemCacheSuffixConstants.TENANT_DOMAIN_SUFFIX.getSuffix(), MemCacheSuffixConstants.TENANT_DOMAIN_SUFFIX);
    }

    /**
     * Returns a plain String, not a MemCacheKey. Each part is appended with a trailing "_", the
     * last one is removed, and the result is lowercased. ("A", 5, null) gives "a_5_null", because
     * StringBuilder writes a null object as "null". No parts give "".
     */
    public static String getTicketEntry(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object object : parts) {
            builder.append(object).append("_");
        }
        String keyStr = builder.toString();
        if (keyStr.endsWith("_")) {
            keyStr = keyStr.substring(0, keyStr.length() - 1);
        }
        return keyStr.toLowerCase();
    }

    public static MemCacheKey getISCTicketClearableKeysListKey(String iscTicket) {
        // "t" gives "t_isc_clr_kl" by default.
        return new MemCacheKey(iscTicket + MemCacheSuffixConstants.ISCTICKET_CLEARABLE_KEYSLIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.ISCTICKET_CLEARABLE_KEYSLIST_SUFFIX);
    }

    public static MemCacheKey getAccountMemberKey(long zaaid, long zuid, String appName) {
        // (8, 42, "app") gives "8_42_app_am" by default.
        return new MemCacheKey(zaaid + "_" + zuid + "_" + appName + MemCacheSuffixConstants.ACCOUNT_MEMBER_SUFFIX.getSuffix(), MemCacheSuffixConstants.ACCOUNT_MEMBER_SUFFIX);
    }

    public static MemCacheKey getAllAppAccountsServiceKey(long zaaid) {
        // Uses zaaid for both segments: 8 gives "8_8_aaas" by default.
        return new MemCacheKey(zaaid + "_" + zaaid + MemCacheSuffixConstants.APPACCOUNT_ALL_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_ALL_SERVICE_SUFFIX);
    }

    public static MemCacheKey getAllAccountsMemberForUser(long zaaid, long zuid) {
        // (8, 42) gives "8_42_aaasu" by default.
        return new MemCacheKey(zaaid + "_" + zuid + MemCacheSuffixConstants.APPACCOUNT_ALL_SERVICE_USER_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_ALL_SERVICE_USER_SUFFIX);
    }

    public static MemCacheKey getAppAccountsServiceKey(long zaaid, String sName) {
        // (8, "svc") gives "8_svc_aas" by default.
        return new MemCacheKey(zaaid + "_" + sName + MemCacheSuffixConstants.APPACCOUNT_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_SERVICE_SUFFIX);
    }

    public static MemCacheKey getAppAccountsServiceKeyForUser(long zaaid, long zuid, String sName) {
        // (8, 42, "svc") gives "8_42_svc_aaus" by default.
        return new MemCacheKey(zaaid + "_" + zuid + "_" + sName + MemCacheSuffixConstants.APPACCOUNT_SERVICE_USER_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_SERVICE_USER_SUFFIX);
    }

    public static MemCacheKey getAccountMemberListKey(long zaaid, String appName, int appMemberStaus) {
        // (8, "app", 1) gives "8_app_1_aamlis" by default.
        return new MemCacheKey(zaaid + "_" + appName + "_" + appMemberStaus + MemCacheSuffixConstants.ACCOUNT_MEMBER_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.ACCOUNT_MEMBER_LIST_SUFFIX);
    }

    public static MemCacheKey getAccountMemberListKey(long zaaid, String appName, int appMemberStatus, String zarid) {
        // Adds zarid and switches to the role-list suffix: (8, "app", 1, "r") gives
        // "8_app_1_r_aamrlis" by default.
        return new MemCacheKey(zaaid + "_" + appName + "_" + appMemberStatus + "_" + zarid + MemCacheSuffixConstants.ACCOUNT_MEMBER_ROLE_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.ACCOUNT_MEMBER_ROLE_LIST_SUFFIX);
    }

    public static MemCacheKey getUserLogoKey(String zuid) {
        // The added underscore doubles with the suffix's own: "42" gives "42__user_logo" by
        // default.
        return new MemCacheKey(zuid + "_" + MemCacheSuffixConstants.USER_LOGO_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_LOGO_SUFFIX);
    }

    public static MemCacheKey getUserPhotoInfo(String zaid, String zuid) {
        // Shares USER_LOGO_SUFFIX with getUserLogoKey, but the extra zaid segment and single
        // underscore make ("10", "42") give "10_42_user_logo".
        return new MemCacheKey(zaid + "_" + zuid + MemCacheSuffixConstants.USER_LOGO_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_LOGO_SUFFIX);
    }

    public static MemCacheKey getAppAccountByScreenNameKey(long zaid, String serviceName, String screenName) {
        // (10, "svc", "n") gives "10_svc_n_aa_sc" by default.
        return new MemCacheKey(zaid + "_" + serviceName + "_" + screenName + MemCacheSuffixConstants.APPACCOUNT_SCREENNAME_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_SCREENNAME_SUFFIX);
    }

    public static MemCacheKey getAppAccountByScreenNameKey(int serviceType, long zaid, String screenName) {
        // Same suffix as the overload above, with the numeric service type in front: (1, 10, "n")
        // gives "1_10_n_aa_sc".
        return new MemCacheKey(serviceType + "_" + zaid + "_" + screenName + MemCacheSuffixConstants.APPACCOUNT_SCREENNAME_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_SCREENNAME_SUFFIX);
    }

    public static MemCacheKey getPartnerAccountKey(String domain) {
        // "x.com" gives "x.com_ptner_acc" by default.
        return new MemCacheKey(domain + MemCacheSuffixConstants.PARTNER_ACCOUNT_SUFFIX.getSuffix(), MemCacheSuffixConstants.PARTNER_ACCOUNT_SUFFIX);
    }

    public static MemCacheKey getPartnerDomainKey(String domain) {
        // "x.com" gives "x.com_ptner_dmn" by default.
        return new MemCacheKey(domain + MemCacheSuffixConstants.PARTNER_DOMAIN_SUFFIX.getSuffix(), MemCacheSuffixConstants.PARTNER_DOMAIN_SUFFIX);
    }

    public static MemCacheKey getPartnerZUIDKey(Long zuid) {
        // A null Long concatenates as "null". 42 gives "42_ptner_zuid" by default.
        return new MemCacheKey(zuid + MemCacheSuffixConstants.PARTNER_ZUID_SUFFIX.getSuffix(), MemCacheSuffixConstants.PARTNER_ZUID_SUFFIX);
    }

    public static MemCacheKey getManagedDeviceKey(String mdmToken) {
        // "t" gives "t_mdm" by default.
        return new MemCacheKey(mdmToken + MemCacheSuffixConstants.MDMTOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.MDMTOKEN_SUFFIX);
    }

    public static MemCacheKey getAppAccountInvitationForServiceKey(long zaaid, String emailId, String serviceName) {
        return new MemCacheKey(zaaid + "_" + emailId + "_" + serviceName + MemCacheSuffixConstants.APPACCOUNT_INVIATATION_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATATION_SUFFIX);
    }

    /**
     * @deprecated use {@link #getAppServiceInvitationKey(int, String, String)}
     */
    @Deprecated
    public static MemCacheKey getAppAccountInvitationForServiceKey(long zaaid, String emailId, int orgType) {
        return getAppServiceInvitationKey(orgType, String.valueOf(zaaid), emailId);
    }

    public static MemCacheKey getAppAccountInvitationForServiceListKey(long zaaid, String serviceName) {
        // (8, "svc") gives "8_svc_aai_le" by default.
        return new MemCacheKey(zaaid + "_" + serviceName + MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX);
    }

    public static MemCacheKey getAppAccountInvitationListKey(String zaaid, int orgType, int status) {
        // A status of -1 is left out: ("8", 1, -1) gives "8_1_aai_le" and ("8", 1, 2) gives
        // "8_1_2_aai_le" by default.
        String Selector = status != -1 ? "_" + status : "";
        return new MemCacheKey(zaaid + "_" + orgType + Selector + MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX);
    }

    public static MemCacheKey getAppAccountInvitationListKey(long zaaid, String serviceName, int status) {
        // Same status rule with the service name in place of the org type: (8, "svc", 2) gives
        // "8_svc_2_aai_le".
        String Selector = status != -1 ? "_" + status : "";
        return new MemCacheKey(zaaid + "_" + serviceName + Selector + MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX);
    }

    public static MemCacheKey getAppAccountInvitationListKey(int orgType, String zaaid, int type) {
        // orgType leads and the type always appears: (1, "8", 2) gives "1_8_2_aai_le" by default.
        return new MemCacheKey(orgType + "_" + zaaid + "_" + type + MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATATION_LIST_SUFFIX);
    }

    public static MemCacheKey getAppAccountLogoExistKey(long zaaid) {
        // 8 gives "8_aa_lo" by default.
        return new MemCacheKey(zaaid + MemCacheSuffixConstants.APPACCOUNT_LOGO_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_LOGO_SUFFIX);
    }

    public static MemCacheKey getAppAccountLogoKey(String zaaid) {
        // "8" gives "8_aa_logo" by default.
        return new MemCacheKey(zaaid + MemCacheSuffixConstants.APPACCOUNT_WITH_LOGO__SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_WITH_LOGO__SUFFIX);
    }

    public static MemCacheKey getAppAccountWithServiceKey(long zaaid, String serviceName) {
        // (8, "svc") gives "8_svc_aa_ser" by default.
        return new MemCacheKey(zaaid + "_" + serviceName + MemCacheSuffixConstants.APPACCOUNT_WITH_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_WITH_SERVICE_SUFFIX);
    }

    public static MemCacheKey getAllAppAccountWithServiceForAccount(String zaid, String serviceName) {
        // ("10", "svc") gives "10_svc_aa_ser_lis" by default.
        return new MemCacheKey(zaid + "_" + serviceName + MemCacheSuffixConstants.ALL_APPACCOUNT_WITH_SERVICE_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.ALL_APPACCOUNT_WITH_SERVICE_LIST_SUFFIX);
    }

    public static MemCacheKey getISCTicketUsageInfokey(String iscTicket) {
        // "t" gives "t_iscusage_info" by default.
        return new MemCacheKey(iscTicket + MemCacheSuffixConstants.ISCTICKET_USAGE_INFO_SUFFIX.getSuffix(), MemCacheSuffixConstants.ISCTICKET_USAGE_INFO_SUFFIX);
    }

    public static MemCacheKey getExceptionThrottleKey(String key) {
        // "k" gives "k_o_exp" by default.
        return new MemCacheKey(key + MemCacheSuffixConstants.OAUTH_EXCEPTION_THROTTLE_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_EXCEPTION_THROTTLE_SUFFIX);
    }

    public static MemCacheKey getOAuthTokenKey(String oauthToken) {
        // "t" gives "t_obj" by default.
        return new MemCacheKey(oauthToken + MemCacheSuffixConstants.OAUTHTOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_SUFFIX);
    }

    public static MemCacheKey getApiTokenKey(String apiToken) {
        // "t" gives "t_apiobj" by default.
        return new MemCacheKey(apiToken + MemCacheSuffixConstants.APITOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.APITOKEN_SUFFIX);
    }

    public static MemCacheKey getApiTokenAuditKey(String apiToken, String serviceName) {
        // Uses the one-argument MemCacheKey constructor, so only the text carries the suffix:
        // ("t", "svc") gives "t_svc_aud_api" by default.
        return new MemCacheKey(apiToken + "_" + serviceName + MemCacheSuffixConstants.APITOKEN_AUDIT_SERVICE_SUFFIX.getSuffix());
    }

    public static MemCacheKey getOAuthTokenScopesKey(String oauthToken, String serviceName) {
        // ("t", "svc") gives "t_svc_ser_scopes_obj" by default.
        return new MemCacheKey(oauthToken + "_" + serviceName + MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_SCOPES_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_SCOPES_SUFFIX);
    }

    public static MemCacheKey getApiTokenScopesKey(String apiToken, String serviceName) {
        // ("t", "svc") gives "t_svc_ser_scopes_apiobj" by default.
        return new MemCacheKey(apiToken + "_" + serviceName + MemCacheSuffixConstants.APITOKEN_SERVICE_SCOPES_SUFFIX.getSuffix(), MemCacheSuffixConstants.APITOKEN_SERVICE_SCOPES_SUFFIX);
    }

    public static MemCacheKey getOAuthACSTokenKey(String oauthToken, String pushType) {
        // ("t", "p") gives "t_p_oauth_acs_token" by default.
        return new MemCacheKey(oauthToken + "_" + pushType + MemCacheSuffixConstants.OAUTHTOKEN_ACS_TOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_ACS_TOKEN_SUFFIX);
    }

    public static MemCacheKey getOAuthACSTokenKey(String encRefToken) {
        // The added underscore doubles with the suffix's own: "r" gives "r__oauth_acs_token" by
        // default.
        return new MemCacheKey(encRefToken + "_" + MemCacheSuffixConstants.OAUTHTOKEN_ACS_TOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_ACS_TOKEN_SUFFIX);
    }

    public static MemCacheKey getOAuthServiceListKey(String oauthToken) {
        // "t" gives "t_oauth_ser_le" by default.
        return new MemCacheKey(oauthToken + MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_LIST_SUFFIX);
    }

    public static MemCacheKey getOAuthServiceListApiKey(String oauthToken) {
        // "t" gives "t_oauth_ser_api_le" by default.
        return new MemCacheKey(oauthToken + MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_LIST_API_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_SERVICE_LIST_API_SUFFIX);
    }

    public static MemCacheKey getOauthTokenTicketLastAccessedTimeKey(String clientID, String userID) {
        // ("c", "u") gives "c_u_oauth_token_last_acc" by default.
        return new MemCacheKey(clientID + "_" + userID + MemCacheSuffixConstants.OAUTH_USAGE_TIME_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_USAGE_TIME_SUFFIX);
    }

    public static MemCacheKey getOauthTokenOrgIdForService(String oauthToken, String serviceName) {
        // This default suffix starts with two underscores: ("t", "svc") gives
        // "t_svc__oauth_token_org_id_for_service".
        return new MemCacheKey(oauthToken + "_" + serviceName + MemCacheSuffixConstants.OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX);
    }

    public static MemCacheKey getOauthTokenOrgIdForServiceNew(String oauthToken, String serviceName) {
        // ("t", "svc") gives "t_svc__oauth_tok_org_id_for_serv_n" by default.
        return new MemCacheKey(oauthToken + "_" + serviceName + MemCacheSuffixConstants.OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX_NEW.getSuffix(), MemCacheSuffixConstants.OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX_NEW);
    }

    public static MemCacheKey getOauthTokenOrgIdForServiceNew(String oauthToken, String serviceName, OAuthOrgVO.OAuthOrgVOFormat format) {
        // A null or V1 format reuses the two-argument key, so V1 entries share keys with callers
        // that pass no format. Any other format inserts its enum name:
        // "t_svc_<NAME>__oauth_tok_org_id_for_serv_n".
        if (format == null || format == OAuthOrgVO.OAuthOrgVOFormat.V1) {
            return getOauthTokenOrgIdForServiceNew(oauthToken, serviceName);
        }
        return new MemCacheKey(oauthToken + "_" + serviceName+"_" + format.name() + MemCacheSuffixConstants.OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX_NEW.getSuffix(), MemCacheSuffixConstants.OAUTH_TOKEN_ORG_ID_SERVICE_SUFFIX_NEW);
    }

    public static MemCacheKey getApiTokenOrgIdForServiceNew(String apikey, String serviceName) {
        // ("k", "svc") gives "k_svc__api_tok_org_id_for_serv" by default.
        return new MemCacheKey(apikey + "_" + serviceName + MemCacheSuffixConstants.API_TOKEN_ORG_ID_SERVICE_SUFFIX.getSuffix(), MemCacheSuffixConstants.API_TOKEN_ORG_ID_SERVICE_SUFFIX);
    }

    public static MemCacheKey getOAuthTokenIPListKey(String oauthToken) {
        // "t" gives "t_allowed_ip" by default.
        return new MemCacheKey(oauthToken + MemCacheSuffixConstants.OAUTHTOKEN_IP_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_IP_LIST_SUFFIX);
    }

    public static MemCacheKey getOAuthTokenAuthorizedDeviceKey(String oauthToken) {
        // "t" gives "t_auth_dev" by default.
        return new MemCacheKey(oauthToken + MemCacheSuffixConstants.OAUTHTOKEN_AUTHORIZED_DEVICE.getSuffix(), MemCacheSuffixConstants.OAUTHTOKEN_AUTHORIZED_DEVICE);
    }


    public static MemCacheKey getJWKIssuerKey(String issuer) {
        // "i" gives "i_iss_jwk" by default.
        return new MemCacheKey(issuer + MemCacheSuffixConstants.JWK_ISSUER.getSuffix(), MemCacheSuffixConstants.JWK_ISSUER);
    }

    public static MemCacheKey getJWKPublicKeyCacheKey(String kid) {
        // "k" gives "k_pub_jwk" by default.
        return new MemCacheKey(kid + MemCacheSuffixConstants.JWK_PUBLIC_KEY.getSuffix(), MemCacheSuffixConstants.JWK_PUBLIC_KEY);
    }

    public static MemCacheKey getJTIIDValidKey(String jwtId) {
        // "j" gives "j_jti_v" by default, separate from the audit key for the same id.
        return new MemCacheKey(jwtId + MemCacheSuffixConstants.JTI_ID_VALID_KEY.getSuffix(), MemCacheSuffixConstants.JTI_ID_VALID_KEY);
    }

    public static MemCacheKey getJWTIDAuditKey(String jwtId) {
        // "j" gives "j_jti_id" by default.
        return new MemCacheKey(jwtId + MemCacheSuffixConstants.JTI_ID_AUDIT_KEY.getSuffix(), MemCacheSuffixConstants.JTI_ID_AUDIT_KEY);
    }

    public static MemCacheKey getOAuthMobileSessionVerifiedStatus(String refreshToken) {
        // "r" gives "r_mob_verify" by default.
        return new MemCacheKey(refreshToken + MemCacheSuffixConstants.OAUTH_MOBILE_SESSION_VERIFY.getSuffix(), MemCacheSuffixConstants.OAUTH_MOBILE_SESSION_VERIFY);
    }

    public static MemCacheKey getOAuthMobileAppVerifiedStatus(String refreshToken) {
        // "r" gives "r_mapp_verify" by default.
        return new MemCacheKey(refreshToken + MemCacheSuffixConstants.OAUTH_MOBILE_APP_VERIFY.getSuffix(), MemCacheSuffixConstants.OAUTH_MOBILE_APP_VERIFY);
    }


	
	public static MemCacheKey getOAuthVersionStatusKey(String clientId, String versionId) {
		// ("c", "v") gives "c_v_ver_status" by default.
		return new MemCacheKey(clientId + "_" + versionId + MemCacheSuffixConstants.OAUTH_CLIENT_VERSION_STATUS_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_CLIENT_VERSION_STATUS_SUFFIX);
	}
	
	public static MemCacheKey getOAuthServiceVsVersionScpKey(String clientId, String versionId) {
		// ("c", "v") gives "c_v_service_vs_ver_scp" by default.
		return new MemCacheKey(clientId + "_" + versionId + MemCacheSuffixConstants.OAUTH_SERVICE_VS_CLIENT_VERSION_SCOPES_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_SERVICE_VS_CLIENT_VERSION_SCOPES_SUFFIX);
	}
	
	public static MemCacheKey getInvitedUserDetailsKey(String emailId,int org_type) {
		return new MemCacheKey(emailId + "_" + org_type + MemCacheSuffixConstants.INVITED_USER_ORG_DETAILS_SUFFIX.getSuffix(), MemCacheSuffixConstants.INVITED_USER_ORG_DETAILS_SUFFIX);
	}
	
	public static MemCacheKey getAllInvitedUserDetailsKey(int orgType,long orgId,int status) {
		// (1, 5, 2) gives "1_5_2_iud_all_l" by default.
		return new MemCacheKey(orgType + "_" + orgId+ "_" +status+ MemCacheSuffixConstants.ALL_INVITED_USER_DETAILS_SUFFIX.getSuffix(), MemCacheSuffixConstants.ALL_INVITED_USER_DETAILS_SUFFIX);
	}
	
	public static MemCacheKey getInvitedUserDetailsKey(int orgType,long orgId,String emailId) {
		return new MemCacheKey(orgType + "_" + orgId+ "_" +emailId+ MemCacheSuffixConstants.INVITED_USER_DETAILS_SUFFIX.getSuffix(), MemCacheSuffixConstants.INVITED_USER_DETAILS_SUFFIX);
	}
	
	public static MemCacheKey getPhoneIdkey(String phoneNo) {
		// "123" gives "123_phoneid" by default.
		return new MemCacheKey(phoneNo+MemCacheSuffixConstants.PHONE_ID_SUFFIX.getSuffix(), MemCacheSuffixConstants.PHONE_ID_SUFFIX);
	}
	
	public static MemCacheKey getMobileThresholdkey(String phoneNo,int smsType) {
		// ("123", 1) gives "123_1_mt" by default.
		return new MemCacheKey(phoneNo+"_"+smsType+MemCacheSuffixConstants.MOBILE_THRESHOLD_SUFFIX.getSuffix(), MemCacheSuffixConstants.MOBILE_THRESHOLD_SUFFIX);
	}
	
	public static MemCacheKey getMailThresholdkey(String emailId,String mType) {
		return new MemCacheKey(emailId+"_"+mType+MemCacheSuffixConstants.EMAIL_THRESHOLD_SUFFIX.getSuffix(), MemCacheSuffixConstants.EMAIL_THRESHOLD_SUFFIX);
	}
	
	public static MemCacheKey getZuidTFAThresholdkey(String zuid,int smsType) {
		// ("42", 1) gives "42_1_zt" by default.
		return new MemCacheKey(zuid+"_"+smsType+MemCacheSuffixConstants.ZUID_TFA_THRESHOLD_SUFFIX.getSuffix(), MemCacheSuffixConstants.ZUID_TFA_THRESHOLD_SUFFIX);
	}
	
	public static MemCacheKey getUserMobilekey(String mobileNo) {
		// "123" gives "123_um" by default.
		return new MemCacheKey(mobileNo+MemCacheSuffixConstants.USER_MOBILE_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_MOBILE_SUFFIX);
	}
	
	public static MemCacheKey getUserPhonekey(String zuid) {
		// "42" gives "42_uph" by default.
		return new MemCacheKey(zuid+MemCacheSuffixConstants.USER_PHONE_SUFFIX.getSuffix(),MemCacheSuffixConstants.USER_PHONE_SUFFIX);
	}
	
	public static MemCacheKey getAppAccountPolicyKey(long zaaid) {
		// 8 gives "8_aa_pol" by default.
		return new MemCacheKey(zaaid + MemCacheSuffixConstants.APPACCCOUNT_POLICY_SUFFIX.getSuffix(),MemCacheSuffixConstants.APPACCCOUNT_POLICY_SUFFIX);
	}
	
	public static MemCacheKey getMfaAuditId(String tmpTicket) {
		// "t" gives "t_mfa_aid" by default.
		return new MemCacheKey(tmpTicket + MemCacheSuffixConstants.MFA_AUDIT_SUFFIX.getSuffix(), MemCacheSuffixConstants.MFA_AUDIT_SUFFIX);
	}
		
	public static MemCacheKey getAzureResponseKey(long zuid,String emailId) {
		return new MemCacheKey(zuid + "_" + emailId + MemCacheSuffixConstants.AZURE_RESPONSE_SUFFIX.getSuffix(), MemCacheSuffixConstants.AZURE_RESPONSE_SUFFIX);
	}
	
	public static MemCacheKey getFederatedSigninTokenKey(String zuid,String emailId,int idp) {
		return new MemCacheKey(zuid + "_" + emailId + "_" + idp + MemCacheSuffixConstants.FEDERATED_SIGNIN_TOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.FEDERATED_SIGNIN_TOKEN_SUFFIX);
	}
	
	public static MemCacheKey getTokenPairCookieValueKey(String cookieValue) {
		// "v" gives "v_tpc" by default.
		return new MemCacheKey(cookieValue + MemCacheSuffixConstants.TOKENPAIR_COOKIE_SUFFIX.getSuffix(), MemCacheSuffixConstants.TOKENPAIR_COOKIE_SUFFIX);
	}
	
	public static MemCacheKey getOAuthClientZidKey(String apiKey) {
		// Lowercases the API key, so keys differing only in case share one entry. A null apiKey
		// throws NullPointerException.
		return new MemCacheKey(apiKey.toLowerCase() + MemCacheSuffixConstants.OAUTH_CLIENTID_CLIENTZID_API_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_CLIENTID_CLIENTZID_API_SUFFIX);
	}
	
	public static MemCacheKey getOAuthClientKey(String clientId) {
		// Uses the one-argument constructor, so no suffix entry travels with the key: "c" gives
		// "c_client" by default.
		return new MemCacheKey(clientId + MemCacheSuffixConstants.OAUTH_CLIENT_SUFFIX.getSuffix());
	}
	
	public static MemCacheKey getInternalOAuthClientScopesKey(String clientZid, String serviceName) {
		// Lowercases only the service name, which must be non-null. ("z", "SVC") gives
		// "z_svc_client_servicescope" by default.
		return new MemCacheKey(clientZid + "_" +  serviceName.toLowerCase() + MemCacheSuffixConstants.OAUTH_INTERNALCLIENT_SERVICESCOPE_SUFFIX.getSuffix());
	}	

	public static MemCacheKey getOAuthProjectKey(String projectId) {
		// "p" gives "p_proj" by default.
		return new MemCacheKey(projectId + MemCacheSuffixConstants.OAUTH_PROJECT_SUFFIX.getSuffix(), MemCacheSuffixConstants.OAUTH_PROJECT_SUFFIX);
	}

	public static MemCacheKey getPwdHashV1Key(String zuid) {
		// The added underscore doubles with the suffix's own: "42" gives "42__mu_pwd_hash_V1" by
		// default.
		return new MemCacheKey(zuid +"_"+ MemCacheSuffixConstants.MAILCLIENT_USER_PWD_HASH_V1_SUFFIX.getSuffix(), MemCacheSuffixConstants.MAILCLIENT_USER_PWD_HASH_V1_SUFFIX);
	}

	@Deprecated
	public static MemCacheKey getPwdHashKey(String zuid) {
		// "42" gives "42__mu_pwd_hash" by default.
		return new MemCacheKey(zuid +"_"+ MemCacheSuffixConstants.MAILCLIENT_USER_PWD_HASH_SUFFIX.getSuffix(), MemCacheSuffixConstants.MAILCLIENT_USER_PWD_HASH_SUFFIX);
	}

	public static MemCacheKey getUserAccessedIpListKey(String zuid, boolean status) {
		// ("42", true) gives "42_true__mu_ip_hash" by default.
		return new MemCacheKey(zuid + "_" + status + "_"+ MemCacheSuffixConstants.MAILCLIENT_USER_ACCESS_IP_SUFFIX.getSuffix(), MemCacheSuffixConstants.MAILCLIENT_USER_ACCESS_IP_SUFFIX);
	}

	@Deprecated
	public static MemCacheKey getUserMailFetchFailureCount(String zuid) {
		// "42" gives "42__mu_failure_count" by default.
		return new MemCacheKey(zuid + "_" + MemCacheSuffixConstants.MAILCLIENT_USER_FAILURE_COUNT_SUFFIX.getSuffix(), MemCacheSuffixConstants.MAILCLIENT_USER_FAILURE_COUNT_SUFFIX);
	}

	public static MemCacheKey getMUFailureCountIncrThrottleKey(String zuid) {
		// "42" gives "42__mu_failure_it_count" by default.
		return new MemCacheKey(zuid + "_" + MemCacheSuffixConstants.MAILCLIENT_USER_FAILURE_IT_COUNT_SUFFIX.getSuffix(), MemCacheSuffixConstants.MAILCLIENT_USER_FAILURE_IT_COUNT_SUFFIX);
	}
	
	public static MemCacheKey getUserSessionsCountKey(String zuid) {
		// Lowercases the id, so a null zuid throws NullPointerException. "42" gives "42_tcnt" by
		// default.
		return new MemCacheKey(zuid.toLowerCase() + MemCacheSuffixConstants.USER_SESSIONS_COUNT_SUFFIX.getSuffix(),MemCacheSuffixConstants.USER_SESSIONS_COUNT_SUFFIX);
	}
	
	public static MemCacheKey getUserPasswordHashKey(long ZUID) {
		// 42 gives "42_up_hash" by default.
		return new MemCacheKey(ZUID+MemCacheSuffixConstants.USER_PASSWORD_HASH_SUFFIX.getSuffix(),MemCacheSuffixConstants.USER_PASSWORD_HASH_SUFFIX);
	}
	
	public static MemCacheKey getUserAppPasswordHashKey(long ZUID) {
		// 42 gives "42_uap_hash" by default, separate from the account password hash key.
		return new MemCacheKey(ZUID+MemCacheSuffixConstants.USER_APP_PASSWORD_HASH_SUFFIX.getSuffix(),MemCacheSuffixConstants.USER_APP_PASSWORD_HASH_SUFFIX);
	}
	
//below is applicable for app accounts
	public static MemCacheKey getInvitationDetailsKey(long zaaid,String appName,String emailID) {
		return new MemCacheKey(zaaid + "_" + appName+"_"+emailID + MemCacheSuffixConstants.APPACCOUNT_INVIATION_DETAILS_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATION_DETAILS_SUFFIX);
	}
	
	public static MemCacheKey getInvitationDetailsListKey(long zaaid,String appName) {
		// (8, "app") gives "8_app_aainvlis" by default.
		return new MemCacheKey(zaaid + "_" + appName+MemCacheSuffixConstants.APPACCOUNT_INVIATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATION_LIST_SUFFIX);
	}
//below is applicable for Org Accounts
	public static MemCacheKey getInvitationDetailsKey(long zaaid,int orgType,String emailID) {
		return new MemCacheKey(zaaid + "_" + orgType + "_"+emailID.toLowerCase() + MemCacheSuffixConstants.APPACCOUNT_INVIATION_DETAILS_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATION_DETAILS_SUFFIX);
	}
	
	public static MemCacheKey getInvitationDetailsListKey(long zaaid,int orgType) {
		// (8, 1) gives "8_1_aainvlis" by default.
		return new MemCacheKey(zaaid + "_" + orgType + MemCacheSuffixConstants.APPACCOUNT_INVIATION_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_INVIATION_LIST_SUFFIX);
	}
	
	public static MemCacheKey getOAuthServiceHashTokenListKey(String userZID) {
		// "42" gives "42_oauth_plain_token" by default.
		return new MemCacheKey(userZID + MemCacheSuffixConstants.OAUTH_PLAIN_TOKEN_SUFFIX.getSuffix(),MemCacheSuffixConstants.OAUTH_PLAIN_TOKEN_SUFFIX);
	}
	
	public static MemCacheKey getOAuthTokenHashedToOAuthTokenKey(String hashedKey) {
		// "h" gives "h_oauth_hashed_token" by default.
		return new MemCacheKey(hashedKey + MemCacheSuffixConstants.OAUTH_HASHED_TOKEN_SUFFIX.getSuffix(),MemCacheSuffixConstants.OAUTH_HASHED_TOKEN_SUFFIX);
	}
	
	public static MemCacheKey getOAuthServiceAPITokenListKey(String userZID) {
		// "42" gives "42_oauth_api_token" by default.
		return new MemCacheKey(userZID + MemCacheSuffixConstants.OAUTH_API_KEY_SUFFIX.getSuffix(),MemCacheSuffixConstants.OAUTH_API_KEY_SUFFIX);
	}

	public static MemCacheKey getCountryCodeSignupThresholdkey(String country_code) {
		// "91" gives "91_cc_s_t" by default.
		return new MemCacheKey(country_code+MemCacheSuffixConstants.COUNTRYCODE_SIGNUP_THRESHOLD_SUFFIX.getSuffix(), MemCacheSuffixConstants.COUNTRYCODE_SIGNUP_THRESHOLD_SUFFIX);
	}
	
	public static MemCacheKey getSamlSpApp(String zaaid, String appid) {
		// ("8", "a") gives "8_a_samlspapp" by default.
		return new MemCacheKey(zaaid + "_" + appid + MemCacheSuffixConstants.SAML_SP_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.SAML_SP_APP_SUFFIX);
	}
	
	public static MemCacheKey getSamlSpAppKey(String zaaid) {
		// "8" gives "8_samlspapp_ls" by default.
		return new MemCacheKey(zaaid + MemCacheSuffixConstants.SAML_SP_APP_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.SAML_SP_APP_LIST_SUFFIX);
	}
	
	public static MemCacheKey getSamlSpAppLogoExistKey(String zaaid, String appid) {	
		// ("8", "a") gives "8_a_samlapp_lo" by default.
		return new MemCacheKey(zaaid + "_" + appid + MemCacheSuffixConstants.SAMLAPP_LOGO_EXIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.SAMLAPP_LOGO_EXIST_SUFFIX);
	}
	
	public static MemCacheKey getSamlSpAppLogoKey(String zaaid, String appid) {
		// ("8", "a") gives "8_a_samlapp_logo" by default.
		return new MemCacheKey(zaaid + "_" + appid + MemCacheSuffixConstants.SAMLAPP_LOGO_SUFFIX.getSuffix(), MemCacheSuffixConstants.SAMLAPP_LOGO_SUFFIX);
	}
	
	public static MemCacheKey getSamlSpAppAttributekey(String ZOID,String appid) {
		// ("5", "a") gives "5_a_saml_att" by default.
		return new MemCacheKey(ZOID + "_" + appid +MemCacheSuffixConstants.SAML_SP_APP_ATTRIBUTE_SUFFIX.getSuffix(),MemCacheSuffixConstants.SAML_SP_APP_ATTRIBUTE_SUFFIX);
	}
	
	public static MemCacheKey getSamlUserKey(String ZOID,String appid) {
		// ("5", "a") gives "5_a_samluser_ls" by default.
		return new MemCacheKey(ZOID + "_" + appid +MemCacheSuffixConstants.SAML_USER_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.SAML_USER_LIST_SUFFIX);
	}
	
	public static MemCacheKey getSamlUserAppsKey(String zaaid, String zuid) {
		// ("8", "42") gives "8_42_saml_sa" by default.
		return new MemCacheKey(zaaid + "_" + zuid + MemCacheSuffixConstants.SAML_USER_APPS_SUFFIX.getSuffix(), MemCacheSuffixConstants.SAML_USER_APPS_SUFFIX);
	}
	
	public static MemCacheKey getServiceProviderAppKey(int orgType,String zaaid,String appid) {
		// (1, "8", "a") gives "1_8_a_spapp" by default.
		return new MemCacheKey(orgType + "_" + zaaid + "_" + appid + MemCacheSuffixConstants.SP_APP_SUFFIX.getSuffix(),MemCacheSuffixConstants.SP_APP_SUFFIX);
	}
	
	public static MemCacheKey getSAMLServiceProviderKey(int orgType,String zaaid,String appid) {
		// Same arguments as the service-provider app key with a different suffix: "1_8_a_samlsp"
		// by default.
		return new MemCacheKey(orgType + "_" + zaaid + "_" + appid + MemCacheSuffixConstants.SAML_SP_SUFFIX.getSuffix(),MemCacheSuffixConstants.SAML_SP_SUFFIX);
	}
	
	public static MemCacheKey getServiceProviderAppListKey(int orgType,String zaaid) {
		// (1, "8") gives "1_8_spapp_ls" by default.
		return new MemCacheKey(orgType + "_" + zaaid + MemCacheSuffixConstants.SP_APP_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.SP_APP_LIST_SUFFIX);
	}
	
	public static MemCacheKey getServiceProviderLogoKey(int orgType,String zaaid, String appid) {
		// (1, "8", "a") gives "1_8_a_splogo" by default.
		return new MemCacheKey(orgType + "_" + zaaid + "_" + appid + MemCacheSuffixConstants.SP_LOGO_SUFFIX.getSuffix(), MemCacheSuffixConstants.SP_LOGO_SUFFIX);
	}
	
	public static MemCacheKey getServiceProviderAttrListKey(int orgType,String zaaid, String appid) {
		// (1, "8", "a") gives "1_8_a_spattr_ls" by default.
		return new MemCacheKey(orgType + "_" + zaaid + "_" + appid + MemCacheSuffixConstants.SP_ATTR_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.SP_ATTR_LIST_SUFFIX);
	}
	
	public static MemCacheKey getServiceProviderUserListKey(int orgType,String zaaid,String appid) {
		// (1, "8", "a") gives "1_8_a_spuser_ls" by default.
		return new MemCacheKey(orgType + "_" + zaaid + "_" + appid + MemCacheSuffixConstants.SP_USER_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.SP_USER_LIST_SUFFIX);
	}
	
	public static MemCacheKey getUsersServiceProviderListKey(int orgType,String zaaid,String zuid) {
		// (1, "8", "42") gives "1_8_42_users_spapp_ls" by default.
		return new MemCacheKey(orgType + "_" + zaaid + "_" + zuid + MemCacheSuffixConstants.USERS_SP_APP_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.USERS_SP_APP_LIST_SUFFIX);
	}

	public static MemCacheKey getOIDCUserAppsKey(String zaaid, String zuid) {
		// ("8", "42") gives "8_42_oidc_ua" by default.
		return new MemCacheKey(zaaid + "_" + zuid + MemCacheSuffixConstants.OIDC_USER_APPS_SUFFIX.getSuffix(), MemCacheSuffixConstants.OIDC_USER_APPS_SUFFIX);
	}

	public static MemCacheKey getOIDCAppKey(String zaaid, String appId) {
		// ("8", "a") gives "8_a_oidc_apps" by default.
		return new MemCacheKey(zaaid + "_" + appId + MemCacheSuffixConstants.OIDC_APP_SUFFIX.getSuffix(), MemCacheSuffixConstants.OIDC_APP_SUFFIX);
	}

	public static MemCacheKey getAllOIDCAppsKey(String zaaid) {
		// "8" gives "8_oidc_app_names" by default.
		return new MemCacheKey(zaaid + MemCacheSuffixConstants.OIDC_APPS_NAME_SUFFIX.getSuffix(), MemCacheSuffixConstants.OIDC_APPS_NAME_SUFFIX);
	}

	public static MemCacheKey getOIDCClient(String clientZid) {
		// "z" gives "z_oidc_czid" by default.
		return new MemCacheKey(clientZid + MemCacheSuffixConstants.OIDC_CLIENT_SUFFIX.getSuffix(), MemCacheSuffixConstants.OIDC_CLIENT_SUFFIX);
	}
	
	public static MemCacheKey getTokenPairAPITokenKey(String clientToken) {
		// "t" gives "t_tpapi" by default.
		return new MemCacheKey(clientToken + MemCacheSuffixConstants.TOKENPAIR_API_SUFFIX.getSuffix(), MemCacheSuffixConstants.TOKENPAIR_API_SUFFIX);
	}

	public static MemCacheKey getUserAuthDomainsKey(String zuid,boolean exclusionFlag) {
		// ("42", false) gives "42_false_authd_u" by default, so each flag value has its own entry.
		return new MemCacheKey(zuid + "_" + exclusionFlag + MemCacheSuffixConstants.AUTHDOMAINS_USER_SUFFIX.getSuffix(),MemCacheSuffixConstants.AUTHDOMAINS_USER_SUFFIX);
	}

	public static MemCacheKey getOrgAuthDomainsKey(String zaid) {
		// "10" gives "10_authd_o" by default.
		return new MemCacheKey(zaid + MemCacheSuffixConstants.AUTHDOMAINS_ORG_SUFFIX.getSuffix(),MemCacheSuffixConstants.AUTHDOMAINS_ORG_SUFFIX);
	}

	public static MemCacheKey getAuthDomainOrderKey(String zaid) {
		// Uses the name-VO list suffix: "10" gives "10_authd_nm_o_vo" by default.
		return new MemCacheKey(zaid + MemCacheSuffixConstants.AUTHDOMAINS_NAME_VO_LIST_SUFFIX.getSuffix(),MemCacheSuffixConstants.AUTHDOMAINS_NAME_VO_LIST_SUFFIX);
	}

	public static MemCacheKey getAuthDomainVOKey(String zoid,String authDomainName) {
		// ("5", "d") gives "5_d_authd_o_vo" by default.
		return new MemCacheKey(zoid + "_" + authDomainName + MemCacheSuffixConstants.AUTHDOMAIN_VO_ORG_SUFFIX.getSuffix(),MemCacheSuffixConstants.AUTHDOMAIN_VO_ORG_SUFFIX);
	}

	public static MemCacheKey getOrgAuthDomainNamesInOrderKey(String zoid) {
		// "5" gives "5_authd_order" by default.
		return new MemCacheKey(zoid + MemCacheSuffixConstants.AUTHDOMAINS_ORG_AUTH_DOMAINS_ORDER_SUFFIX.getSuffix(),MemCacheSuffixConstants.AUTHDOMAINS_ORG_AUTH_DOMAINS_ORDER_SUFFIX);
	}
	
	public static MemCacheKey getIAMTicketBDTDomainsKey(String iamTicket) {
		// "t" gives "t_bdtdomain" by default.
		return new MemCacheKey(iamTicket + MemCacheSuffixConstants.IAM_BDT_DOMAIN_SUFFIX.getSuffix(), MemCacheSuffixConstants.IAM_BDT_DOMAIN_SUFFIX);
	}
	
	public static MemCacheKey getIsTFAEnabledV1Key(String zuid) {
		// "42" gives "42_istfa_v1" by default.
		return new MemCacheKey(zuid + MemCacheSuffixConstants.IS_TFA_ENABLED_V1_KEY.getSuffix(), MemCacheSuffixConstants.IS_TFA_ENABLED_V1_KEY);
	}

	@Deprecated
	public static MemCacheKey getIsTFAEnabledKey(long zuid) {
		// 42 gives "42_istfa" by default.
		return new MemCacheKey(zuid + MemCacheSuffixConstants.IS_TFA_ENABLED_KEY.getSuffix(), MemCacheSuffixConstants.IS_TFA_ENABLED_KEY);
	}


	
	public static MemCacheKey getServiceOrgFavIconKey(int orgType, long zsoid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.SERVICEORG_FAVICON_KEY;
		// (1, 5) gives "1_5_sorg_favico" by default.
		return new MemCacheKey(orgType + "_" + zsoid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAppAccountFavIconKey(long zaaid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_FAVICON_KEY;
		// 8 gives "8_appacc_favico" by default.
		return new MemCacheKey(zaaid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getOrgMergeInvitaionsKey(long zoid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ORG_MERGE_INVITATIONS_SUFFIX;
		// 5 gives "5_o_m_invs" by default.
		return new MemCacheKey( zoid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getFavKeyForLastModifiedTime(String zuid) {
		// A null zuid gives null. It shares the photo last-modified suffix, and the "_fav_"
		// segment separates it: "42" gives "42_fav__plm" by default.
		if(zuid == null) {
			return null;
		}
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PHOTO_LAST_MODIFIED_TIME_SUFFIX;
		return new MemCacheKey(zuid + "_fav_" + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getOAuthImplicitGrantedKeys(String oauthimplicit) {
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.OAUTH_IMPLICIT_GRANT_SUFFIX;
		// "i" gives "i_impl_grnt" by default.
		return new MemCacheKey(oauthimplicit + suffixConstant.getSuffix(), suffixConstant);
		
	}
	
	public static MemCacheKey getOrgMergeMigratedUsersKey(Long zoid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ORG_MERGE_USERS_MIGRATED_SUFFIX;
		// A null Long concatenates as "null". 5 gives "5_o_m_u_mig" by default.
		return new MemCacheKey(zoid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getClientPortalAdminUserRoleKey(String clientPortalId,String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PORTAL_ADMIN_USER_ROLE;
		// ("p", "42") gives "p_42_cp_aur" by default.
		return new MemCacheKey(clientPortalId+"_"+zuid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getPortalAllAdminUserKey(String clientPortalId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PORTAL_ADMIN_USER_LIST;
		// "p" gives "p__cp_au" by default.
		return new MemCacheKey(clientPortalId +"_" +suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getPortalZaaidtoZaidKey(String clientPortalId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PORTAL_ZAAID_TO_ZAID;
		// "p" gives "p__cp_zaaid_zaid" by default.
		return new MemCacheKey(clientPortalId +"_" +suffixConstant.getSuffix(), suffixConstant);
	}
	public static MemCacheKey getBruteForceControllerKey(String usecase,String auditParameter,String IdentifierType) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.BRUTEFORCE_CONTROLLER_KEY;
		// This default has no leading underscore, and the builder adds one: ("u", "a", "t") gives
		// "u_a_t_iam_bfck".
		return new MemCacheKey(usecase+"_"+auditParameter+"_"+IdentifierType+"_"+ suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getAuthTokenKey(String zuid, String token){
	
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.REAUTHTOKEN_SUFFIX;
		// ("42", "t") gives "42_t_ra_t" by default.
		return new MemCacheKey(zuid+"_"+token+suffixConstant.getSuffix(),suffixConstant);
	}
	
	public static MemCacheKey getOAuthRefreshTokenKey(String refreshTocken) {
		MemCacheSuffixConstants suffixContants = MemCacheSuffixConstants.OAUTH_REFRESH_TOKEN_SUFFIX;
		// This default starts with two underscores: "r" gives "r__oauth_ref_token".
		return new MemCacheKey(refreshTocken + suffixContants.getSuffix(), suffixContants);
	}
	public static MemCacheKey getOAuthClientIdToRefreshTokenKey(String clientId) {
		MemCacheSuffixConstants suffixContants = MemCacheSuffixConstants.OAUTH_CLIENT_ID_REF_TOKEN_SUFFIX;
		// "c" gives "c__oauth_client_ref_token" by default.
		return new MemCacheKey(clientId + suffixContants.getSuffix(), suffixContants);	}
	public static MemCacheKey getHasSamlUserDomain(String ZOID) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.SAML_USERDOMAIN_COUNT_SUFFIX;
		// "5" gives "5_s_ud" by default.
		return new MemCacheKey(ZOID+suffixConstant.getSuffix(),suffixConstant);
	}
	
	public static MemCacheKey getOpenIdToZuidKey(String openID, int idp) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.OPENID_TO_ZUID_SUFFIX;
		// ("o", 3) gives "o_3_opentozuid" by default.
		return new MemCacheKey(openID + "_" + idp + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getAppAccountCountKey(String serviceId, String serviceName) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_COUNT_KEY;
		// ("9", "svc") gives "9_svc_appacc_count" by default.
		return new MemCacheKey(serviceId + "_" + serviceName + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getAppAccountCountKey(int serviceOrgType, String orgId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_COUNT_KEY;
		// Same suffix with an org type in front: (1, "10") gives "1_10_appacc_count".
		return new MemCacheKey(serviceOrgType + "_" + orgId + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getClientAuthTokenKey(String clientid, String appid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.CLIENTUSER_AUTHTOKEN_KEY;
		// ("c", "a") gives "c_a_client_autoken" by default.
		return new MemCacheKey(clientid + "_" + appid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getUserLoginTimeKey(String zuid){
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_LASTLOGIN_TIME_KEY;
		// "42" gives "42_llt" by default.
		return new MemCacheKey(zuid+suffixConstant.getSuffix(),suffixConstant);
		
	}
	
	public static MemCacheKey getRejectedUserAuditsKey() {
		// A fixed literal with no suffix entry, so every call names one shared entry.
		return new MemCacheKey("USER_AUDIT_REJECTS");
	}
	
	public static MemCacheKey getPreAnnoucementTempTokenListKey(String zuid){
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PREANNOUCEMENT_TEMP_TOKEN_LIST_SUFFIX;
		// "42" gives "42_pa_tt_lst" by default.
		return new MemCacheKey(zuid+suffixConstant.getSuffix(), suffixConstant);
	}
	

	public static MemCacheKey getTempTokenKey(String token, String serviceid){
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.TEMP_TOKEN_SUFFIX;
		// ("t", "9") gives "t_9_temp_token" by default. The one-argument overload below uses the
		// same suffix without the service segment.
		return new MemCacheKey(token+"_"+serviceid+suffixConstant.getSuffix(),suffixConstant);
	}
	
	public static MemCacheKey getTempTokenKey(String zuid){
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.TEMP_TOKEN_SUFFIX;
		// "42" gives "42_temp_token" by default.
		return new MemCacheKey(zuid+suffixConstant.getSuffix(),suffixConstant);
	}
	
	public static MemCacheKey getCurrentUserTicketKey(String zuid, String servicename){
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_TICKET_TEMPTOKEN_SUFFIX;
		// ("42", "svc") gives "42_svc_u_tk_tt" by default.
		return new MemCacheKey(zuid+"_"+servicename+suffixConstant.getSuffix(),suffixConstant);
	}
	 
	@Deprecated
	public static MemCacheKey getAccountAttributeKey(long zaaId, String appName) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ACCOUNT_ATTRIBUTE;
		// (8, "app") gives "8_app_apacc_attr" by default.
		return new MemCacheKey(zaaId + "_" + appName + suffixConstant.getSuffix(), suffixConstant);
	}
	
	@Deprecated
	public static MemCacheKey getAppAccountAttributeKey(long zaaId, String appName) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ACCOUNT_ATTRIBUTE;
		// Builds the same key as getAccountAttributeKey for the same arguments.
		return new MemCacheKey(zaaId + "_" + appName + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAppAccountAttributesKey(String zaaId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ALL_APP_ACCOUNT_ATTRIBUTE;
		// "8" gives "8_appacc_attrs" by default.
		return new MemCacheKey(zaaId + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAppAccountServiceListKey(int orgType, long zaaId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_SERVICE_LIST;
		// (1, 8) gives "1_8_aps_list" by default.
		return new MemCacheKey(orgType + "_" + zaaId + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getUserCustomFieldsKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_CUSTOM_FIELDS;
		// "42" gives "42__u_cf" by default. The map key below has one underscore fewer and a
		// different suffix.
		return new MemCacheKey(zuid + "_" + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getUserCustomFieldsMapKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_CUSTOM_FIELDS_MAP;
		// "42" gives "42_u_cf_map" by default.
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getUserSkillsKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_SKILLS;
		// "42" gives "42__u_skills" by default.
		return new MemCacheKey(zuid + "_" + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getUserSkillsListKey(String zuid) {
        MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_SKILLS_MAP;
		// Uses the skills-map suffix: "42" gives "42_u_skills_map" by default.
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	
	public static MemCacheKey getOrgCustomFieldsKey(String zaId) {
		// "10" gives "10_o_cf" by default.
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ORG_CUSTOM_FIELDS;
		return new MemCacheKey(zaId + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getExternalZaaidsListKey(int type, long zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_EXTERNAL_ZAAIDS_LIST_SUFFIX;
		// (1, 42) gives "1_42_exaa_zaaidslis" by default.
		return new MemCacheKey(type+"_"+zuid+suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getTOTPListKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.TOTP_LIST_KEY_SUFFIX;
		// Uses the one-argument constructor, so no suffix entry travels with the key: "42" gives
		// "42_u_totp" by default.
		return new MemCacheKey(zuid + suffixConstant.getSuffix());
	}

	public static MemCacheKey getUserInfoKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USER_INFO_SUFFIX;
		// "42" gives "42_uinfo" by default.
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAppAccountUserLicenseKey(int userService, long zaaId){
	    MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APPACCOUNT_USER_LICENSE_SUFFIX;
	    // (1, 8) gives "1_8_aa_user_lic" by default.
	    return new MemCacheKey(userService + "_" + zaaId + suffixConstant.getSuffix(), suffixConstant);
    }

    public static MemCacheKey getClientPortalZaidkey(String portal_name){
	    MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PORTAL_ZAID_SUFFIX;
	    // "p" gives "p_p_zaid" by default.
	    return new MemCacheKey(portal_name + suffixConstant.getSuffix(),suffixConstant);
    }

	public static MemCacheKey getUserExtendedInfoKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USEREXTENEDEDINFO_SUFFIX;
		// "42" gives "42_u_ext_info" by default.
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getUserExpiryTimeKey(String zuid) {
		
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.USEREXPRYTIME_SUFFIX;
		// "42" gives "42_u_exp" by default.
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getUnconfirmedEmailNotification(String primaryEmail){
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.UNCONFIRMED_EMAIL_NOTIFICATION;
		return new MemCacheKey(suffixConstant.getSuffix() + primaryEmail, suffixConstant);
	}

	public static MemCacheKey getBouncedEmailStatus(String emailId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.BOUNCED_EMAIL_STATUS;
		return new MemCacheKey(emailId + "_" + suffixConstant.getSuffix(), suffixConstant);
     }

	public static MemCacheKey getBouncedEmailUserStatus(String emailId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.BOUNCED_EMAIL_USER_STATUS;
		return new MemCacheKey(emailId + "_" + suffixConstant.getSuffix(), suffixConstant);
	}
    
   public static MemCacheKey getLastAccesedTimeSuffix(String sessionId) {
    	
    	MemCacheSuffixConstants suffixContants = MemCacheSuffixConstants.LAST_ACCESED_TIME_SUFFIX;
		// setShardName is chained onto the new key and its result returned, so the key leaves
		// already tagged with the "lat" shard. "s" gives "s_lat" by default.
		return new MemCacheKey(sessionId + suffixContants.getSuffix(), suffixContants).setShardName("lat");
	
	}


    
    public static MemCacheKey getUserSignupData(String userId) {
    	MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.CRM_SIGNUP_DATA;
	// "42" gives "42_crm_sdata" by default.
	return new MemCacheKey(userId+suffixConstant.getSuffix(), suffixConstant);
    }

	public static MemCacheKey getPortalFederatedSigninTokenKey(String serviceId, String zuid, int idp){
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PORTAL_FEDERATED_TOKEN;
		// ("9", "42", 3) gives "9_42_3_portal_fstoken" by default.
		return new MemCacheKey(serviceId + "_" + zuid + "_" +  idp + suffixConstant.getSuffix(), suffixConstant);
   	}
	
	public static MemCacheKey getPartnerOrgSmsLimitKey(String orgType, String mobileNumberDigits) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PARTNER_CHILD_MOBILE_SIGNUP;
		// ("1", "123") gives "1_123_child_sms_signup" by default.
		return new MemCacheKey(orgType + "_" + mobileNumberDigits + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getSSOUniqueIdKey(String ssoId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.SSO_ID_SUFFIX;
		// "s" gives "s__sso_id" by default.
		return new MemCacheKey(ssoId + "_" + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getSMSVerifyKey(String clientId, String clientToken, String casePrefix) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.OTP_VERIFY;
		// Shares OTP_VERIFY with getOTPVerifyKey, so the extra casePrefix segment is what keeps
		// the two apart: ("c", "t", "p") gives "c_t_p_otp_v" by default.
		return new MemCacheKey(clientId + "_" + clientToken + "_"+ casePrefix +  suffixConstant.getSuffix(), suffixConstant);

	}

	public static MemCacheKey getPassphraseChallengeKey(String clientId, String clientToken) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PASSPHRASE_CHALLENGE_SUFFIX;
		// ("c", "t") gives "c_t__pp_ch" by default.
		return new MemCacheKey(clientId + "_" + clientToken + "_"+ suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getCRMServiceData(AccountsConstants.CRMDataPushType crmPushType){
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.CRM_SERVICE_SALES_DATA;
		// The push type's getType text leads, for example "<type>_crm_data" by default.
		return new MemCacheKey(crmPushType.getType() + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getPartnerZIDsKey(int serviceOrgType, String parentZid) {
		// Defaults the relation to the P2C type from AccountsConstants.
		return getPartnerZIDsKey(serviceOrgType, parentZid,AccountsConstants.ZIDRelationType.P2C.getType() );
	}
	
	public static MemCacheKey getPartnerZIDsKey(int serviceOrgType, String parentZid,int zidRelation) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PARTNER_ZAAIDS_SUFFIX;
		// A relation of -1 is left out: (1, "10", -1) gives "1_10_p_zaaids", while any other value
		// adds "_<relation>" before the suffix.
		String parent = "_"+zidRelation;
		if(zidRelation==-1) {
			parent="";
		}
		return new MemCacheKey(serviceOrgType + "_" + parentZid + parent + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAccountRecoveryKey(String zuid, String amountHandle) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ACCOUNT_RECOVERY;
		// ("42", "h") gives "42_h_acc_rec" by default. The one-argument form below uses the same
		// suffix without the handle segment.
		return new MemCacheKey(zuid + "_" + amountHandle + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getAccountRecoveryNewKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ACCOUNT_RECOVERY;
		// "42" gives "42_acc_rec" by default.
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}
	
	public static MemCacheKey getAccountRecoveryLookupKey(String zuid) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.ACCOUNT_RECOVERY_LOOKUP;
		// "42" gives "42_ar_lkup" by default.
		return new MemCacheKey(zuid + suffixConstant.getSuffix(), suffixConstant);
	}

	public static MemCacheKey getMailOTPVerifyKey(String zuid, String sessionId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.MAIL_OTP_VERIFY;
		// ("42", "s") gives "42_s_mail_otp_v" by default.
		return new MemCacheKey(zuid+"_"+sessionId+suffixConstant.getSuffix(),suffixConstant);
	}

	public static MemCacheKey getOTPVerifyKey(String zuid, String sessionId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.OTP_VERIFY;
		// ("42", "s") gives "42_s_otp_v" by default.
		return new MemCacheKey(zuid+"_"+sessionId+suffixConstant.getSuffix(),suffixConstant);
	}

	public static MemCacheKey getTOTPVerifyKey(String zuid, String sessionId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.TOTP_LIST_KEY_SUFFIX;
		// Shares TOTP_LIST_KEY_SUFFIX with getTOTPListKey but adds a session segment and attaches
		// the entry: ("42", "s") gives "42_s_u_totp" by default.
		return new MemCacheKey(zuid+"_"+sessionId+suffixConstant.getSuffix(),suffixConstant);
	}

	public static MemCacheKey getPasskeyVerifyKey(String zuid, String sessionId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PASSKEY_VERIFY;
		// ("42", "s") gives "42_s_passkey_auth_v" by default.
		return new MemCacheKey(zuid+"_"+sessionId+suffixConstant.getSuffix(),suffixConstant);
	}

	/**
	 * Returns null when the current request has no session key. Otherwise the key is that session
	 * key plus "_passkey_conf_v" by default, built with the one-argument constructor.
	 */
	public static MemCacheKey getCurrentUserPassKeyChallengeKey() {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.PASSKEY_CONFIGURE_VERIFY;
		String currentSessionKey = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(currentSessionKey != null) {
			return new MemCacheKey(currentSessionKey + suffixConstant.getSuffix());
		}
		return null;
	}

	public static MemCacheKey getMobileAppKey(String zuid, String sessionId) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.MOBILE_APP_KEY_SUFFIX;
		// ("42", "s") gives "42_s_mapp" by default.
		return new MemCacheKey(zuid+"_"+sessionId+suffixConstant.getSuffix(),suffixConstant);
	}

	/**
	 * Same flow as the passkey challenge key with "_yub_v" appended by default, and null when
	 * there is no current session.
	 */
	public static MemCacheKey getCurrentUserYubiKeyChallengeKey() {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.YUBIKEY_CONFIGURE_VERIFY;
		String currentSessionKey = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(currentSessionKey != null) {
			return new MemCacheKey(currentSessionKey + suffixConstant.getSuffix());
		}
		return null;
	}

	public static MemCacheKey getTPSessionTrustedDomainKey(String username,String APIticket ) {
		MemCacheSuffixConstants suffixContants = MemCacheSuffixConstants.TP_SESSION_TRUSTED_DOMAIN_SUFFIX;
		// ("u", "t") gives "u_t_std" by default.
		return new MemCacheKey(username + "_" + APIticket + suffixContants.getSuffix(), suffixContants);
	}
	
	public static MemCacheKey getAppAllowedMethodState(String servicename, String methodSig) {
		MemCacheSuffixConstants suffixConstant = MemCacheSuffixConstants.APP_ALLOWED_METHOD_STATE;
		// The method signature goes first: ("svc", "m") gives "m_svc_aams" by default.
		return new MemCacheKey(methodSig + "_" + servicename + suffixConstant.getSuffix(), suffixConstant);
	}



	public static MemCacheKey getQRCodeSigninKey( String sessionId )
	{
		// "s" gives "s_qr_sn" by default.
		return new MemCacheKey( sessionId+MemCacheSuffixConstants.QR_SIGNIN.getSuffix(), MemCacheSuffixConstants.QR_SIGNIN );
	}

	public static MemCacheKey getAppServiecTempAccessKey( int orgType, long zsoid )
	{
		// (1, 5) gives "1_5_sorgtemp" by default.
		return new MemCacheKey( orgType+"_"+zsoid+MemCacheSuffixConstants.SERVICEORG_TEMP_ACCESS.getSuffix(), MemCacheSuffixConstants.SERVICEORG_TEMP_ACCESS );
	}
  
	public static MemCacheKey getPortalFederatedLoginDigestKey( String digest )
	{
		// "d" gives "d_idp_digest" by default.
		return new MemCacheKey( digest+MemCacheSuffixConstants.PORTAL_FEDERATION_LOGIN_DIGEST.getSuffix(), MemCacheSuffixConstants.PORTAL_FEDERATION_LOGIN_DIGEST );
	}
	
	public static MemCacheKey getPortalConfigurationKey( String zaid, String configName )
	{
		// ("10", "c") gives "10_c__cp_conf" by default.
		return new MemCacheKey( zaid+"_"+configName+"_"+MemCacheSuffixConstants.PORTAL_CONFIGURATION_SUFFIX.getSuffix(), MemCacheSuffixConstants.PORTAL_CONFIGURATION_SUFFIX );
	}
	
    public static MemCacheKey getPortalFederatedDetailsKey( String zaid, int type )
    {
        // ("10", 2) gives "10_2__cp_fed_det" by default.
        return new MemCacheKey( zaid+"_"+type+"_"+MemCacheSuffixConstants.PORTAL_FEDERATED_DETAILS.getSuffix(), MemCacheSuffixConstants.PORTAL_FEDERATED_DETAILS );
    }

	public static MemCacheKey getEnabledFederatedIDPsKey( String zaid )
	{
		// "10" gives "10_cp_fed_idps" by default.
		return new MemCacheKey( zaid+MemCacheSuffixConstants.PORTAL_ENABLED_FEDERATED_IDPS_SUFFIX.getSuffix(), MemCacheSuffixConstants.PORTAL_ENABLED_FEDERATED_IDPS_SUFFIX );
	}

	public static MemCacheKey getAppAccountRebrandKey( String zaaid, String rebrandKey )
	{
		// ("8", "k") gives "8_k__aarebrand" by default.
		return new MemCacheKey( zaaid+"_"+rebrandKey+"_"+MemCacheSuffixConstants.APPACCOUNT_REBRAND_SUFFIX.getSuffix(), MemCacheSuffixConstants.APPACCOUNT_REBRAND_SUFFIX );
	}

	public static MemCacheKey getMobileNumberUseCaseRetryKey( String zuid, String mobileNo, String useCase )
	{
		// ("42", "123", "u") gives "42_123_u_mob_uc_re" by default.
		return new MemCacheKey( zuid+"_"+mobileNo+"_"+useCase+MemCacheSuffixConstants.MOBILE_USECASE_RETRY_SUFFIX.getSuffix(), MemCacheSuffixConstants.MOBILE_USECASE_RETRY_SUFFIX );
	}

	/**
	 * Checks read-only mode on each call, so the chosen pool can change while the process runs.
	 */
	public static MemCacheConstants getOptionalPool()
    {
		if(RESTUtil.isReadOnlyMode())
		{
			return OPTIONAL_POOL_RO;
		}
		else
		{
			return OPTIONAL_POOL;
		}
    }
	
	public static MemCacheKey getServiceOrgSubZsoidsKey(int orgType, long productionZsoid)
	{
		// (1, 5) gives "1_5_sorg_subzids" by default.
		return new MemCacheKey( orgType+"_"+productionZsoid+MemCacheSuffixConstants.SERVICEORG_SUB_ZSOIDS_SUFFIX.getSuffix(), MemCacheSuffixConstants.SERVICEORG_SUB_ZSOIDS_SUFFIX);
	}
	
	public static MemCacheKey getCloseAccountRequestInfo(String reqId){
		// This default has no leading underscore, and the builder adds one: "r" gives
		// "r_clacc_info".
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_INFO.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_INFO);
	}
	
	public static MemCacheKey getCloseAccountUserDetails(String reqId){
		// "r" gives "r_clacc_users" by default.
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_USERS.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_USERS);
	}
	public static MemCacheKey getBundleClosurePreCheckInfo(int orgType, String zaaid){
		// (1, "8") gives "1_8_bundle_closure_precheck_info" by default.
		return new MemCacheKey( orgType+"_"+zaaid+MemCacheSuffixConstants.BUNDLE_CLOSURE_PRECHECK_INFO.getSuffix(), MemCacheSuffixConstants.BUNDLE_CLOSURE_PRECHECK_INFO);
	}
	public static MemCacheKey getCloseAccountServiceDetails(String reqId){
		// "r" gives "r_clacc_services" by default.
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_SERVICES.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_SERVICES);
	}
	
	public static MemCacheKey getCloseAccountServiceOrgsInfo(String reqId){
		// "r" gives "r_clacc_service_orgs" by default.
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_SERVICE_ORGS.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_SERVICE_ORGS);
	}
	
	public static MemCacheKey getCloseAccountSubscriptionDetails(String reqId){
		// "r" gives "r_clacc_subscriptions" by default.
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_SUBSCRIPTIONS.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_SUBSCRIPTIONS);
	}
	public static MemCacheKey getAccountsToCloseDetails(String reqId){
		// "r" gives "r_clacc_services_to_close" by default.
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_SERVICES_TO_CLOSE.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_SERVICES_TO_CLOSE);
	}
	
	public static MemCacheKey getAccountsToCloseList(String reqId){
		// "r" gives "r_clacc_serviceorgs_to_close" by default.
		return new MemCacheKey( reqId+"_"+MemCacheSuffixConstants.CLOSEACCOUNT_ORGS_TO_CLOSE.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_ORGS_TO_CLOSE);
	}

	public static MemCacheKey getPreCloseAccountCheckResponseKey(String zid)
	{
		// "5" gives "5_clacc_precheck" by default.
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.CLOSEACCOUNT_PRE_CHECK.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT_PRE_CHECK);
	}
	
	public static MemCacheKey getPreCloseMembersCheckResponseKey(String zid)
	{
		// "5" gives "5_clmem_precheck" by default.
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.CLOSEMEMBERS_PRE_CHECK.getSuffix(), MemCacheSuffixConstants.CLOSEMEMBERS_PRE_CHECK);
	}	
	
	public static MemCacheKey getCloseAccountResponseKey(String zid)
	{
		// "5" gives "5_clacc" by default.
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.CLOSEACCOUNT.getSuffix(), MemCacheSuffixConstants.CLOSEACCOUNT);
	}
	
	public static MemCacheKey getCloseMembersResponseKey(String zid)
	{
		// "5" gives "5_clmem" by default.
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.CLOSEMEMBERS.getSuffix(), MemCacheSuffixConstants.CLOSEMEMBERS);
	}

	public static MemCacheKey getDeleteAccountResponseKey(String zid)
	{
		// "5" gives "5_delacc" by default.
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.DELETEACCOUNT.getSuffix(), MemCacheSuffixConstants.DELETEACCOUNT);
	}

	public static MemCacheKey getDeleteMembersResponseKey(String zid)
	{
		// "5" gives "5_delmem" by default.
		return new MemCacheKey(zid+ "_" + MemCacheSuffixConstants.DELETEMEMBERS.getSuffix(), MemCacheSuffixConstants.DELETEMEMBERS);
	}
	public static MemCacheKey getPushTokenKey( String zuid,String tempToken )
	{
		// ("42", "t") gives "42_t_push_token" by default.
		return new MemCacheKey( zuid+"_"+tempToken+"_"+MemCacheSuffixConstants.PUSH_TOKEN_SUFFIX.getSuffix(), MemCacheSuffixConstants.PUSH_TOKEN_SUFFIX);
	}

	public static MemCacheKey getReauthTempDataKey()
	{
		// Returns null when there is no current session key for the request's token type.
		String key = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(key == null)
		{
			return null;
		}
		return new MemCacheKey(key+MemCacheSuffixConstants.USER_REAUTH_TEMP_DATA, MemCacheSuffixConstants.USER_REAUTH_TEMP_DATA);
	}
	public static MemCacheKey getReauthTempDataKey(String key) {
		return new MemCacheKey(key+MemCacheSuffixConstants.USER_REAUTH_TEMP_DATA, MemCacheSuffixConstants.USER_REAUTH_TEMP_DATA);
	}
	
	public static MemCacheKey getZOIDOrgKey( String key )
	{
		// "k" gives "k_stats_zoid_login" by default.
		return new MemCacheKey( key+"_"+MemCacheSuffixConstants.ZOID_ORG_STATS.getSuffix(), MemCacheSuffixConstants.ZOID_ORG_STATS );
	}

	public static MemCacheKey getRoutingPolicyKey(String zaid,String policyId)
	{
		// The added underscore doubles with the suffix's own: ("10", "p") gives "10_p__rp" by
		// default.
		return new MemCacheKey( zaid+"_"+policyId+"_"+MemCacheSuffixConstants.ROUTING_POLICY.getSuffix(), MemCacheSuffixConstants.ROUTING_POLICY );
	}

	@Deprecated()
	public static MemCacheKey getRoutingPolicyUserListKey(String zaid,String policyId)
	{
		// ("10", "p") gives "10_p__rp_usr_list" by default.
		return new MemCacheKey( zaid+"_"+policyId+"_"+MemCacheSuffixConstants.ROUTING_POLICY_USER_LIST.getSuffix(), MemCacheSuffixConstants.ROUTING_POLICY_USER_LIST );
	}

	public static MemCacheKey getSAMLAuthenticationKey(String zaid,String samlId)
	{
		// ("10", "s") gives "10_s__saml" by default.
		return new MemCacheKey( zaid+"_"+samlId+"_"+MemCacheSuffixConstants.SAML_AUTHENTICATION.getSuffix(), MemCacheSuffixConstants.SAML_AUTHENTICATION );
	}

	public static MemCacheKey getSAMLAuthenticationListKey(String zaid)
	{
		// "10" gives "10__saml_list" by default.
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.SAML_AUTHENTICATION_LIST.getSuffix(), MemCacheSuffixConstants.SAML_AUTHENTICATION_LIST );
	}

	public static MemCacheKey getJWTAuthenticationKey(String zaid,String jwt)
	{
		// ("10", "j") gives "10_j__jwt" by default.
		return new MemCacheKey( zaid+"_"+jwt+"_"+MemCacheSuffixConstants.JWT_AUTHENTICATION.getSuffix(), MemCacheSuffixConstants.JWT_AUTHENTICATION );
	}

	public static MemCacheKey getJWTAuthenticationListKey(String zaid)
	{
		// "10" gives "10__jwt_list" by default.
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.JWT_AUTHENTICATION_LIST.getSuffix(), MemCacheSuffixConstants.JWT_AUTHENTICATION_LIST );
	}

	public static MemCacheKey getSAMLAttributeKey(String zaid, String samlId)
	{
		// ("10", "s") gives "10_s__saml_attrs" by default.
		return new MemCacheKey( zaid+"_"+samlId+"_"+MemCacheSuffixConstants.SAML_ATTRS.getSuffix(), MemCacheSuffixConstants.SAML_ATTRS );
	}

	public static MemCacheKey getRequestParamKey(String zaid,int authMode,String authId)
	{
		// (("10", 2, "a") gives "10_2_a__req_params" by default, so each auth mode has its own
		// entry.
		return new MemCacheKey( zaid+"_"+authMode+"_"+authId+"_"+MemCacheSuffixConstants.REQUEST_PARAMS.getSuffix(), MemCacheSuffixConstants.REQUEST_PARAMS );
	}
	
	public static MemCacheKey getOIDCAuthenticationKey(String zaid,String oidcId)
	{
		// ("10", "o") gives "10_o__oidc" by default.
		return new MemCacheKey( zaid+"_"+oidcId+"_"+MemCacheSuffixConstants.OIDC_AUTHENTICATION.getSuffix(), MemCacheSuffixConstants.OIDC_AUTHENTICATION );
	}
	
	public static MemCacheKey getOIDCAuthenticationListKey(String zaid)
	{
		// "10" gives "10__oidc_list" by default.
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.OIDC_AUTHENTICATION_LIST.getSuffix(), MemCacheSuffixConstants.OIDC_AUTHENTICATION_LIST );
	}

	public static MemCacheKey getOIDCAttributesKey(String zaid,String oidcId)
	{
		// ("10", "o") gives "10_o__oidc_attrs" by default.
		return new MemCacheKey( zaid+"_"+oidcId+"_"+MemCacheSuffixConstants.OIDC_ATTRS.getSuffix(), MemCacheSuffixConstants.OIDC_ATTRS );
	}

	public static MemCacheKey getIdentityProviderKey(String zaid)
	{
		// "10" gives "10__rp_idps" by default.
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.IDENTITY_PROVIDER_APPS.getSuffix(), MemCacheSuffixConstants.IDENTITY_PROVIDER_APPS );
	}

	public static MemCacheKey getConditionalPolicyKey(String zaid,String policyId)
	{
		// ("10", "p") gives "10_p__cp" by default.
		return new MemCacheKey( zaid+"_"+policyId+"_"+MemCacheSuffixConstants.CONDITIONAL_POLICY.getSuffix(), MemCacheSuffixConstants.CONDITIONAL_POLICY );
	}

	public static MemCacheKey getAuthPolicyModifiedTimeKey(String zaid)
	{
		// "10" gives "10__auth_pol_time" by default.
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.AUTH_POLICY_MODIFIED_TIME.getSuffix(), MemCacheSuffixConstants.AUTH_POLICY_MODIFIED_TIME );
	}

	public static MemCacheKey getAuthPolicyOrderKey(String zaid)
	{
		// "10" gives "10__auth_pol_order" by default.
		return new MemCacheKey(zaid+"_"+MemCacheSuffixConstants.AUTH_POLICY_ORDER.getSuffix(), MemCacheSuffixConstants.AUTH_POLICY_ORDER);
	}

	public static MemCacheKey getOrgContactOrderIdsKey(String zaid)
	{
		// "10" gives "10__org_con_ids" by default.
		return new MemCacheKey(zaid+"_"+MemCacheSuffixConstants.ORG_CONTACT_IDS.getSuffix(), MemCacheSuffixConstants.ORG_CONTACT_IDS);
	}

	public static MemCacheKey getOrgContactDetailMapKey(String zaid)
	{
		// "10" gives "10__org_con" by default.
		return new MemCacheKey(zaid+"_"+MemCacheSuffixConstants.ORG_CONTACT.getSuffix(), MemCacheSuffixConstants.ORG_CONTACT);
	}
	public static MemCacheKey getOrgContactDetailKey(String contactId,String contactType)
	{
		// No suffix at all, so the key is only the id and type joined by "_", such as "c_t".
		return new MemCacheKey(contactId+"_"+contactType);
	}

	@Deprecated
	public static MemCacheKey getConditionalPolicyUserListKey(String zaid,String policyId)
	{
		// ("10", "p") gives "10_p__cp_usr_list" by default.
		return new MemCacheKey( zaid+"_"+policyId+"_"+MemCacheSuffixConstants.CONDITIONAL_POLICY_USER_LIST.getSuffix(), MemCacheSuffixConstants.CONDITIONAL_POLICY_USER_LIST );
	}

	public static MemCacheKey getPolicyUserListKey(String zaid,String policyId, PolicyUser.UserType type)
	{
		// The user type's getType value sits between policy and suffix: ("10", "p", t) gives
		// "10_p_<type>__pol_usr_list" by default.
		return new MemCacheKey( zaid+"_"+policyId+"_"+type.getType()+"_"+MemCacheSuffixConstants.POLICY_USER_LIST.getSuffix(), MemCacheSuffixConstants.POLICY_USER_LIST );
	}

	public static MemCacheKey getIPAddressListKey(String zaid)
	{
		// "10" gives "10__ip_list" by default.
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.IP_ADDRESS_LIST.getSuffix(), MemCacheSuffixConstants.IP_ADDRESS_LIST);
	}
	public static MemCacheKey getIPAddressIteratableKey(String zaid)
	{
		// "10" gives "10__ip_iter" by default.
		return new MemCacheKey( zaid+"_"+MemCacheSuffixConstants.IP_ADDRESS_ITERATABLE.getSuffix(), MemCacheSuffixConstants.IP_ADDRESS_ITERATABLE);
	}
	@Deprecated
	public static MemCacheKey getIPAddressKey(String zaid,String ipId)
	{
		// ("10", "i") gives "10_i__ip" by default.
		return new MemCacheKey( zaid+"_"+ipId+"_"+MemCacheSuffixConstants.IP_ADDRESS.getSuffix(), MemCacheSuffixConstants.IP_ADDRESS );
	}
	
	public static MemCacheKey getIPAddressMapKey(String zaid)
	{
		// No underscore is added: "10" gives "10_ip_map" by default.
		return new MemCacheKey( zaid+MemCacheSuffixConstants.IP_ADDRESS_MAP.getSuffix(), MemCacheSuffixConstants.IP_ADDRESS_MAP );
	}

	public static MemCacheKey getRoutingPolicyPriorityKey(String zuid)
	{
		// "42" gives "42__rp_pry" by default.
		return new MemCacheKey( zuid+"_"+MemCacheSuffixConstants.ROUTING_POLICY_PRIORITY.getSuffix(), MemCacheSuffixConstants.ROUTING_POLICY_PRIORITY );
	}

	public static MemCacheKey getAllowedConditionListKey(String zuid)
	{
		// "42" gives "42__cp_list" by default.
		return new MemCacheKey( zuid+"_"+MemCacheSuffixConstants.ALLOWED_CONDITIONAL_POLICY_LIST.getSuffix(), MemCacheSuffixConstants.ALLOWED_CONDITIONAL_POLICY_LIST );
	}
	
	public static MemCacheKey getCurrentUserSSOKitTempDataKey()
	{
		// Null when there is no current session. Otherwise the session key plus "_sso_tmp" by
		// default, with no suffix entry attached.
		String key = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(key == null)
		{
			return null;
		}
		return new MemCacheKey(key+MemCacheSuffixConstants.SSOKIT_TEMP_TOKEN_DATA.getSuffix());
	}
		
	public static MemCacheKey getCurrentUserSSOKitTempDataKeyForWebsession()
	{
		// Builds the same key as getCurrentUserSSOKitTempDataKey.
		String key = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(key == null)
		{
			return null;
		}
		return new MemCacheKey(key+MemCacheSuffixConstants.SSOKIT_TEMP_TOKEN_DATA.getSuffix());
	}
	
	public static MemCacheKey getCurrentUserReauthDataKey()
	{
		// Null when there is no current session. Unlike the String overload below, this one
		// attaches the suffix entry to the key.
		String key = getCurrentSessionKey(IAMUtil.getCurrentTokenType());
		if(key == null)
		{
			return null;
		}
		return new MemCacheKey(key+MemCacheSuffixConstants.USER_REAUTH_SESSION_DATA.getSuffix(), MemCacheSuffixConstants.USER_REAUTH_SESSION_DATA);
	}
	public static MemCacheKey getCurrentUserReauthDataKey(String key) {
		
		// A null key gives null. The text matches the no-argument form, but no suffix entry is
		// attached.
		if(key == null)
		{
			return null;
		}
		return new MemCacheKey(key+MemCacheSuffixConstants.USER_REAUTH_SESSION_DATA.getSuffix());
	}
	public static MemCacheKey getPortalScheduledJobsDataKey(String jobId)
	{
		// "j" gives "j_sch_data" by default.
		return new MemCacheKey(jobId+MemCacheSuffixConstants.PORTAL_SCHEDULED_JOBS_DATA.getSuffix(), MemCacheSuffixConstants.PORTAL_SCHEDULED_JOBS_DATA);
	}

	public static MemCacheKey getManagedDevicesListKey(String zoid)
	{
		// "5" gives "5_mngdev" by default.
		return new MemCacheKey(zoid+MemCacheSuffixConstants.MANAGED_DEVICES_LIST_SUFFIX.getSuffix(), MemCacheSuffixConstants.MANAGED_DEVICES_LIST_SUFFIX);
	}
	
	public static MemCacheKey getCurrentUserReauthDataKeyWithTicket(Ticket ticket)
	{
		String key = null;

		// Builds "<zuid>_<session id>" from the ticket, the same shape getCurrentSessionKey
		// produces for tickets. A null ticket leaves the key null and the method returns null.
		if(ticket != null)
		{
			key = ticket.getZuid()+"_"+ticket.getSessionUniqueID();
		}

		if(key == null)
		{
			return null;
		}
		return new MemCacheKey(key+MemCacheSuffixConstants.USER_REAUTH_SESSION_DATA.getSuffix());
	}
	
	public static MemCacheKey getConditionalAccessLiteKey(String zaid,String conditionalId)
	{
		// ("10", "c") gives "10_c__ca_lite" by default.
		return new MemCacheKey( zaid+"_"+conditionalId+"_"+MemCacheSuffixConstants.CONDITIONAL_ACCESS_LITE.getSuffix(), MemCacheSuffixConstants.CONDITIONAL_ACCESS_LITE );
	}

	public static MemCacheKey getConditionalAccessStatus(String zaid,String conditionalId)
	{
		// ("10", "c") gives "10_c__ca_status" by default.
		return new MemCacheKey( zaid+"_"+conditionalId+"_"+MemCacheSuffixConstants.CONDITIONAL_ACCESS_STATUS.getSuffix(), MemCacheSuffixConstants.CONDITIONAL_ACCESS_STATUS );
	}

	public static MemCacheKey getUserGeoFencingStatusMapKey(String zuid)
	{
		// "42" gives "42_u_geo_status" by default.
		return new MemCacheKey(zuid+MemCacheSuffixConstants.USER_GEOLOCATION_STATUS_SUFFIX.getSuffix(), MemCacheSuffixConstants.USER_GEOLOCATION_STATUS_SUFFIX);
	}

    public static MemCacheKey getUserGeoFencingStatusMapKeyV1(String zuid)
    {
        // "42" gives "42_u_geo_status_v1" by default.
        return new MemCacheKey(zuid+MemCacheSuffixConstants.USER_GEOLOCATION_STATUS_SUFFIX_V1.getSuffix(), MemCacheSuffixConstants.USER_GEOLOCATION_STATUS_SUFFIX_V1);
    }



    public static MemCacheKey getGeoInfoKey(String zuid) {
        MemCacheSuffixConstants userGeoConfig= MemCacheSuffixConstants.USER_GEOINFO_CONFIGURED_DATA;
        // "42" gives "42_u_geo_info" by default.
        return new MemCacheKey(zuid + userGeoConfig.getSuffix(), userGeoConfig);
    }
    public static MemCacheKey getGeoInfoV1MapKey(String zuid) {
        MemCacheSuffixConstants userGeoConfig= MemCacheSuffixConstants.USER_GEOINFO_CONFIGURED_DATA;
        // Appends "_V1" after the suffix, so the V1 map lives beside the plain entry:
        // "42_u_geo_info_V1" by default.
        return new MemCacheKey(zuid + userGeoConfig.getSuffix() + "_V1", userGeoConfig);
    }
    public static MemCacheKey getUserAppPasswordList(String zuid)
    {
        MemCacheSuffixConstants userAppPass= MemCacheSuffixConstants.USER_APPPASSWORD_LIST;
        // "42" gives "42__u_app_pwd_lst" by default.
        return new MemCacheKey(zuid + "_" + userAppPass.getSuffix(), userAppPass);
    }
    public static MemCacheKey getUserDevicesList(String zuid)
    {
        MemCacheSuffixConstants userDevice= MemCacheSuffixConstants.USER_DEVICES_LIST;
        // "42" gives "42__u_device_lst" by default.
        return new MemCacheKey(zuid + "_" + userDevice.getSuffix(), userDevice);
    }
    public static MemCacheKey getRawManagedDeviceKey(String mdmToken)
    {
        MemCacheSuffixConstants device= MemCacheSuffixConstants.RAW_MANAGED_DEVICE_SUFFIX;
        // "t" gives "t_rawmdm" by default.
        return new MemCacheKey(mdmToken + device.getSuffix(), device);
    }
    public static MemCacheKey getReverseSigninKey(String sessionId)
    {
        MemCacheSuffixConstants signin= MemCacheSuffixConstants.REVERSE_SIGNIN;
        // "s" gives "s_rev_sn" by default.
        return new MemCacheKey(sessionId + signin.getSuffix(), signin);
    }
    public static MemCacheKey getSimBindingKey(String sessionId)
    {
        MemCacheSuffixConstants binding= MemCacheSuffixConstants.SIM_BINDING;
        // "s" gives "s_sim_bind" by default.
        return new MemCacheKey(sessionId + binding.getSuffix(), binding);
    }
    public static MemCacheKey getPasswordKey(String zaid, String zuid)
    {
        MemCacheSuffixConstants passwordVO= MemCacheSuffixConstants.PASSWORD_VO_SUFFIX;
        // ("10", "42") gives "10_42_usr_pwd" by default.
        return new MemCacheKey(zaid + "_" + zuid + passwordVO.getSuffix(), passwordVO);
    }
    public static MemCacheKey getViewEmailsByDomain() {
        MemCacheSuffixConstants emailViewByDomain= MemCacheSuffixConstants.VIEW_EMAILS_SUBMIT_JOB;
        // No id part, so a single shared key: "viewemail_job" by default.
        return new MemCacheKey(emailViewByDomain.getSuffix(), emailViewByDomain);

    }
    public static MemCacheKey getViewEmailDomainsJobKey(long jobId) {
       MemCacheSuffixConstants viewEmailJob= MemCacheSuffixConstants.VIEW_EMAILS_DOMAIN_REQUEST;
        // 7 gives "7_domain_req" by default.
        return new MemCacheKey(jobId+ "_"+viewEmailJob.getSuffix() ,viewEmailJob);
    }
    public static MemCacheKey getUserOrgTransferRequestDataKey(String zuid)
    {
        MemCacheSuffixConstants userOrgTransfer=MemCacheSuffixConstants.USER_ORG_TRANSFER_REQUEST;
        // "42" gives "42_org_trf_req" by default.
        return new MemCacheKey(zuid + userOrgTransfer.getSuffix(), userOrgTransfer);
    }
    public static MemCacheKey getBundleChildZIDsKey(int orgType,String bundleZid) {
        MemCacheSuffixConstants bundleChildKey=MemCacheSuffixConstants.BUNDLE_CHILD_ZIDS_SUFFIX;
        // (1, "8") gives "1_8_child_zids" by default.
        return new MemCacheKey(orgType + "_" + bundleZid + bundleChildKey.getSuffix(), bundleChildKey);
    }
    public static MemCacheKey getIsPortalIntegrationEnabledKey(String zaid, String portalName) {
        MemCacheSuffixConstants orgPortalIntegration=MemCacheSuffixConstants.PORTAL_INTEGRATION_ENABLED;
        // ("10", "p") gives "10_p_cp_integ_e" by default.
        return new MemCacheKey(zaid + "_" + portalName + orgPortalIntegration.getSuffix(), orgPortalIntegration);
    }
    public static MemCacheKey getPostAnnoucementParamDetailsKey(String zuid, String token) {
        MemCacheSuffixConstants postAnnoucementDetails=MemCacheSuffixConstants.POSTANNOUNCEMENT_TOKEN_SUFFIX;
        // ("42", "t") gives "42_t_post_ann_tkn" by default.
        return new MemCacheKey(zuid + "_" + token + postAnnoucementDetails.getSuffix(), postAnnoucementDetails);
    }
    /**
     * Returns "<zid>_<session unique id>" for the current request, or null. The branches are
     * exclusive: for OAUTHTOKEN, a missing current token returns null without trying the ticket or
     * refresh-token paths.
     */
    public static String getCurrentSessionKey(IAMUtil.TokenType tokenType)
    {
        if(tokenType == IAMUtil.TokenType.OAUTHTOKEN)
        {
            OAuthToken actualOauth = AccountsUtil.getCurrentOAuthToken();
            if(actualOauth != null)
            {
                return actualOauth.getUserZID() + "_" + actualOauth.getSessionUniqueID();
            }
        }
        else if (tokenType == IAMUtil.TokenType.TICKET && IAMUtil.getCurrentActualUser() != null) 
        {
            // Inside the ticket branch, an OAuth token stored on the request under "OAUTH_TOKEN"
            // takes precedence over the ticket.
            OAuthToken oauthToken = (OAuthToken)IAMUtil.getCurrentRequest().getAttribute("OAUTH_TOKEN");
			if (oauthToken != null) {
				return oauthToken.getUserZID() + "_" + oauthToken.getSessionUniqueID();
			}
            // The actual user is read as a Ticket here, and its zuid and session id form the key.
            Ticket actualTicket = (Ticket) IAMUtil.getCurrentActualUser();
            return actualTicket.getZuid() + "_" + actualTicket.getSessionUniqueID();
        }
        else if(ThreadLocalObjects.getThreadLocal("current_refresh_token") != null)
        {
            // The last path uses a refresh token held in the thread-local "current_refresh_token".
            // Its session id comes from Ticket.getSessionUniqueID, and it needs a current actual
            // user, otherwise the result is null.
            String refreshToken = (String) ThreadLocalObjects.getThreadLocal("current_refresh_token");
            User user = IAMUtil.getCurrentActualUser();
            if(user != null)
            {
                return user.getZuid() + "_" + Ticket.getSessionUniqueID(refreshToken);
            }
        }
        return null;
    }

    public static MemCacheKey getUserMultiDCInfoListKey(String zuid)
    {
        MemCacheSuffixConstants userMultiDCInfoList=MemCacheSuffixConstants.USER_MULTIDC_INFO_LIST;
        // "42" gives "42_u_mdc_inf_lst" by default.
        return new MemCacheKey(zuid + userMultiDCInfoList.getSuffix(), userMultiDCInfoList);
    }
    public static MemCacheKey getMultiDCPolicyKey(String zaid,int policyType)
    {
        MemCacheSuffixConstants multiDcPolicy=MemCacheSuffixConstants.MULTIDC_POLICY;
        // ("10", 2) gives "10_2_mul_dc_pol" by default.
        return new MemCacheKey(zaid + "_" + policyType + multiDcPolicy.getSuffix(), multiDcPolicy);
    }
    public static MemCacheKey getPortalMaxUsersHashKey(String portalId) {
        MemCacheSuffixConstants portalMaxUserHash=MemCacheSuffixConstants.PORTAL_MAX_USERS_HASH;
        // "p" gives "p__cp_max_users_hash" by default.
        return new MemCacheKey(portalId + "_" + portalMaxUserHash.getSuffix(), portalMaxUserHash);
    }
    public static MemCacheKey getPortalMaxUsersListKey(String applicationName) {
        MemCacheSuffixConstants portalMaxUsersList=MemCacheSuffixConstants.PORTAL_MAX_USERS_LIST;
        // "a" gives "a__cp_max_users_list" by default.
        return new MemCacheKey(applicationName + "_" + portalMaxUsersList.getSuffix(), portalMaxUsersList);
    }

      public static MemCacheKey getPortalMaxUsersListTimeKey(String applicationName) {
        MemCacheSuffixConstants portalMaxUsersListTime=MemCacheSuffixConstants.PORTAL_MAX_USERS_LIST_TIME;
        // "a" gives "a__cp_max_users_list_time" by default.
        return new MemCacheKey(applicationName + "_" + portalMaxUsersListTime.getSuffix(), portalMaxUsersListTime);
              }

    public static MemCacheKey getRevokeTokenRemoteIpThrottleKey(String remoteIp) {
        MemCacheSuffixConstants revokeTokenRemoteIpThrottle = MemCacheSuffixConstants.TOKEN_REMOTE_IP_THROTTLE;
        return new MemCacheKey(remoteIp + "_" + revokeTokenRemoteIpThrottle.getSuffix(), revokeTokenRemoteIpThrottle);
    }

    public static MemCacheKey getRevokeTokenClientThrottleKey(String clientId) {
        MemCacheSuffixConstants revokeTokenClientThrottle = MemCacheSuffixConstants.TOKEN_CLIENT_THROTTLE;
        // "c" gives "c__t_cli_t" by default.
        return new MemCacheKey(clientId + "_" + revokeTokenClientThrottle.getSuffix(), revokeTokenClientThrottle);
    }
    public static MemCacheKey getRadiusMapKey(int membertype,String zaaid)
    {
        MemCacheSuffixConstants radiusmap = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_ENTITY_MAP_KEY;
        // (1, "8") gives "1_8_radius_entity_map_key" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + radiusmap.getSuffix(), radiusmap);
    }
     public static MemCacheKey getUserRadiusPriorityPolicyKey(String zuid,RadiusUtil.RadiusEntity entity)
    {
        MemCacheSuffixConstants radius= MemCacheSuffixConstants.USER_ALLOWED_PRIORITY_POLICY_MAP_KEY;
        // The entity's key name fills the middle segment: "42_<keyName>_u_radius_policy" by
        // default.
        return new MemCacheKey(zuid + "_" + entity.getKeyName() +radius.getSuffix(), radius);
    }
    public static MemCacheKey getRadiusClientKey(int membertype,String zaaid,String radiusClientId)
    {
        MemCacheSuffixConstants radiusclient = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_CLIENT;
        // (1, "8", "c") gives "1_8_c_radius_client" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + radiusClientId + radiusclient.getSuffix(), radiusclient);
    }
    
    public static MemCacheKey getRadiusMemberKey(int membertype,String zaaid,String identifier,RadiusUtil.RadiusEntity radiusEntity)
    {
        MemCacheSuffixConstants radiusmember = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_MEMBER;
        // The entity's member key comes after the identifier: "1_8_i_<memberKey>_radius_member" by
        // default.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + identifier+"_"+ radiusEntity.getMemberKey() + radiusmember.getSuffix(),radiusmember);
    }
     public static MemCacheKey getRadiusClientLastAccessedTimeKey(int membertype,String zaaid)
    {
        MemCacheSuffixConstants radiusclientaccesstime = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_CLIENT_ACCESSED_TIME;
        // (1, "8") gives "1_8_radius_client_lat" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + radiusclientaccesstime.getSuffix(),radiusclientaccesstime);
    }
    public static MemCacheKey getRadiusPolicyKey(int membertype,String zaaid,String policyId)
    {
        MemCacheSuffixConstants radiusPolicy = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_POLICY;
        // (1, "8", "p") gives "1_8_p_radius_policy" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + policyId + radiusPolicy.getSuffix(),radiusPolicy);
    }
    public static MemCacheKey getRadiusSSIDKey(int membertype,String zaaid,String ssid)
    {
        MemCacheSuffixConstants radiussid = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_SSID;
        // (1, "8", "s") gives "1_8_s_radius_ssid" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + ssid + radiussid.getSuffix(),radiussid);
    }
    public static MemCacheKey getRadiusPolicyModifiedTimeKey(int membertype,String zaaid)
    {
        MemCacheSuffixConstants radiuspolicytime = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_POLICY_MODIFIED_TIME;
        // (1, "8") gives "1_8_radius_policy_lmt" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + radiuspolicytime.getSuffix(),radiuspolicytime);
    }
    
    public static MemCacheKey getRadiusReplyAttributesKey(int membertype,String zaaid,String policyId)
    {
        MemCacheSuffixConstants radiusreply = MemCacheSuffixConstants.APP_ACCOUNT_RADIUS_REPLY_ATTIBUTE;
        // (1, "8", "p") gives "1_8_p_radius_reply" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + policyId + radiusreply.getSuffix(),radiusreply);
    }
    public static MemCacheKey getRadiusUserAuthStatusMapKey(String zuid,RadiusClient.EAPProtocol eapProtocol)
    {
        MemCacheSuffixConstants userauth = MemCacheSuffixConstants.USER_RADIUS_AUTH_STATUS;
        // The protocol's bit position becomes a number segment: "42_<bit>_u_radius_auth_status" by
        // default.
        return new MemCacheKey(zuid + "_" +  eapProtocol.getBitPosition() + userauth.getSuffix(), userauth);
    }
    public static MemCacheKey getRadiusUserThrottleMapKey(int membertype,String zaaid,String zuid)
    {
        MemCacheSuffixConstants userthrottle = MemCacheSuffixConstants.RADIUS_USER_THROTTLE_MAP;
        // (1, "8", "42") gives "1_8_42_rtu_map" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + zuid + userthrottle.getSuffix(),userthrottle);
    }
    public static MemCacheKey getRadiusDeviceThrottleKey(int membertype,String zaaid,String mac)
    {
        MemCacheSuffixConstants devicethrottle = MemCacheSuffixConstants.RADIUS_DEVICE_THROTTLE_KEY;
        // Strip separators so differently formatted MAC addresses map to the same key
        String macAddress = mac.trim().toUpperCase().replace("-", "").replace(":", "").replace(".","");
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + macAddress+ devicethrottle.getSuffix(),devicethrottle);
    }

    public static MemCacheKey getUserActionLockKey(String zuid,String action,String queryString) {
        MemCacheSuffixConstants actionlock = MemCacheSuffixConstants.USER_ACTION_LOCK_KEY;
        // A null action or query drops that part. ("42", "a", "q") gives "42_a_q", ("42", null,
        // "q") gives "42_q", and ("42", null, null) gives "42_". No suffix text is added, but the
        // lock entry is attached.
        String finalKey = zuid + "_" + ((action != null) ? (action + "_"):"") + ((queryString != null)?queryString : "");
        return new MemCacheKey(finalKey, actionlock);

    }
    public static MemCacheKey getStandaloneDCResourceLockKey(String resourceName,String identifier) {
        MemCacheSuffixConstants lockKey = MemCacheSuffixConstants.STANDALONE_DC_RESOURCE_LOCK_KEY;
        // The identifier appears only as the output of IAMUtil.sha512Hex, after the resource name
        // and "_". No suffix text is added.
        String finalKey = resourceName + "_" + IAMUtil.sha512Hex(identifier);
        return new MemCacheKey(finalKey, lockKey);
    }
    public static MemCacheKey getLDAPClientKey(int membertype,String zaaid,String clientIdLDAP)
    {
        MemCacheSuffixConstants ldapclient = MemCacheSuffixConstants.APP_ACCOUNT_LDAP_CLIENT;
        // (1, "8", "c") gives "1_8_c_ldap_client" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + clientIdLDAP + ldapclient.getSuffix(),ldapclient);
    }
    public static MemCacheKey getLDAPClientUsersKey(int membertype,String zaaid,String clientIdLDAP)
    {
        MemCacheSuffixConstants ldapclientusers = MemCacheSuffixConstants.APP_ACCOUNT_LDAPCLIENT_USERS;
        // (1, "8", "c") gives "1_8_c_ldap_client_users" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + clientIdLDAP + ldapclientusers.getSuffix(),ldapclientusers);
    }
    public static MemCacheKey getAllLDAPClientIdsKey(int membertype,String zaaid)
    {
        MemCacheSuffixConstants ldapclientids=MemCacheSuffixConstants.APP_ACCOUNT_LDAPCLIENT_IDS;
        // (1, "8") gives "1_8_ldap_clids" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + ldapclientids.getSuffix(),ldapclientids);
    }
     public static MemCacheKey getAllowedLDAPClientIdsKey(int membertype,String zaaid,String zuid,boolean isBind)
    {
        MemCacheSuffixConstants allowedclients = MemCacheSuffixConstants.LDAP_CLIENT_USER_ALLOWED_CLIENTS;
        // The bind flag is written as text: (1, "8", "42", true) gives "1_8_42_true_u_ldap_clids"
        // by default.
        return new MemCacheKey(membertype+ "_" + zaaid + "_" + zuid + "_" + isBind + allowedclients.getSuffix(), allowedclients);
    }
    public static MemCacheKey getSwitchedMembersKey(int type,String zid)
    {
        MemCacheSuffixConstants orgSwitchMembers = MemCacheSuffixConstants.SERVICEORG_SWITCH_MEMBER_LIST;
        // (1, "5") gives "1_5_sorg_switch_l" by default.
        return new MemCacheKey(type + "_" + zid + orgSwitchMembers.getSuffix(), orgSwitchMembers);
    }

    public static MemCacheKey getOrgDormantUserMailerFlagKey(String zaid)
    {
        MemCacheSuffixConstants orgDormantUserMailerFlag = MemCacheSuffixConstants.ORG_DORMANT_MAILER_FLAG_SUFFIX;
        // "10" gives "10_org_dorm_mail_flag" by default.
        return new MemCacheKey(zaid + orgDormantUserMailerFlag.getSuffix(), orgDormantUserMailerFlag);
    }
    public static MemCacheKey getLDAPClientModifiedTimeKey(int membertype,String zaaid)
    {
        MemCacheSuffixConstants ldapclientmodified = MemCacheSuffixConstants.LDAP_CLIENT_MODIFED_TIME;
        // (1, "8") gives "1_8_ldap_client_lmt" by default.
        return new MemCacheKey(membertype+ "_" + zaaid + ldapclientmodified.getSuffix(), ldapclientmodified);
    }

    public static MemCacheKey getZuidAccessGroupListKey(String zuid){
        MemCacheSuffixConstants zuidGroupKey = MemCacheSuffixConstants.ZUID_ACCESS_GROUPS_SUFFIX;
        // "42" gives "42_zuid_acc_grps" by default.
        return new MemCacheKey(zuid + zuidGroupKey.getSuffix(),zuidGroupKey);
    }

    public static MemCacheKey getZidAccessGroupListKey(int type, String zid){
        MemCacheSuffixConstants zidGroupKey = MemCacheSuffixConstants.ZID_ACCESS_GROUPS_SUFFIX;
        // (1, "5") gives "1_5_zid_acc_grps" by default.
        return new MemCacheKey(type + "_" + zid + zidGroupKey.getSuffix(),zidGroupKey);
    }

    public static MemCacheKey getUserRestrictionStateKey(String zuid){
        MemCacheSuffixConstants restrictionPolicyAssociatedToUserKey = MemCacheSuffixConstants.RESTRICTED_USER_STATE_SUFFIX;
        // "42" gives "42_rst_usr_st" by default.
        return new MemCacheKey(zuid + restrictionPolicyAssociatedToUserKey.getSuffix(),restrictionPolicyAssociatedToUserKey);
    }

    public static MemCacheKey getRestrictedAccessGroupKey(String zagid){
        MemCacheSuffixConstants selectedRestrictionPolicyKey = MemCacheSuffixConstants.RESTRICTED_GROUP_SUFFIX;
        // "g" gives "g_rst_grp" by default.
        return new MemCacheKey(zagid + selectedRestrictionPolicyKey.getSuffix(),selectedRestrictionPolicyKey);
    }

    public static MemCacheKey getIDPSuiteTokenKey(String iamtoken)
    {
        MemCacheSuffixConstants idpToken=MemCacheSuffixConstants.IDP_SUITE_TOKEN_SUFFIX;
        // One-argument constructor: "t" gives "t_st" by default, with no suffix entry attached.
        return new MemCacheKey(iamtoken + idpToken.getSuffix());
    }
    public static MemCacheKey getUserNameInvalidSigninAttemptCountKey(String username) {
        MemCacheSuffixConstants invalidAttemptlimit=MemCacheSuffixConstants.USER_NAME_INVALID_SIGNIN_ATTEMPT_COUNT;
        // One-argument constructor: the name is used as given, so "Bob" and "bob" count
        // separately, as in "bob_un_isa_cnt".
        return new MemCacheKey(username + invalidAttemptlimit.getSuffix());
    }
    public static MemCacheKey getInviteUserLimitKey(String zuid, int smsType)
    {
        MemCacheSuffixConstants inviteuserByAdmin=MemCacheSuffixConstants.INVITE_USER_BY_ADMIN;
        // ("42", 1) gives "42_1_ivt_usr_adn" by default.
        return new MemCacheKey(zuid + "_" + smsType + inviteuserByAdmin.getSuffix(),inviteuserByAdmin);
    }

    public static MemCacheKey getSigninPreferenceKey(String zuid) {
        MemCacheSuffixConstants signinPreference= MemCacheSuffixConstants.SIGNIN_PREFERNCE;
        // "42" gives "42_sp_pref" by default.
        return new MemCacheKey(zuid+ signinPreference.getSuffix(),signinPreference);
    }

    public static MemCacheKey getUserTrustedEntityKey(String zuid){
        MemCacheSuffixConstants trustedEntitySettingKey = MemCacheSuffixConstants.USER_TRUSTED_ENTITY_SUFFIX;
        // "42" gives "42_ute" by default.
        return new MemCacheKey(zuid + trustedEntitySettingKey.getSuffix(),trustedEntitySettingKey);
    }

    public static MemCacheKey getUserVerifiedEntityInfoKey(String zuid){
        MemCacheSuffixConstants verifiedEntityInfoKey = MemCacheSuffixConstants.USER_VERIFIED_ENTITY_INFO;
        // "42" gives "42_vf_info" by default.
        return new MemCacheKey(zuid + verifiedEntityInfoKey.getSuffix(),verifiedEntityInfoKey);
    }
    public static MemCacheKey getOrgCertificateListKey(String zaid) {
        MemCacheSuffixConstants orgCertificatesKey=MemCacheSuffixConstants.ORG_CERTIFICATES;
        // "10" gives "10__org_certs" by default.
        return new MemCacheKey(zaid + "_" + orgCertificatesKey.getSuffix(), orgCertificatesKey);
    }
	public static MemCacheKey getOIDCIssuerCacheKey(String issuer) {
		MemCacheSuffixConstants issuerDetailsKey = MemCacheSuffixConstants.OIDC_ISSUER_DETAILS_SUFFIX;
		// "i" gives "i_oidc_isr_suffix" by default.
		return new MemCacheKey(issuer + issuerDetailsKey.getSuffix(), issuerDetailsKey);
	}
    public static MemCacheConstants getCachePoolForLATRead()
    {
        
        // PERMA_CACHE is chosen only when the read flag is on and the allowed-pools setting lists
        // "PERMA_CACHE", the constant's name rather than its pool name "permacache". Otherwise
        // reads go to TICKET.
        if(AccountsConfiguration.ENABLE_LAST_ACCESS_TIME_PERMACACHE_READ.toBooleanValue()&&AccountsConfiguration.LAT_CACHE_WRITE_ALLOWED_POOLS.checkCommaSpearatedList(PERMA_CACHE.name(),false))
        {
            return PERMA_CACHE;
        }
        else
        {
            return TICKET;
        }
    }
    	public static MemCacheKey getAppServiceSubscriptionKey(int orgType, String serviceOrgZid) {
		MemCacheSuffixConstants appServiceSubKey = MemCacheSuffixConstants.APPSERVICE_SUB_INFO;
		// (1, "5") gives "1_5_aps_sub_info" by default.
		return new MemCacheKey(orgType + "_" + serviceOrgZid + appServiceSubKey.getSuffix(), appServiceSubKey);
	}
}
