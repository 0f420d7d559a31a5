/*
 * Holds the inputs for creating a user as a wire object: a user proto, an invitation, an org type,
 * custom parameters, an IP address and an identifier. The typed constructor packs its arguments
 * into a map keyed by the wire field names and passes it to initialize, which is also the path a
 * map from elsewhere takes. initialize accepts several input shapes for some fields. The user can
 * come as a proto or as a base16 string, the invitation directly or as a list, and custom
 * parameters as a map or a string, which it wraps in the VOMap that getCustomParams returns.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAM2ProtoAnnotations;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Invitation;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

@IAM2ProtoAnnotations.WireObject
public class UserCreationInput extends VO{
	
	private static final Logger LOGGER = Logger.getLogger(UserCreationInput.class.getName());
	
	@IAM2ProtoAnnotations.WireField(name="User", number=1)
	private AccountsProto.Account.User user = null;

	@IAM2ProtoAnnotations.WireField(name="Invitation", number=2)
	private Invitation invitation = null;

	@IAM2ProtoAnnotations.WireField(name="OrgType", number=3)
	private int orgType = -1;

	@IAM2ProtoAnnotations.WireField(name="CustomParams", number=4)
	private String customParams = null;

	@IAM2ProtoAnnotations.WireField(name="IpAddress", number=5)
	private String ipAddress = null;

	@IAM2ProtoAnnotations.WireField(name="Identifier", number=6)
	private String identifier = null;
	
	public UserCreationInput() {}
	
	/**
	 * Built only when the map has a CustomParams key; otherwise getCustomParams returns null.
	 */
	private VOMap<Object> customParamsMap = null;
	
	public UserCreationInput(AccountsProto.Account.User user, Invitation invitation, Map<String,String> customParams, int orgType, String ipAddress, String identifier) throws IAMException{
		
		// The identifier is checked before any map is built, so an identifier rejected by
		// IAMUtil.isValid throws Z106 and nothing is initialized.
		if(!IAMUtil.isValid(identifier)){
			throw new IAMException(IAMException.IAMErrorCode.Z106);
		}
		
		Map<String,Object> map = new HashMap<String,Object>();
		
		map.put("User", user);
		map.put("Invitation", invitation);
		map.put("OrgType", orgType);
		// When IAMUtil.isValid does not accept the map, the key is left out and initialize leaves
		// both customParams and customParamsMap null.
		if(IAMUtil.isValid(customParams)) {
			map.put("CustomParams", customParams);
		}
		map.put("IpAddress", ipAddress);
		map.put("Identifier", identifier);
		initialize(map);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void initialize(Map<String, Object> map) {
		
		// The superclass sees the full map before the typed fields are filled.
		super.initialize(map);
		
		if(map != null && !map.isEmpty()){
			if(map.containsKey("User")) {
				try {
					// A proto is used as is, while a string is base16 decoded and merged into a
					// fresh builder; any failure, including a value of another type, leaves user
					// null and is logged rather than thrown.
					this.user = map.get("User") instanceof AccountsProto.Account.User ? (AccountsProto.Account.User) map.get("User") : AccountsProto.Account.User.newBuilder().mergeFrom(IAMUtil.BASE16_DECODE((String)map.get("User"))).build();
				}
				catch(Exception e) {
					this.user = null;
					LOGGER.log(Level.SEVERE, "Exception while UserCreationInput User Proto Base16 Decode", e);
				}
			}
	
			if(map.containsKey("Invitation")) {
				this.invitation = (Invitation) map.get("Invitation");
			}else if(map.containsKey("com.adventnet.iam.Invitation")) {
				// A list under the class-name key takes its first element as the invitation.
				this.invitation = ((List<Invitation>)map.get("com.adventnet.iam.Invitation")).get(0);
			}
	
			if(map.containsKey("OrgType")) {
				this.orgType = getIntValue(map.get("OrgType"));
			}
			
			if(map.containsKey("CustomParams"))
			{
				if(map.get("CustomParams") instanceof Map)
				{
					Map<String, String> tempMap = (Map<String, String>) map.get("CustomParams");
					
					JSONObject jsonObject = new JSONObject(tempMap);
					
					this.customParams = jsonObject.toString();
					// The JSON string is written back into the caller's map, so a map such as
					// {a=1} is replaced there by {"a":"1"}.
					map.put("CustomParams", this.customParams);
				}
				else
				{
					this.customParams = (String) map.get("CustomParams");
				}
				Map<String,Object> voMapInit = new HashMap<>();
				// customParamsMap is built from the JSON string under DATA_MAP, whichever input
				// shape it came from.
				voMapInit.put("DATA_MAP", this.customParams);
				this.customParamsMap = new VOMap<Object>(voMapInit);
			}
	
			if(map.containsKey("IpAddress")) {
				this.ipAddress = (String) map.get("IpAddress");
			}
	
			if(map.containsKey("Identifier")) {
				this.identifier = (String) map.get("Identifier");
			}
		}
	}
	
	public int getOrgType() {
		return this.orgType;
	}

	public AccountsProto.Account.User getUser() {
		return user;
	}

	public Invitation getInvitation() {
		return invitation;
	}

	public VOMap<Object> getCustomParams() {
		return customParamsMap;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getIdentifier() {
		return identifier;
	}
}
