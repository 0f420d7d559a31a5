/*
 * Stand-in for com.zoho.ftp.util.FTPConnectionUtil of the maker's FTP connector library (not
 * served).
 */
package com.zoho.ftp.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPConnectionUtil {

    private FTPConnectionUtil() {
    }

    /**
     * The lower-case extension with its dot, e.g. "/in/Data.CSV" gives ".csv"; "" when there is none.
     */
    public static String getFileExtensionFromFilePath(String filePath) {
        String name = filePath.substring(filePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? "" : name.substring(dot).toLowerCase();
    }

    public static void writeInputStreamToOutputWriter(InputStream inputStream, OutputStream outputStream) throws IOException {
        inputStream.transferTo(outputStream);
        outputStream.flush();
    }
}
