/*
 * Holds one domain record of a service org: org id and type, domain name, primary and verified
 * flags, domain type, environment and timestamps. It converts this record to and from a
 * string-keyed map. Every value-taking constructor routes through initialize, which reads each key
 * with a default equal to the field's initializer, so a missing key yields the same value as the
 * no-arg constructor. getData writes all nine fields under the same key names initialize reads, so
 * new ServiceOrgDomain(d.getData()) reproduces d's fields. isDomain is the only derived check.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ServiceOrgDomain extends VO {

    @IAM2ProtoAnnotations.WireField(name = "ZSOID", number = 1)
    private long zsoid = -1;
    @IAM2ProtoAnnotations.WireField(name = "ORG_TYPE", number = 2)
    private int orgType = -1;
    @IAM2ProtoAnnotations.WireField(name = "DOMAIN", number = 3)
    private String domain = null;
    @IAM2ProtoAnnotations.WireField(name = "IS_PRIMARY", number = 4)
    private boolean isPrimary = false;
    @IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 5)
    private long modifiedTime = -1;
    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 6)
    private long createdTime = -1;
    @IAM2ProtoAnnotations.WireField(name = "IS_VERIFIED", number = 7)
    private boolean isVerified = true;

    @IAM2ProtoAnnotations.WireField(name = "DOMAIN_TYPE", number = 8)
    private int domainType = 0;
    
    @IAM2ProtoAnnotations.WireField(name = "ENVIRONMENT", number = 9)
    private int environment = 1;

    public ServiceOrgDomain() {
    }

    public ServiceOrgDomain(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    /**
     * Every key other than these three falls back to its default in initialize. This constructor
     * does not call super(map).
     */
    public ServiceOrgDomain(String domain, boolean isPrimary, int domainType) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("DOMAIN", domain);
        map.put("IS_PRIMARY", isPrimary);
        map.put("DOMAIN_TYPE", domainType);
        initialize(map);
    }

    /**
     * Because "DOMAIN_TYPE" is absent here, domainType stays 0 and isDomain returns false.
     */
    public ServiceOrgDomain(String domain, boolean isPrimary) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("DOMAIN", domain);
        map.put("IS_PRIMARY", isPrimary);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        setZSOID(getLongValue(map, "ZSOID", -1L));
        setOrgType(getInteger(map, "ORG_TYPE", -1));
        // The value is cast directly, so a non-String value under "DOMAIN" throws
        // ClassCastException.
        setDomain((String) map.get("DOMAIN"));
        setPrimary(getBooleanValue(map, "IS_PRIMARY", false));
        setVerified(getBooleanValue(map, "IS_VERIFIED", true));
        setDomainType(getInteger(map, "DOMAIN_TYPE", 0));
        setEnvironment(getInteger(map, "ENVIRONMENT", 1));
        setModifiedTime(getLongValue(map, "MODIFIED_TIME", -1L));
        setCreatedTime(getLongValue(map, "CREATED_TIME", -1L));
        // Fields are set before the parent sees the map, and the parent receives the caller's map
        // unchanged.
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

    public ServiceOrgDomain setOrgType(int orgType) {
        this.orgType = orgType;
        return this;
    }

    public String getDomain() {
        return domain;
    }

    public ServiceOrgDomain setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public ServiceOrgDomain setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
        return this;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public ServiceOrgDomain setVerified(boolean isVerified) {
        this.isVerified = isVerified;
        return this;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public ServiceOrgDomain setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public ServiceOrgDomain setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    @Override
    public Map<String, Object> getData() {
        // The keys match those read in initialize one for one.
        Map<String, Object> map = new HashMap<>(5);
        map.put("ZSOID", zsoid);
        map.put("ORG_TYPE", orgType);
        map.put("DOMAIN", domain);
        map.put("IS_PRIMARY", isPrimary);
        map.put("IS_VERIFIED", isVerified);
        map.put("DOMAIN_TYPE", domainType);
        map.put("ENVIRONMENT", environment);
        map.put("MODIFIED_TIME", modifiedTime);
        map.put("CREATED_TIME", createdTime);
        return map;
    }

    public int getDomainType() {
        return domainType;
    }

    public ServiceOrgDomain setDomainType(int domainType) {
        this.domainType = domainType;
        return this;
    }
    

    /**
     * This is true only for domainType 1. The default of 0, or any other value, gives false.
     */
    public boolean isDomain() {
        return domainType == 1;
    }

    public int getEnvironment() {
        return environment;
    }

    public ServiceOrgDomain setEnvironment(int environment) {
        this.environment = environment;
        return this;
    }
}
