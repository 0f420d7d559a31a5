package com.zoho.accounts;

import com.adventnet.iam.VO;
import java.util.ArrayList;
import java.util.List;

public interface AccountsConstants {
    /** MFA modes with their stored values, display names and auth modes */
    public static enum MFAPreference {
        /**
         * Declaration order sets the order of values() and of every list built here; dbValues are
         * stored, so each must stay unique and unchanged even though they are not in ascending
         * order (11 and 12 precede 9 and 10).
         */
        SMS(0, "SMS-based OTP", AuthModes.otp, false, false, true), 
        TOTP(1, "OTP Authenticator", AuthModes.totp, false, false, true), 
        ONEAUTH_TOUCH_ID(2, "Touch ID", AuthModes.oadevice, true, false), 
        ONEAUTH_SCAN_QR(3, "Scan QR", AuthModes.oadevice, false), 
        ONEAUTH_PUSH_NOTIF(4, "Push Notification", AuthModes.oadevice, false), 
        ONEAUTH_TOTP(5, "Time-based OTP", AuthModes.oadevice, false), 
        EXO_STAR(6, "Exo Star", AuthModes.exo, false), 
        ONEAUTH_FACE_ID(7, "Face ID", AuthModes.oadevice, true, false), 
        HARDWARE_KEY(8, "Security Key", AuthModes.yubikey, false, false, true),
        MYZOHO_BIOMETRIC(11, "My Zoho Biometric", AuthModes.mzadevice, false, false, true),
        MYZOHO_APP(12, "My Zoho App", AuthModes.mzadevice, false, false, true),
        /**
         * The four-argument constructor leaves isOneAuthMFAMode and isAllowedForRecovery false, so
         * this OneAuth mode is not flagged as one.
         */
        ONEAUTH_OFFLINE_CODE(9, "OneAuth Offline Code", AuthModes.oadevice, true),
        RECOVERY_CODE(10, "Recovery Code", AuthModes.recoverycode, false, true, true),
        PASS_PHRASE(13, "Pass Phrase", AuthModes.passphrase, true),
        PASSKEY(14, "Passkey", AuthModes.passkey, false),
        EMAIL(15, "Email-based OTP", AuthModes.email, false),
        DOMAIN_VERIFICATION(16, "Domain verification", AuthModes.domain, false),
		WHATSAPP_OTP(17, "OTP via WhatsApp", AuthModes.otp, false),
        PIN(18, "Custom TFA PIN Code", AuthModes.pin, false, false, true);
		
        private int idpValue = 0;
        private String displayName = null;
        private AuthModes authMode = null;
        private boolean isOneAuthMFAMode = false;
        private boolean isFallBackOption = false;
        private boolean isAllowedForRecovery = false;

        private MFAPreference(int idpValue, String dispalyName, AuthModes authMode, boolean isFallBackOption) {

            // Four-argument form: isOneAuthMFAMode is always false and isAllowedForRecovery stays
            // false.
            this(idpValue, dispalyName, authMode, false, isFallBackOption);

        }

        private MFAPreference(int idpValue, String dispalyName, AuthModes authMode, boolean isOneAuthMFAMode, boolean isFallBackOption) {

            this.idpValue = idpValue;
            this.displayName = dispalyName;
            this.authMode = authMode;
            this.isOneAuthMFAMode = isOneAuthMFAMode;
            this.isFallBackOption = isFallBackOption;
        }

        private MFAPreference(int idpValue, String dispalyName, AuthModes authMode, boolean isOneAuthMFAMode, boolean isFallBackOption, boolean isAllowedForRecovery) {

            this(idpValue, dispalyName, authMode, isOneAuthMFAMode, isFallBackOption);
            this.isAllowedForRecovery = isAllowedForRecovery;

        }

        /*
         * IDP value to be saved in database
         */
        public int dbValue() {
            return idpValue;
        }

        public String dbValueAsString() {
            return VO.getString(dbValue());
        }

        public String getDisplayName() {
            return displayName;
        }

        public AuthModes getAuthMode() {
            return authMode;
        }

        public boolean isOneAuthMFAMode() {
            return isOneAuthMFAMode;
        }

        public boolean isFallBackOption() {
            if (!isFallBackOption) {
                // A hard-coded false can be switched on per mode by configuration, e.g. SMS reads
                // "sms.as.mfa.recovery.mode". A hard-coded true cannot be switched off.
                return AccountsConfiguration.getConfigurationTyped(name().toLowerCase() + ".as.mfa.recovery.mode", false);
            }
            return isFallBackOption;
        }

        public boolean isAllowedForRecovery() {
            return isAllowedForRecovery;
        }

        /**
         * Check if this TFA method is enabled in this instance
         * @return boolean true unless this mode is blocked by configuration
         */
        public boolean isEnabled() {
            // Blocked unless the value is exactly "false"; the comparison is case-sensitive, so
            // "FALSE" or "no" also block the mode.
            return "false".equals(AccountsConfiguration.getConfiguration("block.mfa.mode." + name().toLowerCase(), "false"));
        }

        /**
		 * Check if pass phrase is allowed
		 * @return boolean
		 */
		public boolean isPassPhraseAllowed() {

			// True only for the two MyZoho modes (11 and 12).
			return this.idpValue == MFAPreference.MYZOHO_BIOMETRIC.dbValue()
					|| this.idpValue == MFAPreference.MYZOHO_APP.dbValue();
		}
		
        public boolean isEnabledAtTime(long userRegisteredTime) {

            // A value of -1, which is the default, means no cutoff is configured.
            long modeBlockMillis = AccountsConfiguration.getConfigurationTyped("hide.new." + name().toLowerCase() + ".mfa.mode.millis", -1L);
            if (modeBlockMillis != -1) {
                // Strictly before the cutoff, so a user registered at exactly modeBlockMillis does
                // not see the mode.
                return userRegisteredTime < modeBlockMillis;
            }
            return true;
        }

        public static MFAPreference valueOfInt(int tfaPrefOption) {

            // Returns the first mode with a matching value, or null for an unknown value.
            for (MFAPreference tfa : values()) {
                if (tfa.dbValue() == tfaPrefOption) {
                    return tfa;
                }
            }
            return null;
        }

        public static boolean isOneAuthAppMode(int tfaPrefOption) {

            // Checked against an explicit list rather than the isOneAuthMFAMode flag, which is
            // true only for TOUCH_ID and FACE_ID. OFFLINE_CODE (9) is not matched.
            return (ONEAUTH_TOUCH_ID.dbValue() == tfaPrefOption || ONEAUTH_SCAN_QR.dbValue() == tfaPrefOption || ONEAUTH_PUSH_NOTIF.dbValue() == tfaPrefOption || ONEAUTH_TOTP.dbValue() == tfaPrefOption ||
                    ONEAUTH_FACE_ID.dbValue() == tfaPrefOption);

        }

        /**
		 * Check if this TFA method is myzoho app mode.
		 * 
		 * @param tfaPrefOption
		 * @return boolean
		 */
		public static boolean isMyzohoAppMode(int tfaPrefOption) {

			return (MYZOHO_APP.dbValue() == tfaPrefOption || MFAPreference.MYZOHO_BIOMETRIC.dbValue() == tfaPrefOption);
		}
		
        public static String getAllEnabledMFAModes() {
            StringBuilder modes = new StringBuilder();
            for (MFAPreference tfa : getAllEnabledMFAModesList()) {
                modes.append(tfa.dbValue()).append(",");
            }
            // Drops the trailing comma, e.g. "0,1,3," becomes "0,1,3". At least one mode must be
            // enabled: on an empty builder this is deleteCharAt(-1), which throws
            // StringIndexOutOfBoundsException.
            modes.deleteCharAt(modes.length() - 1);
            return modes.toString();
        }

        /**
         * returns All enabled MFA modes as a String list.
         * @return List<String>
         */
        public static List<String> getAllEnabledMFAModesStrList() {
            List<String> modes = new ArrayList<String>();
            for (MFAPreference tfa : getAllEnabledMFAModesList()) {
                modes.add(String.valueOf(tfa.dbValue()));
            }
            return modes;
        }

        public static List<MFAPreference> getAllEnabledMFAModesList() {
            List<MFAPreference> modes = new ArrayList<MFAPreference>();
            for (MFAPreference tfa : values()) {
                // WhatsApp is always left out of the primary list, even though it shares
                // AuthModes.otp with SMS.
                if(tfa == MFAPreference.WHATSAPP_OTP){
                    continue;
                }
                
                // Uses the configuration-aware getter, so configuration can move a mode out of
                // this list and make it fallback only.
                if (!tfa.isFallBackOption() && tfa.isEnabled()) {
                    modes.add(tfa);
                }
            }
            return modes;
        }

        public static List<MFAPreference> getAllEnabledRecoveryMFAModesList() {

            List<MFAPreference> modes = new ArrayList<MFAPreference>();
            for (MFAPreference tfa : values()) {
                // Reads the field directly, so configuration affects this list only through
                // isEnabled.
                if (tfa.isAllowedForRecovery && tfa.isEnabled()) {
                    modes.add(tfa);
                }
            }
            return modes;
        }

    }

    /** for constants related to TFA Status of a user like enabling disabling tfa */
    public static class UserTFAStatus {
        public static final int DISABLE_TFA = 0;
        public static final int ENABLE_TFA = 1;
        public static final int DISABLE_TFA_BY_ADMIN = 2;
        public static final int ENABLE_TFA_BY_ADMIN = 3;

        public static boolean isMFAEnabled(int status) {
            // Enabling by an admin counts as enabled just like enabling by the user.
            return ((AccountsConstants.UserTFAStatus.ENABLE_TFA == status) || (AccountsConstants.UserTFAStatus.ENABLE_TFA_BY_ADMIN == status)) ? true : false;
        }

        public static boolean isValidTFAStatus(int status) {
            return (status == AccountsConstants.UserTFAStatus.DISABLE_TFA ||
                    status == AccountsConstants.UserTFAStatus.ENABLE_TFA ||
                    status == AccountsConstants.UserTFAStatus.DISABLE_TFA_BY_ADMIN ||
                    status == AccountsConstants.UserTFAStatus.ENABLE_TFA_BY_ADMIN);
        }
    }

    @Deprecated
    public static class TFAPrefOption {

        public static String getPrefOption(int value) {

            MFAPreference pref = MFAPreference.valueOfInt(value);
            if (pref != null) {
                return pref.getDisplayName();
            }
            // Values with no matching mode yield "none" instead of null.
            return "none";
        }

        /**
         * Fixed when the class is initialised from the enum, so they always match
         * MFAPreference.dbValue().
         */
        public static final int ENABLE_TFA_SMS = MFAPreference.SMS.dbValue();
        public static final int ENABLE_TFA_SMART_PHONE = MFAPreference.TOTP.dbValue();
        public static final int ENABLE_TFA_TOUCH_ID = MFAPreference.ONEAUTH_TOUCH_ID.dbValue();
        public static final int ENABLE_TFA_QR = MFAPreference.ONEAUTH_SCAN_QR.dbValue();
        public static final int ENABLE_TFA_PUSH = MFAPreference.ONEAUTH_PUSH_NOTIF.dbValue();
        public static final int ENABLE_TFA_TOTP = MFAPreference.ONEAUTH_TOTP.dbValue();
        public static final int ENABLE_TFA_EXO = MFAPreference.EXO_STAR.dbValue();
        public static final int ENABLE_TFA_FACEID = MFAPreference.ONEAUTH_FACE_ID.dbValue();
        public static final int ENABLE_TFA_YUBIKEY = MFAPreference.HARDWARE_KEY.dbValue();
        public static final int MYZOHO_BIOMETRIC = MFAPreference.MYZOHO_BIOMETRIC.dbValue();
        public static final int MYZOHO_APP = MFAPreference.MYZOHO_APP.dbValue();

        public static boolean isOneAuthAppMode(int tfaPrefOption) {
            return MFAPreference.isOneAuthAppMode(tfaPrefOption);

        }

    }

    public static class UserDeviceType {
        public static final int IOS = 0;
        public static final int ANDROID = 1;
    }

    public enum LicenseAttributes {
        NO_OF_USERS;
        public String dbValue() {
            return this.name();
        }
    }
    
    public enum AccountConfiguration {
        ALLOW_SIGNUP("allow.signup", "true");

        private final String configName;
        private final String defaultValue;

        private AccountConfiguration(String configName, String defaultValue) {
            this.configName = configName;
            this.defaultValue = defaultValue;
        }

        public String getConfigName() {
            return this.configName;
        }

        public String getDefaultValue() {
            return this.defaultValue;
        }
    }
    public enum ServiceType {
        APPACCOUNT(1),
        SERVICEORG(2),
        /**
         * NONE is stored as 0 even though it is declared last.
         */
        NONE(0);
        
        private int value = 0;
        
        private ServiceType(int val){
            this.value = val;
        }
        
        public int getValue(){
            return this.value;
        }
    }
}
