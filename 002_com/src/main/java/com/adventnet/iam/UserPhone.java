package com.adventnet.iam;

import java.util.Map;

/**
 * The Class UserPhone - Holds the data related to User's phone verification details.
 */
@IAM2ProtoAnnotations.WireObject
public class UserPhone extends VO
{
	@IAM2ProtoAnnotations.WireField(name = "ZUID", number = 1)
	private long zuid = -1;
	
	@IAM2ProtoAnnotations.WireField(name = "PHONE_NUMBER", number = 2, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private String phoneNumber = null;
	
	@IAM2ProtoAnnotations.WireField(name = "COUNTRY_CODE", number = 3)
	private String countryCode = null;
	
	@IAM2ProtoAnnotations.WireField(name = "DIAL_CODE", number = 4)
	private String dialingCode = null;
	
	@IAM2ProtoAnnotations.WireField(name = "IS_PRIMARY", number = 5)
	private boolean isPrimary = false;
	
	@IAM2ProtoAnnotations.WireField(name = "IS_VERIFIED", number = 6)
	private boolean isVerified = false;
	
	@IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 7)
	private long createdTime = -1;
	
	@IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 8)
	private long modifiedTime = -1;
	
	@IAM2ProtoAnnotations.WireField(name = "MODE", number = 9)
	private int mode = -1;
	
	public static final String IDD_PREFIX = "+";
	
	public UserPhone()
	{
	}

	public UserPhone(String iamFormatMobile)
        {
          if (IAMUtil.isValidIAMMobileFormat(iamFormatMobile))
          {
            // The format check runs first, so the split is expected to give a dial code and a
            // number. For example, "12-345678" gives dialingCode "12" and phoneNumber "345678".
            String temp[] = iamFormatMobile.split("-");
            this.dialingCode = temp[0];
            this.phoneNumber = temp[1];
          } else if(IAMUtil.isValidPhoneNumber(iamFormatMobile)) {
                this.phoneNumber = iamFormatMobile;
          }
        }

	public UserPhone(Map<String,Object> map)
	{
		super(map);
		initialize(map);
	}
	
	/**
	 * Initializes the data in the class from the provided map.
	 * 
	 * @param map the map
	 */
	@Override
	public void initialize(Map<String,Object> map)
	{
		phoneNumber = (String) map.get("PHONE_NUMBER");
		countryCode = (String) map.get("COUNTRY_CODE");
		dialingCode = (String) map.get("DIAL_CODE");
		zuid = getLong(map.get("ZUID"));
		isPrimary = getBoolean(map.get("IS_PRIMARY"));
		isVerified = getBoolean(map.get("IS_VERIFIED"));
		createdTime = getLong(map.get("CREATED_TIME"));
		modifiedTime = getLong(map.get("MODIFIED_TIME"));
		mode = getIntValue(map.get("MODE"));
		// Fields are read before the inherited initialize runs. The map constructor calls
		// super(map) and then this method, so the map reaches the superclass twice.
		super.initialize(map);
	}
	
	/**
	 * Gets the phone number.
	 * 
	 * @return the phone number
	 */
	public String getPhoneNumber() 
	{
		return phoneNumber;
	}

	/**
	 * Sets the phone number.
	 * 
	 * @param phoneNumber the phone number
	 */
	public void setPhoneNumber(String phoneNumber) 
	{
		this.phoneNumber = phoneNumber;
	}
	
	/**
	 * Gets the created time.
	 * 
	 * @return the created time
	 */
	public long getCreatedTime() 
	{
		return createdTime;
	}
	
        /**
         * Gets the Modified time.
         * 
         * @return the ModifiedTime time
         */
        public long getModifiedTime()
        {
                return modifiedTime;
        }

	/**
	 * Gets the country code.
	 * 
	 * @return the country code
	 */
	public String getCountryCode() 
	{
		return countryCode;
	}
	
	/**
	 * Gets the dialing code.
	 * 
	 * @return the dialing code
	 */
	public String getDialingCode() 
	{
		return dialingCode;
	}

	/**
	 * Sets the created time.
	 * 
	 * @param createdTime the created time
	 */
	public void setCreatedTime(long createdTime)
	{
		this.createdTime = createdTime;
	}
	
	/**
	 * Sets the primary.
	 * 
	 * @param isPrimary the isPrimary to set
	 */
	public void setIsPrimary(boolean isPrimary)
	{
		this.isPrimary = isPrimary;
	}

	/**
	 * Returns whether the phone number is primary or not.
	 * 
	 * @return true, if it is primary
	 */
	public boolean isPrimary()
	{
		return isPrimary;
	}
	
	/**
	 * Sets the verified.
	 * 
	 * @param isVerified the isVerified to set
	 */
	public void setIsVerified(boolean isVerified)
	{
		this.isVerified = isVerified;
	}
	
	/**
	 * Returns whether the phone number is verified or not.
	 * 
	 * @return true, if it is verified
	 */
	public boolean isVerified()
	{
		return isVerified;
	}
	
	
	/**
	 * Gets the ZUID.
	 * 
	 * @return the ZUID
	 */
        public long getZUID()
        {
                return zuid;
        }
	
	public int getMode()
	{
		return mode;
	}

	/**
	 * Returns Combined Dailing code and Actual Phone Number in Valid IAM Format
	 * 
	 * @return the 'DIAL_CODE-PHONE_NUMBER'
	 */
	public String getIAMFormatMobile()
	{
		return formatToIAMMobile(dialingCode, phoneNumber);
	}

	/**
	 * Returns Combined Dailing code and Actual Phone Number in Valid IAM Format
	 * 
	 * @return the 'DIAL_CODE-PHONE_NUMBER'
	 */
	public static String formatToIAMMobile(String dialCode, String mobileNo)
	{
		// Null unless both parts are present. For example, "12" and "345678" give "12-345678", the
		// form the string constructor splits.
		return (dialCode != null && mobileNo != null) ? dialCode + "-" + mobileNo : null; 
	}

	/**
	 * Returns Combined Dailing code and Actual Phone Number in display format
	 * 
	 * @return the '+DIAL_CODE PHONE_NUMBER'
	 */
	public static String formatToDisplayMobile(String dialCode, String mobileNo)
	{
		// Same null rule as above. "12" and "345678" give "+12 345678".
		return (dialCode != null && mobileNo != null) ? IDD_PREFIX + dialCode + " " + mobileNo : null; 
	}	
	
	/**
	 * Returns Combined Dailing code and Actual Phone Number in E.164 format
	 * 
	 * @return the '+DIAL_CODEPHONE_NUMBER'
	 */
	public String getE164FormatMobile()
	{
		// There is no separator: "12" and "345678" give "+12345678", so the dial code cannot be
		// split back out of this form.
		return (dialingCode != null && phoneNumber != null) ? IDD_PREFIX + dialingCode + phoneNumber : null; 
	}
}
