package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> Represents an email address of a user together with its status details.
 *
 */

@WireObject
public class UserEmail extends VO {

    
    @WireField(name = "ZUID", number = 1)
    private long ZUID=-1;
    @WireField(name = "EMAIL_ID", number = 2, kind=FIELDKIND.LOG_PARTIAL)
    private String emailId=null;
    @WireField(name = "CREATED_TIME", number = 3)
    private long createdTime=-1;
    @WireField(name = "EMAIL_STATUS", number = 4)
    private int status=0;
    @WireField(name="IS_ZOHO_EMAIL",number=5)
    private boolean isZohoEmail=false;
    
    @WireField(name = "TYPE", number = 6)
    private int type = 0;
    
    @WireField(name = "MOBILE_LOGIN_STATUS", number = 7)
    private boolean isMobileLoginNameConfirmed=false;
    
    @WireField(name = "IS_GROUP_PRIMARY_EMAIL", number = 8)
    private boolean isGroupPrimaryEmail=false;
    
    @WireField(name = "EMAIL_IS_PRIMARY_IN_DB", number = 9)
    private boolean isPrimaryInDB=false;

    /**
     * Status codes held in the status field. Codes 1 to 4 encode a confirmed/primary pair: 1
     * confirmed primary, 2 confirmed secondary, 3 unconfirmed primary, 4 unconfirmed secondary.
     */
    public static final int ZOHO_ID = 0;
    public static final int CONFIRMED_PRIMARY = 1;
    public static final int CONFIRMED_SECONDARY = 2;
    public static final int UNCONFIRMED_PRIMARY = 3;
    public static final int UNCONFIRMED_SECONDARY = 4;
    public static final int SCREEN_NAME = 5;
    public static final int PHONE_NUMBER = 6;
    public static final int GROUP_EMAIL = 7;
    public static final int MAIL_ID = 8;
    public static final int MOBILE_NUMBER = 9;

    /**
     * <p>
     * Creates an empty object
     * </p>
     */
    public UserEmail() {

    }

    /**
     * Builds a data map and runs it through initialize, so fields are set the same way as from a
     * stored map. IS_ZOHO_EMAIL is put explicitly, so the status-0 fallback in getIsZohoEmail does
     * not apply here.
     */
    public UserEmail(String emailId,long ZUID, long createTime,int status) {
        Map<String, Object> data = new HashMap<String, Object>(4);

        data.put("EMAIL_ID", emailId);
        data.put("ZUID", ZUID);
        data.put("CREATED_TIME", createTime);
        data.put("EMAIL_STATUS", status);
        data.put("IS_ZOHO_EMAIL", false);
        initialize(data);
    }

    public UserEmail(Map<String, Object> data) {
        super(data);
        initialize(data);
    }

    @Override
    public void initialize(Map<String, Object> data) {

        this.emailId = (String) data.get("EMAIL_ID");
        this.ZUID = getLong(data.get("ZUID"));
        this.createdTime = getLong(data.get("CREATED_TIME"));
        this.status = getInteger(data.get("EMAIL_STATUS"));
        this.type = getIntValue(data.get("TYPE"));
        // Must run after status is assigned, because the fallback depends on it.
        this.isZohoEmail = getIsZohoEmail(data,this.status);
        this.isMobileLoginNameConfirmed = getBooleanValue(data, "MOBILE_LOGIN_STATUS", false);
        this.isPrimaryInDB = getBooleanValue(data, "EMAIL_IS_PRIMARY_IN_DB", false);
        super.initialize(data);
    }

    
    /**
     * When the map has IS_ZOHO_EMAIL, the current field value is the default. Without that key,
     * only status 0 (ZOHO_ID) counts as a Zoho email. For example, {EMAIL_STATUS=0} gives true and
     * {EMAIL_STATUS=2} gives false.
     */
    private boolean getIsZohoEmail(Map<String, Object> data ,int status) {

        if (data.containsKey("IS_ZOHO_EMAIL") == true) {
            return getBooleanValue(data, "IS_ZOHO_EMAIL", this.isZohoEmail());
        }
        else {
            if(status == ZOHO_ID) {
                return true;
            }
            return false;
        }
    }
    
    /**
     * <p>
     * returns Email Address of the user
     * </p>
     * 
     * @return String (Email Id)
     */
    public String getEmailId() {
        return emailId;
    }
    /**
     * <p>
     * Update the email address of the user
     * </p>
     * 
     * @param emailId
     */
    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    
    /**
     * <p>
     * returns the created time of EmailObject
     * </p>
     * 
     * @return long
     */
    public long getCreatedTime() {
        return createdTime;
    }
    /**
     * <p>
     * Updates the created time of EmailObject
     * </p>
     * 
     * @param createdTime
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * <p>
     * returns email confirmation status
     * </p>
     * 
     * @return int
     */
    public int getStatus() 
    {
       return status;
    }

    /**
     * <p>
     * updates email confirmation status
     * </p> 
     */
    public void setConfirmed(int status) 
    {
	    this.status = status;
    }

    /**
     * <p>
     * returns owner of EmailObject
     * </p>
     * 
     * @return long
     */
    public long getZUID() {
        return ZUID;
    }
   
    /**
     * This method is used to check whether it is loginName or not
     * @return
     */
   public boolean isLoginName()
    {
    	return this.status == ZOHO_ID;
    }
    
    /**
     * This method is used to check whether it is Primary or not
     * @return boolean
     */
    public boolean isPrimary()
    {
    	// Group emails (status 7) count as primary even though they are outside the 1 to 4 range.
    	return this.status == CONFIRMED_PRIMARY || this.status == UNCONFIRMED_PRIMARY || isGroupEmail();
    }
    /**
     * This method is used to check whether the email is confirmed
     * @return boolean
     */
    public boolean isConfirmed()
    {
    	// A Zoho email counts as confirmed whatever its status code is.
    	return this.status == CONFIRMED_PRIMARY || this.status == CONFIRMED_SECONDARY || this.isZohoEmail();
    }
    /**
     * <p>
     * Update confirm status
     * </p>
     * 
     * @param value
     */
    public void setConfirmed(boolean value)
    {
	    // true moves 3 to 1 and 4 to 2, and leaves every other code as it is. false turns 1 into 3
	    // and any other code into 4. For example, 2 becomes 4, but so do 0 and 7.
	    if(value)
	    {
	    	if(this.status == UNCONFIRMED_PRIMARY)
	    	{
	    		this.status = CONFIRMED_PRIMARY;
	    	}
	    	else if(this.status == UNCONFIRMED_SECONDARY)
	    	{
	    		this.status = CONFIRMED_SECONDARY;
	    	}
	    }
	    else
	    {
	    	this.status = status == CONFIRMED_PRIMARY?UNCONFIRMED_PRIMARY:UNCONFIRMED_SECONDARY;
	    }
    }
    /**
     * <p>
     * Updates Whether primary or not
     * </p>
     * 
     * @param value
     */
    
    public void setPrimary(boolean value)
    {
	    // true moves 2 to 1 and 4 to 3. false turns 1 into 2 and any other code into 4, so 3
	    // becomes 4.
	    if(value)
	    {
	    	if(this.status == CONFIRMED_SECONDARY)
	    	{
	    		this.status = CONFIRMED_PRIMARY;
	    	}
	    	else if(this.status == UNCONFIRMED_SECONDARY)
	    	{
	    		this.status = UNCONFIRMED_PRIMARY;
	    	}
	    }
	    else
	    {
	    	this.status = status == CONFIRMED_PRIMARY?CONFIRMED_SECONDARY:UNCONFIRMED_SECONDARY;
	    }
    }
    
    /**
     * <p>
     * Compute Status
     * </p>
     * @param isConfirmed
     * @param isPrimary
     * @return int
     */
    
    public static int computeStatus(boolean isConfirmed , boolean isPrimary)
    {
    	// The four branches cover every input, so -1 is never returned. computeStatus(false, true)
    	// gives 3.
    	int status=-1;
    	if(isConfirmed && isPrimary)
    	{
    		status=CONFIRMED_PRIMARY;
    	}
        if(isConfirmed && !isPrimary)
        {
            status=CONFIRMED_SECONDARY;
        }
        if(!isConfirmed && isPrimary)
        {
            status=UNCONFIRMED_PRIMARY;
        }
        if(!isConfirmed && !isPrimary)
        {
            status=UNCONFIRMED_SECONDARY;
        }
        return status;
    }
    
    
    /**
     * <p>
     * Check for Group Email
     * </p>
     * @return boolean
     */
    public boolean isGroupEmail()
    {
    	return this.status == GROUP_EMAIL?true:false;
    }
    /**
     * <p>
     * Check for Email Id
     * </p>
     * @return boolean
     */
    public boolean isEmailId()
    {
	    // Only codes 1 to 4 count here; 0 (ZOHO_ID) and 7 (GROUP_EMAIL) do not.
	    return this.status == CONFIRMED_PRIMARY || this.status == CONFIRMED_SECONDARY || this.status == UNCONFIRMED_PRIMARY || this.status == UNCONFIRMED_SECONDARY;
    }
    /**
     * Method to check the email is zoho email
     * <p>
     * Check for ZOHO Email
     * </p>
     * @return boolean
     */    
    public boolean isZohoEmail()
    {
    	return isZohoEmail;
    }
    public void setZohoEmail(boolean isZohoEmail){
    	this.isZohoEmail = isZohoEmail;
    }
    /**
     * <p>
     * Check phone number
     * </p>
     * @return boolean
     */
    public boolean isPhoneNumber()
    {
    	return this.status == PHONE_NUMBER?true:false;
    }
    /**
     * <p>
     * Check screen name
     * </p>
     * @return boolean
     */
    public boolean isScreenName()
    {
	    return this.status == SCREEN_NAME?true:false;
    }
    
    public boolean isMobileLoginNameConfirmed() {
        return this.isMobileLoginNameConfirmed;
    }

    /**
     * This only ever sets the flag; no method clears it.
     */
    public void setMobileLoginNameConfirmed() {
        this.isMobileLoginNameConfirmed = true;
    }

    public int getType() {
        return type;
   }
    public boolean isEmailMarkedPrimaryInDB() {
        return isPrimaryInDB;
    }
    /**
     * Does nothing unless the status is GROUP_EMAIL.
     */
    public void setAsGroupPrimaryEmail() {
        if(this.getStatus()==UserEmail.GROUP_EMAIL) {
            this.isGroupPrimaryEmail=true;
        }
    }
    /**
     * False for anything that is not a group email. Otherwise true when either the in-memory flag
     * or EMAIL_IS_PRIMARY_IN_DB is set.
     */
    public boolean isGroupPrmiaryEmail() {
        if(this.getStatus()==UserEmail.GROUP_EMAIL) {
            return this.isGroupPrimaryEmail || this.isEmailMarkedPrimaryInDB();
        }else {
            return false;
        }
    }
    /**
     * This method is used to check if the email belongs to the configured system user domain.
     * @return
     */
    public boolean isSystemUserEmail() {
        // The configuration is read on every call.
        String systemUserDomain = AccountsConfiguration.getConfigurationValue("systemuser.domain.pattern");
        String email = this.getEmailId();
        
        if(IAMUtil.isValid(systemUserDomain) && IAMUtil.isValid(email)) {
            String emailDomain = email.toLowerCase().endsWith("@"+systemUserDomain.toLowerCase())?systemUserDomain:null;
        return IAMUtil.isValid(emailDomain);
    }
        return false;
    }
}
