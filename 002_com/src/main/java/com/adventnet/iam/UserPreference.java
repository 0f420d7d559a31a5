package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Class UserPreference - Holds the user's preferences.
 */
@IAM2ProtoAnnotations.WireObject
public class UserPreference extends VO {

  private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(UserPreference.class.getName());
	/**
	 * User has not subscribed to newsletter
	 */	
	public static final int NONE = 0;
	
	/**
	 * opt-in subscribed
	 */	
	public static final int OPT_IN_SUBSCRIBED = 1;
	
	/**
	 * double opt-in initiated
	 */	
	public static final int DOUBLE_OPT_IN_INISIATED = 2;
	
	/**
	 * double opt-in confirmed
	 */	
	public static final int DOUBLE_OPT_IN_CONFIRMED = 3;
	
	/**
	 * MM/dd/yy
	 */
	public static final String MMDDYY = "MM/dd/yy";
	
	/**
	 * dd/MM/yy
	 */
	public static final String DDMMYY = "dd/MM/yy";
	

    /**
     * Permission constant - Images are hidden/not provided by the user. 
     */
	public static final int PHOTO_VIEW_NONE = 0;
	/**
     * Permission constant - User images are viewed only by the users of the same org and not by ZAPPs
     */
	public static final int PHOTO_VIEW_ORG = 1;
	/**
     * Permission constant - User images are viewed only by other zoho users who are buddies. 
     */
	public static final int PHOTO_VIEW_BUDDIES = 2;
	/**
     * Permission constant - User images are viewed by all zoho users
     */
	public static final int PHOTO_VIEW_ZOHO = 3;
	/**
     * Permission constant - User images are viewed by public too. 
     */
	public static final int PHOTO_VIEW_PUBLIC = 4; 

	/**
	 * Key names shared by initialize and getData. Renaming one changes the stored map format.
	 */
	public static final String USER_TFA_STATUS = "USER_TFA_STATUS";
	public static final String DATE_ONLY_FORMAT = "DATE_ONLY_FORMAT";
	public static final String TIME_ONLY_FORMAT = "TIME_ONLY_FORMAT";

	public static final String TFA_PREF_OPTION = "TFA_PREF_OPTION";

	public static final String ENABLE_PASSWORD_EXPIRY_NOTIFICATION = "ENABLE_PASSWORD_EXPIRY_NOTIFICATION";

	public static final String USER_FONTS = "USER_FONTS";
	public static final String USER_PHOTO_EXIST = "USER_PHOTO_EXIST";

	// USER accounts mail alerts
	public static final String MC_ALERT_ENABLED = "mc_alert_enabled";
	public static final String SIGNIN_ALERT_ENABLED	= "signin_alert_enabled";

	/**
	 * -1 marks an unset id. getPhotoViewPermission skips the org lookup while zaid is -1.
	 */
	@IAM2ProtoAnnotations.WireField(name = "ZUID", number = 1)
	private long zuid = -1;

	@IAM2ProtoAnnotations.WireField(name = "ZAID", number = 2)
	private long zaid = -1;

	@IAM2ProtoAnnotations.WireField(name = "NEWS_LETTER_SUBSCRIPTION", number = 3)
	private int newsLetterSubscription = 0;  
  
	@IAM2ProtoAnnotations.WireField(name = "DATE_FORMAT", number = 4)
	private String dateFormat = null;

	@IAM2ProtoAnnotations.WireField(name = "THEME", number = 5)
	private String theme = null;

	@IAM2ProtoAnnotations.WireField(name = "PHOTO_VIEW_PERMISSION", number = 6)
	private int photoViewPermission = 0;  

	@IAM2ProtoAnnotations.WireField(name = "ENABLE_PASSWORD_EXPIRY_NOTIFICATION", number = 7)
	private boolean enablePasswordExpiryNotification = true;
  
	@IAM2ProtoAnnotations.WireField(name = "USER_PHOTO_EXIST", number = 8)
	private boolean isUserPhotoExist = false;
  
	@IAM2ProtoAnnotations.WireField(name = "USER_FONTS", number = 9)
	private String userFonts ="";

	@IAM2ProtoAnnotations.WireField(name = "USER_TFA_STATUS", number = 10)
	private int enableTfa = 0;
  
	/**
	 * Same default that initialize uses when TFA_PREF_OPTION is absent.
	 */
	@IAM2ProtoAnnotations.WireField(name = "TFA_PREF_OPTION", number = 11)
	private int tfaPrefOption = AccountsConstants.TFAPrefOption.ENABLE_TFA_SMS;

	@IAM2ProtoAnnotations.WireField(name = "DATE_ONLY_FORMAT", number = 12)
	private String dateOnlyFormat = null;

	@IAM2ProtoAnnotations.WireField(name = "TIME_ONLY_FORMAT", number = 13)
	private int timeOnlyFormat = 0;

	/**
	 * Instantiates a new user preference.
	 */
	public UserPreference()
	{
	}
	
	/**
	 * Instantiates a new user preference with the specified data.
	 * 
	 * @param zuid the zuid
	 * @param _dateFormat the date format
	 * @param _theme the theme
	 * @param _newsLetterSubscription the news letter subscription
	 */
	public UserPreference(long zuid,String _dateFormat,String _theme, int _newsLetterSubscription)
	{
		// Builds the map itself instead of calling super(map). Every key not put here takes its
		// initialize default; for example, tfaPrefOption becomes ENABLE_TFA_SMS and
		// photoViewPermission becomes 0.
		data = new HashMap<String, Object>();
		data.put("ZUID",zuid);
		data.put("DATE_FORMAT",_dateFormat);
		data.put("THEME",_theme);
		data.put("NEWS_LETTER_SUBSCRIPTION",_newsLetterSubscription);
		initialize(data);
	}
	
	/**
	 * Instantiates a new user preference object with the details in the provided map.
	 * 
	 * @param map the map
	 */
	public UserPreference(Map<String,Object> map)
	{
		// The map goes to the superclass and then through initialize, which passes it to
		// super.initialize again.
		super(map);
		initialize(map);
	}
	
	/**
	 * Initialize with provided map.
	 * 
	 * @param map the map
	 */
	@Override
	public void initialize(Map<String,Object> map)
	{
		theme = (String) map.get("THEME");
		// A missing or invalid DATE_FORMAT falls back to the "default.dateformat" setting, with
		// the literal pattern as that setting's default.
		dateFormat = IAMUtil.isValid(map.get("DATE_FORMAT")) ? (String) map.get("DATE_FORMAT") : AccountsConfiguration.getConfiguration("default.dateformat", "MMM d, yyyy HH:mm ('GMT' XXX)");
		zuid = getLong(map.get("ZUID"));
		// These keys reset to fixed defaults when absent, so re-initializing with a partial map
		// discards earlier values.
		newsLetterSubscription = getInteger(map, "NEWS_LETTER_SUBSCRIPTION", 0); 
		photoViewPermission = getInteger(map, "PHOTO_VIEW_PERMISSION", 0); 
		enableTfa = getInteger(map, USER_TFA_STATUS, 0);
		tfaPrefOption = getInteger(map, TFA_PREF_OPTION, AccountsConstants.TFAPrefOption.ENABLE_TFA_SMS);
		// An absent DATE_ONLY_FORMAT gives null. Unlike DATE_FORMAT, it has no configured
		// fallback.
		dateOnlyFormat = (String) map.get("DATE_ONLY_FORMAT");
		// These keys default to the current field value, so a partial map keeps what was held
		// before.
		timeOnlyFormat = getInteger(map, "TIME_ONLY_FORMAT", timeOnlyFormat);
		enablePasswordExpiryNotification = getBoolean(map, ENABLE_PASSWORD_EXPIRY_NOTIFICATION, enablePasswordExpiryNotification);
		// An absent USER_FONTS gives null, replacing the empty-string initializer.
		userFonts = (String) map.get("USER_FONTS");
		isUserPhotoExist = getBooleanValue(map, USER_PHOTO_EXIST, isUserPhotoExist);
		zaid = getSafeLongValue(map, "ZAID", zaid);
		super.initialize(map);  
	}
	
	/**
	 * Gets the date format.
	 * 
	 * @return the DateFormat
	 */
	public String getDateFormat()
	{
		return dateFormat;
	}

	/**
	 * Sets the date format.
	 * 
	 * @param _dateFormat the new date format
	 */
	public void setDateFormat(String _dateFormat)
	{
		this.dateFormat = _dateFormat;
	}

	/**
	 * Gets the date-only format.
	 * 
	 * @return the dateOnlyFormat
	 */
	public String getDateOnlyFormat()
	{
		return dateOnlyFormat;
	}

	/**
	 * Sets the date-only format.
	 * 
	 * @param _dateFormat the new date-only format
	 */
	public void setDateOnlyFormat(String _dateFormat)
	{
		this.dateOnlyFormat = _dateFormat;
	}

	/**
	 * Gets the time-only format.
	 * 
	 * @return the timeOnlyFormat
	 */
	public int getTimeOnlyFormat()
	{
		return timeOnlyFormat;
	}

	/**
	 * Sets the time-only format.
	 * 
	 * @param _timeOnlyFormat the new time-only format
	 */
	public void setTimeOnlyFormat(int _timeOnlyFormat)
	{
		this.timeOnlyFormat = _timeOnlyFormat;
	}
	
	/**
	 * Gets the zuid.
	 * 
	 * @return the ZUID
	 */
	public long getZUID()
	{
		return zuid;
	}
	
	/**
	 * Sets the zuid.
	 * 
	 * @param zuid the new zuid
	 */
	public void setZUID(long zuid)
	{
		this.zuid = zuid;
	}
	
	/**
	 * Gets the news letter subscription.
	 * 
	 * @return the news letter subscription
	 */
	public int getNewsLetterSubscription()
	{
		return newsLetterSubscription;
	}
	
	/**
	 * Sets the news letter subscription.
	 * 
	 * @param subscription the new news letter subscription
	 */
	public void setNewsLetterSubscription(int subscription)
	{
		this.newsLetterSubscription = subscription;
	}
	
	/**
	 * Sets the theme.
	 * 
	 * @param _theme the new theme
	 */
	public void setTheme(String _theme)
	{
		this.theme = _theme;
	}
	
	/**
	 * Gets the theme.
	 * 
	 * @return the theme
	 */
	public String getTheme()
	{
		return theme;
	}

  /**
   * Return the user photo view permission
   *	if enforced photo view permission for the org is enabled, returns the enforced photo view permssion
   * @return photo view permission
   */
	public int getPhotoViewPermission() {
		// The org policy is consulted only when the user has a photo and zaid is set. A policy
		// other than -1 is converted through UserPhoto.toPhotoViewPermission and overwrites the
		// stored field; for example, policy 1 becomes PHOTO_VIEW_ZOHO (3). Only IAMException is
		// caught, so a policy value that is not an integer string makes parseInt throw
		// NumberFormatException to the caller.
		if(isUserPhotoExist() && zaid != -1) {
			try {
				int enforcedPhotoViewPermission = Integer.parseInt(IAMProxy._getIAMInstance().getOrgAPI().getOrgPolicy(String.valueOf(zaid), OrgPolicy.Policy.ENFORCED_PHOTO_VIEW_PERMISSION).toString());
				if(enforcedPhotoViewPermission != -1) {
					this.photoViewPermission = UserPhoto.toPhotoViewPermission(enforcedPhotoViewPermission);
				}
			} catch (IAMException iamEx) {
				LOGGER.log(Level.WARNING,String.format("Exception in org policy operation zuid: %d zaid: %d",zuid,zaid),iamEx);
			}
		}
		return this.photoViewPermission;
	}
	
	/**
	 * Sets the photo view permission.
	 * 
	 * @param photoViewPermission the new photo view permission
	 */
	public void setPhotoViewPermission(int photoViewPermission)
	{
		this.photoViewPermission = photoViewPermission;
	}

	/**
	 * Get two-step-auth preferred option.
	 * 
	 * @return the two-step-auth preferred option
	 */
	public int getTFAPrefOption()
	{
		return tfaPrefOption;
	}

	/**
	 * Set two-step-auth preferred option.
	 * 
	 */
	public void setTFAPrefOption(int tfaPref)
	{
		tfaPrefOption= tfaPref;
	}

	/**
	 * Returns whether two-step-auth is enabled or not.
	 * 
	 * @return true if two-step-auth is enabled and false otherwise.
	 */
	public boolean isTFAEnabled()
	{
		// Only statuses 1 and 3 count as enabled. The default 0 and any other value mean disabled.
		return ( 1 == enableTfa || 3 == enableTfa );
	}
	
	/**
	 * Returns whether two-step-auth is done through Authentictor app.
	 * 
	 */
	public boolean isUsingApp()
	{
		// App mode alone is not enough. TFA must also be enabled, and tfaPrefOption is tested
		// against both app modes.
		return ( isTFAEnabled()
			&& ( AccountsConstants.MFAPreference.isOneAuthAppMode(tfaPrefOption)
		           || AccountsConstants.MFAPreference.isMyzohoAppMode(tfaPrefOption)
			   ));
	}

	/**
	 * Returns whether two-step-auth is done through SMS, smart phone, EXO or YubiKey based authentication.
	 * 
	 */
	@Deprecated
	public boolean isUsingTFA()
	{
		// Matches only these four options, and only while TFA is enabled. App modes are covered by
		// isUsingApp.
		return  ( isTFAEnabled()
 			&& ( AccountsConstants.TFAPrefOption.ENABLE_TFA_SMS == tfaPrefOption
			|| AccountsConstants.TFAPrefOption.ENABLE_TFA_SMART_PHONE == tfaPrefOption
 			|| AccountsConstants.TFAPrefOption.ENABLE_TFA_EXO == tfaPrefOption
			|| AccountsConstants.TFAPrefOption.ENABLE_TFA_YUBIKEY == tfaPrefOption
			));
	}

	/**
	 * Get two-step-auth status ( Enabled or Disabled for the user )
	 * 
	 * @return the user two step auth status 
	 */
	public int getUserTFAStatus()
	{
		return enableTfa;
	}
	
	/**
	 * Set two-step-auth status of the user ( Enabled or Disabled ).
	 * 
	 * @param enableTfa the user two-step-auth status
	 * 
	 */
	public void setUserTFAStatus(int enableTfa) 
	{
		this.enableTfa = enableTfa;		
	}

	/**
	 * set the password expiry notification status
	 * 
	 * @param enablePasswordExpiryNotification
	 */
	public void setPasswordExpiryNotification(boolean enablePasswordExpiryNotification)
	{
		this.enablePasswordExpiryNotification = enablePasswordExpiryNotification;
	}
	
	/**
	 * Returns whether password expiry notification is enabled or not.
	 * 
	 * @return true if password expiry notification is enabled and false otherwise.
	 */
	public boolean isPasswordExpiryNotificationEnabled()
	{
		return enablePasswordExpiryNotification;
	}
	
	/**
	 * set the user fonts status
	 * 
	 * @param userFonts
	 */
  public void setUserFonts(String userFonts)
  {
   this.userFonts = userFonts;
  }
  
	/**
   * return the user fonts 
   * 
   */
  public String getUserFonts()
  {
    return userFonts;
  }

  public void setIsUserPhotoExist(boolean isUserPhotoExist) {
    this.isUserPhotoExist = isUserPhotoExist;
  }

  public boolean isUserPhotoExist() {
    return this.isUserPhotoExist;
  }
  
  /**
   * Retrieves the data map of the UserPreference.
   *  
   * @return the data map.
   */
  @Override
  public Map<String,Object> getData() {
    // Keys match those read by initialize, so initialize can read this map back.
    // photoViewPermission is taken from the stored field and no org policy lookup runs here, so an
    // enforced value appears only after getPhotoViewPermission has been called.
    Map<String, Object> map = new HashMap<String,Object>();
    map.put("THEME",theme);
    map.put("DATE_FORMAT",dateFormat);
    map.put("ZUID",zuid);
    map.put("NEWS_LETTER_SUBSCRIPTION",newsLetterSubscription);
    map.put("PHOTO_VIEW_PERMISSION",photoViewPermission);
    map.put(DATE_ONLY_FORMAT,dateOnlyFormat);
    map.put(TIME_ONLY_FORMAT,timeOnlyFormat);
    map.put(TFA_PREF_OPTION,tfaPrefOption);
    map.put(USER_TFA_STATUS, enableTfa);
    map.put(ENABLE_PASSWORD_EXPIRY_NOTIFICATION,enablePasswordExpiryNotification);
    map.put(USER_FONTS,userFonts);
    map.put(USER_PHOTO_EXIST,isUserPhotoExist);
    map.put("ZAID", zaid);
    return map;
  }
}
