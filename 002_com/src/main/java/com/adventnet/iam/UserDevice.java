package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.Map;

/**
 * User Device VO (Value Object)
 *
 */
@WireObject
public class UserDevice extends VO {
	@WireField(name="DEVICE_NAME",number=1)
	private String deviceName = null;
	@WireField(name="DEVICE_TOKEN",number=2,kind=FIELDKIND.LOG_PARTIAL)
	private String deviceToken = null;
	@WireField(name="DEVICE_TYPE",number=3)
	private int deviceType = -1;
	@WireField(name="DEVICE_OS_VERSION",number=4)
	private String deviceOSVersion = null;
	@WireField(name="DEVICE_INFO",number=5)
	private String deviceInfo = null;
	@WireField(name="APP_VERSION",number=6)
	private String appVersion = null;
	@WireField(name="SETUP_MODE",number=7)
	private int setupMode = -1;
	@WireField(name="IS_PRIMARY",number=8)
	private int isPrimary = -1;
	@WireField(name="PREF_OPTION",number=9)
	private int prefOption = -1;
	@WireField(name="CREATED_TIME",number=10)
	private long createdTime = -1L;
	
	public UserDevice() {
	}

	/**
	 * This constructor leaves isPrimary, prefOption and createdTime at -1, so getData omits them.
	 */
	public UserDevice(String deviceName, int deviceType, String deviceToken, String deviceInfo, String deviceOSVersion, String appVersion, int setupMode) {
		this.setDeviceName(deviceName);
		this.setDeviceType(deviceType);
		this.setDeviceToken(deviceToken);
		this.setDeviceInfo(deviceInfo);
		this.setDeviceOSVersion(deviceOSVersion);
		this.setAppVersion(appVersion);
		this.setSetupMode(setupMode);
	}

	public UserDevice(Map<String,Object> data) {
		this.initialize(data);
	}

	public void initialize(Map<String, Object> data) {
		super.initialize(data);
		this.deviceName = getString(data.get("DEVICE_NAME"));
		this.deviceInfo = getString(data.get("DEVICE_INFO"));
		this.deviceToken = getString(data.get("DEVICE_TOKEN"));
		// Integer fields use getInteger, while IS_PRIMARY is read with getBoolean.
		this.deviceType = getInteger(data.get("DEVICE_TYPE"));
		this.appVersion = getString(data.get("APP_VERSION"));
		this.deviceOSVersion = getString(data.get("DEVICE_OS_VERSION"));
		this.setupMode = getInteger(data.get("SETUP_MODE"));
		// IS_PRIMARY is read as a boolean and stored as 1 or 0. After initialize it is never -1,
		// so getData always writes it.
		this.isPrimary = getBoolean(data.get("IS_PRIMARY")) ? 1 : 0;
		this.prefOption = getInteger(data.get("PREF_OPTION"));
		this.createdTime = getLong(data.get("CREATED_TIME"));
	}

	/**
	 * Set Device Name 
	 *
	 * @param deviceName String
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * Get Device Name
	 *
	 * @return String
	 */
	public String getDeviceName() {
		return this.deviceName;
	}

	/**
	 * Set Device Information
	 *
	 * @param deviceInfo String
	 */
	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	/**
	 * Get Device Information
	 *
	 * @return String
	 */
	public String getDeviceInfo() {
		return this.deviceInfo;
	}

	/**
	 * Set Device Authentication Token
	 *
	 * @param deviceToken String
	 */
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	/**
	 * Get Device Authentication Token
	 *
	 * @return String
	 */
	public String getDeviceToken() {
		return this.deviceToken;
	}

	/**
	 * Set App Version
	 *
	 * @param appVersion String
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Get App Version
	 *
	 * @return String
	 */
	public String getAppVersion() {
		return this.appVersion;
	}

	/**
	 * Set Device Type
	 *
	 * @param deviceType int
	 */
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Get Device Type
	 *
	 * @return int
	 */
	public int getDeviceType() {
		return this.deviceType;
	}

	/**
	 * Set Device OS Version
	 *
	 * @param deviceOSVersion String
	 */
	public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}

	/**
	 * Get Device OS Version
	 *
	 * @return String
	 */
	public String getDeviceOSVersion() {
		return this.deviceOSVersion;
	}

	/**
	 * Set IAM Setup Mode
	 *
	 * @param setupMode int
	 */
	public void setSetupMode(int setupMode) {
		this.setupMode = setupMode;
	}

	/**
	 * Get IAM Setup Mode
	 *
	 * @return int
	 */
	public int getSetupMode() {
		return this.setupMode;
	}

	/**
	 * Check if Primary device
	 *
	 * @return boolean
	 */
	public boolean isPrimary() {
		// Only 1 counts as primary; both 0 and the unset -1 return false.
		return this.isPrimary == 1;
	}

	/**
	 * Get Preference Option
	 *
	 * @return int
	 */
	public int getPrefOption() {
		return this.prefOption;
	}

	/**
	 * Get Created Time
	 *
	 * @return long
	 */
	public long getCreatedTime() {
		return this.createdTime;
	}
	
	/**
	 * Only fields holding a usable value are added to the map from super.getData. Unset strings
	 * and -1 defaults are left out.
	 */
	public Map<String, Object> getData() {
		Map<String,Object> data = super.getData();
		if(IAMUtil.isValid(this.deviceName) ) {
			data.put("DEVICE_NAME", this.deviceName);
		}

		if(IAMUtil.isValid(this.deviceInfo) ) {
			data.put("DEVICE_INFO", this.deviceInfo);
		}

		// The int fields DEVICE_TYPE, SETUP_MODE and PREF_OPTION are written only when
		// IAMUtil.isValidZid accepts the value.
		if(IAMUtil.isValidZid(this.deviceType) ) {
			data.put("DEVICE_TYPE", this.deviceType);
		}

		if(IAMUtil.isValid(this.deviceOSVersion) ) {
			data.put("DEVICE_OS_VERSION", this.deviceOSVersion);
		}

		if(IAMUtil.isValid(this.deviceToken) ) {
			data.put("DEVICE_TOKEN", this.deviceToken);
		}

		if(this.isPrimary != -1) {
			data.put("IS_PRIMARY", this.isPrimary);
		}

		if(IAMUtil.isValid(this.appVersion) ) {
			data.put("APP_VERSION", this.appVersion);
		}

		if(IAMUtil.isValidZid(this.setupMode) ) {
			data.put("SETUP_MODE", this.setupMode);
		}

		if(IAMUtil.isValidZid(this.prefOption) ) {
			data.put("PREF_OPTION", this.prefOption);
		}

		// -1 marks an unset created time.
		if(this.createdTime != -1 ) {
			data.put("CREATED_TIME", this.createdTime);
		}

		return data;
	}
}
