/*
 * Lightweight user record filled from a key/value map: initialize copies ids, role, status, names,
 * locale and user type into fields, and works out from the country whether the last name comes
 * first. The name getters that take a flag use that derived value to swap first and last name.
 * getPrimaryEmail fetches the email remotely once when none was supplied, and getUserType turns
 * the stored type string into a cached enum. getData builds a new map with the same keys plus a
 * computed FULL_NAME.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.UserType;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

@WireObject
public class UserLite extends VO {
	
	private static final Logger LOGGER = Logger.getLogger(UserLite.class.getName());
	@WireField(name = "ZUID", number = 1)
	private long zuid = -1;
	@WireField(name = "ZOID", number = 2)
	private long zoid = -1;
	@WireField(name = "ZAID", number = 3)
    private String zaid=null;
	@WireField(name = "USER_ROLE", number = 4)
	private int userRole = -1;
	@WireField(name = "USER_STATUS", number = 5)
	private int userStatus = 0;
	@WireField(name = "FIRST_NAME", number = 6, kind=FIELDKIND.LOG_PARTIAL)
    private String firstName=null;
	@WireField(name = "LAST_NAME", number = 7, kind=FIELDKIND.LOG_PARTIAL)
    private String lastName=null;
    @WireField(name = "PRIMARY_EMAIL", number = 8, kind=FIELDKIND.LOG_PARTIAL)
    private String primaryEmail = null;
    @WireField(name = "DISPLAY_NAME", number = 9, kind=FIELDKIND.LOG_PARTIAL)
    private String displayName=null;
    @WireField(name = "TIMEZONE", number = 10)
    private String timeZone=null;
    @WireField(name = "LANGUAGE", number = 11)
    private String language=null;
    @WireField(name = "PEMAILINITED", number = 12)
    private boolean pemailinited = false;
    @WireField(name = "IS_COUNTRY_USING_LAST_NAME_FIRST", number = 13)
    private boolean isCountryUsingLastNameFirst = false;

    @WireField(name = "COUNTRY", number = 14, kind=FIELDKIND.LOG_PARTIAL)
    private String country = null;
    @WireField(name = "USER_TYPE", number = 15)
    private String userType = null;



    /**
     * Cache for getUserType, filled on its first call; initialize does not clear it, so it keeps
     * the value resolved on that first call.
     */
    private UserType userTypeEnum =null;

    public UserLite() {
    	
    }
    
    public UserLite(Map<String, Object> data){
    	super(data);
    	initialize(data);
    }
    
	@Override
	public void initialize(Map<String, Object> data) {
		// Base fields are set before this class's own fields are read from the same map.
		super.initialize(data);
		this.zuid = getLong(data.get("ZUID"));
		this.zaid =  (String) data.get("ZAID");
		this.zoid = getLong(data.get("ZOID"));	
		this.userRole = getInteger(data.get("USER_ROLE"));
		this.userStatus = getInteger(data.get("USER_STATUS"));
		this.firstName =  (String) data.get("FIRST_NAME");
		this.lastName =  (String) data.get("LAST_NAME");
		this.primaryEmail= (String) data.get("PRIMARY_EMAIL");
		this.displayName =  (String) data.get("DISPLAY_NAME");
		this.timeZone =  (String) data.get("TIMEZONE");
		this.language =  (String) data.get("LANGUAGE");
		this.country =  (String) data.get("COUNTRY");
		// Must run after country is assigned, since it reads getCountry; getFirstName(true) and
		// getLastName(true) depend on this flag.
		this.isCountryUsingLastNameFirst = IAMAgentUserUtil.isCountryUsingLastNameFirst(this.getCountry());
		this.userType =  (String) data.get("USER_TYPE");
	}

    public long getZuid() {
        return zuid;
    }

    public String getFullName()
    {
    	// Ordering of first and last name is left to IAMAgentUserUtil, based on the country.
    	return IAMAgentUserUtil.getFullNameAsPerCountry(getFirstName(), 
    			getLastName(), 
    			getCountry());
    }    
    public String getFirstName(boolean isCountryBased)
    {
    	if(isCountryBased)
    	{
    		// With the flag set, first "A" and last "B" gives "B"; without it, "A".
    		return this.isCountryUsingLastNameFirst?this.lastName:this.firstName;
    	}
    	else
    	{
    		return getFirstName();
    	}
    }
    /**
     * <p>
     * return FirstName of user
     * </p>
     * @return String( FirstName )
     */

    public String getFirstName() {
        return firstName;
    }

    /**
     * <p>
     * Returns LastName of user
     * </p>
     * 
     * @return String (LastName)
     */
    public String getLastName() {
        return lastName;
    }

    public String getLastName(boolean isCountryBased)
    {
    	if(isCountryBased)
    	{
    		// Mirror of getFirstName(boolean): with the flag set, first "A" and last "B" gives "A"
    		// here.
    		return this.isCountryUsingLastNameFirst?this.firstName:this.lastName;
    	}
    	else
    	{
    		return getLastName();
    	}
    }
    /**
     * <p>
     * Returns primary email of user
     * </p>
     * 
     * @return String (Primary Email Id)
     */

    public String getPrimaryEmail() {
        // The remote lookup runs only while primaryEmail is null and pemailinited is false;
        // pemailinited is set after the attempt whether it found an email, got null or threw, so
        // it is not retried and later calls return null. setPrimaryEmail does not touch
        // pemailinited.
        if(primaryEmail == null && !pemailinited)
        {
            try {
                // Asks the IAM proxy's user API for the primary UserEmail of this zuid.
                UserEmail uEmail = IAMProxy._getIAMInstance().getUserAPI().getPrimaryEmail(this.zuid);
                if (uEmail != null) {
                    this.primaryEmail = uEmail.getEmailId();
                }
            } catch (IAMException ex) {
            	// The exception is logged at WARNING and not rethrown, so the caller simply gets
            	// null.
            	LOGGER.log(Level.WARNING,"@@@@USERLITE: exception while getting primary email : ",ex);
            }
            pemailinited = true;
            
        }
        return this.primaryEmail;
    }
    
    public boolean isUserUsingLastNameFirst()
    {
    	return this.isCountryUsingLastNameFirst;
    }    
    public String getDisplayName() {
        return displayName;
    }
    
    /**
     * This method is used to access the location details.
     * @return
     */
    
    public String getTimeZone() {
        return timeZone;
    }
    
    /**
     * To get user's preferred language(locale)
     * @return 
     */

    public String getLanguage() {
        return language;
    }
    /**
     * This method is used to access the location details.
     * @return
     */
    
    public String getCountry() {
        return country;
    }

    public long getZoid() {
        return this.zoid;
    }

    public void setZoid(long zoid) {
        this.zoid = zoid;
    }

    public String getZaid() {
	    return this.zaid;
    }

    public void setZaid(String zaid) {
	    this.zaid = zaid;
    }
    
    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int type) {
        userStatus = type;
    }

    public boolean isOrgUser() {
        // -1 is the field's default, so a user with no ZOID in the map counts as not in an
        // organisation.
        return zoid!=-1;
    }

    public boolean isOrgAdmin() {
        // Roles 1 and 2 both count as admin.
        return userRole == 1 || userRole == 2;
    }

    public boolean isActive() {
        // Only status 1 is active; status 2 is what isClosed checks.
        return userStatus == 1;
    }
    
    public boolean isClosed()
    {
        return userStatus == 2;
    }
    /**
     * <p>
     * Fetches the details of a user
     * </p>
     * 
     * Detail map will have following keys
     * 
     * <ul>
     * <li><b> ZUID </b>
     * <li><b> ZOID </b>
     * <li><b> ZAID </b>
     * <li><b> USER_ROLE </b>
     * <li><b> FIRST_NAME </b>
     * <li><b> LAST_NAME </b>
     * <li><b> FULL_NAME </b>
     * <li><b> DISPLAY_NAME </b>
     * <li><b> PRIMARY_EMAIL </b>
     * <li><b> USER_STATUS </b>
     * <li><b> TIMEZONE </b>
     * <li><b> LANGUAGE </b>
     * <li><b> COUNTRY </b>
     * <li><b> USER_TYPE </b>
     * </ul>
     * 
     * @return Map (Details of users)
     */
    @Override
    public Map<String, Object> getData() 
    {
        // Built from the fields, not from the map given to the constructor. PRIMARY_EMAIL takes
        // the field directly, so it stays null if getPrimaryEmail has not fetched it yet;
        // PEMAILINITED and the country flag are not included.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ZUID",zuid);
        map.put("ZAID",zaid);
        map.put("ZOID",zoid);
        map.put("USER_ROLE",userRole);
        map.put("USER_STATUS",userStatus);
        map.put("FIRST_NAME", firstName);
        map.put("LAST_NAME", lastName);
        map.put("FULL_NAME",getFullName());
        map.put("PRIMARY_EMAIL",primaryEmail);
        map.put("DISPLAY_NAME", displayName);
        map.put("TIMEZONE",timeZone);
        map.put("LANGUAGE",language);
        map.put("COUNTRY",country);
        map.put("USER_TYPE",userType);
        return map;
    }


	public void setFirstName(String firtname) 
	{			
		this.firstName = firtname;
	}
	/**
	 * update LastName of an user
	 * 
	 * @param lastname
	 */
	public void setLastName(String lastname) 
	{		
		this.lastName = lastname;
	}
	
	public void setPrimaryEmail(String email) {
	    this.primaryEmail=email;
	}

	public UserType getUserType() {
		
		// Resolved once: a null userType gives UserType.USER, any other string goes through
		// UserType.getUserType, and the result is kept in userTypeEnum.
		if(this.userTypeEnum==null) {
			if(this.userType==null) {
				this.userTypeEnum=AccountsConstants.UserType.USER;
			}
			else {
				this.userTypeEnum=AccountsConstants.UserType.getUserType(this.userType);
			}
		}
		return this.userTypeEnum;
	}
}
