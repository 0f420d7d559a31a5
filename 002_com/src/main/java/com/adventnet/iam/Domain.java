/*
 * Represents a domain registered to an organization, with its verification details, lifecycle
 * times, status and a set of allowed operations kept as a BitSet. Values enter through
 * initialize(map), which both the map constructor and the name-and-operations constructor use, and
 * leave through getData, which writes the same keys. The operations travel as an int in maps and
 * are turned back into bits on read. Helper methods build the strings a domain owner publishes for
 * TXT, CNAME or HTML-file verification from the stored verification code and configured prefixes.
 * VerificationMode maps an integer mode to a named constant.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class Domain extends VO {
    @IAM2ProtoAnnotations.WireField(name = "ZID", number = 1)
    private String zid = null;
    @IAM2ProtoAnnotations.WireField(name = "DOMAIN", number = 2)
    private String domain = null;
    @IAM2ProtoAnnotations.WireField(name = "IS_PRIMARY", number = 3)
    private boolean isPrimary = false;
    /**
     * -1 serves as the unset value for the time fields and for verificationMode, status and
     * orgType. expiryDate and domainType start at 0 instead.
     */
    @IAM2ProtoAnnotations.WireField(name = "MODIFIED_TIME", number = 4)
    private long modifiedTime = -1L;
    @IAM2ProtoAnnotations.WireField(name = "CREATED_TIME", number = 5)
    private long createdTime = -1L;
    @IAM2ProtoAnnotations.WireField(name = "VERIFICATION_CODE", number = 6, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String verificationCode = null;
    @IAM2ProtoAnnotations.WireField(name = "VERIFICATION_MODE", number = 7)
    private int verificationMode = -1;
    @IAM2ProtoAnnotations.WireField(name = "VERIFICATION_DATE", number = 8)
    private long verificationDate = -1L;
    @IAM2ProtoAnnotations.WireField(name = "IS_VERIFIED", number = 9)
    private boolean isVerified = false;
    /**
     * Starts true, but initialize overwrites it with whether IS_REGISTERED_BY_ZOHO reads as
     * integer 1, so the true default holds only for the no-argument constructor.
     */
    @IAM2ProtoAnnotations.WireField(name = "IS_REGISTERED_BY_ZOHO", number = 10)
    private boolean isRegisteredByZoho = true;
    @IAM2ProtoAnnotations.WireField(name = "VERIFIED_BY", number = 11)
    private long verifiedBy = -1L;
    @IAM2ProtoAnnotations.WireField(name = "EXPIRY_DATE", number = 12)
    private long expiryDate = 0;
    @IAM2ProtoAnnotations.WireField(name = "IS_VERIFIED_BY_BASE_DOMAIN", number = 13)
    private boolean isVerifiedByBaseDomain = false;
    @IAM2ProtoAnnotations.WireField(name = "STATUS", number = 14)
    private int status = -1;
    @IAM2ProtoAnnotations.WireField(name = "STATUS_MODIFIED_TIME", number = 15)
    private long statusModifiedTime = -1L;
    /**
     * Null means no operations are stored: hasAllowedOperations is then false,
     * getAllowedOperationsAsInt returns 0 and isSharedDomain returns false.
     */
    @IAM2ProtoAnnotations.WireField(name = "ALLOWED_OPERATIONS", number = 16)
    private BitSet allowedOperations = null;
    @IAM2ProtoAnnotations.WireField(name = "ORG_TYPE", number = 17)
    private int orgType = -1;
    @IAM2ProtoAnnotations.WireField(name = "PARENT_DOMAIN", number = 18)
    private String parentDomainName = null;
    @IAM2ProtoAnnotations.WireField(name = "DOMAIN_TYPE", number = 19)
    private int domainType = 0;
    public Domain() { }

    /**
     * super(keyValueData) runs first, then initialize, which itself ends with
     * super.initialize(data), so the superclass receives the map twice.
     */
    public Domain(Map<String, Object> keyValueData) {
        super(keyValueData);
        initialize(keyValueData);
    }

    /*
     * Constructs new Domain Entity
     */
    public Domain(String name, boolean isPrimary, AccountsConstants.DomainOperation... allowedOperations) {
        // Only DOMAIN, IS_PRIMARY and possibly ALLOWED_OPERATIONS are set; every other field gets
        // initialize's default for a missing key. Each operation sets the bit at its position, so
        // operations at positions 0 and 2 give a BitSet with bits 0 and 2 set. That set is stored
        // as an int so initialize can read it like any map data.
        Map<String, Object> keyValueData = new HashMap(3);
        keyValueData.put("DOMAIN", name);
        keyValueData.put("IS_PRIMARY", isPrimary);
        // A null array passed explicitly skips the key, so allowedOperations stays null. An empty
        // varargs list still builds an empty BitSet and stores its int form.
        if (allowedOperations != null) {
            BitSet ops = new BitSet();
            for(AccountsConstants.DomainOperation op: allowedOperations) {
                ops.set(op.getPosition());
            }
            keyValueData.put("ALLOWED_OPERATIONS", AccountsUtil.toInt(ops));
        }
        initialize(keyValueData);
    }

    public void initialize(Map<String, Object> data) {
        this.zid = getString(data, "ZID", null);
        // DOMAIN, VERIFICATION_CODE and PARENT_DOMAIN are cast directly: a missing key gives null,
        // and a non-String value throws ClassCastException.
        this.domain = (String) data.get("DOMAIN");
        this.isPrimary = getBooleanValue(data, "IS_PRIMARY", false);
        this.isVerified = getBooleanValue(data, "IS_VERIFIED", false);
        this.modifiedTime = getLongValue(data, "MODIFIED_TIME", -1L);
        this.createdTime = getLongValue(data, "CREATED_TIME", -1L);
        this.verificationCode = (String) data.get("VERIFICATION_CODE");
        this.verificationMode = getInteger(data, "VERIFICATION_MODE", -1);
        this.verificationDate = getLong(data, "VERIFICATION_DATE", -1L);
        this.verifiedBy = getLong(data, "VERIFIED_BY", -1l);
        this.isRegisteredByZoho = getInteger(data, "IS_REGISTERED_BY_ZOHO", 0) == 1;
        this.expiryDate = getLong(data, "EXPIRY_DATE", 0L);
        this.isVerifiedByBaseDomain = getBoolean(data, "IS_VERIFIED_BY_BASE_DOMAIN", false);
        this.status = getInteger(data, "STATUS", -1);
        this.statusModifiedTime = getLong(data, "STATUS_MODIFIED_TIME", -1L);
        // The key is optional. When it is absent, or its int form is not accepted by
        // IAMUtil.isPositiveInt, allowedOperations keeps its prior value, which is null for a new
        // object.
        if(data.containsKey("ALLOWED_OPERATIONS")) {
            int value = getIntValue(data.get("ALLOWED_OPERATIONS"));
            if(IAMUtil.isPositiveInt(value)) {
                this.allowedOperations = AccountsUtil.toBitSet(value);
            }
        }
        this.orgType = getInteger(data, "ORG_TYPE", -1);
        this.parentDomainName = (String) data.get("PARENT_DOMAIN");
        this.domainType = getInteger(data, "DOMAIN_TYPE", 0);
        // The superclass is initialized last, after every field of this class has been set.
        super.initialize(data);
    }

    public String getZID() {
        return zid;
    }

    public String getDomain() {
        return domain;
    }
    
    public boolean isPrimary() {
        return isPrimary;
    }
    
    public long getCreatedTime() {
        return createdTime;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public int getVerificationMode() {
        return verificationMode;
    }

    public long getVerificationDate() {
        return verificationDate;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public int getOrgType() {return this.orgType;}

    public int getDomainTypeInt()
    {
        return domainType;
    }
    
    /**
     * Writes every key, including null values, except ALLOWED_OPERATIONS, which appears only when
     * the BitSet is non-null. Booleans go in as Boolean objects and numbers as boxed int or long.
     */
    public Map<String, Object> getData() {
        Map<String, Object> keyValueData = new HashMap();
        keyValueData.put("ZID", this.zid);
        keyValueData.put("DOMAIN", this.domain);
        keyValueData.put("IS_PRIMARY", this.isPrimary);
        keyValueData.put("IS_VERIFIED", this.isVerified);
        keyValueData.put("VERIFIED_BY", this.verifiedBy);
        keyValueData.put("VERIFICATION_CODE", this.verificationCode);
        keyValueData.put("VERIFICATION_MODE", this.verificationMode);
        keyValueData.put("VERIFICATION_DATE", this.verificationDate);
        keyValueData.put("IS_REGISTERED_BY_ZOHO", isRegisteredByZoho);
        keyValueData.put("IS_VERIFIED_BY_BASE_DOMAIN", isVerifiedByBaseDomain);
        keyValueData.put("CREATED_TIME", this.createdTime);
        keyValueData.put("MODIFIED_TIME", this.modifiedTime);
        keyValueData.put("EXPIRY_DATE", this.expiryDate);
        keyValueData.put("STATUS", this.status);
        keyValueData.put("STATUS_MODIFIED_TIME", this.statusModifiedTime);
        if(hasAllowedOperations()) {
            keyValueData.put("ALLOWED_OPERATIONS", AccountsUtil.toInt(this.allowedOperations));
        }
        keyValueData.put("ORG_TYPE", this.orgType);
        keyValueData.put("PARENT_DOMAIN", this.parentDomainName);
        keyValueData.put("DOMAIN_TYPE", this.domainType);
        return keyValueData;
    }
    
    public long getVerifiedBy() {
        return verifiedBy;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public boolean isVerifiedByBaseDomain() {
        return isVerifiedByBaseDomain;
    }
    
    public boolean isRegisteredByZoho() {
        return isRegisteredByZoho;
    }
    
    public int getStatus(){
        return status;
    }

    public long getStatusModifiedTime(){
        return statusModifiedTime;
    }

    public boolean isOperationAllowed(AccountsConstants.DomainOperation op) {
        return IAMUtil.isDomainOperationEnabled(this.allowedOperations, op);
    }

    public List<AccountsConstants.DomainOperation> getOperationsAsReadable() {
        // Goes through getAllowedOperationsAsInt, so a missing BitSet becomes 0 before IAMUtil
        // decodes the list.
        return IAMUtil.getEnabledDomainOperations(getAllowedOperationsAsInt());
    }

    public int getAllowedOperationsAsInt() {
        return hasAllowedOperations() ? AccountsUtil.toInt(this.allowedOperations): 0;
    }

    public BitSet getAllowedOperations() {
        return this.allowedOperations;
    }

    public boolean hasAllowedOperations() {
        return this.allowedOperations != null;
    }

    public boolean isSharedDomain() {
        // The null check lets a domain without stored operations report false instead of calling
        // get on null.
        if(this.allowedOperations == null) return false;
        // bit 4 of the allowed operations marks a shared domain
        return this.allowedOperations.get(4);
    }

    public String getParentDomainName() {
        return this.parentDomainName;
    }
    
    public String getDomainTXTRecord(){
        // Produces prefix=zb<code>.suffix, where prefix and suffix come from configuration with
        // inline defaults. For example, prefix P, code abc and suffix S give "P=zbabc.S". A null
        // verification code is appended as the text "null".
        StringBuilder txtRecord = new StringBuilder(AccountsConfiguration.getConfiguration("txt.domain.verification.prefix", "zoho-verification")).append("=");
        txtRecord.append("zb").append(getVerificationCode()).append(".").append(AccountsConfiguration.getConfiguration("txt.domain.verification.suffix", "domain.zoho.com")).toString();
        return txtRecord.toString();
    }
    
    public String getDomainCNAME(){
        // The same "zb" plus code string that the TXT record embeds, so code abc gives "zbabc".
        return new StringBuilder("zb").append(getVerificationCode()).toString();
    }

    public String getDomainHTMLVerificationURL(){
        return new StringBuilder("http://").append(getDomain()).append("/").append(AccountsConfiguration.getConfiguration("html.domain.verification.prefix", "zoho")).append("-domain-verification.html").toString();
    }

    @Override
    public Map<String, String> getLoggableData() {
        // Carries only four fields, turned into strings with +"", so the verification code and ZID
        // never reach this map. A null domain stays a null value.
        Map<String, String> keyValueData = new HashMap(5);
        keyValueData.put("DOMAIN", this.domain);
        keyValueData.put("IS_PRIMARY", isPrimary+"");
        keyValueData.put("EXPIRY_DATE", expiryDate+"");
        keyValueData.put("IS_REGISTERED_BY_ZOHO", isRegisteredByZoho+"");
        return keyValueData;
    }

    public OrgDomain toOrgDomain() {
        // Copies through getData, so the OrgDomain receives the same keys, null values included.
        Map domainData = getData();
        OrgDomain obj = new OrgDomain(domainData);
        return obj;
    }

    public static enum VerificationMode {

        /**
         * Each constant carries the integer code that valueOfMode looks up.
         */
        HTML(0), CNAME(1), TEXT(2), APP_CNAME(3);
        private int mode ;
        private static final Map<Integer, Domain.VerificationMode> MODES = new HashMap();
        /**
         * The map is filled in a static block because enum constants are built before the class's
         * other static fields, so the constructor cannot register itself in MODES.
         */
        static
        {
            for (VerificationMode type : values())
            {
                MODES.put(type.mode, type);
            }
        }

        VerificationMode (int mode){
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

        public static VerificationMode valueOfMode(int verificationModeID) {
            // Returns null for a number with no constant, such as 4, because HashMap.get finds no
            // entry.
            return MODES.get(verificationModeID);
        }

        public static Map<Integer, Domain.VerificationMode> getAllModes() {
            // Returns the internal map itself rather than a copy, so changes made through it also
            // change what valueOfMode returns.
            return MODES;
        }
    }

}
