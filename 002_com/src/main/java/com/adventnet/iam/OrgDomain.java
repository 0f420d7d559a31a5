/*
 * Models an organization's domain record on top of Domain. initialize maps org-specific keys
 * (ZOID, ORG_DOMAIN, DOMAIN_CREATED_TIME) onto the base keys (ZID, DOMAIN, CREATED_TIME) before
 * the base class reads them. getData writes both sets back out. The domain type is kept twice, as
 * an int for the wire and as an enum, and setDomainType updates both together. Status and expiry
 * helpers read values held by the base class.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;
import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;

@WireObject
public class OrgDomain extends Domain {

    @WireField(name = "ZOID", number = 1)
    private long ZOID = -1;

    /**
     * This enum and domainTypeInt below must describe the same type, so change them only through
     * setDomainType.
     */
    private AccountsConstants.OrgDomainType domainType = AccountsConstants.OrgDomainType.DEFAULT;

    @WireField(name = "DOMAIN_TYPE_INT", number = 2)
    private int domainTypeInt = domainType.getType();

    public static final int HTML_VERIFICATION_MODE = 0;
    public static final int CNAME_VERIFICATION_MODE = 1;
    public static final int TXT_VERIFICATION_MODE = 2;
    public static final int APP_CNAME_VERIFICATION_MODE = 3;

    public OrgDomain() {
        super();
    }

    /**
     * Builds a map with the base-class key names and passes it to initialize. DOMAIN_TYPE is
     * absent, so the type falls back to the current domainTypeInt default.
     */
    public OrgDomain(long ZOID, String domain, boolean isPrimary, long CreatedTime) {
        HashMap<String, Object> m = new HashMap(4);
        m.put("ZID", ZOID);
        m.put("DOMAIN", domain);
        m.put("IS_PRIMARY", isPrimary);
        m.put("CREATED_TIME", CreatedTime);
        initialize(m);
    }

    public OrgDomain(long ZOID, String domain, boolean isPrimary, long CreatedTime, String parentDomain) {
        HashMap<String, Object> m = new HashMap(3);
        m.put("ZID", ZOID);
        m.put("DOMAIN", domain);
        m.put("IS_PRIMARY", isPrimary);
        m.put("CREATED_TIME", CreatedTime);
        m.put("PARENT_DOMAIN", parentDomain);
        initialize(m);
    }

    /**
     * The type is stored as its int code, which initialize reads back through setDomainType, and
     * the registered flag is stored as 1 or 0 rather than a boolean.
     */
    public OrgDomain(AccountsConstants.OrgDomainType domainType, String domain, boolean isprimary, boolean isRegisteredByZoho, long expiryDate) {
        HashMap<String, Object> m = new HashMap(5);
        m.put("DOMAIN_TYPE", domainType.getType());
        m.put("DOMAIN", domain);
        m.put("IS_PRIMARY", isprimary);
        m.put("IS_REGISTERED_BY_ZOHO", isRegisteredByZoho ? 1 : 0);
        m.put("EXPIRY_DATE", expiryDate);
        initialize(m);
    }

    /**
     * The caller's map is changed in place: initialize adds ZID, DOMAIN and CREATED_TIME to it
     * when they are missing.
     */
    public OrgDomain(Map<String, Object> h) {
        super(h);
        initialize(h);
    }

    @Override
    public void initialize(Map<String, Object> h) {
        // Each org-specific key is copied to its base key only when the base key is absent, so an
        // existing base value always wins.
        if (!h.containsKey("ZID")) {
            h.put("ZID", getString(h.get("ZOID")));
        }

        if (!h.containsKey("DOMAIN")) {
            h.put("DOMAIN", getString(h.get("ORG_DOMAIN")));
        }

        if (!h.containsKey("CREATED_TIME")) {
            // With neither CREATED_TIME nor DOMAIN_CREATED_TIME present, the creation time becomes
            // -1.
            h.put("CREATED_TIME", getLong(h, "DOMAIN_CREATED_TIME", -1));
        }

        // Sets the type before the base class reads the map. A missing DOMAIN_TYPE keeps the
        // current domainTypeInt.
        setDomainType(getInteger(h, "DOMAIN_TYPE", domainTypeInt));
        super.initialize(h);
    }

    @Override
    public Map<String, Object> getData() {
        // Adds the org-specific aliases next to the base keys, so this map can be fed back into
        // the map constructor.
        Map<String, Object> map = super.getData();
        map.put("ZOID", super.getZID());
        map.put("ORG_DOMAIN", super.getDomain());
        map.put("DOMAIN_CREATED_TIME", super.getCreatedTime());
        map.put("DOMAIN_TYPE", domainTypeInt);
        return map;
    }

    /**
     * @return OrgDomainType
     * @deprecated
     */
    @Deprecated
    public AccountsConstants.OrgDomainType getDomainType() {
        return this.domainType;
    }

    /**
     * Corresponding org domain type int value
     *
     * @see AccountsConstants.OrgDomainType#getType()
     */
    @Override
    @Deprecated
    public int getDomainTypeInt() {
        return domainTypeInt;
    }

    public void setDomainType(int d) {
        domainTypeInt = d;
        domainType = AccountsConstants.OrgDomainType.validValueOf(d);
    }

    @Deprecated
    public String getVerCode() {
        return super.getVerificationCode();
    }

    @Deprecated
    public int getVerMode() {
        return super.getVerificationMode();
    }

    @Deprecated
    public long getVerBy() {
        return super.getVerifiedBy();
    }

    @Deprecated
    public long getVerDate() {
        return super.getVerificationDate();
    }

    /**
     * @deprecated
     */
    @Deprecated
    public String getDomainName() {
        return super.getDomain();
    }

    public long getZOID() {
        return Long.valueOf(super.getZID());
    }

    public boolean isDomainExpired() {
        long expiryDate = getExpiryDate();

        // An expiry of -404 counts as expired outright. A positive expiry counts only once it is
        // earlier than the current time. Zero and other negative values are never expired; for
        // example, -1 gives false.
        return (expiryDate == -404) || (expiryDate > 0 && expiryDate < System.currentTimeMillis());
    }

    @Override
    public Map<String, String> getLoggableData() {
        Map<String, String> map = super.getLoggableData();
        map.put("DOMAIN_TYPE", domainTypeInt + "");
        return map;
    }

    @SuppressWarnings("deprecation")
    public DomainStatus getDomainStatus() {
        // UNVERIFIED and VERIFIED are decided by the status code alone. EXPIRING_SOON also needs
        // an expiry still in the future. Everything else, such as status 2 with a past expiry or
        // an unknown code like 9, is reported as EXPIRED.
        if (getStatus() == DomainStatus.UNVERIFIED.dbValue()) {
            return DomainStatus.UNVERIFIED;
        } else if (getStatus() == DomainStatus.VERIFIED.dbValue()) {
            return DomainStatus.VERIFIED;
        } else if (getExpiryDate() > System.currentTimeMillis() && getStatus() == DomainStatus.EXPIRING_SOON.dbValue()) {
            return DomainStatus.EXPIRING_SOON;
        } else {
            return DomainStatus.EXPIRED;
        }
    }

    public enum DomainStatus {
        // @formatter:off
        UNVERIFIED(0),
        VERIFIED(1),
        EXPIRING_SOON(2),
        EXPIRED(3);
        // @formatter:on

        int notificationType;

        DomainStatus(int notificationType) {
            this.notificationType = notificationType;
        }

        public int dbValue() {
            return this.notificationType;
        }

        /**
         * Linear search over the constants by stored code. An unmatched code such as 7 returns
         * null, so callers must check for it.
         */
        public static DomainStatus getDomainStatus(int status) {
            for (DomainStatus statusEnum : DomainStatus.values()) {
                if (status == statusEnum.dbValue())
                    return statusEnum;
            }
            return null;
        }
    }

}
