package com.adventnet.iam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents information of OAuth client.
 */
@IAM2ProtoAnnotations.WireObject
public class OAuthClientVO extends VO {

    /**
     * Wire field numbers 1 to 11 are each used once in this class; the name strings are the same
     * keys that initialize reads from the data map.
     */
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_NAME",number=1, kind=IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String clientName;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_ID",number=2, kind=IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String clientId;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_ZID",number=3)
    private String clientZid;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_SECRET",number=4, kind=IAM2ProtoAnnotations.FIELDKIND.MASK)
    private String clientSecret;
    @IAM2ProtoAnnotations.WireField(name = "REDIRECT_URIs",number=5)
    private String redirectUrlString = null;
    @IAM2ProtoAnnotations.WireField(name = "REDIRECT_URLS",number=6)
    private List<String> redirectUrls;
    @IAM2ProtoAnnotations.WireField(name = "JS_DOMAINS",number=7)
    private String jsDomainsString;
    @IAM2ProtoAnnotations.WireField(name = "JS_DOMS",number=8)
    private List<String> jsDoms = null;

    @IAM2ProtoAnnotations.WireField(name = "IS_ENABLED",number=9)
    private boolean isEnabled;

    @IAM2ProtoAnnotations.WireField(name = "IS_PRIMARY",number=10)
    private boolean isPrimary;
    @IAM2ProtoAnnotations.WireField(name = "CLIENT_TYPE",number=11)
    private String clientType;

    public OAuthClientVO(){ }
    /**
     * Creates OAuthClientVO object with hashmap.
     */
    public OAuthClientVO(Map<String, Object> rowHashMap) {
        super(rowHashMap);
        initialize(rowHashMap);
    }

    /**
     * Creates OAuthClientVO object with client details.
     * @param clientName OAuth Client name.
     * @param clientId OAuth Client id.
     * @param clientZid OAuth Client zid.
     * @param clientSecret OAuth Client secret.
     * @param clientType OAuth Client Type.
     * @param redirectUrls OAuth Client redirectUrls.
     */
    public OAuthClientVO(String clientName,String clientId, String clientZid, String clientSecret, String clientType,String redirectUrls){
        // Builds the data map by hand and then runs initialize on it, so each key written here
        // must match the key initialize reads. REDIRECT_URIs keeps its lowercase s.
        this.data = new HashMap<>();
        this.data.put("CLIENT_NAME", clientName);
        this.data.put("CLIENT_ID", clientId);
        this.data.put("CLIENT_ZID", clientZid);
        this.data.put("CLIENT_SECRET", clientSecret);
        this.data.put("REDIRECT_URIs", redirectUrls);
        this.data.put("CLIENT_TYPE", clientType);
        initialize(this.data);
    }

    public void initialize(Map<String, Object> rowHashMap) {
        super.initialize(rowHashMap);

        // Reads this.data, not the rowHashMap parameter, so this relies on this.data holding the
        // row once super.initialize returns.
        this.setClientName((String) this.data.get("CLIENT_NAME"));
        this.setClientId((String) this.data.get("CLIENT_ID"));
        this.setClientZid((String) this.data.get("CLIENT_ZID"));
        this.setClientSecret((String) this.data.get("CLIENT_SECRET"));
        // Only the raw comma-separated strings are kept here; the lists are built on first use by
        // getRedirectUrls and getJSDomain.
        this.redirectUrlString = (String) this.data.get("REDIRECT_URIs");
        this.jsDomainsString = (String) this.data.get("JS_DOMAINS");
        // A missing IS_PRIMARY means false and a missing IS_ENABLED means true. Both setters write
        // back into data, so after initialize the map always holds both keys.
        this.setPrimary(getBooleanValue(this.data, "IS_PRIMARY", false));
        this.setEnabled(getBooleanValue(this.data, "IS_ENABLED", true));
        this.setClientType((String) this.data.get("CLIENT_TYPE"));
    }

    /**
     * Sets JS domains.
     *
     * @param jsDomainString Domain to set.
     */
    public void setJSDomainString(String jsDomainString) {
        // Keeps the data map and the field in step.
        this.data.put("JS_DOMAINS", jsDomainString);
        this.jsDomainsString = jsDomainString;
        this.jsDoms = null;
    }

    /**
     * Gets JS domains.
     *
     * @return List of JS domains.
     */
    public List<String> getJSDomain() {
        // Splits on commas on the first call and caches the list until setJSDomainString. Parts
        // are not trimmed: "a.com, b.com" gives "a.com" and " b.com". Returns null
        // while the string is null.
        if (this.jsDomainsString != null) {
            if (this.getJsDoms() == null) {
                String[] array = this.jsDomainsString.split(",");
                this.setJsDoms(new ArrayList<>(array.length));
                for (String js : array) {
                    this.getJsDoms().add(js);
                }
            }
            return this.getJsDoms();
        } else {
            return null;
        }
    }

    public List<String> getRedirectUrls() {
        // Same lazy split as getJSDomain. The result is null whenever redirectUrlString is null,
        // even if a list was given to setRedirectUrls.
        if (this.redirectUrlString != null) {
            if (this.redirectUrls == null) {
                String[] array = this.redirectUrlString.split(",");
                this.redirectUrls = new ArrayList<>(array.length);
                for (String url : array) {
                    this.redirectUrls.add(url);
                }
            }
            return this.redirectUrls;
        } else {
            return null;
        }
    }

    /**
     * Gets OAuth Client name.
     * @return OAuth Client name.
     */
    public String getClientName() {
        return clientName;
    }

    /**
     * Sets OAuth Client name.
     * @param clientName OAuth Client name.
     */
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    /**
     * Gets OAuth Client id.
     * @return OAuth Client id.
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * Sets OAuth Client id.
     * @param clientId OAuth Client id.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Gets OAuth Client zid.
     * @return OAuth Client zid.
     */
    public String getClientZid() {
        return clientZid;
    }

    /**
     * Sets OAuth Client zid.
     * @param clientZid OAuth Client zid.
     */
    public void setClientZid(String clientZid) {
        this.clientZid = clientZid;
    }
    
    /**
     * Gets OAuth Client secret.
     * @return OAuth Client secret.
     */
    public String getClientSecret() {
        return clientSecret;
    }
    /**
     * Sets OAuth Client secret.
     * @param clientSecret OAuth Client secret.
     */
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setRedirectUrls(List<String> redirectUrls) {
        this.redirectUrls = redirectUrls;
    }

    public List<String> getJsDoms() {
        return jsDoms;
    }

    public void setJsDoms(List<String> jsDoms) {
        this.jsDoms = jsDoms;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Unlike the other setters here, setEnabled and setPrimary also write their value into the
     * data map.
     */
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
        this.data.put("IS_ENABLED", enabled);
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
        this.data.put("IS_PRIMARY", primary);
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

}
