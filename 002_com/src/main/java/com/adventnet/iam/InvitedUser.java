/*
 * Carries one invited user as a wire object: the ZUID, ZOID, ZAID and ZARID values, role and
 * status codes, name, email, password, and the invitation flags and expiry. Each constructor fills
 * a map with only the keys its case needs and passes it to initialize. initialize reads every
 * known key and sets it through the setters, so any key a constructor leaves out gets initialize's
 * fallback instead of the field's starting value. After construction the getters and setters are
 * plain field access, and getFullName builds a display string from the two name parts.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.HashMap;
import java.util.Map;

@WireObject
public class InvitedUser extends VO {

	@WireField(name = "ZUID", number = 1)
	private String zuid = null;
	
	@WireField(name = "ZOID", number = 2)
	private String zoid = null;
	
	@WireField(name = "ZAID", number = 3)
	private String zaid = null;
	
	/**
	 * Starts at -1, but initialize sets 0 when USER_ROLE is not in the map.
	 */
	@WireField(name = "USER_ROLE", number = 4)
	private int userRole = -1;
	
	@WireField(name = "USER_STATUS", number = 5)
	private int userStatus = 0;
	
	@WireField(name = "FIRST_NAME", number = 6, kind = FIELDKIND.LOG_PARTIAL)
	private String firstName = null;
	
	@WireField(name = "LAST_NAME", number = 7, kind = FIELDKIND.LOG_PARTIAL)
	private String lastName = null;
	
	@WireField(name = "EMAIL_ID", number = 8, kind = FIELDKIND.LOG_PARTIAL)
	private String emailId = null;
	
	/**
	 * The only field of this class marked MASK in its wire metadata; the name, email and display
	 * name fields are LOG_PARTIAL.
	 */
	@WireField(name = "PASSWORD", number = 9, kind = FIELDKIND.MASK)
	private String password = null;
	
	@WireField(name = "DISPLAY_NAME", number = 10, kind = FIELDKIND.LOG_PARTIAL)
	private String displayName = null;
	
	@WireField(name = "IS_CONFIRMED", number = 11)
	private boolean isConfirmed = false;
	
	@WireField(name = "IS_ONE_TIME_PASSWORD", number = 12)
	private boolean isOneTimePassword = false;
	
	@WireField(name = "EXPIRY_DAYS", number = 13)
	private int expiryDays = 0;
	
	/**
	 * Like userRole, starts at -1 but becomes 0 through initialize when ORG_TYPE is absent.
	 */
	@WireField(name = "ORG_TYPE", number = 14)
	private int orgType = -1;
	
	@WireField(name = "ZSOID", number = 15)
	private long zsoid = -1;
	
	@WireField(name = "ZAAID", number = 16)
	private long zaaid = -1;
	
	@WireField(name = "IS_ACTIVE_MEMBER", number = 17)
	private boolean isActiveMember = false;
	
	@WireField(name = "ZARID", number = 18)
	private String zarid = null;
	
	@WireField(name = "ROLE_NAME", number = 19)
	private String roleName = null;
	
	public InvitedUser() {
		super();
	}
	
	/**
	 * Role-assignment form: only ZUID and USER_ROLE are set, and every other field takes
	 * initialize's fallbacks.
	 */
	public InvitedUser(String zuid, int userRole) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ZUID", zuid);
		map.put("USER_ROLE", userRole);
		initialize(map);
	}
	
	/**
	 * Membership form: USER_ROLE is absent, so the role becomes 0, not -1.
	 */
	public InvitedUser(String zuid, String zarid, boolean isActiveMember) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ZUID", zuid);
		map.put("IS_ACTIVE_MEMBER", isActiveMember);
		map.put("ZARID", zarid);
		initialize(map);
	}
	
	/**
	 * Full invitation form keyed by email address; no ZUID is set, so getZuid returns null after
	 * this constructor.
	 */
	public InvitedUser(String email, String zarid, String firstName, String lastName, String password, boolean isConfirmed, String roleName, boolean isOneTimePassword, int expiryDays, boolean isActiveMember) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("EMAIL_ID", email);
		map.put("ZARID", zarid);
		map.put("FIRST_NAME", firstName);
		map.put("LAST_NAME", lastName);
		map.put("PASSWORD", password);
		map.put("IS_CONFIRMED", isConfirmed);
		map.put("ROLE_NAME", roleName);
		map.put("IS_ONE_TIME_PASSWORD", isOneTimePassword);
		map.put("EXPIRY_DAYS", expiryDays);
		map.put("IS_ACTIVE_MEMBER", isActiveMember);
		initialize(map);
	}
	
	public void initialize(Map<String, Object> map) {
		// The direct String casts throw ClassCastException if the map holds another type for an id
		// key, e.g. a Long under ZUID.
		this.setZuid((String) map.get("ZUID"));
		this.setZoid((String) map.get("ZOID"));
		this.setZaid((String) map.get("ZAID"));
		// Passes 0 as the fallback here and for USER_STATUS, EXPIRY_DAYS and ORG_TYPE.
		this.setUserRole(getInteger(map, "USER_ROLE", 0));
		this.setUserStatus(getInteger(map, "USER_STATUS", 0));
		this.setFirstName((String) map.get("FIRST_NAME"));
		this.setLastName((String) map.get("LAST_NAME"));
		this.setEmailId((String) map.get("EMAIL_ID"));
		this.setPassword((String) map.get("PASSWORD"));
		this.setDisplayName((String) map.get("DISPLAY_NAME"));
		this.setConfirmed(getBooleanValue(map, "IS_CONFIRMED", false));
		this.setOneTimePassword(getBooleanValue(map, "IS_ONE_TIME_PASSWORD", false));
		this.setExpiryDays(getInteger(map, "EXPIRY_DAYS", 0));
		this.setOrgType(getInteger(map, "ORG_TYPE", 0));
		// ZSOID and ZAAID go through getLongValue on the raw value, without the fallback argument
		// that the int and boolean keys use.
		this.setZsoid(getLongValue(map.get("ZSOID")));
		this.setZaaid(getLongValue(map.get("ZAAID")));
		this.setActiveMember(getBooleanValue(map, "IS_ACTIVE_MEMBER", false));
		this.setZarid((String) map.get("ZARID"));
		this.setRoleName((String) map.get("ROLE_NAME"));
		// The parent gets the whole map only after every field of this class is set.
		super.initialize(map);
	}
	
	public String getZuid() {
		return zuid;
	}

	public void setZuid(String zuid) {
		this.zuid = zuid;
	}

	public String getZoid() {
		return zoid;
	}

	public void setZoid(String zoid) {
		this.zoid = zoid;
	}

	public String getZaid() {
		return zaid;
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

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	/**
	 * A null part counts as empty, but the separating space is always added: first "Ana" with last
	 * null gives "Ana ", and both null give " ".
	 */
	public String getFullName() {
		String fullName = "";
		String firstName = this.firstName != null ? this.firstName : "";
		String lastName = this.lastName != null ? this.lastName : "";
		fullName = firstName + " " + lastName;
		return fullName;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	
	public String getDisplayName() {
		return this.displayName;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isConfirmed() {
		return isConfirmed;
	}

	public void setConfirmed(boolean isConfirmed) {
		this.isConfirmed = isConfirmed;
	}

	public boolean isOneTimePassword() {
		return this.isOneTimePassword;
	}
	
	public void setOneTimePassword(boolean isOneTimePassword) {
		this.isOneTimePassword = isOneTimePassword;
	}
	
	public int getExpiryDays() {
		return expiryDays;
	}

	public void setExpiryDays(int expiryDays) {
		this.expiryDays = expiryDays;
	}
	
	public int getOrgType() {
		return this.orgType;
	}
	
	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}
	
	public long getZsoid() {
		return this.zsoid;
	}
	
	public void setZsoid(long zsoid) {
		this.zsoid = zsoid;
	}
	
	public long getZaaid() {
		return this.zaaid;
	}
	
	public void setZaaid(long zaaid) {
		this.zaaid = zaaid;
	}
	
	public boolean isActiveMember() {
		return this.isActiveMember;
	}
	
	public void setActiveMember(boolean isActiveMember) {
		this.isActiveMember = isActiveMember;
	}
	
	public String getZarid() {
		return this.zarid;
	}
	
	public void setZarid(String zarid) {
		this.zarid = zarid;
	}
	
	public String getPassword() {
		return this.password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getRoleName() {
		return this.roleName;
	}
	
	
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
