/*
 * Holds one RADIUS policy's name, id, next-policy id, applies-to target, status and timestamps,
 * converting to and from a keyed map in the same way as RadiusClient. Constructors feed a map into
 * initialize, and getData writes back only the fields that are set. Status reuses
 * RadiusClient.RadiusStatus and applies-to reuses RadiusUtil.AppliesTo; both are stored as plain
 * ints in which -1 means unset. The nested RadiusAttribute enum pairs RADIUS attribute type
 * numbers with their display names and looks them up in either direction.
 */
package com.adventnet.iam;

import com.adventnet.iam.RadiusClient.RadiusStatus;
import com.adventnet.iam.RadiusUtil.AppliesTo;

import java.util.HashMap;
import java.util.Map;

/**
 * Value object for a RADIUS policy.
 */
public class RadiusPolicy extends VO
{
	
	private String policyName = null;
	private String policyId = null;
	private int appliesTo = -1;
	private String nextPolicyId = null;
	private int status = -1;
	private long createdTime = 0;
    private long modifiedTime = 0;
    
    public RadiusPolicy()
	{
	}
	
	public RadiusPolicy( Map<String, Object> data )
	{
		initialize(data);
    }
    
    /**
     * Sets only the name, the next id and applies-to; POLICY_ID, STATUS and the timestamps stay
     * unset until a later initialize or setStatus. appliesTo must not be null.
     */
    public RadiusPolicy( String policyName,String nextPolicyId, AppliesTo appliesTo)
	{
		Map<String, Object> data = new HashMap<>();
		data.put("NAME", policyName);
		data.put("NEXT_ID", nextPolicyId);
		data.put("APPLIES_TO", appliesTo.getValue());
		initialize(data);
	}

	@Override
	public void initialize(Map<String, Object> data)
	{
		super.initialize(data);
		// The string fields are read with a plain get, so a missing POLICY_ID, NAME or NEXT_ID key
		// resets that field to null. APPLIES_TO, STATUS and the timestamps instead pass their
		// current value as the fallback.
		this.policyId = ( String ) data.get("POLICY_ID");
		this.policyName = ( String ) data.get("NAME");
		this.appliesTo = getInteger(data, "APPLIES_TO", this.appliesTo);
		this.nextPolicyId = (String) data.get("NEXT_ID");
		this.status = getInteger(data, "STATUS", this.status);
		this.createdTime = getLong(data, "CREATED_TIME", this.createdTime);
        this.modifiedTime = getLong(data, "MODIFIED_TIME", this.modifiedTime);
	}
    
    public String getName()
    {
        return this.policyName;
    }

    public String getPolicyId()
    {
        return this.policyId;
    }

    public String getNextPolicyId()
    {
        return this.nextPolicyId;
    }

    public long getCreatedTime()
    {
        return this.createdTime;
    }

    public long getModifiedTime()
    {
        return this.modifiedTime;
	}
	
	public void setAppliesTo( AppliesTo appliesTo )
	{
		this.appliesTo = appliesTo.getValue();
	}
	
	public AppliesTo getAppliesTo()
	{
		// Converts the stored int back through AppliesTo.getAppliesTo on each call; what an unset
		// -1 maps to depends on that method.
		return AppliesTo.getAppliesTo(this.appliesTo);
	}

	public void setStatus( RadiusStatus status )
	{
		this.status = status.getStatus();
	}

	public int getStatus()
	{
		return this.status;
	}

	@Override
	public Map<String, Object> getData()
	{
		// Strings are written only when IAMUtil.isValid accepts them, and numbers only when they
		// are off their unset default. A policy built with the three-argument constructor
		// therefore yields APPLIES_TO plus NAME and NEXT_ID where those are valid.
		Map<String, Object> data = new HashMap<>();
		if(IAMUtil.isValid(this.policyName))
		{
			data.put("NAME", this.policyName);
		}
		if(IAMUtil.isValid(this.policyId))
		{
			data.put("POLICY_ID", this.policyId);
		}
		if(IAMUtil.isValid(this.nextPolicyId))
		{
			data.put("NEXT_ID", this.nextPolicyId);
		}
		if(this.appliesTo != -1)
		{
			data.put("APPLIES_TO", this.appliesTo);
		}
		if(this.status != -1)
		{
			data.put("STATUS", this.status);
		}
		if(this.createdTime != 0)
		{
			data.put("CREATED_TIME", this.createdTime);
		}
		if(this.modifiedTime != 0)
		{
			data.put("MODIFIED_TIME", this.modifiedTime);
		}
		return data;
	}
	
	/**
	 * Each code is a RADIUS attribute type number and each name its display form. Declaration
	 * order does not follow the codes (FRAMED_ROUTE 22 comes before FRAMED_MTU 12), and neither
	 * lookup relies on it.
	 */
	public enum RadiusAttribute
	{
		USER_NAME(1, "User-Name"),
        USER_PASSWORD(2, "User-Password"),
        FRAMED_PROTOCOL(7, "Framed-Protocol"),
        FRAMED_IP_ADDRESS(8, "Framed-IP-Address"),
        FRAMED_IP_NETMASK(9, "Framed-IP-Netmask"),
        FRAMED_ROUTE(22, "Framed-Route"),
        FRAMED_MTU(12, "Framed-MTU"),
        FRAMED_COMPRESSION(13, "Framed-Compression"),
        FILTER_ID(11, "Filter-Id"),
        SESSION_TIMEOUT(27, "Session-Timeout"),
        IDLE_TIMEOUT(28, "Idle-Timeout"),
        TERMINATION_ACTION(29, "Termination-Action"),
        CLASS(25, "Class"),
        REPLY_MESSAGE(18, "Reply-Message"),
        CONNECT_INFO(77, "Connect-Info"),
        SERVICE_TYPE(6, "Service-Type"),
        FRAMED_ROUTING(10, "Framed-Routing"),
        FRAMED_IPX_NETWORK(23, "Framed-IPX-Network"),
        FRAMED_IPX_FRAME_TYPE(36, "Framed-IPX-Frame-Type"),
        FRAMED_IPX_PRIMARY_NETBIOS_NAME(37, "Framed-IPX-Primary-Netbios-Name"),
        FRAMED_IPX_SECONDARY_NETBIOS_NAME(38, "Framed-IPX-Secondary-Netbios-Name"),
        LOGIN_IP_HOST(14, "Login-IP-Host"),
        LOGIN_SERVICE(15, "Login-Service"),
        LOGIN_TCP_PORT(16, "Login-TCP-Port"),
        LOGIN_LAT_SERVICE(34, "Login-LAT-Service"),
        LOGIN_LAT_GROUP(35, "Login-LAT-Group"),
        STATE(24, "State"),
        PROXY_STATE(33, "Proxy-State"),
        EAP_MESSAGE(79, "EAP-Message"),
        NAS_IP_ADDRESS(4, "NAS-IP-Address"),
        NAS_PORT(5, "NAS-Port"),
        CALLED_STATION_ID(30, "Called-Station-Id"),
        CALLING_STATION_ID(31, "Calling-Station-Id"),
        NAS_IDENTIFIER(32, "NAS-Identifier"),
        NAS_PORT_TYPE(61, "NAS-Port-Type"),
        MESSAGE_AUTHENTICATOR(80, "Message-Authenticator"),
        VENDOR_SPECIFIC(26, "Vendor-Specific"),
        TUNNEL_PRIVATE_GROUP_ID(81, "Tunnel-Private-Group-ID");

        private final int code;
        /**
         * Holds the display form, so USER_NAME gives "User-Name" here, while the enum's own name()
         * gives "USER_NAME".
         */
        private final String name;

        RadiusAttribute(int code, String name)
        {
            this.code = code;
            this.name = name;
        }

        public int getCode()
        {
            return this.code;
        }

        public String getName()
        {
            return this.name;
        }

        /**
         * Scans every constant and returns the first with a matching code, or null for a code not
         * listed: fromCode(80) gives MESSAGE_AUTHENTICATOR and fromCode(3) gives null.
         */
        public static RadiusAttribute fromCode(int code)
        {
            for(RadiusAttribute attr : values())
            {
                if(attr.getCode() == code)
                {
                    return attr;
                }
            }
            return null;
        }

        /**
         * Compares display names ignoring case, so "user-name" and "USER-NAME" both give
         * USER_NAME. The constant name "USER_NAME" matches nothing, and null or an unknown name
         * returns null.
         */
        public static RadiusAttribute fromName(String name)
        {
            for(RadiusAttribute attr : values())
            {
                if(attr.getName().equalsIgnoreCase( name ))
                {
                    return attr;
                }
            }
            return null;
        }
    }

}
