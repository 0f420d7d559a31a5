package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * Instant Messaging Service id.
 */
public class ImsId extends VO
{
	/**
	 * Until a valid initialize runs, the id stays null and the type stays OTHER_IM. Type codes run
	 * from 2 to 9; 0 and 1 are not used.
	 */
	String imsId = null;
	int  type = OTHER_IM;
	
	private long createdTime=-1L;
	
	/**
	 * Type of Instant Messaging ID (IM). AOL IM ID
	 */
	public static final int AOL_IM = 2;
	
	/**
	 * Type of Instant Messaging ID (IM). ICQ IM ID
	 */
	public static final int ICQ_IM = 3;
	
	/**
	 * Type of Instant Messaging ID (IM). MSN IM ID
	 */
	public static final int MSN_IM = 4;
	
	/**
	 * Type of Instant Messaging ID (IM). YAHOO IM ID
	 */
	public static final int YAHOO_IM = 5;
	
	/**
	 * Type of Instant Messaging ID (IM). JABBER IM ID
	 */
	public static final int JABBER_IM = 6;
	
	/**
	 * Type of Instant Messaging ID (IM). SKYPE IM ID
	 */
	public static final int SKYPE_IM = 7;
	
	/**
	 * Type of Instant Messaging ID (IM). GOOGLE IM ID
	 */
	public static final int GOOGLE_IM = 8;
	
	/**
	 * Type of Instant Messaging ID (IM). Other IM ID
	 */
	public static final int OTHER_IM = 9;
	
	public ImsId(){}
	
	/**
	 * It returns a ImsId object
	 * @param  ims the IMS-id
	 * @param type the type of the ims id specified in the static fields of the class
	 * @see   #AOL_IM
	 * @see   #ICQ_IM
	 * @see   #GOOGLE_IM
	 * @see   #JABBER_IM
	 * @see   #MSN_IM
	 * @see   #OTHER_IM
	 * @see   #SKYPE_IM
	 * @see   #YAHOO_IM
	 */
	public ImsId(String ims, int type)
	{ 
        // This goes through initialize(Map), so an id failing IAMUtil.isValid or a type outside 2
        // to 9 leaves both fields at their defaults, and super.initialize is not called.
        Map<String,Object> m = new HashMap<String,Object>();
        m.put("CONTACT_EMAIL_STATUS", type);
        m.put("CONTACT_EMAIL_ID", ims);
        initialize(m);
    }

	/**
	 * Parses one record of fields joined by "<cml>", in the order ZID, id, type, CONTACT_ID,
	 * CONTACT_ZUID, CREATED_TIME. For example, "12<cml>alias<cml>4" gives ZID 12, id "alias" and
	 * MSN_IM. Null or blank input leaves the object unchanged.
	 */
	public void initialize(String value)
    {
        if(value == null  || value.trim().equals("")){
        	return;
        }
        String args[] = value.split("<cml>");
        // split drops trailing empty strings, so only a value made of delimiters alone yields no
        // parts. At least three fields are needed, since the type at index 2 is read next.
        if(args.length < 3){
            return;
        }
        int type = getInteger(args[2]);
        // An unknown type drops the whole record, ZID included.
        if(!(type == AOL_IM || type == ICQ_IM || type == MSN_IM || type == YAHOO_IM || type == JABBER_IM || type == SKYPE_IM || type == GOOGLE_IM || type == OTHER_IM)) 
        {
            return;
        }
        Map<String,Object> m = new HashMap<String,Object>();
        if(args.length > 0)
            m.put("ZID",getLong(args[0]));
        if(args.length > 1)
            m.put("CONTACT_EMAIL_ID", args[1]);
        if(args.length > 2)
            m.put("CONTACT_EMAIL_STATUS", type);
        // The last three fields are optional, so a record may stop right after the type.
        if(args.length > 3)
            m.put("CONTACT_ID", getLong(args[3]));
        if(args.length > 4)
            m.put("CONTACT_ZUID", getLong(args[4]));
        // CREATED_TIME only reaches super.initialize. The createdTime field here is set solely by
        // setCreatedTime.
        if(args.length > 5)
            m.put("CREATED_TIME",getLong(args[5]));
        initialize(m);
    }
	
	public void initialize(Map<String,Object> map)
	{
	    // Both the id check and the type check must pass before anything is assigned; otherwise
	    // the object is left as it was. A missing CONTACT_EMAIL_STATUS falls back to the current
	    // type.
	    String imsId = (String)map.get("CONTACT_EMAIL_ID");
	    if(IAMUtil.isValid(imsId)){
		    int type  = getInteger(map,  "CONTACT_EMAIL_STATUS", this.type);
		    if(type == AOL_IM || type == ICQ_IM || type == MSN_IM || type == YAHOO_IM || type == JABBER_IM|| type == SKYPE_IM || type == GOOGLE_IM || type == OTHER_IM){
		        this.imsId = imsId;
		        this.type = type;
		        super.initialize(map);
		    }
	    }
	}
	
	/**
	 * Getter method for the Instant Messaging Service id
	 * @return the IMS id
	 */
    public String getImsId()
    {
         return imsId;
    }
    
    /**
	 * Getter method for the Instant Messaging Service type
	 * @return integer value specified in the static variables of the class
     * @see   #AOL_IM
     * @see   #ICQ_IM
     * @see   #GOOGLE_IM
     * @see   #JABBER_IM
     * @see   #MSN_IM
     * @see   #OTHER_IM
     * @see   #SKYPE_IM
     * @see   #YAHOO_IM
	 */
    public int getType()
    {
    	return type;
    }
    
    public void setIms(String imsId)
    {
        // This path skips the IAMUtil.isValid check that initialize applies.
        this.imsId = IAMUtil.removeNullChar(imsId);
    }
    
    public void setType(int type)
    {
        // There is no range check here, so a code outside 2 to 9 makes every isX method return
        // false.
        this.type = type;
    }
    
    /**
     * Checks whether the type of the IMS id is AOL IM
     * @return the status of checking as a boolean value
     */
    public boolean isAOL_IM()
    {
        return (type == AOL_IM ? true : false);
    }
    
    /**
     * Checks whether the type of the IMS id is ICQ IM
     * @return the status of checking as a boolean value
     */
    public boolean isICQ_IM()
    {
        return (type == ICQ_IM ? true : false);
    }
    
    /**
     * Checks whether the type of the IMS id is MSN IM
     * @return the status of checking as a boolean value
     */
    public boolean isMSN_IM()
    {

        return (type == MSN_IM ? true : false);
    }
    
    /**
     * Checks whether the type of the IMS id is YAHOO IM
     * @return the status of checking as a boolean value
     */
    public boolean isYahoo_IM()
    {
        return (type == YAHOO_IM ? true : false);
    }
    
    /**
     * Checks whether the type of the IMS id is JABBER IM
     * @return the status of checking as a boolean value
     */
    public boolean isJabber_IM()
    {
        return (type == JABBER_IM ? true : false);
    }
    
    
    /**
     * Checks whether the type of the IMS id is SKYPE IM
     * @return the status of checking as a boolean value
     */
    public boolean isSkype_IM()
    {
        return (type == SKYPE_IM ? true : false);
    }
    
    /**
     * Checks whether the type of the IMS id is GOOGLE IM
     * @return the status of checking as a boolean value
     */
    public boolean isGoogle_IM()
    {
        return (type == GOOGLE_IM ? true : false);
    }
    
    /**
     * Checks whether the type of the IMS id is OTHER IM
     * @return the status of checking as a boolean value
     */
    public boolean isOther_IM()
    {
        return (type == OTHER_IM ? true : false);
    }
    
    /**
	 * To set the IMS CreatedTime 
	 * @param createdTime
	 */
    public void setCreatedTime(long createdTime)
    {
            this.createdTime=createdTime;
    }
    
    /**
     * Getter method for the Ims id created time
     * @return the IMS id created time
     */
    public long getCreatedTime()
    {
            return createdTime;
    }

    /**
     * Returns the data to be persisted as a Map.
     */
    public Map<String,Object> getData()
    {
    	// Only the id and type are emitted; ZID, the contact ids and the created time are left
    	// out.
    	Map<String,Object> map = new HashMap<String,Object>();
    	map.put("CONTACT_EMAIL_STATUS", type);
    	map.put("CONTACT_EMAIL_ID", imsId);
    	return map;
    }

    
}
