/*
 * Holds a SAML identity-provider setup for an organisation, on top of the fields
 * IdentityProviderApp keeps. It covers login, logout and artifact endpoints with their bindings,
 * keys and certificate, the name-ID format, signing and encryption flags, and a service name. It
 * is filled from a column-keyed map by initialize and written back by getData, which extends the
 * parent's map. Int code and flag fields use -1 for unset: getData leaves those keys out and the
 * enum getters turn -1 into null. The JIT attribute and request-parameter lists are never read
 * from the map; they are fetched on first use through the routing-policy API and then held on the
 * object.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class SAMLAuthentication extends IdentityProviderApp {

    @IAM2ProtoAnnotations.WireField(name = "LOGIN_URL", number = 1, kind= IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String loginURL;

    /**
     * Holds a SAMLBinding code and stays -1 until setLoginURL or initialize sets it.
     */
    @IAM2ProtoAnnotations.WireField(name = "LOGIN_BINDING", number = 2)
    private int loginBinding = -1;

    @IAM2ProtoAnnotations.WireField(name = "ARTIFACT_URL", number = 3,  kind= IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String artifactURL;

    @IAM2ProtoAnnotations.WireField(name = "LOGOUT_URL", number = 4,  kind= IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String logoutURL;

    @IAM2ProtoAnnotations.WireField(name = "LOGOUT_BINDING", number = 5)
    private int logoutBinding = -1;

    @IAM2ProtoAnnotations.WireField(name = "PUBLIC_KEY", number = 6,  kind= IAM2ProtoAnnotations.FIELDKIND.MASK)
    private String publicKey;

    /**
     * Holds a SAMLNameIdFormat code; -1 reads back as null from getNameIdFormat.
     */
    @IAM2ProtoAnnotations.WireField(name = "NAME_ID", number = 7)
    private int nameId = -1;

    /**
     * Tri-state: -1 unset, 0 off, 1 on. Only 1 counts as enabled.
     */
    @IAM2ProtoAnnotations.WireField(name = "SIGN_ENABLED", number = 8)
    private int signEnabled = -1;

    @IAM2ProtoAnnotations.WireField(name = "ENC_ENABLED", number = 9)
    private int encEnabled = -1;

    @IAM2ProtoAnnotations.WireField(name = "ISSUER", number = 10)
    private String issuer;

    @IAM2ProtoAnnotations.WireField(name = "SIGN_CERTIFICATE", number = 11, kind= IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String signCertificate;

    @IAM2ProtoAnnotations.WireField(name = "SP_PRIVATE_KEY", number = 12, kind= IAM2ProtoAnnotations.FIELDKIND.MASK)
    private String spPrivateKey;

    @IAM2ProtoAnnotations.WireField(name = "SERVICE", number = 13)
    private String service;

    @IAM2ProtoAnnotations.WireField(name = "NEW_SAML_CONFIG", number = 14)
    private int newSAMLConfig = -1;

    /**
     * Unlike the int codes, this has no unset marker: it starts at 0 and getData always writes it.
     */
    @IAM2ProtoAnnotations.WireField(name = "CERTIFICATE_EXPIRY", number = 15)
    private long certExpiry;

    /**
     * Cache for getSAMLAttribute. initialize never reads it and getData never writes it.
     */
    @IAM2ProtoAnnotations.WireField(name = "ATTRIBUTES", number = 16)
    private List<SAMLJITAttribute> attributes;

    /**
     * Cache for getRequestParameters, handled the same way as attributes.
     */
    @IAM2ProtoAnnotations.WireField(name = "PARAMS", number = 17)
    private List<RequestParameter> params;

    @IAM2ProtoAnnotations.WireField(name = "DOMAINLESS_ENABLED", number = 18)
    private int doaminlessEnabled = -1;

    public SAMLAuthentication(){

    }

    /**
     * Bindings, name ID and flags stay -1 here, so getLoginBinding and getLogoutBinding return
     * null until a binding is set.
     */
    public SAMLAuthentication(String displayName, String loginURL, String logoutURL, String publicKey) {
        this.setDisplayName(displayName);
        this.loginURL = loginURL;
        this.logoutURL = logoutURL;
        this.publicKey = publicKey;
        this.setEnabled(true);
    }

    public SAMLAuthentication(Map<String, Object> hmap) {
        initialize(hmap);
    }

    /**
     * super.initialize runs before the null check, so a null map still reaches the parent. The
     * SAML_ID column becomes the inherited identifier, matching what getData writes back.
     */
    public void initialize(Map<String, Object> hmap) {
        super.initialize(hmap);
        if (hmap!=null) {
            super.setIdentifier(getString(hmap.get("SAML_ID")));
            this.loginURL = getString(hmap.get("LOGIN_URL"));
            this.loginBinding = getInteger(hmap,"LOGIN_BINDING", this.loginBinding);
            this.logoutURL = getString(hmap.get("LOGOUT_URL"));
            this.logoutBinding = getInteger(hmap,"LOGOUT_BINDING", this.logoutBinding);
            this.artifactURL = getString(hmap.get("ARTIFACT_URL"));
            this.publicKey = getString(hmap.get("PUBLIC_KEY"));
            this.nameId = getInteger(hmap,"NAME_ID", this.nameId);
            this.signEnabled = getInteger(hmap,"SIGN_ENABLED", this.signEnabled);
            this.encEnabled = getInteger(hmap,"ENC_ENABLED", this.encEnabled);
            this.issuer = getString(hmap.get("ISSUER"));
            this.signCertificate = getString(hmap.get("SIGN_CERTIFICATE"));
            this.certExpiry = getLongValue(hmap, "CERTIFICATE_EXPIRY", this.certExpiry);
            this.spPrivateKey = getString(hmap.get("SP_PRIVATE_KEY"));
            this.service = getString(hmap.get("SERVICE"));
            this.newSAMLConfig = getInteger(hmap,"NEW_SAML_CONFIG",this.newSAMLConfig);
            this.doaminlessEnabled = getInteger(hmap,"DOMAINLESS_ENABLED", this.doaminlessEnabled);
        }
    }

    public String getLoginURL() {
        return loginURL;
    }

    /**
     * Defaults to HTTP_REDIRECT, which stores code 0 in loginBinding.
     */
    public void setLoginURL(String loginURL) {
        this.setLoginURL(loginURL, SAMLBinding.HTTP_REDIRECT);
    }
    /**
     * samlBinding must not be null, because its code is read at once. The URL and the binding are
     * always set together.
     */
    public void setLoginURL(String loginURL, SAMLBinding samlBinding) {
        this.loginURL = loginURL;
        this.loginBinding = samlBinding.getValue();
    }
    /**
     * Returns null while loginBinding is still -1.
     */
    public SAMLBinding getLoginBinding() {
        return SAMLBinding.getValueof(this.loginBinding);
    }

    public String getArtifactURL() {
        return artifactURL;
    }

    public void setArtifactURL(String artifactURL) {
        this.artifactURL = artifactURL;
    }

    public String getLogoutURL() {
        return logoutURL;
    }

    public void setLogoutURL(String logoutURL) {
        this.setLogoutURL(logoutURL,SAMLBinding.HTTP_REDIRECT);
    }
    public void setLogoutURL(String logoutURL, SAMLBinding samlBinding) {
        this.logoutURL = logoutURL;
        this.logoutBinding = samlBinding.getValue();
    }
    /**
     * Returns null while logoutBinding is still -1; setLogoutURL without a binding stores
     * HTTP_REDIRECT.
     */
    public SAMLBinding getLogoutBinding() {
        return SAMLBinding.getValueof(this.logoutBinding);
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    /**
     * Returns null for -1 and for any code SAMLNameIdFormat does not define, such as 2.
     */
    public SAMLNameIdFormat getNameIdFormat() {
        return SAMLNameIdFormat.getValueof(this.nameId);
    }

    public void setNameIdFormat(SAMLNameIdFormat nameIdFormat) {
        this.nameId = nameIdFormat.getValue();
    }

    /**
     * True only for 1. Both -1 (unset) and 0 read as false; getSignEnabled returns the raw value,
     * which tells the two apart.
     */
    public boolean isSignEnabled() {
        return signEnabled == 1;
    }

    public int getSignEnabled() {
        return signEnabled;
    }

    /**
     * Writes 1 or 0, never -1, so getData will then include SIGN_ENABLED.
     */
    public void setSignEnabled(boolean signEnabled) {
        this.signEnabled = signEnabled ? 1 :0;
    }
    /**
     * Same 1-or-0 rule; ENC_ENABLED then appears in getData.
     */
    public void setEncryptEnabled(boolean encrypt) {
        this.encEnabled = encrypt ? 1 :0;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getSignatureCertificate() {
        return signCertificate;
    }

    public long getCertificateExprity() {
        return certExpiry;
    }

    /**
     * Clears the key on this object only. getData still writes the SP_PRIVATE_KEY entry, with a
     * null value.
     */
    public void setNullSpPrivateKey() {
        this.spPrivateKey = null;
    }

    public String getSpPrivateKey() {
        return spPrivateKey;
    }

    public int getNewSAMLConfig() {
        return newSAMLConfig;
    }

    public int getDomainLessEnabled(){
        return this.doaminlessEnabled;
    }

    public String getService() {
        return this.service;
    }

    public enum SAMLBinding {
        HTTP_REDIRECT(0),
        HTTP_POST(1),
        HTTP_ARTIFACT_REDIRECT(2),
        HTTP_ARTIFACT_POST(3);

        private int value;

        SAMLBinding(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Codes start at 0, so the guard only shuts out negatives. getValueof(-1) returns null and
         * getValueof(1) returns HTTP_POST.
         */
        public static SAMLBinding getValueof(int val) {
            if (val > -1) {
                for (SAMLBinding samlBinding : SAMLBinding.values()) {
                    if (samlBinding.getValue() == val) {
                        return samlBinding;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The defined codes are 0, 1 and 3; there is no 2.
     */
    public enum SAMLNameIdFormat {
        UNSPECIFIED(0),
        EMAIL_ADDRESS(1),
        WINDOWS_DOMAIN_QUALIFIED_NAME(3);

        private int value;

        SAMLNameIdFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * No range guard here: -1 matches no constant and falls through to null.
         */
        public static SAMLNameIdFormat getValueof(int val) {
            for (SAMLNameIdFormat nameIdFomat : SAMLNameIdFormat.values()) {
                if (nameIdFomat.getValue() == val) {
                    return nameIdFomat;
                }
            }
            return null;
        }
    }


    /**
     * Returns the held list if there is one. Otherwise it fetches the list only when both zaid and
     * identifier are valid. If either is missing, or the call returns null, nothing is kept and
     * the next call tries again.
     */
    public List<RequestParameter> getRequestParameters() throws IAMException {
        if(this.params != null) {
            return params;
        }
        if (IAMUtil.isValid(this.getZaid()) && IAMUtil.isValid(this.getIdentifier())){
            params = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getAllRequestParameter(this.getZaid(), AccountsConstants.SignInPrimaryModes.SAML, this.getIdentifier());
        }
        return params;
    }


    /**
     * @return Information about the user attributes fetched from SAML
     *
     */
    public List<SAMLJITAttribute> getSAMLAttribute() throws IAMException {
        // Same lazy pattern as getRequestParameters, keyed by zaid and identifier. An IAMException
        // from the fetch propagates and leaves attributes unset.
        if (this.attributes != null) {
            return attributes;
        }
        if (IAMUtil.isValid(this.getZaid()) && IAMUtil.isValid(this.getIdentifier())){
            attributes = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getAllSAMLJITAttribute(this.getZaid(), this.getIdentifier());
        }
        return attributes;
    }


    /**
     * Starts from the parent's map and adds the SAML columns. String columns and the certificate
     * expiry are always put, even when null or 0. The int codes are put only when not -1, so an
     * unset code is absent from the map rather than written as -1.
     */
    public Map<String, Object> getData() {
        Map<String, Object> samlMap = super.getData();
        samlMap.put("SAML_ID",this.getIdentifier());
        samlMap.put("LOGIN_URL", this.loginURL);
        samlMap.put("LOGOUT_URL", this.logoutURL);
        samlMap.put("ARTIFACT_URL", this.artifactURL);
        samlMap.put("PUBLIC_KEY", this.publicKey);
        samlMap.put("ISSUER", this.issuer);
        if (this.signEnabled != -1) {
            samlMap.put("SIGN_ENABLED", this.signEnabled);
        }
        if (this.encEnabled != -1) {
            samlMap.put("ENC_ENABLED", this.encEnabled);
        }
        if (this.loginBinding != -1) {
            samlMap.put("LOGIN_BINDING", this.loginBinding);
        }
        if (this.logoutBinding != -1) {
            samlMap.put("LOGOUT_BINDING", this.logoutBinding);
        }
        if (this.nameId != -1) {
            samlMap.put("NAME_ID", this.nameId);
        }
        samlMap.put("SP_PRIVATE_KEY", this.spPrivateKey);
        samlMap.put("SIGN_CERTIFICATE", this.signCertificate);
        samlMap.put("CERTIFICATE_EXPIRY", this.certExpiry);
        if (this.newSAMLConfig != -1) {
            samlMap.put("NEW_SAML_CONFIG", this.newSAMLConfig);
        }
        if(this.doaminlessEnabled != -1) {
            samlMap.put("DOMAINLESS_ENABLED", this.doaminlessEnabled);
        }
        samlMap.put("SERVICE", this.service);

        return samlMap;
    }
}
