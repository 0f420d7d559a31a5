package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>ContactWorkDetails</code> represents work details of the contact.
 */
@IAM2ProtoAnnotations.WireObject
@SuppressWarnings("serial")
public class ContactWorkDetails extends VO
{
    /**
     * These keys serve as wire field names and as map keys for initialize and getData, so renaming
     * one changes both.
     */
    private static final String DEPARTMENT = "DEPARTMENT";
    private static final String REPORTING_TO = "REPORTING_TO";
    private static final String EMPLOYEE_ID = "EMPLOYEE_ID";
    private static final String DESIGNATION = "DESIGNATION";
    private static final String COMPANY = "COMPANY";
    private static final String CONTACT_ID = "CONTACT_ID";
    @IAM2ProtoAnnotations.WireField(name = DEPARTMENT, number = 1)
    private String department = null;
    @IAM2ProtoAnnotations.WireField(name = REPORTING_TO, number = 2)
    private String reportingTo = null;
    @IAM2ProtoAnnotations.WireField(name = CONTACT_ID, number = 3)
    private long contactId = -1L;
    @IAM2ProtoAnnotations.WireField(name = EMPLOYEE_ID, number = 4)
    private String employeeId = null;  
    @IAM2ProtoAnnotations.WireField(name = DESIGNATION, number = 5)
    private String designation = null;
    @IAM2ProtoAnnotations.WireField(name = COMPANY, number = 6)
    private String company = null;


    public void setContactId(long contactId){
        this.contactId = contactId;
    }

    public long getContactId(){
        return contactId;
    }

    public String getDepartment() {
        return department;
    }

    public String getReportingTo() {
        return reportingTo;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompany() {
        return company;
    }

    public ContactWorkDetails()
    {
        super();
    }

    public ContactWorkDetails(Map<String, Object>map)
    {
        super(map);
        initialize(map);
    }

    /**
     * Constructs a <code>ContactWorkDetails</code> with the specified work details
     * @param department
     *            Department where the contact is working
     * @param reportingTo
     *            The manager to whom the contact reports to
     * @param employeeId
     *            Employee Id of the contact
     * @param designation
     *            Designation of the contact
     * @param company
     *            Company where the contact is working
     */
    public ContactWorkDetails(String department, String reportingTo, String employeeId, String designation, String company) {
        super();
        Map<String, Object> m = new HashMap<>();
        m.put(DEPARTMENT, department);
        m.put(REPORTING_TO, reportingTo);
        m.put(EMPLOYEE_ID, employeeId);
        m.put(DESIGNATION, designation);
        m.put(COMPANY, company);
        initialize(m);
    }


    /**
     * Constructs a <code>ContactWorkDetails</code> with the specified contact id
     * @param contactId
     *            contact id of the work details
     * @param department
     *            Department where the contact is working
     * @param reportingTo
     *            The manager to whom the contact reports to
     * @param employeeId
     *            Employee Id of the contact
     * @param designation
     *            Designation of the contact
     * @param company
     *            Company where the contact is working
     */
    public ContactWorkDetails(long contactId, String department, String reportingTo, long employeeId, String designation, String company) {
        super();
        Map<String, Object> m = new HashMap<>();
        m.put(DEPARTMENT, department);
        m.put(REPORTING_TO, reportingTo);
        // initialize casts EMPLOYEE_ID to String, so the long must be converted first; a boxed
        // Long here would fail that cast.
        m.put(EMPLOYEE_ID, String.valueOf(employeeId));
        m.put(DESIGNATION, designation);
        m.put(COMPANY, company);
        // This is boxed as a Long, which initialize requires. The five-string constructor omits
        // this key, which leaves the contact id at -1.
        m.put(CONTACT_ID,contactId);
        initialize(m);
    }

    /**
     * If str is null, the fields keep their defaults. Parts follow toString order: department,
     * reporting to, contact id, employee id, designation, company. Missing trailing parts are not
     * put in the map, so they come out null, or -1 for contact id.
     */
    public ContactWorkDetails(String str) {

    	str = IAMUtil.removeNullChar(str);

        if (str != null)
        {
            Map<String, Object> m = new HashMap<>();

            String[] array = str.split(getSeparator());
            if(array.length>0)m.put(DEPARTMENT, array[0]);
            if(array.length>1)m.put(REPORTING_TO, array[1]);
            if(array.length>2)m.put(CONTACT_ID, getLong(array[2]));
            if(array.length>3)m.put(EMPLOYEE_ID, array[3]);
            if(array.length>4)m.put(DESIGNATION, array[4]);
            if(array.length>5)m.put(COMPANY, array[5]);

            initialize(m);
        }
    }
    @Override
    public void initialize(Map<String, Object> m)
    {
        this.department = (String) m.get(DEPARTMENT);
        this.reportingTo =  (String) m.get(REPORTING_TO);
        // The stored value must be a Long: an Integer fails the cast and a null value fails
        // unboxing. Only an absent key gives -1.
        this.contactId =  (Long) m.getOrDefault(CONTACT_ID, -1L);
        this.employeeId = (String)m.get(EMPLOYEE_ID);
        this.designation = (String) m.get(DESIGNATION);
        this.company = (String) m.get(COMPANY);
        super.initialize(m);
    }

    @Override
    public Map<String, Object> getData()
    {
        Map<String, Object> m = new HashMap<>();
        m.put(DEPARTMENT,department);
        m.put(REPORTING_TO,reportingTo);
        m.put(CONTACT_ID,contactId);
        m.put(EMPLOYEE_ID,employeeId);
        m.put(DESIGNATION,designation);
        m.put(COMPANY,company);
        return m;
    }

    @Override
    public String toString() {
        return concat(getSeparator(),department, reportingTo, contactId, employeeId, designation, company);
    }

    /**
     * Both toString and the string constructor use this, so they always agree on the separator.
     */
    public String getSeparator(){
        return "<cwd>";
    }
    /**
     * Returns if all the fields in `ContactWorkDetails` are empty
     * @return boolean
     */
    public boolean isEmpty() {
        // contactId is ignored here. Only the five text fields count, and all of them must fail
        // IAMUtil.isValid for this to return true.
        return !(IAMUtil.isValid(this.getDepartment()) || IAMUtil.isValid(this.getReportingTo()) || IAMUtil.isValid(this.getEmployeeId()) || IAMUtil.isValid(this.getDesignation()) || IAMUtil.isValid(this.getCompany()));
    }

}
