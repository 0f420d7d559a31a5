/*
 * Exposes only the name and directory flag of a ZipEntry; the raw entry stays package-visible so
 * ZSecZipFile can open its stream.
 */
package com.zoho.security.validator.zip;

import java.util.zip.ZipEntry;

/**
 * An entry of a sanitized zip file.
 */
public class ZSecZipEntry
{
    final ZipEntry entry;

    ZSecZipEntry(ZipEntry entry)
    {
        this.entry = entry;
    }

    public String getName()
    {
        return entry.getName();
    }

    public boolean isDirectory()
    {
        return entry.isDirectory();
    }
}
