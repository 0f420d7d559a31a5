/*
 * Holds a ZUID, a ZOID and a list of ServiceOrgData. initialize fills it from a map and getData
 * writes it back to a map. isConflict asks each ServiceOrgData whether it has conflicting users
 * under this ZOID.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class CentralOrgData extends VO {
	
    @IAM2ProtoAnnotations.WireField(name="ZUID",number=1)
	private long zuid;
	
    @IAM2ProtoAnnotations.WireField(name="ZOID",number=2)
	private long zoid;
	
    @IAM2ProtoAnnotations.WireField(name="SERVICE_ORG_LIST",number=3)
	private List<ServiceOrgData> serviceOrgList;
	
	
	
	public CentralOrgData() {
		super();
	}

	public CentralOrgData(long zuid,long zoid) {
		Map<String, Object> map = new HashMap<>();
		map.put("ZOID", zoid);
		map.put("ZUID", zuid);
		initialize(map);
	}
	
	public CentralOrgData(Map<String, Object> map) {
		super(map);
		initialize(map);
	}

	/**
	 * Creates the list on first use and returns this, so calls can be chained.
	 */
	public CentralOrgData addServiceOrgData(ServiceOrgData sorgData) {
		if(serviceOrgList == null) serviceOrgList = new ArrayList<>();
		serviceOrgList.add(sorgData);
		return this;
	}
	
	public List<ServiceOrgData> getServiceOrgList() {
		return serviceOrgList;
	}
	
	public boolean isConflict(boolean deepLevel) {
		// ZOID reads as -1 when the source map had no ZOID, so a real value is needed before
		// checking.
		if(zoid == -1) throw new IllegalArgumentException("ZOID cannot be -1");
		if(serviceOrgList != null) {
			for(ServiceOrgData sorgd : serviceOrgList) {
				if(sorgd.hasConflictUsers(zoid, deepLevel)) return true;
			}
		}
		return false;
	}
	
	public long getZoid() {
		return zoid;
	}

	public long getZuid() {
		return zuid;
	}

	
	@Override
	public void initialize(Map<String, Object> map) {
		zuid = getLongValue(map, "ZUID", -1L);
		zoid = getLongValue(map, "ZOID", -1L);
		// Reads SERVICE_ORG_LIST first and falls back to the class-name key. getData writes only
		// the class-name key, so a map produced by getData still restores the list.
		serviceOrgList = (map.containsKey("SERVICE_ORG_LIST")) ? (List) map.get("SERVICE_ORG_LIST") : (List) map.get("com.adventnet.iam.ServiceOrgData");
		super.initialize(map);
	}

	@Override
	public Map<String, Object> getData() {
		Map<String, Object> map = new HashMap<>();
		map.put("ZOID", this.zoid);
		map.put("ZUID", this.zuid);
		map.put("com.adventnet.iam.ServiceOrgData", this.serviceOrgList);
		return map;
	}
	
	
	
}
