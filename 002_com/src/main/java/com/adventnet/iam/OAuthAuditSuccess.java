/*
 * Holds an OAuth audit record as entries in the inherited data map, keyed by the names of the
 * AuditSuccessKeys constants, and also keeps the zid type and audit type in typed fields.
 * initialize accepts either enum or string form for both, then writes zidType back as a name
 * string and type back as the enum. The setters write only the map, so the zt and auditType fields
 * change only through initialize.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class OAuthAuditSuccess  extends AuditSuccess{
	@IAM2ProtoAnnotations.WireField(name = "zidType", number = 1)
	private OAuthToken.ZIDType zt;
	@IAM2ProtoAnnotations.WireField(name = "type", number = 2)
	private AccountsConstants.OAuthAgentAuditType auditType;

	/**
	 * Each constant's name() is the literal map key, so renaming one changes what is read and
	 * written.
	 */
	public enum AuditSuccessKeys{
		doAudit,
		OAuthToken,
		DeviceId,
		vMode,
		clientZid,
		clientType,
		auditType,
		zidType,
		type,
		user_zuid,
		user_zaid,
		refresh_token,
		token,
		skill_id
		
	}
	
	/**
	 * Creates an empty map without running initialize, so zt and auditType stay null until it is
	 * called.
	 */
	public OAuthAuditSuccess() {
		this.data = new HashMap();
	}
	
	@Override
		public void initialize(Map<String, Object> data) {
			super.initialize(data);
			
			Object objectzidType = data.get(OAuthAuditSuccess.AuditSuccessKeys.zidType.name());
			if(objectzidType instanceof OAuthToken.ZIDType) {
				this.zt = (OAuthToken.ZIDType)objectzidType;
			} else {
				// A missing key arrives as null, and String.valueOf turns it into the text "null"
				// before the lookup.
				this.zt = OAuthToken.ZIDType.getzidType(String.valueOf(objectzidType)) ;
			}
			this.set(OAuthAuditSuccess.AuditSuccessKeys.zidType, zt.name());
			
			Object op = data.get(AuditSuccessKeys.type.name());
			if(op instanceof AccountsConstants.OAuthAgentAuditType) {
				auditType = (AccountsConstants.OAuthAgentAuditType)op;
			} else {
				auditType = AccountsConstants.OAuthAgentAuditType.getAuditType(String.valueOf(op));
			}
			this.set(OAuthAuditSuccess.AuditSuccessKeys.type, auditType);
			
		}
	public void setdoAudit(boolean doAudit){
		this.getData().put(OAuthAuditSuccess.AuditSuccessKeys.doAudit.name(), doAudit);
	}

	/**
	 * Reports true when the key has never been set.
	 */
	public boolean getdoAudit(){
		if(this.getData().containsKey(OAuthAuditSuccess.AuditSuccessKeys.doAudit.name())) {
			return (boolean) this.getData().get(OAuthAuditSuccess.AuditSuccessKeys.doAudit.name());
		}
		return true;
	}

	public void setOAuthBasicParams(String deviceId, String clientZid, 
		int clientType, String token, String vMode, OAuthToken.ZIDType zidType, 
		AccountsConstants.OAuthAgentAuditType operation, String zaid, String zuid,
		String refreshToken, String skill_id) {
		
		this.set(AuditSuccessKeys.DeviceId, deviceId);
		this.set(AuditSuccessKeys.clientZid,clientZid);
		this.set(AuditSuccessKeys.clientType,clientType);
		this.set(AuditSuccessKeys.token,token);
		this.set(AuditSuccessKeys.vMode,vMode);
		this.set(AuditSuccessKeys.zidType,zidType.name());
		this.set(AuditSuccessKeys.type,operation);
		this.set(AuditSuccessKeys.user_zuid,zuid);
		this.set(AuditSuccessKeys.user_zaid,zaid);
		this.set(AuditSuccessKeys.refresh_token,refreshToken);
		this.set(AuditSuccessKeys.skill_id,skill_id);
	}
	
	public void set(AuditSuccessKeys key,Object object) {
		this.getData().put(key.name(), object);
	}
	
	public Object get(AuditSuccessKeys key) {
		return this.getData().get(key.name());
	}

}
