/*
 * Bundles a ServiceOrg with a map from org id (zoid) to the list of member user ids (zuids), and
 * converts both to and from a string-keyed map. initialize takes the org under "SERVICE_ORG" or
 * the class-name key, possibly wrapped in a List, and parses members from the JSON text under
 * "MEMBERS_MAP_JSON". getData writes the org under the class-name key and the members back as JSON
 * text, so its output can be fed to initialize again. addMember builds the map lazily, and the
 * count, lookup and conflict methods each cope with a null map.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@IAM2ProtoAnnotations.WireObject
public class ServiceOrgData extends VO {

    @IAM2ProtoAnnotations.WireField(name="SERVICE_ORG", number=1)
    private ServiceOrg serviceOrg; 
    /**
     * Keys are org ids and values are the zuids added under that org. It stays null until
     * initialize sees "MEMBERS_MAP_JSON" or addMember is first called.
     */
    @IAM2ProtoAnnotations.WireField(name="MEMBERS_MAP_JSON", number=2)

    
    private Map<Long, List<Long>> membersMap;
    
    public ServiceOrgData() {
    }
    
    /**
     * Stores the org under the class-name key, which initialize falls back to when "SERVICE_ORG"
     * is absent. Unlike the map constructor, it does not call super(map).
     */
    public ServiceOrgData(ServiceOrg serviceOrg) {
        Map<String, Object> map = new HashMap<>();
        map.put("com.adventnet.iam.ServiceOrg", serviceOrg);
        initialize(map);
    }
    
    public ServiceOrgData(Map<String, Object> map) {
        super(map);
        initialize(map);
    }
    
    @Override
    public void initialize(Map<String, Object> map) {
        // "SERVICE_ORG" takes precedence. A List value contributes only its first element, and an
        // empty List throws at get(0). If neither key is present, the org becomes null.
        Object sorgList = map.containsKey("SERVICE_ORG") ? map.get("SERVICE_ORG") : map.get("com.adventnet.iam.ServiceOrg");
        setServiceOrg(sorgList instanceof List ? (ServiceOrg) ((List) sorgList).get(0) : (ServiceOrg) sorgList);
        if(map.containsKey("MEMBERS_MAP_JSON")) {
            Map<Long, List<Long>> memMap = new HashMap<Long, List<Long>>();
            try {
                // The value must be a String holding a JSON object. Example: {"10":[1,2]} becomes
                // {10L=[1L, 2L]}. A non-numeric key fails in Long.parseLong with an unwrapped
                // NumberFormatException.
                JSONObject json = new JSONObject((String) map.get("MEMBERS_MAP_JSON"));
                for (Iterator<String> iterator = json.keys(); iterator.hasNext();) {
                    String key = iterator.next();
                    JSONArray jsonArray = json.getJSONArray(key);
                    List<Long> zuidList = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        zuidList.add(AccountsUtil.getLong(jsonArray.get(i)));
                    }
                    memMap.put(Long.parseLong(key), zuidList);
                }
                membersMap = memMap;
            } catch (JSONException e) {
                // JSON parse errors surface as an unchecked RuntimeException, so constructors that
                // call initialize need no throws clause.
                throw new RuntimeException(e);
            }
            membersMap = memMap;
        }
        super.initialize(map);
    }

    public ServiceOrg getServiceOrg() {
        return serviceOrg;
    }

    public ServiceOrgData setServiceOrg(ServiceOrg serviceOrg) {
        this.serviceOrg = serviceOrg;
        return this;
    }
    
    /**
     * The user id comes first and the org id second. A repeated call with the same pair appends
     * the zuid again rather than ignoring it.
     */
    public ServiceOrgData addMember(long zuid, long zoid) {
        if(membersMap == null) {
            membersMap = new HashMap<Long, List<Long>>();
        }
        List<Long> zuids = membersMap.get(zoid);
        if(zuids == null) {
            zuids = new ArrayList<>();
            membersMap.put(zoid, zuids);
        }
        zuids.add(zuid);
        return this;
    }
    
    /**
     * Sums list sizes across all orgs. For example, {10=[1,2], 20=[3]} gives 3, and a zuid listed
     * under two orgs counts twice.
     */
    public long getMembersCount() {
        long count = 0;
        if(membersMap != null) {
            for(Map.Entry<Long, List<Long>> e : membersMap.entrySet()) {
                count += e.getValue().size();
            }
        }
        return count;
    }
    
    /**
     * Returns the stored list itself, or null when the map is unset or has no entry for zoid.
     */
    public List<Long> getMembers(long zoid) {
        return membersMap != null ? membersMap.get(zoid) : null;
    }
    
    public Map<Long, List<Long>> getMembersMap() {
        return membersMap;
    }
    
    /**
     * The strict mode reports a conflict as soon as there is more than one org key. The lenient
     * mode allows two keys if the second is either zoid itself or -1. For example, with zoid 5,
     * the keys {5,-1} give false, {5,7} give true, and any three keys give true.
     */
    public boolean hasConflictUsers(long zoid, boolean strict) {
        if(zoid == -1L) {
            throw new IllegalArgumentException("ZOID cannot be -1");
        }
        if(membersMap != null) {
            int orgSize = membersMap.size();
            if(strict) {
                return orgSize > 1;
            }
            else if(orgSize > 2) {
                return true;
            }
            else if(orgSize == 2) {
                for(Map.Entry<Long, List<Long>> e : membersMap.entrySet()) {
                    Long otherZOID = e.getKey();
                    if(otherZOID != zoid && otherZOID != -1L) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public Map<String, Object> getData() {
        // The ServiceOrg is written under the class-name key, never under "SERVICE_ORG".
        Map<String, Object> map = new HashMap<>();
        map.put("com.adventnet.iam.ServiceOrg", getServiceOrg());
        if(membersMap != null) {
            map.put("MEMBERS_MAP_JSON", AccountsUtil.convertToJSON(membersMap).toString());
        }
        return map;
    }
    
}
