/*
 * Encrypts and decrypts agent values in two string formats and manages one AES key and IV used to
 * encrypt JSON input files. New values are written by encryptV2 as a "v2:"-prefixed AES/GCM string
 * under the master key from SecretKeyProvider. decrypt(String) reads back both that format and the
 * older unprefixed AES/CBC format, whose key is derived from a fixed secret and salt. The file key
 * and IV are created once, stored in AgentConfigCache in v2 form, and kept decrypted as Base64 in
 * two static fields that encryptFileWithRandomAESKeyAndIV reads. The string methods log failures
 * and return null instead of throwing.
 */
package com.zoho.agent.utils;

import com.zoho.agent.system.duckdb.AgentConfigCache;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AgentCryptoUtil {
    /**
     * Config keys holding the encrypted file key and IV; a null lookup for either one makes
     * generateAndSetRandomAESKeyAndIVIfRequired create a new value.
     */
    public static final String BINARY_AES_KEY = "BINARY_JSONFILE_KEY";
    public static final String BINARY_AES_IV = "BINARY_JSONFILE_IV";

    /**
     * Legacy output is Base64, whose alphabet has no colon, so it can never begin with this prefix
     * and the dispatch in decrypt(String) cannot confuse the two formats.
     */
    static final String V2_PREFIX = "v2:";
    private static final Logger LOGGER = Logger.getLogger(AgentCryptoUtil.class.getName());

    /**
     * Shared by the legacy encrypt and decrypt; both must use the identical IV for stored legacy
     * values to read back.
     */
    private static final byte[] IV = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static final String SECRET_KEY = "<SECRET_KEY>";
    private static final String SALT_VALUE = "<SALT_VALUE>";

    /**
     * GCM appends a 16-byte tag to the ciphertext, and the 12-byte nonce is stored in front of it;
     * decryptV2 splits the bytes by these two sizes.
     */
    private static final int GCM_TAG_BITS = 128;
    private static final int GCM_NONCE_LEN = 12;

    /**
     * Hold the decrypted Base64 key and IV; null until a successful call to
     * generateAndSetRandomAESKeyAndIVIfRequired.
     */
    private static String random_Aes_Key = null;
    private static String random_Aes_Iv = null;

    /* ======================== Legacy static-secret format ======================== */

    private static SecretKeySpec deriveKey(String key, String saltValue) throws Exception {
        // PBKDF2 with 65536 iterations and a 256-bit output gives an AES-256 key; the same key and
        // salt always derive the same key, so legacy values need no stored key.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        KeySpec spec = new PBEKeySpec(key.toCharArray(), saltValue.getBytes(), 65536, 256);
        return new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
    }

    /**
     * Encrypts with the legacy static-secret AES/CBC format. Values written this
     * way are read back by {@link #decrypt(String, String, String)}.
     */
    @Deprecated
    public static String encrypt(String key, String saltValue, String strToEncrypt) {
        try {
            // Null and empty input come back unchanged, so an empty value stays empty instead of
            // becoming ciphertext.
            if (strToEncrypt == null || strToEncrypt.isEmpty()) {
                return strToEncrypt;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, deriveKey(key, saltValue), new IvParameterSpec(IV));
            // Encoded as UTF-8 here and decoded as UTF-8 in decrypt, so non-ASCII text
            // round-trips.
            return Base64.getEncoder().encodeToString(cipher.doFinal(strToEncrypt.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while encrypting the value", e);
        }
        // Reached only from the catch; null marks failure, distinct from the unchanged empty input
        // returned above.
        return null;
    }

    /**
     * Encrypts in the current {@code v2:} format under the agent master key.
     * Values written this way are read back by {@link #decrypt(String)}.
     */
    public static String encrypt(String strToEncrypt) {
        // Returns null when the master key cannot be used, never the plaintext.
        return encryptV2(strToEncrypt);
    }

    /**
     * Decrypts a value stored with the legacy static-secret format.
     */
    static String decrypt(String key, String saltValue, String strToDecrypt) {
        try {
            if (strToDecrypt == null || strToDecrypt.isEmpty()) {
                return strToDecrypt;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, deriveKey(key, saltValue), new IvParameterSpec(IV));
            // A wrong key, altered ciphertext or non-Base64 input throws inside doFinal or decode,
            // and the catch turns that into null.
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while decrypting the value", e);
        }
        return null;
    }

    /**
     * Decrypts a stored value of either format: {@code v2:} values are decrypted
     * under the master key, all others with the legacy static secret.
     */
    static String decrypt(String strToDecrypt) {
        if (strToDecrypt == null || strToDecrypt.isEmpty()) {
            return strToDecrypt;
        }
        // For example "v2:AbC…" goes to GCM under the master key, while "AbC…" takes the legacy
        // path below.
        if (strToDecrypt.startsWith(V2_PREFIX)) {
            return decryptV2(strToDecrypt);
        }
        return decrypt(SECRET_KEY, SALT_VALUE, strToDecrypt);
    }

    /* =================================== V2 format =============================== */

    /**
     * Encrypts with AES-256/GCM under the agent master key.
     *
     * <p>Output is {@code "v2:"} + Base64({@code nonce || ciphertext || tag}).
     *
     * <p>A value that cannot be encrypted is reported as {@code null} rather than
     * returned as plaintext.
     */
    public static String encryptV2(String strToEncrypt) {
        try {
            if (strToEncrypt == null || strToEncrypt.isEmpty()) {
                return strToEncrypt;
            }
            // A fresh random nonce on each call makes the same plaintext encrypt differently each
            // time; it is stored with the ciphertext because decryptV2 needs it back.
            byte[] nonce = new byte[GCM_NONCE_LEN];
            new SecureRandom().nextBytes(nonce);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyProvider.getMasterKey(), new GCMParameterSpec(GCM_TAG_BITS, nonce));
            // The result is the ciphertext followed by the 16-byte tag, so its length is the
            // plaintext byte count plus 16.
            byte[] ct = cipher.doFinal(strToEncrypt.getBytes(StandardCharsets.UTF_8));

            // Example: "abc" gives 3 + 16 = 19 bytes, plus the 12-byte nonce makes 31, which
            // Base64 turns into 44 characters, so the output is 47 characters long.
            byte[] out = ByteBuffer.allocate(nonce.length + ct.length).put(nonce).put(ct).array();
            return V2_PREFIX + Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to encrypt a value; the master key is unavailable", e);
            return null;
        }
    }

    /**
     * Decrypts a {@code v2:} value. Returns {@code null} on any failure.
     */
    private static String decryptV2(String strToDecrypt) {
        try {
            byte[] all = Base64.getDecoder().decode(strToDecrypt.substring(V2_PREFIX.length()));
            byte[] nonce = Arrays.copyOfRange(all, 0, GCM_NONCE_LEN);
            // If fewer than 12 bytes were decoded, this copy throws because its start passes its
            // end, and the method returns null.
            byte[] ct = Arrays.copyOfRange(all, GCM_NONCE_LEN, all.length);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyProvider.getMasterKey(), new GCMParameterSpec(GCM_TAG_BITS, nonce));
            // doFinal checks the tag first; one changed byte or a different master key makes it
            // throw, so the result is null and never partial text.
            return new String(cipher.doFinal(ct), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to decrypt a value stored in the current format", e);
            return null;
        }
    }

    /* ================== Random AES key/IV for JSON input files ================== */

    private static byte[] generateRandomAESKey() {
        SecureRandom secureRandom = new SecureRandom();
        // 32 random bytes form an AES-256 key, which is 44 characters once Base64-encoded.
        byte[] bytes = new byte[32];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    private static byte[] generateRandomAESIV() {
        SecureRandom secureRandom = new SecureRandom();
        // 16 bytes, the AES block size that CBC needs for its IV; 24 characters in Base64.
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    public static String getRandomAESKey() {
        // May still return null, because failures in the generator are swallowed and leave the
        // fields unset.
        if (random_Aes_Key == null) {
            generateAndSetRandomAESKeyAndIVIfRequired();
        }
        return random_Aes_Key;
    }

    public static String getRandomAESIV() {
        if (random_Aes_Iv == null) {
            generateAndSetRandomAESKeyAndIVIfRequired();
        }
        return random_Aes_Iv;
    }

    /**
     * Replaces the file's contents with the Base64 of its AES/CBC ciphertext. Failures are logged
     * and rethrown as an unchecked exception.
     */
    public static void encryptFileWithRandomAESKeyAndIV(String filepath) {
        try {
            // Runs on every call and reloads both fields from the stored config, so every file is
            // encrypted with the same key and IV while those entries exist.
            generateAndSetRandomAESKeyAndIVIfRequired();

            Path inputfilepath = Path.of(filepath);
            byte[] input = Files.readAllBytes(inputfilepath);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The fields hold Base64, decoded back to 32 and 16 bytes here; if they are still
            // null, decode throws and the catch rethrows it as IllegalStateException.
            SecretKeySpec keySpec = new SecretKeySpec(Base64.getDecoder().decode(AgentCryptoUtil.getRandomAESKey()), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(Base64.getDecoder().decode(AgentCryptoUtil.getRandomAESIV()));

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(input);

            // Overwrites the file in place; a 20-byte file pads to 32 bytes of ciphertext and is
            // written as 44 Base64 bytes. A failure before this line leaves the file untouched.
            Files.write(inputfilepath, Base64.getEncoder().encode(encrypted));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Issue while encrypting JSON Input file! Cause :: {0}, Message {1}", new Object[]{ex.getCause(), ex.getMessage()});
            throw new IllegalStateException("Could not encrypt JSON input file", ex);
        }
    }

    private static void generateAndSetRandomAESKeyAndIVIfRequired() {
        try {
            // A key is created only when none is stored, so an existing key survives restarts; the
            // stored form is the encryptV2 output.
            if (AgentConfigCache.getConfigProperty(BINARY_AES_KEY) == null) {
                // Briefly holds the encrypted value; it is replaced with the decrypted Base64 a
                // few lines below.
                random_Aes_Key = encryptV2(Base64.getEncoder().encodeToString(generateRandomAESKey()));
                AgentConfigCache.updateConfigProperty(BINARY_AES_KEY, random_Aes_Key);
            }
            if (AgentConfigCache.getConfigProperty(BINARY_AES_IV) == null) {
                random_Aes_Iv = encryptV2(Base64.getEncoder().encodeToString(generateRandomAESIV()));
                AgentConfigCache.updateConfigProperty(BINARY_AES_IV, random_Aes_Iv);
            }
            // The stored values are encrypted; keep the decrypted Base64 key and IV in memory.
            random_Aes_Key = AgentCryptoUtil.decrypt(AgentConfigCache.getConfigProperty(BINARY_AES_KEY));
            // decrypt(String) accepts both formats, so key material stored under the legacy secret
            // still loads.
            random_Aes_Iv = AgentCryptoUtil.decrypt(AgentConfigCache.getConfigProperty(BINARY_AES_IV));
        } catch (Exception e) {
            // Logged at INFO and swallowed; the fields keep their previous values, or null.
            LOGGER.log(Level.INFO, "Error while fetching or creating AES Key and IV", e);
        }
    }
}
