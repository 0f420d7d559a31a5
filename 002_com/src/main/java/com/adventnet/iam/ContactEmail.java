package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>ContactEmail</code> represents additional email address(es) of a
 * {@link User} in IAM accounts.
 */
@IAM2ProtoAnnotations.WireObject
@SuppressWarnings("serial")
public class ContactEmail extends VO
{    
    /**
     * Ids and times start at -1 to mark them unset. When initialize reads a map, a missing id or
     * time key sets the field back to -1.
     */
    @IAM2ProtoAnnotations.WireField(name = "CONTACT_ID", number = 1)
    private long contactId = -1L;
    @IAM2ProtoAnnotations.WireField(name = "ZID", number = 2)
    private long ZID = -1L;
    @IAM2ProtoAnnotations.WireField(name = "CONTACT_ZUID", number = 3)
    private long contactZUID = -1L;
    @IAM2ProtoAnnotations.WireField(name = "CONTACT_EMAIL_STATUS", number = 4)
    private int contactEmailStatus = 0;
    @IAM2ProtoAnnotations.WireField(name = "CONTACT_EMAIL_ID", number = 5, kind =  IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String emailId = null;
    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 6)
    private long createdTime = -1L;
    @IAM2ProtoAnnotations.WireField(name = "UPDATED_TIME", number = 7)
    private long updatedTime = -1l;
    @IAM2ProtoAnnotations.WireField(name = "USAGE_COUNT", number = 8)
    private int usageCount = 0;

    /**
     * Status values 0 and 1 mark an email address, and 2 to 9 mark an IM type. isEmail relies on 0
     * and 1 being the only email statuses.
     */
    public static final int PRIMARY = 0;
    public static final int SECONDARY = 1;
    // im types start from 2
    public static final int AOL_IM = 2;
    public static final int ICQ_IM = 3;
    public static final int MSN_IM = 4;
    public static final int YAHOO_IM = 5;
    public static final int JABBER_IM = 6;
    public static final int SKYPE_IM = 7;
    public static final int GOOGLE_IM = 8;
    public static final int OTHER_IM = 9;


    public ContactEmail()
    {
        super();
    }

    public ContactEmail(Map<String, Object>map)
    {
        super(map);
        initialize(map);
    }

    /**
     * No status is put in the map, so the status keeps its field value 0 and the new entry is
     * PRIMARY. CONTACT_ZUID and CREATED_TIME are absent, so both come out as -1.
     */
    public ContactEmail(long contactId, long ZID, String emailId) {
        super();
        Map<String, Object> m = new HashMap<>();
        m.put("CONTACT_EMAIL_ID", emailId);
        m.put("ZID", ZID);
        m.put("CONTACT_ID", contactId);
        initialize(m);
    }

    /**
     * Constructs a <code>ContactEmail</code> with the specified contact id for
     * email Id with the status.
     * 
     * @param contactId
     *            unique identifier of contact
     * @param ZID
     *            ZID of the contact email
     * @param emailId
     *            contact's email Id
     * @param contactEmailStatus
     *            status of the contact's email
     */
    public ContactEmail(long contactId, long ZID, String emailId, int contactEmailStatus)
    {
        super();
        Map<String, Object> m = new HashMap<>();
        m.put("CONTACT_EMAIL_ID", emailId);
        m.put("ZID", ZID);
        m.put("CONTACT_ID", contactId);
        m.put("CONTACT_EMAIL_STATUS", contactEmailStatus);
        initialize(m);
    }

    /**
     * Constructs a <code>ContactEmail</code> with the specified contact zuid for
     * email Id with the status.
     * 
     * @param contactZUID
     *            unique identifier of contact
     * @param emailId
     *            contact's email Id
     * @param contactEmailStatus
     *            status of the contact's email
     */
    public ContactEmail(long contactZUID, String emailId, int contactEmailStatus)
    {
        super();
        Map<String, Object> m = new HashMap<>();
        m.put("CONTACT_EMAIL_ID", emailId);
        m.put("CONTACT_ZUID", contactZUID);
        m.put("CONTACT_EMAIL_STATUS", contactEmailStatus);
        initialize(m);
    }
    
    @Override
    public void initialize(Map<String, Object> m)
    {
        // These two are read before the branch, so they come from either map shape. A missing key
        // resets the field to -1.
        this.ZID =  getLong(m,"ZID", -1L);
        this.contactId = getLong(m,"CONTACT_ID", -1L);
        // A map holding CONTACT_AUTO_ID uses another key set: EMAIL_ID and TYPE instead of
        // CONTACT_EMAIL_ID and CONTACT_EMAIL_STATUS. This branch leaves contactZUID and
        // createdTime untouched, and the other branch leaves updatedTime and usageCount untouched.
        if(m.containsKey("CONTACT_AUTO_ID"))
        {
            this.emailId =  (String) m.get("EMAIL_ID");
            this.ZID =  getLong(m,"ZID", -1L);
            // An absent status key keeps the current status instead of resetting it, so
            // re-initializing does not turn a SECONDARY entry into PRIMARY.
            this.contactEmailStatus = getInteger(m,"TYPE", contactEmailStatus);
            this.updatedTime =  getLong(m,"UPDATED_TIME", -1l);
            this.usageCount = getInteger(m,"USAGE_COUNT", 0);
        }
        else
        {
            this.emailId =  (String) m.get("CONTACT_EMAIL_ID");
            this.contactZUID =  getLong(m,"CONTACT_ZUID", -1L);
            this.contactEmailStatus = getInteger(m,"CONTACT_EMAIL_STATUS", contactEmailStatus);
            this.createdTime =  getLong(m,"CREATED_TIME", -1L);
        }
        super.initialize(m);
    }
    
    @Override
    public void initialize(String str)
    {
        // A null or blank string leaves the object unchanged. Parts are read in the order toString
        // writes them: ZID, email, status, contact id, contact ZUID, created time.
        if ((str != null) && (str.trim().equals("")==false)) {
            String[] array = str.split("<cml>");
            // split drops trailing empty parts, so a string made only of separators gives no parts
            // at all.
            if(array.length == 0)return;
            final Map<String, Object> m = new HashMap<>();
            // Trailing parts may be missing. For example, "5<cml>a@b<cml>1" sets ZID 5, email a@b
            // and status 1, and leaves contact id, ZUID and created time at -1.
            if(array.length>0)m.put("ZID", getLong(array[0]));
            if(array.length>1)m.put("CONTACT_EMAIL_ID", array[1]);
            if(array.length>2)m.put("CONTACT_EMAIL_STATUS", getInteger(array[2]));
            if(array.length>3)m.put("CONTACT_ID", getLong(array[3]));
            if(array.length>4)m.put("CONTACT_ZUID", getLong(array[4]));
            if(array.length>5)m.put("CREATED_TIME", getLong(array[5]));
            // No CONTACT_AUTO_ID key is set here, so this always takes the CONTACT_EMAIL_ID
            // branch.
            initialize(m);
        }
    }
    
    @Override
    public Map<String, Object> getData()
    {
        // updatedTime and usageCount are not exported, so they are lost in a copy made through
        // getData or toString.
        Map<String, Object> m = new HashMap<>();
        m.put("ZID", ZID);
        m.put("CONTACT_ID", contactId);
        m.put("CONTACT_ZUID", contactZUID);
        m.put("CONTACT_EMAIL_ID", emailId);
        m.put("CONTACT_EMAIL_STATUS", contactEmailStatus);
        m.put("CREATED_TIME", createdTime);
        return m;
    }
    
    @Override
    public String toString() {
        // The field order must stay in step with the order initialize(String) reads.
        return concat("<cml>",ZID, emailId,contactEmailStatus,contactId,contactZUID,createdTime);
    }
    
    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
    
    /**
     * 
     * getEmailId returns the EmailId stored in the contact email id
     * 
     * @return the emailId
     */
    public String getEmailId() {
        return emailId;
    }
    

    /**
     * setCreatedTime sets the specify createdTime to the contact email
     * 
     * @param createdTime
     *            the createdTime to set
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * getCreatedTime returns the created time
     * 
     * @return the createdTime
     */
    public long getCreatedTime() {
        return createdTime;
    }
    
    /**
     * Sets contactId to the specified contact email.
     * 
     * @param contactId
     *         Unique value to identify a contact uniquely.
     */
    public void setContactId(long contactId) {
        this.contactId = contactId;
    }
    
    /**
     * Returns the unique value identified as contact id.
     * 
     * @return contact id
     */
    public long getContactId() {
        return contactId;
    }

    /**
     * Sets contactZUID to the specified contact email.
     *
     * @param contactZUID
     *         Unique value to identify a contact user id across service.
     */
    public void setContactZUID(long contactZUID) {
        this.contactZUID = contactZUID;
    }

    /**
     * Returns the unique value identified as contact zuid.
     *
     * @return contact zuid
     */
    public long getContactZUID() {
        return contactZUID;
    }
    
    
    /**
     * Sets status to the specified contact email.
     *
     * @param contactEmailStatus
     *         status of the contactEmailStatus
     */
    public void setStatus(int contactEmailStatus)
    {
    	this.contactEmailStatus = contactEmailStatus;
    }
    
    /**
     * Returns status of the contact email.
     *
     * @return contact's email status
     */
    public int getStatus()
    {
    	return contactEmailStatus;
    }

    /**
     * Sets ZID to the specified contact email.
     * 
     * @param ZID
     *         Unique value to identify a ZID uniquely.
     */
    public void setZID(long ZID) {
        this.ZID = ZID;
    }
    
    /**
     * Returns the unique value identified as ZID.
     * 
     * @return ZID
     */
    public long getZID() {
        return ZID;
    }

    
    public boolean isPrimary()
    {
        return (contactEmailStatus == PRIMARY);
    }
    
    public boolean isSecondary()
    {
        return (contactEmailStatus == SECONDARY);
    }
    
    /**
     * Returns true only for statuses 0 and 1; the IM statuses 2 to 9 return false.
     */
    public boolean isEmail()
    {
        return (isPrimary() || isSecondary());
    }
    
    public static boolean isEmail(int status) {
        return (status == PRIMARY || status == SECONDARY);
    }


}
