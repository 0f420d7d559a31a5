/*
 * Holds one organization contact: an ID, a display name, comma-joined email and phone strings, an
 * integer contact-type code and a next-contact ID. The validating constructor checks each email
 * and phone before joining them. When loading from a map, initialize splits those strings back
 * into lists, and getData writes the set fields back under the same keys. The type code stays an
 * int and becomes an OrgContactType only on request, which throws for a code that matches no
 * constant.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@IAM2ProtoAnnotations.WireObject
public class OrgContact extends VO {
    @IAM2ProtoAnnotations.WireField(name = "CONTACT_ID" , number = 1)
    private String contactId = null;

    @IAM2ProtoAnnotations.WireField(name = "EMAIL", number = 2,kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String emailDetail = null;

    @IAM2ProtoAnnotations.WireField(name = "DISPLAY_NAME", number = 3,kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String displayName = null;

    @IAM2ProtoAnnotations.WireField(name = "CONTACT_NUMBER", number = 4,kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String contactNumberDetail = null;

    @IAM2ProtoAnnotations.WireField(name = "EMAIL_DETAIL_LIST", number = 5)
    private List<String> emailDetailList = null;

    @IAM2ProtoAnnotations.WireField(name = "CONTACT_NUMBER_DETAIL_LIST", number = 6)
    private List<String> contactNumberDetailList = null;

    /**
     * -1 means no type: getData skips it, and getOrgContactType throws OC109 for it.
     */
    @IAM2ProtoAnnotations.WireField(name = "CONTACT_TYPE", number = 7)
    private Integer orgContactType = -1;

    @IAM2ProtoAnnotations.WireField(name = "NEXT_ID" , number = 8)
    private String nextContactId = null;

    /**
     * Requires at least one digit somewhere (the lookahead) and 5 to 20 characters drawn from
     * digits, whitespace, parentheses, plus and hyphen. "(123) 45" passes, "-----" fails for lack
     * of a digit, and "1234" fails for being too short.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^(?=.*\\d)[\\d\\s()+-]{5,20}$");
    public enum OrgContactDetailType{
        EMAIL(0),
        CONTACT_NUMBER(1);
        private int detailType = -1;
        OrgContactDetailType(int type) {
            detailType = type;
        }

        public int getDetailType() {
            return detailType;
        }
    }
    public enum OrgContactType{
        ORG_CONTACT(0,true),
        /**
         * Only ORG_CONTACT and ORG_ADMIN_CONTACT are built with orderRequired true; the
         * one-argument constructor leaves it false.
         */
        ORG_ADMIN_CONTACT(1,true),
        ORG_USER_CONTACT(2),
        ORG_USER_EXPIRY_CONTACT(3);
        private int type = -1;
        private boolean orderRequired = false;
        OrgContactType(int type){
            this.type = type;
        }

        OrgContactType(int type,boolean orderRequired){
            this.type = type;
            this.orderRequired = orderRequired;
        }
        public int getContactType() {
            return type;
        }

        public boolean isOrderRequired() {
            return orderRequired;
        }

        /**
         * Scans every constant for a matching code, e.g. 2 gives ORG_USER_CONTACT. A code of -1
         * skips the scan, and it or any code with no match ends in IAMException OC109 rather than
         * null.
         */
        public static OrgContactType getType(final int type) throws IAMException {
            if(type!=-1) {
                for (OrgContactType orgContactType : OrgContactType.values()) {
                    if(orgContactType.getContactType()==type) {
                        return orgContactType;
                    }
                }
            }
            throw new IAMException(IAMException.IAMErrorCode.OC109);
        }

        /**
         * Builds a key from the lower-cased constant name, e.g. ORG_ADMIN_CONTACT gives
         * "orgcontacttype.org_admin_contact.order"; types without orderRequired return null.
         */
        public String getOrderConfigName(){
            if(orderRequired){
                return "orgcontacttype."+this.name().toLowerCase()+".order";
            }
            return null;
        }
    }
    public OrgContact(){}

    /**
     * Null or empty email and phone lists leave their joined strings null. The per-item lists are
     * not set here; they are built on the first call to getEmailsList or getContactNumerList.
     */
    public OrgContact(final String contactId, final String displayName, final List<String> emailDetails, final List<String> contactNumberDetails, final OrgContactType orgContactType, final String nextContactId) throws IAMException {
        this.displayName = displayName;
        this.contactId = contactId;
        // Every email must pass IAMUtil.isValidEmailId, or construction fails with U104 before
        // anything is joined.
        if(emailDetails!=null && !emailDetails.isEmpty()) {
            for(String emailInfo : emailDetails) {
                if(!IAMUtil.isValidEmailId(emailInfo)) {
                    throw new IAMException(IAMException.IAMErrorCode.U104);
                }
            }
            this.emailDetail = String.join(",", emailDetails);
        }
        if(contactNumberDetails!=null && !contactNumberDetails.isEmpty()) {
            for(String contactNumberInfo : contactNumberDetails) {
                // Each number is matched whole against PHONE_PATTERN, and the first mismatch
                // throws PH105.
                Matcher matcher = PHONE_PATTERN.matcher(contactNumberInfo);
                if (!matcher.matches()) {
                    throw new IAMException(IAMException.IAMErrorCode.PH105);
                }
            }
            this.contactNumberDetail = String.join(",", contactNumberDetails);
        }
        if(orgContactType!=null) {
            this.orgContactType = orgContactType.getContactType();
        }
        if(nextContactId!=null) {
            this.nextContactId = nextContactId;
        }

    }

    /**
     * values must be non-null, because initialize reads its keys directly after the base call.
     */
    public OrgContact(final Map<String, Object> values){
        this.initialize(values);
    }

    @Override
    public void initialize(Map<String, Object> values){
        super.initialize(values);
        this.contactId = (String) values.get("CONTACT_ID");
        this.displayName = (String) values.get("DISPLAY_NAME");
        this.emailDetail = (String) values.get("EMAIL");
        if (this.emailDetail != null) {
            this.emailDetailList = Arrays.asList(this.emailDetail.split(","));
        }
        this.contactNumberDetail = (String) values.get("CONTACT_NUMBER");
        if (this.contactNumberDetail != null) {
            this.contactNumberDetailList = Arrays.asList(this.contactNumberDetail.split(","));
        }
        this.orgContactType = getInteger(values,"CONTACT_TYPE",-1);
        this.nextContactId = (String) values.get("NEXT_ID");
    }

    public String getContactId() {
        return contactId;
    }

    /**
     * Builds the list from the joined string only when the list is null or empty and the string
     * exists, then caches it in the field, so later calls return the same list object.
     */
    public List<String> getEmailsList(){
        if((emailDetailList==null || emailDetailList.isEmpty()) && emailDetail!=null){
            emailDetailList = new ArrayList<String>(Arrays.asList(emailDetail.split(",")));
        }
        return emailDetailList;
    }

    public List<String> getContactNumerList(){
        if((contactNumberDetailList==null || contactNumberDetailList.isEmpty()) && contactNumberDetail!=null){
            contactNumberDetailList = new ArrayList<String>(Arrays.asList(contactNumberDetail.split(",")));
        }
        return contactNumberDetailList;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNextContactId() {
        return nextContactId;
    }

    public Integer getContactTypeValue(){
        return orgContactType;
    }

    public OrgContactType getOrgContactType() throws IAMException {
        return OrgContactType.getType(orgContactType);
    }

    /**
     * Starts from a fresh map rather than the base class data and puts in only set fields, so a
     * round trip through initialize keeps absent keys absent. The list fields are left out because
     * the joined strings carry the same values.
     */
    @Override
    public Map<String, Object> getData(){
        Map<String, Object> data = new HashMap<String, Object>();
        if (this.contactId != null) {
            data.put("CONTACT_ID", this.contactId);
        }
        if (this.displayName != null) {
            data.put("DISPLAY_NAME", this.displayName);
        }
        if (this.emailDetail != null) {
            data.put("EMAIL", this.emailDetail);
        }
        if (this.contactNumberDetail != null) {
            data.put("CONTACT_NUMBER", this.contactNumberDetail);
        }
        if(this.orgContactType != -1){
            data.put("CONTACT_TYPE",this.orgContactType);
        }
        if (this.nextContactId != null) {
            data.put("NEXT_ID", this.nextContactId);
        }
        return data;
    }
}
