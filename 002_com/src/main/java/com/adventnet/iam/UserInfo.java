/*
 * Holds a user's state string, the managing entity's type code and the managing zid, read from a
 * key/value map by initialize and exposed by getters. The type code can also be turned into a
 * ManagingEntityType, whose four constants carry the negative codes -1 to -4.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.stream.Stream;

@WireObject
public class UserInfo extends VO{
	private static final Logger LOGGER = Logger.getLogger(UserInfo.class.getName());
	
	public UserInfo(){}

	public UserInfo(Map<String, Object> data){
		initialize(data);
	}
	
	@WireField(name = "STATE", number = 1 , kind=FIELDKIND.LOG_PARTIAL)
	private String state = null;
	@WireField(name = "MANAGING_ENTITY_TYPE", number = 2)
	private Integer managingEntityType = null;
	@WireField(name = "MANAGED_BY_ZID", number = 3)
	private String managedByZid = null;
	
	@Override
	public void initialize(Map<String, Object> data) {
		// Base fields are set from the map before this class reads its own three keys.
		super.initialize(data);
		
		this.state= (String) data.get("STATE");
		this.managingEntityType = getInteger(data.get("MANAGING_ENTITY_TYPE"));
		this.managedByZid = (String) data.get("MANAGED_BY_ZID");	
	}

	public String getState() {
		return state;
	}
	
	public String getManagedByZid() {
		return managedByZid;
	}
	/**
	 * A missing type code reads as 0, which matches none of the ManagingEntityType codes.
	 */
	public int getManagingEntityType() {
		return managingEntityType!=null?managingEntityType:0;
	}
	
	public ManagingEntityType getManagingEntityTypeEnum() {
		// Gives null when no code was stored; otherwise looks the code up, e.g. -3 gives GROUP,
		// while 5 falls back to APP_SERVICE.
		return this.managingEntityType==null?null:ManagingEntityType.valueOf(this.managingEntityType);
		
	}

	public enum ManagingEntityType {
		ORG(-1), USER(-2), GROUP(-3),APP_SERVICE(-4);

		private final int value;
		private static final Map<Integer, ManagingEntityType> ENUMANDVALUESMAP;
		static {
			// Filled once when the enum class loads, mapping each constant's code to the constant;
			// all four codes differ, so computeIfAbsent never skips one.
			ENUMANDVALUESMAP = new ConcurrentHashMap<>();
			Stream.of(ManagingEntityType.values())
					.forEach(entity -> {
						ENUMANDVALUESMAP.computeIfAbsent(entity.getValue(), k -> entity);
					});
		}

		private ManagingEntityType(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

		// Unknown values fall back to APP_SERVICE
		public static ManagingEntityType valueOf(int val) {
			ManagingEntityType ent = ENUMANDVALUESMAP.get(val);
			return ent != null ? ent : APP_SERVICE;
		}
	}

}
