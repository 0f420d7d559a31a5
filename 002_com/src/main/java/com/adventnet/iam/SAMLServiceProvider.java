/*
 * Holds the configuration of a SAML application as a ServiceProviderApp subtype: issuers, key
 * material, sign-in and logout URLs, name-ID settings, response format, encryption method and
 * timestamps. Values arrive in one of two ways. The field-setting constructor fixes the app type
 * to SAML and marks the app IdP-initiated. The other way is initialize, which copies the
 * recognised keys from a map and then hands the map to the parent. getData runs the reverse path,
 * adding only the fields that are set onto the parent's map. The nested enums translate the stored
 * ints for response format, encryption method and name-ID mapping.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;

@WireObject
public class SAMLServiceProvider extends ServiceProviderApp
{  
  /**
   * Each field has a distinct wire number from 1 to 18 and a wire name equal to the map key used
   * by initialize and getData, so a new field needs an unused number and the same key in both
   * methods.
   */
  @WireField(name = "IDP_ISSUER", number = 1)
  private String idpIssuer = null;
  
  @WireField(name="IDP_PRIVATE_KEY",number=2,kind=FIELDKIND.MASK)
  private String idpPrivateKey = null;
    
  @WireField(name="IDP_PUBLIC_KEY",number=3,kind=FIELDKIND.MASK)
  private String idpPublicKey = null;
    
  @WireField(name = "DEFAULT_RELAY_STATE", number = 4)
  private String defaultRelayState = null;
  
  @WireField(name = "SIGN_IN_URL", number = 5)
  private String signInURL = null;
    
  @WireField(name = "LOGOUT_URL", number = 6, kind=FIELDKIND.LOG_PARTIAL)
  private String logoutURL = null;

  @WireField(name = "SP_ISSUER", number = 7)
  private String spIssuer = null;
  
  @WireField(name = "NAMEID_VALUE", number = 8)
  private String customNameIDRegex = null;
      
  @WireField(name = "ALGORITHM", number = 9)
  private String algorithm = null;
  
  @WireField(name = "SP_PUBLIC_KEY", number = 10, kind=FIELDKIND.MASK)
  private String spPublicKey = null;
  
  /**
   * The int and long fields below start at -1, which getData treats as unset and leaves out of the
   * map; the flag-like ints hold 1 or 0 once a setter has run.
   */
  @WireField(name = "NAMEID_FORMAT", number = 11)
  private int nameIDFormat = -1;
  
  @WireField(name = "IDP_INITIATED", number = 12)
  private int idpInitiated = -1;
  
  @WireField(name = "ENABLE_LOGOUT", number = 13)
  private int logoutEnabled = -1;
  
  @WireField(name = "SAML_RESPONSE_FORMAT", number = 14)
  private int samlResponseFormat = -1;
  
  @WireField(name = "SAML_ENCRYPTION_METHOD", number = 15)
  private int samlEncryptionMethod = -1;

  @WireField(name = "CERTIFICATE_EXPIRY_TIME", number = 16)
  private long certificateExpiryTime = -1;
  
  @WireField(name = "CREATED_TIME", number = 17)
  private long createdTime = -1;
  
  @WireField(name = "MODIFIED_TIME", number = 18)
  private long modifiedTime = -1;
  
  public SAMLServiceProvider()
  {
    super();
  }

  /**
   * Sets idpInitiated to 1 directly and stores logout as 1 or 0 through setLogoutEnabled; response
   * format, encryption method and all key fields stay unset.
   */
  public SAMLServiceProvider(String appName, String appDescription, String algorithm, String spIssuer, String signInURL, String logoutURL, boolean isLogoutEnabled)
  {
    super(appName, appDescription, AccountsConstants.IDPAppType.SAML);
    setAlgorithm(algorithm);
    setSPIssuer(spIssuer);
    setSignInURL(signInURL);
    setLogoutURL(logoutURL);
    setLogoutEnabled(isLogoutEnabled);
    this.idpInitiated = 1;
  }
  
  public SAMLServiceProvider(Map<String, Object> map)
  {
    super(map);
    initialize(map);
  }
  
  @Override
  public void initialize(Map<String, Object> map)
  {
    // A null map skips every SAML field, but it is still passed on to the parent's initialize
    // below.
    if (map != null)
    {
      // String keys are assigned from getString on the raw map value even when the key is absent,
      // while the numeric reads pass the field's current value as the third argument.
      this.algorithm = getString(map.get("ALGORITHM"));
      this.idpIssuer = getString(map.get("IDP_ISSUER"));
      this.idpPrivateKey = getString(map.get("IDP_PRIVATE_KEY"));
      this.idpPublicKey = getString(map.get("IDP_PUBLIC_KEY"));
      this.spPublicKey = getString(map.get("SP_PUBLIC_KEY"));
      this.certificateExpiryTime = getLongValue(map,"CERTIFICATE_EXPIRY_TIME",this.certificateExpiryTime);
      this.defaultRelayState = getString(map.get("DEFAULT_RELAY_STATE"));
      this.idpInitiated = getInteger(map,"IDP_INITIATED",this.idpInitiated);
      this.signInURL = getString(map.get("SIGN_IN_URL"));
      this.logoutEnabled = getInteger(map,"ENABLE_LOGOUT",this.logoutEnabled);
      this.logoutURL = getString(map.get("LOGOUT_URL"));
      this.spIssuer = getString(map.get("SP_ISSUER"));
      this.nameIDFormat = getInteger(map,"NAMEID_FORMAT",this.nameIDFormat);
      this.customNameIDRegex =  getString(map.get("NAMEID_VALUE"));
      this.samlResponseFormat = getInteger(map,"SAML_RESPONSE_FORMAT",this.samlResponseFormat);
      this.samlEncryptionMethod = getInteger(map,"SAML_ENCRYPTION_METHOD",this.samlEncryptionMethod);
      this.createdTime = getLongValue(map,"CREATED_TIME",this.createdTime);
      this.modifiedTime = getLongValue(map,"MODIFIED_TIME",this.modifiedTime);
    }
    super.initialize(map);
  }
  
  public void setIDPIssuer(String idpIssuer)
  {
    this.idpIssuer = idpIssuer;
  }

  public String getIDPIssuer()
  {
    return this.idpIssuer;
  }
  
  public void setAlgorithm(String algorithm)
  {
    this.algorithm = algorithm;
  }
  
  public String getAlgorithm()
  {
    return this.algorithm;
  }
  
  /**
   * No setter in this class takes a new IdP private key; this only clears it, after which getData
   * leaves IDP_PRIVATE_KEY out.
   */
  public void setIDPPrivateKeyAsNull()
  {
    this.idpPrivateKey = null;
  }

  public String getIDPPrivateKey()
  {
    return this.idpPrivateKey;
  }

  public String getIDPPublicKey()
  {
    return this.idpPublicKey;
  }

  public void setSPPublicKey(String spPublicKey)
  {
    this.spPublicKey = spPublicKey;
  }

  public String getSPPublicKey()
  {
    return this.spPublicKey;
  }
  
  public long getCertificateExpiryTime()
  {
    return this.certificateExpiryTime;
  }

  public void setDefaultRelayState(String defaultRelayState)
  {
    this.defaultRelayState = defaultRelayState;
  }

  public String getDefaultRelayState()
  {
    return this.defaultRelayState;
  }

  public void setIDPInitiated(boolean isIDPInitiated)
  {
    // Stores true as 1 and false as 0, so after this call the field is never -1.
    this.idpInitiated = isIDPInitiated ? 1 : 0;
  }

  public int getIDPInitiated()
  {
    return idpInitiated;
  }
  
  /**
   * Only 1 counts as true, so an unset -1 also reads as false.
   */
  public boolean isIDPInitiated()
  {
    return idpInitiated == 1;
  }
  
  public void setSignInURL(String signInURL)
  {
    this.signInURL = signInURL;
  }

  public String getSignInURL()
  {
    return this.signInURL;
  }
  
  public void setLogoutEnabled(boolean isLogoutEnabled)
  {
    this.logoutEnabled = isLogoutEnabled ? 1 : 0;
  }
  
  public int getLogoutEnabled()
  {
    return this.logoutEnabled;
  }

  /**
   * As with isIDPInitiated, only 1 is true; both 0 and -1 give false.
   */
  public boolean isLogoutEnabled()
  {
    return logoutEnabled == 1;
  }

  public void setLogoutURL(String logoutURL)
  {
    this.logoutURL = logoutURL;
  }

  public String getLogoutURL()
  {
    return this.logoutURL;
  }

  public void setSPIssuer(String spIssuer)
  {
    this.spIssuer = spIssuer;
  }

  public String getSPIssuer()
  {
    return this.spIssuer;
  }  
  
  /**
   * Returns whatever was read from NAMEID_FORMAT, or -1; getData never writes this field back.
   */
  public int getNameIDFormat()
  {
    return nameIDFormat;
  }
  
  public void setCustomNameIDRegex(String customNameIDRegex)
  {
    this.customNameIDRegex = customNameIDRegex;
  }
    
  public String getCustomNameIDRegex()
  {
    return customNameIDRegex;
  }

  public void setSamlResponseFormat(SAMLResponseFormat responseFormat)
  {
    // A null format is stored as UNSIGNED_RESPONSE_SIGNED_ASSERTION (1) rather than -1, so once
    // this setter runs, getSamlResponseFormat no longer returns null.
    this.samlResponseFormat = responseFormat != null ? responseFormat.getValue() : SAMLResponseFormat.UNSIGNED_RESPONSE_SIGNED_ASSERTION.getValue();
  }

  public SAMLResponseFormat getSamlResponseFormat()
  {
    // -1 gives null; any other number is looked up, and one with no matching constant, such as 9,
    // comes back as UNSIGNED_RESPONSE_SIGNED_ASSERTION.
    return this.samlResponseFormat != -1 ? SAMLResponseFormat.getSAMLFormat(this.samlResponseFormat) : null ;
  }

  public void setSAMLEncryptionMethod(SAMLEncryptionMethod encryptionMethod)
  {
    // Unlike the response format setter, a null method resets the field to -1, which drops
    // SAML_ENCRYPTION_METHOD from getData and makes the getter return null.
    this.samlEncryptionMethod = encryptionMethod != null ? encryptionMethod.getValue() : -1 ;
  }

  public SAMLEncryptionMethod getSAMLEncryptionMethod()
  {
    // -1 gives null; 0 gives NONE, and so does any number with no matching constant, for example
    // 7.
    return this.samlEncryptionMethod != -1 ? SAMLEncryptionMethod.getEncryptionMethod(samlEncryptionMethod) : null ;
  }
  
  /**
   * Returns this class's own field read from CREATED_TIME instead of the parent's implementation,
   * and -1 if it was never set.
   */
  @Override
  public long getCreatedTime()
  {
    return this.createdTime;
  }
  
  @Override
  public long getModifiedTime()
  {
    return this.modifiedTime;
  }
  
  public String getSPAppURL()
  {
    // Null when the parent has no default app URL entry; otherwise that entry's redirect URL.
    ServiceProviderAppURL spAppURL = getDefaultServiceProviderAppURL();
    return spAppURL != null ? spAppURL.getRedirectURL() : null;
  }
  
  @Override
  public Map<String,Object> getData()
  {
    // Starts from the parent's map and adds each SAML key only when its field is set. Some strings
    // must pass IAMUtil.isValid, others only need to be non-null, and numbers must differ from -1.
    // NAMEID_FORMAT is the exception: it is always written as EMAIL_ID's number 1, even when
    // nameIDFormat holds another value such as 3.
    Map<String,Object> map = super.getData();
    if(IAMUtil.isValid(algorithm))
    {
      map.put("ALGORITHM", algorithm);
    }
    if(idpIssuer != null)
    {
      map.put("IDP_ISSUER", idpIssuer);
    }
    if (IAMUtil.isValid(idpPrivateKey))
    {
      map.put("IDP_PRIVATE_KEY", idpPrivateKey);
    }
    if(IAMUtil.isValid(idpPublicKey))
    {
      map.put("IDP_PUBLIC_KEY", idpPublicKey);
    }
    if(IAMUtil.isValid(spPublicKey))
    {
      map.put("SP_PUBLIC_KEY", spPublicKey);
    }
    if(this.certificateExpiryTime != -1)
    {
      map.put("CERTIFICATE_EXPIRY_TIME",this.certificateExpiryTime);
    }

    if(defaultRelayState != null)
    {
      map.put("DEFAULT_RELAY_STATE", defaultRelayState);
    }
    if(this.idpInitiated != -1)
    {
      map.put("IDP_INITIATED", idpInitiated);
    }
    if(signInURL != null)
    {
      map.put("SIGN_IN_URL", signInURL);
    }
    if(logoutEnabled != -1)
    {
      map.put("ENABLE_LOGOUT", logoutEnabled);
    }
    if(logoutURL != null)
    {
      map.put("LOGOUT_URL", logoutURL);
    }
    if(IAMUtil.isValid(spIssuer))
    {
      map.put("SP_ISSUER", spIssuer);
    }
    //currently we support only NAMEID_FORMAT as EmailId
    map.put("NAMEID_FORMAT", SAMLNameID.EMAIL_ID.getNameID());
    if(customNameIDRegex != null)
    {
      map.put("NAMEID_VALUE", customNameIDRegex);
    }
    if(samlResponseFormat != -1)
    {
      map.put("SAML_RESPONSE_FORMAT", samlResponseFormat);
    }
    if(samlEncryptionMethod != -1)
    {
      map.put("SAML_ENCRYPTION_METHOD", samlEncryptionMethod);
    }
    if(getAllServiceProviderAppURLs() != null)
    {
      map.put("SP_APP_URLS", getAllServiceProviderAppURLs());
    }
    if(this.createdTime != -1)
    {
      map.put("CREATED_TIME",this.createdTime);
    }
    if(this.modifiedTime != -1)
    {
      map.put("MODIFIED_TIME",this.modifiedTime);
    }
    return map;
  }
  
  /**
   * Each value packs the three flags as bits: sign assertion is 1, sign response is 2 and encrypt
   * assertion is 4, so SIGNED_RESPONSE_ENCRYPTED_ASSERTION is 2 + 4 = 6. No constant has value 0,
   * the case with every flag off.
   */
  public static enum SAMLResponseFormat
  {
    UNSIGNED_RESPONSE_SIGNED_ASSERTION(1,false, true, false),
    SIGNED_RESPONSE_UNSIGNED_ASSERTION(2,true, false, false),
    SIGNED_RESPONSE_SIGNED_ASSERTION(3,true, true, false),
    UNSIGNED_RESPONSE_ENCRYPTED_ASSERTION(4,false, false, true),
    UNSIGNED_RESPONSE_ENCRYPTED_SIGNED_ASSERTION(5,false, true, true),
    SIGNED_RESPONSE_ENCRYPTED_ASSERTION(6,true, false, true),
    SIGNED_RESPONSE_ENCRYPTED_SIGNED_ASSERTION(7,true, true, true);
    
    private int value;
    private boolean signResponse;
    private boolean signAssertion;
    private boolean encyptAssertion;
    
    private SAMLResponseFormat(int value, boolean signResponse, boolean signAssertion, boolean encyptAssertion )
    {
      this.value=value;
      this.signResponse = signResponse;
      this.signAssertion = signAssertion;
      this.encyptAssertion = encyptAssertion;
    }
    
    public boolean isSignResponse()
    {
      return signResponse;
    }
    
    public boolean isSignAssertion()
    {
     return signAssertion;
    }
    
    public boolean isEncyptAssertion()
    {
      return encyptAssertion;
    }
    
    public int getValue()
    {
     return value;
    }
    
    /**
     * Scans the seven constants; an unmatched value, such as 0 or 8, falls back to
     * UNSIGNED_RESPONSE_SIGNED_ASSERTION instead of null.
     */
    public static SAMLResponseFormat getSAMLFormat(int value)
    {
      for(SAMLResponseFormat format : SAMLResponseFormat.values())
      {
        if(format.getValue() == value)
        {
          return format;
        }
      }
      return UNSIGNED_RESPONSE_SIGNED_ASSERTION;
    }
  }
  
  /**
   * Values 1 to 3 are the CBC modes and 4 to 6 the GCM modes, each with its AES key size in bits;
   * NONE has value 0 and bit size -1.
   */
  public static enum SAMLEncryptionMethod
  {
    NONE(0,-1),
    AES_128_CBC(1,128),
    AES_192_CBC(2,192),
    AES_256_CBC(3,256),
    AES_128_GCM(4,128),
    AES_192_GCM(5,192),
    AES_256_GCM(6,256);
    
    private int value = -1;
    private int bits = -1;
    
    private SAMLEncryptionMethod(int value,int bits)
    {
      this.value=value;
      this.bits = bits;
    }
    
    public int getValue()
    {
     return value;
    }
    
    public int getBitSize()
    {
      return bits;
    }
    
    /**
     * Negative inputs skip the scan; those and unmatched values like 7 both give NONE, never null.
     */
    public static SAMLEncryptionMethod getEncryptionMethod(int value)
    {
      if(value > -1)
      {
        for(SAMLEncryptionMethod method : SAMLEncryptionMethod.values())
        {
          if(method.getValue() == value)
          {
            return method;
          }
        }
      }
      return NONE;
    }
  }
  
  public static enum Canonicalization
  {
    WITH_COMMENT,
    WITHOUT_COMMENT
  }
  
  /**
   * Constants 1 to 5 are usable as name-ID mappings; C14NMETHOD (6) reports isNameIDSupported as
   * false.
   */
  public static enum SAMLNameID
  {
	  
	// the value of NameId mapping information is to be shown in the order of 1..N
    EMAIL_ID(1,true),
    FIRST_NAME(2,true),
    LAST_NAME(3,true),
    FULL_NAME(4,true),
    USER_NAME(5,true),
    
    //if we want only additional field as part of the additional attributes, then we add this even though it is not a NAMEID MAPPING
    C14NMETHOD(6,false);
    
    private int nameID = -1;
    private boolean isNameIDSupported;
    
    private SAMLNameID(int nameID,boolean isNameIDSupported)
    {
      this.nameID = nameID;
      this.isNameIDSupported = isNameIDSupported;
    }
    
    public int getNameID()
    {
      return nameID;
    }
    
    public boolean isNameIDSupported()
    {
      return isNameIDSupported;
    }
    
    /**
     * Matches the constant name ignoring case, so "email_id" gives 1; a string that fails
     * IAMUtil.isValid or names no constant gives -1.
     */
    public static int getNameID(String name)
    {
      if(IAMUtil.isValid(name))
      {
        for(SAMLNameID samlNameID : SAMLNameID.values())
        {
          if(samlNameID.name().equalsIgnoreCase(name))
          {
            return samlNameID.getNameID();
          }
        }
      }
      return -1;
    }
    
    /**
     * Zero and negative numbers return null without scanning, as do numbers above 6.
     */
    public static SAMLNameID getSAMLNameID(int nameID)
    {
      if(nameID > 0)
      {
        for(SAMLNameID samlNameID : SAMLNameID.values())
        {
          if(samlNameID.getNameID() == nameID)
          {
            return samlNameID;
          }
        }
      }
      return null;
    }
  }
}
