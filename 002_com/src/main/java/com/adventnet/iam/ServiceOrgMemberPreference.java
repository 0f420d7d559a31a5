/*
 * Holds a member's default-domain preference within a service org: org id, org type, user id,
 * default domain and timestamps. It converts this preference to and from a string-keyed map.
 * initialize reads each key with a default equal to the field's initializer. The two-argument
 * constructor feeds initialize a map holding only "ZUID" and "DEFAULT_DOMAIN". getData writes all
 * six fields under the keys initialize reads, so its output can be passed straight back to the map
 * constructor.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ServiceOrgMemberPreference extends VO {
    
    @IAM2ProtoAnnotations.WireField(name = "ZSOID", number = 1)
    private long zsoid = -1;
    @IAM2ProtoAnnotations.WireField(name = "ORG_TYPE", number = 2)
    private int orgType = -1;
    @IAM2ProtoAnnotations.WireField(name = "ZUID", number = 3)
    private long zuid = -1;
    @IAM2ProtoAnnotations.WireField(name = "DEFAULT_DOMAIN", number = 4)
    private String defaultDomain = null;
    @IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 5)
    private long modifiedTime = -1;
    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 6)
    private long createdTime = -1;

    public ServiceOrgMemberPreference() {
    }

    public ServiceOrgMemberPreference(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    /**
     * The org id and org type stay -1 until they are set separately. This constructor does not
     * call super(map).
     */
    public ServiceOrgMemberPreference(long zuid, String domain) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("ZUID", zuid);
        map.put("DEFAULT_DOMAIN", domain);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        setZSOID(getLongValue(map, "ZSOID", -1L));
        setOrgType(getInteger(map, "ORG_TYPE", -1));
        setZUID(getLongValue(map, "ZUID", -1L));
        // The value is cast directly, so a non-String value under "DEFAULT_DOMAIN" throws
        // ClassCastException.
        setDefaultDomain((String) map.get("DEFAULT_DOMAIN"));
        setModifiedTime(getLongValue(map, "MODIFIED_TIME", -1L));
        setCreatedTime(getLongValue(map, "CREATED_TIME", -1L));
        super.initialize(map);
    }

    public long getZSOID() {
        return zsoid;
    }

    /**
     * Unlike the other setters, this returns void, so it cannot be chained.
     */
    public void setZSOID(long zsoid) {
        this.zsoid = zsoid;
    }

    public int getOrgType() {
        return orgType;
    }

    public ServiceOrgMemberPreference setOrgType(int orgType) {
        this.orgType = orgType;
        return this;
    }

    public long getZUID() {
        return zuid;
    }

    public ServiceOrgMemberPreference setZUID(long zuid) {
        this.zuid = zuid;
        return this;
    }

    public String getDefaultDomain() {
        return defaultDomain;
    }

    public ServiceOrgMemberPreference setDefaultDomain(String domain) {
        this.defaultDomain = domain;
        return this;
    }
    
    public long getModifiedTime() {
        return modifiedTime;
    }

    public ServiceOrgMemberPreference setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public ServiceOrgMemberPreference setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    @Override
    public Map<String, Object> getData() {
        // The null domain is stored as an explicit null entry rather than being omitted.
        Map<String, Object> map = new HashMap<>(6);
        map.put("ZSOID", zsoid);
        map.put("ORG_TYPE", orgType);
        map.put("ZUID", zuid);
        map.put("DEFAULT_DOMAIN", defaultDomain);
        map.put("MODIFIED_TIME", modifiedTime);
        map.put("CREATED_TIME", createdTime);
        return map;
    }

}
