/*
 * Defines a catalogue of IAM outcome codes and the lookups between them. Each StatusCode constant
 * pairs a short string code and a message with an integer audit code and, for a few constants, a
 * CIAM code. Building a constant that has a CIAM code also records it in a static map keyed by the
 * string code, so the map is filled as a side effect of StatusCode class initialization.
 * getInstance and getStatus search values() in declaration order, so where codes repeat the
 * earlier constant wins. getStatusCode maps an exception's error enum through a fixed switch, and
 * the two getCIAMCode methods fall back to GENERAL_ERROR's CIAM code.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no instance state; everything here is static. The outer class owns the CIAM map that the
 * nested enum's constructor writes into. The static getCIAMCode reads from that map, and
 * getStatusCode sits beside the enum rather than inside it.
 */
public class IAMStatusCode {
    
    /**
     * Both CIAM lookups use this logger to record, at INFO level, a status code that has no CIAM
     * code of its own, just before they return the general fallback.
     */
    private static final Logger LOGGER = Logger.getLogger(IAMStatusCode.class.getName());
    /**
     * Maps a StatusCode string code, such as "IN102", to its CIAM code; it is not keyed by
     * constant name. Only the four-argument constructor writes to it, and only for a non-null CIAM
     * code, so it holds one entry per constant declared with a fourth argument (eleven as declared
     * below) and stays empty until StatusCode is initialized. A later constant that reused a
     * string code and also carried a CIAM code would overwrite the earlier entry, because put
     * replaces values.
     */
    private static HashMap<String, String> ciamCodeMap = new HashMap<String, String>();

    
    /**
     * Three coarse outcome kinds. No StatusCode constant records a StatusType, so a caller that
     * needs the kind must derive it on its own terms.
     */
    public enum StatusType {
        SUCCESS, FAILURE, ERROR
    }
    
    /**
     * Each constant's four values are fixed at construction and read only through getters. Neither
     * string codes nor audit codes are unique: P201, SI510, MFA200, SES500, Z101 and others appear
     * on more than one constant, and so do audit codes such as 512, 7500, 13406, 10314 and many -1
     * values. The searches below return the earliest declared match, so declaration order matters.
     * Reordering or inserting constants can change what getInstance and getStatus return for an
     * existing code.
     */
    public enum StatusCode {
        /**
         * Operation outcomes on audit codes 8200 to 8204. WRITE_OPERATION_NOT_ALLOWED has the same
         * message as OPERATION_NOT_ALLOWED, so only the string code or the audit code tells the
         * two apart in a response.
         */
        OPERATION_SUCCESS("O200", "Operation success", 8200),
        UNSUPPORTED_OPERATION("O201", "Operation not supported", 8201),
        OPERATION_NOT_ALLOWED("O202", "Operation not allowed", 8202),
        OPERATION_ALREADY_IN_PROCESS("O203", "Operation already in process", 8203),
        WRITE_OPERATION_NOT_ALLOWED("O204", "Operation not allowed", 8204),
        
        /**
         * A generic server-side failure with audit code 3500. It is separate from GENERAL_ERROR
         * (G100), which is the constant whose CIAM code both CIAM lookups use as their fallback.
         */
        ERROR_IN_PROCESS("ER500", "Server Error Occurred", 3500),
        
        ACCESS_DENIED("ACS101", "Access Denied", 1101),

        /**
         * Input-validation codes. Constants with a fourth argument register a CIAM code under
         * their string code during construction. For example, INVALID_PASSWORD makes
         * getCIAMCode("IN102") return its own CIAM code. INVALID_VERIFICATION_CODE (IN105) has
         * none, so getCIAMCode("IN105") logs IN105 at INFO and returns GENERAL_ERROR's CIAM code
         * instead.
         */
        INVALID_DIGEST("IN101", "Invalid Digest", 101, "CIAM03"),
        INVALID_PASSWORD("IN102", "Invalid password", 102, "CIAM04"),
        INVALID_TOKEN("IN103", "Invalid Temp Token", 103, "CIAM07"),
        INVALID_PORTAL_ID("IN104", "Invalid portal ID", 104, "CIAM06"),
        INVALID_VERIFICATION_CODE("IN105", "Invalid Verification Code", 105),
        INVALID_INPUT("IN106", "Invalid input", 106, "CIAM10"),
        INVALID_HIP("IN107", "INVALID HIP", 107),
        HIP_REQUIRED("IN108", "HIP REQUIRED", 108),
        INVALID_MODE("IN109", "Invalid Mode", 109),
        INVALID_SAML_CERTIFICATE("IN110", "Invalid saml certificate", 110),
        INVALID_ANSWER("IN111", "Invalid answer", 111),
        INVALID_SECRET_KEY("IN112", "Invalid Secretkey", 112),
        INVALID_MOBILE("IN113", "Invalid Mobile Number", 113),
        INVALID_EMAIL("IN114", "Invalid Email", 114),
        INVALID_SESSION_ID("IN115", "Invalid Session ID", 115),
        INVALID_AUTH_TOKEN("IN116", "Invalid Auth Token", 116),
        INVALID_PREFERENCE("IN117", "Invalid Preference", 117),
        INVALID_OPEN_ID("IN118", "Invalid Open ID", 118),
        INVALID_GROUP_NAME("IN119", "Invalid Group Name", 119),
        INVALID_GROUP("IN120", "No group exists with the group ID", 120),
        INVALID_APP_NAME("IN121", "Invalid App Name", 121),
        DIGEST_ALREADY_VALIDATED("IN122", "Digest Already Validated", 122),
        DIGEST_EXPIRED("IN123", "Digest Expired", 123),
        INVALID_BACKUPCODE("IN124", "Invalid BackupCode", 124),
        INVALID_IP_ADDRESS("IN125", "Invalid IP Address", 125),
        INVALID_PASS_PHRASE("IN126", "Invalid Pass Phrase", 126),
        INVALID_SAML_METADATA("IN127", "Invalid SAML Metadata", 127),
        INVALID_OTP_TYPE("IN128", "Invalid OTP Type", 128),
        INVALID_AUTHORIZE_REQUEST("IN129", "Invalid Authorize Request", 129),
        INVALID_DOMAIN("IN130", "Invalid Domain", 130),
        UNTRUSTED_DOMAIN("IN131", "Untrusted Domain", 131),
        INACTIVE_PORTAL("IN132", "Inactive Portal", 132),
        INVALID_PORTAL("IN133", "Invalid Portal", 133),
        UNTRUSTED_REDIRECT_DOMAIN("IN134", "Untrusted Redirect Domain", 134),
        INVALID_TIMEZONE("IN135", "Invalid Timezone", 135),
        /**
         * From here on, audit codes run one ahead of the string suffix: IN136 has 137, and so on
         * up to IN144 with 145. Audit code 136 belongs to HIP_VERIFIED, declared just after this
         * block, so getInstance(136) returns HIP_VERIFIED and not an IN constant.
         */
        INVALID_API_SINGIN_USER("IN136", "User invalid for this Signin integration", 137),
        INVALID_RESPONSE("IN137", "Invalid Response Received", 138),
        INVALID_JSON_RESPONSE("IN138", "Invalid JSON Response Received", 139),
        INVALID_AUTH_API_INTEGRATION_ID("IN139", "Invalid Auth integration id", 140),
        /**
         * These two also register CIAM codes, under IN140 and IN141. getCIAMCode on either string
         * code therefore returns a specific value rather than the general fallback.
         */
        INVALID_CLIENT_ID_OR_SECRET("IN140", "Invalid client ID or client secret", 141, "CIAM01"),
        INVALID_SIGNUP_MODE("IN141", "Invalid signup mode",142, "CIAM09"),
        INVALID_EMAIL_PASSED("IN142", "Invalid email passed for the user", 143),
        EMAIL_NOT_ASSOCIATED_WITH_USER("IN143", "Email is not associated with user", 144),
        DOMAIN_NOT_MATCHED("IN144", "Domain not matched for the user", 145),
        
        /**
         * Success counterpart to INVALID_HIP and HIP_REQUIRED. Its audit code 136 sits inside the
         * IN range, between INVALID_TIMEZONE at 135 and INVALID_API_SINGIN_USER at 137.
         */
        HIP_VERIFIED("HIP200", "HIP VERIFIED", 136),
        /**
         * User-state codes. The success and redirection members use 11200, 11201, 11300 and 11301.
         * The failures from U400 to U421 use audit codes equal to their numeric suffix, so U404
         * has 404 and U421 has 421. USER_NOT_EXISTS is the only member of this block that carries
         * a CIAM code.
         */
        USER_EXISTS("U200", "User exists", 11200),
        ORG_USER_EXISTS("U201", "User already exists in another organization", 11201),
        USER_NOT_EXISTS_SIGNUP_REDIRECTION("U300","User redirected to signup directly, if not exists", 11300),
        MULTIDC_CLONEDUSER_ORIGINDC_REDIRECTION("U301","Multi DC CloneDC User redirected to Origin DC for authentication", 11301),
        USER_EXISTS_IN_ANOTHER_DC("U400", "User exists in another DC", 400),
        USER_NOT_EXISTS("U401", "User does not exists", 401, "CIAM02"),
        USER_NOT_ACTIVE("U402", "User is not active", 402),
        USER_NOT_ACTIVE_IN_SERVICE("U403", "User is not active in the service", 403),
        USER_NOT_ALLOWED_IP("U404", "User/org has configured allowed IP, Allowed IP doesn't match", 404),
        USER_NOT_CONFIRMED("U405", "User Account is not confirmed", 405),
        USER_MOBILE_NOT_EXISTS("U406", "User Mobile does not exist", 406),
        USER_NOT_ALLOWED_FOR_MFA("U407", "User not allowed for mfa", 407),
        USER_NOT_ALLOWED_FOR_DISABLE_MFA("U408", "User not allowed for disable mfa", 408),
        USER_MARKED_AS_SPAM("U409", "User is marked as spam", 409),
        USER_ACCOUNT_CLOSED("U410", "User Account is closed", 410),
        USER_NOT_ALLOWED_TO_PERFORM_THIS_ACTION("U411", "User doesn't have privilege to perform this action", 411),
        USER_NOT_APPROVED("U412", "User is not approved", 412),
        UNAPPROVED_USERS_LIMIT_EXCEEDED("U413", "Unapproved users limit exceeded.", 413),
        USER_SIGNIN_MODE_NOT_ALLOWED("U414","User signin mode not allowed", 414),
        USER_NOT_ALLOWED_FOR_PFA("U415", "User not allowed to configure pfa",415),
        USER_NOT_ALLOWED_TO_DISABLE_PFA("U416", "User not allowed to disable pfa",416),
        USER_NOT_ALLOWED_TO_PFA_CONVERSION("U417", "User not allowed to change this mfa to pfa",417),
        AGENT_USER_NOT_ALLOWED_TO_SIGNIN("U418", "Agent user is not allowed to signin",418),
        USER_NOT_ALLOWED_TO_SIGNUP("U419", "User not allowed to signup",419),
        GROUP_USER_NOT_ACTIVE("U420", "Group user is not active",420),
        ORG_USER_NOT_ACTIVE("U421", "Org user is not active",421),
        
        /**
         * Sign-in progress codes on 15200 to 15211. Audit code 15204 belongs to REAUTH_SUCCESS
         * (RA200) further down, so getInstance(15204) returns that reauthentication constant and
         * not a sign-in one.
         */
        SIGIN_SUCCESS("SI200", "Sign in success", 15200),
        SIGNIN_OTP_SENT_SUCCESS("SI201", "Signin OTP Sent", 15201),
        SIGNIN_PUSH_SENT_SUCCESS("SI202", "Push sent successfully", 15202),
        SIGNIN_CHALLENGE_SENT_SUCCESS("SI203", "Challenge sent successfully", 15203),
        QRCODE_GENERATED_SUCCESS("SI205", "QRCode token generated successfully", 15205),
        CROSSDC_SMART_SIGNIN_SUCCESS("SI206", "Cross DC Smart Signin Success", 15206),
        QR_SIGNIN_REJECTED("SI207", "QR Signin Rejected", 15207),
        INVALID_TOTP("SI208", "Invalid TOTP Entered", 15208),
        NO_PENDING_PUSH_NOTIFICATIONS_FOUND("SI209", "No Pending Notifications Found", 15209),
        INVALID_PIN("SI210", "Invalid Pin Code Entered", 15210),
        OTP_SENT_FAILED("SI211", "Failed to send OTP", 15211),
        
        /**
         * Post-sign-in redirection outcomes, using audit codes 15300 to 15310 in step with their
         * SI3xx string suffixes.
         */
        SIGNIN_SUCCESS_OAUTHORIZE("SI300", "SignIn success with Portal domain for Portal app or Zoho/Non Zoho domain redirection for Zoho Services", 15300),
        SIGNIN_SUCCESS_AUTHORIZE("SI301", "SignIn success with non trusted domain redirection", 15301),
        /* Status Codes of Pre and Post Announcements for SignIn Responses. */
        POST_ANNOUCEMENT_REDIRECTION("SI302", "SignIn success with post announcement redirection", 15302),
        PRE_ANNOUCEMENT_REDIRECTION("SI303", "SignIn success with pre announcement redirection", 15303),
        SIGNIN_SUCCESS_MDM_APP_REDIRECTION("SI305", "Signin Success with MDM App Redirection", 15305),
        API_SIGNIN_SUCCESS("SI306", "API Signin success", 15306),
        API_SIGNUP_SUCCESS("SI307", "API Signup success", 15307),
        OAUTHORIZE_SIGNIN_SUCCESS("SI308", "OAuthorize Session generation success" , 15308),
        CURRENT_PRE_ANNOUNCEMENT_NOT_REQUIRED("SI309", "Current Enforcement not required anymore. Move to Next", 15309),
        
        OPTIONAL_SIGNIN_UNTRUSTED("SI310", "Optional Signin redirection endpoint is unauthorized", 15310), 
        
        /**
         * Sign-in blocks whose audit codes equal their numeric suffix, from SI500 at 500 up to
         * SI516 at 516. Two adjacent constants share both the string SI510 and the audit code 510.
         * getInstance(510) returns the earlier of the two, and getStatus for SI510 yields 510
         * either way, so the later one can only be used by naming it directly.
         */
        UNAUTHORIZED_ORG_NETWORK_ACCESS("SI500", "Sign-in has been blocked by your network admin", 500),
        SIGNIN_THIRDPARTY_BLOCKED("SI501", "Federated Sign-in has been blocked by Org admin", 501),
        SIGNIN_ZOHO_BLOCKED("SI502", "Zoho Sign-in has been blocked", 502),
        DAILY_SIGNIN_LIMIT_REACHED("SI503", "User has reached maximum sign-in threshold for the day", 503),
        UNAUTHORIZED_PORTAL_ACCESS("SI504", "User is unauthorized for the portal", 504),
        SIGNIN_FAILURE_LIMIT_REACHED("SI505", "Sign-in failure limit reached", 505),
        SIGNIN_NON_ZOHO_CUSTOM_DOMAIN_BLOCKED("SI506", "Custom domain URL given is not pointing to any Zoho Services", 506),
        SIGNIN_NON_TRUSTED_DOMAIN_BLOCKED("SI507", "Domain is not trusted by Zoho and User for Zoho Services or under Portal for Portal app", 507),
        SMARTSIGNIN_NOT_ALLOWED("SI508", "Smart Signin is not allowed", 508),
        SERVICE_NOT_EXISTS("SI509", "The service you're trying to access isn't available in the current DC", 509),
        ONEAUTH_PUSH_NOT_ALLOWED_IN_RECOVERY_DEVICE("SI510", "OneAuth Push is not allowed in recovery device", 510),
        SERVICE_NOT_ACCESSIBLE("SI510", "service not accessible for the user", 510),
        SIGNIN_FAILURE_LIMIT_REACHED_ONEMIN("SI511", "Sign-in failure limit reached for one minute", 511), 
        SIGNIN_FAILURE_LIMIT_REACHED_MINUTE("SI512", "Sign-in failure limit reached for n minutes", 512),      
        SIGNIN_FAILURE_LIMIT_REACHED_HOURS("SI513", "Sign-in failure limit reached for n hours", 513),         
        SIGNIN_FAILURE_LIMIT_REACHED_HOURS_IN_MIN("SI514", "Sign-in failure limit reached for n hours with minutes", 514),
        SIGNIN_FAILURE_LIMIT_REACHED_DAYS("SI515", "Sign-in failure limit reached for n days", 515),      
        SIGNIN_FAILURE_LIMIT_REACHED_ONEDAY("SI516", "Sign-in failure limit reached for one day", 516),       
        /**
         * Its audit code 512 repeats that of SIGNIN_FAILURE_LIMIT_REACHED_MINUTE, which is
         * declared first. getInstance(512) therefore returns that constant, never this one.
         */
        MAX_WEBSESSION_LIMIT_REACHED("SI517", "User has reached maximum web session limit", 512),
        /**
         * Directory sign-in failures on audit codes 1800 to 1804, in step with the AD4xx string
         * suffixes.
         */
        INVALID_AD_PASSWORD("AD400", "Invalid AD password", 1800),
        AD_SIGNIN_CONF_NOT_ADDED("AD401", "Active Directory conf not added", 1801),
        AD_COMMUNICATION_ERROR("AD402", "unable to communicate with the directory.Contact your admin to recheck the domain details", 1802),
        AD_BIND_ERROR("AD403", "Failed to bind to LDAP / get account information.Check username details", 1803),
        AD_CONFIGURATION_ERROR("AD404", "Invalid LDAP Configuration", 1804),
        
        /**
         * Password outcomes. String codes here are not unique. P504 appears on both
         * PASSWORD_EXPIRED_IN_REAUTH (8501) and PASSWORD_AGE_NOT_EXPIRED (8505), so getStatus for
         * P504 returns 8501. P201 reappears on the passkey registration constant, but getStatus
         * for P201 returns 201 from OLD_PASSWORD_MATCHED, which is declared first.
         */
        PASSWORD_UPDATE_SUCCESS("P200", "Password updated successfully", 200),
        OLD_PASSWORD_MATCHED("P201", "Matched with old password", 201),
        PASSWORD_EXPIRED("P500", "User password has expired", 8500),
        PASSWORD_EXPIRED_IN_REAUTH("P504", "Your password has expired. You can Signout and Signin with current password to update password or Continue for now.", 8501),
        OTP_EXPIRED("P501", "One Time Password has expired", 8502),
        PASSWORD_UPDATION_FAILED("P502", "Password updation failed", 8503),
        OLD_PASSWORD_INCORRECT("P503", "Current password entered is incorrect", 8504),
        PASSWORD_AGE_NOT_EXPIRED("P504", "Org restricted time gap between two password resets hasn't crossed yet for the user", 8505),
        PASSWORD_NOT_EXISTS("P505", "Password does not exist for the user", 8506),
        PASSWORD_AUTHDOMAIN_MISMATCH("P506", "Password constraints mismatch with Auth Domain Password Policy", 8507),
        PASSWORD_CREATION_SUCCESS("P507", "Password creation success", 8508),
        PASSWORD_REQUIRED_FOR_AUTHDOMAIN_VALIDATION("P508", "Password required to validate against authdomain password policy", 8509),
        PASSWORD_COMPLAINT_WITH_AUTHDOMAIN("P509", "Password is compliant with Auth Domain Password Policy", 8510),
        PASSWORD_NOT_CONTAIN_CONTEXT_SPECIFIC_WORDS("P124", "Password cannot contain any context specific words or any 4-character substring of it.", 8511),
        
        /**
         * MFA redirection and mandate codes on 7300 to 7304. They are distinct from the MFA1xx to
         * MFA5xx block further down, which uses the 7100, 7200 and 7500 ranges.
         */
        MFA_REDIRECTION("MFA300", "SignIn MFA configured", 7300),
        MFA_VERIFY_REDIRECTION("MFA302", "Primary success with MFA verification redirection", 7302),
        MFA_RECOVERY_MODE_CANT_DELETE("MFA303","MFA Recovery Mode cannot be deleted", 7303),
        MFA_MANDATED("MFA304", "TFA Mode is mandated", 7304),
        
        /**
         * Adaptive sign-in codes on 7500 to 7503. The MFA500 to MFA503 constants declared later
         * reuse exactly these four audit codes. Because these come first, getInstance(7500)
         * through getInstance(7503) always return these suspicious-sign-in constants.
         */
        SUSPICIOUS_SIGNIN("SSI200", "Signin found to be suspicious", 7500),
        AMFA_EXCLUDED_BASED_ON_TRUSTED_MOBILE_APP_LOCATION("SSI201", "AMFA excluded due to trusted mobile app locations", 7501),
        AMFA_EXCLUDED_BASED_ON_MAIL_CLIENT_LOCATION("SSI202", "AMFA excluded due to mail client locations", 7502),
        SIGNIN_IS_SUSPICIOUS_BASED_ON_ARM_SCORE("SSI203", "Sign-in is identified as suspicious based on ARM score", 7503),
        
        /**
         * Group invitation replies on 4200, 4201 and 4100 to 4104. GI200 and GI201 are reused
         * later by GROUP_INVITATIONS_SENT_SUCCESS and GROUP_INVITE_ACCEPTED. getStatus for GI200
         * returns 4200 from this earlier constant, never 6840.
         */
        GROUPINVITATION_ACCEPT_SUCCESS("GI200", "Group Invitation Accepted",4200),
        GROUPINVITATION_REJECT_SUCCESS("GI201", "Group Invitation Rejected",4201),
        GROUPINVITATION_NO_SUCH_GROUP("GI100", "No such group",4100),
        GROUPINVITATION_CANNOT_JOIN_INACTIVE_GROUP("GI101", "Cannot join inactive group",4101),
        GROUPINVITATION_ACCOUNT_EXISTS_IN_ANOTHER_DC("GI102", "Account already exists in another Dc",4102),
        GROUPINVITATION_SESSION_EXISTS("GI103", "Session exists(Sign-out and continue)",4103),
        GROUPINVITATION_INVALID_GROUP_CONFIRMATION("GI104", "Invalid group confirmation",4104),
        
        /**
         * Device codes. INVALID_DEVICE uses audit code 1000, while the push, verification and
         * polling outcomes use 2501 to 2515.
         */
        INVALID_DEVICE("D100", "Device is not valid", 1000),
        DEVICE_PUSH_VERIFIED("D101", "Device authentication verified", 2501),
        DEVICE_PUSH_PENDING("D102", "Device authentication pending", 2502),
        DEVICE_PUSH_REJECTED("D103", "Device authentication rejected", 2503),
        DEVICE_REFRESHTOKEN_INACTIVE("D105", "Relogin needed in OneAuth App", 2505),
        DEVICE_VERIFICATION_SUCCESS("D106", "Device Verification Success", 2506),
        APP_UPDATE_REQUIRED("D107", "App Update Required", 2507),
        DEVICE_SIGNIN_APPROVED("D108", "Device Signin Approved", 2508),
        DEVICE_SIGNIN_REJECTED("D109", "Device Signin Rejected", 2509),
        DEVICE_INITIAL_CALL_SUCCESS("D110", "Device initial call succedded", 2510),
        DEVICE_ALREADY_SIGNED_IN("D111", "Device already signed in", 2511),
        DEVICE_PUSH_WRONG_CLICK("D112", "Device authentication is not succeed due to wrong click", 2512),
        DEVICE_VERIFICATION_FAILED("D113", "Device Verification Failed", 2513),
        POLLING_COMPLETED("D114", "Polling completed", 2514),
        NO_DEVICE_ASSOCIATED("D115", "No device associated with the user", 2515),
        
        /**
         * Yubikey codes, mostly in the 13200s and 13400s. The exception is
         * YUBIKEY_REQUEST_RESPONSE_VALIDATION_FAILED at 1002, which sits among the SAML failure
         * audit codes. YUBIKEY_INVALID_HARDWARE_KEY's 13406 is repeated by the passkey
         * registration constant below, and getInstance(13406) returns this Yubikey constant.
         */
        YUBIKEY_CHALLENGE_SENT("Y200", "Yubikey Challenge Sent Successfully", 13200),
        YUBIKEY_REGISTRATION_SUCCESS("Y201", "Yubikey Registration Success", 13201),
        YUBIKEY_PRIMARY_CHANGE_SUCCESS("Y202", "Primary yubikey changed", 13202),
        YUBIKEY_NAME_EXISTS("Y400", "Yubikey name exists", 13400),
        YUBIKEY_REQUEST_RESPONSE_VALIDATION_FAILED("Y401", "Yubikey request response validation failed", 1002),
        YUBIKEY_NOT_EXISTS("Y402", "Yubikey not exists", 13402),
        YUBIKEY_ALREADY_EXISTS("Y403", "Yubikey Already Exists", 13403),
        YUBIKEY_DELETE_SUCCESS("Y404", "Yubikey Deleted", 13404),
        YUBIKEY_NOT_ALLOWED_TO_DELETE("Y405", "Not allowed to delete yubikey", 13405),
        YUBIKEY_INVALID_HARDWARE_KEY("Y406", "Not valid HardWare key", 13406),

        /**
         * Passkey codes reuse the P prefix of the password block, so P201 here collides with
         * OLD_PASSWORD_MATCHED. A string-code search for P201 stops at that earlier constant and
         * returns 201, not 13406. P202 and P400 to P408 are unique and resolve here.
         */
        WEBAUTHN_PASSKEY_REGISTRATION_SUCCESS("P201", "Passkey Registration Success", 13406),
        WEBAUTHN_PASSKEY_DELETE_SUCCESS("P202", "Passkey Deleted", 13407),
        WEBAUTHN_PASSKEY_DISABLED("P400", "Passkey not enabled", 13408),
        WEBAUTHN_PASSKEY_USER_NOT_ALLOWED_FOR_PASSKEY("P401", "User not allowed for passkey", 13409),
        WEBAUTHN_PASSKEY_NAME_EXISTS("P402", "Passkey name exists", 13410),
        WEBAUTHN_PASSKEY_ALREADY_EXISTS("P403", "Passkey Already Exists", 13411),
        WEBAUTHN_PASSKEY_REQUEST_RESPONSE_VALIDATION_FAILED("P404", "Passkey request response validation failed", 13412),
        WEBAUTHN_PASSKEY_NOT_EXISTS("P405", "Passkey not exists", 13413),
        WEBAUTHN_PASSKEY_INVALID_TRANSPORT("P406", "Passkey invalid transport", 13415),
        WEBAUTHN_PASSKEY_NOT_ALLOWED_FOR_THIS_USER("P407", "Passkey not allowed for this user", 13416),
        WEBAUTHN_INVALID_PASSKEY("P408", "Not valid passkey", 13417),
        
        /**
         * SAML input failures. SAML101 to SAML106 use 1003 to 1008, and SAML107 to SAML110 use
         * 1027 to 1030, so the audit codes are not contiguous with the string suffixes.
         */
        INVALID_SAML_RESPONSE("SAML101", "Invalid Saml Response", 1003),
        INVALID_SAML_STATUS_CODE("SAML102", "Saml Status Code Not Found", 1004),
        INVALID_SAML_DESTINATION_ATTRIBUTE("SAML103", "Invalid Saml Destination Attribute", 1005),
        INVALID_SAML_SUBJECT_CONFIRMATION("SAML104", "Invalid Saml Subject Confirmation", 1006),
        INVALID_SAML_EMAILID("SAML105", "Invalid Email Address", 1007),
        INVALID_SAML_USER("SAML106", "User is not part of the Org", 1008),
        INVALID_SAML_LOGOUT_REQUEST("SAML107", "Invalid Saml Logout Request", 1027),
        INVALID_SAML_LOGOUT_RESPONSE("SAML108", "Invalid Saml Logout Response", 1028),
        INVALID_SAML_WINDOW_DOMAIN_NAME("SAML109", "Invalid Windows Domain Qualified Name", 1029),
        INVALID_SAML_USERNAME("SAML110", "Invalid User Name", 1030),
        
        /**
         * SAML configuration outcomes on 1040 to 1044. The failures below start at 1009, so the
         * numeric audit order does not follow the block order in this enum.
         */
        SAML_CONFIGURATION_SUCESS("SAML200", "Saml Configured Successfully", 1040),
        SAML_ENABLED("SAML201", "Saml enabled", 1041),
        SAML_DISABLED("SAML202", "Saml Disabled", 1042),
        SAML_CONFIGUREATION_DELETED("SAML203", "Saml configuration Deleted", 1043),
        SAML_REDIRECTION("SAML204", "Saml IdP Redirection", 1044),
        
        /**
         * SAML processing failures. Audit codes are assigned out of step with the string suffix:
         * SAML536 sits between SAML517 and SAML518 with 1057, and SAML526 onward jumps to 1046.
         * Callers should look these up through getInstance or getCode rather than compute one from
         * the other.
         */
        SAML_GENERAL_ERROR("SAML500", "Saml Error While Processing", 1009),
        SAML_RESPONDER_LOGIN_FAILED("SAML501", "Responder Login Failed", 1010),
        SAML_REQUESTER_LOGIN_FAILED("SAML502", "Requester Login Failed", 1011),
        SAML_NOT_CONFIGURED("SAML503", "Saml Not Configured", 1012),
        SAML_NOT_ENABLED("SAML504", "Saml Not Enabled", 1013),
        SAML_SIGNATURE_FAILED("SAML505", "Saml Signature Validation Failed", 1014),
        SAML_CONDITIONS_FAILED("SAML506", "Saml Conditions Validation Failed", 1015),
        SAML_AUTHDOMAIN_MISMATCH("SAML507", "Saml Auth Domain Mismatch", 1016),
        SAML_EXCLUDED_USER("SAML508", "Excluded Saml User", 1017),        
        SAML_NO_SUCH_USER("SAML509", "User doesn't exist", 1018),
        SAML_USER_PROVISIONING_FAILED("SAML510", "Saml Auto Provisioning Error", 1019),
        SAML_USER_LIMIT_EXCEEDED("SAML511", "User Limit Exceeded", 1020),
        SAML_ORG_DOMAIN_MISMATCH("SAML512", "Org Domain Mismatch", 1021),
        SAML_ORG_DOMAIN_NOT_VERIFIED("SAML513", "Org Domain not Verified", 1022),
        SAML_NO_SUCH_ORG("SAML514", "No Such Org", 1023),
        SAML_PARTNER_ORG_MISMATCH("SAML515", "Partner Saml Configuration Inherited", 1024), 
        SAML_DECRYPTION_FAILED("SAML516", "Failed To Decrypt Saml Response ", 1026),
        SAML_UNSUPPORTED_AUTHENTICATION("SAML517", "Unsupported operation for SAML authentication", 1031),
        SAML_HIGH_PRIORITY_MISMATCH("SAML536", "SAML high priority policy Mismatch", 1057),
        SAML_INVALID_ACS_URL("SAML518", "Invalid ACS URL Provided", 1032),
        SAML_IDP_INITIATE_MODE_UNSUPPORTED("SAML519", "IDP Mode is not supported and SignIn Url is not present", 1033),
        SAML_IDP_AUTHENTICATION_DISABLED("SAML520", "Saml Application is not enabled", 1034),
        SAML_IDP_NOT_CONFIGURED("SAML521", "Saml Application is not configured", 1035),
        SAML_IDP_UNASSIGNED_USER("SAML522", "Requested SAML App is not configured for the User", 1036),
        SAML_IDP_GENERAL_ERROR("SAML523", "Error while generating SAMLResponse", 1037),
        SAML_INVALID_REQUEST("SAML524", "Invalid SAML Auth Request", 1038),
        SAML_ISSUER_MISMATCH("SAML525", "SAML Issuer Mismatch", 1039),
        SAML_UNAUTHORIZED_REQUEST("SAML526", "Referrer Not Found", 1046),
        SAML_INVALID_SESSION("SAML527", "SAML Invalid Session", 1047),
        SAML_ASSERTION_EXPIRED("SAML528", "SAML Assertion Expired", 1048),
        SAML_ARS_URL_MISSING("SAML529", "SAML ARS URL is missing", 1049),
        INVALID_SAML_NAMEID("SAML530", "Invalid SAML NameID", 1051),
        /**
         * SAML531 and SAML532 each appear twice, and each pair also shares its audit code, 1052
         * and 1053. getInstance(1052) returns SAML_USER_ALREADY_HAS_PERSONAL_ACCOUNT and
         * getInstance(1053) returns SAML_USER_ALREADY_HAS_ORG_ACCOUNT. The two logout constants
         * with the same values are never returned by either search.
         */
        SAML_USER_ALREADY_HAS_PERSONAL_ACCOUNT("SAML531", "SAML User has Personal Account", 1052),
        SAML_USER_ALREADY_HAS_ORG_ACCOUNT("SAML532", "SAML User has ORG Account", 1053),
        SAML_IDP_INVALID_LOGOUT_REQUEST("SAML531", "Invalid SAML Log-Out Request", 1052),
        SAML_IDP_NO_ACITVE_USER_EXIST("SAML532", "Log-Out User Session Does Not Exist", 1053),
        SAML_IDP_APPLICATION_NOT_FOUND("SAML533", "SAML Application Does Not Found", 1054),
        SAML_IDP_APPLICATION_DISABLED_FOR_USER("SAML534", "SAML Application Disabled For This User", 1055),
        SAML_IDP_GENERAL_LOGOUT_EXCEPTION("SAML535", "Exception Occured While Generating SAML Response", 1056),
        
        URL_THROTTLING_LIMIT_EXCEEDED("RLE500","URL Throttling Limit Exceeded",1050),
        
        /**
         * OIDC outcomes on 10300 and 10500 to 10514. OIDC502 to OIDC504 share one message, so
         * those constants differ only in code and audit value.
         */
        OIDC_REDIRECTION("OIDC300", "OIDC IDP Redirection", 10300),
        OIDC_GENERAL_ERROR("OIDC500","OIDC Error While Processing", 10500),
        OIDC_NO_SUCH_ORG("OIDC501", "No Such Org", 10501),
        OIDC_NOT_CONFIGURED("OIDC502", "OIDC Not Configured", 10502),
        OIDC_NOT_ENABLED("OIDC503","OIDC Not Configured", 10503),
        INVALID_OIDC_PROVIDER("OIDC504","OIDC Not Configured", 10504),
        OIDC_INVALID_STATE("OIDC506", "OIDC Invalid State for the request", 10506),
        OIDC_ACCESS_DENIED("OIDC507", "OIDC Authentication is Denied", 10507),
        OIDC_INVALID_SESSION("OIDC508", "OIDC Invalid Session", 10508),
        OIDC_NO_SUCH_USER("OIDC509", "OIDC No Such User", 10509),
        OIDC_NOT_ALLOWED_DC("OIDC511", "OIDC Not Enabled in Current DC", 10511),
        OIDC_INVALID_REQUEST("OIDC512", "OIDC Invalid Request", 10512),
        OIDC_INVALID_OPENID_RESPONSE("OIDC513", "Invalid OpenID received from IDP Response",10513),
        /**
         * OIDC513 appears twice. getStatus for OIDC513 returns 10513 from
         * OIDC_INVALID_OPENID_RESPONSE, while this constant is reachable by getInstance(10514),
         * since its audit code is unique.
         */
        OIDC_MAX_USER_LIMIT_REACHED_IN_PORTAL("OIDC513", "Maximum users limit reached in portal",10514),
        
        
        /**
         * MFA management codes. The MFA500 to MFA503 audit codes 7500 to 7503 are already held by
         * the suspicious-sign-in constants above, so getInstance never returns these four. Their
         * string codes MFA200 and MFA500 are also reused by the ExoStar constants, and string
         * searches stop at these constants first.
         */
        INVALID_MFA_MODE("MFA100", "Invalid Mfa Mode", 7100),
        MFA_ACTIVATED("MFA200", "MFA Activated", 7200),
        MFA_PRIMARY_CHANGED("MFA201", "MFA Primary Changed", 7201),
        MFA_UNABLE_TO_CHANGE_STATUS("MFA500", "Unable To Change Mfa Status", 7500),
        MFA_ALREADY_CONFIGURED("MFA501", "Mfa Already Configured", 7501),
        CURRENT_MFA_NOT_IN_ENFORCED_MODE("MFA502", "Current signin mode is not in enforced MFA modes",7502),
        MFA_POLICY_UPDATED("MFA503", "MFA Policy Updated Successfully",7503),
        
        
        BROWSER_DELETED_SUCCES("BROW200", "Browser deleted", 2200),
        
        REFRESH_ONEAUTH_APP("REF200", "Refresh the app to continue", 2201),
        
        /**
         * Mobile codes on 2300 to 2317. The exception is MOBILE_UPDATE_ADDRESS_SUCCESS at 2318, a
         * value that RESTRICT_DELETE_VERIFIED_MOBILENUMBER (MOB511) also uses. getInstance(2318)
         * returns MOBILE_UPDATE_ADDRESS_SUCCESS.
         */
        MOBILE_OTP_SENT("MOB200", "Otp Sent To Mobile Successfully", 2300),
        MOBILE_REGISTRATION_SUCCESS("MOB201", "Mfa Mobile Registration Success", 2301),
        MOBILE_PRIMARY_CHANGE_SUCCESS("MOB202", "Primary number changed successfully", 2302),
        MOBILE_OTP_VERIFICATION_SUCCESS("MOB203", "Mobile otp verification success", 2303),
        MOBILE_RECOVERY_CHANGE_SUCCESS("MOB204", "Recovery mobile registration success", 2304),
        MOBILE_AS_SCREEN_NAME_UPDATED_SUCCESS("MOB205", "ScreenName Updated", 2305),
        MOBILE_DELETED_SUCCESS("MOB206", "Mobile deleted success", 2306),
        MOBILE_UPDATE_ADDRESS_SUCCESS("MOB207", "Mobile updated in address successfully", 2318),
        MOBILE_NUMBER_ALREADY_EXISTS("MOB500", "Mobile Number Already Exists", 2307),
        SMS_LIMIT_EXCEEDED("MOB501", "Sms limit exceeded", 2308),
        RECOVERY_MOBILE_CANT_DELETE("MOB502", "Recovery Mobile cant delete", 2309),
        PRIMARY_MOBILE_CANT_DELETE("MOB503", "Primary mobile cant delete",2310),
        RECOVERY_MOBILE_NOT_ALLOWED("MOB504", "Recovery mobile number addition not allowed",2311), 
        MFA_MOBILE_CANT_DELETE("MOB505", "MFA mobile can't delete" , 2312),
        MOBILE_ADDITION_NOT_ALLOWED("MOB506", "Mobile Addition restricted for the user", 2313),
        MOBILE_SIGNIN_RESTRICTED("MOB507", "Mobile signin restricted for the user",2314),
        MOBILE_RESTRICTED_FOR_ACCOUNT_RECOVERY("MOB508", "Account recovery using mobile restricted for the user",2315),
        MOBILE_NUMBER_CHANGE_RESTRICTED("MOB509", "User not allowed to change mobile number",2316),
        SMS_OPERATIONS_NOT_ALLOWED("MOB510", "SMS operations are not allowed for the user", 2317),
        RESTRICT_DELETE_VERIFIED_MOBILENUMBER("MOB511", "User should have atleast one verified mobile number", 2318),
        
        
        MAIL_OTP_SENT("MAIL200", "Otp Sent To Mail Successfully", 8520),
        
        /**
         * Authenticator-app secret key codes on 8530 to 8534, next to MAIL_OTP_SENT at 8520 and
         * the password codes in the 8500s.
         */
        TOTP_KEY_EXPIRED("TOTP100", "Mfa Secretkey Expired Kindly Refresh", 8530),
        TOTP_KEY_SENT("TOTP200", "Secretkey Sent", 8531),
        TOTP_REGISTRATION_SUCCESS("TOTP201", "Secretkey Registered", 8532),
        TOTP_DELETE_SUCCESS("TOTP202", "Authenticator deleted", 8533),
        TOTP_NOT_EXISTS("TOTP500", "SecretKey Not Exists", 8534),
        
        /**
         * Their string codes MFA200 and MFA500 repeat MFA_ACTIVATED and
         * MFA_UNABLE_TO_CHANGE_STATUS. getStatus for those strings therefore returns 7200 and
         * 7500, never 7600 or 7601. Only getInstance with 7600 or 7601 reaches these constants.
         */
        EXO_REGISTRATION_SUCCESS("MFA200", "Mfa ExoStar Registration Success", 7600),
        EXO_MAX_ATTEMPT_EXCEEDED("MFA500", "Max Attempt Exceeded", 7601),
        
        ACCOUNT_CONFIRMED("AC200", "Account Confirmed", 1220),
        ACCOUNT_ALREADY_CONFIRMED("AC500", "Account Already Confirmed", 1221),
        
        PASSWORD_RESET_SUCCESS("PR200", "Password Reset Success", 1230),
        
        /**
         * Email codes on 3101 to 3118. EMAIL_ADDRESS_ALREADY_EXISTS carries a CIAM code, and
         * getStatusCode maps the U106 error to it. Calling getCIAMCode on that result yields this
         * specific CIAM code rather than the general fallback.
         */
        EMAIL_ADDRESS_ALREADY_EXISTS("EMAIL101", "Email Already Exists", 3101, "CIAM05"),
        EMAIL_ADDRESS_NOT_EXISTS("EMAIL102", "Email address not exists", 3102),
        RECOVERY_EMAIL_NOT_CONFIRMED("EMAIL103", "Recovery Email Not Confirmed", 3103),
        EMAIL_NOT_CONFIRMED("EMAIL104", "Email Not Confirmed", 3104),
        MANDATE_ADD_USER_TO_ORG_ON_SIGNUP("EMAIL105", "Signup to the org is mandatory with this email private domain", 3105),
        EMAIL_SENT_SUCCESS("EMAIL200", "Email sent success", 3106),
        EMAIL_PRIMARY_CHANGE_SUCCESS("EMAIL201", "Email Primary Change Success", 3107),
        EMAIL_DELETED_SUCCESSFULL("EMAIL202", "Email deleted success", 3108),
        EMAIL_VERIFIED_SUCCESS("EMAIL203", "Email Verification Success", 3109),
        SCREEN_EMAIL_CANT_DELETE("EMAIL500", "ScreenEmail cant delete", 3110),
        RECOVERY_EMAIL_CANT_DELETE("EMAIL501", "Recovery email cant delete" , 3111),
        ZOHO_EMAIL_CANT_DELETE("EMAIL503", "Zoho email cant be deleted" , 3112),
        EMAIL_ID_HOSTED_IN_MAIL("EMAIL504", "email id hosted via mail",3113),
        ZOHO_EMAIL_ID_CANT_ADD("EMAIL505", "Signup blocked for @Zoho.com domain ", 3114),
        SIGNUP_BLOCKED_FOR_EMAIL_DOMAIN("EMAIL506", "Signup blocked for current email domain", 3115),
        SIGNUP_BLOCKED_FOR_ORG_DOMAIN_IN_OTHER_DCS("EMAIL507", "Signup blocked for org domain in other DC's", 3116),
        ADD_EMAIL_ONLY_WITH_VERIFIED_DOMAIN("EMAIL508", "The Email-Id should be created only with one of the verified domains of the org", 3117),
        EMAIL_ALREADY_INVITED_BY_ADMIN("EMAIL509", "Email already Invited by admin", 3118),
        
        
        PHOTO_UPLODED_SUCCESSFULL("PIC200", "Photo Uploaded Successfully", 4520),
        PHOTO_DELETED_SUCCESSFULL("PIC201", "Photo Deleted Successfully", 4521),
        
        /**
         * Profile codes. UP501 is on both USER_PHOTO_UPLOAD_FILE_SIZE_HUGE (4623) and
         * USER_NOT_ALLOWED_TO_CHANGE_PHOTO_VIEW_PERMISSION (4633), so getStatus for UP501 returns
         * 4623. getStatusCode reaches five of these constants, from the OP119, OP124, OP114, U185
         * and U186 errors.
         */
        USER_PROFILE_UPDATE_SUCCESS("UP200", "Profile Changed Success", 4621),
        USER_NOT_ALLOWED_TO_CHANGE_NAME("UP500", "User Not Allowed To Change Name", 4622),
        USER_PHOTO_UPLOAD_FILE_SIZE_HUGE("UP501", "User photo size must me less than 10MB and dimension should be less than 4000x4000", 4623),
        USER_NOT_ALLOWED_TO_CHANGE_PHOTO_VIEW_PERMISSION("UP501", "User not allowed to change photo view permission", 4633),
        USER_RESTRICTED_TO_CHANGE_PROFILE_INFO("UP502", "User restricted to change Profile info", 4634),
        INVALID_USER_FULLNAME("UP503", "Invalid User FullName", 4635),
        INVALID_USER_DISPLAYNAME("UP504", "Invalid User DisplayName", 4636),
        
        /**
         * Backup code outcomes on 4640 to 4643. The string codes mix 200 and 500 suffixes, but the
         * audit codes run in declaration order.
         */
        BACKUPCODES_GENERATION_SUCCESS("BC200", "Backupcodes generated successfully",4640),
        BACKUPCODES_CODES_NOT_ALLOWED("BC500", "Recovery codes not allowed in Org Policy",4641),
        BACKUPCODES_STATUS_UPDATE_SUCCESS("BC201", "Backupcodes status updated successfully",4642),
        BACKUPCODES_NOT_ALLOWED_IN_RECOVERY_MFA("BC501", "Backupcodes are not allowed to verify recovery MFA", 4643),
        
        /**
         * SES200 and SES500 reappear later on ACTIVE_SESSION_DELETION_SUCCESS and
         * ACTIVE_SESSION_DELETION_FAILED. getStatus for those strings returns 4700 and 4701 from
         * these earlier constants, so 6520 and 6340 are reachable only through getInstance.
         */
        SESSION_CLOSED_SUCCESS("SES200", "Session closed success", 4700),
        SESSION_NO_ACTIVE("SES500", "User doesn't have any active web session", 4701),
        
        /**
         * Third-party secret key sync codes: successes on 5600 to 5604, the not-modified case on
         * 5610 and failures on 5620 to 5624.
         */
        USER_TP_SECRETKEY_SYNCED("TP200", "Third party secretkey synced", 5600),
        USER_TP_SECRETKEY_DELETED("TP201", "Third party secret key deleted", 5601),
        USER_TP_SECRETKEY_ALREADY_SYNCED("TP202", "Third party secret key already synced",5602),
        USER_TP_SECRETKEY_SYNC_ENABLED("TP203", "Third party secretkey sync enabled",5603),
        USER_TP_SECRETKEY_SYNC_DISABLED("TP204", "Third party secretkey sync disbaled",5604),
        USER_TP_SECRETKEY_NOT_MODIFIED("TP304","Third party secretkey available, but not modified", 5610),
        USER_TP_SECRETKEY_NOTEXISTS("TP500","Third party secretkey not exists", 5620),
        USER_TP_SECRETKEY_SYNC_NOT_ENABLED("TP501","Third party secretkey sync not enabled", 5621),
        DUPLICATE_USER_TP_SECRETKEY("TP502","Duplicate Third party secretkey found", 5622),
        USER_TP_INVALID_FIELD ("TP503","Third party secretkey invalid field value", 5623),
        USER_TP_SECRETKEY_NOT_SYNCED("TP504","Third party secretkey not sycned", 5624) ,       
        
        /**
         * Passphrase codes on 5700 to 5707. The string suffixes are not in audit order: PP101 has
         * 5704 and PP501 has 5705.
         */
        PASSPHRASE_SECRETKEY_ADDED_SUCCESSFULL("PP200", "SecretKey Added Successfull",5700),
        PASSPHRASE_ADDED_SUCCESSFULL("PP201", "PassPhrase added successfull",5701),
        PASSPHRASE_DELETED_SUCCESSFULL("PP202", "Passphrase deleted successfull",5702),
        VALID_PASSPHRASE("PP203","Valid Passphrase",5703),
        INVALID_PASSPHRASE("PP101","Invalid Passphrase",5704),
        PASSPHRASE_NOT_ENABLED("PP501","Passphrase not enabled",5705),
        INVALID_ENCRYPTION_KEY("PP102","Invalid Encryption Key",5706),
        ENCRYPTION_KEY_EXISTS("PP103","Encryption Key exists",5707),
        
        TEMPTOKEN_GENERATED_SUCCESSFULL("TK200","TempToken generated success",5800),
        TEMPTOKEN_VERIFIED_SUCCESSFULL("TK201","Temptoken Verified Successfull",5801),
        TEMPORARY_AUTHENTICATION_FAILED("TK500","User Temporary Authentication Failed",5802),
        
        SIGNIN_PREFERENCE_UPDATED("USIPREF201", "SigninPreference changed",5900),
        USER_SIGNIN_PREFERENCE_DEVICEMODE_NOT_SUPPORTED("USIPREF500", "Given Mode not supported for this operation", 5901),
        
        DPA_ADDED("DPA200", "DPA Added", 6200),
        DPA_MERGED_SUCCESSFULL("DPA201","Merged successfuly(DPA)",6201),
        DPA_SERVICE_NOT_EXISTS_FOR_USER("DPA202", "Services not exists for user", 6203),
        
        HDS_ADDED("HDS200", "Your request to initiate HDS has been submitted.", 11400),
        HDS_SENT_EMAIL("HDS201", "Your request to send email has been submitted", 11401),
        RESTRICT_SIGNIN_ENABLED("R303", "Restrict Sign-in is enabled for the user",1025),
        
        /**
         * Device management codes on 6301 to 6317. OAUTH_ACCESS_GRANT_DELETE_SUCCESS (TPAPP200)
         * sits inside that run at 6309, so the MYZD5xx constants continue from 6310.
         */
        DEVICE_PUSH_STATUS_SENT("MYZD201", "device push status sent",6301),
        DEVICE_CREATE_SUCCESS("MYZD202", "Device created",6302),
        DEVICE_UPDATE_SUCCESS("MYZD203", "Device details updated",6303),
        DEVICE_MODE_UPDATE_SUCCESS("MYZD204", "Device Mode Update Success",6304),
        DEVICE_PRIMARY_CHANGE_SUCCESS("MYZD205", "Device primary change success",6305),
        DEVICE_SECONDARY_SYNC_SUCCESS("MYZD206", "Secondary Device Sync With Primary Success",6306),
        DEVICE_SESSION_DELETE("MYZD207", "Device Session Deleted ",6307),
        DEVICE_DELETE_SUCCESS("MYZD208", "MFA Device Deleted", 6308),
        
        OAUTH_ACCESS_GRANT_DELETE_SUCCESS("TPAPP200", "Connected app deleted", 6309),
        DEVICE_NOT_EXISTS("MYZD500", "Device not exists for user", 6310),
        DEVICE_NOT_ALLOWED_TO_DELETE("MYZD501", "Not allowed to delete this device", 6311),
        CURRENT_DEVICE_NOT_PRIMARY("MYZD502", "current device want to be primary to make this operation", 6312),
        TEMPTOKEN_GENERATION_LIMIT_EXCEED("MYZD503", "More than allowed threshold Temptoken generated", 6313),
        PASSWORD_LESS_SIGNIN_DISABLED("MYZD504", "Password less signin disabled", 6314),
        MFA_MODE_MISSMATCH("MYZD505", "Mode not matched with primary device", 6315),
        PUSH_NOT_ALLOWED_FOR_SYSGENTOKEN("MYZD506", "Push mode not allowed for system generated device token", 6316),
        DEVICE_MIGATION_SUCCESS("MYZD508", "Device Migration Completed", 6317),
        
        DPA_FAILED("DPA500", "DPA Request failed", 6330),
        
        ACTIVE_SESSION_DELETION_FAILED("SES500", "Active session deletion failed", 6340),
        
        SECURITY_QUESTION_UPDATE_SUCCESS("SQ200", "Security Question Updated Successfully",6345),

        /**
         * Allowed-IP outcomes on 6350 to 6352 and 6370 to 6378. IP504 is reused by
         * GEOFENCING_CONFIGURATION_RESTRICTED_BY_ORG, so getStatus for IP504 returns 6374 from
         * this block and never the geofencing value 10115.
         */
        ALLOWED_IP_ADDITION_SUCCESS("IP200", "Allowed IP address added Successfully",6350),
        ALLOWED_IP_UPDATION_SUCCESS("IP201", "Allowed IP address updated Successfully",6351),
        ALLOWED_IP_DELETION_SUCCESS("IP202", "Allowed IP address deleted Successfully",6352),
        ALLOWED_IP_ADDITION_FAILED("IP500", "Allowed IP address addition failed",6370),
        ALLOWED_IP_ALREADY_EXISTS("IP501", "IP address already exists in allowed IP list",6371),
        ALLOWED_IP_UPDATION_INVALID_IP("IP502", "From IP is not valid while updating IP address",6372),
        ALLOWED_IP_DELETION_FAILED("IP503", "Allowed IP address deletion failed",6373),
        ALLOWED_IP_CONFIGURATION_RESTRICTED_BY_ORG("IP504", "Allowed IP configuration restricted by org admin",6374),
        ALLOWED_IP_IS_NOT_IN_CORRECT_RANGE("IP505", "Allowed IP is not in correct range",6375),
        ALLOWED_IP_INVALID_EXPIRY_TIME("IP506", "Invalid Expiry Time",6376),
        ALLOWED_IP_INVALIDE_IP_TYPE("IP507", "Invalid IP Type. User cannot have both Allowed and Denied IPs for their account",6377),
        ALLOWED_IP_EXPIRY_AND_IP_TYPE_FEATURE_DISABLED("IP508", "Expiry and IP Type Feature Disabled",6378),
        /**
         * App password outcomes: successes on 6390 and 6391, failures on 6400 to 6404.
         */
        APP_PASSWORD_CREATE_SUCCESS("AP200", "App Password generated successfully",6390),
        APP_PASSWORD_DELETION_SUCCESS("AP201", "App Password deleted successfully",6391),
        APP_PASSWORD_CREATION_FAILED("AP500", "App Password creation failed",6400),
        APP_PASSWORD_DELETION_FAILED("AP501", "App Password deletion failed",6401),
        APP_PASSWORD_DUPLICATE_CREATION("AP502", "App password already exists with this key label",6402),
        APP_PASSWORD_LIMIT_EXCEEDED("AP503", "App Password Limit Exceeded",6403),
        APP_PASSWORD_GENERATION_IS_RESTRICTED("AP504", "App Password is restricted based on organisation policy",6404),  
       
        /**
         * These six constants use -1 as their audit code, as do several later blocks.
         * DEVICE_LOGIN_DELETION_SUCCESS is the first -1 constant in declaration order, so
         * getInstance(-1) returns it. A -1 from getStatus cannot be told apart from a match on any
         * -1 constant.
         */
        DEVICE_LOGIN_DELETION_SUCCESS("DL200", "Device logins deleted successfully",-1),
        DEVICE_LOGIN_DELETION_FAILED("DL500", "Device logins deletion failed",-1),
        DEVICE_LOGIN_DELETION_MAX_LENGTH("DL501", "Select less than 50 devices",-1),
        MAILCLIENT_LOCATION_DELETION_SUCCESS("MC200", "Mail client locations deleted successfully",-1),
        MAILCLIENT_LOCATION_DELETION_FAILED("MC500", "Mail client locations deletion failed",-1),
        MAILCLIENT_LOCATION_DELETION_MAX_LENGTH("MC501", "Select less than 50 locations",-1),
        
        /**
         * CA200 and CA500 here are reused later by CLOSE_ACCOUNT_SUCCESS and
         * CLOSE_ACCOUNT_REQUEST_GET_SERVICES_FAILED. getStatus for those strings returns 6540 and
         * 6541 from these connected-app constants.
         */
        ACTIVE_SESSION_DELETION_SUCCESS("SES200", "Active session deleted successfully",6520),
        AUTHTOKEN_DELETION_SUCCESS("AT200", "Authtoken deleted successfully",6530),
        CONNECTED_APPS_DELETION_SUCCESS("CA200", "Connected Apps deleted successfully",6540),
        CONNECTED_APPS_DELETION_FAILED("CA500", "Connected Apps deletion failed",6541),
        APP_LOGIN_DELETION_SUCCESS("AL200", "App Logins deleted successfully",6542),
        APP_LOGIN_DELETION_FAILED("AL500", "App Logins deletion failed",6543),
        
        /**
         * Preference outcomes on 6550 to 6560. PREF500 is on both
         * PREFERENCE_DATE_INCORRRECT_FORMAT and PWD_EXPIRY_NOTIFY_PREFERENCE_BLOCKED, and PREF403
         * is on the two alert-blocked constants. getStatus returns 6551 and 6558, from the first
         * of each pair.
         */
        PREFERENCE_PHOTO_UPDATE_SUCCESS("PREF200", "Photo preference updated successfully",6550),
        PREFERENCE_DATE_INCORRRECT_FORMAT("PREF500", "Incorrect date format",6551),
        PREFERENCE_DATE_UPDATE_SUCCESS("PREF201", "Date preference updated successfully",6552),
        PREFERENCE_NEWSLETTER_UPDATE_SUCCESS("PREF202", "News letter preference updated successfully",6553),
        PREFERENCE_PWD_EXPIRY_NOTIFY_UPDATE_SUCCESS("PREF203", "Password expiry notification preference updated successfully",6554),
        PREFERENCE_SUSPICIOUS_SIGNIN_ALERT_UPDATE_SUCCESS("PREF204", "Suspicious sign in alert notification updated successfully",6555),
        PREFERENCE_MAILCLIENT_ALERT_UPDATE_SUCCESS("PREF205", "Mail client alert notification updated successfully",6556),
        PWD_EXPIRY_NOTIFY_PREFERENCE_BLOCKED("PREF500", "User not allowed to enabled password expiry notification preference",6557),
        CHANGE_SUSPICIOUS_SIGN_IN_ALERT_BLOCKED("PREF403", "Your admin has restricted you from disabling the account sign-in alert.",6558),
        CHANGE_MAILCLIENT_ALERT_PREFERENCE_BLOCKED("PREF403", "Your admin has restricted you from disabling the third-party app access alert.",6559),
        CHANGE_EXTRA_VERIFICATION_PREFERENCE_BLOCKED("PREF404", "Extra verification preference change is blocked.",6560),
        
        
        AUTHORIZED_WEBSITE_DELETION_SUCCESS("AW200", "Authorized website deleted successfully",6590),
        
        LINKED_ACCOUNT_DELETION_SUCCESS("LA200", "Linked account deleted successfully",6600),
        LINKED_ACCOUNT_THROTTLE_EXCEEDED("LA201", "Linked account throttle limit exceeded.",6601),
        
        /**
         * Account and organization closure codes on 6700 to 6720. CA200 and CA500 collide with the
         * connected-app constants above, so getStatus for CA200 yields 6540, not 6700. CA201,
         * CA202 and CA501 to CA508 are unique and resolve here.
         */
        CLOSE_ACCOUNT_SUCCESS("CA200", "Account closed successfully",6700),
        CLOSE_ACCOUNT_UNSUPPORTED_OPERATION("CA201", "Org user can not close his/her account", 6701),
        CLOSE_ACCOUNT_FAILED("CA202", "Close account failed", 6702),
        CLOSE_ORGANIZATION_SUCCESS("CO200", "Organization closed successfully",6703),
        CLOSE_ORGANIZATION_FAILED("CO202", "Close Organization failed", 6704),
        /**
         * Close-account request lifecycle on 6705 to 6711: CLACC2xx for successes and CLACC5xx for
         * failures.
         */
        CLOSE_ACCOUNT_REQUEST_CREATION_SUCCESS("CLACC200","Close Account Request created Successfully",6705),
        CLOSE_ACCOUNT_REQUEST_UPDATION_SUCCESS("CLACC201","Close Account Request updated Successfully",6706),
        CLOSE_ACCOUNT_REQUEST_DELETION_SUCCESS("CLACC202","Close Account Request deleted Successfully",6707),
        CLOSE_ACCOUNT_REQUEST_CREATION_FAILED("CLACC500","Close Account Request creation failed",6708),
        CLOSE_ACCOUNT_REQUEST_ALREADY_EXISTS("CLACC501","Close Account Request Id already exists ",6709),
        CLOSE_ACCOUNT_REQUEST_UPDATION_FAILED("CLACC502","Close Account Request updation failed",6710),
        CLOSE_ACCOUNT_REQUEST_DELETION_FAILED("CLACC503","Close Account Request deletion failed",6711),
        CLOSE_ACCOUNT_REQUEST_GET_SERVICES_FAILED("CA500","Close Account Services fetch failed",6712),
        CLOSE_ACCOUNT_REQUEST_GET_SUBSCRIPTIONS_FAILED("CA501","Close Account Subscriptions fetch failed",6713),
        CLOSE_ACCOUNT_REQUEST_GET_DOMAINS_FAILED("CA502","Close Account Domains fetch failed",6714),
        CLOSE_ACCOUNT_REQUEST_GET_STEPS_FAILED("CA503","Close Account Steps fetch failed",6715),
        CLOSE_ACCOUNT_REQUEST_GET_ACCOUNTS_TO_CLOSE_FAILED("CA504","Close Account Apps Closed fetch failed",6716),
        CLOSE_ACCOUNT_REQUEST_GET_CONFIRM_CLOSE_ACCOUNT_FAILED("CA505","Close Account confirmation data fetch failed",6717),
        CLOSE_ACCOUNT_PREVIOUS_STEP_NOT_COMPLETED("CA506","Previous steps not completed",6718),
        CLOSE_ACCOUNT_INVALID_REQUEST_ID("CA507","Unable to fetch request details",6719),
        CLOSE_ACCOUNT_FAILED_DUE_TO_PAID_SUBSCRIPTIONS("CA508", "Close account failed due to User having Paid Subscriptions", 6720),
        
        /**
         * Group codes. Creation and deletion use 6800 to 6831, invitations use 6840 to 6851,
         * photos use 6860 to 6865 and members use 6880 to 6891.
         */
        GROUP_CREATION_SUCCESS("G200", "Group created successfully",6800),
        GROUP_DETAILS_UPDATE_SUCCESS("G201", "Group details updated successfully",6801),
        GROUP_DELETE_SUCCESS("G202","Group deleted successfully",6802),
        GROUP_USER_NOT_ALLOWED("G500","Current User can not create group",6830),
        GROUP_DELETION_FAILED("G501", "Group deletion failed",6831),
        /**
         * GI200 and GI201 were already used by the invitation reply constants, at 4200 and 4201.
         * getStatus for those strings never returns 6840 or 6841; GI202 is unique here.
         */
        GROUP_INVITATIONS_SENT_SUCCESS("GI200", "Group invitation sent successfully",6840),
        GROUP_INVITE_ACCEPTED("GI201", "Group invitation accepted successfully",6841),
        GROUP_INVITE_REJECTED("GI202", "Group invitation rejected successfully",6842),
        GROUP_INVITE_ACCEPT_FAILED("GI500","Group invitation accept failed",6850),
        GROUP_CURRENT_USER_CANNOT_INVITE("GI501","Current User can not invite new members, Only group owner or moderator can invite",6851),
        GROUP_PHOTO_UPDATE_SUCCESS("GP200", "Group photo uploaded successfully",6860),
        GROUP_PHOTO_MIGRATION_MODE_SET("GP500", "Group photo invoked with migration mode header",6861),
        GROUP_PHOTO_UPLOAD_NOT_ALLOWED("GP501", "Only group admin or moderator can change group photo", 6862),
        GROUP_PHOTO_UPLOAD_FILE_SIZE_HUGE("GP502","Group photo size must me less than 2MB",6863),
        GROUP_PHOTO_UPLOAD_INVALID_FILE_FORMAT("GP503","Group photo file format not supported",6864),
        GROUP_PHOTO_DELETE_SUCCESS("GP201","Group photo deleted successfully",6865),
        GROUP_MEMBER_DELETE_SUCCESS("GM200", "Group member deleted successfully",6880),
        GROUP_MEMBER_ROLE_UPDATE_SUCCESS("GM201","Group member role uploaded successfully",6881),
        GROUP_MEMBER_REINVITATED("GM202","Group member reinvited successfully",6882),
        GROUP_MEMBER_INVITATION_DELETED("GM203","Group member invition deleted successfully",6883),
        GROUP_MEMBER_DELETED("GM204","Group member deleted successfully",6884),
        
        GROUP_MEMBER_CURRENT_USER_CANNOT_VIEW("GM500","Only group members can view group information",6885),
        GROUP_MEMBER_NOT_PART("GM501","The member whose role you are trying to change is not a part of this group",6886),
        GROUP_MEMBER_UNSUPPORTED_OPERATION("GM502", "Not supported operation", 6887),
        GROUP_MEMBER_DOES_NOT_EXISTS("GM503", "No group member exists with the ZUID", 6888),
        GROUP_MEMBER_NOT_EXISTS("GM504", "Group should have atleast one group member",6889),
        MAX_GROUP_MEMBER_LIMIT_REACHED("GM505", "Max Group member limit reached",6890),
        GROUP_MEMBER_ALREADY_EXISTS("GM506", "The invited User is already part of the Group",6891),
        
        /**
         * The fallback for every CIAM lookup, so it must keep a non-null CIAM code. The instance
         * getCIAMCode falls back by calling getCIAMCode on GENERAL_ERROR itself. With a null here,
         * that call would keep recursing until the stack overflowed.
         */
        GENERAL_ERROR("G100", "An Error Occured", 6910, "CIAM00"),
        RESOURCE_EXCEPTION("G101", "Resource Exception Occurred", 6911),
        IAM_EXCEPTION("G102", "IAM Exception Occurred", 6912),
        DEVICES_LOGIN_DELETE_SUCCESS("DVL200","Device login deleted ",6913),
        DATA_NOT_EXISTS("DATA500","Requested data not exists",6914),
        INVALID_CAPTCHA_USECASE("C400", "Invalid Captcha usecase", 6920),
        /**
         * KYC codes on 6930 to 6932, followed by MYC contact and invitation outcomes on 6970 to
         * 6976.
         */
        KYC_ADDED("KYC200","KYC Added", 6930),
        KYC_UPDATED("KYC201","KYC Updated", 6931),
        INVALID_KYC_ROLES("KYC202","Invalid KYC Roles",6932),
        MYC_CONTACT_UPDATED("MYC200","MYC Contact Updated",6970),
        MYC_CONTACT_DELETED("MYC202","MYC Contact Delete",6971),
        MYC_INVITATION_REJECTED("MYC203","MYC Invitation Rejected",6972),
        MYC_INVITATION_ACCEPTED("MYC204","MYC Invitation Accepted",6973),
        MYC_INVITATION_DELETED ("MYC205","MYC Invitation has deleted",6974),
        MYC_INVITATION_REINVITED("MYC206","MYC Invitation has reinvited",6975),
        MYC_INVITATION_LIMIT_EXCEED("MYC207","MYC Invitation limit has exceeds",6976),
        
        /**
         * Domain codes on 6940 to 6948. DOMAIN500 is on both INVALID_DOMAIN_VERIFICATION_CODE and
         * DOMAIN_NOT_VERIFIED_YET, so getStatus for it returns 6942.
         * USER_MAX_TRANSACTION_LIMIT_EXCEEDED takes 6943 inside the run.
         */
        DOMAIN_VERIFICATION_SUCCESS("DOMAIN100", "Domain verified",6940),
        DOMAIN_DELETE_SUCCESS("DOMAIN101", "Domain deleted",6941),
        INVALID_DOMAIN_VERIFICATION_CODE("DOMAIN500","Invalid domain verification code",6942),
        USER_MAX_TRANSACTION_LIMIT_EXCEEDED("USERTN401","User Maximum Transaction Limit Exceeded",6943),
        DOMAIN_NOT_VERIFIED_YET("DOMAIN500","Domain hasn't been verified yet please wait for some more time",6944),
        DOMAIN_VERIFICATION_LINK_SENT("DOMAIN200","Domain Verification Link Sent Successfully", 6945),
        DOMAIN_MATCHED("DOMAIN201","The domain name you have entered matches the domain associated with your account.",6946),
        DOMAIN_PURCHASE_EXTENDED("DOMAIN202","Domain purchase extended", 6947),
        DOMAIN_PURCHASE_EXTENTION_NEEDED("DOMAIN203","Domain purchase extention needed", 6948),
        
        /**
         * Signup codes on 7400 to 7412, not in string-code order: SIGNUP110 takes 7411 after
         * SIGNUP201 at 7409 and SIGNUP202 at 7410. getStatusCode maps the SIGNUP102 error to
         * TERMS_AND_CONDITION_NOT_ACCEPTED, whose own code is SIGNUP110. The error name and the
         * returned code need not match.
         */
        SIGNUP_NOT_ALLOWED("SIGNUP101", "Signup not allowed for this user", 7400),
        MOBILE_LINKED_WITH_MANY_ACCOUNTS("SIGNUP102", "Mobile Number linked with too many accounts", 7401),
        INVALID_COUNTRY_CODE("SIGNUP103", "Invalid Country Code", 7402),
        PASSWORD_POLICY_NOT_MATCHED("SIGNUP104", "Password policy doesn't match", 7403),
        ACCOUNT_MARKED_AS_SPAM("SIGNUP105", "Account marked as SPAM", 7404),
        /**
         * INVALID_SIGNUP_OTP registers its CIAM code under SIGNUP106 as it is constructed. It is
         * the last of the eleven constants that do so.
         */
        INVALID_SIGNUP_OTP("SIGNUP106", "Invalid Signup OTP entered", 7405, "CIAM08"),
        USERNAME_ALREADY_EXISTS("SIGNUP107", "User Name already exists", 7406),
        USERNAME_MANDATORY("SIGNUP108","User has not entered UserName which is mandatory", 7407),
        SIGNUP_NOT_ALLOWED_FOR_PLUS_CHAR("SIGNUP109", "Email cannot contain + character", 7408),
        TERMS_AND_CONDITION_NOT_ACCEPTED("SIGNUP110", "Terms and conditions were not accepted", 7411),
        
        SIGNUP_SUCCESS("SIGNUP201", "Account created successfully", 7409),
        SIGNUP_OTP_SENT_SUCCESS("SIGNUP202", "OTP sent successfully", 7410),
        
        SIGNUP_ONLY_ALLOWED_FOR_TEST_DOMAIN("SIGNUP301", "Signup only allowed for test domain", 7412),
        FED_SIGNUP_SUCCESS("FED301", "Account created Successfully via Federated Signup", 7420),
        FED_ASSOCIATE_SUCCESS("FED302", "Account Associated Successfully with Federated account", 7421),
        
        /**
         * Mobile screen-name codes: MLN5xx failures on 7430 to 7434 and MLN2xx successes on 7435
         * and 7436.
         */
        MOBILE_SCREENNAME_NUMBER_ALREADY_EXISTS_FOR_ANOTER_USER("MLN500", "Mobile number mapped with different account try with different number",7430),
        MOBILE_SCREENNAME_CANNOT_HAVE_MFA_NUMBER("MLN501","Cannot have mfa number as screen name",7431),
        MOBILE_SCREENNAME_EXISTS_IN_ANOTHER_DC("MLN502","Mobile screen name already exists in another dc",7432),
        MOBILE_SCREENNAME_OTP_EXIRED("MLN503", "Otp exired please refresh and try agian",7433),
        MOBILE_SCREENNAME_ALREADY_EXISTS("MLN504","Mobile screen name already exists",7434),
        MOBILE_SCREENNAME_OTP_SENT("MLN200", "Otp sent",7435),
        MOBILE_SCREENNAME_CONFIGURED("MLN201", "Mobile screen name configured successfully",7436),
        
        /**
         * Phone risk codes on 7440 to 7444. getStatusCode reaches them from the AS111 to AS114
         * errors and from PH109, which maps to INVALID_PHONEID_RESPONSE.
         */
        MARKED_AS_SPAM_PHONEID("ASP111", "Marked spam from PhoneId / Score . Blocked SMS", 7440),
        PHONEID_RISK_SCORE_HIGH("ASP112", "PhoneId risk score for the user is high. Blocked user from sending SMS/voicecall transaction.", 7441),
        IP_CHECK_FAILED_FOR_MOBILE_NUMBER("ASP113", "IP check failed for Mobile number", 7442),
        CALL_OPERATION_NOT_ALLOWED("ASP114", "Call operation not allowed for phoneType", 7443),
        INVALID_PHONEID_RESPONSE("ASP115", "Invalid Phone Identity response", 7444),
        
        /**
         * JWT codes. JWT400 to JWT409 use 7700 to 7709 and the JWT5xx block uses 7710 to 7713.
         * JWT410 to JWT412, though declared first, take 7714 to 7716.
         */
        INVALID_JWT_TOKEN("JWT400", "Invalid JWT token", 7700),
        INVALID_JWT_ALGORITHM("JWT401", "Invalid JWT algorithm", 7701),
        INVALID_JWT_EMAILID("JWT402", "Invalid JWT emailid",7702),
        INVALID_JWT_ID("JWT403", "Invalid JWT Unique Identifier",7703),
        INVALID_JWT_USER("JWT404", "User is not part of the Org", 7704),
        JWT_TIME_VALIDATION_FAILED("JWT405","JWT time validation failed", 7705),
        JWT_SIGNATURE_VERIFICATION_FAILED("JWT406", "JWT signature verification failed",7706),
        JWT_NO_SUCH_ORG("JWT407", "No such Organization",7707),
        JWT_NO_SUCH_USER("JWT408", "No such User", 7708),
        JWT_NOT_ENABLED("JWT409", "JWT not enabled",7709),
        INVALID_JWT_MOBILE("JWT410", "Invalid JWT phone_number claim",7714), 
        JWT_MOBILE_NOT_VERIFIED("JWT411", "Phone number from JWT token is not verified",7715),
        INVALID_JWT_IDENTIFIER("JWT412", "JWT token has neither email nor phone_number claim",7716),
        
        JWT_GENERAL_ERROR("JWT500", "JWT Error While Processing", 7710),
        UNAUTHORIZED_JWT_USER("JWT501", "User not allowed to sign-in via JWT", 7711),
        JWT_MAX_USER_LIMIT_REACHED_IN_PORTAL("JWT502", "Maximum users limit reached in portal",7712),
        JWT_INVALID_SESSION("JWT503", "JWT Invalid Session", 7713),

        ORG_MERGE_INVITATION_ACCEPTED("OM200", "Org merge invitation accepted", 7750),
        ORG_MERGE_INVITATION_REJECTED("OM201","Org merge ivitation rejected",7751),

        ORG_MERGE_INVITATION_INVALID_USER("OM500","Different user trying to accept the invitation",7752),
        ORG_MERGE_INVITATION_NO_SUCH_INVITE_ORG("OM501","Invalid destination org",7753),
        ORG_MERGE_INVITATION_CONFLICTED_SERVICES("OM502","Conflict is there",7754),
        ORG_MERGE_INVITATION_ERROR_OCCURED("OM503","Unknown error",7755),
        
        /**
         * Org user invitation codes on 7780 to 7806. The OI and OAI prefixes interleave, and the
         * string suffixes skip from OI116 to OI119 while the audit codes stay contiguous.
         */
        ORG_USER_INVITATION_ACCEPTED("OI200", "Org user invitation accepted", 7780),
        ORG_USER_INVITATION_REJECTED("OI201","Org user invitation rejected",7781),
        ORG_USER_INVITATION_DETAILS_NOT_EXISTS("OAI100","Invitation details not exists",7782),
        ORG_USER_INVITATION_APP_ACCOUNT_INVITATION_REJECTED("OAI101","App account invitation rejected",7783),
        ORG_USER_INVITATION_APP_ACCOUNT_USER_LIMIT_EXCEEDED("OAI102","Maximum app account user limit exceeded",7784),
        ORG_USER_INVITATION_INVALID_INVITATION_TOKEN("OI100","Invalid invitation token",7785),
        ORG_USER_INVITATION_TEMP_INVITATION_TOKEN_EXPIRED("OI101","Temp digest token expired",7786),
        ORG_USER_INVITATION_NOT_EXISTS("OI102","Invitation not exists",7787),
        ORG_USER_INVITATION_ORG_INVITATION_REJECTED("OI103","Org user invitation already rejected",7788),
        ORG_USER_INVITATION_INVALID_USER("OI104","Session not exists/Different user trying to accept invitation",7789),
        ORG_USER_INVITATION_USER_BELONGS_TO_ANOTHER_ORG("OI105", "User already exists in another org",7790),
        ORG_USER_INVITATION_USER_ALREADY_MEMBER_IN_ORG("OI106","User already member in same org",7791),
        ORG_USER_INVITATION_MISMATCHING_EMAIL_ID("OI107","Email address does not match with one the invitation was sent",7792),
        ORG_USER_INVITATION_ACCOUNT_EXISTS_IN_ANOTHER_DC("OI108", "Account already exists in another Dc",7793),
        ORG_USER_INVITATION_INACTIVE_APP_ACCOUNT_INVITATION("OI109","Inactive app account invitation",7794),
        ORG_USER_INVITATION_RESTRICTED_EMAIL_DOMAIN("OI110","Email domain restricted by domain owner",7795),
        ORG_USER_INVITATION_INVITATION_NOT_FROM_PARENT_APP_ACCOUNT("OI111","Invitation not from parent app account",7796),
        SORG_USER_INVITATION_INACTIVE_SERVICEORG_INVITATION("OI112","Inactive serviceorg invitation",7797),
        ORG_USER_INVITATION_PRECHECK_VALIDATION_FAILED("OI113","Invitation PreCallBack Validation Failed",7798),
        ORG_USER_INVITATION_RESTRICTED_IP_RANGE("OI114","Invitation url accessed from org admin restricted ip range",7799),
        USER_PENDING_INVITATION_NOT_EXISTS("OI115", "User has no pending invitations",7800),
        ORG_USER_INVITATION_USER_ALREADY_EXTERNAL_MEMBER_IN_ORG("OI116","User already external member in same org",7801),
        ORG_USER_INVITATION_INACTIVE_APP_SERVICE("OI119","Inactive app account/service org",7802),
        ORG_USER_INVITATION_INVALID_INVITATION("OI120","Invitaion details getting mismatched",7803),
        ORG_USER_INVITATION_INVALID_APP_ACCOUNT_ROLE("OI121","Invalid role specified in invitaion",7804),
        ORG_USER_INVITATION_INVALID_SERVICEORG("OI122","Invalid service org",7805),
        ORG_USER_INVITATION_INVALID_NO_EXTERNAL_RESOURCE("OI123","No external resource found",7806),
        
        /**
         * Multi-DC invitation failures. Like the other -1 constants, getInstance(-1) cannot return
         * these, because an earlier -1 constant is found first.
         */
        MULTIDC_INVITATION_NOT_CONFIGURED_AT_CLONE("MI101", "The invited ZOID is not configured in your account's multidc configuration.", -1),
        MULTIDC_INVITATION_NO_SUCH_INVITE_ORG("MI103","Invalid destination org",-1),
        MULTIDC_ACCOUNT_RESTRICTED_TO_JOIN_ORG("MI104","Your Regional account is restricted to join the Organisation",-1),

        PRIMARY_NOT_VALIDATED("AR101", "Primary not validated", 2101),
        VERIFICATION_NOT_COMPLETED("AR102", "Verification not completed", 2102),
        PASSWORD_RECOVERY_NOT_ALLOWED("AR103", "Password Recovery not allowed", 2013),
        PRIMARY_VERIFY_REDIRECTION("AR104", "Primary verification redirection", 2104),
        PASSWORD_VERIFICATION_NOT_COMPLETED("AR105", "Password Verification is not completed", 2105),
        USER_NOT_ALLOWED_TO_VERIFY_PASSWORD("AR106", "User Not Allowed To Verify Password", 2106),
        NO_RECOVERY_MODES("AR107", "No recovery modes exist", 2107),
        RECOVERY_OLD_INVALID_PASSWORD("AR108", "Recovery old password is invalid", 2108),
        
        /**
         * The getStatusCode switch maps the MDM001 to MDM004 errors onto these constants in
         * reverse numeric order: MDM001 gives MDM404 and MDM004 gives MDM401. The MDM003 and
         * MDM005 errors both yield MANAGED_DEVICE_SIGNIN_ONLY.
         */
        MDM_TOKEN_BLOCKED("MDM401", "MDM token blocked",2401),
        MANAGED_DEVICE_SIGNIN_ONLY("MDM402", "Only through Managed Device user can sign in", 2402),
        MANAGED_DEVICE_UNAUTHORIZED("MDM403", "The Device is strictly for provisioned users only", 2403),
        MANAGED_DEVICE_USER_ACCESS_ONLY("MDM404", "User do not have access to login to this Managed Device", 2404),
        LOW_SECURITY_SCORE("MDM006","Device has low security score",2405),
        
        /**
         * Target of five errors, CAP101 to CAP105, which fall through to a single return in
         * getStatusCode.
         */
        CONDITIONAL_ACCESS_BLOCK("CAP401", "The organization policy can't allow to access this resource", 6001),
        
        INVALID_CLIENT_TYPE("SSO400", "Invalid Client Type", 7900),
        INVALID_SECRET_HEADER("SSO401", "Secret header not found", 7901),
        
        /**
         * Reauthentication codes. REAUTH_SUCCESS takes 15204 from the sign-in range, while the
         * rest use 7950 to 7955. Their RA0xx string codes do not collide with the RA1xx RADIUS
         * codes further down.
         */
        REAUTH_SUCCESS("RA200", "ReAuth success",15204),
        REAUTH_PUSH_SENT_SUCCESS("RA001", "Push sent successfully", 7950),
        REAUTH_OTP_SENT_SUCCESS("RA002", "Reauth OTP sent successfully", 7951),
        REAUTH_MODE_NOT_ALLOWED("RA004", "User not allowed to Reauthenticate in this mode", 7953),
        REAUTH_PASSKEY_CHALLENGE_SENT("RA005","Reauth Passkey Challenge sent successfully",7954),
        REAUTH_YUBIKEY_CHALLENGE_SENT("RA006","Reauth Yubikey Challenge sent successfully",7955),
        
        OAUTH_ACCESS_LIMIT_EXCEEDED("OA200", "OAuth Access Limit Reached",9200),
        OAUTH_INSTALLABLE_LIMIT_REACHED("OA201", "Installable Session Limit Reached", 9201),
        
        /**
         * Constants with small audit codes from 1 to 19; the constants after the next comment fill
         * 2, 3, 12 and 15. UNKNOWN and REDIRECTED_TO_SIGNUP both use Z101, so getStatus for Z101
         * returns -1 from UNKNOWN, the same value it returns for no match. getStatusCode maps the
         * Z101 error to UNKNOWN.
         */
        UNKNOWN("Z101", "UNKNOWN", -1),
        NO_SUCH_USER("U101", "NO SUCH USER", 1),
        IP_NOT_ALLOWED("T102", "IP RESTRICTION", 4),
        REGISTRATION_NOT_ALLOWED("Z117", "REGISTRATION NOT ALLOWED", 5),
        REMOTE_SERVER_ERROR("SU101", "REMOTE SERVER ERROR", 6),
        ACCOUNT_NOT_ACTIVE("U152", "ACCOUNT INACTIVE", 7),
        DISABLED_THIRDPARTY_SIGNIN("U141", "DISABLED THIRD PARTY SIGNIN", 8),
        NO_SUCH_EMAIL("U102","Email Doesnot Exist", 9),
        REDIRECTED_TO_SIGNUP("Z101", "User redirected tosign Up page", 10),
        SIGNIN_BLOCK("U148", "User reached maximum signin threshold", 11),
        ACCOUNT_NOT_CONFIRMED("U121", "User account is not verified", 13),
        GROUP_NOT_ACTIVE("G131", "GROUP NOT ACTIVE", 14),
        LOCATION_NOT_ALLOWED("CAP100", "Location not allowed", 16),
        IP_NOT_CONFIGURED_AS_PER_ORG_POLICY("IP107", "IP NOT CONFIGURED AS PER ORG POLICY", 17),
        GEOFENCING_LOCATION_MISMATCH("GEO100", "User Geo Location Mismatch", 18),
        GEOFENCING_DISABLE_RESTRICTED_BY_ADMIN("GEO101", "GeoLocation disabling is restricted by admin", 19),
        /*SIFA*/
        SIFA_INVALID_PASSWORD("U110", "INAVLID PASSWORD", 2), 
        /**
         * SIFA_USER_NOT_ACTIVE is what getStatusCode returns for the U120 error. The U110 error
         * does not come to SIFA_INVALID_PASSWORD, whose code is U110; it maps to INVALID_PASSWORD
         * (IN102).
         */
        SIFA_USER_NOT_ACTIVE("U120", "USER NOT ACTIVE", 3),
        SIFA_UNAUTHORIZED_ORG_NETWORK_ACCESS("U130", "User is trying to singin from restriced org network", 12),
        SIFA_PASSWORD_EXPIRED("PP105", "PASSWORD EXPIRED", 15),
        
        /**
         * getStatusCode returns these three for the U107, A101 and AA120 errors. With -1 audit
         * codes, getInstance cannot find them, and round-tripping through getAuditCode loses their
         * identity.
         */
        INVALID_USER_TYPE("U107", "Invalid user object specified", -1),
        UNAUTHORIZED_APP_MEMBER("A101", "Unauthorized", -1),
        USER_NOT_IN_APP_ACCOUNT("AA120", "User is not part of/active in app account", -1),    
    
        /**
         * IP-restriction removal outcomes on 8901 to 8905.
         */
        NO_IP_RESTRICTION_FOUND("RIP101", "Your account does not have any IP restriction", 8901),
        IP_RESET_SUCCESS("RIP102", "IP restriction has been removed for your account", 8902),
        IP_ADDITION_SUCCESS("RIP103", "New IP restriction has been configured for your account", 8903),
        ORG_ENABLED_IP_ADDRESS("RIP104", "IP restriction enabled by org admin. Contact org admin to remove IP restriction.", 8904),
        ORG_IP_REMOVAL_RESTRICTED_FROM_UNAUTH_PAGE("RIP105", "Org level IP restriction removal is restricted from unauth page by org policy.", 8905),
        /**
         * The string code equals the constant name and the audit code is -1, so getStatus for this
         * string returns -1, the same as a miss.
         */
        URL_RULE_NOT_CONFIGURED("URL_RULE_NOT_CONFIGURED", "Requested page is not available", -1),
        
        INVALID_SORG_INVITATION("I101", "INVALID SERVICEORG INVITATION", -1),
        
        /**
         * Push notification outcomes on 10001 to 10003.
         */
        SERVICE_PUSH_NOTIFICATION_SENT("PN200", "Push Notification sent to device", 10001),
        SERVICE_PUSH_NOTIFICATION_FAILED("PN500", "Push Notification failed", 10002),
        INVALID_PUSH_NOTIFICATION_STATUS("PN404", "Invalid Push Notification Status", 10003),
        
        /**
         * Password policy violations on 10101 to 10111, one constant per rule.
         */
        PASSWORD_LESS_THAN_MIN_LENGTH("PWD101","Password length is less than minimum password length",10101),
        PASSWORD_PRESENT_IN_PASSWORD_HISTORY("PWD102","Password present in the password history",10102),
        PASSWORD_NOT_SAME_AS_LOGINNAME("PWD103","Password is same as loginname",10103),
        PASSWORD_GREATER_THAN_MAX_LENGTH("PWD104","Password length is greater than maximum password length",10104),
        PASSWORD_SPECIAL_CHARS_LESS_THAN_REQUIRED("PWD105","Special characters in password is less than the required length",10105),
        PASSWORD_LESS_THAN_MIN_NUMERIC_CHARS("PWD106","Numeric characters in password is less than the required length",10106),
        PASSWORD_MUST_IN_MIXED_CASE("PWDF107","Password should be in mixed case",10107),
        PASSWORD_NOT_CONTAIN_DICTIONARY_WORD("PWD108","Password should not contain dictionary word",10108),
        PASSWORD_NOT_CONTAIN_SEQUENTIAL_CHARACTERS("PWD109","Password cannot include sequential or reverse-sequential patterns (e.g., 123 or 321)",10109),
        PASSWORD_NOT_CONTAIN_CONTINUOUS_CHARACTERS("PWD110","Password should not contain continuous characters",10110),
        PASSWORD_APPEARED_IN_DATA_BREACH("PWD111","Password has previously appeared in a data breach",10111),


        /**
         * Geofencing codes on 10113 to 10124, not in string-code order. Its IP504 constant
         * collides with the allowed-IP block, whose earlier constant wins in getStatus. GEO100 and
         * GEO101 live among the small audit codes instead, at 18 and 19.
         */
        GEOFENCING_INVALID_STATE("GEO501", "Invalid state given as input" ,10113),
        GEOFENCING_INVALID_COUNTRY("GEO502", "Invalid country given as input", 10114),
        GEOFENCING_CONFIGURATION_RESTRICTED_BY_ORG("IP504", "Geo-fencing configuration restricted by org admin", 10115),
        GEOFENCING_EXPIRY_TIME_FEATURE_DISABLED("GEO503", "GeoFencing Expiry time feature disabled", 10122),
        GEOFENCING_INVALID_GROUP_NAME("GEO504", "GeoFencing Group name is invalid", 10123),
        GEOFENCING_ADDITION_SUCCESS("GEO200", "Geo fencing addition success", 10116),
        GEOFENCING_DELETION_SUCCESS("GEO201", "Geo fencing deletion success", 10117),
        GEOFENCING_UPDATE_SUCCESS("GEO202", "Geo fencing new locations addition success", 10118),
        GEOFENCING_COUNTRY_ALREADY_CONFIGURED("GEO203", "Selected country is already configured in another group", 10119),
        GEOFENCING_NAME_ALREADY_CONFIGURED("GEO204", "Group name is configured in another group", 10120),
        GEOFENCING_DETAIL_MISMATCH("GEO205", "Geofencing details mismatch in group", 10121),
        GEOFENCING_MINIMUM_CONFIGURATION_NEEDED("GEO206","Minimum one GeoFencing must be configured with no expiry time",10124),
        
        /**
         * Organization state codes on 10200 to 10202. The first two share one message and differ
         * only in code and audit value.
         */
        ORG_NOT_ACTIVE("O400", "Your organization is currently inactive.",10200),
        ORG_NOT_ACTIVE_FOR_USER("O401", "Your organization is currently inactive.", 10201),
        NO_SUCH_ORG("O402","No such organization exists.",10202),
        
        /**
         * Sign-out redirection outcomes, all with -1 audit codes, so they can be identified only
         * by string code or by constant.
         */
        OPTIONAL_SIGNOUT("SO101", "Redirect to org specific Optional Signout", -1),
        REDIRECT_TO_SIGNOUT("SO102", "Template for signout", -1),
        REDIRECT_TO_TARGETURL("SO103", "Redirect to serviceurl", -1),
        SAML_LOGOUT_REDIRECTION("SO104", "Saml logout redirection", -1),
        
        /**
         * RADIUS codes on 10301 to 10316. The last three share 10314 to 10316 with LDAP constants
         * declared after them, so getInstance for those values returns these RADIUS constants.
         */
        RADIUS_AUTH_NO_SUCH_CLIENT("RA101", "No such radiusClient", 10301),
        RADIUS_AUTH_INACTIVE_CLIENT("RA102", "Inactive radius client", 10302),
        RADIUS_AUTH_USER_NOT_ALLOWED("RA103", "User is not allowed to access this RadiusClient or SSID", 10303),
        RADIUS_AUTH_INVALID_CALLER_STATION_ID("RA104", "Invalid caller station id passed", 10304),
        RADIUS_AUTH_PASSWORD_NOT_ALLOWED("RA105", "Password is not allowed mode in routing policy", 10305),
        RADIUS_AUTH_INVALID_PASSWORD("RA106", "Invalid Password",10306),
        RADIUS_AUTH_USER_NOT_CONFIGURED_MFA("RA107", "User have not configure MFA",10307),
        RADIUS_AUTH_TOTP_ONEAUTH_NOT_ALLOWED("RA108", "TOTP and OneAuth modes are not allowed in policy",10308),
        RADIUS_AUTH_STATUS_SUCCESS("RA109", "RadiusAuth success",10309),
        RADIUS_AUTH_STATUS_FAILURE("RA110", "RadiusAuth failure",10310),
        RADIUS_AUTH_STATUS_SEND_PUSH("RA111", "RadiusAuth sendPush",10311),
        RADIUS_AUTH_STATUS_INVALID_OTP("RA112", "RadiusAuth invalid OTP",10312),
        RADIUS_AUTH_STATUS_INVALID_CERTIFICATE("RA113", "RadiusAuth invalid certificate",10313),
        RADIUS_AUTH_STATUS_CERT_NOTALLOWED_FOR_RADIUS("RA114", "RadiusAuth is not allowed with the given certificate",10314),
        RADIUS_AUTH_STATUS_INVALID_CREDENTIALS("RA115", "RadiusAuth invalid credentials", 10315),
        RADIUS_AUTH_STATUS_THROTTLED("RA116", "RadiusAuth throttled", 10316),
        
        /**
         * Only LDAP_AUTH_USER_NOT_ALLOWED, at 10317, has an audit code no earlier constant holds.
         * getStatusCode maps seven LDAP errors onto these four constants.
         */
        LDAP_AUTH_INVALID_CLIENT("LDAP001", "Invalid LDAP Client", 10314),
        LDAP_AUTH_BIND_INVALID("LDAP002", "Invalid LDAP Bind User", 10315),
        LDAP_AUTH_INVALID_DN("LDAP003", "Invalid LDAP Distinguished Name given", 10316),
        LDAP_AUTH_USER_NOT_ALLOWED("LDAP004", "User not allowed for this LDAP Auth integration", 10317),
         
        USER_CONSENT_APPROVED("CONSENT200", "Consent Approved Successfully",10320),
        USER_CONSENT_REJECTED("CONSENT201", "Consent Rejected Successfully",10321),
        
        USER_CREATED_SUCCESSFULLY("UC200", "User Created Successfully", 10322),
        
        /**
         * getStatusCode maps the O116 error to ORG_USER_LIMIT_EXCEED and the OP120 error to
         * USER_ADDITION_RESTRICTED.
         */
        ORG_USER_LIMIT_EXCEED("OU200", "Org User Limit Reached", 10323),
        USER_ADDITION_RESTRICTED("OU201", "User Addition Restricted", 10324),
        
        /**
         * TFA PIN outcomes on 11000 to 11006, in step with the TPIN101 to TPIN107 string codes.
         */
        TFA_PIN_ADDED_SUCCESS("TPIN101", "TFA pin has been set successfully", 11000),
        TFA_PIN_UPDATED_SUCCESS("TPIN102", "TFA pin has been updated successfully", 11001),
        TFA_PIN_DELETED_SUCCESS("TPIN103", "TFA pin has been deleted successfully", 11002),
        TFA_PIN_NOT_EXIST("TPIN104", "TFA pin doesn't exist for the user", 11003),
        TFA_PIN_MATCHED_EXISTING_PIN("TPIN105", "TFA pin matched with existing pin", 11004),
        TFA_PIN_INVALID_LENGTH("TPIN106", "Invalid TFA PIN length", 11005),
        TFA_PIN_MISSING_EMAIL("TPIN107", "User must have at least one email address to enroll TFA pin", 11006),
        
        INVALID_APPSERVICE("APSER101", "AppService does not exist", 11500),
        CROSS_TENANT_SESSION_ALREADY_EXISTS("TT001", "Cross Tenant Session exists(Sign-out and continue)", 11600),
        
        /**
         * Switch-user restrictions, all with -1 audit codes. The semicolon after the last constant
         * closes the constant list, so new constants go before it.
         */
        ALREADY_IN_ACCESSING("SWU101", "You are already accessing other user, exit current session to access the other user", -1),
  		ALREADY_ACCESSING_BY("SWU102", "User is already access by other user", -1),
  		INVALID_SESSION_TIME("SWU103", "Invalid Session Time, Provide valid time which should be less than 2 hours", -1),
  		INVALID_SWITCH_MEMBER("SWU104", "Invalid switch member", -1),
  		MULTIPLE_APPSERVICE_RESTRICTION("SWU105", "Switch Access Denied. User have multiple AppServices", -1);
		
		/**
		 * Per-constant data, assigned only in the four-argument constructor. ciamCode stays null
		 * for constants built through the three-argument form. The -1 initializer on auditCode is
		 * always replaced, because both constructor paths pass an audit code into the
		 * four-argument one.
		 */
		private String code = null;
        private String message = null;
        private int auditCode = -1;
        private String ciamCode = null;

	    /**
	     * Delegates with a null CIAM code, so constants declared with three arguments get no map
	     * entry and resolve through the general fallback.
	     */
	    StatusCode(String code, String message, int auditCode)
	    {
	        this(code, message, auditCode, null);
	    }
	    
	    /**
	     * Runs once per constant during StatusCode class initialization, in declaration order. The
	     * put below reads the outer class's static map, which initializes IAMStatusCode first if
	     * needed. That works only because IAMStatusCode's static fields do not themselves touch
	     * StatusCode. A new outer static field that referenced StatusCode before the map would see
	     * the map still null.
	     */
	    StatusCode(String code, String message, int auditCode, String ciamCode) {
            this.code = code;
            this.message = message;
            this.auditCode = auditCode;
            // Only non-null CIAM codes are stored. The map therefore never holds a null value, and
            // a hit from containsKey always yields a usable code.
            if(ciamCode != null)
            {
                this.ciamCode = ciamCode;
                ciamCodeMap.put(code, ciamCode);
            }
        }
        
        public String getCode() {
            return this.code;
        }

	    public int getAuditCode() {
	        return auditCode;
	    }
        
        public String getMessage() {
            return this.message;
        }
        
        /**
         * Returns this constant's CIAM code when one was given. Otherwise it logs the string code
         * at INFO and returns GENERAL_ERROR's CIAM code. For example, INVALID_EMAIL (IN114) has
         * none, so it logs IN114 and returns the general value.
         */
        public String getCIAMCode() {
            if (ciamCode != null) {
                return ciamCode;
            } else {
                LOGGER.log(Level.INFO, "No CIAM code found for the status code: {0}", getCode());
                // The fallback recursion ends after one step, because GENERAL_ERROR supplies its
                // own non-null CIAM code.
                return StatusCode.GENERAL_ERROR.getCIAMCode();
            }
        }

	    
	    /**
	     * Linear scan over every constant, returning the first one in declaration order whose
	     * audit code matches, or null when none does. For example, getInstance(404) returns
	     * USER_NOT_ALLOWED_IP, getInstance(7500) returns SUSPICIOUS_SIGNIN rather than
	     * MFA_UNABLE_TO_CHANGE_STATUS, and getInstance(0) returns null because no constant uses 0.
	     * Callers must handle null.
	     */
	    public static StatusCode getInstance(int auditCode) {
	        for(StatusCode sc : StatusCode.values()) {
	            if(sc.getAuditCode() == auditCode) {
	                return sc;
	            }
	        }
	        return null;
	    }
	    
	    /**
	     * Returns -1 for a null code without searching. Otherwise it compares each constant's
	     * string code with code.getErrorCode() and returns the audit code of the first match, or
	     * -1. The constant's code is the receiver of equals and is never null, so a null error
	     * string simply matches nothing. A result of -1 is ambiguous: an error string of Z101
	     * matches UNKNOWN, whose audit code is -1.
	     */
	    public static int getStatus(IAMException.IAMErrorCode code) {
	        if(code != null) {
	            for(StatusCode sc : StatusCode.values()) {
	                if(sc.getCode().equals(code.getErrorCode())) {
	                    return sc.getAuditCode();
	                }
	            }
	        }
	        return -1;
	    }
    }
    
    /**
     * Returns null for input that IAMUtil.isValid rejects, and the registered CIAM code when the
     * string code has one. Any other code gets an INFO log and GENERAL_ERROR's CIAM code. The key
     * is the string code, not the constant name: getCIAMCode("U401") returns USER_NOT_EXISTS's
     * CIAM code, while getCIAMCode("USER_NOT_EXISTS") falls back.
     */
    public static String getCIAMCode(final String statusCode) {
        if (!IAMUtil.isValid(statusCode)) {
            return null;
        }
        // Entries exist only once StatusCode has been initialized, since its constructor is what
        // fills the map. GENERAL_ERROR is read before the lookup, which initializes StatusCode if
        // nothing has done so yet.
        final String generalCIAMCode = StatusCode.GENERAL_ERROR.getCIAMCode();
        // Since the map stores only non-null values, containsKey is what separates a registered
        // code from one that needs the logged fallback.
        if (ciamCodeMap.containsKey(statusCode)) {
            return ciamCodeMap.get(statusCode);
        } else {
            LOGGER.log(Level.INFO, "No CIAM code found for the status code: {0}", statusCode);
            return generalCIAMCode;
        }

    }
    
    /**
     * Translates an exception's error enum into a StatusCode through a fixed table, returning null
     * for every error not listed. The switch keys on the enum constant, so the result's string
     * code need not echo the error name. A null exception, or a null getErrorCodeObj(), throws
     * NullPointerException, because a Java switch on an enum dereferences its value.
     */
    public static StatusCode getStatusCode(IAMException ex) {
        switch (ex.getErrorCodeObj()) {
            case O121:
                return StatusCode.INVALID_PORTAL_ID;
            
            case OA114:
                return StatusCode.DEVICE_REFRESHTOKEN_INACTIVE;
            
            case OA117:
                return StatusCode.OAUTH_INSTALLABLE_LIMIT_REACHED;
            
            // The U102 error comes to NO_SUCH_EMAIL, whose own code is also U102 and whose audit
            // code is 9. Here the error name and the status string do coincide.
            case U102:
                return StatusCode.NO_SUCH_EMAIL;
        
            case U107:
                return StatusCode.INVALID_USER_TYPE;
            
            case U120:
                return StatusCode.SIFA_USER_NOT_ACTIVE;
            
            case Z101:
                return StatusCode.UNKNOWN;
            
            case A101:
                return StatusCode.UNAUTHORIZED_APP_MEMBER;
        
            case AA120:
                return StatusCode.USER_NOT_IN_APP_ACCOUNT;
                
            case APSER101:
                return StatusCode.INVALID_APPSERVICE;
            
            // U103 maps to USERNAME_MANDATORY (SIGNUP108), and U104 maps to INVALID_EMAIL (IN114),
            // which has no CIAM code and so falls back in getCIAMCode.
            case U103:
                return StatusCode.USERNAME_MANDATORY; 
            
            case U104:
                return StatusCode.INVALID_EMAIL;
                
            case U110:
                return StatusCode.INVALID_PASSWORD;
            
            case SIGNUP101:
                return StatusCode.SIGNUP_NOT_ALLOWED;

            case SIGNUP102:
                return StatusCode.TERMS_AND_CONDITION_NOT_ACCEPTED;
            
            case U132:
                return StatusCode.MOBILE_LINKED_WITH_MANY_ACCOUNTS ;
                
            // U130 and U142 fall through to one return. Although
            // SIFA_UNAUTHORIZED_ORG_NETWORK_ACCESS carries the string U130, the switch does not
            // consult string codes and sends U130 to the signup block instead.
            case U130:
            case U142:
                return StatusCode.SIGNUP_BLOCKED_FOR_EMAIL_DOMAIN;

            case U162:
                return StatusCode.SIGNUP_BLOCKED_FOR_ORG_DOMAIN_IN_OTHER_DCS;

            case U131:
                return StatusCode.SIGNUP_NOT_ALLOWED_FOR_PLUS_CHAR;
                
            case U112:
                return StatusCode.ZOHO_EMAIL_ID_CANT_ADD;
                
            case U106:
                return StatusCode.EMAIL_ADDRESS_ALREADY_EXISTS;
                
            case Z112:
                return StatusCode.USER_EXISTS_IN_ANOTHER_DC;
            
            case ZCC100:
                return StatusCode.INVALID_COUNTRY_CODE;
                
            case OP113:
                return StatusCode.ADD_EMAIL_ONLY_WITH_VERIFIED_DOMAIN;
            
            case AA103:
                return StatusCode.INVALID_APP_NAME;                 
            
            case O140:
                return StatusCode.UNAPPROVED_USERS_LIMIT_EXCEEDED;
            
            // The T102 error yields USER_NOT_ALLOWED_IP (U404, audit 404), not IP_NOT_ALLOWED,
            // even though the latter's string code is T102 and its audit code is 4.
            case T102:
                return StatusCode.USER_NOT_ALLOWED_IP;
            
            case CAP100:
                return StatusCode.LOCATION_NOT_ALLOWED;
                
            // Five conditional-access errors fall through to a single result. Adding another CAP
            // error here needs only one more case label above the return.
            case CAP101:
            case CAP102:
            case CAP103:
            case CAP104:
            case CAP105:
                return StatusCode.CONDITIONAL_ACCESS_BLOCK;
                
            case MDM001:
                return StatusCode.MANAGED_DEVICE_USER_ACCESS_ONLY;

            case MDM002:
                return StatusCode.MANAGED_DEVICE_UNAUTHORIZED;

            case MDM003:
                return StatusCode.MANAGED_DEVICE_SIGNIN_ONLY;

            case MDM004:
                return StatusCode.MDM_TOKEN_BLOCKED;

            case PH105:
                return StatusCode.INVALID_MOBILE;
                
            // U183 maps to RESTRICT_DELETE_VERIFIED_MOBILENUMBER, whose audit code 2318 is shared
            // with MOBILE_UPDATE_ADDRESS_SUCCESS. Passing its audit code to getInstance therefore
            // returns the address-update constant, not this one.
            case U183:
                return StatusCode.RESTRICT_DELETE_VERIFIED_MOBILENUMBER;
                
            case AS111:
                return StatusCode.MARKED_AS_SPAM_PHONEID;
                
            case AS112:
                return StatusCode.PHONEID_RISK_SCORE_HIGH;
                
            case AS113:
                return StatusCode.IP_CHECK_FAILED_FOR_MOBILE_NUMBER;
                
            case AS114:
                return StatusCode.CALL_OPERATION_NOT_ALLOWED;
                            
            case PH109:
                return StatusCode.INVALID_PHONEID_RESPONSE;
                
            case GEO100:
                return StatusCode.GEOFENCING_LOCATION_MISMATCH;

            case MDM006:
                return StatusCode.LOW_SECURITY_SCORE;
                
            // MDM005 repeats the result of MDM003, so two distinct errors produce the same status
            // constant and cannot be told apart afterwards.
            case MDM005:
                return StatusCode.MANAGED_DEVICE_SIGNIN_ONLY;
            
            case MOB502:
                return StatusCode.RECOVERY_MOBILE_CANT_DELETE;
            
            case MOB503:
                return StatusCode.PRIMARY_MOBILE_CANT_DELETE;
            
            case MOB505:
                return StatusCode.MFA_MOBILE_CANT_DELETE;
            
            case U416:
                return StatusCode.USER_NOT_ALLOWED_TO_DISABLE_PFA;
            
            case SIGNUP103: 
                return StatusCode.SIGNUP_ONLY_ALLOWED_FOR_TEST_DOMAIN;
                
            case OP117:
                return StatusCode.MOBILE_NUMBER_CHANGE_RESTRICTED;
            
            case CP148:
                return StatusCode.EMAIL_ALREADY_INVITED_BY_ADMIN;
                
            // RADIUS errors map by meaning, not by number. For example, RADIUS004 gives
            // RADIUS_AUTH_INVALID_PASSWORD (RA106) and RADIUS024 gives
            // RADIUS_AUTH_STATUS_INVALID_OTP (RA112).
            case RADIUS001:
                return StatusCode.RADIUS_AUTH_NO_SUCH_CLIENT;
            
            case RADIUS002:
                return StatusCode.RADIUS_AUTH_INACTIVE_CLIENT;

            case RADIUS003:
                return StatusCode.RADIUS_AUTH_USER_NOT_ALLOWED;
                            
            case RADIUS004:
                return StatusCode.RADIUS_AUTH_INVALID_PASSWORD;
            
            case RADIUS012:
                return StatusCode.RADIUS_AUTH_USER_NOT_CONFIGURED_MFA;    
            
            case RADIUS018:
                return StatusCode.RADIUS_AUTH_PASSWORD_NOT_ALLOWED;
            
            case RADIUS019:
                return StatusCode.RADIUS_AUTH_INVALID_CALLER_STATION_ID;
            
            case RADIUS020:
                return StatusCode.RADIUS_AUTH_TOTP_ONEAUTH_NOT_ALLOWED;
            
            case RADIUS024:
                return StatusCode.RADIUS_AUTH_STATUS_INVALID_OTP;
                
            case CP150:
                return StatusCode.USER_NOT_ALLOWED_TO_SIGNUP;
                
            case RADIUS025:
                return StatusCode.RADIUS_AUTH_STATUS_INVALID_CERTIFICATE;
            
            case RADIUS026:
                return StatusCode.RADIUS_AUTH_STATUS_CERT_NOTALLOWED_FOR_RADIUS;
                
            case RADIUS028:
                return StatusCode.RADIUS_AUTH_STATUS_INVALID_CREDENTIALS;
            
            case RADIUS032:
                return StatusCode.RADIUS_AUTH_STATUS_THROTTLED;
                
            // LDAP001 to LDAP003 all return LDAP_AUTH_INVALID_CLIENT, and LDAP004 and LDAP005 both
            // return LDAP_AUTH_BIND_INVALID. Each uses a separate return rather than a
            // fallthrough, with the same effect.
            case LDAP001:
                return StatusCode.LDAP_AUTH_INVALID_CLIENT;
            
            case LDAP002:
                return StatusCode.LDAP_AUTH_INVALID_CLIENT;
            
            case LDAP003:
                return StatusCode.LDAP_AUTH_INVALID_CLIENT;
            
            case LDAP004:
                return StatusCode.LDAP_AUTH_BIND_INVALID;

            case LDAP005:
                return StatusCode.LDAP_AUTH_BIND_INVALID;
            
            case LDAP006:
                return StatusCode.LDAP_AUTH_INVALID_DN;
            
            case LDAP007:
                return StatusCode.LDAP_AUTH_USER_NOT_ALLOWED;
            
            case OP119:
                return StatusCode.USER_NOT_ALLOWED_TO_CHANGE_NAME;

            case OP124:
                return StatusCode.USER_RESTRICTED_TO_CHANGE_PROFILE_INFO;

            case OP114:
                return StatusCode.USER_NOT_ALLOWED_TO_CHANGE_PHOTO_VIEW_PERMISSION;
            
            case U185:
                return StatusCode.INVALID_USER_FULLNAME;
            
            case U186:
                return StatusCode.INVALID_USER_DISPLAYNAME;
                
            // U170 and PH108 fall through to USER_EXISTS, whose audit code is 11200.
            case U170:
            case PH108:
                return StatusCode.USER_EXISTS;
                
            case OU106:
                return StatusCode.ORG_USER_EXISTS;

            case TFA105:
                return StatusCode.MOBILE_NUMBER_ALREADY_EXISTS;  
                
            case O116:
                return StatusCode.ORG_USER_LIMIT_EXCEED;

            case OP120:
                return StatusCode.USER_ADDITION_RESTRICTED;

            // Z237 maps to OPERATION_ALREADY_IN_PROCESS (O203, audit 8203), the only
            // operation-block constant this switch returns.
            case Z237:
                return StatusCode.OPERATION_ALREADY_IN_PROCESS;
                
            case U169:
                return StatusCode.USER_SIGNIN_MODE_NOT_ALLOWED;
                
            // Every error constant not listed falls here, even when some StatusCode uses that
            // error's name as its string code. Matching by string is what getStatus does instead.
            default:
                return null;
        }
    }
}
