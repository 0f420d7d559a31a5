package com.zoho.accounts.cache;

/**
 * Has no constants of its own, so it can never be instantiated. It only serves as a namespace for
 * the nested enum below.
 */
public enum MemCacheConstants {
	/**
	 * This lone semicolon closes an empty constant list. An enum body has to have it before any
	 * other member, so without it the nested enum below would not compile.
	 */
	;
	/**
	 * Suffixes appended to memcache keys.
	 */
	public static enum MemCacheSuffixConstants {
		PHOTO_VIEW_PERMISSION_SUFFIX("_vper"),
		/**
		 * ORG_ZOID_SUFFIX, USER_ZUID_SUFFIX, TICKET_SUFFIX and GROUP_ZUID_SUFFIX all have the same
		 * value. Keys built from any two of them with the same base are therefore identical
		 * strings and address the same entry.
		 */
		ORG_ZOID_SUFFIX(""), 
		USER_ZUID_SUFFIX(""), 
		TICKET_SUFFIX(""), 
		CLIENT_TICKET_SUFFIX("_ct"), 
		TP_CLIENT_TICKET_SUFFIX("_ctp"), 
		GROUP_ZUID_SUFFIX(""), 
		/**
		 * This constant passes four more arguments after the suffix and uses a different
		 * constructor overload from the one-argument entries. The arguments are positional, so
		 * their order has to match that constructor. Other entries use two- and four-argument
		 * overloads the same way (for example _imem, _all_sorl and _tkt).
		 */
		USER_EMAIL_SUFFIX("_e.1", true, "@", false, true),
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
		 * This four-argument form passes false and null where _tkt passes true and "#". Copying
		 * one of these entries as a template also copies its flags, so review each argument for a
		 * new constant.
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
		 * The extra arguments here, including "#", go to the same four-argument overload as
		 * SERVICEORG_ALL_LIST_SUFFIX. Keep them in that overload's order.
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
		ROUTING_POLICY("_rp"),
		/**
		 * Same as ACCOUNT_ATTRIBUTE: this is deprecated but still usable. The "_rp" prefix is
		 * shared with ROUTING_POLICY and ROUTING_POLICY_PRIORITY, so only the full string tells
		 * them apart.
		 */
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
		/**
		 * This is deprecated like ROUTING_POLICY_USER_LIST. POLICY_USER_LIST just below has a
		 * separate value, so switching callers from one to the other means reading from a
		 * different key.
		 */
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
		/**
		 * From the next entry onward, each constant puts its comma at the start of the line. A new
		 * constant goes just before the closing semicolon with its own leading comma, and the
		 * entry above it does not need to change.
		 */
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
	}

	
}
