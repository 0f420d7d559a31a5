package com.zoho.agent.utils;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Supplies the AES master key, kept wrapped by KeyProtector in AGENT_CONF/.agentkey. The key is
 * created on first use and then cached for the life of the process.
 */
public final class SecretKeyProvider
{
    private static final Logger LOGGER = Logger.getLogger(SecretKeyProvider.class.getName());

    private static final String KEY_FILE_NAME = ".agentkey";
    private static final int KEY_LEN = 32;

    private static volatile SecretKey cached;

    private SecretKeyProvider()
    {
    }

    private static Path keyPath()
    {
        return Path.of(AgentConstants.AGENT_CONF, KEY_FILE_NAME);
    }

    /**
     * synchronized serializes callers in this JVM. Other processes are handled by the link in
     * createWriteOnce. Once cached, the key is never reloaded from disk.
     */
    public static synchronized SecretKey getMasterKey() throws GeneralSecurityException, IOException
    {
        if (cached != null) {
            return cached;
        }
        Path path = keyPath();
        byte[] raw;
        if (Files.exists(path)) {
            // An unreadable key file fails fast; the agent must not continue with credentials it cannot decrypt.
            try {
                raw = KeyProtector.unwrap(Files.readAllBytes(path));
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Could not read the master key from " + path + "; stored secrets in the current format cannot be decrypted. Re-provisioning may be required.", e);
                throw new GeneralSecurityException("Master key could not be loaded", e);
            }
        } else {
            raw = createWriteOnce(path);
        }
        // Anything but 32 bytes is rejected, whether it came from an existing file or a race.
        if (raw == null || raw.length != KEY_LEN) {
            LOGGER.log(Level.SEVERE, "Master key at {0} is missing or has an invalid length; the file may be corrupted", path);
            throw new GeneralSecurityException("Master key is missing or has an invalid length");
        }
        cached = new SecretKeySpec(raw, "AES");
        return cached;
    }

    /**
     * Writes a new random key to a temp file in the same directory and links it into place, so the
     * key file never appears half-written. If another process created the file first, its key is
     * returned and ours is discarded.
     */
    private static byte[] createWriteOnce(Path path) throws IOException, GeneralSecurityException
    {
        byte[] raw = new byte[KEY_LEN];
        new SecureRandom().nextBytes(raw);
        Path dir = path.getParent();
        if (dir != null) {
            Files.createDirectories(dir);
        }
        Path tmp;
        try {
            tmp = Files.createTempFile(dir, KEY_FILE_NAME, ".tmp");
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Could not create the master key file under " + dir + "; check available disk space and directory permissions", e);
            throw e;
        }
        try {
            Files.write(tmp, KeyProtector.wrap(raw));
            // Restricted before the link, so the file never has wider permissions under its final
            // name.
            FileUtil.restrictToOwner(tmp);
            try {
                // Unlike a rename, the link fails when the key file already exists.
                Files.createLink(path, tmp);
            } catch (FileAlreadyExistsException race) {
                LOGGER.log(Level.INFO, "Master key already created by another process; using existing key");
                return KeyProtector.unwrap(Files.readAllBytes(path));
            } catch (UnsupportedOperationException | FileSystemException noLink) {
                // A plain move without REPLACE_EXISTING still fails rather than overwrite a key
                // created in between.
                if (Files.exists(path)) {
                    return KeyProtector.unwrap(Files.readAllBytes(path));
                }
                try {
                    Files.move(tmp, path);
                } catch (FileAlreadyExistsException race) {
                    LOGGER.log(Level.INFO, "Master key already created by another process; using existing key");
                    return KeyProtector.unwrap(Files.readAllBytes(path));
                }
            }
            FileUtil.restrictToOwner(path);
            return raw;
        } finally {
            // Removes the temp file; after a successful link the key stays under its final name.
            Files.deleteIfExists(tmp);
        }
    }
}
