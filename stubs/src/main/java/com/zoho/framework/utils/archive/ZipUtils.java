// Stand-in for the maker's archive library class com.zoho.framework.utils.archive.ZipUtils (not
// served anywhere): extracts a zip archive with zip4j. Entries encrypted with a password (such as the
// keys SevenZipUtils appends) are left in the archive: this call takes no password.
package com.zoho.framework.utils.archive;

import java.io.IOException;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

public class ZipUtils {

    public static void unZip(String zipFile, String destDir) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile)) {
            for (FileHeader entry : zip.getFileHeaders()) {
                if (!entry.isEncrypted()) {
                    zip.extractFile(entry, destDir);
                }
            }
        }
    }
}
