/*
 * Hands out a ZSecZipFile that has already passed its sanitizer rule, and closes it when the
 * wrapper closes. A refusal from the sanitizer is passed on unchanged, unless deleteUnsafeZip is
 * set and the file is actually removed.
 */
package com.zoho.security.api.wrapper;

import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.security.validator.zip.ZSecZipFile;
import com.zoho.security.validator.zip.ZipSanitizerRule;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Opens a zip file through the zip sanitizer. With deleteUnsafeZip, a zip that is refused is
 * deleted and ZIPSANITIZER_ZIP_DELETED is raised.
 */
public class ZipFileWrapper implements Closeable
{
    private final ZSecZipFile zSecZipFile;

    public ZipFileWrapper(File zipFile, String charset, ZipSanitizerRule rule, boolean deleteUnsafeZip) throws IOException
    {
        try
        {
            this.zSecZipFile = new ZSecZipFile(zipFile, charset, rule);
        }
        catch(IAMSecurityException e)
        {
            // If delete() returns false, the file stays on disk and the sanitizer's own error is
            // rethrown, so ZIPSANITIZER_ZIP_DELETED only ever means the file is gone.
            if(deleteUnsafeZip && zipFile.delete())
            {
                throw new IAMSecurityException("ZIPSANITIZER_ZIP_DELETED");
            }
            throw e;
        }
    }

    public ZSecZipFile getZSecZipFile()
    {
        return zSecZipFile;
    }

    @Override
    public void close() throws IOException
    {
        zSecZipFile.close();
    }
}
