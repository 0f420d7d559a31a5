/*
 * Exercises the agent's credential handling in the agent home named by the agent.home property,
 * creating that home and a minimal conf/serveragent.config when they are absent. The static block
 * runs before any test because every test works on files under HOME. Most tests rewrite the config
 * file and reload it through AgentConfigCache before calling the code under test, so each starts
 * from contents it wrote itself. Encrypted values come from AgentCryptoUtil.encryptV2, or from the
 * older encrypt with the legacy key and salt read by reflection, and are checked by decrypting
 * them back.
 */
package com.zoho.agent.utils;

import com.zoho.agent.system.duckdb.AgentConfigCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Credentials and post-installation, in an agent home of their own. */
class AgentCredentialsTest {

    private static final Path HOME;

    static {
        try {
            // The agent's home is fixed once per JVM; agent tests share the first one set.
            if (System.getProperty("agent.home") == null) {
                System.setProperty("agent.home", Files.createTempDirectory("agent-home").toString());
            }
            HOME = Paths.get(System.getProperty("agent.home"));
            Files.createDirectories(HOME.resolve("conf"));
            // Writes the default config only when none exists, so a config already left in the
            // shared home by another agent test class is kept.
            if (!Files.exists(HOME.resolve("conf/serveragent.config"))) {
                Files.writeString(HOME.resolve("conf/serveragent.config"), "HOST=localhost\nAGENTUID=DCAGENT\nENABLE_DUCK_DB_META_FLOW=false\n");
            }
        } catch (Exception e) {
            // HOME is final and has to be assigned, so any I/O failure here makes loading the
            // class fail with that failure as its cause.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Test
    void encryptV2RoundTripsUnderTheMasterKeyOnly() throws Exception {
        String stored = AgentCryptoUtil.encryptV2("secret");
        assertTrue(stored.startsWith("v2:"));
        // Two encryptions of the same text must differ, so the stored form is not a fixed mapping
        // of the plaintext.
        assertNotEquals(stored, AgentCryptoUtil.encryptV2("secret"));
        assertEquals("secret", AgentCryptoUtil.decrypt(stored));

        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey(), new GCMParameterSpec(128, nonce));
        byte[] ct = cipher.doFinal("secret".getBytes(StandardCharsets.UTF_8));
        // Builds a value in the v2 layout under a freshly generated key: "v2:" and then Base64 of
        // the 12-byte nonce followed by the GCM output. For "secret", its 6 bytes plus the 16-byte
        // tag make 22 bytes, so the buffer holds 34.
        String underOtherKey = "v2:" + Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + ct.length).put(nonce).put(ct).array());
        // Decrypting under the wrong key yields null, so a failed decryption is reported as a
        // value rather than an exception.
        assertNull(AgentCryptoUtil.decrypt(underOtherKey));
    }

    @Test
    void migrationReEncryptsAnOldFormatSecret() throws Exception {
        // The old format is produced with the key and salt constants held privately in
        // AgentCryptoUtil, read through legacy().
        String oldFormat = AgentCryptoUtil.encrypt(legacy("SECRET_KEY"), legacy("SALT_VALUE"), "token-5");
        Files.writeString(HOME.resolve("conf/serveragent.config"), "HOST=localhost\nAGENTUID=DCAGENT\nENABLE_DUCK_DB_META_FLOW=false\nREFRESHTOKEN_5=" + oldFormat + "\n");
        // Reloads the cached config so the migration sees the file just written, not what an
        // earlier test loaded.
        AgentConfigCache.loadConfigProperties();

        CredentialMigration.migrateIfNeeded();

        Properties config = AgentUtils.readPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE);
        assertTrue(config.getProperty("REFRESHTOKEN_5").startsWith("v2:"));
        assertEquals("token-5", AgentCryptoUtil.decrypt(config.getProperty("REFRESHTOKEN_5")));
        // The migration records CONFIG_CRYPTO_VERSION 2 next to the re-encrypted token.
        assertEquals("2", config.getProperty("CONFIG_CRYPTO_VERSION"));
    }

    @Test
    void loadKeepsTheStoredRefreshTokenApartFromTheCustomerId() throws Exception {
        Files.writeString(HOME.resolve("conf/serveragent.config"), "HOST=localhost\nAGENTUID=DCAGENT\nENABLE_DUCK_DB_META_FLOW=false\nREFRESHTOKEN="
                + AgentCryptoUtil.encryptV2("token-r") + "\nCUSTOMERID=" + AgentCryptoUtil.encryptV2("customer-1") + "\n");
        AgentConfigCache.loadConfigProperties();

        // Both values are v2-encrypted under the same key, so only the property name keeps the
        // customer id from being returned as the refresh token.
        assertEquals("token-r", AgentConstants.getRefreshToken());
    }

    @Test
    void postInstallationWritesTheConfigFromInstallTxt() throws Exception {
        JSONObject token = new JSONObject().put("token", "refresh-1").put("grid", "US").put("accountKey", "client-1")
                .put("accountId", "secret-1").put("PRDID", "ES").put("OWNERZUID", "77").put("ORGANIZATIONID", "88");
        Path install = HOME.resolve("conf/install.txt");
        Files.writeString(install, "AUTHTOKEN=" + AgentCryptoUtil.encryptV2(token.toString()) + "\nAGENTUID=DCAGENT\n");

        // main reads conf/install.txt, whose AUTHTOKEN decrypts to the JSON above, and writes the
        // server config from it.
        PostInstallationAction.main(new String[0]);

        Properties config = AgentUtils.readPropertyFile(AgentConstants.AGENT_SERVER_CONF_FILE);
        assertEquals("77", config.getProperty("OWNERZUID"));
        assertEquals("88", config.getProperty("ORGANIZATIONID"));
        assertEquals("PROD", config.getProperty("ENVIRONMENT"));
        assertEquals("client-1", AgentCryptoUtil.decrypt(config.getProperty("ACCOUNTKEY")));
        // The refresh token is expected in the per-user config under the owner id 77, stored
        // encrypted, rather than in the server config.
        assertEquals("refresh-1", AgentCryptoUtil.decrypt(AgentUtils.getUserConfig().getJSONObject("77").getString("REFRESHTOKEN")));
        // The install file must be gone once processed, and lib/drivers must exist under the home.
        assertFalse(Files.exists(install));
        assertTrue(Files.isDirectory(Paths.get(HOME.toString(), "lib", "drivers")));
    }

    @Test
    void aKeyFileCreatedMeanwhileIsKeptAndUsed() throws Exception {
        // createWriteOnce is private and static, so it is reached by reflection and invoked with a
        // null receiver.
        Method createWriteOnce = SecretKeyProvider.class.getDeclaredMethod("createWriteOnce", Path.class);
        createWriteOnce.setAccessible(true);
        // A fresh temporary directory keeps this key file apart from the one in the agent home.
        Path path = Files.createTempDirectory("agent-key").resolve(".agentkey");
        byte[] first = (byte[]) createWriteOnce.invoke(null, path);
        // A second process that found no key file before the first one wrote it.
        byte[] second = (byte[]) createWriteOnce.invoke(null, path);

        // The second call must return the key the first one wrote rather than a new one, and the
        // file must hold that same key wrapped by KeyProtector.
        assertArrayEquals(first, second);
        assertArrayEquals(first, KeyProtector.unwrap(Files.readAllBytes(path)));
    }

    /**
     * Reads a private static String constant of AgentCryptoUtil by its field name.
     */
    private static String legacy(String name) throws Exception {
        Field field = AgentCryptoUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(null);
    }
}
