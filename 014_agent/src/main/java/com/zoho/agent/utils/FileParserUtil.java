/*
 * Creates empty placeholder files in the agent data folder, named with a unique prefix and an
 * extension found in a URL. createDummyFileFromURL gets that extension from
 * extractExtensionFromURL, which checks the last path segment, then each query-parameter value in
 * order, and otherwise falls back to getDefaultExtension on the file type. Both URL lookups share
 * extractExtFromFileName, and any exception during parsing is logged and replaced by the fallback.
 */
package com.zoho.agent.utils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class FileParserUtil {

    private static final Logger LOGGER = Logger.getLogger(FileParserUtil.class.getName());

    private FileParserUtil() {
    }

    /**
     * Creates an empty local dummy file whose extension, taken from the URL, hints the file's type.
     * The file is created in the agent's data folder.
     *
     * @param url          The file URL
     * @param fileType     The file type (CSV, EXCEL, etc.)
     * @return The dummy File object
     * @throws IOException If creation fails
     */
    public static File createDummyFileFromURL(String url, String fileType) throws IOException {
        String extension = extractExtensionFromURL(url, fileType);

        // The nanoTime and random UUID keep names from colliding across calls. The extension is
        // appended as returned, so a URL ending in report.CSV gives a name ending in .csv.
        String dummyFileName = AgentConstants.DATA_FOLDER_PATH + File.separator + "dummy_" + System.nanoTime() + "_" + UUID.randomUUID() + "." + extension;
        File dummyFile = new File(dummyFileName);

        if (!dummyFile.getParentFile().exists()) {
            dummyFile.getParentFile().mkdirs();
        }

        // createNewFile returns false when the name already exists. That case is only logged, and
        // the existing file is still returned.
        if (!dummyFile.createNewFile()) {
            LOGGER.log(Level.WARNING, "Dummy mime-hint file already exists: {0}", dummyFileName);
        }

        return dummyFile;
    }

    public static String extractExtensionFromURL(String url, String fileType) {
        if (url == null || url.isBlank()) {
            return getDefaultExtension(fileType);
        }
        try {
            String pathAndFragment = url;
            String query = null;

            // The query is cut off before the fragment is looked for, so a '#' inside the query
            // stays in the query string and is trimmed separately below.
            int qIdx = pathAndFragment.indexOf('?');
            if (qIdx != -1) {
                query = pathAndFragment.substring(qIdx + 1);
                pathAndFragment = pathAndFragment.substring(0, qIdx);
            }

            int fIdx = pathAndFragment.indexOf('#');
            if (fIdx != -1) {
                pathAndFragment = pathAndFragment.substring(0, fIdx);
            }

            int lastSlash = pathAndFragment.lastIndexOf('/');
            String fileName = lastSlash != -1 ? pathAndFragment.substring(lastSlash + 1) : pathAndFragment;

            String ext = extractExtFromFileName(fileName);
            if (ext != null) {
                return ext;
            }

            // No extension in the path: look for a file name in the query parameter values
            if (query != null) {
                int qFIdx = query.indexOf('#');
                if (qFIdx != -1) {
                    query = query.substring(0, qFIdx);
                }
                // The first parameter value with an extension wins. For ?id=7&name=sheet.XLSX, the
                // value 7 has no dot and is skipped, and sheet.XLSX gives xlsx. A value such as
                // /dir/f.csv is cut at its last slash first.
                String[] queryParams = query.split("&");
                for (String param : queryParams) {
                    String value = param;
                    int eqIdx = param.indexOf('=');
                    if (eqIdx != -1) {
                        value = param.substring(eqIdx + 1);
                    }

                    int valSlash = value.lastIndexOf('/');
                    String valFileName = valSlash != -1 ? value.substring(valSlash + 1) : value;
                    String valExt = extractExtFromFileName(valFileName);
                    if (valExt != null) {
                        return valExt;
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Failed to extract extension from URL: {0}", url);
        }
        return getDefaultExtension(fileType);
    }

    private static String extractExtFromFileName(String fileName) {
        if (fileName == null || fileName.isBlank()) {
            return null;
        }
        int dotIdx = fileName.lastIndexOf('.');
        // The bounds reject names whose only dot is first or last. For example, .env and file.
        // both return null.
        if (dotIdx > 0 && dotIdx < fileName.length() - 1) {
            String ext = fileName.substring(dotIdx + 1).toLowerCase();
            if (!ext.isBlank()) {
                return ext;
            }
        }
        return null;
    }

    private static String getDefaultExtension(String fileType) {
        if (fileType == null) {
            return "tmp";
        }
        // Unmapped types are passed through in lower case, so CSV becomes csv. A null type gives
        // tmp.
        switch (fileType.toUpperCase()) {
            case "EXCEL":
                return "xlsx";
            case "STATISTICAL":
                return "sav";
            case "AVRO":
                return "avro";
            case "PARQUET":
                return "parquet";
            default:
                return fileType.toLowerCase();
        }
    }
}
