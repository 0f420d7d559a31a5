/*
 * Opens a zip file and checks every entry name against a ZipSanitizerRule in the constructor, so
 * any instance that exists has passed all checks. The entry list is read once and served from
 * memory by entries(). getInputStream reads from the underlying ZipFile, which stays open until
 * close().
 */
package com.zoho.security.validator.zip;

import com.adventnet.iam.security.IAMSecurityException;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.tika.Tika;

/**
 * A zip file whose entries were checked against a {@link ZipSanitizerRule} when it was opened:
 * an entry path that leaves the extraction folder, or a blocked extension or content type (as
 * detected from the entry's name), refuses the whole file.
 */
public class ZSecZipFile implements Closeable
{
    private static final Tika TIKA = new Tika();
    private final ZipFile zipFile;
    private final List<ZSecZipEntry> entries;

    public ZSecZipFile(File file, String charset, ZipSanitizerRule rule) throws IOException
    {
        try
        {
            this.zipFile = new ZipFile(file, charset != null ? Charset.forName(charset) : StandardCharsets.UTF_8);
        }
        catch(ZipException e)
        {
            // A malformed archive surfaces as the same exception type as a rule refusal; other
            // IOExceptions pass through unchanged.
            throw new IAMSecurityException("ZIPSANITIZER_INVALID_ZIP");
        }
        try
        {
            this.entries = Collections.list(zipFile.entries()).stream().map(ZSecZipEntry::new).collect(Collectors.toList());
            for(ZSecZipEntry entry : entries)
            {
                check(entry.getName(), rule);
            }
        }
        catch(RuntimeException e)
        {
            // A refused entry closes the file before rethrowing, because the caller never gets an
            // instance to close.
            zipFile.close();
            throw e;
        }
    }

    private static void check(String name, ZipSanitizerRule rule)
    {
        Path path = Paths.get(name).normalize();
        // Normalizing folds inner ".." steps first, so "a/../../b" becomes "../b" and is refused,
        // while "a/../b" becomes "b" and passes.
        if(path.isAbsolute() || path.startsWith("..") || name.startsWith("/") || name.startsWith("\\"))
        {
            throw new IAMSecurityException("ZIPSANITIZER_ZIPSLIP_ATTACK");
        }
        int dot = name.lastIndexOf('.');
        // The text after the last dot is lower-cased, so "x.tar.GZ" is checked as "gz"; the rule's
        // list needs lower-case extensions to match.
        if(dot >= 0 && rule.getBlockedExtensions().contains(name.substring(dot + 1).toLowerCase(Locale.ENGLISH)))
        {
            throw new IAMSecurityException("ZIPSANITIZER_INVALID_FILE_EXTENSION");
        }
        // Directory entries are skipped, and the type is detected from the name alone, not from
        // the entry's bytes.
        if(!name.endsWith("/") && rule.getBlockedContentTypes().contains(TIKA.detect(name)))
        {
            throw new IAMSecurityException("ZIPSANITIZER_INVALID_CONTENT_TYPE_FOUND");
        }
    }

    public Enumeration<ZSecZipEntry> entries()
    {
        return Collections.enumeration(entries);
    }

    public InputStream getInputStream(ZSecZipEntry entry) throws IOException
    {
        return zipFile.getInputStream(entry.entry);
    }

    @Override
    public void close() throws IOException
    {
        zipFile.close();
    }
}
