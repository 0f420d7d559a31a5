/*
 * Classifies an email address by its mail domain into one of the integer provider codes, and
 * checks whether a user or an address fits a provider named by a host string. findIDP tries each
 * domain pattern in turn, while isZohoIDP and isValidIDPEmailID compare against the same five host
 * strings.
 */
package com.adventnet.iam;

import java.util.regex.Pattern;

public class IdentityProvider {

    public static final int ZOHO = 0;
    public static final int ORG_LDAP = 1;
    public static final int GOOGLE = 2;
    public static final int YAHOO = 3;
    public static final int AOL = 4;
    public static final int LIVE = 5;
    public static final int SITE_MINDER=6;
    public static final int GOOGLEAPPS = 7;
    public static final int FBCONNECT = 8;
   
    public static final Pattern GOOGLE_MAIL_PATTERN = Pattern.compile("(?:(@google[.])|(@gmail[.])|(@googlemail[.]))");
    public static final Pattern YAHOO_MAIL_PATTERN = Pattern.compile("(?:(@yahoo[.])|(@ymail[.])|(@rocketmail[.]))");
    public static final Pattern AOL_MAIL_PATTERN = Pattern.compile("(?:(@aol[.])|(@luckymail[.])|(@games[.])|(@moviefan[.])|(@switched[.])|(@wild4music[.]))");
    public static final Pattern LIVE_MAIL_PATTERN = Pattern.compile("(?:(@hotmail[.])|(@live[.])|(@msn[.]))");
    public static Pattern FB_MAIL_PATTERN = Pattern.compile("(?:(@facebookappmail[.])|(@proxymail[.]facebook[.])|(@facebookmail[.]))");
    
    public static int findIDP(String emailId)
    {
        if(GOOGLE_MAIL_PATTERN.matcher(emailId).find()){
            return GOOGLE;
        }
        else if(YAHOO_MAIL_PATTERN.matcher(emailId).find()){
            return YAHOO;
        }
        else if(AOL_MAIL_PATTERN.matcher(emailId).find()){
            return AOL;
        }
        else if(LIVE_MAIL_PATTERN.matcher(emailId).find()){
            return LIVE;
        }
        else if(FB_MAIL_PATTERN.matcher(emailId).find()){
            return FBCONNECT;
        }
        return ZOHO;
    }

    public static boolean isZohoIDP(User user)
    {
        // True only when the password passes IAMUtil.isValid and the referer is none of the five
        // external provider hosts.
        return (IAMUtil.isValid(user.getPassword()) && !"g-idp.example".equals(user.getReferer()) && !"y-idp.example".equals(user.getReferer()) && !"a-idp.example".equals(user.getReferer()) && !"l-idp.example".equals(user.getReferer()) && !"f-idp.example".equals(user.getReferer())) ;
    }
     public static boolean  isSupportedIDP(User user){
         return IdentityProvider.findIDP(user.getPrimaryEmail())!=-1?true:false;
     }
     public static boolean  isSupportedIDP(String id){
         return IdentityProvider.findIDP(id)!=-1?true:false;
     }
    
    public static boolean isValidIDPEmailID(String emailId, String IDP)
    {
        return ("g-idp.example".equals(IDP) && GOOGLE_MAIL_PATTERN.matcher(emailId).find() ||
                "y-idp.example".equals(IDP) && YAHOO_MAIL_PATTERN.matcher(emailId).find() ||
                "a-idp.example".equals(IDP) && AOL_MAIL_PATTERN.matcher(emailId).find() ||
                "l-idp.example".equals(IDP) && LIVE_MAIL_PATTERN.matcher(emailId).find() ||
                "f-idp.example".equals(IDP) && FB_MAIL_PATTERN.matcher(emailId).find()
        );
    }
}
