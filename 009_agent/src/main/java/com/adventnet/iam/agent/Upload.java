package com.adventnet.iam.agent;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Posts a file, such as the audit trail, to the IAM server.
 */
public class Upload {

    /**
     * Posts the file's content to the url. Throws UncheckedIOException when the server does not take
     * it, so that the caller keeps the file for a later upload.
     */
    public static void upload(String file, String url) {
        try {
            HttpURLConnection uc = (HttpURLConnection) new URL(url).openConnection();
            uc.setRequestMethod("POST");
            uc.setDoOutput(true);
            uc.setRequestProperty("Connection", "close");
            uc.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            try (OutputStream out = uc.getOutputStream()) {
                Files.copy(Paths.get(file), out);
            }
            try {
                int status = uc.getResponseCode();
                if (status >= 300) {
                    throw new IOException("Upload of " + file + " to " + url + " answered " + status);
                }
            } finally {
                uc.disconnect();
            }
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
