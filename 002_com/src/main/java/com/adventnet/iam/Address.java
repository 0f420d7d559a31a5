/*
 * Holds one contact address as thirty optional fields and converts it between three forms: a
 * key-value map, a pipe-separated string and the annotated wire fields. Each constructor that
 * accepts input ends by calling initialize. initialize copies into fields only the keys present in
 * the map, then hands the same map to the parent initialize. getData and toString go the other
 * way, rebuilding a fresh map or a pipe string from the current fields. The getters and setters
 * read or replace single fields between these conversions.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class Address extends VO{
	/**
	 * Each WireField name is also the exact map key used by initialize and getData, and it sits at
	 * a fixed position in the pipe string. Renaming one here without the other two breaks
	 * conversion. LOG_PARTIAL is set only on street, city, state, country, phone, mobile and
	 * location name.
	 */
	@IAM2ProtoAnnotations.WireField (name = "streetAddr" , number =1 , kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)private String streetAddr=null;
	@IAM2ProtoAnnotations.WireField (name = "city" , number =2 , kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)private String city=null;
	@IAM2ProtoAnnotations.WireField (name = "postalCode" , number =3 )private String postalCode=null;
	@IAM2ProtoAnnotations.WireField (name = "language" , number =4 )private String language=null;
	@IAM2ProtoAnnotations.WireField (name = "state" , number =5, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)private String state=null;
	@IAM2ProtoAnnotations.WireField (name = "country" , number =6, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)private String country=null;
	@IAM2ProtoAnnotations.WireField (name = "phone" , number =7, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)private String phone=null;
	@IAM2ProtoAnnotations.WireField (name = "timezone" , number =8 )private String timezone=null;

	@IAM2ProtoAnnotations.WireField (name = "mobile" , number =9, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)private String mobile=null;
	@IAM2ProtoAnnotations.WireField (name = "fax" , number =10 )private String fax=null;
	@IAM2ProtoAnnotations.WireField (name = "websiteUrl" , number =11 )private String websiteUrl=null;
	@IAM2ProtoAnnotations.WireField (name = "blogUrl" , number =12 )private String blogUrl=null;
	@IAM2ProtoAnnotations.WireField (name = "poBox" , number =13 )private String poBox=null;
	@IAM2ProtoAnnotations.WireField (name = "companyname" , number =14 )private String companyname=null;
	@IAM2ProtoAnnotations.WireField (name = "linkedinUrl" , number =15 )private String linkedinUrl=null;
	@IAM2ProtoAnnotations.WireField (name = "amazonUrl" , number =16 )private String amazonUrl=null;
	@IAM2ProtoAnnotations.WireField (name = "flickrUrl" , number =17 )private String flickrUrl=null;
	@IAM2ProtoAnnotations.WireField (name = "deliciousUrl" , number =18 )private String deliciousUrl=null;
	/**
	 * The key is lower-case jobtitle while the field is jobTitle; initialize, getData and the pipe
	 * constructor all use the lower-case key.
	 */
	@IAM2ProtoAnnotations.WireField (name = "jobtitle" , number =19 )private String jobTitle=null;
	/**
	 * From here on the wire names are short codes (SL, LN, AT, AK and so on) that differ from the
	 * field names, so take the key from this annotation rather than from the field name.
	 */
	@IAM2ProtoAnnotations.WireField (name = "SL" , number =20 )private String seatingLocation=null;
	@IAM2ProtoAnnotations.WireField (name = "LN" , number =21,kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)private String locationName=null;
	/**
	 * The two enum fields travel as integers in maps and pipe strings and are turned back into
	 * enums through getType and getKind in initialize.
	 */
	@IAM2ProtoAnnotations.WireField (name = "AT" , number =22)private AccountsConstants.AddressType addressType=null;
	@IAM2ProtoAnnotations.WireField (name = "AK" , number =23)private AccountsConstants.AddressKind addressKind=null;
	@IAM2ProtoAnnotations.WireField (name = "ZOID" , number =24 )private String zoid=null;
	@IAM2ProtoAnnotations.WireField (name = "lat" , number =25 )private String latitude=null;
	@IAM2ProtoAnnotations.WireField (name = "lng" , number =26 )private String longitude=null;
	@IAM2ProtoAnnotations.WireField (name = "ext" , number =27 )private String extension=null;
	@IAM2ProtoAnnotations.WireField (name = "twitUrl" , number =28 )private String twitterUrl=null;
	@IAM2ProtoAnnotations.WireField (name = "fbUrl" , number =29 )private String facebookUrl=null;
	@IAM2ProtoAnnotations.WireField (name = "gpUrl" , number =30 )private String googlePlusUrl=null;
	
	/**
	 * Leaves every field null; values must come from setters or a later initialize call.
	 */
	public Address(){}
	public Address(Map<String,Object> data)
	{
		// The map goes to the parent first, then this class fills its own fields from the same map
		// through initialize.
		super(data);
		initialize(data);
	}
	@Override
	public void initialize(Map<String,Object> data)
	{
		// Only keys that are present are copied, so a partial map updates just those fields and
		// leaves the rest as they were. A key present with a null value does clear its field.
		// Values for the plain string fields are cast, so a non-String value under one of these
		// keys throws ClassCastException.
		if(data.containsKey("streetAddr"))
			this.streetAddr=(String) data.get("streetAddr");
		if(data.containsKey("state"))
			this.state=(String) data.get("state");
		if(data.containsKey("postalCode"))
			this.postalCode=(String) data.get("postalCode");
		if(data.containsKey("phone"))
			this.phone=(String) data.get("phone");
		if(data.containsKey("fax"))
			this.fax=(String) data.get("fax");
		if(data.containsKey("mobile"))
			this.mobile=(String) data.get("mobile");
		if(data.containsKey("language"))
			this.language=(String) data.get("language");
		if(data.containsKey("timezone"))
			this.timezone=(String) data.get("timezone");
		if(data.containsKey("city"))
			this.city=(String) data.get("city");
		if(data.containsKey("country"))
			this.country=(String) data.get("country");
		if(data.containsKey("websiteUrl"))
			this.websiteUrl=(String) data.get("websiteUrl");
		if(data.containsKey("blogUrl"))
			this.blogUrl=(String) data.get("blogUrl");
		if(data.containsKey("poBox"))
			this.poBox=(String) data.get("poBox");
		if(data.containsKey("companyname"))
			this.companyname=(String) data.get("companyname");
		if(data.containsKey("linkedinUrl"))
			this.linkedinUrl=(String) data.get("linkedinUrl");
		if(data.containsKey("amazonUrl"))
			this.amazonUrl=(String) data.get("amazonUrl");
		if(data.containsKey("flickrUrl"))
			this.flickrUrl=(String) data.get("flickrUrl");
		if(data.containsKey("deliciousUrl"))
			this.deliciousUrl=(String) data.get("deliciousUrl");
		if(data.containsKey("jobtitle"))
			this.jobTitle=(String) data.get("jobtitle");
		if(data.containsKey("SL"))
			this.seatingLocation=(String) data.get("SL");
		if(data.containsKey("LN"))
			this.locationName=(String) data.get("LN");
		if(data.containsKey("AT"))
			this.addressType=AccountsConstants.AddressType.getType(IAMUtil.getInt(String.valueOf(data.get("AT"))));  //No I18N
		if(data.containsKey("AK"))
			this.addressKind=AccountsConstants.AddressKind.getKind(IAMUtil.getInt(String.valueOf(data.get("AK"))));  //No I18N
		// Unlike the other keys, ZOID goes through getString instead of a cast.
		if(data.containsKey("ZOID"))
			this.zoid=getString(data.get("ZOID"));
		if(data.containsKey("lat"))
			this.latitude=(String) data.get("lat");
		if(data.containsKey("lng"))
			this.longitude=(String) data.get("lng");
		if(data.containsKey("ext"))
			this.extension=(String) data.get("ext");
		if(data.containsKey("twitUrl"))
			this.twitterUrl=(String) data.get("twitUrl");
		if(data.containsKey("fbUrl"))
			this.facebookUrl=(String) data.get("fbUrl");
		if(data.containsKey("gpUrl"))
			this.googlePlusUrl=(String) data.get("gpUrl");
		// The parent initialize runs last, after all of this class's fields are set from the map.
		super.initialize(data);
		
	}
	public Address( String streetAddr, String city, String state, String postalCode, String country, String timezone, String phone, String fax, String websiteUrl, String blogUrl) 
	{
		// Same as the full constructor, with an empty company name.
		this(streetAddr,city,state,postalCode,country,timezone,phone,fax,websiteUrl,blogUrl,"");	
	}
	public Address( String streetAddr, String city, String state, String postalCode, String country, String timezone, String phone, String fax, String websiteUrl, String blogUrl, String companyname) 
	{
		// Every named argument is put into the map, so a null argument still sets its field to
		// null through initialize. Mobile, language and the later fields stay null.
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("streetAddr", streetAddr); //NO I18N
		data.put("state", state); //NO I18N
		data.put("postalCode", postalCode); //NO I18N
		data.put("phone", phone);  //NO I18N
		data.put("fax", fax); //NO I18N
		data.put("timezone", timezone); //NO I18N
		data.put("city", city); //NO I18N
		data.put("country", country); //NO I18N
		data.put("websiteUrl", websiteUrl); //NO I18N
		data.put("blogUrl", blogUrl);  //NO I18N
		data.put("poBox", poBox);  //NO I18N
		data.put("companyname",companyname);  //NO I18N
		initialize(data);
	}
	public Address(String address) 
	{
		// A null or empty string leaves every field null and skips initialize.
		if(address==null || address.equals("")) { return; } //No I18N
		// Reuses the inherited data map when one already exists, otherwise starts a new one; the
		// parsed values are added to it before initialize reads them.
		data = (data==null) ? new HashMap<String,Object>() : data ;
		// The bar is escaped because split takes a regular expression. Positions must match the
		// order toString writes, so each index maps to one key. For example, 1 Main
		// St|Springfield|12345 splits into three parts and sets only street, city and postal code.
		// String.split drops trailing empty parts, so a string ending in empty fields yields fewer
		// positions, and those keys are not added.
		String[] adr = address.split("\\|");
		if(adr.length > 0) { data.put("streetAddr", adr[0]); } //NO I18N
		if(adr.length > 1) { data.put("city", adr[1]); } //NO I18N
		if(adr.length > 2) { data.put("postalCode", adr[2]); } //NO I18N
		if(adr.length > 3) { data.put("state",adr[3]); } //NO I18N
		if(adr.length > 4) { data.put("country",adr[4]); } //NO I18N
		if(adr.length > 5) { data.put("phone", adr[5]); } //NO I18N
		if(adr.length > 6) { data.put("mobile", adr[6]); } //NO I18N
		if(adr.length > 7) { data.put("fax", adr[7]); } //NO I18N
		if(adr.length > 8) { data.put("timezone", adr[8]); } //NO I18N
		if(adr.length > 9) { data.put("language", adr[9]); } //NO I18N
		if(adr.length > 10) { data.put("websiteUrl",adr[10]); } //NO I18N
		if(adr.length > 11) {data.put("blogUrl",adr[11]);} //NO I18N
		if(adr.length > 12) {data.put("poBox",adr[12]);} //NO I18N
		if(adr.length > 13) { data.put("companyname",adr[13]);} //NO I18N
		if(adr.length > 14) { data.put("linkedinUrl",adr[14]);} //NO I18N
		if(adr.length > 15) { data.put("amazonUrl",adr[15]);} //NO I18N
		if(adr.length > 16) { data.put("flickrUrl",adr[16]);} //NO I18N
		if(adr.length > 17) { data.put("deliciousUrl",adr[17]);} //NO I18N
		if(adr.length > 18) { data.put("jobtitle",adr[18]);} //NO I18N
		if(adr.length > 19) { data.put("SL",adr[19]);} //NO I18N
		if(adr.length > 20) { data.put("LN",adr[20]);} //NO I18N
		// AT and AK arrive as text here and are parsed to integers in initialize.
		if(adr.length > 21) { data.put("AT",adr[21]);} //NO I18N
		if(adr.length > 22) { data.put("AK",adr[22]);} //NO I18N
		if(adr.length > 23) { data.put("ZOID",adr[23]);} //NO I18N
		if(adr.length > 24) { data.put("lat",adr[24]);} //NO I18N
		if(adr.length > 25) { data.put("lng",adr[25]);} //NO I18N
		if(adr.length > 26) { data.put("ext",adr[26]);} //NO I18N
		if(adr.length > 27) { data.put("twitUrl",adr[27]);} //NO I18N
		if(adr.length > 28) {data.put("fbUrl",adr[28]);} //NO I18N
		if(adr.length > 29) { data.put("gpUrl",adr[29]);} //NO I18N
		initialize(data);
	}
	@Override
	public String toString() 
	{
		// Writes the fields in the exact order the pipe-string constructor reads them, with the
		// two enums as their integer codes, or -1 when unset. Adding a field means appending it
		// here and adding the matching index there.
		return concat("|",streetAddr,city,postalCode,state,country,phone,mobile,fax,timezone,language,websiteUrl,blogUrl,poBox,companyname,linkedinUrl,amazonUrl,flickrUrl,deliciousUrl,jobTitle,seatingLocation,locationName,(addressType!=null)?addressType.getIntType():-1,(addressKind!=null)?addressKind.getIntKind():-1,zoid,latitude,longitude,extension,twitterUrl,facebookUrl,googlePlusUrl); 
	}	
	
	public String getCity() 
	{
		return this.city;
	}
	public void setCity(String city) 
	{
		this.city = city;
	}
	public String getLanguage() 
	{
		return this.language;
	}
	public void setLanguage(String language) 
	{
		this.language = language;
	}
	public String getCountry() 
	{
		return this.country;
	}
	public void setCountry(String country) 
	{
		this.country = country;
	}

	public String getMobile() 
	{
		return mobile;
	}
	public void setMobile(String mobile) 
	{
		this.mobile = mobile;
	}
	public String getFax() 
	{
		return fax;
	}
	public void setFax(String fax) 
	{
		this.fax = fax;
	}
	public String getBlogUrl() 
	{
		return blogUrl;
	}
	public void setBlogUrl(String blogUrl) 
	{
		this.blogUrl = blogUrl;
	}
	public String getStreetAddr() 
	{
		return streetAddr;
	}
	public void setStreetAddr(String streetAddr) 
	{
		this.streetAddr = streetAddr;
	}
	public String getPostalCode() 
	{
		return postalCode;
	}
	public void setPostalCode(String postalCode) 
	{
		this.postalCode = postalCode;
	}
	public String getState() 
	{
		return state;
	}
	public void setState(String state) 
	{
		this.state = state;
	}
	public String getPhone() 
	{
		return phone;
	}
	public void setPhone(String phone) 
	{
		this.phone = phone;
	}
	public String getTimezone() 
	{
		return timezone;
	}
	public void setTimezone(String timezone) 
	{
		this.timezone = timezone;
	}
	public String getWebsiteUrl() 
	{
		return websiteUrl;
	}
	public void setWebsiteUrl(String websiteUrl) 
	{
		this.websiteUrl = websiteUrl;
	}
	public String getPoBox() 
	{
		return poBox;
	}
	public void setPoBox(String poBox) 
	{
		this.poBox = poBox;
	}
	public String getCompanyName() 
	{
		return companyname;
	}
	public void setCompanyName(String companyname) 
	{
		this.companyname = companyname;
	}
	public String getLinkedinUrl() 
	{
		return linkedinUrl;
	}
	public void setLinkedinUrl(String linkedinUrl) 
	{
		this.linkedinUrl = linkedinUrl;
	}
	public String getAmazonUrl() 
	{
		return amazonUrl;
	}
	public void setAmazonUrl(String amazonUrl) 
	{
		this.amazonUrl = amazonUrl;
	}
	public String getFlickrUrl() 
	{
		return flickrUrl;
	}
	public void setFlickrUrl(String flickrUrl) 
	{
		this.flickrUrl = flickrUrl;
	}
	public void setDeliciousUrl(String deliciousUrl) 
	{
		this.deliciousUrl = deliciousUrl;
	}	
	public String getDeliciousUrl()
	{
		return deliciousUrl;
	}
	public String getSeatingLocation() 
	{
		return seatingLocation;
	}
	public void setSeatingLocation(String seatingLocation) 
	{
		this.seatingLocation =seatingLocation;
	}
	public String getLocationName() 
	{
		return locationName;
	}
	public void setLocationName(String locationName) 
	{
		this.locationName=locationName;
	}
	public AccountsConstants.AddressType getAddressType()
	{
		return addressType;
	}
	public void setAddressType(AccountsConstants.AddressType addType)
	{
		this.addressType=addType;
	}
	public AccountsConstants.AddressKind getAddressKind()
	{
		return addressKind;
	}
	public void setAddressKind(AccountsConstants.AddressKind addKind)
	{
		this.addressKind=addKind;
	}
	@Override
	public Map<String, Object> getData()
	{
		// Builds a new map from this class's fields on every call, so changing the returned map
		// does not change the address. Every key is present even when its value is null.
		Map<String, Object> data=new HashMap<String, Object>();
		data.put("streetAddr", streetAddr);
		data.put("state",state);
		data.put("postalCode",postalCode);
		data.put("language",language);
		data.put("phone", phone);
		data.put("fax", fax);
		data.put("mobile", mobile);
		data.put("timezone", timezone);
		data.put("city", city);
		data.put("country", country);
		data.put("websiteUrl", websiteUrl);
		data.put("blogUrl", blogUrl);
		data.put("poBox", poBox);
		data.put("companyname", companyname);
		data.put("linkedinUrl", linkedinUrl);
		data.put("amazonUrl", amazonUrl);
		data.put("flickrUrl", flickrUrl);
		data.put("deliciousUrl", deliciousUrl);
		data.put("jobtitle", jobTitle);
		data.put("SL", seatingLocation);
		data.put("LN", locationName);
		// The enums are stored as their integer codes, -1 when unset, which is why initialize
		// reads AT and AK through String.valueOf and an integer parse.
		data.put("AT",(addressType!=null)?addressType.getIntType():-1);
		data.put("AK",(addressKind!=null)?addressKind.getIntKind():-1);
		data.put("ZOID",zoid);
		data.put("lat",latitude);
		data.put("lng",longitude);
		data.put("ext",extension);
		data.put("twitUrl",twitterUrl);
		data.put("fbUrl",facebookUrl);
		data.put("gpUrl",googlePlusUrl);
		
		return data;
	}
	public String getJobTitle() 
	{
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) 
	{
		this.jobTitle =jobTitle;
	}
	/**
	 * There is no setter for zoid; it is set only from the ZOID key in initialize.
	 */
	public String getZoid() {
		return zoid;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getExtension() {
		return extension;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public String getTwitterUrl() {
		return twitterUrl;
	}
	public void setTwitterUrl(String twitterUrl) {
		this.twitterUrl = twitterUrl;
	}
	public String getFacebookUrl() {
		return facebookUrl;
	}
	public void setFacebookUrl(String facebookUrl) {
		this.facebookUrl = facebookUrl;
	}
	/**
	 * The accessor pair is spelled Googleplus while the field and key use googlePlus and gpUrl.
	 */
	public String getGoogleplusUrl() {
		return googlePlusUrl;
	}
	public void setGoogleplusUrl(String googlePlusUrl) {
		this.googlePlusUrl = googlePlusUrl;
	}

}
