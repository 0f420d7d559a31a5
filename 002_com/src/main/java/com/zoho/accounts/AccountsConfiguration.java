package com.zoho.accounts;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMSessionValidation;
import com.adventnet.iam.IAMUserAgent;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConstants.DataType;
import com.zoho.accounts.AccountsConstants.OrgType;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.resource.ResourceException;
import com.zoho.resource.URI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Each constant binds a stored config key to a default, and the default's runtime type decides how
 * the stored text is parsed. Integer, Long, Boolean, Pattern, List and Set defaults give typed
 * values. A String or null default keeps text. A separator argument also splits the value into
 * valueList. A boolean third argument mirrors the value into a system property. A DataType is only
 * kept for getDataType.
 */
public enum AccountsConfiguration
	{
		ABUSE_MAIL("abuse.emailid", "abuse@mail.example"), // NO I18N
		ACCOUNTS_CLIENT_SERVER("client.server.url",""),
		ACCOUNTS_MAIL_DOMAIN("iam.mail.domain", "zoho.com", AccountsConstants.DataType.Domain), // NO I18N
		INTERNAL_SERVER_URL("iam.internal.server",""),
		ACCOUNTS_SERVER("cs.server", "http://localhost:8080/accounts"), // NO I18N
		ACCOUNT_REINVITATION_LIMIT("appaccount.reinvite.limit", 3), //No I18N
		ACCOUNT_REINVITE_MAX_LIMIT("max.account.reinvite.limit", 7), //No I18N
		ACCOUNTS_SAC_URL("iam.sac.url", ""), // No I18N
		ACCOUNTS_SERVER_URL("iam.server.url", ""), // NO I18N
		ADMIN_EMAIL_ID("admin.emailid", "accounts@corp.example"), // NO I18N
		ADMIN_IP("admin.ip", ".*", AccountsConstants.DataType.PipeSeparatedIPsOrDefault),  // NO I18N
		ALERT_PICKER("alert.picker", "iam-alert@corp.example"), // NO I18N
		CLIENT_PORTAL_ALERT_PICKER("client.portal.alert.picker", ""), // No I18N
		/**
		 * A Pattern default makes the stored text compile with Pattern.compile during the load.
		 */
		ALLOWED_RESOURCE_PARAM("allowed.resource.param.pattern", Pattern.compile("account\\.account_name|user\\.gender|user\\.about_me")), //NO I18N
		ALLOW_CRITERIA_FOR_POST_OPERATION("allow.criteria.for.post.operation", "false", true), //No I18N
		ALLOWED_THREADLOCALS_INSTANCES("allowed.threadlocal.instances", "user_with_zuid,user_with_email,user_with_ticket,appaccount,serviceorg,accountmember,serviceorgmember",","), //No I18N
		ALLOWED_REAUTH_USERAGENT_FIELDS("allowed.reauth.useragent.fields","devicename,osname,browsername",","), //No I18N
		/**
		 * Entries are enum constant names, so checks against valueList must use those exact names.
		 */
		ALLOWED_REAUTH_USERAGENT_V1_FIELDS("allowed.reauth.useragent.fields.v1", IAMUserAgent.UserAgentField.DEVICE_NAME.name() + "," + IAMUserAgent.UserAgentField.BROWSER_NAME.name() + "," + IAMUserAgent.UserAgentField.OS_NAME.name(), ","), //No I18N
		/**
		 * The trailing comma is dropped by String.split, giving the list ["country"].
		 */
		ALLOWED_IP_LOCATION_FIELDS("allowed.ip.location.fields","country,",","), //No I18N
		AOC_SERVER_URL("aoc.server.url"), // No I18N
		API_DOMAIN("api.domain", ""), // No I18N
		APPACCOUNT_COUNT_LIMIT("appaccount.count.limit", 501), // NO I18N
		/**
		 * A List default makes the stored value split on ",". Whether the pieces are parsed as
		 * numbers depends on the type of this list's first element.
		 */
		APP_PASSWORD_SUPPORTED_TYPES("app.pwd.supported.types", Arrays.asList(OrgType.TRANSMAIL.getType())),// No IAN18N
		APP_PASSWORD_LIMIT_GROUP("app.pwd.group.limit", 5), // No IAN18N
		ARM_DOMAIN_URL("arm.domain.url", "http://arm.dev.example"), // NO I18N
		SYSTEM_TOKEN_EXPIRY_MINS("system.token.expiry.mins", 10),
		/**
		 * The Long default means the stored text goes through Long.parseLong. Read it with
		 * toLongValue, not toIntValue.
		 */
		SYSTEM_AUTH_JWKS_CACHE_TTL_SECONDS("system.auth.jwks.cache.ttl.seconds", 3600L),
		ATTACH_QRCODE_MAIL("attach.qrcode.in.mail",false), // No I18N
		ARATTAI_SIM_BINDING_ENFORCED_COUNTRIES("arattai.sim.binding.enforced.countries","IN",","), // No I18N
		AUDIT_OAUTH_EXCLUDE_VALIDATE_MYSQL("oauth.audit.exclude.validate", false),//No I18N
		AUDIT_ACCOUNT_EXCLUDE_VALIDATE_MYSQL("account.audit.exclude.validate", false),//No I18N
		AUDIT_API_EXCLUDE_VALIDATE_MYSQL("api.audit.exclude.validate", false),//No I18N
		AUDIT_IS_IAM_KAFKA_ENABLED("audit.is.iam.kafka.enabled", false),//No I18N
		AUDIT_ENABLE_ARM_AGENT("auditproxy.enable.arm.agent", false),
		AUDIT_IS_LOGS_QUEUE_ENABLED("audit.is.logs.queue.enabled", false),//No I18N
		AUDIT_LOGIN_HISTORY_EARLIEST_TIME("audit.loginhistory.earliest.time", 90L),//No i18N
		AUDIT_ENABLE_VALIDATE_AUDIT("audit.enable.validate.audit", true),
		AUTOID_BATCHSIZE("autoid.batchsize", 300L), // NO I18N
		BACKUPCODE_REGENERATION_INTERVAL_DAYS("backupcode.regen.interval.days", 180), // NO I18N
		BCRYPT_LOG_ROUNDS("bcrypt.log.rounds", 10), // No I18N
		BKP_CODE_LAST_USED_INTERVAL("bkp.code.last.used.interval", 60), //No I18N
		BLOCKED_EMAIL_DOMAIN("block.emaildomain", "@zoho.com"), // No I18N
		BLOCK_ADD_EMAIL_FOR_UNCONFIRMED_USER("block.add.email.for.unconfirmed.user", false), //No I18N
		BLOCK_BULKOPERATION_RESOURCES("block.bulkoperation.resources", Pattern.compile("zuid")), //No I18N
		BLOCK_EMAILID_DOMAIN("block.emailiddomain", "zoho.com", AccountsConstants.DataType.Domain), // No I18N
		BLOCK_PLUS_CHARACTER_IN_EMAIL("block.iam.email.plus.character", false), //No I18N
		BLOCKED_EMAILDOMAINS_PATTERN("blocked.emaildomains.pattern", "zoho.com", AccountsConstants.DataType.PipeSeparatedDomains), //No I18N
		/**
		 * No separator is declared, so valueList stays null and list checks return ifEmpty.
		 * Callers must split the text themselves.
		 */
		BUNDLE_SERVICES("bundle.services", "ZohoOne,ZohoDirectory,ZBSM,DesktopCentralCloud"), // No i18N
		CACHE_TRACKING("cache.tracking", false), // NO I18N
		CAMPAIGNS_CONTACTDONOTMAIL_API("campaigns.contactdonotmail.api", "https://campaigns.zoho.com/api/v1.1/json/contactdonotmail"), //No I18N
		CAMPAGINS_CRM_MAX_RETRY("campaigns.crm.syn.max.retry", 3), //No I18N
		CAMPAIGNS_SUBSCRIBE_API("campaigns.subscribe.api", "https://campaigns.zoho.com/api/v1.1/json/listsubscribe"), //No I18N
		CAMPAIGNS_SUBSCRIBERSCHANGES_API("campaigns.subscriberschanges.api", "https://campaigns.zoho.com/api/v1.1/getsubscriberschanges"), //No I18N
		CAMPAIGNS_SUBSCRIBERSTATUS_API("campaigns.subscriberstatus.api", "https://campaigns.zoho.com/api/v1.1/list/subscriberstatus"), //No I18N
		CAPTCHA_CLEANER_DAYS("captcha.clean.days", 1), // No I18N
		CAPTCHA_LEVEL("default.captcha.level", 1),  // No I18N
		/**
		 * "," split on "," leaves no pieces. checkCommaSpearatedList then returns ifEmpty, as it
		 * also does when valueList is null.
		 */
		CDN_DISABLED_ORGS("cdn.disabled.orgs", ",", ","), // No I18N
		CENTRALORG_CONFLICT_FINDER_USERS_THRESHOLD("centralorg.find.conflict.users.threshold", 2000),//No I18N
		CHANGEHISTORY_FILTER_RESTURL_RESOURCENAME("changehistory.filter.resourcename.value", "zuid,user,accountmember,serviceorgmember,userdomain,groupmember", ","), //No I18N
		CHANGEHISTORY_FILTER_RESTURL_RESOURCENAME_OWNERZAID("changehistory.filter.resourcename.ownerzaid.value", "zaid,account", ","), //No I18N
		CURRENTDC_TRUSTED_DOMAIN("currentdc.trusted.domain", ".*\\.zoho\\.com|zoho\\.com", AccountsConstants.DataType.Regex), // No I18N
		SYSTEM_RESOURCE_AUDIT_ROOT_RESOURCENAME("system.resource.audit.root.resourcename.value", "uniqueid,isdcode,telesignlanguage,deploymentconfig,dclocation,listener,apptemplate,applanguages,appi18n,bannertemplateprops,gridname,tenant,uniqueidrange,app,cachecluster,oauthmobileappservice,roleaccesscheck,oauthclientusageinfo", ","),  //No i18N,
		ACTOR_CONTAINS_UNAUTH_URIS_FOR_AUDIT("actor.contains.unauth.uris.for.audit", "/resetip/v1/reset/[0-9]+/resetIP"),//No i18N
		ZO_UA_ROOT_RESOURCE("zo.ua.audit.root.resource", "account",","),
		ZO_UA_INTERNAL_APPNAME("zo.ua.audit.internal.appname", "ZohoDirectory,ZohoOne",","),
		CHECK_DOCS_POLICIES_USING_APP_ACCOUNT_MEMBER("check.policies.using.app.account.member", "ZohoPC"),  // No i18N
		CLIENT_DOMAIN_VALIDATION_ENABLED("clientuser.domain.validation", true), // NO I18N
		CLIENT_USER_OAUTH_BLOCK_PORTAL_ID("client.portal.block.id", ""), // NO I18N  
		CLX_API_URL("clx.api.url", "http://sms1.clxnetworks.net:3800"), // No I18N
		CLX_LOOKUP_URL("clx.lookup.url", "http://93.158.78.4:3700/lookup"), // No I18N
		CONFIRMATION_PERIOD("confirmation.period",30), // No I18N
		UNAPPROVED_USER_RETENTION_DAYS("unapproved.user.retention.days",90), // No I18N
		COOKIE_DOMAIN("cookie.domain", "zoho.com"), // No I18N	
		COUNTRYTIMEZONE_INFO_IP_CONNECTIONTIMEOUT("user.country.connection.timeout",3000), // No I18N
		CRM_UPDATE_USERACCOUNTSTATUS_ENABLE("crm.update.accountstatus.enabled", false), // No I18N
		DEACTIVATEUSER_NOTIFY_EMAIL("deactivateuser.notify.email", "iam-team@corp.example"), //No I18N
		DEFAULT_LANGUAGE("default.language", "en"),  // No I18N
		DEFAULT_REASON_DEPLOYMENT("default.reason.deployment"), // NO I18N
		DELETE_USERAUTHTOKEN_RESETPASSWORDBYADMIN("delete.authtoken.restpassword", true), // NO I18N
		DEVICE_VERIFY_URL("device.verify.url", ""), // No I18N
		DIGEST_CLEAN_AFTER_EXPIRY_DAYS("digest.clean.afterexpiry.days", 15), // No I18N
		CLEAR_STATEMENT_ENTRY("clear.statement.entry",30), // No I18N
		DIGEST_MAX_LENGTH("iam.digest.max.length", 25), //NO I18N 
		DISABLED_ACCOUNTAUDIT_ZID("disabled.accountaudit.zid", ""),
		DISABLE_ACCHECK("disable.accheck", true), // No I18N 
		DISABLE_AUDIT("disable.audit",false), // No I18N
		/**
		 * The third argument true mirrors this Boolean into a system property on AaaServer.
		 */
		DISABLE_ISCSIGNATURE("disable.isc.signature",true, true), // No I18N
		DISABLE_MULTIACCOUNT("disable.multiaccount", true), // No I18N
		DOMAINS_LIST("iam.domain.suggestion", "gmail.com,yahoo.com,google.com,hotmail.com,me.com,aol.com,yahoo.co.in,yahoo.co.uk,googlemail.com,live.com,msn.com ,hotmail.co.uk,facebook.com,gmx.com,163.com,126.com,sina.com,sina.com.cn,yahoo.com.cn,139.com,51.com,qq.com,chinaren.com,renren.com"), // NO I18N	
		DOMAIN_SELECTOR_VALUE_FOR_ZOHO_ME("domain.selector.value","1522905413783"), // No I18N
		DOS_CONTROLLER_LOCKPERIOD("dos.controller.lockperiod", 10), // No I18N
		DOS_CONTROLLER_MAXALLOWED_COUNT("dos.controller.maxallowed.count", 5), // No I18N

	/**
	 * String default: compare the text, since toBooleanValue would throw ClassCastException.
	 */
	DYNAMIC_INTERNAL_SERVER_URL("dynamic.internal.server.url","true"), // NO I18N
	/**
	 * The default is the String "true", not a Boolean, so getValue returns text and toBooleanValue
	 * would throw.
	 */
	EMPTY_NULL_VALUE_URI_BLOCKING("uri.blocking.empty.null","true", true), // No I18N
	ENABLE_AUTHTOKEN_IPCHECK("enable.authtoken.ipcheck", true),
	BLOCK_INVALID_UNIQUEID("block.invalid.uniqueid", false), // No I18N
	ENABLE_ACCOUNT_CLOSE_AUDIT_API("enable.account.close.audit.api",true), // No I18N
	ENABLE_AUTHDOMAIN_ROUTINGPOLICY_MIG("enable.authdomain.routing.policy.migration", "true"), // No I18N
	ENABLE_BEANPROXY_THREADLOCAL("enable.beanproxy.threadlocal", true),
	ENABLE_DFS_AUDIT("enable.dfs.audit", false), // No I18N
	AUDIT_UNIFIED_AUDIT_ENABLE("audit.unified.audit.enable", false), //No I18N
	ENABLE_IAM2_REDIS_DEBUG("enable.iam2.redis.debug",false), // No I18N
	DISABLE_REDIS_UNLINK_COMMAND("disable.redis.unlink.command", false),
	ENABLE_ZID_VALIDATOR_LOG("enable.zid.validator.log", false),
	ENABLE_INVITATION_SIGNUP_TFA_CHECK("enable.accept.invitation.tfa.check", false), //No I18N
	ENABLE_ISCTICKET_DELETE_AUDIT("enable.iscticket.delete.audit", true), // No I18N
	ENABLE_MFA_AUDIT_TO_MYSQL("enable.mfa.audit.mysql", false), // No I18N
	ENABLE_LAST_ACCESS_TIME_PERMACACHE_READ("enable.last.accessed.time.permacache.read", false), // No I18N
	LAT_CACHE_WRITE_ALLOWED_POOLS("lat.cache.write.allowed.pools", MemCacheConstants.TICKET.name(), ","), // No I18N
	ENABLE_PHOTO_UPLOAD_ISCTICKET_ACCESS("enable.photoupload.iscticket.access",true), // No I18N
	ENABLE_PROXY("enable.proxy", false), // No I18N
	ENABLE_REGISTRATION_AUDIT("enable.registration.audit.mysql", false), // No I18N
	ENABLE_ROUTING_POLICY_FLOW("enable.routing.policy.flow", "true"), // No I18N
	ENABLE_CONDITIONAL_ACCESS_IP_ITERATION("enable.conditional.access.ip.iteration", "false"), // No I18N
	ENABLE_ROUTING_POLICY_MAILCLIENT_FLOW("enable.routing.policy.mailclient.flow", "true"), // No I18N
	ENABLE_ROUTING_POLICY_TICKET_FLOW("enable.routing.policy.ticket.flow", "true"), // No I18N
	ENABLE_ROUTING_POLICY_OAUTH_FLOW("enable.routing.policy.oauthtoken.flow", "true"), // No I18N
	ENABLE_ROUTINGPOLICY_AUTHDOMAIN_MIG("enable.routing.policy.authdomain.migration", true), // No I18N
	ENABLE_SMS("enable.sms", false), // No I18N
	ENABLE_SOID_AUDIT_TO_KAFKA("enable.soid.audit.to.kafka",false ),// No I18N
	ENABLE_TFA_AUDIT_TO_MYSQL("enable.tfa.audit.mysql", false), // No I18N
	ENABLE_VIEW_INTERNAL_IP_AUTHTOKEN("enable.view.internal.ip.authtoken", true), // NO I18N
	ENABLE_CLIENT_PORTAL_CUSTOM_MAIL("enable.client.portal.custom.mail", true), // No I18N   
	RETURN_PORTAL_DEFAULT_SMS_ON_ERROR("return.portal.default.sms.on.error", true), // No I18N
	ENABLE_VERIFIED_MOBILE_ANNOUNCEMENT("enable.verified.mobile.announcement", false), //No I18N
	ENABLE_VERIFIED_MOBILE_POST_ANNOUNCEMENT("enable.verified.mobile.post.announcement", false), //No I18N
	ENABLE_ROUTING_POLICY_PRE_ANNOUNCEMENT("enable.routing.policy.pre.announcement", false), //No I18N
	ENABLE_MFA_AUTH_TOKEN_TO_JWT_CACHE("enable.mfa.auth.token.to.jwt.cache", false), //No I18N
	ALLOW_ORG_IP_RESET_FROM_UNAUTH_PAGE("allow.org.ip.reset.from.unauth.page", true), // NO I18N
	ENABLE_SMS_THRESHOLD_BASED_CAPTCHA("enable.sms.threshold.based.captcha", false), //No I18N
	ENABLE_SIGNIN_USING_ARATTAI_OTP("enable.signin.using.arattai.otp", false), //No I18N
	ENABLE_CLIENT_PORTAL_SMS_THRESHOLD_BASED_CAPTCHA("enable.cp.sms.threshold.based.captcha", false), //No I18N
	SMS_THRESHOLD_BASED_CAPTCHA_PERCENT("sms.threshold.based.captcha.percent", 50), //No I18N
	ENABLE_SINGLE_DOMAIN_TOKEN_GENERATION("enable.single.domain.token.generation", false), //No I18N
	ENABLE_SINGLE_DOMAIN_TOKEN_VALIDATION("enable.single.domain.token.validation", false), //No I18N
	/**
	 * The empty default gives no list entries, so list checks return ifEmpty until a value is
	 * stored.
	 */
	SDT_TOKEN_ALLOWED_DOMAIN("single.domain.token.allowed.domain", "", ","), //No I18N
	DISABLE_ADT_BDT_COOKIE_SETTING("disable.adt.bdt.cookie.setting", false), //No I18N
	EXOSTAR_API_URL("exostar.api.url", "https://sotp.exostartest.com/xosotp/wsapi/OobAuthnXn/medicalmine/%s/authenticate"),  // NO I18N
	/**
	 * With a null default the stored text is returned as a String, and getValue gives null when
	 * nothing is stored.
	 */
	EXOSTAR_CERT_KEY("exostar.cert.key", null), //NO I18N
	EXOSTAR_SESSION_API_URL("exostar.session.api.url", "https://sotp.exostartest.com/xosotp/wsapi/UserAcct/medicalmine/%s/launchSession"), // NO I18N
	FACEBOOK_APP_ID("facebook.app.id","--"), // NO I18N
	FACEBOOK_OAUTH_DATA_PARAM("facebook.oauth2.data.param", null), // No I18N
	GDPR_CONTACT_EMAILID("gdpr.contact.emailid", "privacy@corp.example"), // NO I18N
	GOOGLE_OAUTH_CLIENT_ID("google.oauth.clientid","--"), // NO I18N
	GOOGLE_OAUTH_CLIENT_SECRET("google.oauth.clientsecret","--"), // NO I18N
	GOOGLE_OAUTH_URL("google.oauth.url","https://accounts.google.com/o/oauth2/auth"),  //NO I18N
		
	IAM2_MEMCACHE("use.memcache",false),
	ENABLE_SYSTEMCALL_METHOD_RESTRICTION("enable.systemcall.method.restriction", false), //No I18N
	ENABLE_IAM2_ALLOWED_API_VALIDATION("enable.iam2.allowed.api.validation", true), //NO I18N 
	IAM_ADT_COOKIE_NAME("iam.adt.cookie.name", "_iamadt"), // No I18N
	IAM_BDT_COOKIE_NAME("iam.bdt.cookie.name", "_iambdt"), // No I18N
	IAM_DLSERVER_DOMAIN("iam.dlserver.domain", "http://us-accounts.zoho.com:8080", AccountsConstants.DataType.Url), // No I18N
	IAM_SDT_COOKIE_NAME("iam.sdt.cookie.name.new", "__Secure-iamsdt"), // No I18N
	/**
	 * No default and no compile step: the stored pattern text stays a String.
	 */
	IAM_TRUSTED_REFERER_PATTERN("iam.trusted.referer.pattern", AccountsConstants.DataType.Regex), // No I18N
	SECURE_COOKIES_SAMESITE_VALUE("secure.cookie.samesite.value", "none"), // No I18N
	IAM_WMS_COOKIE_NAME("wms.cookie.name", "x-tkp-token"), // NO I18N
	IAM_OAUTHORIZE_COOKIE_NAME("iam.oauthorize.cookie.name", "iam_ovtt"), // No I18N
	IAM_CONTEXT_PATH("iam.context.path", null), // No I18N
	IAM_COOKIE_NAME("iam.cookie.name","_iamadt"),  // NO I18N
	INTERNAL_SUPPORT_EMAILID("internal.support.emailid", "iam-support@corp.example"), // NO I18N
	IPADDRESS_INFO_ENABLED("ipinfo.enabled", true), // No i18N
	IPv6_ADDRESS_RANGE("ipv6.address.range", ""), // No I18N
	IS_DEVELOPMENT_MODE("is.development.mode", false), // No i18N
	IS_EMAIL_CHECK_ENABLED("iam.signup.domaincheck", false), // NO I18N
	IS_LOCAL_SERVER("is.local.server", false), // No i18N
	IS_OAUTH_MULTI_DC_ENABLED("iam.oauth.multidc.location.choice", false), // No i18N
	IS_OAUTH_GLOBAL_MULTI_ORG_PROMPT_ENABLED("enable.global.multiorgprompt", false), // No i18N
	IS_OAUTH_GLOBAL_PORTAL_MULTI_ORG_PROMPT_ENABLED("enable.global.portal.multiorgprompt", false), // No i18N
	IS_OAUTH_SEESION_EXPIRES_PASSWORD_RESET("remove.oauth.session.passwordchange", true), // NO I18N
	ENABLE_PASSOWRD_API_DOMAIN_VALIDATION("enable.passowrd.api.domain.validation", false), // No i18N
	IS_OTHER_DOMAIN_FILE_ALLOWED("file.download.otherdomain.enabled", false), // No i18N
	IS_SAML_SIGNIN_USING_DOMAIN("domain.saml.signin", Pattern.compile("sso-customer.example")), // No i18N
	IS_SECURITY_CACHE_ENABLED("iam.security.cache.enabled", false), // NO I18N
	IS_TRANSMAIL_ENABLED("is.transmail.enabled", true), // No I18N
	LOGINRECORDS_EXCLUDE_PRIVATEIPS("loginrecords.exclude.privateips",true), // No I18N
	LOGIN_PAGE("login.page", "/signin"), // No I18N
	MANDATORY_SMS_CAPTCHA_COUNTRY_LIST("mandatory.sms.captcha.country.list", "", ","), // No I18N
	MANDATORY_CLIENT_PORTAL_SMS_CAPTCHA_COUNTRY_LIST("mandatory.cp.sms.captcha.country.list", "", ","), // No I18N

	MAIL_BOX_PRIMARY_EMAIL_CHECK_API_URL("mailbox.primary.email.check.api.url", "https://mail.zoho.com/api/accounts?fields=mailboxAddress"), // No I18N
	MAIL_CLIENT_FAILURE_AUDIT_VALIDITY("mail.client.failure.audit.validity",30),//No I18N
	MAIL_CLIENT_SUCCESS_AUDIT_VALIDITY("mail.client.success.audit.validity",720),//No I18N
	MAIL_CLIENT_FAILURE_IPS_PERMANENT_BLOCK_LIMIT("mailclient.failure.ipsize.perm.block.limit",500),//No I18N
	MAIL_CLIENT_IP_BLOCK_LIMIT("mailclient.ip.block.limit",15),//No I18N
	MAIL_CLIENT_THROTTLE_DURATION_HOURS("mailclient.throttle.duration.hours",1),//No I18N
	MAIL_CLIENT_FAILURE_WATCH_DURATION_HOURS("mailclient.failure.increment.watch.duration.hours",1), //No I18N
	MAIL_CLIENT_INCR_THROTTLE_LIMIT("mailclient.incremental.throttle.threshold.limit",20),//No I18N
	MAIL_CLIENT_THROTTLE_LIMIT("mailclient.throttle.threshold.limit",19),//No I18N
	MAIL_CLIENT_MAX_THROTTLE_VIOLATION_LIMIT("mailclient.max.throttle.violation.limit",25),//No I18N
	MAIL_CLIENT_PERMANENT_BLOCK_ENABLED("enable.mailclient.permanent.block",false),
	MAIL_CLIENT_INCREMENTAL_THROTTLE_ENABLED("enable.mailclient.incremental.throttle",true),
	MAIL_CLIENT_V1_PASSWORD_HASH_ENABLED("enable.mailclient.v1.password.hash",false),
	MAIL_ENABLED("mail.enabled", true), // No I18N
	MAIL_FAILCOUNT_LIMIT("mail.failcount.limit", 3), // No I18N
	MAIL_SMTP_FROM("mail.smtp.from", "noreply@mail.example"), // No I18N
	MAIL_SMTP_HOST("mail.smtp.host", "smtp"), // No I18N
	MAIL_SMTP_PORT("mail.smtp.port", null), // No I18N
	MAIL_SMTP_STARTTLS_ENABLE("mail.smtp.starttls.enable", "false"), // No I18N
	MASTER_FETCH_ALLOWED_SCHEDULERS("master.fetch.allowed.schedulers","",true), // No I18N
	MAX_USERNAME_LENGTH("max.username.length", 30), // No I18N
	MICKEY_REPLACING_HARDCODED_QUERY("mickey.replace.hardcoded.query", "false", true), // No I18N
	MIGRATION_MODE_ENABLED("migration.mode.enable", false), // No I18N	
	/**
	 * The String default "8" keeps the stored value as text. Callers must parse it, because
	 * toIntValue would throw.
	 */
	MINIMUM_PASSWORD_LENGTH("iam.user.defaultpassword.minlength", "8"), // No I18N
	MINIMUM_PASSWORD_SEQUENCE_LENGTH("password.sequence.length", 3), // No I18N
	MINIMUM_PASSWORD_CONTINUOUS_CHARS("min.password.continous.character", 3), // No I18N
	MINIMUM_PASSWORD_LENGTH_TO_IGNORE_CHECKS("min.password.length.ignore.check", 12), // No I18N
	MINIMUM_TICKET_VALIDITY_HOURS("ticket.expiry.minimum.hours", 24), // No I18N
	MIN_USERNAME_LENGTH("min.username.length", 6), // No I18N
	/**
	 * The String default "6" keeps the value as text, so toIntValue would throw.
	 */
	MOBILE_MAP_COUNT_LIMIT("iam.mobile.map.account.count", "6"), // NO I18N
	MOBILE_MAP_COUNT_OVERRIDE_LIST("iam.mobile.map.override.list", "", ","), // NO I18N
	MOBILE_PASSWORD_RECOVERY_OPTION("mobile.password.recovery.option", false), // NO I18N
	MTS_URL("mts.url"), // NO I18N
	MYSQL_AUDIT_REDUCELOAD("mysql.audit.reduceload", false),// No I18N
	AUDIT_APPSERVICE_REDUCE_LOAD("audit.appservice.reduceload", false),//NO I18N
	MAIL_NO_REPLY("mail.no.reply", "noreply@accounts.example"), // No I18N
	NOTIFY_EMAIL("notify.email", "iam-team@corp.example"), // No I18N
	ENABLE_NORMALIZED_USERNAME_VALIDATION("enable.normalized.username.validation", Boolean.valueOf(false)),//No I18N
	ENABLE_NORMALIZED_USERNAME_POPULATION("enable.normalized.username.population", Boolean.valueOf(false)),//No I18N
	ALLOW_FALLBACK_FETCH_FROM_USERNAME("allow.fallback.fetch.from.username", Boolean.valueOf(true)), //No I18N
	OAUTH_INT_RT_THRESHOLD("oauth.int.rt.limit", 20), // NO I18N
	OAUTH_INT_AT_THRESHOLD("oauth.int.at.limit", 10), // NO I18N
	OAUTH_MOBILE_SESSION_LIMIT("oauth.mobile.session.limit", 20), // NO I18N
	OAUTH_MOBILE_AT_THRESHOLD("oauth.mobile.at.limit", 10), // NO I18N
	OAUTH_EXT_RT_THRESHOLD("oauth.ext.rt.limit", 20), // NO I18N
	OAUTH_EXT_AT_THRESHOLD("oauth.ext.at.limit", 10), // NO I18N
	OAUTH_CLIENT_DEFAULT_RPM("oauth.client.default.rpm", 10), // NO I18N
	OAUTH_RPM_INJVM_SIZE("oauth.rpm.injvm.count", 5000), // NO I18N
	OAUTH_RPM_EVICT_COUNT("oauth.rpm.evict.count", 200), //NO I18N
	OAUTH_MULTI_DC_LOCATIONS("iam.oauth.multidc.locations", "eu"), // No I18N
	/**
	 * Pattern default, so the stored text is compiled. A bad regex is logged during the load and
	 * the default is kept.
	 */
	OAUTH_TRUSTED_REDIRECTURL_PATTERN("oauth.trusted.redirecturl.pattern", Pattern.compile(".*\\.zoho\\.com|zoho\\.com"),AccountsConstants.DataType.Regex),//NO I18N
	OLD_BKP_CODES_ANNOUNCEMENT_INTERVAL("old.bkp.code.announcement.interval", 30), // No I18N
	ZOHO_OFFICE_ADDRESS_I18N_KEY("office.address.i18n.key", "IAM.NEW.TPL.ZOHO.ADDRESS.US"), // No I18N
	OPERATION_CLEANER_DAYS("opearation.clean.days", 30), // No I18N
	PASSWORD_DICT_CHECK_ENABLED("enable.password.dictionary.check", true), // NO I18N
	PASSWORD_SEQUENCE_LENGTH_CHECK_ENABLED("enable.password.sequence.check", true), // NO I18N
	PASSWORD_CONTINUOUS_CHAR_CHECK_ENABLED("enable.password.continous.character.check", true), // NO I18N
	PORTAL_TRUSTED_PREVIEW_DOMAINS("portal.trusted.preview.domains", AccountsConstants.DataType.Regex), // NO I18N
	DEFAULT_PASSWORD_HASH_ALGORITHM("default.password.hash.algorithm", "Bcrypt"), // NO I18N
	PBKDF2_HASHER_ITERATION("pbkdf2.hasher.iteration", 250000),  // NO I18N
	PBKDF2_SALT_LENGTH("pbkdf2.salt.length", 16), // NO I18N
	PBKDF2_KEY_LENGTH("pbkdf2.key.length", 512), // NO I18N
	PLUS_CHARACTER_ALLOWED_DOMAIN_REGEX("plus.character.allowed.domain.regex", AccountsConstants.DataType.Regex),   // No I18N
	PORTAL_SKIP_DOMAIN_VALIDATION_URIS("portal.skip.domain.validation.uris", AccountsConstants.DataType.Regex),     // No I18N
	/**
	 * 90 days in ms: 90 × 86,400,000 = 7,776,000,000, so it must be a long.
	 */
	PROFILE_REVIEW_HOLD_PERIOD_MILLIS("profile.review.hold.period.millis", 7776000000L), // No I18N
	PROXY_PASSWORD("proxy.password", ""), // No I18N
	PROXY_PORT("proxy.port", 80), // No I18N
	PROXY_USERNAME("proxy.username", ""), // No I18N
	QUERY_SET_DISTINCT("accounts.query.set.distinct", true, true),  //No I18N
	REDIS_CLUSTER_DB("iam.cache.cluster.db", 1), // NO I18N
	REDIS_ZADD_COUNT("zset.count", 1000), //NO I18N
	REDIS_UNLINK_COUNT("unlink.count", 1000), //NO I18N
	REDIS_MGET_COUNT("mget.count", 1000), //NO I18N
	REMOVE_SECONDARY_DEVICES_ON_SESSIONINVALIDATE("remove.secondarysso.sessioninvalidate", true),  // No I18N
	RESOURCESPACE_DISABLE_AUDIT("resourcespace.disable.audit", ""),//No I18N
	RESOURCE_DISABLE_API_AUTH_CHECK("resource.disable.api.auth.check", "captcha,digest,approle"), // No I18N	
	REVERSE_SIGNIN_OTP_CODE_SIZE("rev.signin.otp.code.size", 6), // No I18N
	/**
	 * 600,000 ms = 10 minutes.
	 */
	REVERSE_SIGNIN_TOKEN_EXPIRY_MILLIS("rev.signin.token.expiry.millis", 600000L), // No I18N
	REVERSE_SIGNIN_TOKEN_SECRET("rev.signin.token.secret", null),  // No I18N
	MURPHY_APP_KEY("murphy.app.key", null), // NO I18N
	MURPHY_APP_DOMAIN("murphy.app.domain", null),  // NO I18N
	MURPHY_AUTH_KEY("murphy.auth.key", null),  // NO I18N
	ZUID_ALLOWED_FOR_MURPHY("zuid.allow.murphy",true), // NO I18N
	ENABLE_MURPHY_EVENT_TRACKING("enable.murphy.tracking",false), // NO I18N
	SAML_FAQS("saml.faq.page", "https://www.zoho.com/accounts/help/saml-faqs.html"), // NO I18N
	SAML_PROVIDER_NAME("saml.provider.name", "Zoho"), // NO I18N
	ENABLE_SAML_INVITATION_FLOW("enable.saml.invitation.flow", true), // NO I18N
	ORG_EXCLUSION_SAML_INVITATION_FLOW("org.exclusion.saml.invitation","", ","), // NO I18N
	SECURITY_CACHE_NAME("iam.security.cache.name", "security"), // NO I18N
	SECURITY_MEASURES_BLOG_URL("security.measures.blog.url", "https://www.zoho.com/accounts/blog/steps-to-secure-your-zoho-account.html"), // NO I18N
	SHORTENURL_FOR_INVITATION_ECPIRY_LIMIT("invitation.shortenurl.expiry.days", 30), // NO I18N
	SIGNUP_PHONENUMBER_REQUIRED("za.signup.phonenumber.required", false),  // No I18N
	SIM_BINDING_MANDATORY_SERVICES_LIST("sim.binding.mandatory.services.list", "aaaserver,arattai,zohochat", ","), // No I18N
	/**
	 * 300,000 ms = 5 minutes.
	 */
	SIM_BINDING_TOKEN_EXPIRY_MILLIS("sim.binding.token.expiry.millis", 300000L),  // No I18N
	SIM_BINDING_TOKEN_ENCRYPT_SECRET("sim.binding.token.encrypt.secret", null), // No I18N
	SIM_BINDING_VMN_LIST("sim.binding.vmn.list", "", ","), // No I18N
	SKIP_ARATTAI_SMS_OTP("skip.arattai.sms.otp", false), //No I18N
	SKIP_APPACCOUNT_ADMIN_ORG_USERROLE_UPDATE_SUPPORTED_TYPES("skip.appaccount.admin.org.userrole.update.supported.types", Arrays.asList(OrgType.VAULT.getType())),// No IAN18N
	SKIP_REFERRER_DOMAINS("skip.referrer.domains", Pattern.compile("www\\.zoho\\.com|zoho\\.com")),//No I18N
	SMART_TICKET_DELETE("smart-ticket-delete.enabled",true), // NO I18N
	SMART_TICKET_DELETE_MAX_DAYS("smart-ticket-delete.maxdays",5),  // NO I18N
	SMART_TICKET_DELETE_MIN_DAYS("smart-ticket-delete.mindays",1), // NO I18N
	SMART_TICKET_DELETE_USE_IAM2_MC("smart-ticket-delete.useiam2mc",true), // NO I18N
	SMS_EXECUTOR_HIGH_QUEUE_OCCUPANCY_LOWER_LIMIT("notificationexecutor.high.queue.occupancy.lower.limit", 50), // NO I18N
	SMS_EXECUTOR_MEDIUM_QUEUE_OCCUPANCY_LOWER_LIMIT("notificationexecutor.medium.queue.occupancy.lower.limit",25), // NO I18N
	SMS_EXECUTOR_MEDIUM_QUEUE_OCCUPANCY_UPPER_LIMIT("notificationexecutor.medium.queue.occupancy.upper.limit",75), // NO I18N
	SMS_EXECUTOR_LOW_QUEUE_OCCUPANCY_UPPER_LIMIT("notificationexecutor.low.queue.occupancy.upper.limit",50), // NO I18N
	SMS_EXECUTOR_HIGH_LOAD_HANDLING_TIMEOUT("notificationexecutor.high.load.handling.timeout.milliseconds",120000), // NO I18N
	SMS_EXECUTOR_MEDIUM_LOAD_HANDLING_TIMEOUT("notificationexecutor.sms.medium.load.handling.timeout.milliseconds", 60000), // NO I18N
	SMS_EXECUTOR_LOW_LOAD_HANDLING_TIMEOUT("notificationexecutor.low.load.handling.timeout.milliseconds",2000), // NO I18N
	SMS_EXECUTOR_LOW_LOAD_CORE_POOL_SIZE("notificationexecutor.low.load.core.pool.size",2), // NO I18N
	SMS_EXECUTOR_MEDIUM_LOAD_CORE_POOL_SIZE("notificationexecutor.medium.load.core.pool.size",4), // NO I18N
	SMS_EXECUTOR_HIGH_LOAD_CORE_POOL_SIZE("notificationexecutor.high.load.core.pool.size",6), // NO I18N
	SMS_SPAM_VALIDATION_TIMEOUT("sms.spam.validation.timeout.millis", 5000), // No I18N
	SMS_TERMS_LATEST_VERSION("sms.terms.latest.version", 0),	// No I18N
	SMS_TIMEOUT("sms.timeout.milliseconds",30000), // NO I18N
	SORG_MIGRATE_TO_ORG_SUPPORTED_TYPES("sorg.migrate.to.org.supported.types", Arrays.asList(OrgType.CRM.getType())),// No IAN18N
	SORG_INVITATION_REJECT_LIMIT("sorg.invitation.reject.limit", 3), // No I18N
	MIGRATE_TO_ORG_ENABLED_TYPES("sorg.migrate.v2.enabled.types", Arrays.asList(OrgType.CRMPLUS.getType())),
	MODERATOR_MIGRATE_ALLOWED_TYPES("sorg.migrate.moderator.allowed.types", Arrays.asList(OrgType.CRMPLUS.getType())),// No IAN18N
	SORG_INVITATION_STATUS_CHECK_SKIP_TYPES("sorg.invite.status.check.skip.types",Arrays.asList(OrgType.PROJECTS.getType())), //No I18N 
	DELETE_ACCEPT_INVITATION("delete.accept.invitation",Arrays.asList(OrgType.CHAT.getType())), //No I18N
	SKIP_PARENT_VALIDATION("skip.parent.validation", Arrays.asList(OrgType.SUPPORT.getType())),
	SKIPPED_PARTNERDOMAIN_PATTERN("skipped.partnerdomain.pattern", Pattern.compile(".*\\.zoho\\.com|zoho\\.com"),AccountsConstants.DataType.Regex),//NO I18N
	SORG_MEMBER_RETENTION_ENABLED_SERVICES("sorg.member.retention.enabled.services", Arrays.asList(OrgType.CHATSORG.getType())),
	SYNC_MEMBER_ROLE_RETENTION_SERVICES("sync.member.role.retention.services", Arrays.asList(OrgType.REPORTS.getServiceName()+"-"+OrgType.ZOHODATAFABRIC.getServiceName(),OrgType.ZOHODATAFABRIC.getServiceName()+"-"+OrgType.REPORTS.getServiceName())),
	SKIP_PARENT_FOR_INVITE("skip.parent.for.invite", "22", ","),
	TEMP_ACCESS_PARENT_VALIDATION_ENABLED_SERVICES("temp.access.parent.validation.enabled.services", "", ","), // No I18N
	/**
	 * Read from the JVM system property when the enum class initialises, so the property must be
	 * set before first use of this class.
	 */
	SPACES_DISABLE_API_AUTH_CHECK("spaces.disable.api.auth.check", System.getProperty("personal.group.space","personalgroup")), //NO I18N
	SUPPORT_EMAILID("support.emailid", "support@accounts.example"), // NO I18N
	ANTI_SPAM_SUPPORT_EMAILID("anti.spam.support.emailid", "support-as@corp.example"), // NO I18N
	IDLE_DAYS_GRACE_PERIOD("idle.session.grace.period", 2L), // NO I18N
	MIN_IDLE_DAYS_ALLOWED("idle.days.policy.valid.days", 5L), // No I18N
	SYNC_SORG_APPACCOUNT("sync.sorg.to.appaccount", true), // No I18N
	TELESIGNAPI_CUSTOMERID("telesignapi.customerid", "--"), // NO I18N
	TELESIGNAPI_RESTAPI_KEY("telesignapi.restapi.key", "--"), // NO I18N
	TELESIGNAPI_RESTURL("telesignapi.resturl", "https://rest.telesign.com"), // NO I18N
	TELESIGN_NONCE_ENABLED("telesign.nonce.enabled", false), // No I18N
	TELESIGN_RETRY_DURATION_THRESHOLD("telesign.retry.duration", 5), // No I18N
	TELESIGN_SHA256_ENABLED("telesign.sha256.enabled", false), // No I18N
	TENCENT_SMS_URL("tencent.sms.url", "https://yun.tim.qq.com/v5/tlssmssvr/sendsms"), // NO I18N
	TENCENT_VOICE_URL("tencent.call.url", "https://yun.tim.qq.com/v5/tlsvoicesvr/sendvoiceprompt"), // NO I18N
	PHONEBRIDGE_SMS_URL("phonebridge.sms.url", "https://sms-bridge.dev.example/phonebridge/v3/sms"),	// No I18N
	TFA_GAUTH_SECRETKEY_LABEL("tfa.gauth.secretkey.label", "Zoho"), // NO I18N
	TFA_TOTP_CODE_SIZE("tfa.totp.code.size", 6),	// No I18N
	TFA_TOTP_HMACALGO("tfa.totp.hmacalgo", "SHA1"), // No I18N
	TFA_TOTP_TIME_PERIOD("tfa.totp.time.period", 30),	// No I18N
	TFA_TOTP_TRY_RANGE("tfa.totp.try.range", 2), // NO I18N
	TFA_STATUS_V1_ENABLED("enable.tfa.status.v1",false), // No I18N
	TFA_TRUSTED_DAYS("tfa.trust.days", 180), // No I18N
	TICKET_EXPIRY_HOURS("ticket.expiry.hours", 720), // No I18N
	TRANSMAIL_DOMAIN_SELECTOR_DOMAINS("transmail.domain.selector.domains", "zohocorp.com|managengine.com|zoho.com", AccountsConstants.DataType.PipeSeparatedDomains),// No I18N
	ACESSTOKEN_WEBSESSION_TICKET_EXPIRY("accesstoken.websession.ticket.expiry", 24),//No I18N
	TICKET_IDLE_SESSION_TIMEOUT_MINS("ticket.idle.session.timeout.minutes", 0), // No I18N
	TMP_MOBILE_TIME_VALIDITY("tmp.mobile.validity", 30), // No I18N
	TMP_TOKEN_VALIDTY("tmptoken.validity", 15), // No I18N	
	PUSH_TMP_TOKEN_VALIDITY("push.tmptoken.validity", 300),//No I18N
	TOP_LEVEL_DOMAIN_LIST("iam.toplevel.domains", "cojp,couk,com,net,org,info,edu,gov,mil,ca,au,in"), // No i18N
	TRUSTED_COOKIE_VALIDITY("suspicious.trust.days",90),  // No I18N
	LOGIN_IDENTITY_COOKIE_VALIDITY("login.identity.validity.time", 2),	// No I18N
	TRUSTED_CORS_DOMAINS("trusted.cors.domain.pattern", Pattern.compile("sdpondemand.manageengine.com")), // NO I18N
	TRUSTED_CSS_DOMAIN_PATTERN("trusted.cssdomain.pattern", Pattern.compile(".*\\.zoho\\.com|zoho\\.com|.*\\.zohostatic\\.com|zohostatic\\.com"),AccountsConstants.DataType.Regex),// No I18N
	TRUSTED_DEVICES_CONFIRMATION_PERIOD("trusted.devices.confirmation.days",90),  // No I18N
	TRUSTED_DOMAIN_PATTERN("trusted.domain.pattern", Pattern.compile(".*\\.zoho\\.com"),AccountsConstants.DataType.Regex),//NO I18N
	TRUSTED_PORTAL_DOMAIN_PATTERN("trusted.portal.domain.pattern", ".*\\.zohoportal\\.com", AccountsConstants.DataType.Regex),//No I18N
	TWITTER_OAUTH_ACCESS_URL("twitter.oauth.accessurl", "https://api.twitter.com/oauth/access_token"), // NO I18N
	TWITTER_OAUTH_AUTH_URL("twitter.oauth.authurl", "https://api.twitter.com/oauth/authorize"), // NO I18N
	TWITTER_OAUTH_REQUEST_URL("twitter.oauth.requesturl", "https://api.twitter.com/oauth/request_token"), // NO I18N
	UNSUPPORTED_CHARS_PATTERN("unsupported.chars.pattern", Pattern.compile("[/\\\\#\\?]")), // No I18N
	URIS_DISABLE_API_AUTH_CHECK("uris.disable.api.auth.check", ""), // No I18N
	URI_USER_MIGRATION_HEADER("uris.user.migration.header", Pattern.compile("user|invitationdetails|invitation")), // NO I18N
	URIS_WHITELISTING_API_AUTH_CHECK("uris.whitelist.api.auth.check", "/accounts/resource/accounts/.*"),//No I18N
	USER_AUDIT_ALERT_LIMIT("user.audit.alert.limit", 1000000L), // No I18N
	/**
	 * 300,000 ms = 5 minutes.
	 */
	USER_OPERATION_LOCK_EXPIRY_MILLIS("user.operation.lock.expiry.millis",300000L),  // No I18N
	/**
	 * 60,000 ms = 1 minute.
	 */
	STANDALONE_DC_RESOURCE_LOCK_EXPIRY_MILLIS("standalone.dc.resource.lock.expiry.millis", 60000L), // No I18N
	USE_ARM_SERVRE("use.arm.server",false), // NO I18N
	USE_MEMCACHE("cs.use.memcache", false),
	USE_PERSISTENCELITE_BEAN("use.persistencelite.bean", "false", true), // No I18N	
	USE_STATIC_COMPRESSEDFILES("use.static.compressedfiles", false), // No I18N
	USE_CDN_SERVER("iam.cdn",false), // NO I18N
	WEBLOGIN_MAX_MONITORACCOUNT_THRESHOLD("weblogin.monitoraccount.threshold", 50L),//No I18N
	WEBLOGIN_MAX_THRESHOLD("weblogin.threshold", 50L),//No I18N
	WMS_TRUSTED_DOMAIN_PATTERN("wms.trusted.domain.pattern", AccountsConstants.DataType.Regex), // No i18N
	ZLABS_URL("zlabs.url"), // No I18N
	ZOHO_DOMAIN_PATTERN("zoho.domain.pattern", Pattern.compile(".*\\.zoho.com"), AccountsConstants.DataType.Regex),//NO I18N
	ZOHO_CDN_DOMAIN("zoho.cdn.domain", "static.zohocdn.com", AccountsConstants.DataType.Domain), // No I18N
	ZOHO_CNAME_DOMAINS_REGEX("zoho.cname.domains.regex", AccountsConstants.DataType.Regex), // No I18N
	ZOHOONE_CHECK_ALLOWD_TO_SIGNUP("zohoone.check.allowed.to.signup", false), // NO I18N
	ZOHOONE_ENABLE_INMEMORY_CACHE("zohoone.enable.inmemory.cache", true), // No I18N 
	ZOHOONE_INTERNAL_SERVER_URL("zohoone.internal.server.url"), // NO I18N
	ZOHOONE_SERVER_URL("zohoone.server.url"),//No I18N
	ZOHOONE_CAN_REDIRECT_TO_UNIFIED_UI("zohoone.can.redirect.to.unified.ui", false), //No I18N
	ZTOPBAR_PRODUCT_LIST("ztopbar.product.list", ""),//No I18N
	TMP_SECRETKEY_TIME_VALIDITY("tmp.secretkey.validity",10), // No I18N
	PRIVACY_CERTIFICATE_CC_EMAILS("privacy.certificate.cc.emails", "legal@corp.example"), // no I18N
	PRIVACY_CERTIFICATE_BCC_EMAILS("privacy.certificate.bcc.emails", "compliancereports-notifcation@support.example"), // no I18N
	UPDATE_ADMIN_ROLE_SYNC_SUPPORTED_TYPES("update.admin.role.sync.supported.types", Arrays.asList(OrgType.NOTEBOOK.getType())),// No IAN18N
	GET_UNIFIED_GROUPS_BY_ZGIDS_LIMIT("get.unified.groups.by.zgids.limit", 1000), //No I18N
	GET_UNIFIED_GROUP_MEMBERS_BY_ZUIDS_LIMIT("get.unified.groups.members.by.zuids.limit", 1000), //No I18N
	TRANSACTION_ENABLED_FOR_SMARTGROUP_TASKS("transaction.enabled.for.smartgroup.tasks", true), // No I18N
	/**
	 * 15 × 60 = 900 seconds.
	 */
	TRANSACTION_TIMEOUT_FOR_SMARTGROUP_TASKS_IN_SECONDS("transaction.timeout.for.smartgroup.tasks.in.seconds", 15*60), // No I18N
	UNIFIEDGROUP_MAXIMUM_PARENT_GROUP_PER_LEVEL("unifiedgroup.maximum.parent.groups.per.level", 15), //No I18N
	UNIFIEDGROUP_MAXIMUM_PARENT_DEPARTMENT_PER_LEVEL("unifiedgroup.maximum.parent.department.per.level", 20), //No I18N
	UNIFIEDGROUP_MAXIMUM_CHILD_GROUP_PER_LEVEL("unifiedgroup.maximum.child.groups.per.level", 5), //No I18N
	UNIFIEDGROUP_MAXIMUM_CHILD_DEPARTMENT_PER_LEVEL("unifiedgroup.maximum.child.department.per.level", 15), //No I18N
	UNIFIEDGROUP_MAXIMUM_GROUPS_IN_HIERARCHY("unifiedgroup.maximum.groups.in.hierarchy", 5), //No I18N
	REGULATED_UNIFIEDGROUP_MAXIMUM_GROUPS_IN_HIERARCHY("regulated.unifiedgroup.maximum.groups.in.hierarchy", 1), //No I18N
	UNIFIEDGROUP_MAXIMUM_DEPARTMENT_IN_HIERARCHY("unifiedgroup.maximum.department.in.hierarchy",10), //No I18N
	MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP("max.members.allowed.in.unified.group", 1000), //No I18N
	UNIFIEDGROUP_MAX_MAILID_ALLOWED_PER_INVITATION_CALL("unifiedgroup.max.mailid.allowed.for.invitation", 1000), // No i18N
	UNIFIEDGROUP_MAX_EXPIRY_DAYS_FOR_PRIVATE_INVITATION("unifiedgroup.max.expiry.days.for.private.invitation", 30), // No I18N
	MAX_LENGTH_OF_GROUP_DESC("max.length.of.group.desc", 4096),
	WEBAUTHN_RELYING_PARTY_NAME("yubikey.rp.name", "Zoho"), // No I18N
	WEBAUTHN_VALIDATION_TIMEOUT("yubikey.validation.timeout", 150000L), // No I18n
	WMS_COOKIE_DOMAIN_PATTERN("wms.cookie.domain.pattern", Pattern.compile(".*\\.site24x7\\.com|.*\\.zohoiot.com"), AccountsConstants.DataType.Regex),//NO I18N
	REST_API_READ_TIMEOUT_FOR_DCM("rest.api.read.timeout.dcm", 20000),//NO I18N
	REST_API_CONNECTION_TIMEOUT_FOR_DCM("rest.api.connection.timeout.dcm",30000),//NO I18N
	IAM2_REDIS_CACHE_EXPIRE_TIMEOUT("iam2.redis.cache.expire.timeout",5000L), //NO I18N
	RESTRICT_PERSONAL_GROUP_CREATION("restrict.personal.group.creation",false), // No I18N
	ALLOW_USER_TO_CHANGE_OWN_DEPT("allow.user.to.change.own.dept", false), // NO I18N
	GETUSERS_API_ARRAY_VALUE("getusers.api.array.value", 1000),  // No I18N
	USERNAME_NORMALIZER_PATTERN("username.normalizer.pattern", Pattern.compile("[^\\p{L}\\p{M}\\p{N}]+")), //NO I18N
	NORMALIZED_USERNAME_PATTERN("normalized.username.pattern", Pattern.compile("[\\p{L}\\p{M}\\p{N}]+")), //NO I18N
	ACCOUNT_TYPE_TRANSMAIL_ENABLED("accounttype.transmail.enabled","client",","), //NO I18N
	ADD_DISABLED_SERVICEORG_SUPPORTED_TYPES("add.disabled.serviceorg.supported.types", "",","), //No I18N
	API_AUDIT_EXCLUDE_SERVICES("api.audit.exclude.services", "",","), // NO I18N 
	SKIP_TESTACCOUNTCLOSING_FOR_ORGS("skip.testaccountclosing.for.orgs", "456089",","),//No I18N
	AUDIT_DISABLE_EXCEPTION_HANDLE_FOR_AUDITTYPES("auditproxy.disable.exception.handler.for.audittypes", "",","), // NO I18N
	AUDIT_ENABLE_ARM_AGENT_FOR_AUDITTYPES("auditproxy.enable.arm.agent.for.audittypes", "",","),
	AUDIT_IAMKAFKA_ENABLED_TOPICS("iam.kafka.enabled.topics", "",","),//No I18N
	AUDIT_LOGSQUEUE_ENABLED_TOPICS("iam.logsqueue.enabled.topics", "",","),//No I18N
	AUDIT_OAUTH_EXCLUDE_INTERNAL_VALIDATE("oauth.audit.exclude.internal.validate,clienttypes", "",","),//No I18N
	AUDIT_VALIDATES_HEAVY_APPS("audit.validates.heavy.apps", "",","), //No I18N
	AUTHTOKEN_DEPRECATED_ENABLED_USERS("authtoken.deprecated.disable.user", "",","), //No I18N
	AVALAIBLE_DB_SPACE_AUDIT("audit.dbspace.available.grid", "",","),//No I18N
	BLOCKED_CONFIGURATIONS("blocked.system.configurations", "soid.service,appaccount.enabled,appaccount.type",","), //No I18N  
	BLOCKED_COUNTRY_CODE_LIST("blocked.country.code.list", "",","), //No I18N
	BLOCKED_CLIENT_PORTAL_COUNTRY_CODE_LIST("blocked.cp.country.code.list", "",","), //No I18N
	BUNDLE_CRMPLUS_SERVICES("bundle.crmplus.services", "zohocrm,zohosupport,zohocampaigns,zohosurvey,zohoprojects,zohosalesiq,zohosocial,zohoreports", ","), //No I18N
	CRM_PUSH_ENABLED_CLIENT_PORTALS("crm.push.enabled.client.portals", "",","), // No I18N
	DISABLED_SCHEDULER_TEMP_TOKEN_LIST("disabled.scheduler.temp.token.list", "",","), //NO I18N
	AUTHENTICATE_API_SERVICES_LIST("authenticate.api.services.list", "VirtualOffice,MobileSync,IMAP,POP,SMTPOUT,ZMProtocols,ZMIMAP",","),
	MONITOR_TICKETS_PATTERN("monitor.tickets.pattern", "",","), //No I18N
	MYSQL_AUDIT_REDUCELOAD_APPS("mysql.audit.reduceload.apps","",",") ,// No I18N
	AUDIT_APPSERVICE_REDUCE_LOAD_APPS("audit.appservice.reduceload.apps","",","),
	AUDIT_APPSERVICE_EXCLUDE_URLS("audit.appservice.exclude.urls","/_zohoone_/zohandler,/_zohobundle_/zbhandler",","),
	OAUTH_AUDIT_EXCLUDE_SERVICES("oauth.audit.exclude.services", "",","), // NO I18N
	OAUTH_AUDIT_KAFKA_EXCLUDE_SERVICES("oauth.audit.kafka.exclude.services", "",","), //No I18N
	OAUTH_DEBUG_CLIENTIDS("oauth.debug.client.id","",","), // NO I18N
	PARTNER_ACCOUNT_TYPES("partner.org.types", "partner", ","),	// No I18N
	PHONEID_EXCLUDED_COUNTRY_CODES("phoneid.excluded.country.codes", "",","), //No I18N
	EXISTING_NUMBERS_PHONEID_EXCLUDED_COUNTRY_CODES("existing.nums.phoneid.excluded.country.codes", "", ","), //No I18N
	PHOTO_ALLOWED_DOMAINS("file.download.allowed.domains","",","), // NO I18N 
	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes.
	 */
	MAX_ALLOWED_PHOTO_SIZE("max.allowed.photo.size",10485760L), // NO I18N /* default ------ 10mb */
	MAX_LDAPBIND_CONNECTION_TIMEOUT("max.ldapbind.connection.timeout.mins", 15), // No I18N
	SEND_IAM3_MAIL_TEMPLATES("send.iam3.mail.templates", "ManageEngine", ","), // No I18N
	SUPPORTED_LANGUAGES("supportedlanguages", "af,az,be,bn,ca,cs,cy,da,el,eo,et,eu,fa,fi,ga,gl,gu,hi,is,ka,km,kn,la,lt,mk,mr,ms,mt,no,ro,sk,sl,sq,sw,ta,te,tl,ur,yi,ml,id,uk",","), // NO I18N
	ACCOUNTS_I18N_SUPPORTED_LANGUAGES("accounts.i18n.supportedlanguages", "en,ja,zh,tr,hu,de,es,fr,it,nl,pt,sv,ko,ru,pl,hr,bg,ar,th,fl,in,zh_tw,pt_br,he,iw,vi,id,kok,mai,ta,mni,doi,ml,kn,hi,mr,bn,gu,ks,ur,ne,te,or,pa,sa,sat,as,brx,sd",","), // NO I18N
	MTS_SUPPORTED_LANGUAGES("mts.supportedlanguages", "en,ja,zh,tr,hu,de,es,fr,it,nl,pt,sv,ko,ru,pl,hr,bg,ar,th,fl,in,zh_tw,pt_br,he,iw,vi,id",","), // NO I18N
	FACEID_DEVICES("faceid.devices","iphonex,iphone11,iphone13,ipad8",","), // NO I18N

	/**
	 * valueList holds the Strings "3", "10" and "25", not numbers. Compare with Strings.
	 */
	UNCONFIRMED_EMAIL_NOTIFY_DAYS("unconfirmed.email.notify.days","3,10,25",","), //No I18N
	USER_BLOCKED_EMAIL_DOMAINS("user.blocked.email.domains", "zodoor.com,zodoor.eu",","), //No I18N
	STREAM_ENABLED_NOTIFICATIONS("redis.stream.enabled.notifcations", ",",","), //No I18N
	IAM2_REDIS_DEBUG_SUFFIX("iam2.redis.debug.suffix","_null",","), // No I18N
	IAM2_NULL_REDIS_CACHE_DEBUG_SUFFIX("iam2.null.redis.cache.debug.suffix","_null",","), // NO I18N
	IAM2_DELETE_REDIS_CACHE_DEBUG_SUFFIX("iam2.delete.redis.cache.debug.suffix","_null",","), // NO I18N
	IAM2_DATA_REDIS_CACHE_DEBUG_SUFFIX("iam2.data.redis.cache.debug.suffix","_null",","), // NO I18N
	IAM2_REDIS_CACHE_EXPIRY_SUFFIX("iam2.redis.cache.expiry.suffix","_null",","), // No I18N
	REDIS_DEL_COMMAND_CACHE_KEY_SUFFIX("redis.del.command.cache.key.suffix","_null",","), // No I18N
ZOHOONE_SKIP_ALLOWED_TO_CREATE_CHECK("zohoone.skip.allowed.to.create.check", "", ","), // NO I18N
CLIENTPORTAL_AUTHTOKEN_DEPRECATION_ALLOWED_PORTALS("clientportal.authtoken.deprecation.allowed", "", ","),
ZOHO_DOMAIN_REGISTERATION_ALOWED_DCS("zoho.domain.registeration.alowed.dcs","us,in",","),
SERVICE_LOGO_ENABLED_SERVICES_IN_INVITE_PAGE("service.logo.enabled.services.in.invite.page",OrgType.REMOTEBOARD.getServiceName()+","+OrgType.ZOHOONDC.getServiceName(),","),
ALLOWED_ORGS_TO_GET_UNVERIFIED_INVITATION_URL("allowed.orgs.to.get.unverified.invitation.url", "", ","), // No I18N  
LOCAL_DEPLOYMENT_DATA_CENTERS("local.deployment.data.centers","CT1,CT2,NICLabs1,NICLabs2",","),
TFA_BANNER_ONE_AUTH_URL("tfa.banner.one.auth.url", "https://www.zoho.com/accounts/oneauth.html?utm_source=tfa-banner-accounts&utm_medium=web&utm_campaign=oenauth-ms"),//No I18N
USER_ROLE_AUTHORIZED_ZIDS("user.role.authorized.zids","",","), // NO I18N
JWT_MAX_CLOCK_DRIFT("jwt.max.clock.drift", 3),
MFA_TROUBLESHOOT_HELP_GUIDE("mfa.trbs.helpguide","https://help.zoho.com/portal/en/kb/accounts/faqs-troubleshooting/troubleshooting/mfa/articles/troubleshoot-mfa-issues"),//NO II18N
TFA_HELP_DOCUMENT("tfa.help.document", "https://help.zoho.com/portal/en/kb/accounts/multi-factor-authentication"), // NO I18N
MFA_MODE_MANDATED("mfa.mode.mandated", false),
ACCOUNTS_EXITST_DIFFERENT_DC_HELP_DOCUMENT("ac.exists.differentdc.help.document","https://help.zoho.com/portal/en/kb/accounts/faqs-troubleshooting/troubleshooting/sign-up/articles/an-account-already-exists-with-this-email-address-in-different-dc"), //NO I18N
IAM_FAQSLINK("iam.faqslink","https://zurl.to/ac_faqs"),//No I18N
IAM_PASSWORD_RECOVERY_FAQ("iam.pwd.rec.faq", "https://help.zoho.com/portal/en/kb/accounts/account-recovery/reset-password"), // No I18N
IAM_IPRESET_RECOVERY_FAQ("iam.ip.reset.faq", "https://help.zoho.com/portal/en/kb/accounts/account-recovery/remove-ip-restriction"), // No I18N
IAM_USERGUIDELINK("iam.userguidelink","https://zurl.to/ac_userguide"), // No I18N
IAM_DEVELOPERGUIDELINK("iam.developerguidelink","https://zurl.to/ac_devguide"), // No I18N
IAM_EXTERNALUSER_FAQ_LINK("iam.externaluser.faq.link","https://help.zoho.com/portal/en/kb/accounts/faqs-troubleshooting/faqs/organization/articles/external-users"), // No I18N
IAM_TRUSTEDBROWSER_FAQ_LINK("iam.trustedbrowser.faq.link","https://help.zoho.com/portal/en/kb/accounts/multi-factor-authentication/articles/mfa-trusted-browsers"), // No I18N
IAM_ICLOUD_PVTRELAY_FAQ_LINK("iam.icloud.pvtrelay.faq.link","https://help.zoho.com/portal/en/kb/accounts/faqs-troubleshooting/faqs/security/articles/what-is-icloud-private-relay"), // No I18N
IAM_SESSION_LIMIT_HELP_LINK("iam.session.limit.help.link","https://zurl.to/concurrentsession"
		),// No I18N
IAM_SIGNIN_LIMIT_HELP_LINK("iam.signin.limit.help.link","https://zurl.to/sessiondailylimit"
			), // No I18N
IAM_THIRDPARTYALERT_FAQ_LINK("iam.thirdpartyalert.faq.link","https://help.zoho.com/portal/en/kb/accounts/faqs-troubleshooting/faqs/security/articles/a-third-party-app-accessed-your-account-alert"), // No I18N
DEFAULT_SIGNUP_MODE("default.signup.mode",""), // No I18N
DOMAIN_VERIFICATION_TTL("domain.verification.ttl.in.hour", 1), //NO I18N
ARATTAI_OTP_EXCLUDED_ZUIDS("arattai.otp.excluded.zuids","",","), //No I18N
ARATTAI_CLIENT_ZIDS("arattai.client.zids","",","), //No I18N
MOBILE_APP_SIGNIN_SUPPORTED_CLIENT_ZIDS("mobile.app.signin.supported.client.zids","",","), //No I18N
ONEAUTH_SCORECARD_ALLOWED_ZUIDS("oneauth.scorecard.allowed.zuids","",","), //No I18N
ONEAUTH_DCMIGRATION_ENABLED_ORGS("oneauth.dcmig.enabled.orgs","",","), // NO I18N
ONEAUTH_PREMIGRATION_ENABLED_ORGS("oneauth.premig.enabled.orgs","",","), // NO I18N
ONEAUTH_DCMIGRATIONV2_ENABLED_ORGS("oneauth.dcmigv2.enabled.orgs", true), // NO I18N
ONEAUTH_PREMIGRATIONV2_ENABLED_ORGS("oneauth.premigv2.enabled.orgs", true), // NO I18N
PASSWORD_FETCH_OAUTHAPI_ZOIDS("password.fetch.oauthapi.zoids", "", ","), // No I18N
DEVICE_AUTHORIZE_EXCLUDE_RESOURCE_PATTERN("device.authorize.exclude.resource.pattern", Pattern.compile("USER|WEBSESSIONS|ZOHOAPPSESSIONS|PUSHSTATUS")), // NO 18N
ENABLE_MTS_CROSSDC_API("enable.mts.crossdc.api", false), //No I18N
ENABLE_MULTIDC_AUTHENTICATION("enable.multidc.authentication", false), //No I18N
MULTIDC_AUTH_ALLOWED_DCS("multidc.auth.allowed.dcs", "us,in,eu,au,jp", ","), //No I18N
ORG_CUSTOM_TEMPLATES("org.based.custom.templates","",","),   // NO I18N
SIGNIN_FAILURE_NOTIFIABLE_ERROR_CODES("signin.failure.notifiable.error.codes", "", ","), //No I18N
VERIFICATION_EXCLUDED_DOMAINS("verification.excluded.domains", "zohotest.com", ","), //No I18N
PASSWORD_RESET_USING_MOBILE_APP_SUPPORTED_APPS("password.reset.using.mobile.app.supported.apps", "", ","), //NO I18N


/**
 * valueList keeps the order of the stored text, so entries read in the order they are written.
 */
RECOVERY_MODES_ORDER_PRIORITY("recovery.modes.order.preference", "mobileapp,lookup_id,password,email,otp",","), 

DCL_DISABLED_ORGS_COMPLETE_MIG("dcl.disabled.orgs.complete.mig", "", ","),


ACCOUNTS_URL_TRUSTED_PATTERNS("accounts.url.trusted.patterns", Pattern.compile("accounts(-ro)?\\.((zoho\\.(com(\\.au|\\.cn)?|in|eu|jp|uk))|((zohoone|zohocloud)\\.ca))")),

ACCOUNT_IN_DIFFERENT_DC_HELPDOC("account.in.another.dc.help.document","https://help.zoho.com/portal/en/kb/accounts/faqs-troubleshooting/troubleshooting/sign-up/articles/an-account-already-exists-with-this-email-address-in-different-dc"),

APP_PASSWORD_GENERATE_COUNT("app.password.generate.count",3), 

REAUTH_PASSKEY_DISABLED("reauth.passkey.disabled", false), // NO I18N
ENABLE_GROUP_CONCAT("enable.group.concat",false), // No I18N
ENABLE_RESET_IP_RECOVERY("enable.reset.ip.recovery","true"), // No I18N

DOMAIN_GRACE_PERIOD("unverified.domain.grace.period", 90), // No I18N
REPURCHASE_DOMAIN_GRACE_PERIOD("repurchase.domain.grace.period", 30), //No I18N
EXPIRED_DOMAIN_MARK_AS_EXPIRED_GRACE_PERIOD("expired.domain.mark.as.expired.grace.period",4), //No I18N
EXPIRED_DOMAIN_GRACE_PERIOD("expired.domain.grace.period", 90), //No I18N
MARK_EXPIRED_DOMAINS_UNVERIFIED("mark.expired.domanin.unverified", false), //No I18N
SCHEDULAR_REMOVE_EXPIRED_DOMAINS("schedular.remove.expired.domains", false), //No I18N
SCHEDULAR_REMOVE_EXPIRED_DOMAINS_ORG_COUNT("schedular.remove.expired.domains.org.count", 10), //No I18N
PORTAL_DOMAINS_DATA_POPULATED("portal.domains.data.populated", false), //No I18N
RDAP_PROTOCOL_READ_TIMEOUT("rdap.protocol.read.timeout", 700), //No I18N
RDAP_PROTOCOL_CONNECTION_TIMEOUT("rdap.protocol.connection.timeout", 500), //No I18N
SHOW_EXPIRED_DOMAIN_ANNOUNCEMENT("show.expired.domain.announcement", false), //No i18N
SEND_DOMAIN_STATUS_MAIL("send.domain.status.mail", true), // No I18N
PROCESS_RDAP_NOT_FOUND("process.rdap.not.found", true), // No i18N
MARK_RDAPNOTFOUND_AS_EXPIRED("mark.rdapnotfound.as.expired", true), //No I18N
SEND_DOMAIN_STATUS_RETRY_MAIL("send.domain.status.retry.mail", true), //No i18N
REMOVE_EXPIRED_DOMAIN_EMAILS("remove.expired.domain.emails", false),//No I18N
REMOVE_EXPIRED_DOMAIN_EMAILS_FROM_API("remove.expired.domain.emails.from.api", true),//No I18N
DOMAIN_EMAIL_UNVERIFY_DELAY_DAYS("domain.email.unverify.delay.days",2), //No I18N
EXPIRED_DOMAIN_STATUS_LIST("expired.domain.status.list","", ","),//No i18N
EXPIRED_DOMAIN_DELETED_ALLOWED("expired.domain.delete.allowed", true), //NO I18N
EXPIRING_DOMAIN_DELETED_ALLOWED("expiring.domain.delete.allowed", false), // no i18n
RDAP_NOT_FOUND_TO_ABOUT_TO_EXPIRE_COUNT("rdapnotfound.to.abouttoexpire.count", 4000),//NO I18N
MAIL_HOSTED_MX_DOMAINS_ALL_DCS("hosted.domain.mail.ips.all.dcs","mx.zohomail.com,mx2.zohomail.com,mx3.zohomail.com,mx.zoho.com,mx.zohocorp.com,mx2.zoho.com,mx2.zohocorp.com,zm-apps.zoho.com,zm-apps2.zoho.com,zm-apps3.zoho.com,nic-mx.zoho.in,nic-mx2.zoho.in,nic-mx3.zoho.in,mx.zoho.in,mx2.zoho.in,mx3.zoho.in,mx.zoho.eu,mx2.zoho.eu,mx3.zoho.eu,mx.zoho.com.cn,mx2.zoho.com.cn,mx1.zoho.com.cn,mx.zoho.com.au,mx2.zoho.com.au,mx3.zoho.com.au,mx.zoho.jp,mx2.zoho.jp,mx3.zoho.jp"), //No I18N
MAIL_HOSTED_IPS_ALL_DCS("hosted.mail.ips.all.dcs", "203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4,203.0.113.5,203.0.113.6,203.0.113.7,203.0.113.8,203.0.113.9,203.0.113.10,203.0.113.11,203.0.113.12,203.0.113.13,203.0.113.14,203.0.113.15,203.0.113.16,203.0.113.17,203.0.113.18,203.0.113.19"), //No i18N
IAM_CACHE_PUT_COUNT("iam.cache.put.count", 100),  // No i18N
DNS_CALL_TIMEOUT("dns.call.timeout", 7), // NO I18N
DNS_CALL_THRESHOLD("dns.call.threshold", 10), // NO I18N
/**
 * A String default mirrored into a system property. It stays text, so toIntValue would throw.
 */
TIME_THRESHOLD_BETWEEN_MAJORGC("time.threshold.between.majorgc", "30",true), //No i18N
GC_COUNT_THRESHOLD("gc.count.threshold", "30", true), //No i18N
HEAP_DUMP_DIRECTORY("heap.dump.directory", "/home/sas/logs/heap/", true), //No i18N
/**
 * 2 × 1024 × 1024 = 2,097,152 bytes.
 */
INVITATION_TEMPLATE_MAX_SIZE("invitation.template.max.size", 2097152), // No I18N
RECORD_USER_PASSWORD_STATS("record.user.password.stats", false), // No I18N by default false
CRITICAL_EVENTS_AUDIT_PUSH_ZAIDS("critical.events.audit.push.zaids", "", ","), //No i18N
SUSPISIOUS_LOGIN_LEARN_MORE("suspisious.login.learn.more.link", "https://help.zoho.com/portal/en/kb/accounts/faqs-troubleshooting/faqs/sign-in/articles/additional-verification-during-sign-in"), // NO I18N
MULTIDC_LOGIN_LEARN_MORE("multidc.login.learn.more.link", ""),// NO I18N
ISC_SIGNATIRE_KEY_SIZE("isc.signature.key.size", 2048),// No I18N
ENABLE_NOTIFICATION_THREADLOCAL("enable.notification.threadlocal", false), // No i18N
RTL_SUPPORT("enable.rtl.support", "ar,he,ks", ","), //No i18N
ONEAUTH_LEARN_MORE("oneauth.learnmore.link", "https://help.zoho.com/portal/en/kb/accounts/faqs-troubleshooting/troubleshooting/oneauth/articles/you-lost-your-device-or-uninstalled-the-oneauth-app-and-now-you-can-t-access-your-zoho-account#What_happened"), //No i18N
USER_ORG_TRANSFER_SUPPORTED_SERVICES("user.org.transfer.supported.services","",","), // no i18N
NIC_MAIL_POLICY("nic.mail.policy", "https://eforms.nic.in/docs/policy.html"), // No I18N
NIC_PRACTICE_GUIDELINES("nic.practice.guidelines", "https://www.cert-in.org.in/guidelinesgovtentities.jsp "), //NO I18N
NIC_FAQ("nic.FAQ", "https://www.mgovcloud.in/mail/help/faq-nicemailservices.html"), // NO I18N
NIC_FAQ_CRITICAL("nic.FAQ.critical", "https://www.mniccloud.in/mail/help/faq-nicemailservices.html"), // NO I18N
NIC_PROFILE_UPDATE("nic.profile.update", "https://eforms.nic.in/OnlineForms/update-mobile "), // NO I18N
NIC_HELP_GUIDE_NORMAL("nic.help.guide.normal", "https://www.mgovcloud.in/mail/help/getting-started.html"), // NO I18N
NIC_HELP_GUIDE_CRITICAL("nic.help.guide.critical", "https://www.mniccloud.in/mail/help/getting-started.html"), // NO I18N
NIC_FAQ_ZTA("nic.FAQ.ZTA", "https://mniccloud.in/mail/help/faq-zta.html"), // NO I18N
NIC_FAQ_EMAIL("nic.FAQ.email", "https://mniccloud.in/mail/help/faq-nicemailservices.html"), // NO I18N
NIC_VIDEO_TUTORIAL_NORMAL("nic.video.tutorial.normal", "https://www.mgovcloud.in/mail/videos.html"), // NO I18N
NIC_VIDEO_TUTORIAL_CRITICAL("nic.video.tutorial.critical", "https://www.mniccloud.in/mail/videos.html"), // NO I18N
NIC_SUPPORT_EMAIL("nic.support.email", "helpdesk-email@gov-portal.example"), // NO I18N
NCC_SUPPORT_EMAIL("ncc.support.email", "helpdesk-email@agency.example"), // NO I18N
NIC_SUPPORT_MOBILE("nic.support.mobile", "18000000000"), //NO I18N
NIC_FORGET_PASSWORD("nic.forget.password", "https://passapp.nic.in/passapp/"), // NO I18N
NIC_X("nic.X","https://twitter.com/NICMeity"), //No I18N
NIC_FB("nic.FB","https://facebook.com/NICIndia"), // No I18N
NIC_YT("nic.YT","https://www.youtube.com/nationalinformaticscentre"), // No I18N
NIC_Insta("nic.Instaa","https://www.instagram.com/nicmeity/"), // No I18N
NIC_USERMANUAL_LINK_NORMAL("nic.usermanual.link.normal","https://www.mgovcloud.in/mail/help/onboarding-guide.html"), // No I18N 
NIC_USERMANUAL_LINK_CRITICAL("nic.usermanual.link.critical","https://www.mniccloud.in/mail/help/onboarding-guide.html"), // NO I18N
NIC_CHATBOT_URL_NORMAL("nic.chatbot.url.normal", "https://mail.mgovcloud.in/getChatBotConfig.do"), // NO I18N
NIC_CHATBOT_URL_CRITICAL("nic.chatbot.url.critical", "https://mail.mniccloud.in/getChatBotConfig.do"), // NO I18N
NIC_HOMEPAGE("nic.homepage", "https://www.nic.in"),// NO I18N
/**
 * Kept as raw text, and nothing here parses this JSON.
 */
NIC_OTHER_SUPPORT("nic.other.support", "[{\"contact_name\":\"ZScaler\",\"timing_type\":1,\"card_email\":\"support-zta@gov-support.example\",\"card_phone\":\"011-0000 0001\"},{\"contact_name\":\"Pehchaan\",\"timing_type\":1,\"card_email\":\"support-sso@agency.example\",\"card_phone\":\"011-0000 0002\"},{\"contact_name\":\"E-forms\",\"timing_type\":1,\"card_email\":\"eforms@agency.example\",\"card_phone\":\"011-0000 0003\"},{\"contact_name\":\"Gov Drive\",\"timing_type\":1,\"card_email\":\"support-drive@agency.example\",\"card_phone\":\"011-0000 0004\"},{\"contact_name\":\"SMS Services\",\"timing_type\":0,\"card_email\":\"smssupport@agency.example\",\"card_phone\":\"011-00000005, 011-00000006\"}]"),
NIC_RECOVERY_VIA_ZOHO("nic.recovery.via.zoho", false), // NO I18N
NIC_HIDE_MOBILE_DOWNLOAD("nic.hide.mobile.download", false), // NO I18N
ENABLE_NIC_RECOVERYNUMBER_AS_TFA("enable.nic.recoverynumber.as.tfa",false), // No I18N
NIC_MIG_URL_CRITICAL("nic.migration.url.critical", "https://www.mniccloud.in/mail/help/onboarding-guide.html"), // No I18N
NIC_MIG_URL_NORMAL("nic.migration.url.normal", "https://www.mgovcloud.in/mail/help/onboarding-guide.html"), // NO I18N
NIC_POPUP_BANNER_IMG_SRC_CRITICAL("nic.banner.img.src.critical","https://static.zohoniclabsnimbuscdn.in/zmail-public/static/public/gov/security-awareness.png"), //No i18N
NIC_POPUP_BANNER_IMG_SRC_NORMAL("nic.banner.img.src.normal", "https://static.zohoniclabsnimbuscdn.in/zmail-public/static/public/gov/security-awareness.png"), //No i18N
NIC_show_MIGRATION_BANNER("nic.show.migration.banner",true), // no i18n
NIC_BANNER_ARIA("nic.banner.aria","Your email service is under migration. View our onboarding guide for instructions."), // no i18n
NIC_auth_mail_redirection_btn("nic.show.email.btn",false), //NO I18N
CERT_EMAIL("nic.CERT.in", "incident@cert.example"), // NO I18N
NIC_CERT_EMAIL("nic.CERT.EMAIL","incident@agency-cert.example"), // NO I18N
NIC_HINDI_URL("nic.hindi.url","https://www.इंडिया.सरकार.भारत/"), // NO I18N
NIC_GOI_URL("nic.goi.url","https://www.india.gov.in/"), // NO I18N
NIC_DIGITALINDIA_URL("nic.digitalindia.url","https://www.digitalindia.gov.in/"), // NO I18N
NIC_SWACHH_URL("nic.swachh.url","https://swachhbharatmission.ddws.gov.in/"), // NO I18N
NIC_CONTACT_NORMAL("nic.contact.normal","https://www.mgovcloud.in/contact-us.html"), // NO I18N
NIC_CONTACT_CRITICAL("nic.contact.critical","https://www.mniccloud.in/contact-us.html"), // NO I18N
NIC_PRIVACY_POLICY("nic.privacy.policy",""), // NO I18N
NIC_TOS("nic.tos",""), // NO I18N
SIGNIN_LEARN_LINK_EXCEED("signin.learn.link.throttle.exceed","https://help.zoho.com/portal/en/kb/accounts/faqs-troubleshooting/troubleshooting/sign-in/articles/you-ve-exceeded-the-maximum-sign-in-attempts-please-try-again-later"),// No I18N
SIGNIN_LEARN_LINK_EXCEED_CRITICAL("signin.learn.link.throttle.exceed.critical","https://www.mniccloud.in/mail/help/manage-accounts.html#maximum-sign-in"),// No I18N
GEO_LOCATION_OTHER_AUTH_MODES_ENABLED_ZAIDS("geo.location.other.auth.modes.enabled.zaids", "", ","), // NO I18N
DEFAULT_REAUTH_INTERVAL_SECONDS("default.reauth.interval.seconds",300), // NO I18N
NIC_DCS_LIST("nic.dcs.list","niclabs,in2nic",","), // NO I18N
REAUTH_URL_PATH("reauth.url.path","/account/v1/relogin"), //NO I18N
ZERO_INCLUDES_MOBILE_NUMBER_COUNTRIES("zero_included_mobile_number_countries", "CI", ","), //No I18N
NEW_FEDERATED_FLOW_ENABLED("new.federated.flow.enabled", false), //No I18N
NEW_FEDERATED_FLOW_IDPS("new.federated.flow.idps", "", ","), //No I18N
NEW_NATIVE_SIGNIN_FLOW_IDPS("new.oidc.native.flow.idps", "", ","), //No I18N 
DEFAULT_ADMIN_USERNAME("default.admin.username" , "admin"), //No I18N
/**
 * A "," default gives no list entries, so list checks fall back to ifEmpty.
 */
DEFAULT_IPRESTRICTION_WHITELISTED_CLIENTS("ip.restriction.whitelisted.clientid", ",", ","), //No I18N
HIDE_UV_FLAG("hide.uv.flag",false), //No i18N
VALIDATE_INVITATION_ON_DIGEST_VALIDATION("validate.invitation.on.digest.validation", 0),
NIC_SIGNIN_SUPPORTED_LANGUAGES("nic.signin.supportedlanguages","en,ta,ml,as,bn,brx,doi,kok,gu,hi,kn,ks,mai,mni,mr,ne,or,pa,sa,sat,sd,te,ur",","), //No I18N
SMS_DYNAMIC_CONTENT_MAXIMUM_LENGTH("sms.dynamic.content.maximum.length", 25), //NO I18N 
USER_GEO_LOCATION_VALIDATION_ENABLE("user.geo.location.validation.enable",true), //NO I18N 
USER_GEO_IP_VALIDATION_ENABLE("user.geo.ip.validation.enable",true), //NO I18N 
ENABLE_EXPIRY_TIME_GEO_LOCATION_VALIDATION("enable.expiry.time.geo.location.validation", false), //NO I18N
EXPIRY_TIME_IPTYPE_IPRESTRICTION_VALIDATION_ENABLE("enable.user.ip.expiry.time.ip.type.validation",false), // NO I18N
CHARM_VAILD_SIGNUP_URL("charm.valid.signup.url","https://ehr.charmtracker.com/ehr/ehrSignup.sas"), // NO I18N
VALIDATE_AGENT_MILESTONES("validate.agent.milestones"), // NO I18N
MINIMUM_REQUIRED_MILESTONE("minimum.required.milestone"), // NO I18N
IAM_INTERNAL_SERVICES("iam.internal.services","ZohoContacts,ZohoRARN,AccountsART,ZohoMTS",","), // NO I18N
SHOW_GEO_LOCATION_AUTH_MODE("show.geo.location.auth.mode", true), //NO I18N
SHOW_GEO_LOCATION_ACCESS_CTRL("show.geo.location.access.ctrl", true), //NO I18N
PNS_RECOVERY_LEARN_LINK("pns.recovery.learn.link", "https://help.zoho.com/portal/en/kb/accounts/faqs-troubleshooting/faqs/account/articles/how-do-i-confirm-my-zoho-account-after-signing-up"), // NO I18N
REAUTH_FALLBACK_MODES_ENABLED("enable.reauth.fallback.modes", true), //No I18N
LOOKUP_UPDATE_ALL_TABLE("lookup.all.table", true), //No I18N
LOOKUP_POPULATE_TABLE("lookup.populate.table", true), //No I18N
USER_CACHE_KEY_EXPIRE_VALUE("user.cache.key.expire.value",60000L), //NO I18N  
OIDC_PICTURE_URL_ENDPOINT("oidc.picture.url.endpoint","/profile/oidc/file"), //No I18N
FORCE_DELETE_ALL_INVITATIONS("force.delete.all.invitations",Arrays.asList(OrgType.ONE.getType())),// No IAN18N
/**
 * A Set holding the Integer -1, so stored entries are parsed with Integer.parseInt into a HashSet.
 */
DELETE_USER_LAST_ADMIN_DELETION_RESTRICTED_TYPES("delete.user.last.admin.deletion.restricted.org.types", Collections.singleton(-1)), // No i18N
/**
 * Boolean default mirrored into a system property on AaaServer.
 */
SLAVE_FETCH_ENABLED("iam.slave.fetch.enabled", Boolean.FALSE, true), // NO i18n
ENABLE_USER_SERVICE_AUDIT("userservice.audit.enable",false), //No I18N
ENABLE_ZUID_LOOKUP("enable.cassandra.zuidlookup", false), // No I18N
ENABLE_USER_ALLOWED_APPS("enable.user.allowed.apps",false), //No I18N
GET_IAM_URL_FROM_REQUEST("get.iam.url.from.request", false), // NO I18N
LASTNAME_FIRST_BY_COUNTRY("lastname.first.by.country","JP",","), // No I18N
WORK_ADDRESS_ONLY_SUPPORTED_ZOIDS("work.address.only.supported.zoids", "", ","), // No I18N
NIC_PRODUCTION_PARTNER_ZAIDS("nic.production.partner.zaids", "", ","), // No I18N
ENABLE_AUTH_MODES_FETCH_FROM_LOOKUP_TABLE("enable.new.signin.modes", Boolean.valueOf(false)), // No I18N
ENABLE_NOTIFICATION_NEW_FLOW("enable.new.notification.flow", Boolean.valueOf(false)), // No I18N
MULTIDC_AFFILIATE_APIS_ALLOWED_SERVICES("multidc.affiliate.apis.allowed.services", "ZohoPayments", ","), // No I18N
MIN_RADIUS_SECRET_LENGHT("min.radius.secret.length", 31), // No I18N
RADIUS_ALLOWED_REPLY_ATTRIBUTES_CODE("radius.allowed.reply.attributes.code", "27,28,29,81",","), // No I18N
RADIUS_REPLY_ATTRIBUTES_AUDIT_EXCLUDE_CODE("radius.reply.attributes.audit.exclude.code", "1,2,30,31",","), // No I18N
RADIUS_THROTTLE_ENABLED("radius.throttle.enabled", false), //NO I18N
RADIUS_THROTTLE_WINDOW_MINUTES("radius.throttle.window.minutes",5), // No I18N
RADIUS_THROTTLE_BLOCK_DURATION_MINUTES("radius.throttle.block.duration.minutes",30), // No I18N
RADIUS_USER_THROTTLE_FAILURE_LIMIT("radius.user.throttle.failure.limit", 40), // No I18N
RADIUS_USER_DEVICE_THROTTLE_FAILURE_LIMIT("radius.user.device.throttle.failure.limit", 20), // No I18N
RADIUS_DEVICE_THROTTLE_FAILURE_LIMIT("radius.device.throttle.failure.limit", 150), // No I18N
SERVICES_CONFLICTING_WITH_ORG_MANAGEMENT("services.conflicting.with.org.management","",","), // NO I18N
MONITORING_ACCOUNT_ZID_PATTERN("monitoring.account.zid.pattern", "",","), // NO I18N
MONITORING_ACCOUNT_ENABLED_VALIDATIONS("monitoring.account.validations", "",","), //NO I18N
/**
 * A null default with a separator: valueList stays null until a value is stored.
 */
BATCH_PUSH_ENABLED_OPERATIONS("batch.push.enabled.operations", null,","), //NO I18N
SESSION_VALIDATION_API_FLOW_ENABLED("session.validation.api.enabled", false), // No I18N
ENABLE_USERAGENT_V1("enable.useragent.v1", false), // No I18N
/**
 * The default list is built from the session-validation attribute names, joined with ",".
 */
SUSPICIOUS_ATTRIBUTES_FOR_LOGOUT("suspicious.attributes.logout",
			IAMSessionValidation.SessionValidationAttributes.IDLE_TIMEOUT.getName() + "," 
													+ IAMSessionValidation.SessionValidationAttributes.SESSION_VALIDITY.getName() + "," 
													+ IAMSessionValidation.SessionValidationAttributes.SWITCH_USER_SESSION_VALIDITY.getName(),
													","),
IP_LOCATION_ANOMALY_CHECK_INTERVAL("ip.location.check.interval.in.hours", 24), // NO I18N
/**
 * A non-empty String set: the stored value is split on "," into a HashSet of Strings.
 */
MULTIDC_CLONE_ACCOUNT_CREATION_ALLOWED_DCS("multidc.clone.account.creation.allowed.dcs", new HashSet<>(Arrays.asList("US","IN","EU","UK","SA","AU","CA","JP"))), // NO I18N
MULTIDC_AUTO_CLONE_WITHOUT_ACCESS_REQUEST_ALLOWED_DCS("multidc.auto.cloning.without.access.request.allowed.dcs", new HashSet<>(Arrays.asList("US","IN"))), // NO I18N
DOMAIN_NOTIFY_MAX_RETRY_EMAILS_COUNT("max.retry.emails.count", 10), // no i18n
SERVICES_SUPPORTED_INVITATIONDETAILS_QUERY("services.supported.invitationdetails.query", Arrays.asList(OrgType.VAULT.getType())), //No I18N
MULTIDC_INVITATION_ALLOWED_SERVICES("multidc.invitation.allowed.services", new HashSet<>(Arrays.asList(OrgType.DIRECTORY.getServiceName(),OrgType.SDP.getServiceName(),OrgType.SITE24X7.getServiceName()))), //No I18N
NS_RECORDS_FOR_DOMAIN_HOSTED_BY_ZOHODOMAINS_SERVICE("ns.records.for.domain.hosted.by.zohodomains.service", "ns41.zns-53.net.,ns21.zns-53.net.,ns31.zns-53.com.,ns11.zns-53.com.", ","), //NO I18N
ENABLE_IDN_ASCII_CONVERSION("enable.idn.ascii.conversion", true), //NO I18N
UNVERIFIED_INVITATION_EXPIRY_TIME("unverified.invitation.expiry.time", 30), //NO I18N
ARATTAI_HOME_REDIRECTION_URL("arattai.home.redirection.url", ""), //NO I18N
COMMON_DIALING_CODE_COUNTRY_LIST("common.dialing.code.country.list", "AG,AI,AS,BB,BM,BS,CA,DM,DO,GD,GU,JM,KN,KY,LC,MP,MS,PR,SX,TC,TT,UM,US,VC,VG,VI,EH,MA,DG,IO,RE,TF,YT,GB,GG,IM,JE,BV,NO,SJ,FK,GS,BL,GP,MF,AN,BQ,CW,AU,CC,CX,NZ,PN,AQ,AX,HM,NF,KZ,RU",","), //No I18N
OAUTHORIZE_DOMAIN_VALIDTY("oauthorize.domain.validity", 2), //No I18N
RESTRICTED_SIGN_IN_HELP_DOC_URL("restricted.signin.doc.url", "https://zoho.to/oa-restrict-signin"), //No I18N
CLIENT_MOBILE_SSO_ERROR_DOC_URL("client.mobile.sso.error.doc.url", "https://learn.zoho.in/portal/zohocorp/knowledge/manual/oauth/article/internal-mobile-remoteauth#_Tocsu1vpfvmyskr"), //No I18N
COMMON_SPACE_ZAIDS("common.space.zaids", "closedaccount,personalgroup,system,referenceaccount,client", ","), //No I18N
NIC_ZOHO_TEST_ACCOUNT_DOMAINS("nic.zoho.test.account.domains", "", ","), //NO I18N
CLOSEACCOUNT_PRECHECK_ALLOWED_UNEXPOSED_ORGTYPES("closeaccount.precheck.allowed.unexposed.orgtypes",
		new HashSet<>(Arrays.asList(OrgType.SITES_ONE.getType()))), // NO I18N
/**
 * The Integer element makes stored entries parse as ints. An entry that is not numeric is logged
 * during the load and the default is kept.
 */
CLOSEACCOUNT_PRECHECK_ALLOWED_INACTIVE_ORGTYPES("closeaccount.precheck.allowed.inactive.orgtypes",
		new HashSet<>(Arrays.asList(-1))), // NO I18N
CLOSEACCOUNT_PRECHECK_INACTIVE_MEMBERS_ALLOWED_ORGTYPES("closeaccount.precheck.inactive.members.allowed.orgtypes",
		new HashSet<>(Arrays.asList(-1))), // NO I18N
/**
 * The separator is a regex: "openid email profile" splits on whitespace into three entries.
 */
OIDC_SP_AUTOCONFIG_DEFAULTSCOPES("oidc.sp.autoconfig.defaultscopes", "openid email profile","\\s+"),
USER_FULLNAME_PATTERN("user.fullname.pattern", Pattern.compile("^(?![-\'])(?!.*[ \\-\']{2})[\\p{L} \\-\']+(?<![-\'])$")), //No I18N
USER_DISPLAYNAME_PATTERN("user.displayname.pattern", Pattern.compile("^(?![-\'])(?!.*[ \\-\']{2})(?:[\\p{L}\\p{N} \\-\']|[^\\x00-\\x7F])+(?<![-\'])$")), //No I18N
FWD_COMP_TO_GROUP_CREATION("fwd.comp.to.group.creation", "false"), //No I18N
FWD_COMP_TO_GROUP_CREATION_IN_CLIENT_PORTAL("fwd.comp.to.group.creation.in.client.portal", "false"), //No I18N
ENABLE_SEARCHSORT_AUDIT("searchsort.audit.enable", false), // No Il18N
ENABLE_ENCRYPTION("enable.db.encryption", false), // No il8N
DB_ENCRYPTION_STATUS("db.encryption.completed",false), //No i18N
ENABLE_JWT_FLOW_IN_EMAIL_DETACH_ACTION("enable.jwt.in.emaildetach.action", false), //No I18N
ENABLE_PERSONAL_USER_CLOSE_ACCOUNT("enable.personal.user.close.account", false), // No I18N
/**
 * The long literal keeps this in long: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is above
 * Integer.MAX_VALUE.
 */
DEVICE_AGENT_TOKEN_MAX_EXPIRY_TIME("device.agent.token.expiry.time", 30L * 24 * 60 * 60 * 1000), // No i18N
ENABLE_TOKEN_PAIR_BYTE_COMPATIBILITY("enable.tokenpair.proto.byte.compatibility",true), // No i18N
AUDIT_RECOVERY_SKIP_AUDITTYPES("audit.recovery.skip.audittypes", "SearchSortAudit",","), // No I18N
SDT_COOKIE_SIGNATURE_VERSION("sdt.cookie.signature.version", 1), //No I18N
ENABLE_SDT_COOKIE_SIGNATURE_GENERATION("enable.sdt.cookie.signature.generation", false), //No I18N
UNCONFIRMED_ACCOUNT_CLOSURE_DAY("unconfirmed.account.close.day",30), //No I18N
SDT_COOKIE_SIGNATURE_VERIFICATION_MODE("sdt.cookie.signature.verification.mode", "LOG"), //No I18N
SDT_SIGNATURE_VERIFICATION_ENABLED_SERVICES("sdt.signature.verification.enabled.services", "", ","), //No I18N
ENABLE_SDT_SIGNATURE_VERIFICATION("enable.sdt.signature.verification", false), //No I18N
ENABLE_SDT_TOKENPAIR_PROTO_SUPPORT("enable.sdt.tokenpair.proto.support", false), //No I18N
LPUSH_MAX_LIMIT("lpush.max.limit", 1000),//No I18N
ADD_IAM_CONTEXT_FOR_AUDIT("add.iam.context.for.audit", false); //No I18N

		
		private static final Logger LOGGER = Logger.getLogger(AccountsConfiguration.class.getName());
		/**
		 * Stays null until the first fetch through IAMProxy succeeds. Each load then replaces it
		 * whole rather than updating it.
		 */
		private static Map<String, AppResourceProto.App.Configuration> configurationMap;
		/**
		 * Cache for getConfigurationTyped, keyed by config name. It also holds null for keys with
		 * no stored entry, and it is emptied on every load.
		 */
		private static Map<String,Object> typedConfigMap = Collections.synchronizedMap(new HashMap<String,Object>());
		private final String configName;
		private final Object defaultValue;
		private final boolean setInSystemProperty;
		/**
		 * Starts as the default through the constructor, so a constant reads its default until a
		 * load succeeds.
		 */
		private Object value;
		private boolean hasValue;
		private AppResourceProto.App.Configuration configuration;
		/**
		 * Derived in setValue from value and separator. It is null when the constant has no
		 * separator.
		 */
		public List<String> valueList;
		private String separator;
		private DataType datatype;

		/**
		 * Every other constructor ends here, so value always begins equal to defaultValue.
		 */
		private AccountsConfiguration(String configName, Object defaultValue, boolean setInSystemProperty) {
			this.configName = configName;
			this.defaultValue = defaultValue;
			this.value = defaultValue;
			this.setInSystemProperty = setInSystemProperty;
		}
		
		private AccountsConfiguration(String configName, Object defaultValue, String separator) {
			this(configName, defaultValue, false);
			this.separator = separator;
		}

		private AccountsConfiguration(String configName, Object defaultValue) {
			this(configName, defaultValue, false);
		}

		/**
		 * With only a DataType the default is null. A stored value therefore stays a String and,
		 * for Regex, is not compiled.
		 */
		private AccountsConfiguration(String configName,DataType datatype) {
			this(configName, null, datatype);
		}
		
		private AccountsConfiguration(String configName, Object defaultValue, DataType datatype) {
			this(configName,defaultValue,false);
			this.datatype=datatype;
		}
		
		private AccountsConfiguration(String configName) {
			this(configName, null, false);
		}

		public String getConfigName() {
			return this.configName;
		}
		
		/**
		 * Unchecked cast: the caller chooses T, and a mismatch fails at the caller's assignment.
		 */
		public <T> T getDefaultValue()
		{
			return (T) this.defaultValue;
		}
		
		public boolean isSetInSystemProperty() {
			return setInSystemProperty;
		}
		
		/**
		 * Each call on an unloaded configuration tries to load first. If loading fails, the value
		 * is the default, or whatever the last successful load set. The cast is unchecked, so a
		 * wrong target type fails with ClassCastException at the caller's assignment.
		 */
		public <T> T getValue()
		{
			if(!isInited()) {
				initConfiguration();
			}
			return (T) this.value;
		}
		
		public DataType getDataType() {
			return this.datatype;
		}

		/**
		 * Looks up by this constant's key through the typed cache. The argument's type, not the
		 * constant's own default, decides the parse, and the result is cached for that key.
		 */
		public <T> T getValueOrDefault(T defaultValue) {
			return AccountsConfiguration.getConfigurationTyped(configName, defaultValue);
		}
		
		/**
		 * Searches by config key, not by constant name, and returns the first constant in
		 * declaration order whose key matches. With isSilent an unknown key gives null instead of
		 * IllegalArgumentException.
		 */
		public static AccountsConfiguration valueOf(String configName, boolean isSilent) {
			for(AccountsConfiguration config : AccountsConfiguration.values()) {
				if(config.getConfigName().equals(configName)) {
					return config;
				}
			}
			if(isSilent) {
				return null;
			}
			throw new IllegalArgumentException("No enum const " + configName); // No I18N
		}
		
		/**
		 * Only for Integer-valued constants. A Long or String default such as "8" throws
		 * ClassCastException, and a null value throws NullPointerException.
		 */
		public int toIntValue() {
			return ((Integer) getValue()).intValue();
		}

		public int daysToHours() {
			return (toIntValue() * 24);
		}
		
		/**
		 * For example, 180 days → 15,552,000 seconds. It stays within int up to 24,855 days.
		 */
		public int daysToSeconds() {
			return (toIntValue() * 24 * 60 * 60);
		}

		/**
		 * int arithmetic fits only up to 24 days: 24 × 86,400,000 = 2,073,600,000. 25 days exceeds
		 * Integer.MAX_VALUE (2,147,483,647) and wraps. Use daysToLongMillSeconds for longer
		 * periods.
		 */
		public int daysToMillSeconds() {
			return (toIntValue() * 24 * 60 * 60 * 1000);
		}

		/**
		 * Needs a Long value, for example 90L → 7,776,000,000 ms. An Integer-valued constant
		 * throws ClassCastException here.
		 */
		public long daysToLongMillSeconds() {
			return (toLongValue()*24*60*60*1000L);
		}

		/**
		 * For example, 720 hours → 2,592,000 seconds.
		 */
		public int hoursToSeconds() {
			return (toIntValue() * 60 * 60);
		}

		/**
		 * int arithmetic fits only up to 596 hours: 596 × 3,600,000 = 2,145,600,000. Beyond that
		 * the product wraps.
		 */
		public int hoursToMilliSeconds() {
			return (toIntValue() * 60 * 60 * 1000);
		}

		public int minsToSeconds() {
			return (toIntValue() * 60);
		}

		/**
		 * int arithmetic fits up to 35,791 minutes: 35,791 × 60,000 = 2,147,460,000.
		 */
		public int minsToMillSeconds() {
			return (toIntValue() * 60 * 1000);
		}

		/**
		 * Only for Long-valued constants. An Integer default such as 3 throws ClassCastException.
		 */
		public long toLongValue() {
			return ((Long) getValue()).longValue();
		}

		/**
		 * Only for Boolean-valued constants. Constants whose default is the String "true" or
		 * "false" throw ClassCastException here.
		 */
		public boolean toBooleanValue() {
			return ((Boolean) getValue()).booleanValue();
		}

		public String toStringValue() {
			return ((String) getValue());
		}
		
		/**
		 * true only when the fetched set has an entry for this key with a value. false means the
		 * default is in use.
		 */
		public boolean hasValue() {
			if(!isInited()) {
				initConfiguration();
			}
			return hasValue;
		}

		/**
		 * null when the fetched set has no entry for this key.
		 */
		public AppResourceProto.App.Configuration getConfiguration() {
			if(!isInited()) {
				initConfiguration();
			}
			return this.configuration;
		}
		
		/**
		 * Does not trigger a load. It reads valueList as it stands, which holds the default's
		 * split until a load runs. Matching is an exact, case-sensitive String comparison with no
		 * trimming: "a, b" splits to "a" and " b", so "b" does not match. A null or empty list
		 * returns ifEmpty.
		 */
		public boolean checkCommaSpearatedList(String check, boolean ifEmpty) {
			if(valueList == null || valueList.isEmpty()) {
				return ifEmpty;
			}
			return valueList.contains(check);
		}
		
		/**
		 * Does not trigger a load. The returned list is read-only, and it is empty when the
		 * constant has no separator or no usable value.
		 */
		public List<String> getPartitionedValueAsList() {
			return valueList != null ? Collections.unmodifiableList(valueList) : Collections.emptyList();
		}

		public static <T> List<T> getPartitionedValueAsList(String configKey) {
			return getPartitionedValueAsList(configKey, null);
		}

		/**
		 * An empty default list makes convertValue produce Strings, so T is effectively String
		 * unless the default carries a typed first element. This call shares the per-key typed
		 * cache, so an earlier call for the same key may already have fixed the element type.
		 */
		public static <T> List<T> getPartitionedValueAsList(String configKey, List<T> defaultValue) {
			if(defaultValue == null) {
				defaultValue = new ArrayList<T>();
			}
			return AccountsConfiguration.getConfigurationTyped(configKey, defaultValue);
		}
		
		public static <T> boolean checkCommaSeparatedList(String configKey, T configValue, boolean ifEmpty) {
			return checkCommaSeparatedList(configKey, configValue, null, ifEmpty);
		}

		/**
		 * configValue must match the parsed element type. An Integer never equals the String "5"
		 * produced from an empty default. Returns ifEmpty when IAMUtil.isValidCollection rejects
		 * the list.
		 */
		public static <T> boolean checkCommaSeparatedList(String configKey, T configValue, List<T> defaultValue, boolean ifEmpty) {
			List<?> configValueList = AccountsConfiguration.getPartitionedValueAsList(configKey, defaultValue);
			return IAMUtil.isValidCollection(configValueList) ? configValueList.contains(configValue) : ifEmpty;
		}

		/**
		 * Assigns this constant's value from its stored entry, or from the default when the entry
		 * is null or has no value. The name check keeps an entry from being bound to the wrong
		 * constant.
		 */
		private AccountsConfiguration setValue(AppResourceProto.App.Configuration configuration) {
			if(configuration != null && !this.configName.equals(configuration.getConfigName())) {
				throw new IllegalArgumentException(new StringBuffer("Config Name mismatch ").append(this.configName).append(" ===> ").append(configuration.getConfigName()).toString());
			}
			this.configuration = configuration;
			this.hasValue = configuration != null && configuration.hasConfigValue();
			if(this.hasValue) {
				// The stored text is trimmed as a whole before conversion. Spaces inside list
				// entries are kept.
				try {
					this.value = convertValue(configuration.getConfigValue().trim());
				} catch(RuntimeException ex) {
					LOGGER.log(Level.WARNING, configName, ex);
					this.hasValue = false;
					this.value = getDefaultValue();
				}
			} else {
				this.value = getDefaultValue();
			}
			// The value is mirrored into a JVM system property only when the running app is
			// AaaServer. This applies only to constants built with setInSystemProperty true.
			if(isSetInSystemProperty() && "AaaServer".equalsIgnoreCase(URI.getCurrentAppName())) {
				System.setProperty(configName, String.valueOf(value));
			}
			// The separator is passed to String.split and is read as a regex. "," splits on commas
			// and "\\s+" on runs of whitespace. Trailing empty pieces are dropped, so "country,"
			// gives ["country"]. A Pattern value is split on its pattern text. A constant without
			// a separator always has a null valueList.
			this.valueList = separator!=null && IAMUtil.isValid(this.value) ? Arrays.asList(String.valueOf(this.value).split(separator)) : null;
			return this;
		}

		/**
		 * Resets to the default and re-derives valueList from it. configurationMap and the typed
		 * cache are left as they are.
		 */
		public AccountsConfiguration clearValue() {
			return setValue(null);
		}
		
		/**
		 * Parses by this constant's own default type. Constants with a null default keep the
		 * stored text as a String.
		 */
		private Object convertValue(String value) {
			return convertValue(value, defaultValue);
		}

		/**
		 * Synchronized so that concurrent first callers fetch only once. The inner check re-tests
		 * after the lock is taken. While IAMProxy is not inited, or the fetched set is empty,
		 * isInited stays false and each call fetches again.
		 */
		public static synchronized void initConfiguration()
		{
			if(!isInited()) {
				reinitConfiguration();
			}
		}

		/**
		 * Loads a fresh set of configurations. Every constant is reassigned, so a constant whose
		 * key is missing from the list falls back to its default rather than keeping an older
		 * value. If a stored value fails to parse (NumberFormatException, PatternSyntaxException),
		 * it is logged and that constant falls back to its default. An empty or null list leaves
		 * the map empty, so isInited stays false and the next access fetches again.
		 */
		public static void initConfiguration(ArrayList<AppResourceProto.App.Configuration> configurations) {
			Map<String, AppResourceProto.App.Configuration> map = new HashMap<String, AppResourceProto.App.Configuration>(configurations==null?0:configurations.size());
			if(configurations != null && configurations.size() > 0) {
				for(AppResourceProto.App.Configuration c : configurations) {
					// If a fetched list repeats a key, the later entry replaces the earlier one.
					map.put(c.getConfigName(), c);
					// Any fetched key starting with "taskexecutor." is copied to system properties
					// on AaaServer, whether or not a constant declares it.
					if("AaaServer".equalsIgnoreCase(URI.getCurrentAppName()) && c.getConfigName().startsWith("taskexecutor.")) {
						// String.valueOf turns a null config value into the text "null".
						System.setProperty(c.getConfigName(), String.valueOf(c.getConfigValue()));	
					}
				}
			}
			for(AccountsConfiguration config : AccountsConfiguration.values()) {
				config.setValue(map.get(config.getConfigName()));
			}
			LOGGER.log(Level.INFO, "{0} Configurations Loadded !!!",map.size());
			// The map is published only after every constant has its value. isInited therefore
			// cannot report true while constants are still being set.
			configurationMap = map;
			// Typed values converted from the previous load are dropped here so
			// getConfigurationTyped parses the new map. This runs after the map is replaced.
			typedConfigMap.clear();
		}
		
		/**
		 * Only ResourceException is caught and logged. On that failure the constants keep their
		 * current values, which are the defaults if nothing has loaded yet. Any other exception
		 * reaches the caller.
		 */
		private static void reinitConfiguration() {
			try {
				ArrayList<AppResourceProto.App.Configuration> configurations = IAMProxy._getIAMInstance().getServiceAPI().getAccountsConfigurations();
				initConfiguration(configurations);
			} catch(ResourceException ex) {
				LOGGER.log(Level.WARNING, null, ex);
			}
		}
		
		/**
		 * Returns the raw trimmed text with no type conversion and no use of the typed cache.
		 */
		public static String getConfiguration(String configName, String defaultValue)
		{
			AppResourceProto.App.Configuration configuration = AccountsConfiguration.getConfiguration(configName);
			return configuration != null ? configuration.getConfigValue().trim() : defaultValue;
		}

		/**
		 * The value of a fetched configuration entry, trimmed as getConfiguration gives it.
		 */
		public static String checkConfigValue(AppResourceProto.App.Configuration configuration) {
			return configuration.getConfigValue().trim();
		}

		public static String getConfigurationValue(String configName) {
			return getConfiguration(configName, null);
		}
		
		/**
		 * Results are cached per key name only, not per default type. The first caller's
		 * defaultVal decides how the stored string is parsed, and every later caller gets that
		 * cached object until the next load clears the map. For example, a first call with an
		 * empty list caches a List of String, and a later call passing a List of Integer still
		 * receives Strings. A key with no stored entry is cached as null, so later calls skip the
		 * lookup and return their own default. A parse failure throws before anything is put, so
		 * nothing is cached for that key.
		 */
		public static <T> T getConfigurationTyped(String conf,T defaultVal)
		{
			if(typedConfigMap!=null && typedConfigMap.containsKey(conf)){
				return typedConfigMap.get(conf)==null?defaultVal:(T)typedConfigMap.get(conf);
			}
			AppResourceProto.App.Configuration con=AccountsConfiguration.getConfiguration(conf);
			String val = con==null?null:con.getConfigValue().trim();
			if(val!=null){
				Object converted = convertValue(val,defaultVal);
				typedConfigMap.put(conf,converted);
				return (T)converted;
			}
			else{
				typedConfigMap.put(conf,null);
				return defaultVal;
			}
		}

		/**
		 * The runtime type of defaultVal chooses the parser. A null or unlisted type returns the
		 * trimmed string unchanged. Boolean.valueOf gives true only for "true" in any case, and
		 * anything else, such as "yes" or "1", gives false. Integer, Long, Float and Double
		 * parsing throws NumberFormatException on bad text.
		 */
		public static Object convertValue(String value, final Object defaultVal) {
			if(defaultVal instanceof String) {
				return value;
			} else if(defaultVal instanceof Integer) {
				return Integer.parseInt(value);
			} else if(defaultVal instanceof Boolean) {
				return Boolean.valueOf(value);
			} else if(defaultVal instanceof Long) {
				return Long.parseLong(value);
			} else if(defaultVal instanceof Float) {
				return Float.parseFloat(value);
			} else if(defaultVal instanceof Double) {
				return Double.parseDouble(value);
			} else if(defaultVal instanceof Pattern) {
				return Pattern.compile(value);
			} else if(defaultVal instanceof List) {
				// Lists always split on ",", whatever separator the constant declares, and
				// elements are not trimmed. With an Integer default, "1,2" gives [1, 2], but "1,
				// 2" throws on " 2".
				String[] splittedValues = value.split(","); //No I18N
				// Only a non-empty default reveals an element type. An empty default list always
				// yields Strings.
				if(((List <?> ) defaultVal).size() > 0) {
					if(((List <?> ) defaultVal).get(0) instanceof Integer) {
						List<Integer> valInt = new ArrayList<Integer>();     //No I18N
						for(String val : splittedValues) {
							valInt.add(Integer.parseInt(val));
						}
						return valInt;
					}
					else if(((List <?> ) defaultVal).get(0) instanceof Long) {
						List<Long> valLong = new ArrayList<Long>();     //No I18N
						for(String val : splittedValues) {
							valLong.add(Long.parseLong(val));
						}
						return valLong;
					}
				}
				// Arrays.asList gives a fixed-size list, so callers cannot add to or remove from
				// it.
				return Arrays.asList(splittedValues);
			} else if(defaultVal instanceof Set) {
				String[] splittedValues = value.split(","); //No I18N
				// The element type comes from whichever element the set's iterator returns first.
				// A Set default must therefore hold a single element type for the parse to be
				// predictable.
				if(((Set <?> ) defaultVal).size() > 0) {
					if(((Set <?> ) defaultVal).iterator().next() instanceof Integer) {
						Set<Integer> valInt = new HashSet<Integer>();     //No I18N
						for(String val : splittedValues) {
							valInt.add(Integer.parseInt(val));
						}
						return valInt;
					}
					else if(((Set <?> ) defaultVal).iterator().next() instanceof Long) {
						Set<Long> valLong = new HashSet<Long>();     //No I18N
						for(String val : splittedValues) {
							valLong.add(Long.parseLong(val));
						}
						return valLong;
					}
				}
				// String sets lose the order of the stored text, and repeated entries collapse to
				// one.
				return new HashSet<String>(Arrays.asList(splittedValues));
			}
			return value;
		}

		/**
		 * Triggers a load if needed. Returns null when the key is absent or nothing could be
		 * loaded.
		 */
		public static AppResourceProto.App.Configuration getConfiguration(String configName)
		{
			if(!isInited()) {
				initConfiguration();
			}
			return configurationMap != null && configurationMap.containsKey(configName) ? configurationMap.get(configName) : null;
		}

		/**
		 * Returns the live map itself, or null when nothing is loaded.
		 */
		public static Map<String, AppResourceProto.App.Configuration> getAllConfigurations()
		{
			if(!isInited()) {
				initConfiguration();
			}
			return configurationMap!=null && !configurationMap.isEmpty() ? configurationMap : null;
		}

		/**
		 * Loaded means IAMProxy is inited and at least one configuration was fetched. An empty
		 * fetched set counts as not loaded.
		 */
		public static boolean isInited() {
			return IAMProxy.isIAMInited() && configurationMap!=null && !configurationMap.isEmpty();
		}
		
		/**
		 * Despite its name, this fetches again instead of emptying anything. It is
		 * synchronized with initConfiguration, and on ResourceException the current values stay.
		 */
		public static synchronized void clearConfiguration() {
			reinitConfiguration();
		}
	}
