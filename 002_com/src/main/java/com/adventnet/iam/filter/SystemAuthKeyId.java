/*
 * Parses and builds the key id carried in the header of system auth JWTs, and sorts it into one of
 * four states. An issuing service gets its kid from forIssue, which falls back to the legacy
 * "iam-0" form unless the iam.system.auth.kid.v2 setting is true. The JWKS factories always build
 * the service-scoped form. On the receiving side, parse splits the raw string on hyphens, and
 * validate later compares the service and dc it found against the issuer and DC claim of the
 * decoded token. Instances are immutable, and raw is either the received text or the string
 * composed by buildRaw.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMCredentialUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.DecodedJWT;
import com.zoho.accounts.JWTConstants;
import com.zoho.conf.Configuration;

import javax.servlet.http.HttpServletRequest;

/**
 * Value object for the Service Token key id (kid).
 *
 * Supported wire format:
 * - Legacy: iam-0
 * - IAM: iam-{service}-{version}
 * - IAM InterDC: iam-{service}-{dc}-{version}
 */
public final class SystemAuthKeyId {

    public static final String PREFIX = "iam-";
    /**
     * Version segment written by every factory method; parse also treats a lone "0" after the
     * prefix as the legacy id.
     */
    public static final String CURRENT_VERSION = "0";
    private static final String CONFIG_V2_ENABLED = "iam.system.auth.kid.v2";

    /**
     * Exact received string for parsed ids, or the string composed by buildRaw for ids built here;
     * getRaw and toString both return it.
     */
    private final String raw;
    private final KidState state;
    private final String service;
    private final String dc;
    private final String version;

    /**
     * FOREIGN means absent or unprefixed. LEGACY is exactly "iam-0". IAM_INVALID_FORMAT is no
     * segment or a single segment other than "0" and always fails validate. IAM_VALID is two or
     * more segments.
     */
    private enum KidState {
        FOREIGN,
        LEGACY,
        IAM_VALID,
        IAM_INVALID_FORMAT
    }

    /**
     * Stores the fields as given, so that parse keeps the exact received text as raw, including
     * for FOREIGN and invalid ids.
     */
    private SystemAuthKeyId(String raw, KidState state, String service, String dc, String version) {
        this.raw = raw;
        this.state = state;
        this.service = service;
        this.dc = dc;
        this.version = version;
    }

    /**
     * Derives raw from the parts, so only LEGACY or IAM_VALID may be passed; any other state makes
     * buildRaw throw IllegalArgumentException.
     */
    private SystemAuthKeyId(KidState state, String service, String dc, String version) {
        this(buildRaw(state, service, dc, version), state, service, dc, version);
    }

    public static SystemAuthKeyId parse(String raw) {
        // Values that IAMUtil.isValid rejects, and values without the "iam-" prefix, become
        // FOREIGN with no parts, which validate lets through unchecked.
        if (!IAMUtil.isValid(raw) || !raw.startsWith(PREFIX)) {
            return new SystemAuthKeyId(raw, KidState.FOREIGN, null, null, null);
        }

        String withoutPrefix = raw.substring(PREFIX.length());
        // String.split drops trailing empty strings but keeps leading and inner ones: "iam-" gives
        // one empty part, "iam--" gives zero parts, and "iam-crm-us-0" gives crm, us and 0.
        String[] parts = withoutPrefix.split("-");
        switch (parts.length) {
            case 0:
                return new SystemAuthKeyId(raw, KidState.IAM_INVALID_FORMAT, null, null, null);
            case 1:
                // Only "iam-0" is legacy; any other single segment, such as "iam-1" or "iam-",
                // keeps its version but is marked invalid.
                return new SystemAuthKeyId(raw, CURRENT_VERSION.equals(parts[0]) ? KidState.LEGACY : KidState.IAM_INVALID_FORMAT, null, null, parts[0]);
            // Two segments, e.g. "iam-crm-0", give service crm and version 0 with no dc.
            case 2:
                return new SystemAuthKeyId(raw, KidState.IAM_VALID, parts[0], null, parts[1]);
            // Three segments put the middle one in dc, matching what buildRaw writes for InterDC
            // ids.
            case 3:
                return new SystemAuthKeyId(raw, KidState.IAM_VALID, parts[0], parts[1], parts[2]);
            default:
                // More segments: only the service is kept, dc and version stay unset.
                return new SystemAuthKeyId(raw, KidState.IAM_VALID, parts[0], null, null);
        }
    }

    public static SystemAuthKeyId forIssue(IAMCredentialUtil.SignatureUseCase usecase) {
        // With the flag off, every issued token carries "iam-0", for which validate checks nothing
        // beyond the state.
        if (!isV2Enabled()) {
            return new SystemAuthKeyId(KidState.LEGACY, null, null, CURRENT_VERSION);
        }

        String serviceName = IAMProxy.getServiceName();
        if (usecase == IAMCredentialUtil.SignatureUseCase.InterDC) {
            String dcName = IAMCredentialUtil.getCurrentDCLocation();
            if (!IAMUtil.isValid(dcName)) {
                throw new IllegalArgumentException("Invalid system auth kid dc: empty");
            }
            // The dc is trimmed before the hyphen check and before it is placed in the id.
            dcName = dcName.trim();
            // A hyphen would add segments: dc "us-east" would give "iam-crm-us-east-0", which
            // parse reads as four parts, keeping the service but dropping dc and version.
            if (dcName.indexOf('-') >= 0) {
                throw new IllegalArgumentException("Invalid system auth kid dc: " + dcName);
            }
            return new SystemAuthKeyId(KidState.IAM_VALID, serviceName, dcName, CURRENT_VERSION);
        }
        return new SystemAuthKeyId(KidState.IAM_VALID, serviceName, null, CURRENT_VERSION);
    }

    /**
     * Builds "iam-{service}-0" with no dc; unlike forIssue, it ignores the v2 flag.
     */
    public static SystemAuthKeyId forJwksIsc(String serviceName) {
        return new SystemAuthKeyId(KidState.IAM_VALID, serviceName, null, CURRENT_VERSION);
    }

    /**
     * Same form and same empty and hyphen checks as the InterDC branch of forIssue, but the dc
     * comes from the caller and the v2 flag is ignored.
     */
    public static SystemAuthKeyId forJwksInterDc(String serviceName, String dcName) {
        if (!IAMUtil.isValid(dcName)) {
            throw new IllegalArgumentException("Invalid system auth kid dc: empty");
        }
        dcName = dcName.trim();
        if (dcName.indexOf('-') >= 0) {
            throw new IllegalArgumentException("Invalid system auth kid dc: " + dcName);
        }
        return new SystemAuthKeyId(KidState.IAM_VALID, serviceName, dcName, CURRENT_VERSION);
    }

    public String getRaw() {
        return raw;
    }

    /**
     * True for every state except FOREIGN, so invalid iam-prefixed ids also count.
     */
    public boolean isIamIssued() {
        return state != KidState.FOREIGN;
    }

    public boolean isLegacy() {
        return state == KidState.LEGACY;
    }

    public String getService() {
        return service;
    }

    public String getDc() {
        return dc;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Throws IAMSecurityException with ISC_INVALID_SIGNATURE on any mismatch. The order of checks
     * lets FOREIGN and LEGACY ids pass without reading the token.
     */
    public void validate(DecodedJWT decodedJWT, IAMCredentialUtil.SignatureUseCase usecase, HttpServletRequest request) {
        if (state == KidState.FOREIGN) {
            return;
        }
        if (state == KidState.IAM_INVALID_FORMAT) {
            throw new IAMSecurityException("ISC_INVALID_SIGNATURE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
        if (isLegacy()) {
            return;
        }

        // Only IAM_VALID reaches here, and its service is compared to the issuer ignoring case:
        // kid "iam-CRM-0" accepts issuer "crm".
        String iss = decodedJWT.getPayload().getIssuer();
        if (!service.equalsIgnoreCase(iss)) {
            throw new IAMSecurityException("ISC_INVALID_SIGNATURE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }

        // For InterDC, the id must carry a dc and the token a matching DC_NAME claim; a missing
        // claim reads as null and fails the comparison. Other use cases ignore dc.
        if (usecase == IAMCredentialUtil.SignatureUseCase.InterDC) {
            if (!IAMUtil.isValid(dc)) {
                throw new IAMSecurityException("ISC_INVALID_SIGNATURE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            String dcClaim = decodedJWT.getPayload().getClaim(JWTConstants.PayloadClaims.DC_NAME.getKey(), null);
            if (!dc.equalsIgnoreCase(dcClaim)) {
                throw new IAMSecurityException("ISC_INVALID_SIGNATURE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
        }
    }

    @Override
    public String toString() {
        return raw;
    }

    private static boolean isV2Enabled() {
        // Only a value that Boolean.parseBoolean reads as true, ignoring case, enables v2 ids; a
        // missing key falls back to "false".
        return Boolean.parseBoolean(Configuration.getString(CONFIG_V2_ENABLED, "false"));
    }

    private static String buildRaw(KidState state, String service, String dc, String version) {
        // LEGACY yields prefix plus version; IAM_VALID yields prefix, service, optional dc and
        // version joined by hyphens.
        if (state == KidState.LEGACY) {
            return PREFIX + version;
        }
        if (state != KidState.IAM_VALID) {
            throw new IllegalArgumentException("Raw constructor supports only LEGACY or IAM_VALID states");
        }
        // A dc that IAMUtil.isValid rejects is left out, giving the two-segment form.
        if (IAMUtil.isValid(dc)) {
            return PREFIX + service + "-" + dc + "-" + version;
        }
        return PREFIX + service + "-" + version;
    }
}
