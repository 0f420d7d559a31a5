/*
 * Holds one client access IP range as two long values, FROM_IP and TO_IP, both marked LOG_PARTIAL.
 * Both non-empty constructors funnel through initialize, which copies the map entries into the
 * fields that the getters return.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class OAuthClientAccessIp extends VO
{

    @IAM2ProtoAnnotations.WireField(name = "FROM_IP", number = 1, kind= IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
	private long fromIp;

    @IAM2ProtoAnnotations.WireField(name = "TO_IP", number = 2, kind= IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private long toIp;

    public OAuthClientAccessIp(){}

    /**
     * Boxes the two longs into a fresh map, then reads them back through initialize.
     */
    public OAuthClientAccessIp(long fromIP, long toIP)
    {
        this.data = new HashMap();
        this.data.put("FROM_IP", fromIP);
        this.data.put("TO_IP", toIP);
        initialize(this.data);
    }

    public OAuthClientAccessIp(Map<String, Object> data)
    {
        super(data);
        initialize(data);
    }

	public void initialize(Map<String, Object> data) {
		super.initialize(data);
		fromIp = getLongValue(data.get("FROM_IP"));
		toIp = getLongValue(data.get("TO_IP"));
	}

    public long getFromIP()
    {
        return fromIp;
    }

    public long getToIP()
    {
        return toIp ;
    }
}
