/*
 * Decides at startup which org types this service accepts and how each is modelled, using the
 * soid.service, appaccount.enabled, multiservice.configured.orgtypes and msev.single.space.ot
 * properties. The constructor first registers the default service org type and app account type,
 * then adds the further configured types, so a type named in both places keeps its default entry.
 * The resulting map backs isOrgTypeAllowed and isSingleSorgModel, and the two default entries back
 * the other queries. A default type that resolves to -1 stops construction with a
 * RuntimeException.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppSpaceSettings {
	
	private static final Logger LOGGER = Logger.getLogger(AppSpaceSettings.class.getName());
	private Map <Integer,OrgTypeInfo> orgTypeToInfo;
	private OrgTypeInfo defaultServiceOrgTypeInfo;
	private OrgTypeInfo defaultAppAccountTypeInfo;
	private boolean isMultiServiceEnabled;
	
	AppSpaceSettings(VO configurations){
		
		orgTypeToInfo = new HashMap<Integer,OrgTypeInfo>(1);
		_initDefaultAppServiceConfig(configurations);
		_loadMultiAppSwitchSpaceOrgTypes(configurations);
        LOGGER.log(Level.INFO, "Loaded OrgTypes {0}", new Object[] {orgTypeToInfo});
	}
	
	private void _initDefaultAppServiceConfig(VO configurations) {
		
		String curServiceName = IAMProxy.getServiceName();
		String sorgconfig = configurations.getProperty("soid.service");
        LOGGER.log(Level.INFO, "SOID Configuration : {0}", sorgconfig);
        
		// Any other soid.service value, including null, leaves service orgs disabled and
		// defaultServiceOrgTypeInfo null.
		if(sorgconfig != null && ("single".equals(sorgconfig) || "multiple".equals(sorgconfig))){
			int servicetype = IAMUtil.getServiceOrgType(curServiceName,configurations);
			if(servicetype == -1){
				throw new RuntimeException("Invalid serviceorg type in startup");
			}
			OrgTypeInfo.OrgTypeModel orgTypeModel = "single".equals(sorgconfig)? OrgTypeInfo.OrgTypeModel.SINGLE : OrgTypeInfo.OrgTypeModel.MULTIPLE;
			defaultServiceOrgTypeInfo = new OrgTypeInfo(servicetype, orgTypeModel);
			orgTypeToInfo.put(servicetype, defaultServiceOrgTypeInfo);
		}
		
		String appAccountConfig = configurations.getProperty("appaccount.enabled");
		LOGGER.log(Level.INFO, "AppAccount Configuration : {0}", appAccountConfig);
		
		if(appAccountConfig != null && "true".equals(appAccountConfig)){
			int appAccountType = IAMUtil.getAppAccountTypeByServiceName(curServiceName, configurations);
			if(appAccountType == -1){
				throw new RuntimeException("Invalid appaccount type in startup");
			}
			defaultAppAccountTypeInfo = new OrgTypeInfo(appAccountType, OrgTypeInfo.OrgTypeModel.MULTIPLE);
			// If this equals the service org type, the map entry is replaced, though both default
			// fields stay set.
			orgTypeToInfo.put(appAccountType, defaultAppAccountTypeInfo);
		}
		
	}

	
	private void _loadMultiAppSwitchSpaceOrgTypes(VO configurations) {
		
		String typesConfigured = configurations.getProperty("multiservice.configured.orgtypes");
		
		if(!IAMUtil.isValid(typesConfigured)){
			return;
		}
		
		String singleSpaceOrgTypesConfig = configurations.getProperty("msev.single.space.ot");
		List<String> singleSpaceOrgTypeList = null;
		if(IAMUtil.isValid(singleSpaceOrgTypesConfig)){
			singleSpaceOrgTypeList = Arrays.asList(singleSpaceOrgTypesConfig.split(","));
		}
		
		// The single-space list is matched with an exact contains, so a token with spaces such as
		// " 7" does not match "7".
		String[] orgtypes = typesConfigured.split(",");
		
		for(String orgtypeStr : orgtypes){
			try{
				int orgtype = IAMUtil.getInt(orgtypeStr);
				// Types already registered as defaults are skipped, so they never receive the
				// single-space override below.
				if(!orgTypeToInfo.containsKey(orgtype)){
					OrgTypeInfo orgTypeInfo = new OrgTypeInfo(orgtype, OrgTypeInfo.OrgTypeModel.MULTIPLE);
					AccountsConstants.OrgType orgTypeEnum = AccountsConstants.OrgType.valueOf(orgtype, false, true, true);
					orgTypeToInfo.put(orgtype, orgTypeInfo);
					// A newly added type becomes SINGLE only if it is a service org and its type
					// number appears in msev.single.space.ot; otherwise it stays MULTIPLE.
					if(orgTypeEnum.isServiceOrg() && IAMUtil.isValidCollection(singleSpaceOrgTypeList) && singleSpaceOrgTypeList.contains(String.valueOf(orgTypeEnum.getType()))){
						orgTypeInfo.setOrgTypeModel(OrgTypeInfo.OrgTypeModel.SINGLE);
					}
				}
				
			} catch(RuntimeException e){
				// Runtime failures propagate unchanged; only checked exceptions are wrapped below.
				throw e;
			} catch(Exception e){
				throw new RuntimeException("Exception while processing org settings init", e);
			}
		}
		
		// This is reached only when multiservice types are configured, so two defaults alone leave
		// the flag false; for example a service type 3 with multiservice.configured.orgtypes "3,7"
		// skips 3, adds 7, and the size of 2 turns it on.
		if(orgTypeToInfo.size() > 1){
			isMultiServiceEnabled = true;
		}
		
	}

	public int getAppAccountType(){
		return isAppAccountEnabled()? defaultAppAccountTypeInfo.getOrgType() : -1;
	}
	
	public int getServiceOrgType(){
		return isServiceOrgEnabled()? defaultServiceOrgTypeInfo.getOrgType()	 : -1;
	}
	
	public boolean isServiceOrgEnabled()
	{
		return defaultServiceOrgTypeInfo != null;
	}
	
	public boolean isAppAccountEnabled(){
		return defaultAppAccountTypeInfo != null;
	}
	
	public boolean isAppModelService(){
		return isAppAccountEnabled() || isServiceOrgEnabled();
	}
	
	public boolean isMultiServiceEnabled(){
		return isMultiServiceEnabled;
	}
	
	public boolean isBothAppAndSorgModel(){
		return isAppAccountEnabled() && isServiceOrgEnabled();
	}

	public boolean isOrgTypeAllowed(int orgtype) {
		return orgTypeToInfo.containsKey(orgtype);
	}

    public boolean isSingleSorgModel(int orgtype){
        OrgTypeInfo orgTypeInfo = orgTypeToInfo.get(orgtype);
        return orgTypeInfo != null && orgTypeInfo.isSingleSpace();
    }

	/**
	 * The service org type takes precedence when both defaults exist; the result is null when
	 * neither is enabled.
	 */
	public AccountsConstants.OrgType getOrgTypeForDataSpace() {
		if(isServiceOrgEnabled()) {
			return defaultServiceOrgTypeInfo.getOrgTypeEnum();
		} else if (isAppAccountEnabled()) {
			return defaultAppAccountTypeInfo.getOrgTypeEnum();
		}
		return null;
	}
}
