package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants.AccountType;
import com.zoho.accounts.AccountsConstants.UserRestrictStatus;
import com.zoho.accounts.AccountsConstants.UserType;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides User VO Zuid and Zoid should not be set directly (without
 * setZUID and setZOID)
 *
 * **/
@WireObject
public class User extends VO {

	private static final Logger LOGGER = Logger.getLogger(User.class.getName());

	/**
	 * The long ZOID and ZUID are not wire fields. Only their string forms are sent, so both forms
	 * must be kept equal through initialize, setZOID and setZUID.
	 */
	private long ZOID = -1L;
	@WireField(name = "PARENT_ZAID", number = 1)
	private String parentZaid = null;
	private long ZUID = -1L;
	@WireField(name = "ZUID", number = 2)
	private String zuidStr = null;
	@WireField(name = "ZOID", number = 3)
	private String zoidStr = null;
	@WireField(name = "ZAID", number = 4)
	private String zaid = null;
	@WireField(name = "FIRST_NAME", number = 5, kind = FIELDKIND.LOG_PARTIAL)
	private String firstName = null;
	@WireField(name = "LAST_NAME", number = 6, kind = FIELDKIND.LOG_PARTIAL)
	private String lastName = null;
	@WireField(name = "FULL_NAME", number = 7, kind = FIELDKIND.LOG_PARTIAL)
	private String fullName = null;
	@WireField(name = "DISPLAY_NAME", number = 8, kind = FIELDKIND.LOG_PARTIAL)
	private String displayName = null;

	@WireField(name = "USER_STATUS", number = 9)
	private int userStatus = -1;
	@WireField(name = "USER_REAL_STATUS", number = 10)
	private int userRealStatus = -1;
	@WireField(name = "USER_ROLE", number = 11)
	private int userRole = -1;
	@WireField(name = "GENDER", number = 12)
	private int gender = -1;
	@WireField(name = "COUNTRY", number = 13, kind = FIELDKIND.LOG_PARTIAL)
	private String country = null;
	@WireField(name = "LANGUAGE", number = 14)
	private String language = null;
	@WireField(name = "LANGUAGE_VARIANT", number = 15)
	private String languageVariant = null;
	@WireField(name = "TIMEZONE", number = 16)
	private String timezone = null;
	@WireField(name = "SKYPE_ID", number = 17)
	private String skypeId;
	@WireField(name = "MOBILE", number = 18, kind = FIELDKIND.LOG_PARTIAL)
	private String mobile = null;
	@WireField(name = "REFERRER", number = 19)
	private String referer = null;
	@WireField(name = "REGISTERED_TIME", number = 20)
	private long registeredTime = -1L;
	@WireField(name = "LAST_MODIFIED_TIME", number = 21)
	private long lastModifiedTime = -1L;
	@WireField(name = "ADDRESS", number = 22, kind = FIELDKIND.LOG_PARTIAL)
	private Address address = null;
	@WireField(name = "DEPARTMENT_GROUP", number = 23)
	private Group departmentGroup = null;
	@WireField(name = "DESIGNATION_NAME", number = 24)
	private String designationName = null;
	@WireField(name = "WORK_ADDRESS", number = 25)
	private Address workAddress = null;
	@WireField(name = "a_me", number = 26)
	private String aboutMe = null;
	@WireField(name = "PROPERTIES", number = 27)
	private Properties properties = null;
	@WireField(name = "IP_ADDRESS", number = 28, kind = FIELDKIND.LOG_PARTIAL)
	private String ipAddress = null;
	@WireField(name = "EMAILS", number = 29)
	private List<UserEmail> emails = null;
	@WireField(name = "PHONES", number = 30)
	private List<UserPhone> phones = null;
	@WireField(name = "ORIGIN_ACCOUNT_INFO", number = 31)
	private UserMultiDCInfo originAccountInfo = null;
	@WireField(name = "CLONED_ACCOUNTS_INFO", number = 32)
	private List<UserMultiDCInfo> clonedAccountsInfo = null;
	@WireField(name = "IDP", number = 33)
	private int IDP = 0;
	@WireField(name = "CAPTCHA_ENTERED_STATUS", number = 34)
	private boolean isCaptchEntered = false;
	/**
	 * Each *_LOADED flag records that the matching lazy getter has already tried its fetch. Once
	 * it is set, the getter returns the field as it is, even when that is null.
	 */
	@WireField(name = "IS_CAPTCH_ENTERED_STATUS_LOADED", number = 35)
	private boolean isCaptchEnteredStatusLoaded = false;
	@WireField(name = "IS_USER_PROPERTIES_LOADED", number = 36)
	private boolean isUserPropertiesLoaded = false;
	@WireField(name = "IS_ADDRESS_LOADED", number = 37)
	private boolean isAddressLoaded = false;
	@WireField(name = "IS_DEPARTMENT_GROUP_LOADED", number = 38)
	private boolean isDepartmentGroupLoaded = false;
	@WireField(name = "IS_DESIGNATION_NAME_LOADED", number = 39)
	private boolean isDesignationNameLoaded = false;
	@WireField(name = "IS_WORK_ADDRESS_LOADED", number = 40)
	private boolean isWorkAddressLoaded = false;
	@WireField(name = "IS_MULTI_DCINFO_LOADED", number = 41)
	private boolean isMultiDCInfoLoaded = false;
	
	@WireField(name = "USER_PREFERENCE", number = 42)
	private UserPreference userPreference = null;
	@WireField(name = "IS_PREFERENCE_INITIATED", number = 43)
	private boolean isPreferenceInitiated = false;
    
    @WireField(name = "ACCOUNT_TYPE", number = 44)
    private String accountType = null;

	public static final String IP_ADDRESS = "IP_ADDRESS";

	public static final String CONTACT_NAME = "name";
	public static final String COMPANY_NAME = "company";
	public static final String PHONE_NUMBER = "phone";
	public static final String SKILLS = "skills";
	
	@WireField(name = "DATE_OF_BIRTH", number = 45, kind = FIELDKIND.LOG_PARTIAL)
	private long dateOfBirth = -1L;
	@WireField(name = "DOJ", number = 46)
	private long dateOfJoining = -1L;
	@WireField(name = "EXPIRY_TIME", number = 47)
	private long expiryTime = -1L;
	@WireField(name = "EXP_TM_LOD", number = 48)
	private boolean isExpiryTimeLoaded = false;
	
	@WireField(name = "CUSTOM_FIELDS", number = 49)
	private VOMap<CustomField> customFields = null;
	@WireField(name = "IS_CUSTOM_FIELDS_INITIALIZED", number = 50)
	private boolean isCustomFieldsInitialized = false;

	@WireField(name = "USER_INFO", number = 51)
	private UserInfo userInfo =null;
	
	@WireField(name = "MULTIDC_ORIGIN_DC", number = 52)
	private String originDC = null;
	@WireField(name = "IS_CLONED_USER", number = 53)
	private boolean isClonedUser = false;
	@WireField(name = "IS_MULTI_DC_ORIGIN_USER", number = 54)
	private boolean isMultiDCOriginUser = false;
	@WireField(name = "AUTO_CLONE_CREATION_ENABLED", number = 55)
	private boolean isAutoCloneCreationEnabled = false;
	
	@WireField(name = "IS_USER_INFO_INITED", number = 56)
	private boolean isUserInfoInited = false;
	
	@WireField(name = "ISVERIFIED_MOBILE_LOADED", number = 57)
	private boolean isverifiedMobileLoaded = false;
	
	@WireField(name = "HAS_MOBILE", number = 58)
	private boolean hasMobile = false;
	
	@WireField(name = "IS_ABOUT_ME_LOADED", number = 59)
	private boolean isAboutMeLoaded = false;
	
	@WireField(name = "USER_TYPE", number = 60)
	private String userType = null;
	@WireField(name = "USER_TYPE_ENUM", number = 61)
	private UserType userTypeEnum = null;
	
	@WireField(name = "IS_COUNTRY_USING_LAST_NAME_FIRST", number = 62)
	private boolean isCountryUsingLastNameFirst =false;
	
	/**
	 * Not a wire field. Null means not yet fetched by getRestrictStatus.
	 */
	private Integer restrictedStatus = null;

	@WireField(name = "TENANT", number = 63)
	private String tenant = null;
	
	@WireField(name = "RESERVED_APPS", number = 64)
	private BitSet reservedAppsReservedState = null;
	
	@WireField(name = "LOCALE_INFO", number = 65)
	private String localeInfo = null;
	/**
	 * Built only in initialize from ALLOWED_APP_LABELS. ticketScopes is derived from it lazily.
	 */
	private List<TicketScope.LabelKey> allowedAppLabels = null;

	private List<TicketScope> ticketScopes = null;
	
	/**
	 * Starts as "" rather than null, because getEmailIds treats an empty text as not yet built.
	 */
	@WireField(name = "EMAILIDS", number = 66, kind = FIELDKIND.LOG_PARTIAL)
	private String emailids = "";
	
	@WireField(name = "ALLOWED_APP_LABELS", number = 67)
	private String allowedAppLabelsString = null;
	/**
	 * Status codes. No constant uses 12.
	 */
	public static final int INACTIVE = 0;
	public static final int ACTIVE = 1;
	public static final int CLOSED = 2;
	public static final int GROUP = 3;
	public static final int GROUP_CLOSED = 4;
    public static final int SPAM = 5;
	public static final int IMPORTED_ACTIVE = 6;
	public static final int IMPORTED_INACTIVE = 7;
	public static final int EXPIRED = 8;
	public static final int DCMIGRATED = 9;
	public static final int TEMP = 10;
	public static final int UNAPPROVED = 11;
	public static final int COMPROMISED = 13;


    public enum Gender {
        
        FEMALE(0,"F"), MALE(1,"M"), NO_PREFERENCE(2,"N"), NON_BINARY(3,"O");
        
        private int code = -1;
        private String label = null;
        
        private Gender(int code, String label){
            this.code = code;
            this.label = label;
        } 

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }
        
        /**
         * Never returns null. -1 or any unknown code gives NO_PREFERENCE.
         */
        public static Gender getGender(int code){
            if(code != -1){
                for (Gender gender : Gender.values()) {
                    if(code == gender.getCode()){
                        return gender;
                    }
                }
            }
            return Gender.NO_PREFERENCE;
        }
        
        /**
         * The label match ignores case, so "m" gives MALE. Null or an unknown label gives
         * NO_PREFERENCE.
         */
        public static Gender getGender(String label){
            if(label != null){
                for(Gender gender : Gender.values()){
                    if(label.equalsIgnoreCase(gender.getLabel())){
                        return gender;
                    }
                }
            }
            return Gender.NO_PREFERENCE;
        }

    }


    public static final int NONE = 0;
	public static final int ORG_ADMIN = 1;
	public static final int ORG_CONTACT_PERSON = 2;
	/**
	 * SUPER_ADMIN has the same value as ORG_CONTACT_PERSON, so a role of 2 satisfies both
	 * isOrgAdmin and isOrgSuperAdmin.
	 */
	public static final int SUPER_ADMIN = 2;

	/**
	 * Integer forms of the Gender codes. NOT_SELECTED matches Gender.NO_PREFERENCE.
	 */
	public static final int FEMALE = 0;
	public static final int MALE = 1;
    public static final int NOT_SELECTED=2;
    public static final int NON_BINARY = 3;

	public User() {
	}

	/**
	 * Constructor which uses simple POJO properties to initialize the User
	 * object.
	 * 
	 * @param ZUID
	 *            -The ZUID of the user
	 * @param ZOID
	 *            -The ZOID of the Org in which a user belongs to
	 * @param fullName
	 *            -The full name of the user
	 * @param displayName
	 *            -The display name of the user
	 * @param country
	 *            -The country in which he is residing
	 * @param language
	 *            -The language he uses in web-application
	 * @param timezone
	 *            -The timezone in which he is operating
	 * @param password -The password of his account
	 * @param salt -The salt string
	 * @param ipAddress -The ipAddress in user signed-up
	 * @param referer -The referer from which user has come to the signup page
	 */
	public User(long ZUID, long ZOID, String fullName, String displayName, String country, String language,
			String timezone, String password, String salt, String ipAddress, String referer) {
		// Replaces the inherited map and goes through initialize, so the fields are parsed as they
		// are from the map constructor. Country, language, timezone and the full name, which
		// initialize does not read from these keys, are set from the arguments.
		data = new HashMap<String, Object>();
		data.put("ZUID", ZUID);
		data.put("ZOID", ZOID);
		data.put("DISPLAY_NAME", displayName);
		data.put("COUNTRY", country);
		data.put("LANGUAGE", language);
		data.put("TIMEZONE", timezone);
		data.put("PASSWORD", password);
		data.put("SALT", salt);
		data.put("IP_ADDRESS", ipAddress);
		data.put("REFERRER", referer);
		this.country = country;
		this.language = language;
		this.timezone = timezone;
		initialize(data);
		this.fullName = fullName;
	}

	/**
	 * Creates the user from a map of its fields.
	 * 
	 * @param data -The field values of the user
	 */
	public User(Map<String, Object> data) {
		super(data);

		initialize(data);
	}

	/**
	 * Overriding initialize method to initialize the instance fields from the Map
	 * instance with User information
	 * 
	 * @param data -A Map instance containing User information of fields
	 */
	@Override
	public void initialize(Map<String, Object> data) {

		if (data.isEmpty()) {
			return;
		}
		// The caller's map is changed here: ALLOWED_IPS is overwritten with an empty string before
		// the superclass reads the map.
		data.put("ALLOWED_IPS", "");
		super.initialize(data);
		// String.valueOf on a missing key yields the four-letter text "null", not a null
		// reference, so getZuid and getZoid can return "null" for a map without ZUID or ZOID.
		zuidStr = String.valueOf(data.get("ZUID"));
		zoidStr = String.valueOf(data.get("ZOID"));
		this.ZUID = getLong(data.get("ZUID"));
		this.ZOID = getLong(data.get("ZOID"));
		// Unlike ZAID, a missing PARENT_ZAID keeps the current value when the object is
		// initialized again.
		this.parentZaid = data.get("PARENT_ZAID") == null ? this.parentZaid : (String) data.get("PARENT_ZAID");
		this.zaid = (String) data.get("ZAID");
		this.firstName = (String) data.get("FIRST_NAME");
		this.lastName = (String) data.get("LAST_NAME");
		// An empty a_me value still counts as loaded, so getAboutMe returns null without fetching.
		this.aboutMe = IAMUtil.isValid(data.get("a_me")) ? (String) data.get("a_me") : null;
		this.isAboutMeLoaded = data.containsKey("a_me");
		this.userStatus = getInteger(data.get("USER_STATUS"));
		this.userRole = getInteger(data.get("USER_ROLE"));
		this.displayName = (String) data.get("DISPLAY_NAME");
		this.gender = getInteger(data.get("GENDER"));
		this.IDP = getInteger(data, "IDP", 0);
		// Country, language, timezone and variant are set in this method only from LOCALE_INFO.
		// Without that key they keep their current values.
		updateLocaleInfo((String)data.get("LOCALE_INFO"));
		this.skypeId = (String) data.get("SKYPE_ID");
		this.mobile = (String) data.get("MOBILE");
		this.referer = (String) data.get("REFERRER");
		this.ipAddress = (String) data.get("IP_ADDRESS");
		this.registeredTime = getLong(data.get("REGISTERED_TIME"));
		// ADDRESS is always wrapped, even when missing, so address is never null after initialize.
		// workAddress stays null when its key is absent.
		this.address = new Address((String) data.get("ADDRESS"));
		this.workAddress = data.get("WORK_ADDRESS") != null ? new Address((String) data.get("WORK_ADDRESS")) : null;
		// Emails are read from the class-name key first and from EMAILS only when that is absent.
		// Phones are read the same way.
		this.emails = (List<UserEmail>) data.get("com.adventnet.iam.UserEmail");
		this.emails = this.emails == null ? (List<UserEmail>) data.get("EMAILS") : this.emails;
		if (IAMUtil.isValidCollection(emails)) {
			// Only for group statuses, the first email flagged primary in the database becomes the
			// group primary. getPrimaryEmail checks this flag before the ordinary primary flag.
			if ((this.userStatus == GROUP) || (this.userStatus == GROUP_CLOSED)) {
				for (Iterator iterator = emails.iterator(); iterator.hasNext();) {
					UserEmail userEmail = (UserEmail) iterator.next();
					if (userEmail.isEmailMarkedPrimaryInDB()) {
						userEmail.setAsGroupPrimaryEmail();
						break;
					}
				}
			}
		}

		this.phones = (List<UserPhone>) data.get("com.adventnet.iam.UserPhone");
		this.phones = this.phones == null ? (List<UserPhone>) data.get("PHONES") : this.phones;
		this.properties = convertToProperties((String) data.get("PROPERTIES"));
		this.lastModifiedTime = this.getLong(data, "LAST_MODIFIED_TIME", this.lastModifiedTime);
		this.isCaptchEntered = this.getBooleanValue(data, "CAPTCHA_ENTERED_STATUS", false);
		this.userRealStatus = this.getInteger(data, "USER_REAL_STATUS", this.userRealStatus);

		this.dateOfBirth = this.getLong(data, "DATE_OF_BIRTH", this.dateOfBirth);
		this.dateOfJoining = this.getLong(data, "DOJ", this.dateOfJoining);
		this.expiryTime = this.getLong(data, "EXPIRY_TIME", -1L);
		this.isExpiryTimeLoaded = this.getBooleanValue(data, "EXP_TM_LOD", false);
		this.isClonedUser = this.getBooleanValue(data, "IS_CLONED_USER", false);
		this.originDC = (String) data.get("MULTIDC_ORIGIN_DC");
		// A valid origin DC is upper-cased, so "us" is stored as "US".
		this.originDC = IAMUtil.isValid(this.originDC) ? this.originDC.toUpperCase() : this.originDC;
		this.isMultiDCOriginUser = this.getBooleanValue(data, "IS_MULTI_DC_ORIGIN_USER", false);
		this.isAutoCloneCreationEnabled = this.getBooleanValue(data, "AUTO_CLONE_CREATION_ENABLED", false);
		this.userType = (String) data.get("USER_TYPE");
		// Must run after updateLocaleInfo, which sets the country. It is computed only here, so a
		// later setCountry does not change the name order used by the getters.
		this.isCountryUsingLastNameFirst = IAMAgentUserUtil.isCountryUsingLastNameFirst(getCountry());
		this.tenant = (String)data.get("TENANT");
		// Decoded only when the key is present. Otherwise the bit set keeps its current value, and
		// isUserReservedIn answers false while it is null.
		if(data.containsKey("RESERVED_APPS")) {
			String reservedAppsEncoded = (String) data.get("RESERVED_APPS");
			this.reservedAppsReservedState = AccountsUtil.toBitSet(reservedAppsEncoded);
        }
        // The label text is comma separated and each key is trimmed. Keys that LabelKey.parse
        // rejects are dropped. An empty text leaves allowedAppLabels unset.
        if(data.containsKey("ALLOWED_APP_LABELS")) {
        	this.allowedAppLabelsString = (String)data.get("ALLOWED_APP_LABELS");
			if (IAMUtil.isValid(this.allowedAppLabelsString)) {
				allowedAppLabels = new ArrayList<TicketScope.LabelKey>();
				for (String rawKey : this.allowedAppLabelsString.split(",")) {
					TicketScope.LabelKey labelKey = TicketScope.LabelKey.parse(rawKey.trim());
					if (labelKey != null) {
						allowedAppLabels.add(labelKey);
					}
				}
			}

		}
	}

	/**
	 * Returns -1 for null or "". Any other non-numeric text throws NumberFormatException. "42"
	 * gives 42.
	 */
	public long getLong(String lg) {
		return (lg != null && !lg.equals("")) ? Long.parseLong(lg) : -1L;
	}

	/**
	 * Returns the full name of the user
	 * 
	 * @return full name of the user
	 */
	public String getFullName() {
		// Computed on first use and cached, so later changes to the name or country do not refresh
		// it. An empty first name here takes the email fallback from getFirstName.
		if (this.fullName == null) {
			this.fullName = IAMAgentUserUtil.getFullNameAsPerCountry(this.getFirstName(), this.getLastName(), this.getCountry());
		}
		return this.fullName;
	}

	/**
	 * Returns the First name of the user
	 * 
	 * @return First name of the user
	 */
	public String getFirstName() {
		return getCommonFirstName(this.firstName);
	}

        /**
        * Returns the First name of the user based on the cultural norms
        * 
        * @return First name of the user
        */
        public String getFirstName(boolean isCountryBased) {
            // When the country puts the last name first, the fields swap roles: firstName "A" and
            // lastName "B" give "B" here and "A" from getLastName(true).
            if(isCountryBased) {
                return getCommonFirstName(isCountryUsingLastNameFirst ? lastName : firstName);
            }
            else {
               return getCommonFirstName(firstName);
            }
    	}
        
        // Falls back to the local part of an email address when no name is set
        private String getCommonFirstName(String name) {
        	// A blank name falls back to an email's local part, skipping entries of type 6 or 9.
        	// The primary entry wins; otherwise the last eligible entry is used. An id "x@y" gives
        	// "x". With no eligible entry the result is "", but with a null email list the blank
        	// name is returned unchanged.
        	if((name == null || name.trim().equals("")) && emails != null) {
			String tempEmail = null;
				for(UserEmail ue:emails){
					if((ue.getType() == 6) || ue.getType() == 9){
						continue;
					}
					tempEmail = ue.getEmailId();
					if(ue.isPrimary()){
						break;
					}
				}
				if(tempEmail != null)
					return tempEmail.indexOf('@') != -1 ? tempEmail.substring(0, tempEmail.indexOf('@')) : tempEmail;
				return "";
			}
		return name;
        }
        /**
	 * Returns the last name of the user
	 * 
	 * @return last name of the user
	 */
	public String getLastName() {
		return lastName;
	}
        
        public String getLastName(boolean isCountryBased) {
            if(isCountryBased) {
            	return isCountryUsingLastNameFirst ? firstName : lastName;
           }
           else {
               return this.getLastName();
           }
	}

	/**
	 * Sets the first name of the user
	 * 
	 * @param firstName -The first name
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * Sets the last name of the user
	 * 
	 * @param lastName -The last name
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Returns the display name of the user, or the full name if none is set
	 * 
	 * @return display name of the user
	 */
	public String getDisplayName() {
		if (this.displayName == null || this.displayName.trim().equals("")) {
			return getFullName();
		} else {
			return this.displayName;
		}
	}

	/**
	 * Returns if the user has a display name set or not
	 * 
	 * @return true if there is a display name or else false
	 */
	public boolean hasDisplayName() {
		// Any non-null value counts, including a blank one that getDisplayName would replace with
		// the full name.
		if (this.displayName == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Sets the display name of the user
	 * 
	 * @param displayName the display name to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Returns the skype id of the user
	 * 
	 * @return skype id of the user
	 */
	public String getSkypeId() {
		return skypeId;
	}

	/**
	 * Sets the skype id of the user
	 * 
	 * @param skypeId the skype id to set
	 */
	public void setSkypeId(String skypeId) {
		this.skypeId = skypeId;
	}

	/**
	 * Returns the gender of the user
	 * 
	 * @return gender of the user
	 */
	public int getGender() {
		return this.gender;
	}

        /**
	 * @see IAMAgentUserUtil#isCountryUsingLastNameFirst(java.lang.String) 
	 * 
	 * @return true if the last name is conventionally expected to be entered first
	 */
	public boolean isUserUsingLastNameFirst() {
		return isCountryUsingLastNameFirst;
	}
        
	/**
	 * Sets the gender of the user
	 * 
	 * @param gender the gender to set
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Returns the country of the user
	 * 
	 * @return country of the user
	 */
	public String getCountry() {
		return this.country;
	}

	/**
	 * Sets the country of the user
	 * 
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Returns the ip address from which the user has signed up.
	 * 
	 * @return ipaddress from which the user has signed up
	 */
	public String getRegistrationIpAddress() {
		return ipAddress;
	}

	/**
	 * Returns the language of the user.
	 * 
	 * @return language of the user
	 */
	public String getLanguage() {
		return this.language;
	}

	/**
	 * Returns the language of the user followed by user language variant if set.
	 * 
	 * @return language with its variant
	 */
	public String getLanguageWithVariant() {
		// A null language gives text starting with "null". "en" with the variant "GB" gives
		// "en_GB".
		return this.language + (IAMUtil.isValid(this.getLanguageVariant()) ? ("_" + this.getLanguageVariant()) : "");
	}

	/**
	 * Returns the locale of the user, English if no language is set.
	 * 
	 * @return locale of the user
	 */
	public Locale getUserLocale() {
		// Falls back to English when no language is set.
		if(IAMUtil.isValid(this.getLanguage())) {
			return IAMUtil.isValid(this.getLanguageVariant()) ? new Locale(this.getLanguage(), this.getLanguageVariant()) : new Locale(this.getLanguage());
		}
		return new Locale("en");
	}

	/**
	 * Returns the language variant of the user if set.
	 * 
	 * @return language variant of the user
	 */
	public String getLanguageVariant() {
		return this.languageVariant;
	}

	/**
	 * Sets the Language of the user.
	 * 
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Returns the timezone of the user.
	 * 
	 * @return timezone of the user
	 */
	public String getTimezone() {
		return this.timezone;
	}

	/**
	 * Sets the timezone of the user.
	 * 
	 * @param timezone the timezone to set
	 */
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	/**
	 * Returns the timestamp of when this user was registered
	 * 
	 * @return registration timestamp
	 */
	public long getRegisteredTime() {
		// an unset registration time is reported as 1
		if (registeredTime == -1L) {
			return 1L;
		}
		return this.registeredTime;
	}

	/**
	 * Sets the registration timestamp for a user
	 * 
	 * @param registeredTime the registration time to set
	 */
	public void setRegisteredTime(long registeredTime) {
		this.registeredTime = registeredTime;
	}

	/**
	 * Returns the referer of the user, from which the user has filled his signup
	 * from
	 * 
	 * @return referer address of the user signup
	 */
	public String getReferer() {
		return referer;
	}

	/**
	 * The password given at signup, if the data carries one.
	 */
	public String getPassword() {
		return getProperty("PASSWORD");
	}

	/**
	 * Sets the referer from which the user has filled his signup from
	 * 
	 * @param referer the referer to set
	 */
	public void setReferer(String referer) {
		this.referer = referer;
	}

	/**
	 * Returns the postal address for a user
	 * 
	 * @return user's address
	 */
	public Address getAddress() {
		// Fetches only when the source map had no ADDRESS value. A failed or empty fetch still
		// marks the address as loaded, leaving the Address built in initialize in place.
		if (!(data.get("ADDRESS") != null) && !(isAddressLoaded)) { //No-i18n
		try {
				Address addr = IAMProxy._getIAMInstance().getUserAPI().getUserAddress(getZUID());
				if (addr != null) {
					this.address = addr;
                }
            }
            catch (IAMException e) {
                LOGGER.log(Level.SEVERE,"@@@@USERLAZYLOADING: Excpetion @User Address Lazy Loading : ",e); //No-i18n
            }
            isAddressLoaded = true;
        } 
		return this.address;
	}

	/**
	 * Sets the user's address
	 * 
	 * @param address the address to set
	 */
	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * Returns the user's department group, loaded on first use
	 * 
	 * @return group department group object
	 */
	public Group getDepartmentGroup() {
		// The group is fetched at most once. A failure or null result still marks it loaded and
		// keeps the current value.
		if (!isDepartmentGroupLoaded) {
			try {
			Group group = IAMProxy._getIAMInstance().getUserAPI().getDepartment(this.getZuid());
				if (group != null) {
					departmentGroup = group;
            }
			} catch (IAMException e) {
				LOGGER.log(Level.SEVERE, "@@@@USERLAZYLOADING: Excpetion @DepartmentGroup Lazy Loading : ", e); //No-i18n
				}
			isDepartmentGroupLoaded = true;
			}
		return this.departmentGroup;
	}

	/**
	 * Returns the designation name for a user, loaded on first use
	 * 
	 * @return user's designation name
	 */
	public String getDesignationName() {
		if (!isDesignationNameLoaded) {
			try {
			// The fetched name replaces the current value even when it is null.
			designationName = IAMProxy._getIAMInstance().getUserAPI().getDesignationName(this.getZuid());
			} catch (IAMException e) {
				LOGGER.log(Level.SEVERE, "@@@@USERLAZYLOADING: Excpetion @isDesignationNameLoaded Lazy Loading : ", e); //No-i18n
		}
			isDesignationNameLoaded = true;
		}
		return this.designationName;
	}

	/**
	 * Returns the work address for a user
	 * 
	 * @return user's work address
	 */
	public Address getWorkAddress() {
		// Fetches only while workAddress is null. A value set through setWorkAddress or from the
		// map skips the fetch, and a failure is not retried.
		if ((workAddress == null) && !(isWorkAddressLoaded)) {
			try {
		Address addr = IAMProxy._getIAMInstance().getUserAPI().getUserWorkAddress(this.getZuid());
				this.workAddress = addr;
			} catch (IAMException e) {
				LOGGER.log(Level.SEVERE, "@@@@USERLAZYLOADING: Excpetion @User Work Address Lazy Loading : ", e); //No-i18n
		}
			isWorkAddressLoaded = true;
		}
		return this.workAddress;
	}

	/**
	 * Sets the user's work address
	 * 
	 * @param workAddress the work address to set
	 */
	public void setWorkAddress(Address workAddress) {
		this.workAddress = workAddress;
	}
	
	public void updateLocaleInfo(String value){
		if(value == null) {
			return;
		}
		// String.split drops trailing empty parts, so "IN|en||" gives two values and leaves
		// timezone and variant as they were. An empty middle part, as in "IN||UTC", sets language
		// to "".
		String[] values = value.split("\\|");
		if(values.length > 0) {
			country = values[0];
		}
		if(values.length > 1) {
			language = values[1];
		}
		if(values.length > 2) {
			timezone = values[2];
		}
		if(values.length > 3) {
			languageVariant = values[3];
		}
	}
	
	public String getLocaleInfo() {
		// The language part carries the variant joined with '_', not as a fourth '|' part as
		// updateLocaleInfo reads it.
		return concat("|", getCountry(), getLanguageWithVariant(), getTimezone());
	}

	/**
	 * Returns the Zoho Organization or customer ID
	 * 
	 * @return cOrgnanization ID
	 */
	@Deprecated
	public long getZOID() {
		return ZOID;
	}
	
	public String getZoid() {
		return this.zoidStr;
	}
	
	public String getParentZAID() {
		return this.parentZaid;
	}
	
	public String getZaid() {
		return this.zaid;
	}

	/**
	 * Sets the Zoho Organization or customer ID
	 * 
	 * @param zoid the ZOID to set
	 */
	public void setZOID(long zoid) {
		// Keeps the long and string forms in step. Assigning ZOID directly would leave getZoid
		// stale.
		this.ZOID = zoid;
		this.zoidStr = String.valueOf(zoid);
	}

	/**
	 * Returns the Zoho User id of this user
	 * 
	 * @return ZUID of this user
	 */
	@Deprecated
	public long getZUID() {
		return ZUID;
	}

	public String getZuid() {
		return this.zuidStr;
	}

	/**
	 * Sets the Zoho User id for this user
	 * 
	 * @param zuid the zuid to set
	 */
	public void setZUID(long zuid) {
		this.ZUID = zuid;
		this.zuidStr = String.valueOf(zuid);
	}

	/**
	 * Returns a code for the status of this user, either active, Inactive,
	 * spam,Closed etc
	 * 
	 * @return status code of this user
	 */
	public int getUserStatus() {
		return userStatus;
	}

	/**
	 * Sets the status of the user.
	 * 
	 * @param userStatus the userStatus to set
	 */
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	/**
	 * Returns a code for the real status of this user, either active, Inactive,
	 * spam,Closed etc
	 * 
	 * @return status code of this user
	 */
	public int getUserRealStatus() {
		return userRealStatus;
	}

        /**
	 * Return the date of birth of the user
	 *
	 * @return value of dob
	 */
	public long getDateOfBirth() {
		return dateOfBirth;
	}
        /**
	 * Return the day of joining of the user
	 *
	 * @return value of doj
	 */
	public long getDateOfJoining() {
		return dateOfJoining;
	}
	/**
	 * Sets the status of the user.
	 * 
	 * @param userRealStatus the userRealStatus to set
	 */
	public void setUserRealStatus(int userRealStatus) {
		this.userRealStatus = userRealStatus;
	}

	/**
	 * Returns the role of the user, such as org admin or super admin.
	 * 
	 * @return the userRole of this user
	 */
	public int getUserRole() {
		return userRole;
	}

	/**
	 * Sets the role of the user
	 * 
	 * @param userRole the userRole to set
	 */
	public void setUserRole(int userRole) {
		this.userRole = userRole;
		// Unlike most setters, this one also writes the value into the data map.
		this.data.put("USER_ROLE", this.userRole);
	}

	/**
	 * Returns a List containing the <UserEmail> instances which hold
	 * the different email addresses of this user.
	 * 
	 * @return List of different <UserEmail> instance
	 * @see UserEmail
	 */
	public List<UserEmail> getEmails() {
		return this.emails;
	}
    
    /**
     * Returns comma separated user email ids 
     * 
     * @return String Comma seperated user email ids
     */
    public String getEmailIds() {
		// Built once and cached. Later setEmails or addEmail calls do not refresh it. Ids a and b
		// give "a,b". An empty list keeps "", so the string is rebuilt on each call.
		if(emailids.length() == 0 && emails != null) {
			for(UserEmail ue : emails) {
				emailids += ue.getEmailId() + ",";
			}
			emailids = emailids.endsWith(",") ? emailids.substring(0, emailids.length() -1 ) : emailids;
		}
		return emailids;
	}

	/**
	 * Sets the List of UserEmail instances for this user
	 * 
	 * @param emails the List of UserEmail instances to set
	 */
	public void setEmails(List<UserEmail> emails) {
		// The map and the field are updated together. addEmail updates only the field.
		this.data.put("EMAILS", emails);
		this.emails = emails;
	}

	public boolean hasVerifiedEmail() {
		if (emails != null) {
			for (Iterator i = emails.iterator(); i.hasNext();) {
				UserEmail ue = (UserEmail) i.next();
				// Mail-domain entries do not count, matching the first check in isConfirmed.
				if (ue.isEmailId() && !ue.isZohoEmail() && ue.isConfirmed()) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean hasVerifiedMobileScreenName() {
		if (emails != null) {
			for (Iterator i = emails.iterator(); i.hasNext();) {
				UserEmail ue = (UserEmail) i.next();
				if (ue.isPhoneNumber() && ue.isMobileLoginNameConfirmed()) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean hasVerifiedMobile() {
		// The loaded flag is set only after a successful lookup, so a failed lookup is tried again
		// on the next call. The other lazy getters mark themselves loaded even on failure.
		if (!isverifiedMobileLoaded) {
			try {
			// Sends the long ZUID as text, so an unset ZUID is sent as "-1".
			this.hasMobile = IAMProxy._getIAMInstance().getUserAPI().hasVerifiedMobile(String.valueOf(ZUID));
				isverifiedMobileLoaded = true;
			}
			catch (IAMException e) {
				LOGGER.log(Level.WARNING, "@@@@USER: Exception while getting user mobile status: ", e);
			}
		}
		return this.hasMobile;
	}
	
	public boolean containsEmail(String emailId) {
		if (emails == null) {
			return false;
		}
		for (Iterator i = emails.iterator(); i.hasNext();) {
			UserEmail ue = (UserEmail) i.next();
			// The comparison is exact and case-sensitive.
			if (ue.getEmailId().equals(emailId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns an ArrayList of email address of the user that has been confirmed
	 * 
	 * @return ArrayList of confirmed email address
	 */
	public ArrayList<UserEmail> getConfirmedEmailIds() {
		if (this.emails != null) {
			ArrayList<UserEmail> confirmedEmails = new ArrayList<UserEmail>(emails.size());
			for (UserEmail ue : emails) {
				if (ue.isEmailId() && ue.isConfirmed()) {
					confirmedEmails.add(ue);
				}
			}
			return confirmedEmails;
		}
		return null;
	}

	/**
	 * Returns the unverified emails 
	 * 
	 * @return <code>ArrayList</code> all unconfirmed email ids
	 */
	public ArrayList<UserEmail> getUnConfirmedEmailIds() {
		if (this.emails != null) {
			ArrayList<UserEmail> unconfirmedEmails = new ArrayList<UserEmail>(emails.size());
			for (UserEmail ue : emails) {
				if (ue.isEmailId() && !ue.isConfirmed()) {
					unconfirmedEmails.add(ue);
				}
			}
			return unconfirmedEmails;
		}
		return null;
	}

	/**
	 * Returns the primary email for this user
	 * 
	 * @return primary email Id of this user
	 */
	@Deprecated
	public String getPrimaryEmail() {
		// Lookup order: the group primary (groups only), then the entry marked primary, then a
		// bare name completed with IAMProxy.getMailDomain(), then a phone entry, then the first
		// entry. An empty list reaches emails.get(0), which throws IndexOutOfBoundsException.
		if (this.emails == null) {
			return null;

		}
		if (this.isGroup()) {
			for (UserEmail ue : this.emails) {
				if (ue.isGroupPrmiaryEmail()) {
					return ue.getEmailId();
				}
			}
		}
		for (UserEmail ue : this.emails) {
			if (ue.isPrimary()) {
				return ue.getEmailId();
			}
		}
		for (UserEmail ue : this.emails) {
			if (ue.isZohoEmail()) {
				return ue.getEmailId() + "@" + IAMProxy.getMailDomain();
			}
		}
		for (UserEmail ue : this.emails) {
			if (ue.isPhoneNumber()) {
				return ue.getEmailId();
			}
		}
		return emails.get(0).getEmailId();
	}

    /**
     * Returns the displayId for this user
     * 
     * @return displayId of this user
     */
    public String getDisplayId() {
        // When no entry is marked primary, pMail comes from the first email entry, and phone keeps
        // the last non-email entry seen before it. A later primary entry overwrites pMail. Org
        // users prefer pMail; others prefer the mail-domain name.
        String pMail = null;
        String phone = null;
        String username = null;
        if (this.emails != null) {
            for (UserEmail ue : this.emails) {
                if (ue.isZohoEmail()) {
                    username = ue.getEmailId() + "@" + IAMProxy.getMailDomain();
                    continue;
                }
                if (ue.isPrimary()) {
                    pMail = ue.getEmailId();
                    continue;
                }
                if (pMail == null) {
                    if (ue.isEmailId()) {
                        pMail = ue.getEmailId();
                    } else {
                        phone = ue.getEmailId();
                    }
                }
            }
        }
        if (this.isOrgUser()) {
            return (pMail != null) ? pMail : (username != null) ? username : phone;
        }
        return (username != null) ? username : ((pMail != null) ? pMail : phone);
    }

	/**
	 * Returns the any verified, non-Zoho email address of this user
	 * 
	 * @return verified email id of this user
	 */
	public String getContactEmail() {
		// A confirmed primary address returns at once. Otherwise the last matching address wins,
		// unlike getVerifiedEmail, which keeps the first.
		String email = null;
		if (emails != null) {
			for (UserEmail ue : emails) {
				if (ue.isEmailId() && !ue.isZohoEmail() && ue.isConfirmed()) {
					if (ue.isPrimary()) {
						return ue.getEmailId();
					}
					email = ue.getEmailId();
				}
			}
		}
		return email;
	}

	/**
	 * Returns the primary and verified email address of this user
	 * 
	 * @return verified Primary email Id of this user
	 */
	public String getVerifiedPrimaryEmail() {
		if (emails != null) {
			for (UserEmail ue : emails) {
				// Returns null when the primary address is unconfirmed, even if other addresses
				// are confirmed.
				if (ue.isEmailId() && ue.isConfirmed()) {
					if (ue.isPrimary()) {
						return ue.getEmailId();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the verified email address of this user. If a user has more than one
	 * verified email address, the primary address will be returned as preference.
	 * 
	 * @return verified Primary email Id of this user
	 */
	public String getVerifiedEmail() {
		String ret = null;
		if (emails != null) {
			for (UserEmail ue : emails) {
				if (ue.isEmailId() && ue.isConfirmed()) {
					if (ue.isPrimary()) {
						return ue.getEmailId();
					}
					if (ret == null) {
						ret = ue.getEmailId();
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the mobile screen name for this user if set.
	 * @return The user's mobile screen name if set, null otherwise.
	 */
	public UserEmail getMobileScreenName() {
		if (emails == null) {
			return null;
		}
		UserEmail msn = null;
		for (UserEmail ue : emails) {
			if (ue.isPhoneNumber()) {
				msn = ue;
				break;
			}
		}
		return msn;
	}

	
	/**
	 * Returns the screen name for this user if set.
	 * @return The user's screen name if set, null otherwise.
	 */
	public UserEmail getScreenName() {
		if (emails == null) {
			return null;
		}
		UserEmail screenName = null;
		for (UserEmail email : emails) {
			if (email.isScreenName()) {
				screenName = email;
				break;
			}
		}
		return screenName;
	}

    /**
     * Returns the current login name of this user. This might be different from
     * primary address, if it is changed recently. If no address is current,
     * the primary email is returned.
     * 
     * @return The logname of this user
     */
    public String getLoginName() {
		if (emails == null) {
			return null;
		}
		for (UserEmail ue : emails) {
			// Returns the first entry whose status is 0 and otherwise falls back to
			// getPrimaryEmail.
			if (ue.getStatus() == UserEmail.ZOHO_ID) {
				return ue.getEmailId();
			}
		}
		return getPrimaryEmail();
	}

	/**
	 * Returns the Zoho email id of the user, if any.
	 * 
	 * @return String
	 */
	public String getZohoID() {
		if (emails == null) {
			return null;
		}
		for (UserEmail ue : emails) {
			if (ue.isZohoEmail()) {
				return ue.getEmailId();
			}
		}
		return null;
	}

	/**
	 * Returns idp id for this user
	 * 
	 * @return int
	 */
	public int getIDP() {
		return IDP;
	}

	/**
	 * Returns if the user is part of central org entity or not
	 *
	 * @return true if he is part on an org or else false.
	 */
	public boolean isCentralOrgUser() {
		return AccountType.CENTRALORG.name().equalsIgnoreCase(getAccountType());
	}

    /**
     * Returns if the user is part of client portal entity or not
     * @return true if he is part on client portal or else false.
     */
    public boolean isClientPortalUser() {
        return AccountType.CLIENT.name().equalsIgnoreCase(getAccountType());
    }

	/**
	 * Returns if the user is part of org or not
	 * 
	 * @return true if he is part on an org or else false.
	 */
	public boolean isOrgUser() {
		// -1 is the unset ZOID, so a user without an org is not an org user.
		return this.ZOID != -1;
	}

	/**
	 * Returns if the user has org admin privileges or not
	 * 
	 * @return true if he has org admin privilege or else false.
	 */
	public boolean isOrgAdmin() {
		return (getUserRole() == ORG_ADMIN) || (getUserRole() == SUPER_ADMIN);
	}

	/**
	 * Returns true if the user is an admin of a partner org
	 */
	public boolean isPartnerAdmin() {
		if (!isPartnerAccount()) {
			return false;
		}
		return isOrgAdmin();
	}

	/**
	 * Returns true if the user is a super admin of a partner org
	 */
	public boolean isPartnerSuperAdmin() {
		if (!isPartnerAccount()) {
			return false;
		}
		return isOrgSuperAdmin();
	}

	/**
	 * Based only on parentZaid. isPartnerAccount instead checks the account type and may fetch the
	 * org.
	 */
	public boolean isPartnerUser() {
		return this.parentZaid != null;
	}

	/**
	 * Adds the given email to user's email address
	 * 
	 * @param ue
	 */
	public void addEmail(UserEmail ue) {
		// Does not touch the data map or the cached emailids text.
		if (this.emails == null) {
			this.emails = new ArrayList<UserEmail>();
		}
		this.emails.add(ue);
	}

	/**
	 * Returns true if this user has at least a single confirmed email or else
	 * false.
	 * 
	 * @return true if this user has at least a single confirmed email or else false.
	 */
	public boolean isConfirmed() {
		// Temp users count as confirmed with no checks. The last step may call the user API
		// through hasVerifiedMobile. Failing that, only a single mail-domain entry counts as
		// confirmed.
		if (isTempUser()) {
			return true;
		}
		if (this.emails != null) {
			for (UserEmail ue : this.emails) {
				if (ue.isEmailId() && !ue.isZohoEmail() && ue.isConfirmed()) {
					return true;
				}
				if (ue.isPhoneNumber() && ue.isMobileLoginNameConfirmed()) {
					return true;
				}
			}
		}
		boolean hasVerifiedMobile = hasVerifiedMobile();
		return hasVerifiedMobile ? hasVerifiedMobile : (emails != null) && (emails.size() == 1) && emails.get(0).isZohoEmail();
	}

	/**
	 * Returns true if the user's status is active
	 * 
	 * @return userStatus == User.ACTIVE
	 */
	public boolean isActive() {
		return userStatus == ACTIVE;
	}

	/**
	 * Returns true if the user's status is expired
	 *
	 * @return userStatus == User.EXPIRED
	 */
	public boolean isExpired() {
		return userStatus == EXPIRED;
	}
	
	/**
	 * Returns true if the user's status is closed
	 * 
	 * @return userStatus == User.CLOSED
	 */
	public boolean isClosed() {
		return userStatus == CLOSED;
	}

	public boolean isDCMigrated() {
		return userStatus == DCMIGRATED;
	}

	public boolean isTempUser() {
		return userStatus == TEMP;
	}

	public boolean isUnapproved() {
		return userStatus == UNAPPROVED;
	}
	
	/**
	 * Returns UserEmail instance of the given email address if it exists otherwise
	 * null.
	 * 
	 * @param emailid
	 * @return
	 */
	public UserEmail getEmail(String emailid) {
		if (emailid == null || emails == null) {
			return null;
		}
		// Only the argument is lower-cased. Stored ids are compared as they are, and containsEmail
		// does not lower-case at all.
		emailid = emailid.toLowerCase();
		for (UserEmail ue : emails) {
			if (ue.getEmailId().equals(emailid)) {
				return ue;
			}
		}
		// Second pass: match the name that IAMUtil.getUserNameFromBlockedEmail derives from the
		// argument.
		String temp = IAMUtil.getUserNameFromBlockedEmail(emailid);
		if(IAMUtil.isValid(temp)) {
			for (UserEmail email : emails) {
				if (email.getEmailId().equals(temp)) {
					return email;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the Properties associated with this user.
	 * 
	 * @return Properties
	 */
	public Properties getProperties() {
		// Fetched only when initialize parsed no PROPERTIES text. An empty result leaves
		// properties null but still marks it loaded.
		if (!(properties != null) && !(isUserPropertiesLoaded)) {
			try {
				List<AccountsProto.Account.User.Properties> userProperties = IAMProxy._getIAMInstance().getUserAPI().getUserProperties(this.getZUID());
				if (userProperties != null && userProperties.size() > 0) {
					properties = new Properties();
					for (AccountsProto.Account.User.Properties property : userProperties) {
						properties.put(property.getPropName(), property.getPropValue());
						}
				}
			} catch (IAMException e) {
				LOGGER.log(Level.SEVERE, "@@@@USERLAZYLOADING: Excpetion @User Properties Lazy Loading : ", e); //No-i18n
			}
			isUserPropertiesLoaded = true;
		}
		return this.properties;
	}

	/**
	 * Returns the Property associated with this user for a given key. If no value
	 * is found null is returned
	 * 
	 * @return String Value associated with the key
	 */
	public String getUserProperty(String userProperty) {
		if (!IAMUtil.isValid(userProperty)) {
			return null;
		}
		// loads the properties if they have not been loaded yet
		if (getProperties() == null) {
			return null;
		}
		return this.properties.getProperty(userProperty);
	}
	
	public boolean isDCMigratedAccount() {
		// Any value counts, even an empty one. This call may trigger the lazy property fetch.
		return getUserProperty(IS_DCMIGRATED_USER) != null; 
	}

	/**
	 * Converts the properties into string format of [key=value;]
	 * 
	 * @param props
	 * @return
	 */
	public static String convertToText(Properties props) {
		String toreturn = "";
		for (Enumeration keys = props.propertyNames(); keys.hasMoreElements();) {
			String name = (String) keys.nextElement();
			// The migrated-from property is never written into the text form.
			if(name.equals(USER_MIGRATED_FROM)) {
				continue;
			}
			String value = props.getProperty(name);
			// Semicolons are removed from keys and values so that convertToProperties can split
			// the result on ';'. '=' is not removed. For example, {a=1, b=x;y} gives "a=1;b=xy",
			// in the order of the enumeration.
			toreturn += name.replace(";", "") + "=" + value.replace(";", "") + ";";
		}
		
		return (toreturn.endsWith(";")) ? toreturn.substring(0, toreturn.length() - 1) : toreturn;
	}

	/**
	 * Converts the text into properties
	 * 
	 * @param text
	 * @return
	 */
	public static Properties convertToProperties(String text) {
		if (text == null || text.equals("")) {
			return null;
		}
		String[] props = text.split(";");
		Properties p = new Properties();
		for (String prop : props) {
			// Only the text between the first and second '=' becomes the value, so "a=b=c" stores
			// a="b". A pair with no '=' stores an empty value, and an empty segment from ";;"
			// stores the key "".
			String[] pk = prop.split("=");
			p.setProperty(pk[0], pk.length == 1 ? "" : pk[1]);
		}
		return p;
	}

	public long getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	@Deprecated
	public String getMobile() {
		return getContactMobile();
	}

	public String getContactMobile() {
		// Only a confirmed mobile login name is used, and it is cached into mobile. Setting mobile
		// to null makes the next call look again.
		if (this.mobile == null) {
			UserEmail msn = null;
			msn = getMobileScreenName();
			if ((msn != null) && msn.isMobileLoginNameConfirmed()) {
				this.mobile = msn.getEmailId();
			}
		}
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isGroup() {
		return (this.userStatus == GROUP) || (this.userStatus == GROUP_CLOSED);
	}

	public boolean isActiveGroup() {
		return (this.userStatus == GROUP);
	}
	
	public void setZaid(String zaid){
		this.zaid = zaid;
		this.data.put("ZAID", zaid);
	}

	public boolean isLoginNameExists() {
		return !getPrimaryEmail().equals(getLoginName());
	}

        public boolean isCaptchaEntered() {
            // Skipped when the map carried the status. A failed fetch is not retried, so the
            // status stays false.
            if(!(data.get("CAPTCHA_ENTERED_STATUS") != null) && !(isCaptchEnteredStatusLoaded)) {
                try {
                    isCaptchEntered = IAMProxy._getIAMInstance().getUserAPI().isCaptchaEnteredUser(this.getZUID());
                }
                catch (IAMException e) {
                    LOGGER.log(Level.SEVERE,"@@@@USERLAZYLOADING: Excpetion @User Captcha status Lazy Loading : ",e); //No-i18n
            }
                isCaptchEnteredStatusLoaded = true;
            }
            return this.isCaptchEntered;
	}


    /**
     * @param userPreference
     */
    public void setUserPreference(UserPreference userPreference) {
        this.userPreference = userPreference;
    }
    /**
     * Sets whether preferences of user is initialized or not
     * @param isPreferenceInitiated 
     */
    public void setUserPreferenceInitiated(boolean isPreferenceInitiated) {
        this.isPreferenceInitiated = isPreferenceInitiated;
    }
    /**
     * Get user Preference's value
     * @return UserPreference
     */
    public UserPreference getUserPreference() {
        // As in hasVerifiedMobile, the initiated flag is set only on success, so failures retry. A
        // preference set through setUserPreference is returned without a fetch.
        if (this.userPreference==null&&!isPreferenceInitiated) {
            try {
                setUserPreference(IAMProxy._getIAMInstance().getUserAPI().getUserPreference(this.getZUID()));
                isPreferenceInitiated=true;
                LOGGER.log(Level.FINE, "UserPreference returned from DB for the user {0}", this.getZuid());
            } catch (IAMException ex) {
                LOGGER.log(Level.SEVERE, null, ex);
            }
        }else{
            LOGGER.log(Level.FINE, "UserPreference returned from current logged in user of ZUID {0}", this.getZuid());
        }
        return userPreference;
    }
    
	public boolean isPartnerAccount() {
        // The account type is lower-cased before it is checked against the configured partner
        // list.
        return getAccountType() != null
                && AccountsConfiguration.PARTNER_ACCOUNT_TYPES.checkCommaSpearatedList(getAccountType().toLowerCase(), false);
    }

	/**
	 * The account type is looked up only for org users. A failed lookup is cached as ORG, and a
	 * user with no org, or an org with no type, is cached as PERSONAL. Later calls never query
	 * again.
	 */
	private String getAccountType() {
        if (this.accountType == null) {
            try {
                if (ZOID != -1) {
					Org org = IAMProxy._getIAMInstance().getOrgAPI().getOrg(ZOID);
					if (org != null) {
						this.accountType = org.getAccountType();
					}
                }
            } catch (IAMException e) {
                LOGGER.log(Level.WARNING, "Unable get Account type of ZUID " + getZuid(), e); //No-i18n
                this.accountType = AccountType.ORG.name();
            }

            if (this.accountType == null) {
                this.accountType = AccountType.PERSONAL.name();
            }
        }
        return this.accountType;
    }

	public boolean isOrgSuperAdmin() {
		return getUserRole() == SUPER_ADMIN;
	}
	
	public boolean isPhoneNumberSignup(){
        List<UserEmail> userEmail = getEmails();
        boolean isPhoneNumberSignup = false;
        if(userEmail != null){
            for(UserEmail um : userEmail){
                if(um.isPhoneNumber()){
                    isPhoneNumberSignup = true;
                    break;
                }
            }
        }
        return isPhoneNumberSignup;
    }
	
    public Long getUserExpiryTimeInMillis(){
		// setExpiryTime sets the loaded flag, so only a successful fetch is cached and a failure
		// retries. With the lazy-load switch off, the stored value is returned, which is -1 when
		// unset.
		if (!isExpiryTimeLoaded && AccountsConfiguration.getConfigurationTyped("userexpiry.lazyload.enabled", true)) { //No-i18n
			try {
				setExpiryTime(IAMProxy._getIAMInstance().getUserAPI().getUserExpiryTimeInMillis(zuidStr));
			}
			catch (IAMException e) {
				LOGGER.log(Level.WARNING, "@@@@USER: Exception while getting user expiry time: ", e);
            }
        }
		return expiryTime;
	}
	
	public VOMap<CustomField> getCustomFields() {
		if(!isCustomFieldsInitialized){
            try {
                // A failure still marks the fields as initialized, leaving customFields null.
                this.customFields = IAMProxy._getIAMInstance().getUserAPI().getUserCustomFields(getZuid());
            } catch (IAMException ex) {
                LOGGER.log(Level.SEVERE,"@@@@Exception while loading @Custom Fields  : "+getZuid(),ex);
            }
            isCustomFieldsInitialized = true;
        }
		return customFields;
	}
	
	public String getState(){
		return getUserInfo() != null ? getUserInfo().getState() : null;
	}
	
	public int getManagedZidType(){
		// Returns 0 when no UserInfo could be loaded.
		return getUserInfo()!= null ? getUserInfo().getManagingEntityType(): 0; //No-i18n
	}
	
	public String getManagedByZid(){
		return getUserInfo()!= null ? getUserInfo().getManagedByZid(): null;
	}
	
	public UserInfo.ManagingEntityType getManagingEntityType(){
		return getUserInfo() != null ? getUserInfo().getManagingEntityTypeEnum() : null;
	}
	
	public boolean isUserPreferenceInited() {
		return isPreferenceInitiated;
	}
	
	public void setExpiryTime(long expiryTime) {
		// Writes the map as well as the fields, so initializing from this map restores both the
		// time and the loaded flag.
		this.data.put("EXPIRY_TIME", expiryTime);
		this.data.put("EXP_TM_LOD", true);
		this.expiryTime = expiryTime;
		this.isExpiryTimeLoaded = true;
	}
	

	public static final String USER_MIGRATED_FROM = "user_migrated_from";//No i18n
	public static final String USER_MIGRATED_ZUID = "user_migrated_zuid";//No i18n
	public static final String IS_DCMIGRATED_USER = "is_dcmigrated_user";//No i18n

	public UserInfo getUserInfo() {
		if(!isUserInfoInited) {
			try {
				// Any exception is caught, and the attempt is still marked done, so it is not
				// repeated.
				this.userInfo = IAMProxy._getIAMInstance().getUserAPI()._getUserInfo(zuidStr);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "@@@@Exception while fetching @UserInfo", e);
			}
			isUserInfoInited = true;
		}
		return this.userInfo;
	}
	
	public boolean isClonedUser() {
		return this.isClonedUser;
	}
	
	public boolean isMultiDCOriginUser() {
		return this.isMultiDCOriginUser;
	}
	
	public String getOriginDC() {
		return this.originDC;
	}
	
	public boolean isMultiDCUser() {
		return this.isClonedUser || this.isMultiDCOriginUser;
	}
	
	/**
	 * Marks the multi-DC info as loaded even when the fetch fails, so neither getOriginAccountInfo
	 * nor getClonedAccountsInfo fetches it again.
	 */
	private List<UserMultiDCInfo> getMultiDCInfo() {
		List<UserMultiDCInfo> multiDCInfo = null;
		try {
			multiDCInfo = IAMProxy._getIAMInstance().getUserAPI()._getUserMultiDCInfoList(this.getZuid());
		} catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "@@@@Exception while fetching user multi-dc info", e);
		}
		isMultiDCInfoLoaded = true;
		return multiDCInfo;
	}
	
	public UserMultiDCInfo getOriginAccountInfo() {
		// Users who are not clones get null without a fetch. For clones, the origin is the first
		// entry of the fetched list.
		if(this.isClonedUser) {
			if(!this.isMultiDCInfoLoaded) {
				List<UserMultiDCInfo> multiDCInfoList = getMultiDCInfo();
				this.originAccountInfo = (multiDCInfoList != null && multiDCInfoList.size() > 0) ? multiDCInfoList.get(0) : null;
			}
			return this.originAccountInfo;
		}
		return null;
	}
	
	public List<UserMultiDCInfo> getClonedAccountsInfo() {
		// Only origin users get the cloned list. The fetch is shared with getOriginAccountInfo
		// through isMultiDCInfoLoaded.
		if(this.isMultiDCOriginUser) {
			if(!this.isMultiDCInfoLoaded) {
				this.clonedAccountsInfo = getMultiDCInfo();
			}
			return this.clonedAccountsInfo;
		}
		return null;
	}
	
	public boolean isAutoMultiDCCloneAccountCreationEnabled() {
		return this.isAutoCloneCreationEnabled;
	}
	

	public String getAboutMe() {
		if (!isAboutMeLoaded) {
			try {
				this.aboutMe = IAMProxy._getIAMInstance().getUserAPI().getUserAboutMe(zuidStr);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "@@@@Exception while fetching about me", e);
			}
			isAboutMeLoaded = true;
		}
		return this.aboutMe;
	}
	
	public UserType getUserType() {
		// Derived once from the userType text and cached.
		if(this.userTypeEnum == null) {
			this.userTypeEnum = UserType.getUserType(this.userType);
		}
		return this.userTypeEnum;
	}
	
	public int getRestrictStatus(){
			if(restrictedStatus == null){
					try {
							restrictedStatus = IAMProxy._getIAMInstance().getUserAPI().getUserRestrictionStatus(zuidStr);
					}
					catch (Exception e) {
							LOGGER.log(Level.SEVERE, "@@@@Exception while fetching Restricted Status, ZUID: " + zuidStr, e);
							// The fallback is cached like a fetched value, so a failed fetch is
							// not retried.
							restrictedStatus = UserRestrictStatus.RESTRICTED.getState(); // restricted by default when the status cannot be fetched
					}
			}
			return restrictedStatus;
	}

	public String getTenant() {
		return tenant;
	}
	
	public boolean isUserReservedIn(String serviceName) {
		Service service = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
		// An unknown service, a service without a bit (-1), or no decoded bit set all give false.
		// Otherwise the result is the bit at the service's position, so position 5 reads bit 5.
		if(reservedAppsReservedState == null || service == null || service.getBitPosition() == -1) {
			return false;
		}
		return reservedAppsReservedState.get(service.getBitPosition());
	}

	public VerifiedEntity getVerifiedEntity(VerifiedEntity.Entity entity) throws IAMException {
		VOMap<VerifiedEntity> entities = getAllVerifiedEntities();
		// Entities are keyed by the entity type as text. Nothing is cached, so every call queries
		// the user API and can throw IAMException.
		return entities != null ? entities.get(String.valueOf(entity.getType())) : null;
	}

	public VOMap<VerifiedEntity> getAllVerifiedEntities() throws IAMException {
		return IAMProxy._getIAMInstance().getUserAPI().getUserVerifiedInfos(getZuid());
	}
	
	public List<TicketScope.LabelKey> getAllowedAppLabels() {
		return allowedAppLabels;
	}

	public List<TicketScope> getTicketScopes() {
		// Built once from the allowed labels, using this user's zaid. Labels with no configured
		// value add nothing. With no labels the list stays null and is checked again on every
		// call.
		if (ticketScopes == null && IAMUtil.isValidCollection(getAllowedAppLabels())) {
			ticketScopes = new ArrayList<TicketScope>();
			for (TicketScope.LabelKey labelKey : getAllowedAppLabels()) {
				String configValue = labelKey.type.fetchAllowedApps(labelKey.name, getZaid());
				if (IAMUtil.isValid(configValue)) {
					ticketScopes.addAll(TicketScope.parseTicketScopes(configValue));
				}
			}
		}
		return ticketScopes;
	}

	public String getSystemUserEmail() {
		if (emails != null) {
			for (UserEmail ue : emails) {
				if (ue.isGroupEmail() && ue.isSystemUserEmail()) {
					return ue.getEmailId();
				}
			}
		}
		return null;
	}

	public boolean isSystemUser() {
		return getSystemUserEmail() != null;
	}
}
