package com.adventnet.iam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A public representation of an Enterprise Domain.
 */
@IAM2ProtoAnnotations.WireObject
public class EnterpriseDomain extends VO {
    /**
     * A public static final constant that represents if the Enterprise Directory belongs to an SSO.
     */
    public static final int SSO = 0;
    /**
     * A public static final constant that represents if the Enterprise Directory belongs to an SSOP.
     */
    public static final int SSOP = 1;
    /**
     * These are further values that getEDType can return, alongside SSO and SSOP.
     */
    public static final int PARTNER_SSO = 2;
    public static final int PARTNER_USER = 3;
    public static final int ZOHO_API = 4;

    @IAM2ProtoAnnotations.WireField(name = "DOMAIN_NAME", number = 1)
    private String domainName = null;

    @IAM2ProtoAnnotations.WireField(name = "API_KEY", number = 2, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String apiKey = null;

    @IAM2ProtoAnnotations.WireField(name = "SERVICE_NAME", number = 3)
    private String serviceName = null;

    @IAM2ProtoAnnotations.WireField(name = "OWNER_ZUID", number = 4)
    private long ownerZUID = -1;

    @IAM2ProtoAnnotations.WireField(name = "IPID", number = 5)
    private long IPID = -1;

    @IAM2ProtoAnnotations.WireField(name = "IPRANGE_LIST", number = 6)
    private List<IPRange> ipRangeList = null;

    /**
     * The type is carried on the wire and in maps under the "IS_INTERNAL" name, and holds one of
     * the type constants above.
     */
    @IAM2ProtoAnnotations.WireField(name = "IS_INTERNAL", number = 7)
    private int type = -1;

    @IAM2ProtoAnnotations.WireField(name = "IS_ACTIVE", number = 8)
    private boolean isActive = true;

    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 9)
    private long createdTime = -1;

    @IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 10)
    private long modifiedTime = -1;

    public EnterpriseDomain(){}

    /**
     * Constructor for EnterpriseDomain which accepts a Map.
     *
     * @param dataMap A dataMap containing the details of a certain object of queryResult.
     */
    public EnterpriseDomain(Map<String,Object> dataMap) {
        initialize(dataMap);
    }

    /**
     * Initializes EnterpriseDomain object with the given map.
     *
     * @param dataMap A dataMap containing the details of a certain object of queryResult.
     */
    @Override
    public void initialize(Map<String, Object> dataMap) {
        this.domainName = (String)dataMap.get("DOMAIN_NAME");
        this.apiKey = (String)dataMap.get("API_KEY");
        this.ownerZUID = getLongValue(dataMap.get("OWNER_ZUID"));
        this.IPID = getLongValue(dataMap.get("IPID"));
        // IP ranges are looked up first under the IPRange class name. When absent, they fall back
        // to "IPRANGE_LIST", the key getData writes, so a map from getData reads back.
        this.ipRangeList = (List<IPRange>)dataMap.get(IPRange.class.getName());
        this.ipRangeList = this.ipRangeList == null ? (List<IPRange>) dataMap.get("IPRANGE_LIST") : this.ipRangeList;
        this.type = getIntValue(dataMap.get("IS_INTERNAL"));
        this.serviceName = (String)dataMap.get("SERVICE_NAME");
        // Only a value of exactly 1 counts as active; any other int gives false.
        this.isActive = getIntValue(dataMap.get("IS_ACTIVE")) == 1;
        this.createdTime = getLongValue(dataMap.get("CREATED_TIME"));
        this.modifiedTime = getLongValue(dataMap.get("MODIFIED_TIME"));
        super.initialize(dataMap);
    }

    @Override
    public Map<String, Object> getData() {
        // Each field is written under the key initialize reads it from.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("DOMAIN_NAME", domainName);
        map.put("API_KEY", apiKey);
        map.put("OWNER_ZUID", ownerZUID);
        map.put("IPID", IPID);
        map.put("IPRANGE_LIST", ipRangeList);
        map.put("IS_INTERNAL", type);
        map.put("SERVICE_NAME", serviceName);
        // Written as 1 or 0 so that the "== 1" test in initialize restores the same flag.
        map.put("IS_ACTIVE", isActive ? 1 : 0);
        map.put("CREATED_TIME", createdTime);
        map.put("MODIFIED_TIME", modifiedTime);
        return map;
    }

    /**
     * Returns the corresponding Enterprise Directory domain name of this Enterprise Directory.
     *
     * @return String object representing the Domain Name.
     */
    public String getDomainName() {
        return this.domainName;
    }

    /**
     * Returns the apikey value of this Enterprise Directory.
     *
     * @return String object representing apikey value.
     */
    public String getApiKey() {
        return this.apiKey;
    }

    /**
     * Returns the ZUID corresponding to the owner of this Enterprise Directory.
     *
     * @return long value representing the owner ZUID.
     */
    public long getOwnerZUID(){
        return ownerZUID;
    }

    /**
     * Returns the IPID corresponding to the IP Range id of this Enterprise Directory.
     *
     * @return long value representing the IPID associated with the domain.
     */
    public long getIPID(){
        return IPID;
    }

    /**
     * Returns the List of IPRange objects corresponding to this Enterprise Directory.
     *
     * @return List of IPRange objects.
     */
    public List<IPRange> getIPRangeList() {
        return ipRangeList;
    }

    /**
     * Returns the type of Enterprise Directory The value returned can be compared with {@link #SSO} or {@link #SSOP} or {@link #PARTNER_SSO} or {@link #PARTNER_USER} or {@link #ZOHO_API} to determine the type.
     *
     * @return int value indicating the type.
     */
    public int getEDType(){
        return this.type;
    }

    /**
     * Returns the service name of the service to which the Enterprise Directory belongs to.
     * @return String object representing the service name.
     */
    public String getServiceName(){
        return this.serviceName;
    }

    public boolean isActive(){
        return this.isActive;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }
}
