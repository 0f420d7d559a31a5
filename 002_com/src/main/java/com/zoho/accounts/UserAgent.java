package com.zoho.accounts;

import com.adventnet.iam.security.SecurityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import ua_parser.Client;
import ua_parser.Parser;

public class UserAgent{
	/**
	 * Class name for logging
	 */
	private static final String CLASSNAME = UserAgent.class.getName();

	/**
	 * Logging facility
	 */
	private static final Logger LOGGER = Logger.getLogger(CLASSNAME);

	/** User agent extracter */
	private static Parser parser;

	/**
	 * Default value
	 */
	public static final String OTHER = "Other";

	/**
	 * Device type
	 * 
	 * @see UserAgent
	 */
	public static enum DeviceType {
		MOBILE("MOBILE"),
		TABLET("TABLET"), 
		TV("TV"),
		DESKTOP("DESKTOP");

		private final String value;

		private DeviceType(String value) {
			this.value = value;
		}
	};

	/**
	 * Header used to send user agent
	 */
	public static final String Z_USERAGENT = "Z-UserAgent";

	/**
	 * Patterns to identify devices
	 */
	private static final Map<String, Pattern> DEVICEPATTERNS = new HashMap<String, Pattern>(3);

	static {
		// If the Parser constructor throws, parser stays null and no device patterns are
		// registered. Every later constructor call then fails, and getPattern returns null.
		try {
			// The patterns below are all lowercase and wrapped in ".*(...).*", so matches() means
			// "contains any of these". They rely on the user agent being lowercased.
			parser = new Parser();		

			/** Patterns to identify device types */
			Pattern pattern;

			/**
			 * Iphone,Android, Nokia, sony ericsson and other mobiles
			 */
			pattern = Pattern.compile(".*(iphone|ipod|android|blackberry|opera mini|opera mobi|skyfire|maemo|windows phone|palm|iemobile|symbian|symbianos|fennec|mobile|sonyericsson|micromax|motorola|nokia|samsung|karbonn|htc|spice|lg-lg225|lg-a130|lg-cb630|alcatel|mtc540|acer_e101|amoi|ot-s686|ot-s692|asus-j206|asus-j501|asus-m303|asus-v80|asus-z801|cdm-8910|benq).*");
			/*
			 * iphone - iphone android-g1- android with GSM opera mini-opera mobile - opera mobi skyfair-skyfaire
			 * windows phone -windows mobile
			 */
			DEVICEPATTERNS.put(DeviceType.MOBILE.value, pattern);

			/**
			 * Ipad,Blackberry, Androidtab,Kindle, Nook, Dell, Bplaybook blackberry,side kick, Notion, Archos, samsung galaxy
			 * tab, dell streak, kindle, HD5, htc flyer, GT-N8010-8013, LG L-06, Garminfone, pantech, toshiba, iMobile,
			 * Playstation(Sony), blaupunkt, ideos
			 */
			pattern = Pattern.compile(".*(ipad|iprod|android 3|sch-i800|playbook|tablet|kindle|gt-p1000|sgh-t849|sgh-i987|shw-m180s|shw-m180l|sph-p100|a511|dell streak|silk|a101it|a70bht|nook|mid7015|ideos s7|sc-01c).*");
			/*
			 * ipad-ipod android 3- samsung galaxy tab sch-18000- samsung galaxy tab Archos- archos playbook - blackberry
			 * playbook
			 */
			DEVICEPATTERNS.put(DeviceType.TABLET.value, pattern);

			/**
			 * LG,Sansuli,Sony, HTC
			 */
			pattern = Pattern.compile(".*(googletv|smarttv|nettv|hbbtv|playstation|nitendo|kylo|libnup|lg|sansui).*");
			DEVICEPATTERNS.put(DeviceType.TV.value, pattern);

		} catch(RuntimeException e) {
			LOGGER.log(Level.SEVERE, "Unable to initialize parser", e);
		}
	}

	/**
	 * User agent string
	 */
	private final String userAgent;

	/**
	 * User agent information
	 */
	private final Client client;

	/**
	 * Create User object based on the user agent string
	 * 
	 * @param userAgent
	 */
	public UserAgent(String userAgent) {
		// A value that fails SecurityUtil.isValid is treated as an empty user agent, so parsing
		// and lowercasing never see it.
		userAgent = !SecurityUtil.isValid(userAgent) ? "" : userAgent;
		this.client = parser.parse(userAgent);
		// Lowercased only after parsing: the parser sees the original casing, while the device and
		// product regexes see lowercase.
		this.userAgent = userAgent.toLowerCase();
	}

	/**
	 * User's device
	 * 
	 * @return
	 */
	public String getDeviceName() {
		return client.device.family;
	}

	/**
	 * Get os name
	 * 
	 * @return
	 */
	public String getOsName() {
		return client.os.family;
	}

	/**
	 * get the os major version. If no value -1 is returned.
	 * 
	 * @return
	 */
	public int getOsMajorVersion() {
		return getVersion(client.os.major);
	}

	/**
	 * Get the os minor version. If no value -1 is returned.
	 * 
	 * @return
	 */
	public int getOsMinorVersion() {
		return getVersion(client.os.minor);
	}

	/**
	 * Get browser name
	 * 
	 * @return
	 */
	public String getBrowserName() {
		return client.userAgent.family;
	}

	/**
	 * Get browser major version. If no value -1 is returned.
	 * 
	 * @return
	 */
	public int getBrowserMajorVersion() {
		return getVersion(client.userAgent.major);
	}

	/**
	 * Get browser minor version. If no value -1 is returned.
	 * 
	 * @return
	 */
	public int getBrowserMinorVersion() {
		return getVersion(client.userAgent.minor);
	}

	/**
	 * Get device type
	 * 
	 * @return
	 */
	public String getDeviceType() {
		// The order matters because the lists overlap. "android 3" also contains "android", a
		// mobile keyword, so tablets must be tested before mobiles. Anything matching none of the
		// lists counts as DESKTOP.
		if(getPattern(DeviceType.TABLET).matcher(userAgent).matches()) {
			return DeviceType.TABLET.value;
		} else if(getPattern(DeviceType.MOBILE).matcher(userAgent).matches()) {
			return DeviceType.MOBILE.value;
		} else if(getPattern(DeviceType.TV).matcher(userAgent).matches()) {
			return DeviceType.TV.value;
		}
		return DeviceType.DESKTOP.value;
	}

	/**
	 * Get pattern object
	 * 
	 * @param type
	 *            Type of the pattern
	 * @return {@link Pattern} Pattern object
	 */
	public static Pattern getPattern(DeviceType type) {
		return DEVICEPATTERNS.get(type.value);
	}

	/**
	 * Get product
	 * 
	 * @return
	 */
	public String getProduct() {
		// The user agent must start with letters, "/" and a version of digits, dots or
		// underscores. "myapp/1.2_3 (x)" gives "myapp". Anything else gives "Other".
		String regex = "[a-z]+/[\\.0-9_]+.*";
		if(userAgent.matches(regex)){
			return userAgent.substring(0, userAgent.indexOf('/'));
		}
		return OTHER;
	}
	/**
	 * get product version
	 * @return
	 */
	public String getProductVersion(){
		// find() is unanchored, unlike the matches() in getProduct. It takes the first
		// "letters/version" anywhere: "x (y) app/2.1" gives "2.1", and no match gives "".
		String regex = "[a-z]+/([\\.0-9_]+).*";
		String version = "";
		Pattern pattern =  Pattern.compile(regex);
		Matcher matcher = pattern.matcher(userAgent);
		if(matcher.find() && matcher.groupCount() > 0){
			version  = matcher.group(1);
		}
		return version;
	}
	
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder(100);
		out.append("{ browser: { name :  ");
		out.append(getBrowserName());
		out.append(',').append("version : ").append(getBrowserMajorVersion());
		out.append('/').append(getBrowserMinorVersion());
		out.append("},");
		out.append("os : {");
		out.append("name : ").append(getOsName());
		out.append(",version:").append(getOsMajorVersion());
		out.append('/').append(getOsMinorVersion());
		out.append("},");
		out.append("device:{ ").
		append("name : ").append(getDeviceName());
		out.append(",deviceType:").append(getDeviceType())
		.append("},");
		out.append(",Product : { name : "+getProduct())
		.append(" , version : ");  
		out.append(getProductVersion())
		.append("}}");
		return out.toString();
	}

	/**
	 * Get the version
	 * 
	 * @param val
	 * @return -1 when invalid number format is obtained else the major version number
	 */
	@SuppressWarnings("boxing")
	private int getVersion(String val) {
		int version = -1;
		try {
			// A null or non-numeric value makes valueOf throw NumberFormatException, so both give
			// -1.
			version = Integer.valueOf(val);
		} catch(NumberFormatException e) {
			LOGGER.fine("Invalid number : " + val + " Reason : " + e.getMessage());
		}
		return version;
	}

	/**
	 * Get user agent from http request. First it checks the header Z-UserAgent followed by User-Agent. If no user agent
	 * is found, it returns null.
	 * 
	 * @param request
	 *            Http Servlet Request
	 * @return User agent string or null
	 */
	public static String getUserAgent(HttpServletRequest request) {
		// Z-UserAgent takes precedence when it passes isValid. The User-Agent fallback is returned
		// unchecked and may be null.
		String userAgent = request.getHeader(Z_USERAGENT);
		if(!SecurityUtil.isValid(userAgent)) {
			userAgent = request.getHeader("User-Agent");
		}
		return userAgent;
	}
}
