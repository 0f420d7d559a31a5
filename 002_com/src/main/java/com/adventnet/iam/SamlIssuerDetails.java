/*
 * Holds an identity provider's SAML issuer data: login URL, issuer, public key, logout URL and
 * fingerprint. initialize reads each value from a map under the same key as its wire name. The
 * class has only getters, so values change only through initialize.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

@WireObject
public class SamlIssuerDetails extends VO{
    
    @WireField(number=1,name="SAML_IDP_LOGIN_URL",kind=FIELDKIND.LOG_PARTIAL)
    private String samlIdpLoginURL= null;
    
    @WireField(number=2,name="ISSUER")
    private String issuer= null;
    
    @WireField(number=3,name="PUBLIC_KEY",kind=FIELDKIND.MASK)
    private String publicKey= null;

    @WireField(number=4,name="LOGOUT_URL",kind=FIELDKIND.LOG_PARTIAL)
    private String logoutUrl= null;
    
    @WireField(number=5,name="FINGER_PRINT",kind=FIELDKIND.MASK)
    private String fingerPrint= null;
    
    public SamlIssuerDetails()
    {
      super();
    }
    
    /**
     * Packs the five arguments into a map under the wire names and runs initialize, so a null
     * argument leaves that field null.
     */
    public SamlIssuerDetails(String samlIdpLoginURL,String issuer,String publicKey,String logoutUrl,String fingerPrint)
    {
      Map<String,Object> map = new HashMap<String,Object>();
      map.put("SAML_IDP_LOGIN_URL", samlIdpLoginURL);
      map.put("ISSUER", issuer);
      map.put("PUBLIC_KEY", publicKey);
      map.put("LOGOUT_URL", logoutUrl);
      map.put("FINGER_PRINT", fingerPrint);
      initialize(map);
    }
    
    public SamlIssuerDetails(Map<String,Object> map)
    {
      super(map);
      initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map)
    {
      // The map must be non-null, since map.get is called on it. Each value is cast to String, so
      // a value of another type throws ClassCastException, and a missing key leaves its field
      // null.
      super.initialize(map);
      this.samlIdpLoginURL = (String) map.get("SAML_IDP_LOGIN_URL");
      this.issuer = (String) map.get("ISSUER");
      this.publicKey = (String) map.get("PUBLIC_KEY");
      this.logoutUrl = (String) map.get("LOGOUT_URL");
      this.fingerPrint = (String) map.get("FINGER_PRINT");
    }

    public String getSamlIdpLoginURL()
    {
      return samlIdpLoginURL;
    }

    public String getIssuer()
    {
      return issuer;
    }

    public String getPublicKey()
    {
      return publicKey;
    }

    public String getLogoutUrl()
    {
      return logoutUrl;
    }

    public String getFingerPrint()
    {
      return fingerPrint;
    }
    
}
