/*
 * Groups one OAuth client's identity with the list of a user's sessions under it. Values live both
 * in the inherited data map and in typed fields. The constructors fill the map and then call
 * initialize to copy it into the fields, and setUserSessionDetails writes both so they stay in
 * step.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class UserOAuthSession extends VO
{

    @IAM2ProtoAnnotations.WireField(name = "metaClient", number = 1, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String metaClientId;

    @IAM2ProtoAnnotations.WireField(name = "clientName", number = 2, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String clientName;

    @IAM2ProtoAnnotations.WireField(name = "client_zid", number = 3)
    private String clientZid;

    @IAM2ProtoAnnotations.WireField(name = "session_details", number = 4)
    private List<UserOAuthSessionDetails> sessionDetails;

    public UserOAuthSession()
    {
        super();
    }

    /**
     * Builds the map with the same keys initialize reads, so the fields and data agree; the
     * session list stays absent until set.
     */
    public UserOAuthSession(String metaClientId, String clientName, String clientZid)
    {
        super();
        data = new HashMap<String, Object>();
        data.put("metaClient", metaClientId);
        data.put("clientName", clientName);
        data.put("client_zid", clientZid);
        this.initialize(data);
    }

    public UserOAuthSession(Map<String, Object> hash)
    {
        super(hash);
        this.initialize(hash);
    }

    @Override
    public void initialize(Map<String, Object> hash)
    {
        super.initialize(hash);
        // These casts assume String values; a value of any other type throws ClassCastException.
        this.metaClientId = (String) hash.get("metaClient");
        this.clientName = (String) hash.get("clientName");
        this.clientZid = (String) hash.get("client_zid");
        // A list stored under the details type's fully qualified class name takes precedence;
        // session_details is used only when that key is null.
        List<UserOAuthSessionDetails> sessions = (List<UserOAuthSessionDetails>) hash.get("com.adventnet.iam.UserOAuthSessionDetails");
        this.sessionDetails = sessions != null ? sessions : (List<UserOAuthSessionDetails>) hash.get("session_details");
    }

    /**
     * Stores the list under session_details, the fallback key, so a later initialize from data
     * picks it up unless the class-name key is also present.
     */
    public void setUserSessionDetails(List<UserOAuthSessionDetails> sessionDetails)
    {
        data.put("session_details", sessionDetails);
        this.sessionDetails = sessionDetails;
    }

    public String getMetaClientId()
    {
        return metaClientId;
    }

    public String getClientName()
    {
        return clientName;
    }

    public String getClientZid()
    {
        return clientZid;
    }

    public List<UserOAuthSessionDetails> getSessionDetails()
    {
        return sessionDetails;
    }
}
