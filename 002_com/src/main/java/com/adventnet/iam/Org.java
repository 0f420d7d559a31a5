/*
 * Holds an organization's record, read from a key-value map by initialize, with plain getters and
 * setters over the stored fields. SAML settings are not part of that map: getSaml and
 * getSamlAuthentication fetch them from the org API by ZOID on first use and cache both the result
 * and a loaded flag. The deprecated SAML accessors all go through getSaml, so the first of them to
 * be called triggers the lookup and later ones read the cached object. OrgType maps stored integer
 * codes to named constants.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@IAM2ProtoAnnotations.WireObject
public class Org extends VO
{
    /**
     * Used only for the warnings logged when one of the two SAML lookups throws IAMException.
     */
    private static final Logger LOGGER = Logger.getLogger(Org.class.getName());
    public Org()
    {
    }
    public Org(String orgName, long contactZUID)
    {
	this.orgName = orgName;
	this.orgContact = contactZUID;
    }

    /**
     * Takes its values from the map through initialize, so the map keys listed there decide what
     * gets set.
     */
    public Org(Map<String, Object> data)
    {
	super(data);
	initialize(data);
    }

    @Override
    public void initialize(Map<String, Object> data)
    {
	super.initialize(data);
	this.ZOID = getLong(data.get("ZOID"));
	this.orgName = (String) data.get("ORG_NAME");
	this.displayName = (String) data.get("ORG_DISPLAY_NAME");
	this.screenName = (String) data.get("ORG_SCREEN_NAME");
	this.orgStatus = getInteger(data.get("ORG_STATUS"));
	this.orgContact = getLong(data.get("ORG_CONTACT"));
	this.mobile = (String) data.get("MOBILE");
	this.createdTime = getLong(data.get("ORG_CREATED_TIME"));
	// Passes the current lastModifiedTime as the fallback, so a map without this key keeps the
	// existing value. PARENT_ZAID uses a fixed -1 instead.
	this.lastModifiedTime = getLong(data, "LAST_MODIFIED_TIME", this.lastModifiedTime);
	this.parentZaid = getLong(data, "PARENT_ZAID", -1);
	this.accountType = (String) data.get("ACCOUNT_TYPE");
	this.logoutcertificateExpiryTime =  getLongValue(data, "SP_CERTIFICATE_EXPIRY_TIME", this.logoutcertificateExpiryTime);
    }

    public static void main(String[] args)
    {
    }

    public String getOrgName()
    {
	return this.orgName;
    }

    public void setOrgName(String orgName)
    {
	this.orgName = orgName;
    }

    public String getDisplayName()
    {
	// Falls back to orgName when the display name is null, empty or only whitespace. For example,
	// displayName "  " with orgName "acme" returns "acme".
	if (this.displayName == null || this.displayName.trim().equals(""))
	{
	    return this.orgName;
	}
	return this.displayName;
    }

    public void setDisplayName(String displayName)
    {
	this.displayName = displayName;
    }

    public String getScreenName()
    {
	return this.screenName;
    }

    public void setScreenName(String screenName)
    {
	this.screenName = screenName;
    }

    public int getOrgStatus()
    {
	return this.orgStatus;
    }

    public void setOrgStatus(int orgStatus)
    {
	this.orgStatus = orgStatus;
    }

    public long getOrgContact()
    {
	return this.orgContact;
    }

    public void setOrgContact(long contactZUID)
    {
	this.orgContact = contactZUID;
    }

    public long getCreatedTime()
    {
	return this.createdTime;
    }

    public void setCreatedTime(long createdTime)
    {
	this.createdTime = createdTime;
    }

    public long getZOID()
    {
	return this.ZOID;
    }

    public void setZOID(long ZOID)
    {
	this.ZOID = ZOID;
    }
    
    public boolean isCentralOrg()
    {
    	// Compares the constant's name with the stored account type, ignoring case. A null
    	// accountType gives false.
    	return AccountsConstants.AccountType.CENTRALORG.name().equalsIgnoreCase(this.accountType);
    }

    @Deprecated
    private AccountsProto.Account.AuthDomain.Saml getSaml()
    {
	// isSamlLoaded is set after the attempt even when ZOID is -1 or the call throws. Later calls
	// then return the cached null without calling the API again.
	if (!this.isSamlLoaded && this.saml == null)
	{
	    // -1 is the unset ZOID, so no lookup is made for an org that was never given one.
	    if (this.ZOID != -1)
	    {
		try
		{
		    // The numeric ZOID is passed in its decimal string form.
		    this.saml = IAMProxy._getIAMInstance().getOrgAPI().getSaml(String.valueOf(this.ZOID));
		}
		catch (IAMException iaexp)
		{
		    LOGGER.log(Level.WARNING, "@@@@Exception while fetching saml data for org : ", iaexp);
		}
	    }
	    this.isSamlLoaded = true;
	}
	return this.saml;
    }
    
    public SAMLAuthentication getSamlAuthentication()
    {
    	// Uses the same pattern as getSaml with its own flag. A failed fetch is logged, marked as
    	// loaded and returns null from then on.
    	if(!this.isSamlAuthLoaded && this.samlAuth == null)
    	{
    		if (this.ZOID != -1)
    	    {
    		try
    		{
    		    this.samlAuth = IAMProxy._getIAMInstance().getOrgAPI().getSAMLAuthentication(String.valueOf(this.ZOID));
    		}
    		catch (IAMException iaexp)
    		{
    		    LOGGER.log(Level.WARNING, "@@@@Exception while fetching SAML Authentication for org", iaexp);
    		}
    	    }
    		this.isSamlAuthLoaded = true;
    	}
    	return this.samlAuth;
    }

    @Deprecated
    public String getSamlLoginURL()
    {
	// Calling getSaml first triggers the lazy load, then the cached field is read. With no SAML
	// data, these accessors return null, and the boolean ones return false.
	if (getSaml() != null)
	{
	    return this.saml.getSamlLoginUrl();
	}
	return null;
    }
    @Deprecated
    public String getSamlLogoutURL()
    {
	if (getSaml() != null)
	{
	    return this.saml.getSamlLogoutUrl();
	}
	return null;
    }
    
    /**
     * Stores the given value in logoutcertificateExpiryTime and returns nothing.
     */
    public void getSplogoutCertificateExpiryTime (long logoutCertController)
    {
    	this.logoutcertificateExpiryTime= logoutCertController;
    }

    @Deprecated
    public String getPublicKey()
    {
	if (getSaml() != null)
	{
	    return this.saml.getPublicKey();
	}
	return null;
    }
    @Deprecated
    public String getAlgorithm()
    {
	if (getSaml() != null)
	{
	    return this.saml.getAlgorithm();
	}
	return null;
    }
    @Deprecated
    public String getChangePasswordURL()
    {
	if (getSaml() != null)
	{
	    return this.saml.getSamlPasswordUrl();
	}
	return null;
    }
    
    public boolean isUsingSAMLAuthentication()
    {
    	// Returns true only when a SAMLAuthentication was loaded and reports itself enabled. A
    	// missing or failed lookup gives false.
    	if(getSamlAuthentication()!=null)
    	{
    		return this.samlAuth.isEnabled();
    	}
    	return false;
    }

    public long getLastModifiedTime()
    {
	return this.lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime)
    {
	this.lastModifiedTime = lastModifiedTime;
    }

    @Deprecated
    public boolean getIsSamlLogoutEnabled()
    {
	if (getSaml() != null)
	{
	    return this.saml.getIsSamlLogoutEnabled();
	}
	return false;
    }

    @Deprecated
    public boolean getIsSamlEnabled()
    {
	if (getSaml() != null)
	{
	    return this.saml.getIsSamlEnabled();
	}
	return false;
    }

    @Deprecated
    public boolean getIsDomainless()
    {
	if (getSaml() != null)
	{
	    return this.saml.getIsDomainless();
	}
	return false;
    }

    @Deprecated
    public String getSamlService()
    {
	if (getSaml() != null)
	{
	    return this.saml.getSamlService();
	}
	return null;
    }
    
    public String getMobile()
    {
    	return mobile;
    }
    
    public void setMobile(String mobile)
    {
    	this.mobile = mobile;
    }
    
    public long getParentZAID()
    {
    	return this.parentZaid;
    }
    
    public String getAccountType()
    {
    	return this.accountType;
    }
    public boolean isActive()
    {
    	// Only status 1 counts as active. The default -1 and the codes 0, 2 and 3 all give false.
    	return this.orgStatus == 1;
    }
    
    @Deprecated
    public String getIssuer() 
    {   
	if (getSaml() != null)
	{
	    return this.saml.getIssuer();
	}
	return null;
    }

    /**
     * Status codes held in orgStatus. ACTIVE matches the literal that isActive tests.
     */
    public static final int INACTIVE = 0;
    public static final int ACTIVE = 1;
    public static final int MAIL_CONFIRMATION_PENDING = 2;
    public static final int DOMAINL_CONFIRMATION_PENDING = 3;

    public static final int NOT_ALLOWED = -1;
    public static final int SUPER_ADMIN = 2;
    public static final int MODERATOR = 1;
    public static final int ALL_MEMBERS = 0;
    public static final int MEMBER_WITH_PRIVILEGE = 3;
    public enum OrgType
    {
	DEFAULT(0),CRITICAL(1), DEMO(2), PSU(3);

	int type;
	OrgType(int type)
	{
	    this.type = type;
	}
	public int getType()
	{
	    return this.type;
	}
	/**
	 * Searches the constants in order. An unmatched code, such as 7, returns DEFAULT rather than
	 * null.
	 */
	public static OrgType getOrgType(int type)
	{
	    for(OrgType orgType : OrgType.values())
		{
		    if(orgType.getType() == type)
		    {
			return orgType;
		    }
		}
	    return OrgType.DEFAULT;
	}
    }

    /**
     * -1 marks an unset ZOID, and both SAML loaders skip the API call while it holds.
     */
    @IAM2ProtoAnnotations.WireField(name="ZOID", number=1)
    private long ZOID = -1;
    @IAM2ProtoAnnotations.WireField(name="ORG_NAME", number=2, kind=IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String orgName = null;
    @IAM2ProtoAnnotations.WireField(name="ORG_DISPLAY_NAME", number=3, kind=IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String displayName = null;
    @IAM2ProtoAnnotations.WireField(name="ORG_SCREEN_NAME", number=4, kind=IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String screenName = null;
    @IAM2ProtoAnnotations.WireField(name="ORG_STATUS", number=5)
    private int orgStatus = -1;
    @IAM2ProtoAnnotations.WireField(name="ORG_CONTACT", number=6)
    private long orgContact = -1;
    @IAM2ProtoAnnotations.WireField(name="MOBILE", number=7, kind=IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String mobile = null;
    @IAM2ProtoAnnotations.WireField(name="ORG_CREATED_TIME", number=8)
    private long createdTime = -1;
    @IAM2ProtoAnnotations.WireField(name="LAST_MODIFIED_TIME", number=9)
    private long lastModifiedTime = -1;
    @IAM2ProtoAnnotations.WireField(name="PARENT_ZAID", number=10)
    private long parentZaid = -1;
    @IAM2ProtoAnnotations.WireField(name="ACCOUNT_TYPE", number=11)
    private String accountType = null;
    /**
     * Filled lazily by getSaml rather than by initialize.
     */
    @IAM2ProtoAnnotations.WireField(name="SAML", number=12)
    private AccountsProto.Account.AuthDomain.Saml saml = null;
    @IAM2ProtoAnnotations.WireField(name="SAML_AUTH", number=13)
    private SAMLAuthentication samlAuth = null;
    /**
     * These flags let a null lookup result be cached. Without them, each accessor call on an org
     * with no SAML data would query the API again.
     */
    @IAM2ProtoAnnotations.WireField(name="IS_SAML_AUTH_LOADED", number=14)
    private boolean isSamlAuthLoaded =false;
    @IAM2ProtoAnnotations.WireField(name="IS_SAML_LOADED", number=15)
    private boolean isSamlLoaded = false;
    /**
     * Set from SP_CERTIFICATE_EXPIRY_TIME in initialize, keeping its current value when the key is
     * absent, or by getSplogoutCertificateExpiryTime.
     */
    @IAM2ProtoAnnotations.WireField(name="SP_CERTIFICATE_EXPIRY_TIME", number=16)
    private long logoutcertificateExpiryTime = -1;
}
