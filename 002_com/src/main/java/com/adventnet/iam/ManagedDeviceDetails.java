/*
 * Holds a managed device's token record as both typed fields and entries in the inherited data
 * map: plain token, encrypted token, secret, restriction, status, zaaid, security score and the
 * list of users allowed on the device. Instances come from a map through initialize, or from the
 * seven-argument constructor, which routes each value through the setters so that field and map
 * stay in step. Integer codes become enums through lookup methods that mostly fall back to a
 * default instead of failing. checkForDeviceAccess walks the user list once per instance and
 * caches the answer, and checkDeviceSecurityAccess compares the stored score with a required
 * level.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ManagedDeviceDetails extends VO {
	/**
	 * Not annotated as a wire field, and its setter does not write it into the data map, unlike
	 * the fields below.
	 */
	private Long expiryTime = null;

	public Long getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(Long expiryTime) {
		this.expiryTime = expiryTime;
	}

	/**
	 * The two token fields are marked LOG_PARTIAL and the secret below MASK; each annotation name
	 * matches the map key that initialize reads.
	 */
	@IAM2ProtoAnnotations.WireField(name = "MDM_TOKEN", number = 1,kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String mdmToken;

	@IAM2ProtoAnnotations.WireField(name = "ENC_MDM_TOKEN", number = 2, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String encMdmToken;

	@IAM2ProtoAnnotations.WireField(name = "TOKEN_SECRET", number = 3, kind = IAM2ProtoAnnotations.FIELDKIND.MASK)
	private String tokenSecret;

	@IAM2ProtoAnnotations.WireField(name = "RESTRICTED_TYPE", number = 4)
	private ManagedDeviceRestrictedType restrictedType = ManagedDeviceRestrictedType.NONE;

	@IAM2ProtoAnnotations.WireField(name = "TOKEN_STATUS", number = 5)
	private DeviceTokenStatus status;

	@IAM2ProtoAnnotations.WireField(name = "DEVICE_USERS", number = 6)
	private List<ManagedDeviceDetailsUsers> deviceUsers;

	@IAM2ProtoAnnotations.WireField(name = "ZAAID", number = 7)
	private String zaaid;
	
	@IAM2ProtoAnnotations.WireField(name = "USER_HAS_ACCESS", number = 8)
	private Boolean userHasAccess=null;
	
	@IAM2ProtoAnnotations.WireField(name = "SECURITY_SCORE", number = 9)
	private DeviceSecurityScore securityScore;
	
	public enum ManagedDeviceRestrictedType {
		NONE(0), RESTRICTED(1);

		int restrictedType;

		ManagedDeviceRestrictedType(int restrictedType) {
			this.restrictedType = restrictedType;
		}

		public int getRestrictedType() {
			return this.restrictedType;
		}

		/**
		 * Linear search over the codes; an unknown code such as 5 yields NONE rather than an
		 * error.
		 */
		public static ManagedDeviceRestrictedType getDeviceRestrictedType(int restrictedType) {
			for (ManagedDeviceRestrictedType res : ManagedDeviceRestrictedType.values()) {
				if (res.getRestrictedType() == restrictedType) {
					return res;
				}
			}

			return ManagedDeviceRestrictedType.NONE;
		}
	}

	public enum DeviceTokenStatus {
		ACTIVE(1), TEMPORARLY_BLOCKED(2), PERMANENT_BLOCKED(3);

		int status;

		DeviceTokenStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return this.status;
		}

		/**
		 * Unknown codes fall back to ACTIVE, so for example 0 or 4 is read as an active token.
		 */
		public static DeviceTokenStatus getDeviceTokenStatus(int status) {
			for (DeviceTokenStatus res : DeviceTokenStatus.values()) {
				if (res.getStatus() == status) {
					return res;
				}
			}

			return DeviceTokenStatus.ACTIVE;
		}
	}

	public enum ManagedDevicePolicyValue {
		NONE(0), DEVICE_OR_IP(1), ONLY_DEVICE(2), DEVICE_AND_IP(3);

		int ordinal;

		ManagedDevicePolicyValue(int ordinal) {
			this.ordinal = ordinal;
		}

		public int getPolicyValue() {
			return ordinal;
		}

		/**
		 * Unlike the other lookups, the failure mode is chosen by the caller: getPolicy(4, true)
		 * returns NONE, while getPolicy(4, false) throws IAMException with code O141.
		 */
		public static ManagedDevicePolicyValue getPolicy(int ordinal, boolean silent) throws IAMException {
			for (ManagedDevicePolicyValue res : ManagedDevicePolicyValue.values()) {
				if (res.getPolicyValue() == ordinal) {
					return res;
				}
			}

			if (silent) {
				return ManagedDevicePolicyValue.NONE;
			}
			else {
				throw new IAMException(IAMException.IAMErrorCode.O141);
			}
		}
	}

	public enum DeviceSecurityScore {
		/**
		 * NONE is -1, so it ranks below LOW in checkDeviceSecurityAccess comparisons.
		 */
		NONE(-1), LOW(0), MEDIUM(1), HIGH(2);

		int score;

		DeviceSecurityScore(int score) {
			this.score = score;
		}

		public int getScore() {
			return this.score;
		}

		/**
		 * Unknown scores, for example 7, map to NONE.
		 */
		public static DeviceSecurityScore getScore(int score) {
			for (DeviceSecurityScore res : DeviceSecurityScore.values()) {
				if (res.getScore() == score) {
					return res;
				}
			}

			return DeviceSecurityScore.NONE;
		}
	}

	public ManagedDeviceDetails() {
	}

	public ManagedDeviceDetails(Map<String, Object> map) {
		super(map);
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.mdmToken = (String) map.get("MDM_TOKEN");
		this.encMdmToken = (String) map.get("ENC_MDM_TOKEN");
		this.tokenSecret = (String) map.get("TOKEN_SECRET");
		// Codes are converted with getIntValue and mapped through the lenient lookups, so an
		// unrecognised restriction, status or score becomes NONE, ACTIVE or NONE respectively.
		this.restrictedType = ManagedDeviceRestrictedType.getDeviceRestrictedType(getIntValue(map.get("RESTRICTED_TYPE")));
		this.status = DeviceTokenStatus.getDeviceTokenStatus(getIntValue(map.get("TOKEN_STATUS")));
		// Users may be stored under the field name or under the class name of the user entries
		this.deviceUsers = map.containsKey("DEVICE_USERS") ? (List<ManagedDeviceDetailsUsers>) map.get("DEVICE_USERS") : (List<ManagedDeviceDetailsUsers>) map.get(ManagedDeviceDetailsUsers.class.getName());
		this.zaaid = (String) map.get("ZAAID");
		this.securityScore = DeviceSecurityScore.getScore(getIntValue(map.get("SECURITY_SCORE")));
	}

	public ManagedDeviceDetails(String mdmToken, String encMdmToken, String tokenSecret, int status, int restrictedType, String zaaid, int score) {
		// The setters below write into data, so the map has to exist before the first of them
		// runs.
		this.data = new HashMap<String, Object>();
		this.setMdmToken(mdmToken);
		this.setEncMdmToken(encMdmToken);
		this.setTokenSecret(tokenSecret);
		this.setStatus(status);
		this.setRestrictedType(restrictedType);
		this.setZaaid(zaaid);
		// The score is mapped before it is stored, so an unknown value such as 5 is kept as NONE
		// and written to the map as -1.
		this.setSecurityScore(DeviceSecurityScore.getScore(score));
	}

	public String getMdmToken() {
		return mdmToken;
	}

	public void setMdmToken(String mdmToken) {
		this.data.put("MDM_TOKEN", mdmToken);
		this.mdmToken = mdmToken;
	}

	public String getEncMdmToken() {
		return encMdmToken;
	}

	public void setEncMdmToken(String encMdmToken) {
		this.data.put("ENC_MDM_TOKEN", encMdmToken);
		this.encMdmToken = encMdmToken;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		this.data.put("TOKEN_SECRET", tokenSecret);
		this.tokenSecret = tokenSecret;
	}

	public ManagedDeviceRestrictedType getRestrictedType() {
		return restrictedType;
	}

	/**
	 * Normalises the code before storing it: setRestrictedType(3) keeps NONE and puts 0, not 3,
	 * under RESTRICTED_TYPE.
	 */
	public void setRestrictedType(int restrictedType) {
		ManagedDeviceRestrictedType resType = ManagedDeviceRestrictedType.getDeviceRestrictedType(restrictedType);
		this.data.put("RESTRICTED_TYPE", resType.getRestrictedType());
		this.restrictedType = resType;
	}

	public DeviceTokenStatus getStatus() {
		return status;
	}

	/**
	 * Applies the same normalisation as setRestrictedType: setStatus(0) stores ACTIVE and puts 1
	 * in the map.
	 */
	public void setStatus(int status) {
		DeviceTokenStatus tokenStatus = DeviceTokenStatus.getDeviceTokenStatus(status);
		this.data.put("TOKEN_STATUS", tokenStatus.getStatus());
		this.status = tokenStatus;
	}

	public List<ManagedDeviceDetailsUsers> getDeviceUsers() {
		return deviceUsers;
	}

	public void setDeviceUsers(List<ManagedDeviceDetailsUsers> deviceUsers) {
		this.data.put("DEVICE_USERS", deviceUsers);
		this.deviceUsers = deviceUsers;
	}

	public String getZaaid() {
		return zaaid;
	}

	public void setZaaid(String zaaid) {
		this.data.put("ZAAID", zaaid);
		this.zaaid = zaaid;
	}

	public DeviceSecurityScore getSecurityScore() {
		return securityScore;
	}

	/**
	 * Writes the numeric score into the map rather than the enum; for example, HIGH becomes 2.
	 */
	public void setSecurityScore(DeviceSecurityScore score) {
		this.data.put("SECURITY_SCORE", score.getScore());
		this.securityScore = score;
	}

	public boolean checkForDeviceAccess(long zoid, String zuid) throws NumberFormatException, IAMException {
		// Converts the numeric org id to text, so 12345 becomes "12345" and can be compared with
		// the string zid of ORG entries.
		return checkForDeviceAccess(String.valueOf(zoid),zuid);
	}
	
	public boolean checkForDeviceAccess(String zoid, String zuid) throws NumberFormatException, IAMException {
		// The result is computed once and cached in userHasAccess
		if(userHasAccess == null) {
			userHasAccess = false;
			// Every entry is checked, even after a match. Access is granted if any USER entry
			// equals zuid, any GROUP entry has zuid as a member, or any ORG entry equals zoid.
			for (ManagedDeviceDetailsUsers deviceUser : this.getDeviceUsers()) {
				switch (deviceUser.getZidType()) {
				case USER:
					if (zuid.equals(deviceUser.getZid())) {
						userHasAccess = true;
					}
					break;
	
				case GROUP:
					// Both ids are parsed as longs, so a non-numeric group zid or zuid throws
					// NumberFormatException out of this method.
					if (IAMProxy._getIAMInstance().getGroupAPI().isGroupMember(Long.parseLong(deviceUser.getZid()), Long.parseLong(zuid))) {
						userHasAccess = true;
					}
					break;
	
				case ORG:
					if (deviceUser.getZid().equals(zoid)) {
						userHasAccess = true;
					}
					break;
				}
			}
		}
		return userHasAccess;
	}

	public boolean checkDeviceSecurityAccess(int userScore) {

		// Passes when the device score is at least the required level. MEDIUM (1) passes for 0 or
		// 1 but not for 2, and NONE (-1) fails even a LOW (0) requirement.
		return this.securityScore.getScore() >= userScore;
	}
}
