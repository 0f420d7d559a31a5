/*
 * Describes one entry allowed on a managed device: an id string, plus a type saying whether it
 * names a user, a group or an organization. Both are kept as fields and in the inherited data map.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ManagedDeviceDetailsUsers extends VO {
	@IAM2ProtoAnnotations.WireField(name="ZID",number=1)
	private String zid;
	@IAM2ProtoAnnotations.WireField(name="ZID_TYPE",number=2)
	private ManagedDevicesZIDType zidType;
	
	public enum ManagedDevicesZIDType {
		USER(1),GROUP(2),ORG(3);
		
		int type;
		
		ManagedDevicesZIDType(int type){
			this.type = type;
		}
		
		public int getType() {
			return this.type;
		}
		
		/**
		 * Returns null for an unknown code such as 4, unlike the lenient lookups in
		 * ManagedDeviceDetails.
		 */
		public static ManagedDevicesZIDType getZIDType(int type) {
			for(ManagedDevicesZIDType ztype : ManagedDevicesZIDType.values()) {
				if(ztype.getType()==type) {
					return ztype;
				}
			}
			return null;
		}
		
	}

	public ManagedDeviceDetailsUsers() {
		
	}
	
	public ManagedDeviceDetailsUsers(Map<String,Object> map) {
		super(map);
		initialize(map);
	}
	
	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.zid = (String) map.get("ZID");
		// ZID_TYPE is read as an integer code, so an unrecognised code leaves zidType null.
		this.zidType= ManagedDevicesZIDType.getZIDType(getIntValue(map.get("ZID_TYPE")));
	}
	
	public ManagedDeviceDetailsUsers(String zid,ManagedDevicesZIDType zidType) {
		this.data= new HashMap<String, Object>();
		this.setZid(zid);
		this.setZidType(zidType);
	}

	public String getZid() {
		return zid;
	}

	public void setZid(String zid) {
		this.data.put("ZID", zid);
		this.zid = zid;
	}

	public ManagedDevicesZIDType getZidType() {
		return zidType;
	}

	public void setZidType(ManagedDevicesZIDType zidType) {
		// Stores the numeric code, for example GROUP as 2, which initialize maps back to the enum.
		this.data.put("ZID_TYPE",zidType.getType());
		this.zidType = zidType;
	}
}
