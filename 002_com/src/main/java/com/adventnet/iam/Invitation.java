/*
 * Holds one invitation in two forms at once: a raw key-value map, and typed fields that each carry
 * a wire annotation number. Every constructor that takes values first copies them into a fresh
 * HashMap, using the same keys the annotations name. It then calls initialize, which reads each
 * key back into its field and uses a fallback where the key is absent. initialize also parses
 * ARGS_DATA as JSON to get three flags, then passes the map to the parent class. After that, most
 * setters change only the field, while a few also write to the map, so the two can drift apart.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@IAM2ProtoAnnotations.WireObject
public class Invitation extends VO
{
	// Invitation status
	public static final int PENDING    = 0 ;
	public static final int ACCEPTED   = 1 ;
	public static final int REJECTED   = 2 ;
	public static final int MERGE_PENDING = 3;

	/**
	 * Default -1. The constructors whose first argument is named ZSOID store that value under
	 * ZAAID and never put a ZOID key.
	 */
	@IAM2ProtoAnnotations.WireField (name = "ZOID", number = 1)
	private long ZOID = -1;

	@IAM2ProtoAnnotations.WireField (name = "EMAIL_ID", number = 2, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String emailId = null;

    @IAM2ProtoAnnotations.WireField (name = "FIRST_NAME", number = 3, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String firstName = null;

    @IAM2ProtoAnnotations.WireField (name = "LAST_NAME", number = 4, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String lastName = null;

    @IAM2ProtoAnnotations.WireField (name = "DISPLAY_NAME", number = 5, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String displayName = null;

	/**
	 * The value matches the status constants above, and the default 0 equals PENDING. initialize
	 * passes this field's current value as the fallback, so a map without INVITE_STATUS leaves it
	 * unchanged.
	 */
	@IAM2ProtoAnnotations.WireField (name = "INVITE_STATUS", number = 6)
	private int status = 0;

	/**
	 * Default -1. Like status, initialize falls back to the current value, so only a map carrying
	 * EXPIRY_DAYS changes it. It plays no part in isExpired or getRemainingDays, which use
	 * expiryTime.
	 */
	@IAM2ProtoAnnotations.WireField (name = "EXPIRY_DAYS", number = 7)
	private int expiryDays = -1;

	@IAM2ProtoAnnotations.WireField (name = "CREATED_TIME", number = 8)
	private long createdTime = -1;

	@IAM2ProtoAnnotations.WireField (name = "ZAAID", number = 9)
	private long zaaid = -1;

	@IAM2ProtoAnnotations.WireField (name = "ROLE_NAME", number = 10)
	private String roleName = null;

	@IAM2ProtoAnnotations.WireField (name = "ACCEPT_URL", number = 11)
	private String acceptUrl = null;

	@IAM2ProtoAnnotations.WireField (name = "REJECT_URL", number = 12)
	private String rejectUrl = null;

	@IAM2ProtoAnnotations.WireField (name = "INVITED_BY", number = 13)
	private String invitedBy = null;

	@IAM2ProtoAnnotations.WireField (name = "ARGS_DATA", number = 14)
	private String argsData = null;

	/**
	 * Filled only from INVITATION_ID in the map and read through getAppaccountInvitationId; no
	 * setter changes it.
	 */
	@IAM2ProtoAnnotations.WireField (name = "INVITATION_ID", number = 15)
	private String invitationID = null;

	@IAM2ProtoAnnotations.WireField (name = "INVITATION_LANGUAGE", number = 16)
	private String invitationLanguage = null;

	@IAM2ProtoAnnotations.WireField (name = "TEMPLATE_ID", number = 17)
	private long templateID = -1;

	/**
	 * An absolute deadline in epoch milliseconds, compared directly with System.currentTimeMillis.
	 * Both 0 and -1 are treated as no deadline by isExpired and getRemainingDays.
	 */
	@IAM2ProtoAnnotations.WireField (name = "EXPIRY_TIME", number = 18)
	private long expiryTime = -1;

	@IAM2ProtoAnnotations.WireField (name = "ORG_ROLE", number = 19)
	private int orgRole = 0;
	@IAM2ProtoAnnotations.WireField (name = "IDP", number = 20)
	private int idp = 0;
	/**
	 * Separate from status: status comes from INVITE_STATUS and is returned by
	 * getOrgInvitationStatus, while this comes from INVITATION_STATUS and is returned by
	 * getAppServiceInvitationStatus.
	 */
	@IAM2ProtoAnnotations.WireField (name = "INVITATION_STATUS", number = 21)
	private int invitationStatus = 0;
	/**
	 * Kept as an int. isActive() is true only for exactly 1, and getIsActive returns the raw
	 * value.
	 */
	@IAM2ProtoAnnotations.WireField (name = "IS_ACTIVE", number = 22)
	private int isActive = 1;
	@IAM2ProtoAnnotations.WireField (name = "USER_TYPE", number = 23)
	private int userType = 1;
	@IAM2ProtoAnnotations.WireField (name = "INVITE_RESEND_COUNT", number = 24)
	private int invResendCount = 0;

	/**
	 * Stored as the plain int from MemberAdditionMode.getMode, not as the enum, so any int set
	 * here is kept as given. The default 0 matches ADD_IF_NOT_EXISTS.
	 */
	@IAM2ProtoAnnotations.WireField(name = "MEMBER_ADD_MODE",number = 25)
	private int additionMode=0;

	@IAM2ProtoAnnotations.WireField (name = "INVITE_REJECT_COUNT", number = 26)
	private int invRejectCount = 0;

	/**
	 * appName and orgName are not read by initialize. They stay null until setAppName or
	 * setOrgName is called, and those setters do not write to the map.
	 */
	@IAM2ProtoAnnotations.WireField (name = "APP_NAME", number = 27)
	private String appName = null;

	@IAM2ProtoAnnotations.WireField (name = "ORG_NAME", number = 28, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String orgName = null;
    
	/**
	 * This flag and the next two are not read from map keys of their own. initialize derives them
	 * from the JSON in ARGS_DATA, under the keys precallback, callback and
	 * IS_UNVERIFIED_INVITATION.
	 */
	@IAM2ProtoAnnotations.WireField (name = "precallback", number = 29)
	private boolean isPreCallBackEnabled = false;

	@IAM2ProtoAnnotations.WireField (name = "callback", number = 30)
	private boolean isPostCallBackEnabled = false;
    
	@IAM2ProtoAnnotations.WireField(name = "IS_UNVERIFIED_INVITATION",number = 31)
	private boolean isUnverifedInvitation = false;

	@IAM2ProtoAnnotations.WireField (name = "INVITATION_MODE", number = 32)
	private int invitationMode = 0;

	@IAM2ProtoAnnotations.WireField (name = "IS_EXTERNAL_INVITE", number = 33)
	private boolean isExternalInvite = false;

/**
 * Values for invitationMode. initialize uses NORMAL_INVITE_MODE when INVITATION_MODE is absent.
 */
public static final int NORMAL_INVITE_MODE = 0;
public static final int MULTIDC_INVITE_MODE = 1;
	/**
	 * Specifies how Members are handled if Already exists in the Scope
	 */
	public enum MemberAdditionMode {
		/**
		 * Each constant carries the int that callers pass to setMemberAdditionMode and read back
		 * from getMemberAdditionMode. Only that int is held by an invitation, never the constant
		 * itself.
		 */
		ADD_IF_NOT_EXISTS(0),
		UPDATE_IF_EXISTS(1),
		DELETE_AND_ADD(2),
		;
		private  int additionMode;
		MemberAdditionMode(int type){
			this.additionMode=type;
		}
		public int getMode() {
			return additionMode;
		}

	}

	/**
	 * A parsed copy of argsData, built only in initialize. It is never null after initialize,
	 * because an argsData that IAMUtil.isValid rejects yields an empty JSONObject.
	 */
	private JSONObject argsJSON = null;
	
	/**
	 * Leaves every field at its declared default; no map is built and initialize is not called
	 * here.
	 */
	public Invitation()
	{
	}

	@Deprecated
	public Invitation(long ZOID, final String emailId, final int status, final long createdTime)
	{
		// Values are autoboxed into the map and initialize reads them back, so map and fields
		// agree right after construction. Keys not put here take initialize's fallbacks.
		this.data = new HashMap<String, Object>();
		this.data.put("ZOID", ZOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("CREATED_TIME", createdTime);
		this.data.put("INVITE_STATUS", status);
		this.initialize(this.data);
	}

	@Deprecated
	public Invitation(long ZOID, final String emailId, final int status, final long createdTime, String firstName, String lastName)
	{
		this.data = new HashMap<String, Object>();
		this.data.put("ZOID", ZOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("CREATED_TIME", createdTime);
		this.data.put("INVITE_STATUS", status);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		this.initialize(this.data);
	}

	/**
	 * Sets both the ZOID and ZAAID keys as well as INVITE_STATUS, which the constructors taking a
	 * ZSOID first argument do not.
	 */
	public Invitation(long ZOID, final String emailId, final int status, final long zaaid, String firstName, String lastName, final String roleName, 
				final int orgRole, final String acceptUrl, final String rejectUrl)
	{
		this.data = new HashMap<String, Object>();
		this.data.put("ZOID", ZOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("INVITE_STATUS", status);
		this.data.put("ZAAID", zaaid);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);

		this.initialize(this.data);
	}
	
	/**
	 * Passing argsData here is enough to set the three callback flags, because initialize parses
	 * it into argsJSON.
	 */
	public Invitation(long ZOID, final String emailId, final int status, final long zaaid, final String roleName, 
				final int orgRole, final String acceptUrl, final String rejectUrl, final int idp, final String argsData)
	{
		this.data = new HashMap<String, Object>();
		this.data.put("ZOID", ZOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("INVITE_STATUS", status);
		this.data.put("ZAAID", zaaid);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("IDP", idp);
		this.data.put("ARGS_DATA", argsData);
		
		this.initialize(this.data);
	}


	/**
	 * The first argument, though named ZSOID, goes under ZAAID, so getZAAID, getZSOID and getZID
	 * all return it. No INVITE_STATUS is put, so status keeps its default 0.
	 */
	public Invitation(long ZSOID, final String emailId, final int orgRole, final String roleName, final String acceptUrl, final String rejectUrl)
	{
		this.data = new HashMap<String, Object>();
		this.data.put("ZAAID", ZSOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		
		this.initialize(this.data);
	}
	
	@Deprecated
	public Invitation(long ZSOID, final String emailId, final String firstName, final String lastName, final int orgRole, final String roleName,
				  final String acceptUrl, final String rejectUrl, final int idp)
	{
		this.data = new HashMap<String, Object>();
		this.data.put("ZAAID", ZSOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("IDP", idp);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		
		this.initialize(this.data);
	}

	public Invitation(long ZSOID, final String emailId, final String firstName, final String lastName,final String displayName,  final int orgRole,
					  final String roleName, final String acceptUrl, final String rejectUrl, final int idp)
	{
		this.data = new HashMap<String, Object>();
		this.data.put("ZAAID", ZSOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("IDP", idp);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		this.data.put("DISPLAY_NAME", displayName);
		this.initialize(this.data);
	}

	/**
	 * Only the day count goes in, under EXPIRY_DAYS. No EXPIRY_TIME key is set, so the deadline
	 * used by isExpired has to come from a map that carries one.
	 */
	public Invitation(long ZSOID, final String emailId, final String firstName, final String lastName,final String displayName,  final int orgRole,
			final String roleName, final int expiryDays, final String acceptUrl, final String rejectUrl, final int idp)
	{
		this.data = new HashMap<String, Object>();
		this.data.put("ZAAID", ZSOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("IDP", idp);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		this.data.put("DISPLAY_NAME", displayName);
		this.data.put("EXPIRY_DAYS", expiryDays);
		this.initialize(this.data);
	}
	public Invitation(long ZSOID, final String emailId, final String firstName, final String lastName,final String displayName,  final int orgRole,
			final String roleName, final int expiryDays, final String acceptUrl, final String rejectUrl, final int idp, final String argsData)
	{
		this.data = new HashMap<String, Object>();
		this.data.put("ZAAID", ZSOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("IDP", idp);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		this.data.put("DISPLAY_NAME", displayName);
		this.data.put("EXPIRY_DAYS", expiryDays);
		this.data.put("ARGS_DATA", argsData);
		this.initialize(this.data);
	}
	/**
	 * The mode int is stored under MEMBER_ADD_MODE without being checked against the
	 * MemberAdditionMode values.
	 */
	public Invitation(long ZSOID, final String emailId, final String firstName, final String lastName,final String displayName,  final int orgRole,
					  final String roleName, final int expiryDays, final String acceptUrl, final String rejectUrl, final int idp, final String argsData,
					  final int memberAdditionMode)
	{
		this.data = new HashMap<String, Object>();
		this.data.put("ZAAID", ZSOID);
		this.data.put("EMAIL_ID", emailId);
		this.data.put("ORG_ROLE", orgRole);
		this.data.put("ROLE_NAME", roleName);
		this.data.put("ACCEPT_URL", acceptUrl);
		this.data.put("REJECT_URL", rejectUrl);
		this.data.put("IDP", idp);
		this.data.put("FIRST_NAME", firstName);
		this.data.put("LAST_NAME", lastName);
		this.data.put("DISPLAY_NAME", displayName);
		this.data.put("EXPIRY_DAYS", expiryDays);
		this.data.put("ARGS_DATA", argsData);
		this.data.put("MEMBER_ADD_MODE", memberAdditionMode);
		this.initialize(this.data);
	}
	/**
	 * Field initializers run after super(data) returns, so initialize is called here to fill the
	 * typed fields once those defaults are in place.
	 */
	public Invitation(final Map<String, Object> data)
	{
		super(data);
		this.initialize(data);
	}

	/**
	 * Reads every typed field from the map, derives the JSON flags from ARGS_DATA, and calls the
	 * parent's initialize last. String fields are read with a plain get, so a key missing from the
	 * map sets that field to null.
	 */
	@Override
	public void initialize(Map<String, Object> data){
		this.emailId = (String) data.get("EMAIL_ID");
		this.ZOID = this.getLongValue(data.get("ZOID"));
		this.createdTime = this.getLongValue(data.get("CREATED_TIME"));
		// The field itself is the fallback, so status stays 0 on a fresh object but keeps its
		// current value when initialize is rerun with a map lacking INVITE_STATUS.
		this.status = this.getInteger(data, "INVITE_STATUS", status);
		this.zaaid = this.getLongValue(data.get("ZAAID"));
		this.acceptUrl = (String) data.get("ACCEPT_URL");
		this.rejectUrl = (String) data.get("REJECT_URL");
		this.invitedBy = (String) data.get("INVITED_BY");
		this.roleName = (String) data.get("ROLE_NAME");
		this.invitationStatus = this.getInteger(data, "INVITATION_STATUS", 0);
		this.isActive = this.getInteger(data, "IS_ACTIVE", invitationStatus);
		this.orgRole = this.getInteger(data, "ORG_ROLE", 0);
		this.idp = this.getInteger(data, "IDP", 0);
		this.argsData = (String) data.get("ARGS_DATA");
		this.firstName = (String) data.get("FIRST_NAME");
		this.lastName = (String) data.get("LAST_NAME");
		this.displayName = (String) data.get("DISPLAY_NAME");
		this.invitationID = (String) data.get("INVITATION_ID");
		this.userType = this.getInteger(data, "USER_TYPE", 1);
		this.invitationLanguage = (String) data.get("INVITATION_LANGUAGE");
		this.expiryDays = this.getInteger(data, "EXPIRY_DAYS", this.expiryDays);
		this.templateID = this.getLong(data, "TEMPLATE_ID", -1L);
		this.invResendCount = this.getInteger( data, "INVITE_RESEND_COUNT", 0);
		this.additionMode = this.getInteger(data,"MEMBER_ADD_MODE",0);
		this.expiryTime = this.getLongValue(data.get("EXPIRY_TIME"));
		this.invRejectCount = this.getInteger( data, "INVITE_REJECT_COUNT", 0);
		// With the empty object, the optBoolean calls below all return false. Args such as
		// {"callback":true} set only isPostCallBackEnabled. Text that passes isValid but is not a
		// JSON object makes the JSONObject constructor throw.
		this.argsJSON = IAMUtil.isValid(argsData)? new JSONObject(argsData) : new JSONObject();
		this.isPreCallBackEnabled  = argsJSON.optBoolean("precallback");
		this.isPostCallBackEnabled = argsJSON.optBoolean("callback");
		this.isUnverifedInvitation =  argsJSON.optBoolean("IS_UNVERIFIED_INVITATION");
		this.invitationMode =  this.getInteger(data, "INVITATION_MODE", Invitation.NORMAL_INVITE_MODE);
		// Unlike the three JSON flags, this flag is read from its own map key, with false passed
		// to getBoolean as the fallback.
		this.isExternalInvite = this.getBoolean(data, "IS_EXTERNAL_INVITE", false);
		super.initialize(data);
	}

    public long getCreatedTime()
    {
		return this.createdTime;
    }

	/**
	 * This setter and most others change only the field, so a later initialize from the same map
	 * brings back the old value.
	 */
	public void setCreatedTime(long createdTime)
	{
		this.createdTime = createdTime;
	}

	@Deprecated
    public int getStatus()
    {
		return this.status;
    }

	@Deprecated
    public void setStatus(int status)
    {
		this.status = status;
    }

	/**
	 * Returns the same INVITE_STATUS value as the deprecated getStatus.
	 */
	public int getOrgInvitationStatus()
	{
		return this.status;
	}

	public int getAppServiceInvitationStatus()
	{
		return this.invitationStatus;
	}
	
	public void setEmailId(String emailId)
	{
		this.emailId = emailId;
	}

	public String getEmailId()
	{
		return this.emailId;
	}

	public long getZOID()
	{
		return this.ZOID;
    }

	public void setZOID(long ZOID)
	{
		this.ZOID = ZOID;
	}

    public int getIDP()
    {
		return this.idp;
    }

	public void setIDP(int idp)
	{
		this.idp = idp;
	}

	public void setZAAID(long zaaid)
	{
		this.zaaid = zaaid;
	}

	public void setAcceptUrl(String acceptUrl)
	{
		this.acceptUrl = acceptUrl;
	}

	public void setRejectUrl(String rejectUrl)
	{
		this.rejectUrl = rejectUrl;
	}

	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}

	public void setOrgRole(int orgRole)
	{
		this.orgRole = orgRole;
	}

	/**
	 * Updates both the field and the map. argsJSON and the three flags are rebuilt only by
	 * initialize, so until then they keep the values parsed from the previous args.
	 */
	public void setArgsData(String argsData){
		this.argsData = argsData;
		this.data.put("ARGS_DATA", argsData);
	}

	public void setInvitedBy(String invitedBy)
	{
		this.invitedBy = invitedBy;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public void setOrgName(String orgName)
	{
		this.orgName = orgName;
	}

	public long getZAAID()
	{
		return this.zaaid;
	}

	/**
	 * getZAAID, getZSOID and getZID all return the same zaaid field.
	 */
	public long getZSOID()
	{
		return this.zaaid;
	}

	public long getZID()
	{
		return this.zaaid;
	}

	public String getInvitedBy()
	{
		return this.invitedBy;
	}

	public String getAcceptUrl()
	{
		return this.acceptUrl;
	}

	public String getRejectUrl()
	{
		return this.rejectUrl;
	}

	public String getRoleName()
	{
		return this.roleName;
	}

	public int getOrgRole()
	{
		return this.orgRole;
	}

	public boolean isActive()
	{
		return this.isActive == 1;
	}

	public int getIsActive()
	{
		return this.isActive;
	}

	/**
	 * With expiryTime at 0 or -1 there is no deadline and the result is false. Otherwise the
	 * result is true once the current time is past expiryTime, and still false at the exact
	 * millisecond.
	 */
	public boolean isExpired()
	{
		if((this.expiryTime != 0) && (this.expiryTime != -1))
		{
			return System.currentTimeMillis() > this.expiryTime;
		}
		return false;
	}

	public String getArgsData(){
		return this.argsData;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getExpiryDays()
	{
		return this.expiryDays;
	}

	public int getInviteResendCount()
	{
		return this.invResendCount;
	}

	public long getExpiryTime()
	{
		return this.expiryTime;
	}

	/**
	 * For the no-deadline values 0 and -1, that value itself is returned. Otherwise the
	 * millisecond gap is divided by 86,400,000 and rounded up. A deadline 36 hours ahead gives
	 * 1.5, returned as 2. One 12 hours past gives -0.5, which ceil makes -0.0 and the cast makes
	 * 0. One 1.5 days past gives -1.
	 */
	public int getRemainingDays()
	{
		if((this.expiryTime == 0) || (this.expiryTime == -1))
		{
			return (int) this.expiryTime;
		}
		
		long timeDifference = this.expiryTime - System.currentTimeMillis();
		double remainingDays = timeDifference / (1000.0 * 60 * 60 * 24);
		return (int) Math.ceil(remainingDays);
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * This setter, like setUserType, setInvitationLanguage, setInvitationTemplateID,
	 * setMemberAdditionMode and setInvitationMode, also writes the map, so a later initialize from
	 * that map keeps the new value. expiryTime is not recalculated.
	 */
	public void setExpiryDays(int expiryDays)
	{
		this.expiryDays = expiryDays;
		this.data.put("EXPIRY_DAYS", expiryDays);
	}

	public String getAppaccountInvitationId()
	{
		return this.invitationID;
	}

	public int getUserType() 
	{
		return this.userType;
	}

	public void setUserType(int type) 
	{
		this.userType = type;
		this.data.put("USER_TYPE", this.userType);
	}

	public String getAppName() {
		return appName;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getInvitationLanguage()
	{
		return this.invitationLanguage;
	}

	public void setInvitationLanguage(String invitationLanguage)
	{
		this.invitationLanguage = invitationLanguage;
		this.data.put("INVITATION_LANGUAGE", invitationLanguage);
	}

	public void setInvitationTemplateID(long templateID)
	{
		this.templateID = templateID;
		this.data.put("TEMPLATE_ID", templateID);
	}

	public long getInvitationTemplateID()
	{
		// Returns -1 when TEMPLATE_ID was absent at initialize and no template ID has been set
		// since.
		return this.templateID;
	}

	/**
	 *
	 * @return integer carries additionMode, one of the modes of {@link MemberAdditionMode}
	 */
	public int getMemberAdditionMode() {
		return additionMode;
	}

	/**
	 * To Set Additional Mode
	 * @param additionMode
	 * one of the modes of {@link MemberAdditionMode}
	 */
	public void setMemberAdditionMode(int additionMode) {
		this.additionMode = additionMode;
		this.data.put("MEMBER_ADD_MODE", this.additionMode);
	}

	public int getRejectCount()
	{
		return this.invRejectCount;
	}

    public boolean isPreCallBack() 
	{
		return this.isPreCallBackEnabled;
	}

    public boolean isPostCallBack() 
	{
		return this.isPostCallBackEnabled;
	}

	public JSONObject getArgsJSON() 
	{
		// Returns the object held here rather than a copy. Changes made to it are seen by later
		// callers, but they do not alter argsData or the three flags.
		return this.argsJSON;
	}

	public boolean isUnverifedInvitation()
	{
		return this.isUnverifedInvitation;
	}

	public void setInvitationMode(int invitationMode)
	{
		this.invitationMode = invitationMode;
        this.data.put("INVITATION_MODE", this.invitationMode);
	}

	public int getInvitationMode()
	{
		return this.invitationMode;
	}

    public boolean isExternalInvitation() 
	{
		return this.isExternalInvite;
	}
}
