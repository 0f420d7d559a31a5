/*
 * Exercises the Postgres restore sanity checker against a temporary server home: the tests lay out
 * key files, licence files and a backup zip, run checkBackup and checkRestore, and assert both the
 * boolean results and the files left on disk afterwards.
 */
package com.adventnet.db.adapter.postgres;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.db.adapter.BackupResult;
import com.adventnet.db.adapter.RestoreResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZRPostgresRestoreSanityCheckerTest {

    /**
     * The checker is built after the server home and backup password are set as system properties,
     * and they stay set until the class finishes.
     */
    static ZRPostgresRestoreSanityChecker checkerFor(Path serverHome) {
        System.setProperty("server.home", serverHome.toString());
        System.setProperty("backup.password", "backup-secret");
        return new ZRPostgresRestoreSanityChecker();
    }

    /** Keys, licence files and a backup zip holding confFiles/MessageResources_en.properties. */
    static void layOut(Path home) throws Exception {
        // Distinct key contents let the restore test see that the saved values came back.
        Files.writeString(home.resolve("masterKey"), "key-1");
        Files.writeString(home.resolve("masterIV"), "iv-1");
        Files.createDirectories(home.resolve("lib"));
        for (String licFile : new String[]{"petinfo.dat", "product.dat", "AdventNetLicense.xml"}) {
            Files.writeString(home.resolve("lib").resolve(licFile), "");
        }
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(home.resolve("backup.zip")))) {
            zip.putNextEntry(new ZipEntry("confFiles/MessageResources_en.properties"));
            // The IAM.OR line is what the branding test later expects to find in the German file.
            zip.write("IAM.HOME.WELCOMEPAGE.TITLE1=Welcome\nIAM.OR=OR\n".getBytes());
        }
    }

    /**
     * System properties are JVM-wide, so they are cleared once after all tests.
     */
    @AfterAll
    static void clear() {
        System.clearProperty("server.home");
        System.clearProperty("backup.password");
    }

    @Test
    void backupKeepsKeysThatRestoreBringsBack(@TempDir Path home) throws Exception {
        layOut(home);
        ZRPostgresRestoreSanityChecker checker = checkerFor(home);
        assertTrue(checker.checkBackup(new BackupResult(home.toString(), "backup.zip")));
        // Deleting the keys and one licence file after the backup makes the restore responsible
        // for any that reappear.
        Files.delete(home.resolve("masterKey"));
        Files.delete(home.resolve("masterIV"));
        Files.delete(home.resolve("lib/product.dat"));

        assertTrue(checker.checkRestore(new RestoreResult(home.toString(), "backup.zip")));
        assertEquals("key-1", Files.readString(home.resolve("masterKey")));
        assertEquals("iv-1", Files.readString(home.resolve("masterIV")));
        // The licence file is not brought back, and no migrationBackup folder is left behind.
        assertFalse(Files.exists(home.resolve("lib/product.dat")), "no licence counts as trial or extended");
        assertFalse(Files.exists(home.resolve("migrationBackup")));
    }

    @Test
    void missingKeyFileFailsBackup(@TempDir Path home) throws Exception {
        layOut(home);
        // Removing only the IV file is enough to make the backup check fail.
        Files.delete(home.resolve("masterIV"));
        assertFalse(checkerFor(home).checkBackup(new BackupResult(home.toString(), "backup.zip")));
    }

    @Test
    void brandingRestoreReadsBackupHoldingEncryptedKeys(@TempDir Path home) throws Exception {
        layOut(home);
        Path langDir = Files.createDirectories(home.resolve("lib/iam/resources"));
        Files.writeString(langDir.resolve("MessageResources_de.properties"), "IAM.OR=oder\n");
        // IS_MULTIDB is cleared right after construction, so the test relies on the checker
        // reading it while it is built.
        System.setProperty("IS_MULTIDB", "false");
        ZRPostgresRestoreSanityChecker checker = checkerFor(home);
        System.clearProperty("IS_MULTIDB");
        assertTrue(checker.checkBackup(new BackupResult(home.toString(), "backup.zip")));

        assertTrue(checker.checkRestore(new RestoreResult(home.toString(), "backup.zip")));
        assertTrue(Files.exists(home.resolve("conf/MessageResources_en.properties")));
        // After restore, the English resources are extracted to conf and the German file carries
        // the backup's IAM.OR value.
        assertTrue(Files.readString(langDir.resolve("MessageResources_de.properties")).contains("IAM.OR=OR"));
    }

    @Test
    void logoThatCannotBeDecodedDoesNotStopRestore(@TempDir Path home) throws Exception {
        // The backup holds nothing but a logo entry whose bytes are not an image, and no keys are
        // laid out, yet restore must still report success.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(home.resolve("backup.zip")))) {
            zip.putNextEntry(new ZipEntry("logoImages/Rebrandzdblogo.png"));
            zip.write("not an image".getBytes());
        }
        System.setProperty("IS_MULTIDB", "false");
        ZRPostgresRestoreSanityChecker checker = checkerFor(home);
        System.clearProperty("IS_MULTIDB");
        assertTrue(checker.checkRestore(new RestoreResult(home.toString(), "backup.zip")));
    }

    @Test
    void backupThatCannotBeOpenedFailsRestore(@TempDir Path home) throws Exception {
        // Plain text under the zip name must make restore report failure rather than throw.
        Files.writeString(home.resolve("backup.zip"), "not an archive");
        assertFalse(checkerFor(home).checkRestore(new RestoreResult(home.toString(), "backup.zip")));
    }
}
