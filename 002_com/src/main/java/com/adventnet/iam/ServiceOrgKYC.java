/*
 * Holds KYC details for a service org: org id and type, user id, reference org, employee count,
 * and industry sector and sub-sector as both text and integer type codes. initialize reads the ids
 * and count with -1 defaults and hands the industry keys to setIndustrySectorData, which accepts
 * the sector text under either of two keys. getData writes the ids, the count and the two industry
 * text fields. getKYCContact loads the contact through IAMProxy on demand and caches it, using a
 * flag that only a completed lookup sets.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@IAM2ProtoAnnotations.WireObject
public class ServiceOrgKYC extends VO {

    private static final Logger LOGGER = Logger.getLogger(ServiceOrgKYC.class.getName());

    @IAM2ProtoAnnotations.WireField(name = "ZSOID", number = 1)
    private long zsoid = -1;
    @IAM2ProtoAnnotations.WireField(name = "ORG_TYPE", number = 2)
    private int orgType = -1;
    @IAM2ProtoAnnotations.WireField(name = "ZUID", number = 3)
    private long zuid = -1;
    @IAM2ProtoAnnotations.WireField(name = "REFERENCE_ZSOID", number = 4)
    private long referenceZsoid = -1;
    @IAM2ProtoAnnotations.WireField(name = "REFERENCE_ORG_TYPE", number = 5)
    private int referenceOrgType = -1;
    @IAM2ProtoAnnotations.WireField(name = "EMPLOYEE_COUNT", number = 6)
    private int employeeCount = -1;
    /**
     * This field is written out under "INDUSTRY", but on input "INDUSTRY_SECTOR" is preferred when
     * both keys are present.
     */
    @IAM2ProtoAnnotations.WireField(name = "INDUSTRY", number = 7)
    private String industrySector = null;
    @IAM2ProtoAnnotations.WireField(name = "INDUSTRY_SUB_SECTOR", number = 8)
    private String industrySubSector = null;
    
    /**
     * Becomes true only after a lookup in getKYCContact finishes without an exception. While it is
     * false, each getKYCContact call tries the lookup again.
     */
    @IAM2ProtoAnnotations.WireField(name = "IS_KYCCONTACT_INITIALISED", number = 9)
    private boolean isKYCContactInitialised = false;
    /**
     * Filled lazily by getKYCContact and never read from or written to the map.
     */
    @IAM2ProtoAnnotations.WireField(name = "KYC_CONTACT", number = 10)
    private ServiceOrgKYCContact kycContact = null;
    
    @IAM2ProtoAnnotations.WireField(name = "INDUSTRY_SECTOR_TYPE", number = 11)
    private int industrySectorType = -1;
    
    @IAM2ProtoAnnotations.WireField(name = "INDUSTRY_SUB_SECTOR_TYPE", number = 12)
    private int industrySubSectorType = -1;
    
    public ServiceOrgKYC() {
    }

    public ServiceOrgKYC(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        setZSOID(getLongValue(map, "ZSOID", -1L));
        setOrgType(getInteger(map, "ORG_TYPE", -1));
        setZuid(getLongValue(map, "ZUID", -1L));
        setReferenceZsoid(getLongValue(map, "REFERENCE_ZSOID", -1L));
        setReferenceOrgType(getInteger(map, "REFERENCE_ORG_TYPE", -1));
        setEmployeeCount(getInteger(map, "EMPLOYEE_COUNT", -1));
        setIndustrySectorData(map);
        super.initialize(map);
    }

    public ServiceOrgKYC setZSOID(long zsoid) {
        this.zsoid = zsoid;
        return this;
    }

    public long getZSOID() {
        return zsoid;
    }

    public ServiceOrgKYC setOrgType(int orgType) {
        this.orgType = orgType;
        return this;
    }

    public int getOrgType() {
        return orgType;
    }

    public ServiceOrgKYC setZuid(long zuid) {
        this.zuid = zuid;
        return this;
    }

    public long getZuid() {
        return zuid;
    }

    public ServiceOrgKYC setReferenceZsoid(long referenceZsoid) {
        this.referenceZsoid = referenceZsoid;
        return this;
    }

    public long getReferenceZsoid() {
        return referenceZsoid;
    }
    
    public ServiceOrgKYC setReferenceOrgType(int referenceOrgType) {
        this.referenceOrgType = referenceOrgType;
        return this;
    }

    public int getReferenceOrgType() {
        return referenceOrgType;
    }

    public ServiceOrgKYC setEmployeeCount(int employeeCount) {
        this.employeeCount = employeeCount;
        return this;
    }

    public int getEmployeeCount() {
        return employeeCount;
    }

    private ServiceOrgKYC setIndustrySectorData(Map<String, Object> map) {
        // Both type codes pass through String.valueOf, so a number and a numeric string are
        // handled alike. An absent key reaches IAMUtil.getInt as the text "null".
        this.industrySectorType = IAMUtil.getInt(String.valueOf(map.get("INDUSTRY_SECTOR_TYPE")));
        this.industrySubSectorType = IAMUtil.getInt(String.valueOf(map.get("INDUSTRY_SUB_SECTOR_TYPE")));
        // For example, {"INDUSTRY_SECTOR":"Retail","INDUSTRY":"Other"} gives "Retail", while a map
        // with only "INDUSTRY" gives that value. A non-String value is stored as its toString
        // text.
        Object sector = map.get("INDUSTRY_SECTOR") != null ? map.get("INDUSTRY_SECTOR") : map.get("INDUSTRY");
        this.industrySector = sector != null ? sector.toString() : null;
        this.industrySubSector = map.get("INDUSTRY_SUB_SECTOR") != null ? map.get("INDUSTRY_SUB_SECTOR").toString() : null;
        return this;
    }

    public String getIndustrySector() {
        return industrySector;
    }

    public String getIndustrySubSector() {
        return industrySubSector;
    }

    public int getIndustrySectorType() {
        return industrySectorType;
    }

    public int getIndustrySubSectorType() {
        return industrySubSectorType;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("ZSOID", zsoid);
        map.put("ORG_TYPE", orgType);
        map.put("ZUID", zuid);
        map.put("REFERENCE_ZSOID", referenceZsoid);
        map.put("REFERENCE_ORG_TYPE", referenceOrgType);
        map.put("EMPLOYEE_COUNT", employeeCount);
        map.put("INDUSTRY", industrySector);
        map.put("INDUSTRY_SUB_SECTOR", industrySubSector);
        return map;
    }
    
    /**
     * When zsoid or orgType is -1, this returns null without a lookup and leaves the flag false,
     * so a later call retries once both are set. If the lookup throws, the warning is logged, the
     * flag stays false, and the previously cached contact (initially null) is returned. A
     * completed lookup that yields null is cached, and no further lookups happen.
     */
    public ServiceOrgKYCContact getKYCContact() {
        if(!isKYCContactInitialised) {
            try {
                if(zsoid == -1 || orgType == -1) {
                    return null;
                }
                // Arguments are passed in the order org type, org id, user id, and zuid may still
                // be -1 at this point.
                kycContact = IAMProxy._getIAMInstance().getServiceOrgAPI().getServiceOrgKYCContact(orgType, zsoid, zuid);
                isKYCContactInitialised = true;
            } catch (Exception ex) {
                LOGGER.log(Level.WARNING, null, ex);
            }
        }
        return kycContact;
    }
}
