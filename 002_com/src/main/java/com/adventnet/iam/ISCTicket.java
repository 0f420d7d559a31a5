/*
 * Holds an inter-service ticket: its token, owner ZUID, display name, generation time, client IP,
 * internal flag and granted scopes. Both the argument constructor and the map constructor go
 * through initialize(map). The argument constructor first packs its values into a map under the
 * same keys. getMaskedTicket gives a form of the token that shows only its ends.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WireObject
public class ISCTicket
        extends VO
{
	/**
	 * Masking looks at no more than this many leading characters of the ticket.
	 */
	private static final int MAX_TICKET_LENGTH = 128;
	/**
	 * Number of characters left unmasked at each end of the ticket.
	 */
	private static final int VISIBLE_CHARS = 4;
	
    @WireField(name = "TICKET", number = 1, kind = FIELDKIND.LOG_PARTIAL)
    private String ticket = null;

    @WireField(name = "ZUID", number = 2)
    private long zuid = -1L;

    @WireField(name = "DISPLAY_NAME", number = 3, kind = FIELDKIND.LOG_PARTIAL)
    private String displayName = null;

    @WireField(name = "GENERATED_TIME", number = 4)
    private long generatedTime = -1L;

    @WireField(name = "IP_ADDRESS", number = 5, kind = FIELDKIND.LOG_PARTIAL)
    private String ipAddress = null;

    @WireField(name = "INTERNAL", number = 6)
    private boolean internal = false;

    @WireField(name = "SCOPES", number = 7)
    private List<ISCScope> scopes = null;

    public ISCTicket(){}

    public ISCTicket(long zuid, String ticket, String ipAddress, long generatedTime, String isISCTicket, List<ISCScope> scopes, String displayName)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ZUID", Long.valueOf(zuid));
        map.put("TICKET", ticket);
        map.put("IP_ADDRESS", ipAddress);
        map.put("GENERATED_TIME", Long.valueOf(generatedTime));
        // The flag is passed as a string and converted to a boolean by getBoolean in initialize.
        map.put("INTERNAL", isISCTicket);
        map.put("SCOPES",scopes);
        map.put("DISPLAY_NAME", displayName);
        initialize(map);
    }

    public ISCTicket(Map<String, Object> map)
    {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map)
    {
        this.zuid = getLong(map.get("ZUID"));
        this.ticket = (String)map.get("TICKET");
        this.generatedTime = getLong(map.get("GENERATED_TIME"));
        this.ipAddress = (String)map.get("IP_ADDRESS");
        this.internal = getBoolean(map.get("INTERNAL"));
        // Scopes stored under the ISCScope class name take precedence; the SCOPES key, used by the
        // argument constructor, is only read when that entry is null.
        this.scopes = (List<ISCScope>)map.get("com.adventnet.iam.ISCScope");
        this.scopes = this.scopes == null ? (List<ISCScope>)map.get("SCOPES") : this.scopes;
        this.displayName = (String)map.get("DISPLAY_NAME");
        // Here the base class is initialized after this class's own fields, unlike the other value
        // classes nearby that call super first.
        super.initialize(map);
    }

    public String getTicket()
    {
        return ticket;
    }

    public long getGeneratedTime()
    {
        return generatedTime;
    }

    public long getZUID()
    {
        return zuid;
    }

    public String getIPAddress()
    {
        return ipAddress;
    }

    public boolean internal()
    {
        return internal;
    }
    
    public List<ISCScope> getScopes()
    {
        return scopes;
    }

    public String getDisplayName()
    {
        return displayName;
    }
        
    /**
     * Get masked ISC ticket
     * 
     * Only the first and last VISIBLE_CHARS characters of the (at most MAX_TICKET_LENGTH long) ticket
     * stay visible; tickets of up to 2 * VISIBLE_CHARS characters are masked fully.
     * 
     * @return the masked ticket
     */
    public String getMaskedTicket()
    {
    	if(IAMUtil.isValid(this.ticket))
    	{
    		// Capping the length means a longer ticket is masked as if cut to 128 characters, so
    		// the characters beyond it are dropped from the result.
    		int len = Math.min(this.ticket.length(), MAX_TICKET_LENGTH);
        	// With 8 or fewer characters there is nothing left to mask between the two visible
        	// ends, so every character becomes '*', e.g. a 6-character ticket gives "******".
        	if(len <= (VISIBLE_CHARS * 2))
        	{
        		return "*".repeat(len);
        	}
        	int maskedLength = len - (VISIBLE_CHARS* 2);
        	// E.g. a 20-character ticket: len 20, maskedLength 12, giving the first 4 characters,
        	// 12 asterisks and the last 4, 20 characters in all.
        	return  this.ticket.substring(0,VISIBLE_CHARS) + "*".repeat(maskedLength) + this.ticket.substring(len - VISIBLE_CHARS, len);
    	}
    	
    	// A ticket that IAMUtil.isValid rejects is returned as it is.
    	return this.ticket;
    }
}
