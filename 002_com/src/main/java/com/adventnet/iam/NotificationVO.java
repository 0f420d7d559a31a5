/*
 * Carries a notification token record (a user zid, an encrypted token and client details) between
 * a string-keyed map and typed fields. Both non-empty constructors end in initialize, which reads
 * every field from the map under the same names the WireField annotations use, so map keys and
 * wire names must match. The getters return only the copied fields, so later edits to the map show
 * up only after initialize runs again.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class NotificationVO extends VO
{

    @IAM2ProtoAnnotations.WireField(name = "USER_ZID", number = 1)
    private String zuid;
    @IAM2ProtoAnnotations.WireField(name = "ENCRYPTED_TOKEN", number = 2)
    private String notificationToken;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_ZID", number = 3)
    private String clientZid;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_ID", number = 4)
    private String clientID;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_NAME", number = 5)
    private String clientName;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_TYPE", number = 6)
    private int clientType;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_CREATED_TIME", number = 7)
    private long clientCreatedTime;
    @IAM2ProtoAnnotations.WireField(name = "RT_AUTO_ID", number = 8)
    private long rtAutoId;

    /**
     * Leaves the map untouched and every field at its default, null for strings and 0 for numbers,
     * until initialize is called.
     */
    public NotificationVO()
    {

    }

    public NotificationVO(Map<String, Object> data)
    {
        super(data);
        initialize(data);

    }

    /**
     * Boxes the int and long arguments into a fresh map under the wire names, then reads them back
     * through initialize so both views agree.
     */
    public NotificationVO(String zuid, String encTok, String clientzid, String clientID, String clientname, int clientType, long clientCreatedTime, long rtAutoId)
    {
        this.data = new HashMap();
        this.data.put("USER_ZID", zuid);
        this.data.put("CLIENT_ZID", clientzid);
        this.data.put("CLIENT_ID", clientID);
        this.data.put("CLIENT_NAME", clientname);
        this.data.put("ENCRYPTED_TOKEN", encTok);
        this.data.put("CLIENT_TYPE", clientType);
        this.data.put("CLIENT_CREATED_TIME", clientCreatedTime);
        this.data.put("RT_AUTO_ID", rtAutoId);
        initialize(this.data);
    }

    /**
     * Runs the parent initialize first, then converts each entry with the getString, getIntValue
     * or getLongValue helper that matches the field type.
     */
    public void initialize(Map<String, Object> data)
    {
        super.initialize(data);
        zuid = getString(data.get("USER_ZID"));
        notificationToken = getString(data.get("ENCRYPTED_TOKEN"));
        clientZid = getString(data.get("CLIENT_ZID"));
        clientID = getString(data.get("CLIENT_ID"));
        clientName = getString(data.get("CLIENT_NAME"));
        clientType = getIntValue(data.get("CLIENT_TYPE"));
        clientCreatedTime = getLongValue(data.get("CLIENT_CREATED_TIME"));
        rtAutoId = getLongValue(data.get("RT_AUTO_ID"));
    }

    public String getUserZID()
    {
        return this.zuid;
    }

    public String getNotificationToken()
    {
        return this.notificationToken;
    }

    public String getClientZID()
    {
        return this.clientZid;
    }

    public String getClientID()
    {
        return this.clientID;
    }

    public String getClientName()
    {
        return this.clientName;
    }

    public int getClientType()
    {
        return this.clientType;
    }

    public long getClientCreatedTime()
    {
        return this.clientCreatedTime;
    }

    /**
     * Returns the value read from RT_AUTO_ID.
     */
    public long getSessionAutoId()
    {
        return this.rtAutoId;
    }

}
