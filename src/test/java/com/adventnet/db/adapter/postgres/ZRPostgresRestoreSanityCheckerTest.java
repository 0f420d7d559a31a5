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

    static ZRPostgresRestoreSanityChecker checkerFor(Path serverHome) {
        System.setProperty("server.home", serverHome.toString());
        System.setProperty("backup.password", "backup-secret");
        return new ZRPostgresRestoreSanityChecker();
    }

    @AfterAll
    static void clear() {
        System.clearProperty("server.home");
        System.clearProperty("backup.password");
    }

    @Test
    void backupKeepsKeysThatRestoreBringsBack(@TempDir Path home) throws Exception {
        Files.writeString(home.resolve("masterKey"), "key-1");
        Files.writeString(home.resolve("masterIV"), "iv-1");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(home.resolve("backup.zip")))) {
            zip.putNextEntry(new ZipEntry("dump.sql"));
        }
        ZRPostgresRestoreSanityChecker checker = checkerFor(home);
        assertTrue(checker.checkBackup(new BackupResult(home.toString(), "backup.zip")));
        Files.delete(home.resolve("masterKey"));
        Files.delete(home.resolve("masterIV"));

        assertTrue(checker.checkRestore(new RestoreResult(home.toString(), "backup.zip")));
        assertEquals("key-1", Files.readString(home.resolve("masterKey")));
        assertEquals("iv-1", Files.readString(home.resolve("masterIV")));
        assertFalse(Files.exists(home.resolve("migrationBackup")));
    }

    @Test
    void backupThatCannotBeOpenedFailsRestore(@TempDir Path home) throws Exception {
        Files.writeString(home.resolve("backup.zip"), "not an archive");
        assertFalse(checkerFor(home).checkRestore(new RestoreResult(home.toString(), "backup.zip")));
    }
}
