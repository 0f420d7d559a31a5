package com.zoho.accounts;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <font color="red"><b>IMPORTANT NOTE :</b></font>
 * <ul>
 *  This class and its methods provides instance of IAMGeoDetails and classes 
 *  which holds details of the same. IAMGeoDetails provides details of the following. 
 *  </ul>
 *  <ul>
 *	  Languages
 *	  Countries
 *	  TimeZones
 *	  CompressedTimeZones 
 *	</ul>
 */


public class IAMGeoDetails
{

	/**
	 * One instance per language code. clearCache swaps in a new map rather than clearing this one,
	 * so instances already handed out keep their cached lists.
	 */
	private static volatile Map<String, IAMGeoDetails> detailsMap = new ConcurrentHashMap<String, IAMGeoDetails>();

	/**
	* <font color="red"><b>NOTE :</b></font>
	* Defines the various geo code types.
	*/

	public enum GEOType
	{
		ALL_TIMEZONES(0),
		COMPRESSED_TIMEZONES(1),
		COUNTRIES(2),
		LANGUAGES(3);

		private int value = -1;
		GEOType(int value)
		{
			this.value = value;
		}
		public int getValue()
		{
			return value;
		}
	}
	
	private String lang = null;
	private List<TimeZoneDetails> timeZoneList = null;
	private List<TimeZoneDetails> compressedTimeZoneList = null;
	private List<CountryDetails> countryList = null;
	private static volatile Map<String, CountryDetails> defaultCountryDetailsMap = null;
	private boolean timeZoneListTemp = true;
	private boolean compressedTimeZoneListTemp = true;
	private boolean countryListTemp = true;
	private static boolean defaultCountryDetailsMapLoaded = false;
	private static boolean langaugeDetailsTemp = true;
	private static List<LanguageDetails> langaugeDetails = null;
	/**
	 * <font color="red"><b>NOTE :</b></font>
	 * This constructor initializes the IAMGeoDetails instance using default language settings.
	 * By default this is "en".
	 */
	private IAMGeoDetails() {
		this("en");
	}
	
	/**
	 * <font color="red"><b>NOTE :</b></font>
	 * This constructor initializes the IAMGeoDetails instance using "langCode".
	 * @param langCode ISO 639 alpha-2 or alpha-3 language code.
	*/	
	private IAMGeoDetails(String langCode) {
		this.lang = langCode;
	}
	
	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 *  This method returns IAMGeoDetails instance corresponding to langCode
	 *  </ul>
	 *  <ul>
	 *  @param langCode ISO 639 alpha-2 or alpha-3 language code.
	 *  @return Instance of IAMGeoDetails
	 *  </ul>
	*/	
	public static IAMGeoDetails getInstance(String langCode)
	{
    	// A null or invalid code falls back to "en", so this never keys the map by an invalid
    	// code.
    	if(!IAMUtil.isValid(langCode))
    	{
    		langCode = "en";
    	}
    	Map<String, IAMGeoDetails> map = detailsMap;
    	IAMGeoDetails details = map.get(langCode);
    	if(details == null)
    	{
    		// Re-checked under the lock so two threads racing on a new code store only one
    		// instance.
    		synchronized (map)
    		{
	    		details = map.get(langCode);
	    		if(details == null)
				{
	    			details = new IAMGeoDetails(langCode);
	    			map.put(langCode, details);
				}
    		}
    	}
		return details;
	}
	
	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 *  This method returns the list of TimeZone Details
	 *  </ul>
	 *  <ul>
	 *  @return list of TimeZone
	 *  </ul>
	*/
	public List<TimeZoneDetails> getTimeZoneDetails()
	{
		if(timeZoneListTemp)
		{
			// The lock is the TimeZoneDetails class, shared by all instances and by both time-zone
			// getters. A new object is built only to reach its class.
			synchronized (new TimeZoneDetails().getClass()) {	
				if(this.timeZoneList == null)
				{
					// If the service returns null, unmodifiableList throws NullPointerException.
					// The flag then stays true and the next call retries the load.
					this.timeZoneList = Collections.unmodifiableList((List<TimeZoneDetails>)(List)IAMProxy._getIAMInstance().getServiceAPI().
							_getGeoCodeDetailsData(this.lang,GEOType.ALL_TIMEZONES));
					// Cleared only after a successful load, so later calls skip the lock.
					timeZoneListTemp = false;
				}
			}
		}
		return this.timeZoneList;
	}
	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 *  This method returns the list of CompressedTimeZone Details
	 *  </ul>
	 *  <ul>
	 *  @return list of CompressedTimeZone
	 *  </ul>
	*/
	public List<TimeZoneDetails> getCompressedTimeZoneDetails()
	{
		if(compressedTimeZoneListTemp)
		{
			synchronized (new TimeZoneDetails().getClass()) {
				if(this.compressedTimeZoneList == null)
				{
					this.compressedTimeZoneList = Collections.unmodifiableList((List<TimeZoneDetails>)(List)IAMProxy._getIAMInstance().getServiceAPI().
							_getGeoCodeDetailsData(this.lang, GEOType.COMPRESSED_TIMEZONES));
					compressedTimeZoneListTemp = false;
				}
			}
		}
		return this.compressedTimeZoneList;
	}
	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 *  This method returns the list of Country Details
	 *  </ul>
	 *  <ul>
	 *  @return list of CountryDetails
	 *  </ul>
	*/
	public List<CountryDetails> getCountryDetails()
	{
		if(countryListTemp)
		{
			synchronized (new CountryDetails().getClass()) {
				if(this.countryList == null)
				{
					// The cast needs an ArrayList. Any other List type throws ClassCastException.
					this.countryList = Collections.unmodifiableList((ArrayList<CountryDetails>)(ArrayList) IAMProxy._getIAMInstance().getServiceAPI().
							_getGeoCodeDetailsData(this.lang,GEOType.COUNTRIES));
					countryListTemp = false;
				}
			}
		}
		return this.countryList;
	}
	
	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 *  This method can be used to display all the standard countries in country menu.
	 *  The returned country details are available as Map with ISO2Code as key
	 *  and CountryDetails class as its value.
	 *  </ul>
	 *  <ul>
	 *  @return map of CountryDetails keyed with ISO2Code
	 *  </ul>
	*/
	
	public Map<String, CountryDetails> getCountryDetailsMap()
	{
		Map<String, CountryDetails> countryDetailsMap = null;
		List<CountryDetails> cdList = this.getCountryDetails();
		if(cdList != null)
		{
			// Capacity size+1 with load factor 1 fits every entry without rehashing, e.g. 250
			// countries gives capacity 251. A duplicate ISO2 code keeps the last entry.
			countryDetailsMap = new HashMap<String, CountryDetails>(cdList.size() + 1, 1);
			for (CountryDetails cd : cdList) {
				countryDetailsMap.put(cd.getISO2CountryCode(), cd);
			}
			countryDetailsMap = Collections.unmodifiableMap(countryDetailsMap);
		}
		return countryDetailsMap;
	}

	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 *  This method returns a map of Country details in default language(en).
	 *  </ul>
	 *  <ul> 
	 *  @return map of CountryDetails keyed with ISO2Code
	 *  </ul>
	*/
	private static Map<String, CountryDetails> getDefaultCountryDetailsMap()
	{
		// Always built from the "en" instance and loaded once until clearCache resets the flag.
		if(!defaultCountryDetailsMapLoaded)
		{
			synchronized (IAMGeoDetails.class) {
				if(!defaultCountryDetailsMapLoaded)
				{
					defaultCountryDetailsMap = IAMGeoDetails.getInstance("en").getCountryDetailsMap(); //$NON-NLS-1$
					defaultCountryDetailsMapLoaded = true;
				}
			}
		}
		return defaultCountryDetailsMap;
	}

	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 *  This method returns true if countryCode is valid, else false.
	 *  </ul>
	 *  <ul>
	 *  @param countryCode ISO2Code
	 *  @return true if countryCode is valid, else false.
	 *  </ul>
	*/
	
	public static boolean isValidCountryCode(String countryCode)
	{
		// Null or invalid input returns false before the map is touched. Input is lowercased, so
		// "IN" and "in" are treated the same.
		return IAMUtil.isValid(countryCode) && (getDefaultCountryDetailsMap() != null) && getDefaultCountryDetailsMap().containsKey(countryCode.toLowerCase());
	}
	
	/**
	 * <font color="red"><b>IMPORTANT NOTE :</b></font>
	 * <ul>
	 *  This method returns list of LanguageDetails.
	 *  </ul>
	*/
	public static List<LanguageDetails> getLanguageDetails() 
	{
		// Static and not tied to a language: the load passes null as the language.
		if(langaugeDetailsTemp)
		{
			synchronized (new LanguageDetails().getClass()) {	
				if(langaugeDetails == null)
				{
					langaugeDetails = Collections.unmodifiableList((ArrayList<LanguageDetails>)(ArrayList) 
							IAMProxy._getIAMInstance().getServiceAPI(). _getGeoCodeDetailsData(null,IAMGeoDetails.GEOType.LANGUAGES)); 
					langaugeDetailsTemp = false;
				}
			}
		}
		return langaugeDetails;
	}

	/**
	 * <font color="red"><b>NOTE :</b></font>
	 * This method returns list of all Country codes in configured language cased to uppercase.
	 * @return list of iso2countryCode(uppercase)<br>
	 */
	public List<String> getCountryCodeList(){
		// Returns a new mutable list on each call, with codes uppercased, e.g. "in" becomes "IN".
		if(getCountryDetails() != null) {
			List<String> countries = new ArrayList<>();
			for(CountryDetails country : getCountryDetails()) {
				countries.add(country.getISO2CountryCode().toUpperCase());
			}
			return countries;
		}
		return null;
	}

	/**
	 * <font color="red"><b>NOTE :</b></font>
	 * This method clears the cached geodetails and country details.
	 */
	public static void clearCache()
	{
		// Per-instance lists are not reset. Instances dropped from the old map keep their data for
		// callers still holding them.
		detailsMap = new ConcurrentHashMap<String, IAMGeoDetails>();
		langaugeDetails = null;
		langaugeDetailsTemp = true;
		defaultCountryDetailsMap = null;
		defaultCountryDetailsMapLoaded = false;
	}
}
