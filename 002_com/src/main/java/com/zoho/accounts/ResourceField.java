/*
 * Maps each resource type constant to the resource names it covers. Every constant has a single
 * name except USER, which covers both "User" and "UserExtendedInfo". getResourceName finds a
 * constant by comparing the given text with the constant names, not with these strings.
 */
package com.zoho.accounts;

public enum ResourceField {

    SAMLATTRIBUTE(new String[] {"SAMLAttribute"})  //No I18N
    ,IPADDRESS(new String[] {"IpAddress"})  //No I18N
    ,AUTHDOMAINSIGNUP(new String[] {"AuthDomainSignup"}) //No I18N 
    ,ACCOUNTMEMBER(new String[] {"AccountMember"}) //No I18N
    ,ACCESSIBILITY(new String[] {"Accessibility"}) //No I18N
    ,JWTAUTHENTICATION(new String[] {"JWTAuthentication"}) //No I18N
    ,APPACCOUNTSERVICE(new String[] {"AppAccountService"}) //No I18N
    ,CONDITIONALUSER(new String[] {"ConditionalUser"}) //No I18N
    ,ROUTINGPOLICYUSER(new String[] {"RoutingPolicyUser"}) //No I18N
    ,USERDOMAIN(new String[] {"UserDomain"})
    ,MULTIDCPOLICY(new String[] {"MultiDCPolicy"})
    ,PASSWORD(new String[] {"Password"}) //No I18N
	,GROUPMEMBER(new String[] {"GroupMember"}) //No I18N
    ,ROUTINGPOLICYMODE(new String[] {"RoutingPolicyMode"}) //No I18N
    ,OIDCATTRIBUTE(new String[] {"OIDCAttribute"}) //No I18N
    ,CONDITIONALACCESS(new String[] {"ConditionalAccess"}) //No I18N
    ,SAML(new String[] {"Saml"}) //No I18N
    ,JWTCONFIGURATION(new String[] {"JWTConfiguration"}) //No I18N
    ,WHITELISTEDCLIENTS(new String[] {"WhiteListedClients"}) //No I18N
    ,SAMLAUTHENTICATION(new String[] {"SAMLAuthentication"}) //No I18N
    ,SAMLSPUSER(new String[] {"SAMLSpUser"}) //No I18N
    ,GROUP(new String[] {"Group"}) //No I18N
    ,MFAPOLICY(new String[] {"MFAPolicy"}) //No I18N
    ,INVITATIONDETAILS(new String[] {"InvitationDetails"}) //No I18N
    ,AUTHDOMAINPOLICY(new String[] {"AuthDomainPolicy"})
    ,ADDRESS(new String[] {"Address"})
    ,MOBILESCREENNAME(new String[] {"MobileScreenName"})
    ,AUTHORIZEDIP(new String[] {"AuthorizedIp"})
    ,PASSWORDPOLICY(new String[] {"PasswordPolicy"})
    ,JWTREQPARAM(new String[] {"JWTReqParam"})
    ,USERLOCATION(new String[] {"UserLocation"})
    ,AUTHDOMAIN(new String[] {"AuthDomain"})
    ,ROUTINGPOLICY(new String[] {"RoutingPolicy"})
    ,DOMAIN(new String[] {"Domain"})
    ,APPACCOUNT(new String[] {"AppAccount"})
    ,OIDCAUTHENTICATION(new String[] {"OIDCAuthentication"})
    ,LOCATION(new String[] {"Location"})
    ,DESIGNATION(new String[] {"Designations"})
    ,SAMLSPAPP(new String[] {"SAMLSpApp"}) //No I18N
    ,SAMLREQPARAM(new String[] {"SAMLReqParam"})
    ,CONDITIONALPOLICY(new String[] {"ConditionalPolicy"})
    ,USER(new String[] {"User","UserExtendedInfo"}) //No I18N
    ,AUTHSECRET(new String[] {"AuthSecret"}) //No I18N
    ,USEREMAIL(new String[] {"UserEmail"}) //No I18N
    ;

    /**
     * getResources returns this same array, so changing the returned array changes the constant's
     * entries.
     */
    String[] arr = null;

    private ResourceField(String[] arr) {
        this.arr = arr;
    }
    public String[] getResources() {
        return arr;
    }
    
    /**
     * Does a linear, case-insensitive match on the constant's name, and returns null for null or
     * unmatched input. For example, "SAMLAttribute" matches SAMLATTRIBUTE, but "Designations"
     * returns null because the constant is DESIGNATION, and "UserExtendedInfo" returns null as
     * well.
     */
    public static ResourceField getResourceName(String tableName) {
        if(tableName != null) {
            for(ResourceField tbl : ResourceField.values()) {
                if(tableName.equalsIgnoreCase(tbl.name())) {
                    return tbl;
                }
            }
        }
        return null;
    }
}
