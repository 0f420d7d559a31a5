package com.zoho.security.api.wrapper;

import com.zoho.security.validator.zip.ZSecZipFile;
import com.zoho.security.validator.zip.ZipSanitizerRule;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Opens a zip file through its {@link ZipSanitizerRule}. The charset name picks the entry name
 * encoding (null: UTF-8); with validate false the rule is not applied.
 */
public class ZipFileWrapper implements AutoCloseable {

    private final ZSecZipFile zSecZipFile;

    public ZipFileWrapper(File file, String charsetName, ZipSanitizerRule rule, boolean validate) throws IOException {
        this.zSecZipFile = new ZSecZipFile(file, charsetName == null ? StandardCharsets.UTF_8 : Charset.forName(charsetName), validate ? rule : null);
    }

    public ZSecZipFile getZSecZipFile() {
        return zSecZipFile;
    }

    @Override
    public void close() throws IOException {
        zSecZipFile.close();
    }
}
