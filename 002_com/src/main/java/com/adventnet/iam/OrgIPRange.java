/*
 * Holds the list of IP ranges for an organization role, loaded from a map by initialize. ZOID and
 * role id keep their -1 defaults when their keys are missing.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.List;
import java.util.Map;

@WireObject
public class OrgIPRange extends VO{

    @WireField(name = "ZOID", number = 1)
    private long ZOID = -1;

    @WireField(name = "ROLE_ID", number = 2)
    private int roleId = -1;

    @WireField(name = "IP_RANGES", number = 3)
    private List<IPRange> ipRanges = null;

    public OrgIPRange(Map<String, Object> m){
        initialize(m); 
    }
    public OrgIPRange() {
    }

    @Override
    public void initialize(Map<String, Object> m) {
        super.initialize(m);
        this.ZOID = getLong(m,"ZOID",ZOID);
        this.roleId = getInteger(m,"ROLE_ID",roleId);
        // IP_RANGES is preferred. Otherwise the list is read under the IPRange class-name key, and
        // the field becomes null if neither is present. The map's list reference is stored under
        // an unchecked cast.
        this.ipRanges = m.containsKey("IP_RANGES") ? (List<IPRange>) m.get("IP_RANGES") :  (List<IPRange>) m.get("com.adventnet.iam.IPRange");
    }

    public long getZOID(){
        return ZOID;
    }

    public void setZOID(long ZOID){
        this.ZOID = ZOID;
    }

    public int getRoleId(){
        return roleId;
    }

    public void setRoleId(int roleId){
        this.roleId = roleId;
    }

    public List<IPRange> getIPRanges(){
        return ipRanges;
    }

}
