package com.zoho.agent.utils;

import com.zoho.agent.system.duckdb.AgentConfigCache;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One-time upgrade of stored credentials to the current encryption format.
 *
 * <p>The marker {@code CONFIG_CRYPTO_VERSION=2} is written only at the end of a fully
 * successful pass, which is what suppresses later runs. If any step fails, the migration
 * is deferred and attempted again on the next call.</p>
 */
public final class CredentialMigration {

    private static final Logger LOGGER = Logger.getLogger(CredentialMigration.class.getName());

    private static final String[] SECRET_KEY_PREFIXES = { "ACCOUNTKEY", "ACCOUNTID", "REFRESHTOKEN", "CUSTOMERID", "BINARY_JSONFILE_KEY", "BINARY_JSONFILE_IV" };

    private static final String[] SENSITIVE_FILES = {
            AgentConstants.USER_CONFIG_FILE,
            AgentConstants.AGENT_SERVER_CONF_FILE,
            AgentConstants.AGENT_INSTALL_FILE,
            AgentConstants.AGENT_KEY_FILE
    };

    private static final String[] SENSITIVE_DIRECTORIES = {
            AgentConstants.AGENT_HOME + File.separator + "lib" + File.separator + "drivers",
            AgentConstants.AGENT_ZCERT
    };

    private CredentialMigration() {
    }

    // ──────────────────────── Permission hardening ────────────────────────

    /**
     * Restricts every known sensitive file to the owning user. Best-effort: a failure on
     * one file is logged and never blocks the rest.
     */
    public static void hardenSensitiveFilePermissions() {
        Arrays.stream(SENSITIVE_FILES).forEach(path -> {
            try {
                FileUtil.restrictToOwner(Path.of(path));
            } catch (Throwable t) {
                LOGGER.log(Level.WARNING, "Could not restrict permissions on {0}: {1}", new Object[]{path, t.getMessage()});
            }
        });
    }

    /**
     * Hardens the sensitive directories (the drivers directory and the certificate
     * directory). Best-effort: a failure on one directory is logged and never blocks the rest.
     */
    public static void hardenSensitiveDirectories() {
        Arrays.stream(SENSITIVE_DIRECTORIES).forEach(path -> {
            try {
                FileUtil.hardenDirectory(Path.of(path));
            } catch (Throwable t) {
                LOGGER.log(Level.WARNING, "Could not harden directory {0}: {1}", new Object[]{path, t.getMessage()});
            }
        });
    }

    // ──────────────────────── Orchestrated migration ────────────────────────

    /** Runs the migration unless it has already completed; any failure defers the whole migration. */
    public static void migrateIfNeeded() {
        try {
            // Only the exact string "2" counts as done. A missing property or any other value runs
            // the full migration again.
            if ("2".equals(AgentConfigCache.getConfigProperty("CONFIG_CRYPTO_VERSION"))) {
                return;
            }

            // This is loaded before anything is rewritten, so a missing or unreadable master key
            // aborts the pass with no file or cache entry touched and no marker written.
            SecretKeyProvider.getMasterKey();   // load the master key up front
            // The user config file is migrated first. If it throws, the config cache is left
            // untouched for this pass.
            migrateUserConfigFile();
            int cacheCount = migrateConfigCacheSecrets();

            // Once the owner zuid is in the config cache, the install file is removed.
            if (AgentConfigCache.getConfigProperty("OWNERZUID") != null) {
                FileUtil.forceDeleteFileIfExists(AgentConstants.AGENT_INSTALL_FILE);
            }

            // This must stay the last step. Writing it earlier would stop a failed pass from ever
            // being retried.
            AgentConfigCache.updateConfigProperty("CONFIG_CRYPTO_VERSION", "2");
            LOGGER.log(Level.INFO, "Credential storage migrated to current format ({0} cache entries re-encrypted)", cacheCount);
        } catch (Throwable t) {
            LOGGER.log(Level.SEVERE, "Credential migration deferred; previous format still in use", t);
        }
    }

    // ──────────────────────── Individual steps ────────────────────────

    /**
     * Re-encrypts the inner values of the user config file with the current format, unless
     * the file is empty or already stored in the current format.
     */
    private static void migrateUserConfigFile() throws Exception {
        File file = new File(AgentConstants.USER_CONFIG_FILE);
        String raw = FileUtil.getStringFromFile(file);
        if (raw == null || raw.trim().isEmpty()) {
            return;
        }
        // The prefix is checked on the raw, untrimmed text. A file in the current format is
        // skipped as a whole.
        if (raw.startsWith("v2:")) {
            return;
        }

        JSONObject userConfig = AgentUtils.getUserConfig();
        reEncryptInnerValues(userConfig);
        AgentUtils.saveUserConfig(userConfig);
    }

    /** Re-encrypts every not-yet-migrated string value of each owner object in place. */
    private static void reEncryptInnerValues(JSONObject userConfig) throws Exception {
        Iterator<?> ownerKeys = userConfig.keys();
        while (ownerKeys.hasNext()) {
            String ownerKey = ownerKeys.next().toString();
            Object ownerValue = userConfig.get(ownerKey);
            // Owner entries that are not JSON objects are left as they are.
            if (!(ownerValue instanceof JSONObject ownerObject)) {
                continue;
            }
            // An empty owner object has no names, so this is null rather than an empty array.
            JSONArray fields = ownerObject.names();
            if (fields == null) {
                continue;
            }
            for (int i = 0; i < fields.length(); i++) {
                String field = fields.getString(i);
                String stored = ownerObject.optString(field, null);
                // Values already marked "v2:" are skipped, so rerunning after a partial pass does
                // not encrypt twice.
                if (stored == null || stored.startsWith("v2:")) {
                    continue;
                }
                String plain = AgentCryptoUtil.decrypt(stored);
                // A value that does not decrypt stays in its old form, and the pass still counts
                // as successful.
                if (plain == null) {
                    continue;
                }
                String reenc = AgentCryptoUtil.encryptV2(plain);
                if (reenc != null) {
                    ownerObject.put(field, reenc);
                }
            }
        }
    }

    /** @return the number of cache entries re-encrypted */
    private static int migrateConfigCacheSecrets() {
        int migrated = 0;
        Map<String, String> all = AgentConfigCache.getAllConfigProp();
        for (Map.Entry<String, String> e : all.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            if (value == null || value.isEmpty()) {
                continue;
            }
            if (value.startsWith("v2:")) {
                continue;
            }
            if (!isSecretKey(key)) {
                continue;
            }
            String plain = AgentCryptoUtil.decrypt(value);
            if (plain == null) {
                continue;
            }
            String reenc = AgentCryptoUtil.encryptV2(plain);
            if (reenc != null) {
                AgentConfigCache.reencryptSecret(key, reenc);
                // Only entries actually rewritten are counted. Skipped and undecryptable entries
                // are not.
                migrated++;
            }
        }
        return migrated;
    }

    private static boolean isSecretKey(String key) {
        // The key must match exactly or continue with an underscore. For example, "REFRESHTOKEN_5"
        // matches, while "REFRESHTOKENX" does not.
        return Arrays.stream(SECRET_KEY_PREFIXES).anyMatch(p -> key.equals(p) || key.startsWith(p + "_"));
    }
}
