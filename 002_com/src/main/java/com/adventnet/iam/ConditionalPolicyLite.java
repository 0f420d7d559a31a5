/*
 * Holds a compact form of a conditional access policy: a condition id, a match mode code, an
 * access control code, an encoded set of allowed client apps and a bit mask of allowed condition
 * types. Instances come from the constructors, from a column map via initialize, or from a
 * tilde-joined string via parseLiteString. They go back out as a map via getData or as that same
 * string via toLiteString. The int fields use -1 for unset, which getData omits and
 * getAllowedConditions turns into null.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ConditionalPolicyLite extends VO {
  @IAM2ProtoAnnotations.WireField(name = "CONDITION_ID", number = 1) private String conditionId;
  /**
   * A value of -1 marks this as unset; getData leaves the key out and toLiteString writes -1.
   */
  @IAM2ProtoAnnotations.WireField(name = "ACCESS_CONTROL", number = 2) protected int accessControl = -1;
  @IAM2ProtoAnnotations.WireField(name = "ALLOWED_CLIENTS", number = 3) private String allowedClients;
  @IAM2ProtoAnnotations.WireField(name = "CONDITION_MATCH", number = 4) private int conditionMatches = -1;
  @IAM2ProtoAnnotations.WireField(name = "ALLOWED_CONDITIONS", number = 5) private int allowedConditions = -1;
  @IAM2ProtoAnnotations.WireField(name = "APPS", number = 6) private List<ConditionalPolicy.ClientApp> apps;
  
  public ConditionalPolicyLite() {}
  
  /**
   * Raw codes arrive in the order toLiteString writes them, match code before access control,
   * which is the order parseLiteString passes them in.
   */
  public ConditionalPolicyLite(String conditionId, int conditionMatches, int accessControl, String allowedClients, int allowedConditions) {
    this.conditionId = conditionId;
    this.accessControl = accessControl;
    this.conditionMatches = conditionMatches;
    this.allowedClients = allowedClients;
    this.allowedConditions = allowedConditions;
  }
  
  public ConditionalPolicyLite(String conditionId,
    ConditionalPolicy.ConditionMatch conditionMatch,
    ConditionalPolicy.AccessControl accessControl,List<ConditionalPolicy.ClientApp> apps) {
    // The app list is packed into a bit set and stored as a URL-safe Base64 string, while allowed
    // conditions start unset at -1.
    this(conditionId,conditionMatch.getValue(),accessControl.getValue(),AccountsUtil.toBase64URLEncodedString(ConditionalPolicy.ClientApp.toBitSet(apps)),-1);
    this.apps = apps;
  }
  
  @Override
  public void initialize(Map<String, Object> map) {
    super.initialize(map);
    this.conditionId = getString(map.get("CONDITION_ID"));
    // The current field value is passed as the third argument, so a fresh instance passes -1 for
    // each int field.
    this.conditionMatches = getInteger(map, "CONDITION_MATCH", this.conditionMatches);
    this.allowedClients = getString(map.get("ALLOWED_CLIENTS"));
    this.accessControl = getInteger(map, "ACCESS_CONTROL", this.accessControl);
    this.allowedConditions = getInteger(map, "ALLOWED_CONDITIONS", this.allowedConditions);
  }
  
  public String getConditionalId() {
    return conditionId;
  }
  
  public ConditionalPolicy.AccessControl getAccessControl() {
    return ConditionalPolicy.AccessControl.getAccessControl(this.accessControl);
  }
  
  public String getAllowedClients() {
    return this.allowedClients;
  }
  
  public List<ConditionalPolicy.ClientApp> getClientApps() {
  	// The app list is decoded from the stored string on first call and cached, and stays null when
  	// no clients string is present.
  	if(apps == null && this.allowedClients != null) {
  		this.apps = ConditionalPolicy.ClientApp.toClientApps(this.allowedClients);
  	}
  	return this.apps;
  }
  
  public List<ConditionalAccess.ConditionType> getAllowedConditions() {
    // A -1 mask yields null rather than an empty list, so callers can tell unset from none
    // allowed.
    if (this.allowedConditions != -1) {
      BitSet bitSet = AccountsUtil.toBitSet(this.allowedConditions);
      List<ConditionalAccess.ConditionType> types = new ArrayList<>();
      // Types are collected in enum declaration order, keeping each one whose value indexes a set
      // bit of the mask.
      for (ConditionalAccess.ConditionType type : ConditionalAccess.ConditionType.values()) {
        if (bitSet.get(type.getValue())) {
          types.add(type);
        }
      }
      return types;
    }
    return null;
  }
  
  public ConditionalPolicy.ConditionMatch getConditionMatch() {
    // Any stored code other than the code of ALL, including -1, reads as ANY.
    if (ConditionalPolicy.ConditionMatch.ALL.getValue() == this.conditionMatches) {
      return ConditionalPolicy.ConditionMatch.ALL;
    }
    return ConditionalPolicy.ConditionMatch.ANY;
  }
  
  public boolean isConditionMatchAny() {
    return ConditionalPolicy.ConditionMatch.ANY == getConditionMatch();
  }
  
  public void setConditionMatch(ConditionalPolicy.ConditionMatch conditionMatch) {
    this.conditionMatches = conditionMatch.getValue();
  }
  
  public void setAllowedClients(List<ConditionalPolicy.ClientApp> apps) {
    this.allowedClients = AccountsUtil.toBase64URLEncodedString(ConditionalPolicy.ClientApp.toBitSet(apps));
  }
  
  @Override
  public Map<String, Object> getData() {
    Map<String, Object> map = new HashMap<>();
    // CONDITION_ID is always put, even when null, while the other keys appear only when set.
    map.put("CONDITION_ID", this.conditionId);
    if (this.conditionMatches != -1) {
      map.put("CONDITION_MATCH", this.conditionMatches);
    }
    if (this.allowedClients != null) {
      map.put("ALLOWED_CLIENTS", this.allowedClients);
    }
    if (this.accessControl != -1) {
      map.put("ACCESS_CONTROL", this.accessControl);
    }
    if (this.allowedConditions != -1) {
      map.put("ALLOWED_CONDITIONS", this.allowedConditions);
    }
    return map;
  }
  
  public String toLiteString() {
    StringBuilder builder = new StringBuilder();
    // Fields are joined with ~ in the order id, match, access control, clients and conditions; the
    // URL-safe Base64 alphabet has no ~, so the clients value cannot break the split.
    builder.append(this.conditionId).append("~");
    builder.append(this.conditionMatches).append("~");
    builder.append(this.accessControl).append("~");
    builder.append(this.allowedClients).append("~");
    builder.append(this.allowedConditions);
    return builder.toString();
    }

  public static ConditionalPolicyLite parseLiteString(String liteString) {
    String[] splitStr = liteString.split("~");
    // At least five pieces are needed, or null is returned.
    if(splitStr.length > 4) {
       return new ConditionalPolicyLite(splitStr[0], IAMUtil.getInt(splitStr[1]),IAMUtil.getInt(splitStr[2]), splitStr[3],IAMUtil.getInt(splitStr[4]));
    } else {
      return null;
    }
  }
}
