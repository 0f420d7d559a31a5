/*
 * Holds one set of service display preferences (week start, name format, date format and
 * separator, 24-hour time, daylight saving) plus created and modified timestamps, filled from a
 * string-keyed map whose keys match the WireField names. Both constructors go through initialize,
 * which reads every field from the map and then passes the map to VO.initialize. The boolean
 * getters turn the int flags into true only for the value 1.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The AppServicePreference wrapper class that represents service preferences like WeekStartDay, NameFormat
 */
@WireObject
public class AppServicePreference extends VO {

	/**
	 * Each numeric field starts at -1, and initialize reads it with -1 as the fallback, so -1
	 * means the preference is unset rather than a real choice.
	 */
	@WireField(name="WEEK_STARTS_ON", number=1)
	private int weekStartsOn= -1;
	
	@WireField(name="NAME_FORMAT", number=2)
	private int nameFormat= -1;
	
	@WireField(name="DATE_FORMAT", number=3)
	private String dateFormat = null;
	
	@WireField(name="DATE_SEPARATOR", number=4)
	private int dateSeparator = -1;

	@WireField(name="USE_24HR_TIME", number=5)
	private int use24HourFormat = -1;
	
	@WireField(name="DAYLIGHT_SAVING_ENABLED", number=6)
	private int daylightSavingEnabled = -1;

	@WireField(name="CREATED_TIME", number=7)
	private long createdTime = -1l;

	@WireField(name="MODIFIED_TIME", number=8)
	private long modifiedTime = -1l;
	
	/**
	 * Constructs the instance with default values.
	 */
	public AppServicePreference() 
	{
	}
	/**
	 * Constructs the instance with the params specified
	 * @param data the values for the instance variables.
	 * @see VO#VO(Map)
	 */
	public AppServicePreference(Map<String,Object> data)
	{
		super(data);	
		initialize(data);
	}
	
	/**
	 * Builds the map itself instead of calling the VO map constructor; CREATED_TIME and
	 * MODIFIED_TIME are not put, so initialize reads them with the -1 fallback.
	 */
	public AppServicePreference(int weekStartsOn, int nameFormat, String dateFormat, int dateSeparator, int use24HourTime, int isDaylightSavingEnabled) 
	{
		Map<String,Object> data = new HashMap<String, Object>(5); 
		data.put("WEEK_STARTS_ON",weekStartsOn);
		data.put("NAME_FORMAT",nameFormat);
		data.put("DATE_FORMAT", dateFormat);
		data.put("DATE_SEPARATOR", dateSeparator);
		data.put("USE_24HR_TIME", use24HourTime);
		data.put("DAYLIGHT_SAVING_ENABLED", isDaylightSavingEnabled);
		
		initialize(data);
	}
	
	/**
	 * initializes the instance with the map specified.
	 * 
	 */
	@Override
	public void initialize(Map<String,Object> p_data)
	{
		this.weekStartsOn = getInteger(p_data, "WEEK_STARTS_ON", -1);
		this.nameFormat = getInteger(p_data, "NAME_FORMAT", -1);
		// Plain cast: a DATE_FORMAT entry that is not a String fails with ClassCastException,
		// while an absent key leaves the field null.
		this.dateFormat = (String) p_data.get("DATE_FORMAT");
		this.dateSeparator = getInteger(p_data, "DATE_SEPARATOR", -1);
		this.use24HourFormat = getInteger(p_data, "USE_24HR_TIME", -1);
		this.daylightSavingEnabled = getInteger(p_data, "DAYLIGHT_SAVING_ENABLED", -1);
		this.createdTime = getLongValue(p_data, "CREATED_TIME", -1l);
		this.modifiedTime = getLongValue(p_data, "MODIFIED_TIME", -1l);
		super.initialize(p_data);
	}


	public int getWeekStartsOn() 
	{
		return weekStartsOn;
	}
	
	public int getNameFormat()
	{
		return this.nameFormat;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public int getDateSeparator() {
		return dateSeparator;
	}

	public boolean isUse24HourFormat() {
		// Only the stored value 1 counts as true; 0 and the unset -1 both give false, so callers
		// that must tell unset apart use getUse24HourFormatAsInt.
		return use24HourFormat == 1 ? true : false;
	}
	
	public int getUse24HourFormatAsInt()
	{
		return this.use24HourFormat;
	}
	
	public boolean isDaylightSavingEnabled()
	{
		// Same rule as the 24-hour flag; getDaylightSavingEnabledAsInt keeps the -1 unset marker
		// visible.
		return daylightSavingEnabled == 1;
	}
	
	public int getDaylightSavingEnabledAsInt()
	{
		return daylightSavingEnabled;
	}
	
	public long getCreatedTime() {
		return this.createdTime;
	}
	
	public long getModifiedTime() {
		return this.modifiedTime;
	}
}
