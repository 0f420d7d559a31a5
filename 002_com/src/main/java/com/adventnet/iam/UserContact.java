package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.PhotoUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contact value object for a user's contact entry. Each WireField pairs a column name with a
 * number. Numbers here run from 1 to 60 with 36 unused, so a new field needs a number not already
 * taken. Fields without the annotation, such as workDetailFetched and dc, are not wire fields.
 */
@WireObject
public class UserContact extends VO implements Externalizable {

	private static final Logger LOGGER = Logger.getLogger(UserContact.class.getName());
	private static final long serialVersionUID = -6409456311493881783L;
	// Users availability status
	public static final int OFFLINE = 0, ONLINE = 1, INVISIBLE = 2,
			HIDDEN = -16, BLOCK = -17, CLOSED = -18, BUSY = 3, IDLE = 4,
			PENDING = -1, REJECT = -2, REQACC = -3, DELETE = -4, REMOVE = -5, REMIND_ME_LATER = -6;
	public static final int DC_MUTUAL = 11, DC_PENDING = -21, DC_REJECT = -22, DC_REQACC = -23, DC_DELETE = -24, DC_REMOVE = -25, DC_REMIND_ME_LATER = -26;
	public static final int NO_CHAT = -10, ORG_REFERENCE = -13, CONTACT_DELETED = -15;
	
	public static final int CONTACT_TYPE_GROUP = 2, CONTACT_TYPE_USER = 1;
	
	public static final int LINKED_ORG_USER = 2;
	public static final int OWN_ORG_USER = 1;
	public static final int EXTERNAL_USER = 0;
	
	@WireField(name="CONTACT_ID",number=1)
	private long contactId = -1;//CONTACT_ID
	
	@WireField(name="CLIENT_ID",number=2,kind=FIELDKIND.LOG_PARTIAL)
	private String clientId = null;//CLIENT_ID
	
	@WireField(name="IDENTIFIER",number=3)
	private String identifier = null;//IDENTIFIER
	
	@WireField(name="LAST_MODIFIED_TIME",number=4)
	private long lastModifiedTime = -1;
	
	@WireField(name="RENAMED_TIME",number=5)
	private long renamedTime = -1;
	
	@WireField(name="SYNC_TYPE",number=6)
	private String syncType = null;//SYNC_TYPE
	
	@WireField(name="LAST_PHOTO_UPDATED_TIME",number=7)
	private long lastPhotoUpdatedTime = -1;
	
	@WireField(name="LAST_INTERACTED_TIME",number=8)
	private long lastInteractedTime = -1;

	@WireField(name="ZID",number=9)
	private long zid = -1;//ZID
	
	@WireField(name="CONTACT_FIRSTNAME",number=10,kind=FIELDKIND.LOG_PARTIAL)
	private String firstName = null;//CONTACT_FIRSTNAME
	
	@WireField(name="CONTACT_MIDDLENAME",number=11,kind=FIELDKIND.LOG_PARTIAL)
	private String middleName = null;//CONTACT_MIDDLENAME
	
	@WireField(name="CONTACT_LASTNAME",number=12,kind=FIELDKIND.LOG_PARTIAL)
	private String lastName = null;//CONTACT_LASTNAME
	
	@WireField(name="CONTACT_ZUID",number=13)
	private long zohoId = -1;//CONTACT_ZUID
	
	@WireField(name="CONTACT_NICKNAME",number=14,kind=FIELDKIND.LOG_PARTIAL)
	private String nickName = null;//CONTACT_NICKNAME
	
	@WireField(name="BIRTH_DAY",number=15,kind=FIELDKIND.LOG_PARTIAL)
	private String[] bday = null;//BIRTH_DAY

	@WireField(name="CONTACT_BIRTHDAY",number=16,kind=FIELDKIND.LOG_PARTIAL)
	private String birthday = null;//CONTACT_BIRTHDAY
	
	@WireField(name="CONTACT_BIRTHMONTH",number=17,kind=FIELDKIND.LOG_PARTIAL)
	private String birthmonth = null;//CONTACT_BIRTHMONTH
	
	@WireField(name="CONTACT_BIRTHYEAR",number=18,kind=FIELDKIND.LOG_PARTIAL)
	private String birthyear = null;//CONTACT_BIRTHYEAR
	
	@WireField(name="CONTACT_BIRTHDATE",number=19,kind=FIELDKIND.LOG_PARTIAL)
	private String birthdate = null;//CONTACT_BIRTHDATE

	@WireField(name="BIOGRAPHY",number=20)
	protected String biography = null;

	@WireField(name="CONTACT_PHOTOURL",number=21)
	private String photoUrl = null;//CONTACT_PHOTOURL

	@WireField(name="LOGIN_NAME",number=22)
	private String loginName = null;//LOGIN_NAME
	
	@WireField(name="IS_ACTIVE",number=23)
	private boolean isactive = true;//IS_ACTIVE
	
	@WireField(name="IS_ORG_REFERRED",number=24)
	private boolean isOrgReferred = false;//IS_ORG_REFERRED
	
	@WireField(name="ORG_CONTACTS_FIRST_NAME",number=25,kind=FIELDKIND.LOG_PARTIAL)
	private String orgContactsFirstName = null;//ORG_CONTACTS_FIRST_NAME
	
	@WireField(name="ORG_CONTACTS_LAST_NAME",number=26,kind=FIELDKIND.LOG_PARTIAL)
	private String orgContactsLastName = null;//ORG_CONTACTS_LAST_NAME
	
	@WireField(name="ORG_CONTACTS_NICK_NAME",number=27,kind=FIELDKIND.LOG_PARTIAL)
	private String orgContactsNickName = null;//ORG_CONTACTS_NICK_NAME
	
	@WireField(name="HOME_ADDRESS",number=28)
	private ContactAddress homeAddress = null;
	
	@WireField(name="ADDRESS_LIST",number=29)
	protected List<ContactAddress> addressList = null;

	@WireField(name="CONTACT_JOBTITLE",number=30)
	private String jobTitle = null;

	@WireField(name="CONTACT_DESIGNATION",number=31)
	private String designation = null;

	@WireField(name="CONTACT_WORK_COMPANY",number=32)
	private String companyName = null;//CONTACT_WORK_COMPANY

	@WireField(name="WORK_ADDRESS",number=33)
	private ContactAddress workAddress = null;
	
	@WireField(name="PHONE_LIST",number=34)
	protected ArrayList<Phone> phoneList = null;
	
	@WireField(name="WEB_URLS",number=35)
	protected ArrayList<WebURL> webUrls = null;
	
	@WireField(name="CONTACT_EMAIL_ID",number=37,kind=FIELDKIND.LOG_PARTIAL)
	private String email = null;//CONTACT_EMAIL_ID
	
	@WireField(name="SKYPE_ID",number=38)
	private String skypeId = null;//SKYPE_ID
	
	@WireField(name="EMAILIDS",number=39,kind=FIELDKIND.LOG_PARTIAL)
	private String emailids = "";//EMAILIDS
	
	@WireField(name="CONTACT_EMAIL_IDS",number=40)
	private String emailsStr = null;//CONTACT_EMAIL_IDS
	
	@WireField(name="EMAILS",number=41)
	protected List<ContactEmail> emails = null;
	
	@WireField(name="CONTACT_STATUS",number=42)
	private int status = NO_CHAT;//CONTACT_STATUS
	
	@WireField(name="CONTACT_TYPE",number=43)
	private int contactType = CONTACT_TYPE_USER;//CONTACT_TYPE
	
	@WireField(name="OWN_ORG",number=44)
	private int orgUserType = -1;//OWN_ORG
	
	@WireField(name="USER_STATUS",number=45)
	private int userStatus = -1;//USER_STATUS
	
	@WireField(name="CATEGORY_LIST",number=46)
	private Properties categoryList = null;//CATEGORY_LIST
	
	@WireField(name="USAGE_COUNT",number=47)
	private long usageCount = 0;//USAGE_COUNT
	
	@WireField(name="BUDDY_USAGE_COUNT",number=48)
	private long buddyUsageCount = 0;//BUDDY_USAGE_COUNT
	
	@WireField(name="CREATED_TIME",number=49)
	private long createdTime = -1;//CREATED_TIME
	
	@WireField(name="CONTACT_GENDER",number=50)
	private String gender = null;//CONTACT_GENDER
	
	@WireField(name="CONTACT_PREFIX",number=51)
	private String namePrefix = null;//CONTACT_PREFIX
	
	@WireField(name="CONTACT_SUFFIX",number=52)
	private String nameSuffix = null;//CONTACT_SUFFIX
	
	@WireField(name="CONTACT_LANGUAGE",number=53)
	private String language = null;//CONTACT_LANGUAGE
	
	@WireField(name="CONTACT_TIMEZONE",number=54)
	private String timezone = null;//CONTACT_TIMEZONE
	
	@WireField(name="IS_HOME_ADDRESS_EMPTY",number=55)
	private boolean isHomeAddressEmpty = false;//IS_HOME_ADDRESS_EMPTY
	
	@WireField(name="IS_WORK_INFO_EMPTY",number=56)
	private boolean isWorkInfoEmpty = false;//IS_WORK_INFO_EMPTY
	
	@WireField(name="PROPERTIES",number=57)
	private Properties properties = null;//PROPERTIES
	
	@WireField(name="PHOTO",number=58,kind=FIELDKIND.MASK)
	private byte[] photo = null;
	
	@WireField(name="SYNC_ID",number=59)
	private String syncId = null;//SYNC_ID
	
	@WireField(name="WORK_DETAIL",number=60)
	protected ContactWorkDetails workDetail = null;//WORK_DETAIL
	
	private boolean workDetailFetched = false;
	
	private String dc = null;//DC

	private static final String ZID = "ZID";
	private static final String ZUID = "ZUID";
	private static final String CONTACT_ID = "CONTACT_ID";
	private static final String IDENTIFIER = "IDENTIFIER";
	private static final String CLIENT_ID = "CLIENT_ID";
	private static final String CONTACT_NAME = "CONTACT_NAME";
	private static final String CONTACT_GENDER = "CONTACT_GENDER";
	private static final String CONTACT_ZUID = "CONTACT_ZUID";
	private static final String CONTACT_ZID = "CONTACT_ZID";
	private static final String CONTACT_STATUS = "CONTACT_STATUS";
	private static final String SHOW_STATUS = "SHOW_STATUS";
	private static final String CONTACT_TYPE = "CONTACT_TYPE";
	private static final String CONTACT_EMAIL_ID = "CONTACT_EMAIL_ID";
	private static final String CONTACT_PRIMARY_EMAIL = "CONTACT_PRIMARY_EMAIL";
	private static final String CONTACT_EMAIL_STATUS = "CONTACT_EMAIL_STATUS";
	private static final String CATEGORY_LIST = "CATEGORY_LIST";
	private static final String USAGE_COUNT = "USAGE_COUNT";
	private static final String BUDDY_USAGE_COUNT = "BUDDY_USAGE_COUNT";
	private static final String CREATED_TIME = "CREATED_TIME";
	private static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";
	private static final String LOGIN_NAME = "LOGIN_NAME";
	private static final String CONTACT_FIRSTNAME = "CONTACT_FIRSTNAME";
	private static final String CONTACT_MIDDLENAME = "CONTACT_MIDDLENAME";
	private static final String CONTACT_LASTNAME = "CONTACT_LASTNAME";	
	private static final String CONTACT_EMAIL_IDS = "CONTACT_EMAIL_IDS";
	private static final String EMAILS = "EMAILS";
	private static final String CONTACT_INFO = "CONTACT_INFO";
	private static final String CONTACT_NICKNAME = "CONTACT_NICKNAME";
	private static final String CONTACT_BIRTHDAY = "CONTACT_BIRTHDAY";
	private static final String CONTACT_BIRTHMONTH = "CONTACT_BIRTHMONTH";
	private static final String CONTACT_BIRTHYEAR = "CONTACT_BIRTHYEAR";
	private static final String CONTACT_BIRTHDATE = "CONTACT_BIRTHDATE";
	private static final String CONTACT_BIOGRAPHY = "CONTACT_BIOGRAPHY";
	private static final String CONTACT_PHOTOURL = "CONTACT_PHOTOURL";
	private static final String CONTACT_TITLE = "CONTACT_TITLE";
	private static final String CONTACT_JOBTITLE = "CONTACT_JOBTITLE";
	private static final String CONTACT_DESIGNATION = "CONTACT_DESIGNATION";
	private static final String CONTACT_PREFIX = "CONTACT_PREFIX";
	private static final String CONTACT_SUFFIX = "CONTACT_SUFFIX";
	private static final String CONTACT_LANGUAGE = "CONTACT_LANGUAGE";
	private static final String CONTACT_TIMEZONE = "CONTACT_TIMEZONE";
	
	private static final String CONTACT_HOME_ADDRESS = "CONTACT_HOME_ADDRESS";
	private static final String CONTACT_HOME_ADDRESS1 = "CONTACT_HOME_ADDRESS1";
	private static final String CONTACT_HOME_CITY = "CONTACT_HOME_CITY";
	private static final String CONTACT_HOME_COUNTRY = "CONTACT_HOME_COUNTRY";
	private static final String CONTACT_HOME_STATE = "CONTACT_HOME_STATE";
	private static final String CONTACT_HOME_POSTALCODE = "CONTACT_HOME_POSTALCODE";
	
	private static final String CONTACT_WORK_ADDRESS = "CONTACT_WORK_ADDRESS";
	private static final String CONTACT_WORK_ADDRESS1 = "CONTACT_WORK_ADDRESS1";
	private static final String CONTACT_WORK_CITY = "CONTACT_WORK_CITY";
	private static final String CONTACT_WORK_COUNTRY = "CONTACT_WORK_COUNTRY";
	private static final String CONTACT_WORK_STATE = "CONTACT_WORK_STATE";
	private static final String CONTACT_WORK_POSTALCODE = "CONTACT_WORK_POSTALCODE";
	private static final String CONTACT_WORK_COMPANY = "CONTACT_WORK_COMPANY";
	private static final String WEB_URL_INFO = "WEB_URL_INFO";
	
	private static final String PHONE_INFO = "PHONE_INFO";
	private static final String PHONES = "PHONES";
	private static final String URLS = "URLS";
	private static final String PROPERTIES = "PROPERTIES";
	private static final String DC = "DC";
	
	
	private static final String FIRST_NAME = "FIRST_NAME";
	private static final String MIDDLE_NAME = "MIDDLE_NAME";
	private static final String LAST_NAME = "LAST_NAME";
	private static final String NICK_NAME = "NICK_NAME";
	private static final String ORG_CONTACTS_FIRST_NAME = "ORG_CONTACTS_FIRST_NAME";
	private static final String ORG_CONTACTS_LAST_NAME = "ORG_CONTACTS_LAST_NAME";
	private static final String ORG_CONTACTS_NICK_NAME = "ORG_CONTACTS_NICK_NAME";
	private static final String BIRTH_DAY = "BIRTH_DAY";
	private static final String GENDER = "GENDER";
	private static final String COMPANY = "COMPANY";
	private static final String UPDATED_TIME = "UPDATED_TIME";
	private static final String RENAMED_TIME = "RENAMED_TIME";
	private static final String LAST_INTERACTED_TIME = "LAST_INTERACTED_TIME";
	private static final String DESIGNATION = "DESIGNATION";
	private static final String IS_ACTIVE = "IS_ACTIVE";
	private static final String IS_ORG_REFERRED = "IS_ORG_REFERRED";
	private static final String OWN_ORG = "OWN_ORG";
	private static final String USER_STATUS = "USER_STATUS";
	
	public UserContact()
	{
		
	}
	
	public UserContact(String firstName,Long zohoId,String email ,String nickName, String birthdate,String photoUrl)
	{
		this.firstName = IAMUtil.removeNullChar(firstName);
		this.zohoId = zohoId;
		this.email = IAMUtil.removeNullChar(email);
		this.nickName = IAMUtil.removeNullChar(nickName);
		this.birthdate = IAMUtil.removeNullChar(birthdate);
		this.photoUrl = IAMUtil.removeNullChar(photoUrl);
	}

	public UserContact(Map<String, Object> map) {
		super(map);
		this.initialize(map);
	}

	/**
	* Initializes this object with the data
	* @param map Values to be initialized
	*/
	@Override
	public void initialize(Map<String, Object> map)
	{
		// Two map shapes are accepted. A map with FIRST_NAME uses short keys and a packed
		// BIRTH_DAY. Any other map uses the CONTACT_* keys that getData writes. The tail after the
		// if/else runs for both shapes, and super.initialize(map) runs last.
		if (map.containsKey(FIRST_NAME)) {
			zid = getLongValue(map, ZID, -1);
			contactId = getLongValue(map, CONTACT_ID, -1);
			clientId = IAMUtil.removeNullChar((String) map.get(CLIENT_ID));
			firstName = IAMUtil.removeNullChar((String) map.get(FIRST_NAME));
			middleName = IAMUtil.removeNullChar((String) map.get(MIDDLE_NAME));
			lastName = IAMUtil.removeNullChar((String) map.get(LAST_NAME));
			nickName = IAMUtil.removeNullChar((String) map.get(NICK_NAME));
			gender = IAMUtil.removeNullChar((String) map.get(GENDER));
			// BIRTH_DAY is read as year-month-day split on '-'. For example, "1990-7-15" gives
			// year "1990", month "07" and day "15". A part that fails its setter's pattern is
			// ignored and leaves the earlier value, as does a missing part.
			String bDate = IAMUtil.removeNullChar((String) map.get(BIRTH_DAY));
			if (IAMUtil.isValid(bDate)) {
				String[] bday = bDate.split("-");
				if (bday.length > 0) {
					setBirthYear(bday[0]);
				}
				if (bday.length > 1) {
					setBirthMonth(bday[1]);
				}
				if (bday.length > 2) {
					setBirthday(bday[2]);
				}
			}
			companyName =  IAMUtil.removeNullChar((String) map.get(COMPANY));
			designation =  IAMUtil.removeNullChar((String) map.get(DESIGNATION));
			usageCount = getLong(map, USAGE_COUNT, 0);
			// CONTACT_ZID takes priority, and CONTACT_ZUID is read only when CONTACT_ZID is absent
			// or -1.
			zohoId = getLong(map, CONTACT_ZID, -1);
			if (zohoId == -1) {
				zohoId = getLong(map, CONTACT_ZUID, -1);
			}
			createdTime = getLong(map, CREATED_TIME, -1);
			lastModifiedTime = getLong(map, LAST_MODIFIED_TIME, -1);
			contactType = getInteger(map, CONTACT_TYPE, contactType);
			status = getInteger(map, CONTACT_STATUS, status);
			categoryList = map
					.get(CATEGORY_LIST) == null ? null : convertToProps((String) map
					.get(CATEGORY_LIST));
			identifier = (String) map.get(IDENTIFIER);
			// initializeContactEmail always replaces the emails list, so any emails added before
			// this call are dropped.
			initializeContactEmail(map);
			properties = convertToProps((String) map
					.get(PROPERTIES));
			
		} else {
			// ZID takes priority, and ZUID is read only when ZID is absent or -1.
			zid = getLongValue(map, ZID, -1);
			if (zid == -1) {
				zid = getLongValue(map, ZUID, -1);
			}
			contactId = getLongValue(map, CONTACT_ID, -1);
			clientId = IAMUtil.removeNullChar((String) map.get(CLIENT_ID));
			String CONTACT_NAME = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_NAME));
			// CONTACT_NAME takes priority over CONTACT_FIRSTNAME. getData writes both with the
			// same value, so a round trip keeps the first name.
			if(CONTACT_NAME == null)
			{
				firstName = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_FIRSTNAME));
			}else
			{
				firstName = IAMUtil.removeNullChar(CONTACT_NAME);	
			}
			middleName = IAMUtil.removeNullChar((String) map
					.get(UserContact.CONTACT_MIDDLENAME));
			lastName = IAMUtil.removeNullChar((String) map
					.get(UserContact.CONTACT_LASTNAME));
			gender = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_GENDER));
			zohoId = getLong(map, CONTACT_ZUID, -1);
			status = getInteger(map, CONTACT_STATUS, status);
			contactType = getInteger(map, CONTACT_TYPE, contactType);
			email = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_EMAIL_ID));
			// Emails must be loaded before the block below, which either adds CONTACT_EMAIL_ID to
			// the list or overwrites email with the list's primary.
			initializeContactEmail(map);
			// Without CONTACT_EMAIL_STATUS, the plain email is added with status 0 through
			// addEmail. Any existing primary is demoted, and the entry is skipped if the address
			// is already listed. Otherwise email becomes the list's primary, which may be null.
			if (email != null && !map.containsKey(CONTACT_EMAIL_STATUS)) {
				ContactEmail contactEmail = new ContactEmail(-1, zid, email, ContactEmail.PRIMARY);
				addEmail(contactEmail);
			} else {
				email = getPrimaryEmail();
			}
			categoryList = map
					.get(CATEGORY_LIST) == null ? null : convertToProps((String) map
					.get(CATEGORY_LIST));

			usageCount = getLong(map, USAGE_COUNT, 0);
			buddyUsageCount = getLong(map, UserContact.BUDDY_USAGE_COUNT, 0);
			createdTime = getLong(map, CREATED_TIME, -1);
			lastModifiedTime = getLong(map, UserContact.LAST_MODIFIED_TIME, -1);
			loginName = (String) map.get(LOGIN_NAME);

			identifier = (String) map.get(IDENTIFIER);

			// Either key means the map carries one column per detail, as getData produces.
			// Otherwise the details come from the packed CONTACT_INFO string.
			if (map.containsKey(CONTACT_FIRSTNAME) || map.containsKey(CONTACT_EMAIL_IDS)) {
				nickName = IAMUtil.removeNullChar((String) map
						.get(UserContact.CONTACT_NICKNAME));
				setBirthday(IAMUtil.removeNullChar((String) map
						.get(UserContact.CONTACT_BIRTHDAY)));
				setBirthMonth(IAMUtil.removeNullChar((String) map
						.get(UserContact.CONTACT_BIRTHMONTH)));
				setBirthYear(IAMUtil.removeNullChar((String) map
						.get(UserContact.CONTACT_BIRTHYEAR)));
				// This runs after the three birth setters so it reflects their validated values.
				// Missing parts appear as placeholders, for example "YY-MM-05" when only the day
				// is known.
				birthdate = IAMUtil.removeNullChar(getBirthDateString());
				photoUrl = IAMUtil.removeNullChar((String) map
						.get(UserContact.CONTACT_PHOTOURL));
				jobTitle = IAMUtil.removeNullChar((String) map
						.get(CONTACT_JOBTITLE));
				designation =  IAMUtil.removeNullChar((String) map
						.get(CONTACT_DESIGNATION));
				namePrefix = IAMUtil.removeNullChar((String) map
						.get(CONTACT_PREFIX));
				nameSuffix = IAMUtil.removeNullChar((String) map
						.get(CONTACT_SUFFIX));
				language = IAMUtil.removeNullChar((String) map
						.get(CONTACT_LANGUAGE));
				timezone = (String) map.get(CONTACT_TIMEZONE);
				companyName = IAMUtil.removeNullChar((String) map.get(UserContact.CONTACT_WORK_COMPANY));
			} else {
				// CONTACT_INFO holds fields separated by "<c>". Position 0 is the nickname, 4 the
				// birthday, 5 the biography, 6 the photo URL and 7 the designation. Positions 1 to
				// 3 are not read here. A short string sets only the positions it has.
				String contactInfo = (String) map.get(CONTACT_INFO);
				if (contactInfo != null) {
					String[] values = contactInfo.split("<c>");
					if (values.length > 0) {
						nickName = IAMUtil.removeNullChar(values[0]);
					}
					if (values.length > 4) {
						setBirthday(values[4]);
					}
					if (values.length > 5) {
						biography = IAMUtil.removeNullChar(values[5]);
					}
					if (values.length > 6) {
						photoUrl = IAMUtil.removeNullChar(values[6]);
					}
					if (values.length > 7) {
						designation =  IAMUtil.removeNullChar(values[7]);
					}
				}
			}

			properties = convertToProps((String) map
					.get(PROPERTIES));
		}

		orgContactsFirstName = IAMUtil.removeNullChar((String) map.get(ORG_CONTACTS_FIRST_NAME));
		orgContactsLastName = IAMUtil.removeNullChar((String) map.get(ORG_CONTACTS_LAST_NAME));
		orgContactsNickName = IAMUtil.removeNullChar((String) map.get(ORG_CONTACTS_NICK_NAME));
		renamedTime = getLong(map, UserContact.RENAMED_TIME, -1);
		lastInteractedTime = getLong(map, UserContact.LAST_INTERACTED_TIME, -1);
		orgUserType = getInteger(map, OWN_ORG, orgUserType);
		userStatus = getInteger(map, USER_STATUS, userStatus);
		// Absent flags default to active and not org-referred, which matches the field
		// initialisers.
		isactive = getBoolean(map, IS_ACTIVE, Boolean.TRUE);
		isOrgReferred = getBoolean(map, IS_ORG_REFERRED, Boolean.FALSE);
		dc = IAMUtil.removeNullChar((String) map.get(DC));
		super.initialize(map);
	}

	/**
	 * Builds a contact from a User. Gender 1 becomes "M", 0 becomes "F" and any other value
	 * becomes "N".
	 */
	public UserContact(User user) {
		this.firstName = IAMUtil.removeNullChar(user.getFirstName());
		this.lastName = IAMUtil.removeNullChar(user.getLastName());
		Address userWorkAddress = user.getWorkAddress();
		if (userWorkAddress != null) {
			this.companyName = IAMUtil.removeNullChar(userWorkAddress.getCompanyName());
		}
		this.nickName = IAMUtil.removeNullChar(user.getDisplayName());
		this.gender = user.getGender() == User.MALE ? "M" : (user.getGender() == User.FEMALE ? "F"
				: "N");
		this.language = IAMUtil.removeNullChar(user.getLanguage());
		this.loginName = IAMUtil.removeNullChar(user.getLoginName());
		this.timezone = user.getTimezone();
		this.zohoId = user.getZUID();
		emails = new ArrayList < ContactEmail > ();
		List < UserEmail > ueList = user.getEmails();

		if (ueList != null) {
			for (UserEmail ue: ueList) {
				// Login-name entries, entries with status 5 and phone-number entries are left out.
				// The primary address is stored with status 0 and the others with 1.
				if (!ue.isLoginName()
						&& ue.getStatus() != UserEmail.SCREEN_NAME && !ue.isPhoneNumber()) {
					ContactEmail contactEmail = new ContactEmail ( ue.getZUID() ,IAMUtil.removeNullChar(ue.getEmailId()),(ue.isPrimary()?ContactEmail.PRIMARY:ContactEmail.SECONDARY));
		            emails.add(contactEmail);
		        }
			}
		}
		this.userStatus = user.getUserStatus();
		// This must run after every field is set, because getData reads the fields to fill the
		// base data map.
		super.initialize(this.getData());
	}

	/**
	 * value uses the "<c>"-separated layout. Position 0 is the nickname, 1 the Skype ID, 2 the
	 * home address, 3 the work address, 4 the birthdate, 6 the photo URL and 7 the designation.
	 * Position 5 is not read. A null or empty value keeps only the direct arguments.
	 */
	public UserContact(long contactId, String firstName, String emailId,
			long zohoId, long usageCount, String value) {
		this.contactId = contactId;
		this.firstName = IAMUtil.removeNullChar(firstName);
		this.email = IAMUtil.removeNullChar(emailId);
		this.zohoId = zohoId;
		this.usageCount = usageCount;
		if (value == null || value.equals("")) {
			return;
		}
		String[] values = value.split("<c>");
		if (values.length > 0) {
			nickName = IAMUtil.removeNullChar(values[0]);
		}
		if (values.length > 1) {
			skypeId = IAMUtil.removeNullChar(values[1]);
		}
		if (values.length > 2) {
			// The home address also goes into addressList. That list is created here, which is why
			// the work-address step below can add to it without a null check.
			homeAddress = new ContactAddress(values[2]);
			if (addressList == null) {
				addressList = new ArrayList<> ();
			}
			addressList.add(homeAddress);
		}
		if (values.length > 3) {
			workAddress = new ContactAddress(values[3]);
			addressList.add(workAddress);
		}
		if (values.length > 4) {
			birthdate = IAMUtil.removeNullChar(values[4]);
		}
		if (values.length > 6) {
			photoUrl = IAMUtil.removeNullChar(values[6]);
		}
		if (values.length > 7) {
			designation = IAMUtil.removeNullChar(values[7]);
		}
	}

	public String toInfoString() {
		// Fields are joined with "<c>" in this order: nickname, Skype ID, home address, work
		// address, birthday, biography, photo URL, designation. The result is null when none of
		// them adds text.
		return concat("<c>", nickName, skypeId, homeAddress, workAddress,
				getBirthday(), biography, photoUrl, designation);
	}

	public static String concat(String delim, Object... params) {

		if (params == null || delim == null) {
			return null;
		}

		// This is the length the joined string has when every part adds nothing and only the
		// separators remain. For example, "<c>" with seven parts gives 3 × 6 = 18. A result of
		// exactly that length returns null instead of a string of bare separators.
		int minStrLength = delim.length() * (params.length - 1);

		String resStr = VO.concat(delim, params);

		return minStrLength == resStr.length() ? null : resStr;
	}

	/**
	* Gets unique ID of the user's contact
	* @return Unique Contact ID
	*/
	public long getContactId() {
		return contactId;
	}

	/**
	* Gets last updated time of the user's contact
	* @return last updated time 
	*/
	public long getLastModifiedTime() {
		return lastModifiedTime;
	}

	/**
	* Sets last updated time of the user's contact
	* @param lastModifiedTime
	*/
	public void setLastModifiedTime(long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	/**
	* Gets renamed time of the user's contact
	* @return renamedTime 
	*/
	public long getRenamedTime() {
		return this.renamedTime;
	}

	/**
	* Sets renamed time of the user's contact 
	* @param renamedTime 
	*/
	public void setRenamedTime(long renamedTime) {
		this.renamedTime = renamedTime;
	}

	public long getLastInteractedTime() {
		return this.lastInteractedTime;
	}

	public void setLastInteractedTime(long lastInteractedTime) {
		this.lastInteractedTime = lastInteractedTime;
	}

	/**
	 * Gets full name of the user's contact
	 * @return fullName
	 */
	public String getFullName() {
		String fullName = (firstName != null ? firstName + " " : "")
				+ (middleName != null ? middleName + " " : "")
				+ (lastName != null ? lastName : "");
		return fullName.trim();
	}

	/**
	 * Sets the fullName of the user's contact 
	 * @param firstName
	 * @param lastName
	 */
	public void setFullName(String firstName, String lastName) {
		this.firstName = IAMUtil.removeNullChar(firstName);
		this.lastName = IAMUtil.removeNullChar(lastName);
	}

	/**
	 * Gets the FirstName of the user's contact
	 * @return firstName
	 */
	public String getName() {
		return firstName;
	}

	/**
	 * Sets the FirstName of the user's contact 
	 * @param firstName
	 */
	public void setName(String firstName) {
		this.firstName = IAMUtil.removeNullChar(firstName);
	}

	/**
	 * Gets the lastName of the user's contact 
	 * @return lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * Sets the lastName of the user's contact 
	 * @param lastName
	 */
	public void setLastName(String lastName) {
		this.lastName = IAMUtil.removeNullChar(lastName);
	}

	/**
	 * Gets the middleName of the user's contact 
	 * @return middleName
	 */
	public String getMiddleName() {
		return middleName;
	}

	/**
	 * Sets the middleName of the user's contact  
	 * @param middleName
	 */
	public void setMiddleName(String middleName) {
		this.middleName = IAMUtil.removeNullChar(middleName);
	}

	/**
	* Gets Zoho ID/Zoho User ID of the user's contact 
	* @return zohoId
	*/
	public long getZohoID() {
		return zohoId;
	}

	/**
	* Sets Zoho ID/Zoho User ID of the user's contact 
	* @param zohoId
	*/
	public void setZohoID(long zohoId) {
		this.zohoId = zohoId;
	}

	/**
	* Gets nickName of the user's contact 
	* @return nickName
	*/
	public String getNickName() {
		return nickName;
	}

	/**
	* Sets nickName of the user's contact 
	* @param nickName
	*/
	public void setNickName(String nickName) {
		this.nickName = IAMUtil.removeNullChar(nickName);
	}

	/**
	* Gets skypeId of the user's contact 
	* @return skypeId
	*/
	public String getSkypeId() {
		return skypeId;
	}

	/**
	* Sets skypeId of the user's contact 
	* @param skypeId
	*/
	public void setSkypeId(String skypeId) {
		this.skypeId = IAMUtil.removeNullChar(skypeId);
	}

	/**
	* Gets the Contact Address of this User
	* @return addressList contains the list of ContactAddress
	*/
	public List<ContactAddress> getAddress() {
		// This is a lazy load. An empty list is cached as a "fetched, nothing found" marker so the
		// remote call is not repeated, yet callers still receive null for it. Both zid and
		// contactId must be set before any fetch is tried.
		if (addressList != null) {
			return addressList.isEmpty() ? null : addressList;
		}
		try {
			if (zid == -1 || contactId == -1) {
				return null;
			}

			addressList = IAMProxy.
					_getIAMInstance().getContactAPI().getAddress(zid,
							contactId);
			if (addressList == null) {
				addressList = new ArrayList<> ();
			}
			return addressList.isEmpty() ? null : addressList;
		} catch (IAMException e) {
			LOGGER.log(Level.WARNING,null , e);
			return null;
		}
	}

	/**
	* Gets birthday of the user's contact 
	* @return birthday 
	*/
	public String getBirthday() {
		if (birthday != null) {
			// Single digits are padded and stored back, so "7" is returned and kept as "07".
			birthday = (birthday.length() == 1 ? "0" + birthday : birthday);
		}
		return birthday;
	}

	/**
	* Sets birthday of the user's contact 
	* @param birthday
	*/
	public void setBirthday(String birthday) {
		// Only 1 to 31, with an optional leading zero, is accepted. For example, "32", "00" and
		// "x" are ignored and the previous day is kept. A null or invalid value never clears the
		// field.
		if (IAMUtil.isValid(birthday) && birthday.matches("(0?[1-9]|[12][0-9]|3[01])")) {
			this.birthday = IAMUtil.removeNullChar((birthday.length() == 1 ? "0" + birthday : birthday));
		}
	}

	/**
	* Gets birthmonth of the user's contact 
	* @return birthmonth 
	*/
	public String getBirthMonth() {
		if (birthmonth != null) {
			birthmonth = (birthmonth.length() == 1 ? "0" + birthmonth
					: birthmonth);
		}
		return birthmonth;
	}

	/**
	* Sets birthmonth of the user's contact 
	* @param birthmonth
	*/
	public void setBirthMonth(String birthmonth) {
		// Only 1 to 12, with an optional leading zero, is accepted. Other values leave the
		// previous month unchanged.
		if (IAMUtil.isValid(birthmonth) && birthmonth.matches("(0?[1-9]|1[0-2])")) {
			this.birthmonth = IAMUtil.removeNullChar(birthmonth.length() == 1 ? "0" + birthmonth	: birthmonth);
		}
	}

	/**
	* Gets birthyear of the user's contact 
	* @return birthyear 
	*/
	public String getBirthYear() {
		return birthyear;
	}

	
	public void setBirthYear(String birthyear) {
		// Exactly four digits are required. For example, "90" is ignored.
		if (IAMUtil.isValid(birthyear) && birthyear.matches("\\d{4}")) {
			this.birthyear = IAMUtil.removeNullChar(birthyear);
		}
	}

	/**
	* Gets birthdate of the user's contact 
	* @return birthdate 
	*/
	public String getBirthDate() {
		 return getBirthDateString();
	}

	/**
	* Sets birthdate of the user's contact [Birthday,BirthMonth,BirthYear]
	* @param birthday
	* @param birthmonth
	* @param birthyear
	*/
	public void setBirthYear(String birthday, String birthmonth, String birthyear) {
		setBirthday(birthday);
		setBirthMonth(birthmonth);
		setBirthYear(birthyear);
	}

	private String getBirthDateString(){
		 // Unknown parts are written as "YY", "MM" or "DD". For example, year 1990, no month and
		 // day 07 gives "1990-MM-07".
		 return ((!IAMUtil.isValid(getBirthYear())?"YY":getBirthYear().trim())+"-"+(!IAMUtil.isValid(getBirthMonth())?"MM":getBirthMonth().trim())+"-"+(!IAMUtil.isValid(getBirthday())?"DD":getBirthday().trim()));
	      
	}

    public boolean hasBirthDate(){
        return IAMUtil.isValid(getBirthday()) || IAMUtil.isValid(getBirthMonth()) || IAMUtil.isValid(getBirthYear());
    }

    /**
     * The date is parsed as yyyy-MM-dd and reformatted with the given pattern. For example,
     * "1990-03-07" with "dd/MM/yyyy" gives "07/03/1990". A placeholder part makes the parse fail,
     * and the method then returns null.
     */
    public String getBirthDate(String pattern) {
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            Date bDate = format1.parse(getBirthDateString());
            format1.applyPattern(pattern);
            return format1.format(bDate);
        } catch (ParseException ex) {
            return null;
        }
    }

	/**
	* Gets biography of the user's contact 
	* @return biography 
	*/
	public String getBiography() {
		// This is a lazy load like getAddress. "" marks a fetch that found no text, and that case
		// is returned as null.
		if (biography != null) {
			return biography.isEmpty() ? null : biography;
		}
		try {
			if (zid == -1 || contactId == -1) {
				return null;
			}

			biography = IAMProxy.
					_getIAMInstance().getContactAPI().getBiography(zid,
							contactId);
			if (biography == null) {
				biography = "";
			}
			return biography.isEmpty() ? null : biography;
		} catch (IAMException e) {
			LOGGER.log(Level.WARNING,null , e);
			return null;
		}
	}

	/**
	* Sets biography of the user's contact 
	* @param biography  
	*/
	protected void setBiography(String biography) {
		this.biography = IAMUtil.removeNullChar(biography);
	}

	/**
	* Gets photoUrl of the user's contact 
	* @return photoUrl 
	*/
	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	* Sets the photoUrl of the user's contact 
	* @param photoUrl
	*/
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = IAMUtil.removeNullChar(photoUrl);
	}

	/**
	 * Gets Map of parameter/value combinations.
	 * @return
	 */
	@Override
	public Map<String, Object> getData() {
		// Only keys with meaningful values are written, as decided by setData below.
		// CONTACT_EMAIL_IDS uses the same "<cemls>" separator that initializeContactEmail splits
		// on.
		Map<String, Object> map = new HashMap<> (46);

		setData(map, ZID, zid);
		setData(map, CONTACT_ID, contactId);
		
		if(IAMUtil.isValid(clientId)){
			setData(map, CLIENT_ID, clientId);
		}
		setData(map, LOGIN_NAME, loginName);
		setData(map, UserContact.CONTACT_PRIMARY_EMAIL, getPrimaryEmail());
		setData(map, UserContact.CONTACT_EMAIL_IDS, VO.concatList("<cemls>",emails));
		setData(map, UserContact.CONTACT_EMAIL_ID, email);

		setData(map, UserContact.CONTACT_PREFIX, namePrefix);
		setData(map, UserContact.CONTACT_NAME, firstName);
		setData(map, UserContact.CONTACT_FIRSTNAME, firstName);
		setData(map, UserContact.CONTACT_MIDDLENAME, middleName);
		setData(map, UserContact.CONTACT_LASTNAME, lastName);
		setData(map, UserContact.CONTACT_SUFFIX, nameSuffix);
		setData(map, UserContact.CONTACT_ZUID, zohoId);
		setData(map, UserContact.CONTACT_STATUS, status);
		setData(map, UserContact.CONTACT_TYPE, contactType);
		setData(map, UserContact.BUDDY_USAGE_COUNT, buddyUsageCount);

		setData(map, UserContact.USAGE_COUNT, usageCount);
		setData(map, UserContact.CONTACT_NICKNAME, nickName);
		setData(map, UserContact.CONTACT_BIRTHDAY, getBirthday());
		setData(map, UserContact.CONTACT_BIRTHMONTH, getBirthMonth());
		setData(map, UserContact.CONTACT_BIRTHYEAR, getBirthYear());
		setData(map, UserContact.CONTACT_BIRTHDATE, birthdate);

		setData(map, UserContact.CONTACT_GENDER, gender);
		setData(map, UserContact.CONTACT_PHOTOURL, photoUrl);
		setData(map, UserContact.CONTACT_LANGUAGE, language);
		setData(map, UserContact.CONTACT_TIMEZONE, timezone);

		setData(map, UserContact.CONTACT_JOBTITLE, jobTitle);
		setData(map, UserContact.CONTACT_DESIGNATION, designation);
		// A null category list is written as "". convertToProps turns "" back into null, so an
		// absent list survives a round trip.
		setData(map, CATEGORY_LIST, convertToString(categoryList));
		setData(map, PROPERTIES, convertToString(getProperties()));

		setData(map, UserContact.CONTACT_WORK_COMPANY, companyName);
		setData(map, UserContact.LAST_MODIFIED_TIME, getLastModifiedTime());
		setData(map, ORG_CONTACTS_FIRST_NAME, getOrgContactsFirstName());
		setData(map, ORG_CONTACTS_LAST_NAME, getOrgContactsLastName());
		setData(map, ORG_CONTACTS_NICK_NAME, getOrgContactsNickName());
		setData(map, UserContact.CREATED_TIME, getCreatedTime());
		setData(map, UserContact.IDENTIFIER, identifier);
		// UPDATED_TIME always carries the same value as LAST_MODIFIED_TIME.
		setData(map, UserContact.UPDATED_TIME, getLastModifiedTime());
		setData(map, UserContact.RENAMED_TIME, getRenamedTime());
		setData(map, UserContact.LAST_INTERACTED_TIME, getLastInteractedTime());
		setData(map, UserContact.IS_ACTIVE, isactive);
		setData(map, UserContact.IS_ORG_REFERRED, isOrgReferred);
		// Org Users
		setData(map, UserContact.OWN_ORG, orgUserType);
		setData(map, USER_STATUS, userStatus);
		setData(map, DC, dc);
		return map;
	}

	private static void removeEnds(StringBuilder sb, String s) {
		if (sb == null || s == null) {
			return;
		}
		if (sb.toString().endsWith(s)) {
			int l = sb.length();
			sb.replace(l - s.length(), l, "");
		}
	}

	/**
	 * Nulls are skipped, and a Long of -1 is treated as unset and skipped. Strings, including "",
	 * are always written. Integers and Booleans are always written, so int fields still at -1 do
	 * appear. Any other type is never written.
	 */
	private void setData(Map<String, Object> map, String key, Object value) {
		if (value == null) {
			return;
		}
		if (!(value instanceof String && value != null) &&
				!(value instanceof Long && ((Long) value).longValue() != -1) &&
				!(value instanceof Integer) &&
				!(value instanceof Boolean)) {
			return;
		}
		map.put(key, value);
	}

	/**
	 * Get active status of this Contact User.
	 * @return isactive flag
	 */
	public boolean isActive() {
		return isactive;
	}

	/**
	 * Set active flag for a Contact.
	 * active(true) or deactive(false) a Contact.
	 * @param active
	 */
	public void setActive(boolean active) {
		this.isactive = active;
	}

	/**
	 * Sets the org referred flag of this Contact.
	 * @param orgReferred
	 */
	public void setOrgReferred(boolean orgReferred) {
		this.isOrgReferred = orgReferred;
	}

	/**
	 * Returns the org referred flag of this Contact.
	 * @return isOrgReferred
	 */
	public boolean isOrgReferred() {
		return isOrgReferred;
	}

	/**
	 * Sets jobTitle for a User Contact.
	 * @param jobTitle
	 */
	@Deprecated
	public void setJobTitle(String jobTitle) {
		this.jobTitle = (IAMUtil.removeNullChar(jobTitle));
	}

	/**
	 * Sets designation for a User Contact.
	 * @param designation
	 */
	@Deprecated
	public void setDesignation(String designation) {
		this.designation = (IAMUtil.removeNullChar(designation));
	}

	/**
	 * Sets contactId for this User Contact.
	 * @param contactId
	 */
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	/**
	 * Sets identifier for this User Contact.
	 * @param identifier
	 */
	public void setIdentifier(String identifier) {
		if (IAMUtil.isValid(identifier)) {
			this.identifier = identifier;
		}
	}

	/**
	 * Gets identifier of this User Contact.
	 * @return identifier
	 */
	public String getIdentifier() {
		return this.identifier;
	}

	/**
	 * Sets clientId for this Contact. 
	 * @param clientId a String.
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * Gets clientId of this Contact.
	 * @return clientId a String.
	 */
	public String getClientId() {
		return this.clientId;
	}

	/**
	 * Gets jobTitle of this Contact.
	 * @return jobTitle a String.
	 */
	@Deprecated
	public String getJobTitle() {
		return this.jobTitle;
	}

	/**
	 * Gets designation of this Contact.
	 * @return designation a String.
	 */
	@Deprecated
	public String getDesignation() {
		return this.designation;
	}

	/**
	 * Sets language for this User Contact.
	 * @param language
	 */
	public void setLanguage(String language) {
		this.language = IAMUtil.removeNullChar(language);
	}

	/**
	 * Gets language of this User Contact.
	 * @return language
	 */
	public String getLanguage() {
		return this.language;
	}

	/**
	 * Sets timezone for this Contact User.
	 * @param timezone
	 */
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	/**
	 * Gets timezone of this Contact User.
	 * @return timezone
	 */
	public String getTimezone() {
		return timezone;
	}

	/**
	 * Gets preferred phone number of this Contact User.
	 * @return phoneNumber
	 */
	public String getPreferredNumber() {
		ArrayList < String > list = this.getPhoneNumbers("Mobile");
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Gets usage count of this Contact interacted.
	 * @return usageCount frequency of this contact has interacted.
	 */
	public long getUsageCount() {
		return usageCount;
	}

	/**
	 * Sets usage count if interacted.
	 * @param usageCount new usageCount.
	 */
	public void setUsageCount(long usageCount) {
		this.usageCount = usageCount;
	}

	/**
	 * Gets buddy usage count.
	 * @return buddyUsageCount
	 */
	public long getBuddyUsageCount() {
		return buddyUsageCount;
	}

	/**
	 * Sets buddy usage count if interacted. 
	 * @param usageCount new buddyUsageCount.
	 */
	public void setBuddyUsageCount(long usageCount) {
		this.buddyUsageCount = usageCount;
	}

	/**
	 * Sets categoryList of this Contact.
	 * @param categoryList 
	 */
	public void setCategoryList(Properties categoryList) {
		this.categoryList = categoryList;
		// The base data map is updated too, so it stays in step with the field without a full
		// getData rebuild.
		if (data == null) {
			data = new HashMap<> ();
		}
		data.put(CATEGORY_LIST, convertToString(categoryList));
	}

	/**
	 * Adds Category of this Contact User.
	 * @param categoryId of a category.
	 * @param categoryName of this category.
	 */
	public void addCategory(long categoryId, String categoryName) {
		if (categoryList == null) {
			categoryList = new Properties();
		}
		if (categoryList.containsKey("" + categoryId)) {
			return;
		}
		// Keys are stored as the decimal string of the id. For example, 42 becomes "42".
		categoryList.put("" + categoryId, categoryName);
		if (data == null) {
			data = new HashMap<> ();
		}
		data.put(CATEGORY_LIST, convertToString(categoryList));
	}

	/**
	 * Gets Categories of this Contact User.
	 * @return categoryList
	 */
	public Properties getCategoryList() {
		return categoryList;
	}

	/**
	 * Sets status of this Contact User.
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Gets status of this Contact User.
	 * @return status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Sets contactType of this Contact User.
	 * @param cType
	 */
	public void setContactType(int cType) {
		this.contactType = cType;
	}

	/**
	 * Gets contactType of this Contact User.
	 * @return contactType
	 */
	public int getContactType() {
		return this.contactType;
	}

	public boolean isOwnOrgUser(){
		return getOrgUserType() == OWN_ORG_USER ;
	}

	public boolean isLinkedOrgUser(){
		return getOrgUserType() == LINKED_ORG_USER ;
	}

	public void setOrgUserType(int ownOrg) {
		this.orgUserType = ownOrg;
	}

	public int getOrgUserType() {
		return this.orgUserType;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public int getUserStatus() {
		return this.userStatus;
	}

	public boolean isUserActive() {
		return this.userStatus == User.ACTIVE ;
	}
	
	public boolean isUserExpired(){
		return this.userStatus == User.EXPIRED;
	}

	public boolean isUserClosed(){
		return this.userStatus == User.CLOSED;
	}
	
	public boolean isUserDCMigrated(){
		return this.userStatus == User.DCMIGRATED;
	}
	
	/**Returns <code>true</code> if temp user
	 * @return <code>true</code> if temp user
	 */
	public boolean isTempUser(){
		return this.userStatus == User.TEMP;
	}

	public boolean isUserUnapproved() {
		return userStatus == User.UNAPPROVED;
	}

	public boolean isGroup() {
		return userStatus == User.GROUP || userStatus == User.GROUP_CLOSED;
	}

	public boolean isActiveGroup() {
		return userStatus == User.GROUP;
	}

	/**
	 * Parses "k=v;k=v". For example, "1=Work;2=Home" gives {1=Work, 2=Home}. A piece without
	 * exactly one '=' is dropped, such as "a=b=c", "x" or "k=". Null or blank text returns null
	 * rather than an empty Properties.
	 */
	private Properties convertToProps(String text) {
		if (text == null || text.trim().equals("")) {
			return null;
		}
		String[] props = text.split(";");
		Properties p = new Properties();
		for (String prop : props) {
			if (prop == null || prop.trim().equals("")) {
				continue;
			}
			String[] pk = prop.split("=");
			if (pk.length != 2) {
				continue;
			}
			p.setProperty(pk[0], pk[1]);
		}
		return p;
	}

	/**
	 * Writes "k=v;" for each entry and keeps the trailing ';'. For example, {5=Work} gives
	 * "5=Work;". '=' and ';' are removed from keys and values so the text splits back the same
	 * way. Hashtable key order is not defined, so the entry order can vary.
	 */
	private String convertToString(Properties categoryList) {
		if (categoryList == null) {
			return "";
		}
		Enumeration keys = categoryList.keys();
		StringBuilder b = new StringBuilder();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = categoryList.getProperty(key);
			b.append(removeEQandSEMI(key)).append('=').append(removeEQandSEMI(value)).append(';');
		}
		return b.toString();
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = IAMUtil.removeNullChar(loginName);
		if (data == null) {
			data = new HashMap<String, Object> ();
		}
		// The base data map is updated as well, and it is created here if it does not exist yet.
		data.put(LOGIN_NAME, loginName);
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * Sets Gender of the user's contact 
	 * @param gender a String. "M", "F" or "N"
	 */
	public void setGender(String gender) {
		this.gender = IAMUtil.removeNullChar(gender);
	}

	/**
	 * Gets Gender of the user's contact 
	 * @return gender a String.
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * Sets Prefix of the user's contact 
	 * @param namePrefix a String.
	 */
	public void setPrefix(String namePrefix) {
		this.namePrefix = IAMUtil.removeNullChar(namePrefix);
	}

	/**
	 * Gets Prefix of the user's contact 
	 * @return namePrefix a String.
	 */
	public String getPrefix() {
		return this.namePrefix;
	}

	/**
	 * Sets Suffix of the user's contact 
	 * @param nameSuffix a String.
	 */
	public void setSuffix(String nameSuffix) {
		this.nameSuffix = nameSuffix;
	}

	/**
	 * Gets Suffix of the user's contact 
	 * @return nameSuffix a String.
	 */
	public String getSuffix() {
		return this.nameSuffix;
	}

	/**
	 * Gets phoneNumber of this Contact User by Label.
	 * @param label Label of the phone number
	 * @return phone ArrayList of phone numbers
	 */
	public ArrayList < String > getPhoneNumbers(String label) {
		// This reads only the list already held and never fetches. label must not be null, and
		// matching ignores case.
		if (phoneList == null || phoneList.isEmpty()) {
			return null;
		}
		ArrayList < String > phone = new ArrayList < String > ();
		for (Phone p: phoneList) {
			if (label.equalsIgnoreCase(p.getLabel())) {
				phone.add(p.getNumber());
			}
		}
		return phone.isEmpty() ? null : phone;
	}

	/**
	 * Gets phoneNumbers of this Contact User.
	 * @return phone List of phone numbers
	 */
	public ArrayList < Phone > getPhoneNumbers() {
		// This is a lazy load with the same caching rules as getAddress.
		if (phoneList != null) {
			return phoneList.isEmpty() ? null : phoneList;
		}
		try {
			if (zid == -1 || contactId == -1) {
				return null;
			}

			phoneList = IAMProxy.
					_getIAMInstance().getContactAPI().getPhoneNumbers(zid,
							contactId);
			if (phoneList == null) {
				phoneList = new ArrayList < Phone > ();
			}
			return phoneList.isEmpty() ? null : phoneList;
		} catch (IAMException e) {
			LOGGER.log(Level.WARNING,null , e);
			return null;
		}
	}

	/**
	 * Gets webURLs of this Contact User.
	 * @return webURLs list.
	 */
	public ArrayList < WebURL > getWebURLs() {
		// This is a lazy load with the same caching rules as getAddress.
		if (webUrls != null) {
			return webUrls.isEmpty() ? null : webUrls;
		}
		try {
			if (zid == -1 || contactId == -1) {
				return null;
			}

			webUrls = IAMProxy.
					_getIAMInstance().getContactAPI().getWebUrls(zid,
							contactId);

			if (webUrls == null) {
				webUrls = new ArrayList < WebURL > ();
			}
			return webUrls.isEmpty() ? null : webUrls;
		} catch (IAMException e) {
			LOGGER.log(Level.WARNING,null , e);
			return null;
		}
	}

	/**
	 * Sets companyName for a User Contact.
	 * @param companyName
	 */
	@Deprecated
	public void setCompanyName(String companyName) {
		this.companyName = IAMUtil.removeNullChar(companyName);
	}

	/**
	 * Gets companyName for a User Contact.
	 * @return companyName
	 */
	@Deprecated
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * Gets a List of Emails of this Contact User.
	 * @return a List of ContactEmail
	 */
	public List < ContactEmail > getEmails() {
		if (emails == null) {
			return null;
		}
		// This returns a new list, so changes to it do not reach the stored emails. Entries that
		// are not emails are left out, and an empty result is null.
		ArrayList < ContactEmail > list =
				new ArrayList < ContactEmail > (emails.size());
		for (ContactEmail ce: emails) {
			if(ce.isEmail()) {
				list.add(ce);
			}
		}
		return list.isEmpty() ? null : list;
	}

	/**
	 * The joined ids are worked out once and cached in emailids. An empty string means "not worked
	 * out yet", which is why the field starts as "" and not null. Adding or deleting an email
	 * resets it to "".
	 */
	public String getEmailIds() {
		if (this.emailids.length() == 0 && emails != null) {
			for (ContactEmail ce: emails) {
				if(ce.isEmail()) {
					this.emailids += ce.getEmailId() + ",";
				}
			}
			// The trailing comma is removed. For example, "a,b," becomes "a,b".
			this.emailids = this.emailids.endsWith(",") ? this.emailids.substring(0, this.emailids.length() - 1) : this.emailids;
		}
		return this.emailids;
	}
	
	/**
	 * Gets Primary EmailIds of this Contact User.
	 * @return
	 */
	public String getPrimaryEmail() {
		if (emails == null) {
			return null;
		}
		for (ContactEmail ce: emails) {
			if(ce != null && ce.isPrimary()) {
				return ce.getEmailId();
			}
		}
		return null;
	}

	/**
	 * Add a new Email id to this Contact.
	 * You can differentiate this emailId by ContactEmail.Status.
	 * Also you are able to get this new email id in the Email list.
	 * @param emailId user emailId
	 * @param emailStatus 0-Primary Email, 1-Secondary Email
	 * @param contactZuid of the ContactEmail
	 */
	public void addEmail(String emailId, int emailStatus, long contactZuid) {
		ContactEmail ce = new ContactEmail( contactId , zid, emailId, emailStatus);
		ce.setContactZUID(contactZuid);
		this.addEmail(ce);
	}

	/**
	 * Add a new Email id to this Contact.
	 * You can differentiate this emailId by ContactEmail.Status.
	 * Also you are able to get this new email id in the Email list.
	 * @param ce
	 */
	public void addEmail(ContactEmail ce) {
		// Duplicates are found with getEmail, which ignores case and looks only at entries where
		// isEmail() is true.
		if (ce == null || this.isEmailExists(ce.getEmailId())) {
			return;
		}
		if (emails == null) {
			emails = new ArrayList<> ();
		}
		//if there is already primary email then make it as secondary email
		if(ce.isPrimary()) {
			for(ContactEmail email:emails) {
				if(email.isPrimary()) {
					email.setStatus(ContactEmail.SECONDARY);
				}
			}
		}
		this.emailids = "";
		this.emails.add(ce);
	}

	/**
	 * Returns Corresponding Instance of a Contact.
	 * @param emailId of the ContactEmail
	 * @return ContactEmail corresponding emailId
	 */
	public ContactEmail getEmail(String emailId) {
		// A null or invalid id returns null without searching. Entries that are null or not emails
		// are skipped.
		if (emails == null || !IAMUtil.isValid(emailId)) {
			return null;
		}
		for (ContactEmail ce: emails) {
			if (ce == null || !ce.isEmail()) {
				continue;
			}
			if (emailId.equalsIgnoreCase(ce.getEmailId())) {
				return ce;
			}
		}
		return null;
	}

	/**
	 * Returns true if emailId found in this Contact else false
	 * @param emailId of this Contact.
	 * @return true if emailId found in this Contact else false
	 */
	public boolean isEmailExists(String emailId) {
		return this.getEmail(emailId) != null;
	}

	/**
	 * This Method will return a Phone Instance of corresponding number.
	 * @param number a String.
	 * @return Phone Instance of corresponding number.
	 */
	public Phone getPhone(String number) {
		// This triggers the lazy load first so a delete can find numbers that were not yet
		// fetched. number must not be null.
		this.getPhoneNumbers();
		if (phoneList == null) {
			return null;
		}
		for (Phone phone: phoneList) {
			if (phone == null) {
				continue;
			}
			if (number.equalsIgnoreCase(phone.getNumber())) {
				return phone;
			}
		}
		return null;
	}

	/**
	 * This Method will add a list of ContactEmail Instances  of this Contact.
	 * @param ceList List of ContactEmail Instances.
	 */
	public void addEmails(List < ContactEmail > ceList) {
		if (ceList == null || ceList.isEmpty()) {
			return;
		}
		if (emails == null) {
			emails = new ArrayList<> ();
		}
		for (ContactEmail ce: ceList) {
			// Unlike addEmail(ContactEmail), this does not demote an existing primary. It adds
			// only entries that are emails and not already listed.
			if(ce.isEmail() && !this.isEmailExists(ce.getEmailId())) {
				this.emailids = "";
				emails.add(ce);
			}
		}
	}

	/**
	 * This Method will remove a email of this Contact.
	 * @param email a String.
	 * @return Status of the email deleted.
	 */
	public boolean deleteEmail(String email) {
		ContactEmail ce = this.getEmail(email);
		if (ce != null) {
		    this.emailids = "";
			return emails.remove(ce);
		}
		return false;
	}

	/**
	 * This Method will remove a phone number of this Contact.
	 * @param number a String.
	 * @return Status of the phone number deleted.
	 */
	public boolean deletePhone(String number) {
		Phone phone = getPhone(number);
		if (phone != null) {
			return phoneList.remove(phone);
		}
		return false;
	}

	/**
	 * This Method will remove a url of this Contact.
	 * @param url a String.
	 * @return Status of the url deleted.
	 */
	public boolean deleteUrl(String url) {
		WebURL webUrl = getWebURL(url);
		if (webUrl != null) {
			return webUrls.remove(webUrl);
		}
		return false;
	}

	/**
	 * This Method will clear email ids of this Contact.
	 */
	public void deleteEmails() {
	    emails = null;
	}

	/**
	 * This Method will check Phone Number is available for this label.
	 * @return true if phone number is available else false
	 */
	public boolean isPhoneExist(String number, String label) {
		Phone phone = getPhone(number, label);
		if (phone == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * This Method will return a Phone Instance of corresponding number and label 
	 * @param number a String.
	 * @param label a String.
	 * @return Phone Instance of corresponding number
	 */
	public Phone getPhone(String number, String label) {
		// This searches only the list already loaded. A null label matches entries whose label is
		// "", and matching ignores case.
		if (phoneList == null || !IAMUtil.isValid(number)) {
			return null;
		}

		for (Phone phone: phoneList) {
			if (label == null) {
				label = "";
			}
			if ((phone != null) && number.equalsIgnoreCase(phone.getNumber()) && 
					label.equalsIgnoreCase(phone.getLabel())) {
				return phone;
			}
		}

		return null;
	}
	
	protected void clearPhoneNumbers() {
		phoneList = null;
	}
	
	/**
	 * This Method will check webURL is available for this label.
	 * @return true if webURL is available else false
	 */
	public boolean isWebURLExist(String url, String label) {
		WebURL webUrl = getWebURL(url, label);
		if (webUrl == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * This Method will return a WebURL Instance of corresponding url and label 
	 * @param url a String.
	 * @param label a String.
	 * @return WebURL Instance of corresponding url
	 */
	public WebURL getWebURL(String url, String label) {
		// This searches only the list already loaded. A null label matches entries whose label is
		// "".
		if (webUrls == null || !IAMUtil.isValid(url)) {
			return null;
		}
		
		for (WebURL webUrl: webUrls) {
			if (label == null) {
				label = "";
			}
			if (webUrl != null && url.equalsIgnoreCase(webUrl.getURL()) && 
					label.equalsIgnoreCase(webUrl.getLabel())) {
				return webUrl;
			}
		}

		return null;
	}
	
	/**
	 * This Method will return a WebURL Instance of corresponding url
	 * @param url a String.
	 * @return WebURL Instance of corresponding url
	 */
	public WebURL getWebURL(String url) {
		// This triggers the lazy load first. A null url matches nothing.
		this.getWebURLs();
		if (webUrls == null) {
			return null;
		}
		for (WebURL webUrl: webUrls) {
			if (url != null && url.equalsIgnoreCase(webUrl.getURL())) {
				return webUrl;
			}
		}
		return null;
	}
	
	protected void clearWebURL() {
		webUrls = null;
	}

	public String getPhoneNumbersVO() {
		this.getPhoneNumbers();
		if (phoneList != null && !phoneList.isEmpty()) {
			return VO.concatList("<ph>", phoneList);
		}
		return null;
	}

    /** 
     * Initializes this object with Contact Email details
     * @param map Contact details to be initialized with
     */
    public void initializeContactEmail(Map map) {
		// The list is reset even when neither key is present, which leaves an empty list rather
		// than null. The CONTACT_EMAIL_IDS string takes priority over an EMAILS list. Entries
		// without a valid email id are dropped.
		emails = new ArrayList <ContactEmail> ();
		String value = (String) map.get(CONTACT_EMAIL_IDS);
		if (value != null) {
			String args[] = value.split("<cemls>");
			for (String arg : args) {
				ContactEmail ce = new ContactEmail();
				ce.initialize(IAMUtil.removeNullChar(arg));
				if (!IAMUtil.isValid(ce.getEmailId())) {
					continue;
				}
				emails.add(ce);
			}
		} else {
		    // EMAILS must hold a List of ContactEmail. Any other type fails at the cast or inside
		    // the loop.
		    List < ContactEmail > list =  (List < ContactEmail >)map.get(EMAILS);
			if (list == null) {
			    return;
			}
			for (ContactEmail ce : list) {
				if (!IAMUtil.isValid(ce.getEmailId())) {
					continue;
				}
				emails.add(ce);
			}
		}
	}

	public String getWebURLsVO() {
		this.getWebURLs();
		if (webUrls != null && !webUrls.isEmpty()) {
			return VO.concatList("<urls>", webUrls);
		}
		return null;
	}

	public boolean isHomeAddressEmpty(){
		return isHomeAddressEmpty;
	}
	
	public boolean isWorkInfoEmpty(){
		return isWorkInfoEmpty;
	}
	
	public void clearEmails() {
		this.emails = null;
	}
	
	public long getZID() {
		return zid;
	}
	
	public Properties getProperties() {
		return properties;
	}
	
	public void setProperties(Properties properties) {
		this.properties = properties;
	}
	
	public void addProperty(String name, String value) {
		if (properties == null) {
			properties = new Properties();
		}
		properties.put(name, value);
	}
	
	public boolean isDeleted(){
		return status == UserContact.CONTACT_DELETED;
	}
	
	public boolean isGroupContact(){
		return contactType == UserContact.CONTACT_TYPE_GROUP;
	}
	
	public void setSyncId(String syncId,String syncType) {
		this.syncId = syncId;
		this.syncType = syncType;
	}
	
	public String getSyncId() {
		return this.syncId;
	}
	
	public String getSyncType(){
		return this.syncType;
	}
	
	/**
	 * Writes "k=v;k=v" with ';' inside values escaped as "\;" and the trailing ';' removed. For
	 * example, {a=x;y} gives "a=x\;y". This differs from convertToString, which removes those
	 * characters instead.
	 */
	public static String convertToText(Properties props) {
		String toreturn = "";
		Enumeration keys = props.propertyNames();
		while (keys.hasMoreElements()) {
			String name = (String) keys.nextElement();
			String value = props.getProperty(name);
			toreturn += name + "=" + value.replace(";", "\\;") + ";";
		}
		return toreturn.endsWith(";") ? toreturn.substring(0, toreturn.length()-1) : toreturn;
	}
	
	private static String removeEQandSEMI(String str){
		if(str==null)
			return null;
		// "&amp;" is removed along with ';' and '='.
		return str.replaceAll("&amp;", "").replaceAll(";", "").replaceAll("=", "");
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// The whole contact travels as one JSON string. writeUTF throws UTFDataFormatException
		// when the encoded text exceeds 65535 bytes.
		out.writeUTF(this.toJSONString());
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		try{
			String jsonStr = in.readUTF();
			// The object is filled only through initializeJSON. Any exception is logged and the
			// fields keep their defaults.
			if(jsonStr != null){
				this.initializeJSON(jsonStr);
			}
		}catch(Exception e){
			LOGGER.log(Level.WARNING,"@@@UserContact Exception Occured while initializing json",e);
		}
	}

    /**
     * @return true if no part of the contact birth date is set
     */
    public boolean isBirthDateEmpty() {
        return !IAMUtil.isValid(getBirthday()) && !IAMUtil.isValid(getBirthMonth()) && !IAMUtil.isValid(getBirthYear());
    }
    
    public boolean isMutualContact(){
		// Every non-negative status counts as mutual, which includes OFFLINE, ONLINE, INVISIBLE,
		// BUSY, IDLE and DC_MUTUAL. The request, reject, block and removal codes are all negative.
		return status >= 0;
	}
	
	public boolean isPending(){
		return status == UserContact.PENDING || status == UserContact.DC_PENDING ;
	}

	/**
	 * Sets dc for this Contact.
	 * @param dc a String.
	 */
    public void setDc(String dc) {
        this.dc = dc;
    }

    /**
	 * Gets dc of this Contact.
	 * @return dc a String.
	 */
    public String getDc() {
        return this.dc;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

	public String getUserPhotoUrl(String scheme, String domain, boolean isAuthenticatedUrl, PhotoUtil.Size size) {
        try {
            // The photo time is looked up at most once, and only when it is still unknown and a
            // zohoId is set. A failure is logged and treated as unknown.
            if (this.lastPhotoUpdatedTime == -1 && this.getZohoID() != -1) { 
            	PhotoUtil.PhotoRequestInfo info = new PhotoUtil.PhotoRequestInfo(String.valueOf(this.getZohoID()), PhotoUtil.Type.USER).setSize(size);
            	PhotoUtil.PhotoInfo phInfo = PhotoUtil.getPhotoInfo(info);
            	this.lastPhotoUpdatedTime = getModifiedTime(phInfo);
            }
        } catch (Exception e) {
        	LOGGER.log(Level.INFO,"Problem in getting last photo updated time",e);
        }
        // 0 marks "looked up, nothing usable". It stops later calls from looking again and leaves
        // out the nocache parameter.
        if(this.lastPhotoUpdatedTime == -1){
            this.lastPhotoUpdatedTime = 0;
        }
        StringBuilder sb = new StringBuilder();
        if(!IAMUtil.isValid(scheme)) {
            scheme = "https";
        }
        sb.append(scheme).append("://").append(domain).append("/file");
        if (isAuthenticatedUrl) {
              sb.append("/download");
        }
        sb.append("?ID=").append(this.getZohoID());
        String photoSize =null;
        // Only these four sizes add an fs parameter. Any other size, including null, adds none.
        if(size == PhotoUtil.Size.THUMBNAIL) {
        	photoSize = "&fs=thumb";
        }else if(size == PhotoUtil.Size.STAMP) {
        	photoSize = "&fs=stamp";
        }else if(size == PhotoUtil.Size.MEDIUM) {
        	photoSize = "&fs=medium";
        } else if (size == PhotoUtil.Size.ORIGINAL) {
        	photoSize = "&fs=original";
        }
        if(photoSize != null) {
        	sb.append(photoSize);
        }
        if(this.lastPhotoUpdatedTime != 0)
            sb.append("&nocache=").append(this.lastPhotoUpdatedTime);
        return sb.toString();
    }

	private static long getModifiedTime(final PhotoUtil.PhotoInfo phInfo) {
		// The modified time is preferred, and the created time is used when the modified time is
		// -1. A null info gives 0.
		if (phInfo != null) {
			if (phInfo.modifiedTime != -1) {
				return phInfo.modifiedTime;
			} else {
				return phInfo.createdTime;
			}
		}
		return 0L;
	}
	public boolean isRenamed() {
		// renamedTime starts at -1, so any value from 0 up counts as renamed.
		return getRenamedTime() > -1;
	}
	
	public String getOrgContactsFirstName(){
		return orgContactsFirstName;
	}
	
	public void setOrgContactsFirstName(String orgContactsFirstName) {
		this.orgContactsFirstName = orgContactsFirstName;
	}
	
	public String getOrgContactsLastName(){
		return orgContactsLastName;
	}
	
	public void setOrgContactsLastName(String orgContactsLastName) {
		this.orgContactsLastName= orgContactsLastName;
	}
	
	public String getOrgContactsNickName(){
		return orgContactsNickName;
	}
	
	public void setOrgContactsNickName(String orgContactsNickName) {
		this.orgContactsNickName = orgContactsNickName;
	}
	
	public ContactWorkDetails getWorkDetail() {
		// A null result is valid here, so the flag records that a fetch succeeded. It is set only
		// on success, which means a failed fetch is tried again on the next call.
		if(workDetail == null && !workDetailFetched) {
			try {
				if (zid == -1 || contactId == -1) {
					return null;
				}

				workDetail = IAMProxy.
						_getIAMInstance().getContactAPI().getWorkDetails(zid,
								contactId);
				workDetailFetched = true;
				return workDetail;
			} catch (IAMException e) {
				LOGGER.log(Level.WARNING,null , e);
				return null;
			}
		}
		return workDetail;
	}
}
