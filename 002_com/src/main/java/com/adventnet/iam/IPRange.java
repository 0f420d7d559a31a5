/*
 * Holds one IP range rule: its bounds, name, user agent, creation and expiry times, the client
 * apps it allows and whether it allows or denies. Each constructor that takes data goes through
 * initialize(map). The string constructors fill that map: an IPv4 address is stored both as a
 * number and as text, while any other address is kept only as text with -1 as its number. Range
 * checks and the string getters prefer the numeric bounds. They fall back to the stored text when
 * the number is -1. Static helpers pick from a list the unexpired ranges that allow a given client
 * app.
 */
package com.adventnet.iam;

import com.adventnet.iam.ConditionalPolicy.ClientApp;
import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WireObject
public class IPRange
    extends VO
{
    @WireField(name = "IPID", number = 1)
    private long IPID = -1L;

    @WireField(name = "FROM_IP", number = 2, kind = FIELDKIND.LOG_PARTIAL)
    private long fromIp=-1;

    @WireField(name = "TO_IP", number = 3, kind = FIELDKIND.LOG_PARTIAL)
    private long toIp=-1;
    
    @WireField(name = "CREATED_TIME", number = 4)
    private long createdTime = -1L;

    @WireField(name = "NAME", number = 5)
    private String name = null;

    @WireField(name = "USER_AGENT", number = 6)
    private String userAgent = null;
    
    @WireField(name = "FROM_IPSTR", number = 7, kind = FIELDKIND.LOG_PARTIAL)
    private String fromIPStr = null;

    @WireField(name = "TO_IPSTR", number = 8, kind = FIELDKIND.LOG_PARTIAL)
    private String toIPStr = null;
    
    @WireField(name = "EXPIRY_TIME", number = 9)
    private long expiryTime = 0;
    
    /**
     * Used only by the instance initializer to build the default allowedClients mask;
     * getAllowedClientsList decodes the int with its own BitSet instead.
     */
    @WireField(name = "BIT_SET", number = 10)
    BitSet bitSet = new BitSet();
    
    /**
     * Bit mask over ClientApp values: bit n set means the client whose getValue() is n is allowed.
     */
    @WireField(name = "ALLOWED_CLIENTS", number = 11)
    private int allowedClients;
    
    @WireField(name = "IP_TYPE", number = 12)
    private int ipType;

    {
    	// Instance initializers run before any constructor body, so a range starts with only the
    	// web client allowed and the ALLOW type; initialize keeps these when the map lacks
    	// ALLOWED_CLIENTS or IP_TYPE.
    	bitSet.set(ConditionalPolicy.ClientApp.WEBCLIENT.getValue(), true);
        allowedClients = AccountsUtil.toInt(bitSet);
        ipType = AccountsConstants.IPType.ALLOW.getIntType();
    }

    public IPRange(Map<String, Object> map)
    {
        initialize(map);
    }

    public IPRange()
    {
    	
    }

    /**
     * @param fromIp String
     * @param toIp String
     */
    public IPRange(String fromIp, String toIp)
    {
        this(null, fromIp, toIp);
    }

    /**
     * @param ipName String
     * @param fromIp String
     * @param toIp String
     */
    public IPRange(String ipName, String fromIp, String toIp)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        // A non-IPv4 address gets the numeric sentinel -1, so the getters and range checks fall
        // back to the text kept under FROM_IPSTR/TO_IPSTR.
        map.put("FROM_IP", IAMUtil.isIP4(fromIp) ? com.adventnet.iam.security.IPUtil.IP_LONG(fromIp) : -1L);
        map.put("TO_IP", IAMUtil.isIP4(toIp) ? com.adventnet.iam.security.IPUtil.IP_LONG(toIp) : -1L);
        map.put("FROM_IPSTR", fromIp);
        map.put("TO_IPSTR", toIp);
        map.put("NAME", ipName);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map)
    {
        super.initialize(map);
        // The current IPID (-1 for a new object) is the default, so a map without IPID leaves the
        // id unset.
        this.IPID = getLong(map,"IPID", IPID);
        this.fromIp = getLong(map, "FROM_IP", -1L);
        this.toIp = getLong(map, "TO_IP", -1L);
        this.fromIPStr = (String)map.get("FROM_IPSTR");
        this.toIPStr = (String)map.get("TO_IPSTR");
        this.createdTime = getLong(map, "CREATED_TIME", -1L);
        this.name = (String)map.get("NAME");
        this.userAgent = (String)map.get("USER_AGENT");
        this.allowedClients = getInteger(map, "ALLOWED_CLIENTS", allowedClients);
        // An expiry of 0 means the range never expires (see isExpired).
        this.expiryTime = getLong(map, "EXPIRY_TIME", 0L);
        this.ipType = getInteger(map, "IP_TYPE", ipType);
    }

    /**
     * @deprecated
     * @param ip long
     * @return boolean
     */
    @Deprecated
    public boolean isWithinRange(long ip)
    {
        // Matches the lower bound even when toIp is -1, so a range with a single address still
        // matches that address.
        if(ip == getFromIP())
        {
            return true;
        }
        return (ip <= getToIP() && ip >= getFromIP());
    }
    
    /**
     * Check whether the IP is within range or not
     * @param ip IP address to check
     * @return true if the IP is within the range
     */
    public boolean isWithinRange(String ip)
    {
    	// An exact match on the lower bound returns true even when no upper bound is set, which
    	// makes a single-address range work.
    	if(getFromIPAsString().equals(ip))
    	{
    		return true;
    	}
    	
    	// Without a valid upper bound only the exact lower-bound match above can succeed.
    	if(IAMUtil.isValid(getToIPAsString()))
    	{
    		return com.adventnet.iam.security.IPUtil.IS_IP_IN_RANGE(ip,getFromIPAsString(),getToIPAsString());
    	}
    	
    	return false;
    }

    /**
     * @deprecated
     * @param from long
     */
    @Deprecated
    public void setFromIP(long from)
    {
        this.fromIp = from;
    }

    /**
     * @deprecated
     * @return long
     */
    @Deprecated
    public long getFromIP()
    {
        return fromIp;
    }
    
    /**
     * @return String
     */
    public String getFromIPAsString() {
        // -1 marks "no numeric form", e.g. a non-IPv4 address, so the original text is returned
        // instead.
        return fromIp!=-1? com.adventnet.iam.security.IPUtil.IP_STRING(fromIp): fromIPStr;
    }

    /**
     * @deprecated
     * @param to long
     */
    @Deprecated
    public void setToIP(long to)
    {
        this.toIp = to;
    }

    /**
     * @deprecated
     * @return long
     */
    @Deprecated
    public long getToIP()
    {
        return toIp;
    }
    
    /**
     * @return String
     */
    public String getToIPAsString() {
        // Same fallback as getFromIPAsString, applied to the upper bound.
        return toIp!=-1? com.adventnet.iam.security.IPUtil.IP_STRING(toIp): toIPStr;
    }

    public long getIPID()
    {
        return IPID;
    }

    public String getStrIPID()
    {
        return String.valueOf(getIPID());
    }

    public long getCreatedTime()
    {
        return createdTime;
    }

    public String getName()
    {
        return name;
    }

    public String getUserAgent()
    {
        return userAgent;
    }

    public List<ClientApp> getAllowedClientsList() 
    {
    	List<ClientApp> clientTypeList = new ArrayList<ClientApp>();
		// Decodes the stored int mask; the result follows the order of ClientApp.values(), not the
		// order the bits were set.
		BitSet bitSet = AccountsUtil.toBitSet(allowedClients);
		for (ClientApp client : ClientApp.values())
		{
			if (bitSet.get(client.getValue())) 
			{
				clientTypeList.add(client);
			}
		}
		return clientTypeList;
	}
    
    public static List<IPRange> filterMathcingIPRanges(List<IPRange> ipRanges, ClientApp clientApp)
    {
    	// A null or empty input yields null, while a non-empty input with no matches yields an
    	// empty list, so callers must handle both.
    	if(ipRanges != null && ipRanges.size() > 0)
    	{
    		List<IPRange> filteredList = new ArrayList<IPRange>(5);
    		for(IPRange ipr: ipRanges)
    		{
    			// A range must be unexpired and must list the client app to be kept.
    			if(!ipr.isExpired() && ipr.getAllowedClientsList().contains(clientApp))
    			{
    				filteredList.add(ipr);
    			}
    		}
    		return filteredList;
    	}
		return null;
    	
    }

    public long getExpiryTime() 
	{
		return expiryTime;
	}

	public int getIPType() 
	{
		return ipType;
	}

	public boolean isExpired()
    {
    	// A zero expiry never expires; otherwise the range counts as expired once the current
    	// epoch-millisecond time passes expiryTime.
    	return expiryTime != 0 && expiryTime < System.currentTimeMillis();
    }
	
    public static List<IPRange> getAllowedIPRangesIfPresent(List<IPRange> ipRanges, ClientApp clientApp) 
    {
        // Only the first element's type decides for the whole list: if it is not ALLOW, null is
        // returned without filtering.
        boolean isAllowedIP = ipRanges != null && !ipRanges.isEmpty() && ipRanges.get(0).getIPType() == AccountsConstants.IPType.ALLOW.getIntType();
        return isAllowedIP ? filterMathcingIPRanges(ipRanges, clientApp) : null;
    }
	
}
