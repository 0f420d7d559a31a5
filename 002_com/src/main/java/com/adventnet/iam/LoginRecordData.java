/*
 * Holds one sign-in session record, filled from a string-keyed map whose keys are the same names
 * given in the WireField annotations. The map constructor calls super(map) and then initialize,
 * which converts each value, derives hasSignOut from whether a DURATION key exists, and calls
 * super.initialize(map) last. The sign-out fields only describe a real sign-out when hasSignOut is
 * true. Two nested enums match their constant names case-insensitively: AccessType falls back to
 * Web for an unknown name, while OperationType returns null.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants.AuditOperation;

import java.util.Map;

@WireObject
public class LoginRecordData extends VO
{
	/**
	 * Wire numbers run from 1 to 26 with 4 not taken by any field here, so a new field needs a
	 * name and number not already used in this class.
	 */
	@WireField (name = "ZAID",number = 1)
	private String zaid;
	@WireField (name = "ZUID",number = 2)
	private String zuid;
	@WireField (name = "ACCESS_TYPE",number = 3)
	private AccessType accessType;
	@WireField (name = "SIGN_IN_TIME",number = 5)
    private long signInTime;
	@WireField (name = "SIGN_IN_SERVICE_NAME",number = 6)
    private String signInService;
	@WireField (name = "SIGN_IN_OPERATION",number = 7)
    private String signInOperation;
	@WireField (name = "SIGN_IN_IDP",number = 8)
    private String signInIdp;
	@WireField (name = "SIGN_IN_USER_AGENT",number = 9)
    private String signInUserAgent;
	@WireField (name = "SIGN_IN_REFERRER",number = 10)
    private String signInReferrer;
	/**
	 * The IP, country and city fields for sign-in, and later for sign-out, carry
	 * FIELDKIND.LOG_PARTIAL, which sets them apart from the other fields.
	 */
	@WireField (name = "SIGN_IN_IP_ADDRESS",number = 11,kind = FIELDKIND.LOG_PARTIAL)
    private String signInIpAddress;
	@WireField (name = "SIGN_IN_COUNTRY",number = 12,kind = FIELDKIND.LOG_PARTIAL)
    private String signInCountry;
	@WireField (name = "SIGN_IN_CITY",number = 13,kind = FIELDKIND.LOG_PARTIAL)
    private String signInCity;
	/**
	 * Declared as the wrapper Boolean rather than boolean, so it can hold null, and
	 * isSuspiciousSignIn hands that null on as-is.
	 */
	@WireField (name = "IS_SUSPICIOUS_SIGNIN",number = 14)
    private Boolean isSuspiciousSignin;
	@WireField (name = "SUSPICIOUS_SIGNIN_REASON",number = 15)
    private String suspiciousSigninReason;
	/**
	 * No HAS_SIGN_OUT key is read; initialize sets this flag from the presence of DURATION.
	 */
	@WireField (name = "HAS_SIGN_OUT",number = 16)
    private boolean hasSignOut;
	@WireField (name = "DURATION",number = 17)
    private long duration;
	@WireField (name = "SIGN_OUT_TIME",number = 18)
    private long signOutTime;
	@WireField (name = "SIGN_OUT_SERVICE_NAME",number = 19)
    private String signOutService;
	@WireField (name = "SIGN_OUT_OPERATION",number = 20)
    private AuditOperation signOutOperation;
	@WireField (name = "SIGN_OUT_USER_AGENT",number = 21)
    private String signOutUserAgent;
	@WireField (name = "SIGN_OUT_REFERRER",number = 22)
    private String signOutReferrer;
	@WireField (name = "SIGN_OUT_IP_ADDRESS",number = 23,kind=FIELDKIND.LOG_PARTIAL)
    private String signOutIpAddress;
	@WireField (name = "SIGN_OUT_COUNTRY",number = 24,kind=FIELDKIND.LOG_PARTIAL)
    private String signOutCountry;
	@WireField (name = "SIGN_OUT_CITY",number = 25,kind=FIELDKIND.LOG_PARTIAL)
    private String signOutCity;
	/**
	 * The Java field is named auditDigest, but both the wire name and the map key read in
	 * initialize are TOKEN_DIGEST, and the kind is MASK.
	 */
	@WireField (name = "TOKEN_DIGEST", number = 26,kind=FIELDKIND.MASK)
	private String auditDigest;

	/**
	 * Leaves every field at its Java default: null references, 0 for the long fields and false for
	 * hasSignOut.
	 */
	public LoginRecordData(){}
	
    public LoginRecordData(Map<String,Object> map)
    {
    	super(map);
    	initialize(map);
    }
	
	/**
	 * Each field reads the key that matches its annotation name. A missing key hands null to the
	 * VO converters, so renaming a wire name needs the same change here.
	 */
	public void initialize(Map<String,Object> map) 
	{
		zaid  			= getString(map.get("ZAID"));
		zuid  			= getString(map.get("ZUID"));
		// Matching ignores case, and anything unmatched becomes Web. For example "mobile" gives
		// Mobile, while "tablet" or a missing key gives Web, because equalsIgnoreCase(null) is
		// false.
		accessType      = AccessType.getOrDefaultAccessType(getString(map.get("ACCESS_TYPE")));
		signInTime 		= getLongValue(map.get("SIGN_IN_TIME"));
		signInService   = getString(map.get("SIGN_IN_SERVICE_NAME"));
		signInOperation = getString(map.get("SIGN_IN_OPERATION"));
		signInIdp 		= getString(map.get("SIGN_IN_IDP"));
		signInUserAgent = getString(map.get("SIGN_IN_USER_AGENT"));
		signInReferrer  = getString(map.get("SIGN_IN_REFERRER"));
		signInIpAddress = getString(map.get("SIGN_IN_IP_ADDRESS"));
		signInCountry 	= getString(map.get("SIGN_IN_COUNTRY"));
		signInCity 		= getString(map.get("SIGN_IN_CITY"));
		isSuspiciousSignin  = getBoolean(map.get("IS_SUSPICIOUS_SIGNIN"));
		suspiciousSigninReason  = getString(map.get("SUSPICIOUS_SIGNIN_REASON"));
		// containsKey is true even when DURATION maps to null, so a map holding DURATION→null
		// still gives hasSignOut true. SIGN_OUT_TIME plays no part in this test.
		hasSignOut 		= map.containsKey("DURATION")? true :false;
		duration        	= getLongValue(map.get("DURATION"));
		signOutTime  		= getLongValue(map.get("SIGN_OUT_TIME"));
		signOutService   	= getString(map.get("SIGN_OUT_SERVICE_NAME"));
		signOutOperation 	= AuditOperation.getAuditOperation(getString(map.get("SIGN_OUT_OPERATION")));
		signOutUserAgent 	= getString(map.get("SIGN_OUT_USER_AGENT"));
		signOutReferrer  	= getString(map.get("SIGN_OUT_REFERRER"));
		signOutIpAddress 	= getString(map.get("SIGN_OUT_IP_ADDRESS"));
		signOutCountry 		= getString(map.get("SIGN_OUT_COUNTRY"));
		signOutCity 		= getString(map.get("SIGN_OUT_CITY"));
		auditDigest = getString(map.get("TOKEN_DIGEST"));
		// Runs after every field in this class has been set from the map.
		super.initialize(map); 
	}

   /**getZuid. Returns String<li>
      * zuid.<br>
      */
    public String getZuid()
    {
        return zuid;
    }
    
	/**
	 * getZaid. Returns String<li>
	 * zaid.<br>
	 */
	public String getZaid() 
	{
		return zaid;
	}

	public AccessType getAccessType()
	{
		return accessType;
	}
    
    /**
     * getSignInTime. Returns long
     * SIGN_IN_TIME.<br>
     */
     public long getSignInTime()
     {
         return signInTime;
     }
     /**
      * getSignInService. Returns String
      * SIGN_IN_SERVICE_NAME.<br>
      */
	public String getSignInService() 
	{
		return signInService;
	}
    /**
     * getSignInOperation. Returns String
     * SIGN_IN_OPERATION.<br>
     */
	public String getSignInOperation() 
	{
		return signInOperation;
	}
    /**
     * getSignInIDP. Returns String
     * SIGN_IN_IDP.<br>
     */
	public String getSignInIDP() 
	{
		return signInIdp;
	}
    /**
     * getSignInUserAgent. Returns String
     * SIGN_IN_USER_AGENT.<br>
     */
	public String getSignInUserAgent() 
	{
		return signInUserAgent;
	}
    /**
     * getSignInReferrer. Returns String
     * SIGN_IN_REFERRER.<br>
     */
	public String getSignInReferrer()
	{
		return signInReferrer;
	}
    /**
     * getSignInIpAddress. Returns String
     * SIGN_IN_IP_ADDRESS.<br>
     */
	public String getSignInIpAddress() 
	{
		return signInIpAddress;
	}
    /**
     * getSignInCountry. Returns String
     * SIGN_IN_COUNTRY.<br>
     */
	public String getSignInCountry()
	{
		return signInCountry;
	}
    /**
     * getSignInCity. Returns String
     * SIGN_IN_CITY.<br>
     */
	public String getSignInCity() 
	{
		return signInCity;
	}
    /**
     * hasSignOut. Returns boolean
     * true if the record contains a DURATION, else false<br>
     */
	public boolean hasSignOut()
	{
		return hasSignOut;
	}
	/**
	 * Check hasSignOut first, because only that flag shows whether DURATION was present in the
	 * source map.
	 */
	public long getDuration() 
	{
		return duration;
	}
    /**
     * getSignOutTime. Returns long
     * SIGN_OUT_TIME.<br>
     */
	public long getSignOutTime() 
	{
		return signOutTime;
	}
    /**
     * getSignOutService. Returns String
     * SIGN_OUT_SERVICE_NAME.<br>
     */
	public String getSignOutService()
	{
		return signOutService;
	}
    /**
     * getSignOutOperation. Returns AuditOperation
     * SIGN_OUT_OPERATION.<br>
     */
	public AuditOperation getSignOutOperation()
	{
		return signOutOperation;
	}
    /**
     * getSignOutUserAgent. Returns String
     * SIGN_OUT_USER_AGENT.<br>
     */
	public String getSignOutUserAgent() 
	{
		return signOutUserAgent;
	}
    /**
     * getSignOutReferrer. Returns String
     * SIGN_OUT_REFERRER.<br>
     */
	public String getSignOutReferrer()
	{
		return signOutReferrer;
	}
    /**
     * getSignOutIpAddress. Returns String
     * SIGN_OUT_IP_ADDRESS.<br>
     */
	public String getSignOutIpAddress() 
	{
		return signOutIpAddress;
	}
    /**
     * getSignOutCountry. Returns String
     * SIGN_OUT_COUNTRY.<br>
     */
	public String getSignOutCountry()
	{
		return signOutCountry;
	}
    /**
     * getSignOutCity. Returns String
     * SIGN_OUT_CITY.<br>
     */
	public String getSignOutCity() 
	{
		return signOutCity;
	}
	/**
     * isSuspiciousSignIn. Returns Boolean
     * @return Boolean  whether the signin is suspicious, may be null
     */
	public Boolean isSuspiciousSignIn()
	{
		return isSuspiciousSignin;
	}

    /**
     * getSuspiciousSignInReason. Returns String
     * @return String suspicious signin reason
     */
	public String getSuspiciousSignInReason() 
	{
		return suspiciousSigninReason;
	}

	/**
	 * getAuditDigest. Returns String
	 * @return String  audit digest
	 */
	public String getAuditDigest() {
		return auditDigest;
	}

	/**
	 * Stored in accessType. Never null after initialize, because getOrDefaultAccessType replaces a
	 * failed match.
	 */
	public enum AccessType
    {
    	All, Web, Mobile;
    	
    	/**
    	 * Scans the constants and compares names ignoring case, so "WEB" or "web" gives Web. A
    	 * null or unknown name gives null.
    	 */
    	public static AccessType getAccessType(String type)
    	{
    		for(AccessType at : values())
    		{
    			if(at.name().equalsIgnoreCase(type)){return at;}
    		}
    		return null;
    	}
    	
    	/**
    	 * Wraps getAccessType so callers never get null. For example "All" gives All, and "" or
    	 * null gives Web.
    	 */
    	public static AccessType getOrDefaultAccessType(String type)
    	{
    		AccessType at = getAccessType(type);
    		if(at == null){ at = Web; }
    		return at;
    	}
    }
	
	public enum OperationType
    {
    	All, SignIn, SignOut;
    	
    	/**
    	 * Uses the same case-insensitive name match as AccessType, for example "signout" gives
    	 * SignOut, but it has no default: a null or unknown name returns null.
    	 */
    	public static OperationType getType(String type)
    	{
    		for(OperationType ot : values())
    		{
    			if(ot.name().equalsIgnoreCase(type)){return ot;}
    		}
    		return null;
    	}
    }
}
