/*
 * Checks that ZipFileWrapper opens an archive whose entry passes a ZipSanitizerRule and refuses
 * archives that don't. An entry name that climbs to the parent directory is refused with
 * ZIPSANITIZER_ZIPSLIP_ATTACK. An entry with a blocked extension is refused with
 * ZIPSANITIZER_ZIP_DELETED, and the archive file is removed.
 */
package com.zoho.security.api.wrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.security.validator.zip.ZSecZipEntry;
import com.zoho.security.validator.zip.ZipSanitizerRule;

class ZipFileWrapperTest {

    private static File zip(Path dir, String entryName) throws Exception {
        // The archive is named after its single entry with slashes swapped, so a/b.csv becomes
        // a_b.csv.zip and ../evil.csv becomes .._evil.csv.zip, both inside dir.
        File file = dir.resolve(entryName.replace('/', '_') + ".zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write("data".getBytes());
        }
        return file;
    }

    @Test
    void readsASafeZipAndRefusesUnsafeOnes(@TempDir Path dir) throws Exception {
        ZipSanitizerRule rule = new ZipSanitizerRule();
        rule.setBlockedExtensions(List.of("exe"));
        // Only exe is blocked, so the csv entry passes and is read back with its name and content
        // unchanged.
        try (ZipFileWrapper wrapper = new ZipFileWrapper(zip(dir, "a/b.csv"), null, rule, true)) {
            List<ZSecZipEntry> entries = Collections.list(wrapper.getZSecZipFile().entries());
            assertEquals("a/b.csv", entries.get(0).getName());
            assertEquals("data", new String(wrapper.getZSecZipFile().getInputStream(entries.get(0)).readAllBytes()));
        }
        IAMSecurityException slip = assertThrows(IAMSecurityException.class, () -> new ZipFileWrapper(zip(dir, "../evil.csv"), null, rule, false));
        assertEquals("ZIPSANITIZER_ZIPSLIP_ATTACK", slip.getErrorCode());
        File exe = zip(dir, "run.exe");
        // Opened with the last flag true, the archive with the blocked entry is rejected and must
        // no longer exist on disk afterwards.
        IAMSecurityException deleted = assertThrows(IAMSecurityException.class, () -> new ZipFileWrapper(exe, null, rule, true));
        assertEquals("ZIPSANITIZER_ZIP_DELETED", deleted.getErrorCode());
        assertFalse(exe.exists());
    }
}
