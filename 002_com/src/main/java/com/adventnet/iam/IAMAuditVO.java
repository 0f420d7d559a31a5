/*
 * Carries request audit details as strings read from a property map: user agent, request URL,
 * agent server request id, referrer, transaction id and zid. The map constructor only calls
 * initialize. initialize sets each field to its key's value, or null when the key is absent, and
 * then passes the map to the superclass.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.Map;

@WireObject
public class IAMAuditVO extends VO
{

    
    @WireField(name="USER_AGENT" , number=1)
    private String userAgent = null;
    
    @WireField(name="REQ_URL" , number=2)
    private String pageURL = null;

    
    
    @WireField(name="AGENT_SERVER_REQ_ID" , number=3)
    private String agentServerRequestId = null;

    
    
    @WireField(name="REFERRER" , number=4)
    private String referrer = null;

    @WireField(name="TRANSACTIONID" , number=5)
    private String transactionId = null;

    
    
    @WireField(name="ZID" , number=6)
    private String zid = null;

    public IAMAuditVO () {
    }
    
    public IAMAuditVO(Map<String,Object> props)
    {
        initialize(props);
    }
    
    @Override
    public void initialize(Map<String,Object> props)
    {
        // Each key is tested with containsKey before the String cast, so an absent key leaves
        // null, while a present non-String value fails with ClassCastException.
        this.userAgent = props.containsKey("USER_AGENT") ? (String) props.get("USER_AGENT") : null;
        this.pageURL = props.containsKey("REQ_URL") ? (String) props.get("REQ_URL") : null;
        this.agentServerRequestId = props.containsKey("AGENT_SERVER_REQ_ID") ? (String) props.get("AGENT_SERVER_REQ_ID") : null;
        this.referrer = props.containsKey("REFERRER") ? (String) props.get("REFERRER") : null;
        this.transactionId = props.containsKey("TRANSACTIONID") ? (String) props.get("TRANSACTIONID") : null;
        this.zid = props.containsKey("ZID") ? (String) props.get("ZID") : null;
        // Runs after the fields are set, whereas GroupMember and GroupSyncServices call
        // super.initialize first.
        super.initialize(props);
    }

    /**
     * @return the userAgent
     */
    public String getUserAgent()
    {
        return userAgent;
    }

    /**
     * @return the pageURL
     */
    public String getPageURL()
    {
        return pageURL;
    }
    
    /**
     * @return the agentServerRequestId
     */
    public String getAgentServerRequestId()
    {
        return agentServerRequestId;
    }

    /**
     * @return the referrer
     */
    public String getReferrer()
    {
        return referrer;
    }

    /**
     * @return the transactionId
     */
    public String getTransactionId()
    {
        return transactionId;
    }

    /**
     * @return the zid
     */
    public String getZid()
    {
        return zid;
    }
}
