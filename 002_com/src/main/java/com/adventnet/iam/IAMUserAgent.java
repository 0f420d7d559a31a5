package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.adventnet.iam.security.UserAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 *
 * The <code>IAMUserAgent</code> holds the details parsed from the User Agent
 * obtained from the end user device.
 * <p>
 * The parsed data could be accessed using the following fields
 * <ul>
 * <li>{@link UserAgentField#DEVICE_NAME}</li>
 * <li>{@link UserAgentField#DEVICE_TYPE}</li>
 * <li>{@link UserAgentField#BROWSER_NAME}</li>
 * <li>{@link UserAgentField#BROWSER_MAJOR_VERSION}</li>
 * <li>{@link UserAgentField#BROWSER_MINOR_VERSION}</li>
 * <li>{@link UserAgentField#OS_NAME}</li>
 * <li>{@link UserAgentField#OS_MAJOR_VERSION}</li>
 * <li>{@link UserAgentField#OS_MINOR_VERSION}</li>
 * </ul>
 *
 */
@WireObject
public class IAMUserAgent extends VO
{	
	/**
	 * The names used here match the keys initializeVO() writes into the data map.
	 */
	@WireField(name="USER_AGENT",number=1)
	private String userAgent;
	
	@WireField(name="DEVICE_NAME",number=2)
	private String deviceName;

	@WireField(name="DEVICE_TYPE",number=3)
	private String deviceType;

	@WireField(name="BROWSER_NAME",number=4)
	private String browserName;
	
	@WireField(name="BROWSER_MAJOR_VERSION",number=5)
	private int browserMajorVersion;
	
	@WireField(name="BROWSER_MINOR_VERSION",number=6)
	private int browserMinorVersion;
	
	@WireField(name="OS_NAME",number=7)
	private String osName;
	
	@WireField(name="OS_MAJOR_VERSION",number=8)
	private int osMajorVersion;
	
	@WireField(name="OS_MINOR_VERSION",number=9)
	private int osMinorVersion;
	
	/**
	 * Lowercased, these become the JSON sub-keys "name", "type", "major" and "minor". Fields
	 * sharing a type are told apart by their enclosing JSON object.
	 */
	private enum FieldType
	{
		NAME, TYPE,MAJOR, MINOR;
	}
	
	/**
	 * The enum values representing the fields of User Agent
	 */
	public enum UserAgentField
	{
		/**
		 * The device name field of user agent
		 */
		DEVICE_NAME(FieldType.NAME),
		
		/**
		 * The device type field of user agent
		 */
		DEVICE_TYPE(FieldType.TYPE),
		
		/**
		 * The browser name field of user agent
		 */
		BROWSER_NAME(FieldType.NAME),
		
		/**
		 * The browser major version field of user agent
		 */
		BROWSER_MAJOR_VERSION(FieldType.MAJOR),
		
		/**
		 * The browser minor version field of user agent
		 */
		BROWSER_MINOR_VERSION(FieldType.MINOR),
		
		/**
		 * The os name field of user agent
		 */
		OS_NAME(FieldType.NAME),
		
		/**
		 * The os major version field of user agent
		 */
		OS_MAJOR_VERSION(FieldType.MAJOR),
		
		/**
		 * The os minor version field of user agent
		 */
		OS_MINOR_VERSION(FieldType.MINOR);
		
		FieldType type;
		UserAgentField(FieldType type)
		{
			this.type = type;
		}
		
		/**
		 * get the sub field key from user agent json
		 * 
		 * @return the sub field key
		 */
		public String getSubFieldKey()
		{
			return this.type.name().toLowerCase();
		}
		
		/**
		 * This method returns {@link UserAgentField} based on the given field
		 * name
		 * @param name the field name
		 * @return the user agent field
		 */
		public static UserAgentField getField(String name)
		{
			if (IAMUtil.isValid(name))
			{
				for (UserAgentField field : values())
				{
					if (field.name().equalsIgnoreCase(name))
					{
						return field;
					}
				}
			}
			return null;
		}
	}
	
	public IAMUserAgent()
	{
		
	}
	
	/**
	 * The Common constructor for user agent
	 * @param useragent the user agent object
	 */
	public IAMUserAgent(UserAgent useragent)
	{
		if (useragent != null)
		{
			this.browserName = useragent.getBrowserName();
			this.browserMajorVersion = useragent.getBrowserMajorVersion();
			this.browserMinorVersion = useragent.getBrowserMinorVersion();
			this.osName = useragent.getOsName();
			this.osMajorVersion = useragent.getOsMajorVersion();
			this.osMinorVersion = useragent.getOsMinorVersion();
			this.deviceName = useragent.getDeviceName();
			this.deviceType = useragent.getDeviceType();
		}
		initializeVO();
	}
	
	/**
	 * Will parse the user agent string 
	 * @param useragentStr the user agent string
	 */
	public IAMUserAgent(String useragentStr)
	{
		// The raw string is stored after this(...) has already run initializeVO(). Without the put
		// below, the data map would keep USER_AGENT as null.
		this(IAMUtil.isValid(useragentStr) ? new UserAgent(useragentStr) : null);
		this.userAgent = useragentStr;
		this.data.put("USER_AGENT", this.userAgent);
	}

	/**
	 * Get the user agent instance from the Json Object 
	 * @param useragentJson the user agent as {@link JSONObject}
	 */
	public IAMUserAgent(JSONObject useragentJson)
	{
		if (useragentJson != null)
		{
			//get browser info
			JSONObject browserInfo = useragentJson.optJSONObject("browser");
			if (browserInfo != null)
			{
				this.browserName = browserInfo
						.optString(UserAgentField.BROWSER_NAME.getSubFieldKey());
				this.browserMajorVersion = browserInfo
						.optInt(UserAgentField.BROWSER_MAJOR_VERSION.getSubFieldKey());
				this.browserMinorVersion = browserInfo
						.optInt(UserAgentField.BROWSER_MINOR_VERSION.getSubFieldKey());
			}
			
			//get os info
			JSONObject osInfo = useragentJson.optJSONObject("os");
			if (osInfo != null)
			{
				this.osName = osInfo.optString(UserAgentField.OS_NAME.getSubFieldKey());
				this.osMajorVersion = osInfo.optInt(UserAgentField.OS_MAJOR_VERSION.getSubFieldKey());
				this.osMinorVersion = osInfo.optInt(UserAgentField.OS_MINOR_VERSION.getSubFieldKey());
			}
			
			//get device info
			JSONObject deviceInfo = useragentJson.optJSONObject("device");
			if (deviceInfo != null)
			{
				this.deviceName = deviceInfo.optString(UserAgentField.DEVICE_NAME.getSubFieldKey());
				this.deviceType = deviceInfo.optString(UserAgentField.DEVICE_TYPE.getSubFieldKey());
			}
		}
		initializeVO();
	}
	
	/**
	 * Builds the map from the current fields and then calls initialize(), which reassigns the
	 * fields from that same map.
	 */
	public void initializeVO()
	{
		Map<String, Object> data = new HashMap<>();
		data.put("USER_AGENT", this.getUserAgent());
		data.put(UserAgentField.DEVICE_NAME.name(), this.getDeviceName());
		data.put(UserAgentField.DEVICE_TYPE.name(), this.getDeviceType());
		data.put(UserAgentField.BROWSER_NAME.name(), this.getBrowserName());
		data.put(UserAgentField.BROWSER_MAJOR_VERSION.name(), this.getBrowserMajorVersion());
		data.put(UserAgentField.BROWSER_MINOR_VERSION.name(), this.getBrowserMinorVersion());
		data.put(UserAgentField.OS_NAME.name(), this.getOsName());
		data.put(UserAgentField.OS_MAJOR_VERSION.name(), this.getOsMajorVersion());
		data.put(UserAgentField.OS_MINOR_VERSION.name(), this.getOsMinorVersion());
		this.initialize(data);
	}
	
	@Override
	public void initialize(Map<String, Object> data)
	{
		super.initialize(data);
		if (IAMUtil.isValidMap(data))
		{
			this.deviceName = VO.getString(data, UserAgentField.DEVICE_NAME.name(), null);
			this.deviceType = VO.getString(data, UserAgentField.DEVICE_TYPE.name(), null);
			this.browserName = VO.getString(data, UserAgentField.BROWSER_NAME.name(), null);
			this.osName = VO.getString(data, UserAgentField.OS_NAME.name(), null);
			this.browserMajorVersion = VO.getInteger(data,
					UserAgentField.BROWSER_MAJOR_VERSION.name(), -1);
			this.browserMinorVersion = VO.getInteger(data,
					UserAgentField.BROWSER_MINOR_VERSION.name(), -1);
			this.osMajorVersion = VO.getInteger(data, UserAgentField.OS_MAJOR_VERSION.name(), -1);
			this.osMinorVersion = VO.getInteger(data, UserAgentField.OS_MINOR_VERSION.name(), -1);
			this.userAgent = VO.getString(data, "USER_AGENT", null);
		}
	}
	
	/**
     * <p>
     * Convert this Object to Json Format
     * </p>
     *
     * @return the json object
     */
	public JSONObject toJson()
	{
		JSONObject jsonObj = new JSONObject();	
		
		// put browser information
		JSONObject browser = new JSONObject();
		browser.put(UserAgentField.BROWSER_NAME.getSubFieldKey(), this.getBrowserName());
		browser.put(UserAgentField.BROWSER_MAJOR_VERSION.getSubFieldKey(),
				this.getBrowserMajorVersion());
		browser.put(UserAgentField.BROWSER_MINOR_VERSION.getSubFieldKey(),
				this.getBrowserMinorVersion());
		jsonObj.put("browser", browser);
		
		//put os information
		JSONObject os = new JSONObject();
		os.put(UserAgentField.OS_NAME.getSubFieldKey(), this.getOsName());
		os.put(UserAgentField.OS_MAJOR_VERSION.getSubFieldKey(), this.getOsMajorVersion());
		os.put(UserAgentField.OS_MINOR_VERSION.getSubFieldKey(), this.getOsMinorVersion());
		jsonObj.put("os", os);
		
		//put device information
		JSONObject device = new JSONObject();
		device.put(UserAgentField.DEVICE_NAME.getSubFieldKey(), this.getDeviceName());
		device.put(UserAgentField.DEVICE_TYPE.getSubFieldKey(), this.getDeviceType());
		jsonObj.put("device", device);

		return jsonObj;
	}

	/**
	 * Gets the name of the device
	 * @return the device name
	 */
	public String getDeviceName() {
		return this.deviceName;
	}

	/**
	 * Gets the user agent
	 * @return the user agent
	 */
	public String getUserAgent() {
		return this.userAgent;
	}
	
	/**
	 * Gets the device type
	 * @return the device type
	 */
	public String getDeviceType() {
		return this.deviceType;
	}

	/**
	 * Gets the name of the browser
	 * @return the browser name
	 */
	public String getBrowserName() {
		return this.browserName;
	}

	/**
	 * Gets the name of the operating system
	 * @return the name of the operating system
	 */
	public String getOsName() {
		return this.osName;
	}

	/**
	 * Gets the major version of the browser
	 * @return the major version of the browser
	 */
	public int getBrowserMajorVersion() {
		return this.browserMajorVersion;
	}
	
	/**
	 * Gets the minor version of the browser
	 * @return the minor version of the browser
	 */
	public int getBrowserMinorVersion() {
		return this.browserMinorVersion;
	}

	/**
	 * Gets the major version of the operating system
	 * @return the major version of the operating system
	 */
	public int getOsMajorVersion() {
		return this.osMajorVersion;
	}
	
	/**
	 * Gets the minor version of the operating system
	 * @return the minor version of the operating system
	 */
	public int getOsMinorVersion() {
		return this.osMinorVersion;
	}
	
	/**
	 * Compares all user agent fields. A {@link UserAgent} is wrapped, and any
	 * other object is parsed from its string form before comparing.
	 */
	@Override
	public boolean equals(Object userAgent)
	{
		if (userAgent == null)
		{
			return false;
		}
		IAMUserAgent otherUserAgent = null;
		if (userAgent instanceof IAMUserAgent)
		{
			otherUserAgent = (IAMUserAgent) userAgent;
		}
		else if (userAgent instanceof UserAgent)
		{
			otherUserAgent = new IAMUserAgent((UserAgent) userAgent);
		}
		else
		{
			otherUserAgent = new IAMUserAgent(new UserAgent(userAgent.toString()));
		}
		return compareUserAgentFields(otherUserAgent, (List<String>)null);
	}
	
	@Override
	public int hashCode() {
		return this.toLiteString().hashCode();
	}

	/**
	 * For example: "Chrome-120.0,Windows-10.0,desktop-null". Null values print as "null", which
	 * differs from "".
	 */
	private String toLiteString()
	{
		return new StringBuilder().append(this.getBrowserName()).append("-") //No i18n
				.append(this.getBrowserMajorVersion()).append(".").append(this.getBrowserMinorVersion())
				.append(",").append(this.getOsName()) //No i18n
				.append("-").append(this.getOsMajorVersion()).append(".").append(this.getOsMinorVersion()) //No i18n
				.append(",").append(this.getDeviceType()).append("-").append(this.getDeviceName()).toString(); //No i18n
	}
	
	/**
	 * Compares the given fields match or not using switch case 
	 * @param userAgent the user agent instance for comparing
	 * @param agentFields the user agent fields
	 * @return <code>true</code> if matches <br/>
	 *         <code>false</code> if does not match
	 */
	public boolean compareUserAgentFields(IAMUserAgent userAgent, List<String> agentFields)
	{
		if (userAgent != null)
		{
			boolean validateAll = false;
			if (!IAMUtil.isValidCollection(agentFields))
			{
				validateAll = true;
			}
			
			boolean equals = true;
			for (UserAgentField field : UserAgentField.values())
			{
				if (validateAll || agentFields.contains(field.name()))
				{
					switch (field)
					{
						case DEVICE_TYPE:
							equals = Objects.equals(this.getDeviceType(), userAgent.getDeviceType());
							break;
						case DEVICE_NAME:
							equals = Objects.equals(this.getDeviceName(), userAgent.getDeviceName());
							break;
						case BROWSER_NAME:
							equals = Objects.equals(this.getBrowserName(),
									userAgent.getBrowserName());
							break;
						case OS_NAME:
							equals = Objects.equals(this.getOsName(), userAgent.getOsName());
							break;
						case BROWSER_MAJOR_VERSION:
							equals = this.getBrowserMajorVersion() == userAgent
									.getBrowserMajorVersion();
							break;
						case BROWSER_MINOR_VERSION:
							equals = this.getBrowserMinorVersion() == userAgent
									.getBrowserMinorVersion();
							break;
						case OS_MAJOR_VERSION:
							equals = this.getOsMajorVersion() == userAgent.getOsMajorVersion();
							break;
						case OS_MINOR_VERSION:
							equals = this.getOsMinorVersion() == userAgent.getOsMinorVersion();
							break;
					}
					
					if (!equals)
					{
						return false;
					}
				}
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public String toString() 
	{
		return toJson().toString();
	}

}
