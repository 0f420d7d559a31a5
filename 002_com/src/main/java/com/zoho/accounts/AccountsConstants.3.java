package com.zoho.accounts;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AccountsConstants
{
    /**
     * Groups the individual audit operations into categories. An operation listed under more than
     * one constant resolves to the first of them in declaration order.
     */
    public  static  enum AuditOperationConstants
    {
        AUDIT_SIGN_IN(AuditOperation.SIGN_IN, AuditOperation.GSIGN_IN, AuditOperation.YSIGN_IN, AuditOperation.FB_SIGN_IN, AuditOperation.SAML_SIGN_IN,
                      AuditOperation.TWT_SIGN_IN, AuditOperation.LNK_SIGN_IN, AuditOperation.AZR_SIGN_IN, AuditOperation.QQ_SIGN_IN, AuditOperation.BAIDU_SIGN_IN,
                      AuditOperation.WEIBO_SIGN_IN, AuditOperation.DBN_SIGN_IN, AuditOperation.ICLD_SIGN_IN, AuditOperation.WECHAT_SIGN_IN, AuditOperation.SLACK_SIGN_IN,
                      AuditOperation.APPLE_SIGN_IN, AuditOperation.ADP_SIGN_IN, AuditOperation.JWT_SIGN_IN, AuditOperation.FEISHU_SIGN_IN, AuditOperation.GITHUB_SIGN_IN,
                      AuditOperation.MULTIDC_SIGN_IN, AuditOperation.LDAP_SIGN_IN, AuditOperation.OIDC_SIGN_IN, AuditOperation.WECOM_SIGN_IN, AuditOperation.ARATTAI_SIGN_IN,
                      AuditOperation.GITLAB_SIGN_IN, AuditOperation.BITBUCKET_SIGN_IN),
        AUDIT_SIGN_UP(AuditOperation.SIGN_UP, AuditOperation.GSIGN_UP, AuditOperation.YSIGN_UP, AuditOperation.FB_SIGN_UP, AuditOperation.TWT_SIGN_UP,
                      AuditOperation.LNK_SIGN_UP, AuditOperation.AZR_SIGN_UP, AuditOperation.QQ_SIGN_UP, AuditOperation.BAIDU_SIGN_UP, AuditOperation.WEIBO_SIGN_UP,
                      AuditOperation.DBN_SIGN_UP, AuditOperation.ICLD_SIGN_UP, AuditOperation.WECHAT_SIGN_UP, AuditOperation.SLACK_SIGN_UP, AuditOperation.APPLE_SIGN_UP,
                      AuditOperation.ADP_SIGN_UP, AuditOperation.SAML_SIGN_UP, AuditOperation.FEISHU_SIGN_UP, AuditOperation.GITHUB_SIGN_UP, AuditOperation.WECOM_SIGN_UP,
                      AuditOperation.ARATTAI_SIGN_UP, AuditOperation.GITLAB_SIGN_UP, AuditOperation.BITBUCKET_SIGN_UP),
        AUDIT_CLIENT_SIGN_IN(AuditOperation.CSIGN_IN),
        AUDIT_CLIENT_SIGN_UP(AuditOperation.CSIGN_UP, AuditOperation.CLIENT_API_SIGNUP),
        AUDIT_MOBILE_SIGN_IN(AuditOperation.SIGN_IN_MOB, AuditOperation.GSIGN_IN_MOB, AuditOperation.YSIGN_IN_MOB, AuditOperation.FB_SIGN_IN_MOB, AuditOperation.SAML_SIGN_IN_MOB,
                             AuditOperation.TWT_SIGN_IN_MOB, AuditOperation.LNK_SIGN_IN_MOB, AuditOperation.AZR_SIGN_IN_MOB, AuditOperation.QQ_SIGN_IN_MOB, AuditOperation.BAIDU_SIGN_IN_MOB,
                             AuditOperation.WEIBO_SIGN_IN_MOB, AuditOperation.DBN_SIGN_IN_MOB, AuditOperation.ICLD_SIGN_IN_MOB, AuditOperation.WECHAT_SIGN_IN_MOB, AuditOperation.SLACK_SIGN_IN_MOB,
                             AuditOperation.APPLE_SIGN_IN_MOB, AuditOperation.ADP_SIGN_IN_MOB, AuditOperation.JWT_SIGN_IN_MOB, AuditOperation.FEISHU_SIGN_IN_MOB, AuditOperation.GITHUB_SIGN_IN_MOB,
                             AuditOperation.MULTIDC_SIGN_IN_MOB, AuditOperation.OIDC_SIGN_IN_MOB, AuditOperation.WECOM_SIGN_IN_MOB, AuditOperation.ARATTAI_SIGN_IN_MOB, AuditOperation.GITLAB_SIGN_IN_MOB,
                             AuditOperation.BITBUCKET_SIGN_IN_MOB, AuditOperation.API_SIGNIN),
        AUDIT_CLIENT_MOBILE_SIGN_IN(AuditOperation.CSIGN_IN_MOB, AuditOperation.CLIENT_API_SIGNIN),
        AUDIT_MOBILE_NUMER_SIGN_UP(AuditOperation.MOB_SIGNUP_SUB, AuditOperation.MOB_SIGNUP_SUC),
        AUDIT_MOBILE_SIGN_UP(AuditOperation.SIGN_UP_MOB, AuditOperation.GSIGN_UP_MOB, AuditOperation.YSIGN_UP_MOB, AuditOperation.FB_SIGN_UP_MOB, AuditOperation.TWT_SIGN_UP_MOB,
                             AuditOperation.LNK_SIGN_UP_MOB, AuditOperation.AZR_SIGN_UP_MOB, AuditOperation.QQ_SIGN_UP_MOB, AuditOperation.BAIDU_SIGN_UP_MOB, AuditOperation.WEIBO_SIGN_UP_MOB,
                             AuditOperation.DBN_SIGN_UP_MOB, AuditOperation.ICLD_SIGN_UP_MOB, AuditOperation.WECHAT_SIGN_UP_MOB, AuditOperation.SLACK_SIGN_UP_MOB, AuditOperation.APPLE_SIGN_UP_MOB,
                             AuditOperation.ADP_SIGN_UP_MOB, AuditOperation.SAML_SIGN_UP_MOB, AuditOperation.FEISHU_SIGN_UP_MOB, AuditOperation.GITHUB_SIGN_UP_MOB, AuditOperation.WECOM_SIGN_UP_MOB,
                             AuditOperation.ARATTAI_SIGN_UP_MOB, AuditOperation.GITLAB_SIGN_UP_MOB, AuditOperation.BITBUCKET_SIGN_UP_MOB, AuditOperation.API_SIGNUP),
        AUDIT_SIGN_OUT(AuditOperation.SIGN_OUT, AuditOperation.RTO, AuditOperation.ORG_ADMIN_RTO, AuditOperation.IAM_ADMIN_RTO, AuditOperation.SOC_RTO, AuditOperation.PARTNER_ADMIN_RTO,
                       AuditOperation.INTERNAL_RTO, AuditOperation.SIGN_OUT_SCHEDULER, AuditOperation.MULTIDC_SIGN_OUT, AuditOperation.SIGN_OUT_IP_LOCATION_MISMATCH,
                       AuditOperation.SIGN_OUT_IDLE_TIMEOUT, AuditOperation.SIGN_OUT_USERAGENT_MISMATCH, AuditOperation.SIGN_OUT_ONEAUTH_DENY, AuditOperation.SIGN_OUT_SAML),
        AUDIT_VALIDATE(AuditOperation.VALIDATE),
        AUDIT_CLOSE(AuditOperation.CLOSE),
        AUDIT_MOBILE_SIGN_OUT(AuditOperation.SIGN_OUT_MOB, AuditOperation.MULTIDC_SIGN_OUT_MOB);

        private AuditOperation[] auditOperation;

        private AuditOperationConstants(AuditOperation... auditOperation)
        {
            this.auditOperation = auditOperation;
        }

        private AuditOperation[] getAuditOperations()
        {
            return this.auditOperation;
        }

        /**
         * Returns a new list holding one ID per operation, in the order the operations are
         * declared. Callers may modify the result without affecting the constant.
         */
        public static List<Integer> getAuditOperationIDs(AuditOperationConstants constant)
        {
            List<Integer> operationIDList = new ArrayList<>();
            AuditOperation[] auditOperationList = constant.getAuditOperations();

            for(AuditOperation ao : auditOperationList)
            {
                operationIDList.add(ao.operationId);
            }

            return operationIDList;
        }

        /**
         * Scans the constants in declaration order and returns null when no constant lists the
         * operation, including when the operation is null.
         */
        public static AuditOperationConstants getAuditOperationContant(AuditOperation operation)
        {
            for(AuditOperationConstants aOPConstant : AuditOperationConstants.values())
            {
                if(aOPConstant.contains(operation))
                {
                    return aOPConstant;
                }
            }

            return null;
        }

        /**
         * Identity comparison is enough because enum constants are singletons.
         */
        public boolean contains(AuditOperation operation)
        {
            for(AuditOperation ao : this.getAuditOperations())
            {
                if(ao == operation)
                {
                    return true;
                }
            }

            return false;
        }
    }

    public enum AuthDomain
    {
        MEMBER(0), MODERATOR(1), ADMIN(2), DEFAULT(-1);

        private int userRole = -1;

        private AuthDomain(int userRole)
        {
            this.userRole = userRole;
        }

        /**
         * Any value outside 0 to 2 maps to DEFAULT, so get(-1) and get(7) both return DEFAULT.
         */
        public static AuthDomain get(int ad)
        {
            switch(ad)
            {
                case 0:
                    return MEMBER;
                case 1:
                    return MODERATOR;
                case 2:
                    return ADMIN;
                default:
                    return DEFAULT;
            }
        }

        /**
         * An unknown name gives DEFAULT's role of -1 instead of an exception. A null name still
         * throws NullPointerException, because only IllegalArgumentException is caught.
         */
        public static int getUserRole(String domainName)
        {
            try
            {
                return AuthDomain.valueOf(domainName.toUpperCase()).userRole;
            }
            catch(IllegalArgumentException e)
            {
                return AuthDomain.DEFAULT.userRole;
            }
        }

        public int getUserRole()
        {
            return userRole;
        }

        /**
         * Unlike getUserRole, this returns null for an unknown or null name rather than falling
         * back to DEFAULT.
         */
        public static AuthDomain getAuthDomain(String domainName)
        {
            for(AuthDomain authDomain : AuthDomain.values())
            {
                if(authDomain.name().equalsIgnoreCase(domainName))
                {
                    return authDomain;
                }
            }
            return null;
        }

        private static List<String> names = null;

        public static List<String> names()
        {
            // Built once and cached as an unmodifiable list; later calls return the same instance.
            if(names == null)
            {
                final List<String> list = new ArrayList<>(AuthDomain.values().length);
                for(AuthDomain ad : AuthDomain.values())
                {
                    list.add(ad.name());
                }
                names = Collections.unmodifiableList(list);
            }
            return names;
        }

        /**
         * valueOf never returns null, so this is true exactly when the upper-cased name matches a
         * constant, DEFAULT included. A null name throws NullPointerException.
         */
        public static boolean isOrgAuthDomain(String domainName)
        {
            try
            {
                return AuthDomain.valueOf(domainName.toUpperCase()) != null;
            }
            catch(IllegalArgumentException e)
            {
                return false;
            }
        }
    }

    public enum IdentityProvider
    {
        /**
         * ZOHO and ZOHO_FS share the domain "zoho.com", so valueOfDomain("zoho.com") always
         * returns ZOHO because it is declared first. The cookie value "Z" is shared by ZOHO,
         * ZOHO_FS and ZOHO_MULTIDC, so it does not identify a single provider.
         */
        ZOHO(0, "zoho.com", "Z", SignInType.ZOHO), GOOGLE(7, "google.zoho.com", "G", "Google"), YAHOO(3, "yahoo.zoho.com", "Y", "Yahoo"),
        FACEBOOK(8, "fb.zoho.com", "F", "Facebook"), LINKEDIN(9, "linkedin.zoho.com", "LN", "LinkedIn"), TWITTER(10, "twitter.zoho.com", "TW", "X"),
        WEIBO(11, "weibo.zoho.com", "WB", "Weibo"), BAIDU(12, "baidu.zoho.com", "BD", "Baidu"), QQ(13, "qq.zoho.com", "QQ", "QQ"),
        /**
         * ICLOUD uses the three-argument constructor, so its display name stays null.
         */
        DOUBAN(14, "douban.zoho.com", "DB", "Douban"), AZURE(15, "azure.zoho.com", "AZ", "Azure"), ICLOUD(16, "icloud.zoho.com", "IC"),
        WECHAT(22, "wechat.zoho.com", "WC", "WeChat"), SAML(23, "saml.zoho.com", "S", SignInType.SAML), SLACK(24, "slack.zoho.com", "SL", "Slack"),
        APPLE(26, "apple.zoho.com", "AP", "Apple"), ADP(27, "adp.zoho.com", "ADP", "ADP"), JWT(28, "jwt.zoho.com", "JWT", SignInType.JWT),
        FEISHU(29, "feishu.zoho.com", "FEISHU", "Feishu"), ZOHO_FS(30, "zoho.com", "Z", SignInType.FEDERATED_SIGNIN, "Zoho"),
        GITHUB(31, "github.zoho.com", "GITHUB", "GitHub"), ZOHO_MULTIDC(32, "multiaccounts.zoho.com", "Z", SignInType.ZOHO),
        OIDC(33, "oidc.zoho.com", "OIDC", SignInType.OIDC), LDAP(34, "ldap.zoho.com", "LDAP", SignInType.LDAP),WECOM(35, "wecom.zoho.com", "WECOM", "WeCom"),
        ARATTAI(36, "arattai.zoho.com", "ARATTAI", "Arattai"), GITLAB(37, "gitlab.zoho.com", "GITLAB", "GitLab"),
        BITBUCKET(38, "bitbucket.zoho.com", "BITBUCKET", "Bitbucket");
       
        private int idpValue = 0;
        private String displayName = null;
        private String domain = null;
        private String cookieValue = null;
        private SignInType singintype = null;

        /**
         * Leaves displayName null. The four-argument SignInType constructor does the same, which
         * gives ZOHO, SAML, JWT, ZOHO_MULTIDC, OIDC and LDAP a null display name.
         */
        private IdentityProvider(int idpValue, String domain, String cookieValue)
        {
            this(idpValue, domain, cookieValue, SignInType.FEDERATED_SIGNIN);
        }

        private IdentityProvider(int idpValue, String domain, String cookieValue, SignInType singintype)
        {
            this.idpValue = idpValue;
            this.domain = domain;
            this.cookieValue = cookieValue;
            this.singintype = singintype;
        }

        private IdentityProvider(int idpValue, String domain, String cookieValue, SignInType singintype, String displayName)
        {
            this.idpValue = idpValue;
            this.domain = domain;
            this.cookieValue = cookieValue;
            this.singintype = singintype;
            this.displayName = displayName;
        }
        
        /**
         * Overloaded against the SignInType variant by the type of the fourth argument. Only this
         * form falls back to the constant's name when the display name is null.
         */
        private IdentityProvider(int idpValue, String domain, String cookieValue, String displayName)
        {
            this(idpValue, domain, cookieValue, SignInType.FEDERATED_SIGNIN);
            this.displayName = displayName != null ? displayName : this.name();
        }

        /**
         * The numbers are not contiguous (1, 2 and 17 to 21, among others, are unused). valueOfInt
         * depends on each value being unique.
         */
        public int dbValue()
        {
            return this.idpValue;
        }

        public String getdisplayName()
        {
            return this.displayName;
        }

        public String getDomain()
        {
            return this.domain;
        }

        public String getCookieValue()
        {
            return this.cookieValue;
        }

        /**
         * Returns null for unused numbers such as 1 or 17.
         */
        public static IdentityProvider valueOfInt(int val)
        {
            for(IdentityProvider idp : values())
            {
                if(idp.dbValue() == val)
                {
                    return idp;
                }
            }
            return null;
        }

        /**
         * Returns the input unchanged when no provider matches. For a provider with no display
         * name it returns null, so getDisplayNameForProvider("icloud") gives null, not "icloud".
         */
        public static String getDisplayNameForProvider(String provider)
        {
            if(provider != null)
            {
                for(IdentityProvider idp : values())
                {
                    if(provider.equalsIgnoreCase(idp.name()))
                    {
                        return idp.getdisplayName();
                    }
                }
            }
            return provider;
        }

        /**
         * The comparison ignores case. The first match in declaration order wins, which matters
         * for the shared "zoho.com" domain.
         */
        public static IdentityProvider valueOfDomain(String strValue)
        {
            if(strValue != null)
            {
                for(IdentityProvider idp : values())
                {
                    if(strValue.equalsIgnoreCase(idp.getDomain()))
                    {
                        return idp;
                    }
                }
            }
            return null;
        }

        public static IdentityProvider valueOfString(String strValue)
        {
            if(strValue != null)
            {
                for(IdentityProvider idp : values())
                {
                    if(strValue.equalsIgnoreCase(idp.name()))
                    {
                        return idp;
                    }
                }
            }
            return null;
        }

        /**
         * True for ZOHO and ZOHO_MULTIDC only. ZOHO_FS is a federated sign-in even though its
         * cookie value and domain match ZOHO's.
         */
        public boolean isZohoIdp()
        {
            return SignInType.ZOHO == this.singintype;
        }

        public SignInType getSigninType()
        {
            return this.singintype;
        }
        
        /**
         * getAllowedSignInType uses these values as bit positions, so changing one changes which
         * bit enables that type.
         */
        public enum SignInType
        {
            ZOHO(0), FEDERATED_SIGNIN(1), SAML(2), JWT(3), OIDC(4), LDAP(5);

            int value;

            private SignInType(int val)
            {
                this.value = val;
            }

            public int getValue()
            {
                return value;
            }
        }

        public static SignInType getSignInType(IdentityProvider idp)
        {
            return idp.getSigninType();
        }

        // 0 allows Zoho and federated sign-in; otherwise each set bit enables the sign-in type with that value
        public static List<SignInType> getAllowedSignInType(int allowedAuthType)
        {
            if(allowedAuthType == 0)
            {
                final List<SignInType> signinType = new ArrayList<>(2);
                signinType.add(SignInType.ZOHO);
                signinType.add(SignInType.FEDERATED_SIGNIN);
                return signinType;
            }

            final BitSet bs = AccountsUtil.toBitSet(allowedAuthType);
            final List<SignInType> signinType = new ArrayList<>(bs.length());

            for(SignInType type : SignInType.values())
            {
                if(bs.get(type.getValue()))
                {
                    signinType.add(type);
                }
            }

            return signinType;
        }
    }
    
    public static enum UserOperation
    {
        SIGNUP(0), SIGNIN(1), RECOVERY(2), REAUTH(3), DELETEACCOUNT(4);

        int value;

        private UserOperation(int val)
        {
            this.value = val;
        }

        public int getValue()
        {
            return value;
        }

        public String getName()
        {
            return this.name();
        }

        /**
         * Rejects negatives early and returns null for any unmatched value, for example 5.
         */
        public static UserOperation getUserOperation(int value)
        {
            if(value > -1)
            {
                for(UserOperation usrOpr : UserOperation.values())
                {
                    if(usrOpr.getValue() == value)
                    {
                        return usrOpr;
                    }
                }
            }

            return null;
        }
    }

    public enum ClientPortalMFAPreference 
    {
        SMS(0),
        TOTP(1);
        private int preference;
        private ClientPortalMFAPreference(int preference) 
        {
            this.preference = preference;
        }
        public int getMFAPreference()
        {
            return preference;
        }
        /**
         * Returns null for any preference other than 0 or 1.
         */
        public static ClientPortalMFAPreference valueOfInt(int preference)
        {
            for(ClientPortalMFAPreference map : values())
            {
                if(map.preference == preference)
                {
                    return map;
                }
            }
            return null;
        }
    } 

    /**
     * integrationType is not a unique key: three constants use 0x01 and three use 0.
     * getClientPortalIntegration looks constants up by integrationName instead.
     */
    public  enum ClientPortalIntegrations
    {
        /**
         * The getters return these lists and maps themselves, not copies. A caller that writes to
         * one changes it for every user of the constant.
         */
        ZEPTOMAIL(0x01, "ZeptomailCustomerAccount", Arrays.asList("zeptomailZsoid", "zuid", "mailAgentKey", "mailbounceAddress")),
        /**
         * The keys in the map are the authType values that getMandatoryKeysForAuthType accepts,
         * and they must match exactly, including case.
         */
        CUSTOM_SMTP_VIA_ZEPTOMAIL(0x01, "CustomSMTPViaZeptoMail", Arrays.asList("userName", "host", "portNumber, authType"), new HashMap<String, List<String>>() 
        {{

            put("OAUTH2", Arrays.asList("clientId", "clientSecret", "refreshToken", "tokenUrl"));
            put("PASSWORD", Arrays.asList("password"));
        }}),
        CUSTOM_SMTP_VIA_MAIL360(0x01, "CustomSMTPViaMail360", Arrays.asList("mail360AccountId", "fromAddress", "zaaidOrZsoid", "zuid")),
        PHONEBRIDGE(0, "SMSViaPhoneBridge", Arrays.asList("phoneBridgeZsoid", "zuid")),
        MTS(0, "SMSViaMTS", Arrays.asList("mtsAppID", "mtsAppSecret")),
        WHATSAPP(0, "WhatsappViaMTS", Arrays.asList("mtsAppID", "mtsAppSecret", "templates", "platform")),
        ;
    
        int integrationType;
        String integrationName;
        List<String> mandatoryKeysRequiredInJSON;
        Map<String, List<String>> conditionalMandatoryKeys;
    
        private ClientPortalIntegrations(int integrationType, String integrationName, List<String> mandatoryKeysRequiredInJSON) 
        {
            this.integrationType = integrationType;
            this.integrationName = integrationName;
            this.mandatoryKeysRequiredInJSON = mandatoryKeysRequiredInJSON;
            // An empty map lets getMandatoryKeysForAuthType work without null checks for
            // integrations that have no conditional keys.
            this.conditionalMandatoryKeys = Collections.emptyMap();
        }
    
        private ClientPortalIntegrations(int integrationType, String integrationName, List<String> mandatoryKeysRequiredInJSON, Map<String, List<String>> conditionalMandatoryKeys) 
        {
            this.integrationType = integrationType;
            this.integrationName = integrationName;
            this.mandatoryKeysRequiredInJSON = mandatoryKeysRequiredInJSON;
            this.conditionalMandatoryKeys = conditionalMandatoryKeys;
        }
    
        public int getIntegrationType() 
        {
            return integrationType;
        }
    
        public String getIntegrationName() 
        {
            return integrationName;
        }
    
        public List<String> getMandatoryKeysRequiredInJSON() 
        {
            return mandatoryKeysRequiredInJSON;
        }
    
        public Map<String, List<String>> getConditionalMandatoryKeys() 
        {
            return conditionalMandatoryKeys;
        }
    
        /**
         * Returns an empty list for an unknown or null authType, and for every integration built
         * without conditional keys.
         */
        public List<String> getMandatoryKeysForAuthType(String authType) 
        {
            List<String> keys = conditionalMandatoryKeys.get(authType);
            return keys != null ? keys : Collections.emptyList();
        }
    
        /**
         * The match is exact and case-sensitive. A null name matches nothing and returns null.
         */
        public static ClientPortalIntegrations getClientPortalIntegration(String integrationName) 
        {
            for (ClientPortalIntegrations portalIntegration : values()) 
            {
                if (portalIntegration.getIntegrationName().equals(integrationName)) 
                {
                    return portalIntegration;
                }
            }
            return null;
        }
    }
}
