/*
 * Holds a user's work profile: the account id, user id, company, business unit, department, job
 * function and work type. Both populated constructors funnel through initialize, which reads fixed
 * map keys into the fields and then hands the same map to the superclass. The field constructor
 * builds that map itself, so the key names written here and read in initialize must stay
 * identical. toString flattens the seven fields into one pipe-joined string.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class UserWorkInfo extends VO {

    /**
     * -1 marks an unset account id, matching the fallback passed to getLong in initialize.
     */
    private long ZUID = -1;
    private String userId = null;
    private String companyName = null;
    private String businessUnit = null;
    private String departmentName = null;
    private String jobFunction = null;
    private String workType = null;

    public UserWorkInfo() {
        super();
    }

    /**
     * This constructor calls only the implicit no-argument superclass constructor, then initialize
     * does the work.
     */
    public UserWorkInfo(long zuid, String email, String companyName, String businessUnit, String departmentName, String jobFunction, String workType) {
        // A key renamed here but not in initialize would leave that field null without any error.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ZUID", zuid);
        map.put("USER_ID", email);
        map.put("COMPANY_NAME", companyName);
        map.put("BUSINESS_UNIT", businessUnit);
        map.put("DEPT_NAME", departmentName);
        map.put("JOB_FUNCTION", jobFunction);
        map.put("WORK_TYPE", workType);
        initialize(map);
    }

    public UserWorkInfo(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        // The three-argument getLong is given -1L as its fallback, matching the field default.
        this.ZUID = getLong(map, "ZUID", -1L);
        // Each string key is cast directly, so a value of another type throws ClassCastException.
        this.userId = (String) map.get("USER_ID");
        this.companyName = (String) map.get("COMPANY_NAME");
        this.businessUnit = (String) map.get("BUSINESS_UNIT");
        this.departmentName = (String) map.get("DEPT_NAME");
        this.jobFunction = (String) map.get("JOB_FUNCTION");
        this.workType = (String) map.get("WORK_TYPE");
        // The superclass sees the map only after every subclass field is assigned.
        super.initialize(map);
    }

    public long getZUID() {
        return ZUID;
    }

    public void setZUID(long zuid) {
        this.ZUID = zuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBusinessUnit() {
        return businessUnit;
    }

    public void setBusinessUnit(String businessUnit) {
        this.businessUnit = businessUnit;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getJobFunction() {
        return jobFunction;
    }

    public void setJobFunction(String jobFunction) {
        this.jobFunction = jobFunction;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    @Override
    public String toString() {
        // Field order is fixed: ZUID first, workType last, e.g. 5|a@x|Co|BU|Dept|Dev|Full for ids
        // and names filled in that order.
        return VO.concat("|", ZUID,userId, companyName, businessUnit, departmentName, jobFunction, workType);
    }
}
