/*
 * Describes one OAuth session of a user: its ID, description, creation and last-access times,
 * location, and a token status code. As in the other value objects, the data sits both in the
 * inherited map and in typed fields. The constructors build the map and call initialize, and the
 * two setters update both copies. The raw status code is kept as an int and turned into an
 * OAuthSessionStatus only when read.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UserOAuthSessionDetails extends VO
{


    @IAM2ProtoAnnotations.WireField(name = "ssID", number = 1, kind = IAM2ProtoAnnotations.FIELDKIND.MASK)
    private long uniqueId;

    @IAM2ProtoAnnotations.WireField(name = "desc", number = 2)
    private String description;

    @IAM2ProtoAnnotations.WireField(name = "CT", number = 3)
    private long createdTime;

    @IAM2ProtoAnnotations.WireField(name = "LI", number = 4)
    private String locationInfo;

    @IAM2ProtoAnnotations.WireField(name = "LAT", number = 5)
    private long lastAccessedTime;

    @IAM2ProtoAnnotations.WireField(name = "ts", number = 6)
    private int tokenStatus;


    public UserOAuthSessionDetails()
    {
        super();
    }

    /**
     * Leaves out LI and LAT, so those are set later through setLocationInfo and setLAT.
     */
    public UserOAuthSessionDetails(long uId, String desc, long time, int status)
    {
        super();
        data = new HashMap<String, Object>();
        data.put("ssID", uId);
        data.put("desc", desc);
        data.put("CT", time);
        data.put("ts", status);
        this.initialize(data);
    }

    public UserOAuthSessionDetails(Map<String, Object> hash)
    {
        super(hash);
        this.initialize(hash);
    }

    @Override
    public void initialize(Map<String, Object> hash)
    {
        super.initialize(hash);
        // Reads from the inherited data map rather than the argument, so it sees only what the
        // parent's initialize left in data.
        this.uniqueId = getLongValue(data.get("ssID"));
        this.description = (String) data.get("desc");
        this.createdTime = getLongValue(data.get("CT"));
        this.locationInfo = (String) data.get("LI");
        this.lastAccessedTime = getLongValue(data.get("LAT"));
        this.tokenStatus = getIntValue(data.get("ts"));
    }

    public void setLocationInfo(String locationInfo)
    {
        data.put("LI", locationInfo);
        this.locationInfo = locationInfo;
    }

    public void setLAT(long lastAccessTime)
    {
        this.data.put("LAT", lastAccessTime);
        this.lastAccessedTime = lastAccessTime;
    }

    public long getUniqueId()
    {
        return uniqueId;
    }

    public String getDescription()
    {
        return description;
    }

    public long getCreatedTime()
    {
        return createdTime;
    }

    public long getLastAccessedTime()
    {
        return lastAccessedTime;
    }

    public String getLocationInfo()
    {
        return locationInfo;
    }

    /**
     * Converts the code on each call; because the lookup has a fallback, an unknown code never
     * fails here.
     */
    public OAuthSessionStatus getSessionStatus()
    {
        return OAuthSessionStatus.getSessionStatus(tokenStatus);
    }

    public enum OAuthSessionStatus
    {
        DELETE(-1), ACTIVE(1), INACTIVE(2);

        private int tokenStatus;

        OAuthSessionStatus(int tokenStat)
        {
            this.tokenStatus = tokenStat;
        }

        public int getTokenStatus()
        {
            return tokenStatus;
        }

        /**
         * A code that matches no constant, such as 0 or 5, falls back to ACTIVE, so only -1 and 2
         * yield DELETE and INACTIVE.
         */
        public static OAuthSessionStatus getSessionStatus(int tokenStatus)
        {
            for (OAuthSessionStatus ss : values())
            {
                if (ss.getTokenStatus() == tokenStatus) {
                    return ss;
                }
            }
            return ACTIVE;
        }

    }
}
