/*
 * Carries the scope details for a service token in up to three forms: a scope map, a list of
 * OAuthScopeVO and a list of proto scope messages. It also carries org or application zid, role
 * string and org type. Setters write both the field and the inherited data map under the same key,
 * and initialize reads those keys back. For the three scope forms, initialize first checks entries
 * keyed by class name. setScpVOFromScpMap and setScpProtoFromScpMap derive a list from the scope
 * map, but they change only the field and never the data map.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.OAuthScopeProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * {@code OAuthTokenForService} This class is used to get the oauth scopes from
 * the appplication and generate token using it.
 * </p>
 */
@IAM2ProtoAnnotations.WireObject
public class OAuthTokenForService extends VO
{
    private static final Logger LOGGER = Logger.getLogger(OAuthTokenForService.class.getName());

    @IAM2ProtoAnnotations.WireField(name = "SCOPE_DETAILS", number = 1)
    private VOMap<Object> scopeMap = null;

    @IAM2ProtoAnnotations.WireField(name = "ORG_USER_ZIDTYPE", number = 2)
    private OAuthToken.ZIDType orgUserZidType = OAuthToken.ZIDType.NONE;

    @IAM2ProtoAnnotations.WireField(name = "ORG_USER_ZID", number = 3)
    private String orgUserZid = null;

    @IAM2ProtoAnnotations.WireField(name = "APPLICATION_ZID", number = 4)
    private String applicationZid = null;

    @IAM2ProtoAnnotations.WireField(name = "APP_ORG_TYPE", number = 5)
    private int orgType = -1;

    @IAM2ProtoAnnotations.WireField(name = "ROLE_STR", number = 6)
    private String roleStr = null;

    @IAM2ProtoAnnotations.WireField(name = "SCOPE_VO", number = 7)
    private List<OAuthScopeVO> scopeVO = null;

    @IAM2ProtoAnnotations.WireField(name = "SCOPE_PROTO", number = 8)
    private List<OAuthScopeProto.OAuthScopePro> scopeProto = null;

    public OAuthToken.ZIDType getOrgUserZidType()
    {
        return orgUserZidType;
    }

    /**
     *
     * @param orgUserZidType  The zid type for the account
     * @param orgUserZid      The org zid
     * @param orgType         The org type
     */
    public void setOrgUserZid(OAuthToken.ZIDType orgUserZidType, String orgUserZid, int orgType)
    {
        // APPACCOUNT and SERVICEORG store the type, the zid and the org type. APPLICATION_BASED
        // stores the zid only as applicationZid and leaves orgUserZidType and orgType untouched.
        // Any other type changes nothing. A null type makes the switch throw NullPointerException.
        switch (orgUserZidType)
        {
            case APPACCOUNT:
            case SERVICEORG:
                // The type is stored by name as a String, which is the form initialize reads back
                // through getzidType.
                data.put("ORG_USER_ZIDTYPE", orgUserZidType.name());
                data.put("ORG_USER_ZID", orgUserZid);
                this.orgUserZidType = orgUserZidType;
                this.orgUserZid = orgUserZid;
                setAppOrgType(orgType);
                break;
            case APPLICATION_BASED:
                data.put("APPLICATION_ZID", orgUserZid);
                this.applicationZid = orgUserZid;
                break;
            default:
        }
    }

    public String getOrgUserZid()
    {
        return orgUserZid;
    }

    public VOMap<Object> getScopeMap()
    {
        return scopeMap;
    }

    public OAuthTokenForService()
    {
        data = new HashMap<>();
    }

    public OAuthTokenForService(Map<String, Object> columnValue)
    {
        super(columnValue);
        initialize(columnValue);
    }

    @Override
    public void initialize(Map<String, Object> columnValue)
    {
        super.initialize(columnValue);

        @SuppressWarnings("unchecked")
        List<VOMap<Object>> voMap = (List<VOMap<Object>>) columnValue.get("com.adventnet.iam.VOMap");
        // Only the first element of a class-keyed VOMap list is used. When that list is absent,
        // the map comes from SCOPE_DETAILS instead.
        setScopeMap(voMap != null ? voMap.get(0) : (VOMap<Object>) columnValue.get("SCOPE_DETAILS"));

        List<OAuthScopeVO> vo = (List<OAuthScopeVO>)columnValue.get("com.adventnet.iam.OAuthScopeVO");
        setScopeVO(vo != null ? vo : (List<OAuthScopeVO>)columnValue.get("SCOPE_VO"));

		// A non-empty Arg list is unwrapped into proto messages. If the list is null or empty, the
		// SCOPE_PROTO entry is used as is.
		List<Arg> proObj = (List<Arg>) columnValue.get("com.adventnet.iam.Arg");
		if(proObj != null && !proObj.isEmpty())
        	constructScopeProto(proObj);
		else
        	setScopeProto((List<OAuthScopeProto.OAuthScopePro>)columnValue.get("SCOPE_PROTO"));

        // When ORG_USER_ZIDTYPE is missing, the type becomes NONE.
        this.orgUserZidType =  (String) columnValue.get("ORG_USER_ZIDTYPE") != null ? OAuthToken.ZIDType.getzidType((String) columnValue.get("ORG_USER_ZIDTYPE")) : OAuthToken.ZIDType.NONE;
        this.orgUserZid = (String) columnValue.get("ORG_USER_ZID");
        this.applicationZid = (String) columnValue.get("APPLICATION_ZID");
        this.roleStr = (String) columnValue.get("ROLE_STR");
        this.orgType = getIntValue(columnValue.get("APP_ORG_TYPE"));
    }

	/**
	 * Accepts elements that are already proto messages or Arg wrappers around one. If an Arg's
	 * value cannot be cast, the error is logged and that element is skipped, so the loop goes on.
	 * The resulting list is always stored, even when it is empty because the input was null or
	 * empty.
	 */
	public void constructScopeProto(List<Arg> columnValue)
    {
		List<OAuthScopeProto.OAuthScopePro> lst = new ArrayList();
        if(columnValue != null && !columnValue.isEmpty())
        {
			for(Object obj : columnValue)
            {
				if(obj instanceof OAuthScopeProto.OAuthScopePro)
                {
					lst.add((OAuthScopeProto.OAuthScopePro)obj);
				}
                else
                {
					Arg arg = (Arg) obj;
					try 
                    {	
						lst.add((OAuthScopeProto.OAuthScopePro)arg.getValue());
					}
					catch (Exception e)
                    {
						LOGGER.log(Level.SEVERE,"Exception while ading scopeProto {0}",new Object[]{e});
					}
				}
			}
		}
		data.put("SCOPE_PROTO",lst);
		this.scopeProto=lst;
    }

    public void setScope(Map<String, Object> scopeMap)
    {
        // The entries are copied into a new VOMap, whereas setScopeMap stores the instance it is
        // given.
        VOMap<Object> vm = new VOMap<>();
        vm.putAll(scopeMap);
        this.scopeMap = vm;
        data.put("SCOPE_DETAILS", vm);
    }

    public void setScopeMap(VOMap<Object> scopeMap)
    {
        data.put("SCOPE_DETAILS", scopeMap);
        this.scopeMap = scopeMap;
    }

    public void setScopeVO(List<OAuthScopeVO> scopeVO)
    {
        data.put("SCOPE_VO", scopeVO);
        this.scopeVO = scopeVO;
    }

    public void setScopeProto(List<OAuthScopeProto.OAuthScopePro> scopeProto)
    {
        data.put("SCOPE_PROTO", scopeProto);
        this.scopeProto = scopeProto;
    }

    public void clearScopeVO()
    {
        // The key is removed rather than set to null, so a later initialize from this map finds no
        // SCOPE_VO entry.
        data.remove("SCOPE_VO");
        this.scopeVO = null;
    }

    public void clearScopeProto()
    {
        data.remove("SCOPE_PROTO");
        this.scopeProto = null;
    }
    
    public List<OAuthScopeVO> getScopeVO() 
    {
        return this.scopeVO;
    }

    public List<OAuthScopeProto.OAuthScopePro> getScopeProto() 
    {
        return this.scopeProto;
    }

    public String getApplicationZid()
    {
        return applicationZid;
    }

    public void setApplicationZid(String applicationZid)
    {
        data.put("APPLICATION_ZID", applicationZid);
        this.applicationZid = applicationZid;
    }

    public String getRoleStr()
    {
        return roleStr;
    }

    public void setRoleStr(String roleStr)
    {
        data.put("ROLE_STR", roleStr);
        this.roleStr = roleStr;
    }

    public void setScpVOFromScpMap()
    {
        // This runs only when no scope VOs are present, so an existing list is never overwritten.
        if(scopeVO == null || scopeVO.isEmpty())
        {
            this.scopeVO = new ArrayList<>();
            List<OAuthScopeVO> scopeInfoList = null;
            if(scopeMap != null && !scopeMap.isEmpty())
            {
                scopeInfoList = new ArrayList<>(scopeMap.size());
                for(String scp : scopeMap.keySet())
                {
                    // Names are lowercased and values turned into text, so an entry "Mail.READ"
                    // mapped to 3 becomes name "mail.read" with allowed operations "3", exposed as
                    // EXTERNAL.
                    OAuthScopeVO scpInfo = new OAuthScopeVO(scp.toLowerCase(), String.valueOf(scopeMap.get(scp)), AccountsConstants.ScopeExposedType.EXTERNAL.getScopeExposedType());
                    scopeInfoList.add(scpInfo);
                }
            }
            // If scopeMap is null or empty, scopeInfoList stays null. The empty list from above is
            // then replaced, and scopeVO ends up null.
            this.scopeVO = scopeInfoList;
        }
    }

    public void setScpProtoFromScpMap()
    {
        // This follows the same rules as setScpVOFromScpMap: it runs only when the proto list is
        // empty, and it leaves the list null when scopeMap is null or empty.
        if(scopeProto == null || scopeProto.isEmpty())
        {
            this.scopeProto = new ArrayList<>();
            List<OAuthScopeProto.OAuthScopePro> scopePro = null;
            if(scopeMap != null && !scopeMap.isEmpty())
            {
                scopePro = new ArrayList<>(scopeMap.size());
                for(String scp : scopeMap.keySet())
                {
                    OAuthScopeProto.OAuthScopePro.Builder scpBldr = OAuthScopeProto.OAuthScopePro.newBuilder();
                    scpBldr.setScopeName(scp.toLowerCase());
                    // Unlike the VO form, allowed operations here are converted to an int through
                    // getIntValue.
                    scpBldr.setAllowedOperations(getIntValue(scopeMap.get(scp)));
                    scpBldr.setScopeExposedType(AccountsConstants.ScopeExposedType.EXTERNAL.getScopeExposedType());

                    scopePro.add(scpBldr.build());
                }
            }

            this.scopeProto = scopePro;
        }
    }

    public void setAppOrgType(int orgType)
    {
        this.orgType = orgType;
        data.put("APP_ORG_TYPE", orgType);
    }

    public int getAppOrgType()
    {
        return this.orgType;
    }
}
