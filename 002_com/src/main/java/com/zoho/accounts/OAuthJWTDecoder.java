/*
 * Decodes an OAuth JWT through DecodedJWT and can check it before any claim is read. Both
 * constructors call validateJWT when asked to, which checks the issuer and then the signature, and
 * then always call initialize. initialize copies the scope maps, the zid, the zid type, the org
 * type and the per-service user org info out of the payload into fields. The getters then return
 * those cached values. Subclasses override initialize and validateJWT, and these overrides run
 * from inside this constructor.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OAuthJWTDecoder extends DecodedJWT {

  /**
   * Scope claims keyed by service name, filled by initScopes with an empty map passed as the
   * fallback; getScopes reads it directly.
   */
  private Map<String, Map<String, Object>> allScopes = null;

  private Map<String, Map<String,Map<String,Object>>> allScopesInfo = null;

  private OAuthToken.ZIDType zidType = null;

  private String zid = null;

  /**
   * Keeps -1 unless the zid type is APPACCOUNT or SERVICEORG; -1 is also the fallback passed when
   * the org type claim is read.
   */
  private int orgType=-1;

  protected  Map<String, Map<String, String>> orgInfo = null;

  public OAuthJWTDecoder(String JWTToken) throws IAMException
  {
    this(JWTToken,true);
  }

  /**
   * With validate false, the issuer and signature checks are skipped, but the claims are still
   * loaded into fields.
   */
  public OAuthJWTDecoder(String JWTToken, boolean validate) throws IAMException {
      super(JWTToken);
      if(validate) {
        // This call dispatches virtually, so a subclass's validateJWT runs here instead of this
        // one.
        validateJWT();
      }
      initialize();
  }
 
  public void initialize()
  {
      initScopes();
      
      initZidTypeAndZid();
      
      initUserOrgInfo();
  }
  
  public boolean validateJWT() throws IAMException
  {
      // The issuer is compared case-insensitively with the IAM server URL, and a mismatch throws
      // JWT118 before the signature is checked.
      if(!getPayload().getIssuer().equalsIgnoreCase(IAMProxy.getIAMServerURL())) {
          throw new IAMException(IAMException.IAMErrorCode.JWT118);
      }
      if(!JWT.verify(new DefaultJWTVerifier(), this, null)) {
          throw new IAMException(IAMException.IAMErrorCode.JWT108);
      }
      return true;
  }
  
  public boolean validateJWTForService(String serviceName) throws IAMException
  {
      // This only tests audience membership and returns false rather than throwing when the
      // service is absent.
      return getPayload().getAudience().contains(serviceName);
  }
  
  private void initScopes()
  {
      allScopes = getClaim(JWTUtil.OAuthJWTConstants.SCOPES.getName(), new HashMap<>());
      allScopesInfo = getClaim(JWTUtil.OAuthJWTConstants.SCOPESINFO.getName(), new HashMap<>());
  }


  public OAuthToken.ZIDType getZidType() {
    if (zidType == null) {
      // A missing claim falls back to 1, and the resolved enum is cached so later calls skip the
      // claim lookup.
      int zidTypeInt = getClaim(JWTUtil.OAuthJWTConstants.ZID_TYPE.getName(), 1).intValue();
      zidType = OAuthToken.ZIDType.getzidType(zidTypeInt);
    }
    return zidType;
  }

  public void initZidTypeAndZid() {
    zid = getPayload().getSubject();
    if (getZidType() == OAuthToken.ZIDType.APPACCOUNT
            || getZidType() == OAuthToken.ZIDType.SERVICEORG) {
      orgType = getClaim(JWTUtil.OAuthJWTConstants.ORG_TYPE.getName(), orgType).intValue();
    }
  }

  public void initUserOrgInfo()
  {
      orgInfo = getClaim(JWTUtil.OAuthJWTConstants.USER_ORG_INFO.getName(), new HashMap<>());
  }

  public Map<String, Object> getScopes(String serviceName)
  {
     return allScopes.get(serviceName);
  }
  
  /**
   * The service must have an entry in the scope info claim, and each scope's map must hold "A_O"
   * and "S_E_T" values whose text parses as an int. Each scope becomes one proto with its name and
   * those two ints, in the map's key order.
   */
  public List<OAuthScopeProto.OAuthScopePro> getScopesProto(String serviceName)
      {
            Map<String, Object> opAndSETMap;
            Map<String, Map<String, Object>> scpNameMap = allScopesInfo.get(serviceName);
            List<OAuthScopeProto.OAuthScopePro> scpInfoList = new ArrayList<>(scpNameMap.size());
            OAuthScopeProto.OAuthScopePro.Builder scopeProto;
            for (String scpName : scpNameMap.keySet()) {
                opAndSETMap = scpNameMap.get(scpName);
                scopeProto = OAuthScopeProto.OAuthScopePro.newBuilder();
                scopeProto.setScopeName(scpName);
                scopeProto.setAllowedOperations(Integer.parseInt(opAndSETMap.get("A_O").toString()));
                scopeProto.setScopeExposedType(Integer.parseInt(opAndSETMap.get("S_E_T").toString()));
                scpInfoList.add(scopeProto.build());
            }
           return scpInfoList;
      }

  public String getZid() {
    return zid;
  }

  public int getOrgType() {
    return orgType;
  }

  /**
   * This method can be used to get user org info from JWT
   */
  public Map<String, String> getUserOrgInfo(String serviceName) {
    // Returns null when no org info was loaded or when IAMUtil.isValid rejects the service name.
    if(orgInfo !=null &&  IAMUtil.isValid(serviceName)){
      // The name is lower-cased before the lookup, so the claim's keys only match if they are
      // lower-case.
      return orgInfo.get(serviceName.toLowerCase());
    }
    return null;
  }

  public JWTUtil.JWTType getJWTType()
  {
    // Falls back to the NORMAL type's code when the JWT type claim is missing.
    return JWTUtil.JWTType.getJWTType(getClaim(JWTUtil.OAuthJWTConstants.JWT_TYPE.getName(),JWTUtil.JWTType.NORMAL.getType()).intValue());
  }

}
