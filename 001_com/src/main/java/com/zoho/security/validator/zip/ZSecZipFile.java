package com.zoho.security.validator.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

/**
 * A zip file whose entries were checked against a {@link ZipSanitizerRule} when it was opened: a
 * blocked entry, or an entry whose path leaves the archive's root, rejects the whole file.
 */
public class ZSecZipFile implements AutoCloseable {

    private final ZipFile zipFile;
    private final List<ZSecZipEntry> entries;

    public ZSecZipFile(File file, Charset charset, ZipSanitizerRule rule) throws IOException {
        this.zipFile = new ZipFile(file, charset);
        this.entries = zipFile.stream().map(ZSecZipEntry::new).collect(Collectors.toList());
        for (ZSecZipEntry entry : entries) {
            String name = entry.getName().replace('\\', '/');
            if (name.startsWith("/") || ("/" + name + "/").contains("/../")
                    || (rule != null && rule.isBlocked(name, URLConnection.guessContentTypeFromName(name)))) {
                zipFile.close();
                throw new IOException("Zip entry not allowed: " + entry.getName());
            }
        }
    }

    public Enumeration<ZSecZipEntry> entries() {
        return Collections.enumeration(entries);
    }

    public InputStream getInputStream(ZSecZipEntry entry) throws IOException {
        return zipFile.getInputStream(entry.entry);
    }

    @Override
    public void close() throws IOException {
        zipFile.close();
    }
}
