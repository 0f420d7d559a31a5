/*
 * Stand-in for com.zoho.web.webimport.ZWebFileUtil of the maker's web connector library (not
 * served): file types of web sources and how their downloads are named and checked.
 */
package com.zoho.web.webimport;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.zoho.web.error.ZWebConnectorError;
import com.zoho.web.error.ZWebConnectorException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Map;

public class ZWebFileUtil {

    /** The file types a paginated source may have. */
    public static final Map<String, Integer> PAGINATION_FILE_TYPE_MAP = Map.of("CSV", 0, "JSON", 1, "XML", 2);

    static final ObjectMapper MAPPER = new ObjectMapper();

    private ZWebFileUtil() {
    }

    public static String extensionOf(String fileType) {
        switch (fileType == null ? "" : fileType.toUpperCase()) {
            case "JSON":
            case "ODATA":
                return ".json";
            case "XML":
                return ".xml";
            case "HTML":
                return ".html";
            case "EXCEL":
                return ".xlsx";
            case "PDF":
                return ".pdf";
            default:
                return ".csv";
        }
    }

    /**
     * Whether a downloaded page holds no records: an empty body, a CSV with at most a header, or a
     * JSON document whose record array (the document, else its first array) is empty.
     */
    public static boolean hasNoRecords(File page, int fileType) throws IOException {
        if (page.length() == 0) {
            return true;
        }
        if (fileType == 0) {
            return Files.readAllLines(page.toPath()).stream().filter(line -> !line.isBlank()).count() <= 1;
        }
        if (fileType == 1) {
            JsonNode root = MAPPER.readTree(page);
            if (root.isObject()) {
                for (JsonNode value : root) {
                    if (value.isArray()) {
                        return value.isEmpty();
                    }
                }
                return root.isEmpty();
            }
            return root.isEmpty();
        }
        return false;
    }

    /** The text at a dotted path of a JSON file, or null. */
    public static String valueAtPath(File jsonFile, String path) throws IOException {
        JsonNode node = MAPPER.readTree(jsonFile);
        for (String part : path.split("\\.")) {
            node = node == null ? null : node.get(part);
        }
        return node == null || node.isNull() || node.asText().isEmpty() ? null : node.asText();
    }

    /**
     * Writes the body of an answered request to folderPath + fileName + the type's extension,
     * failing past maxFileSize bytes (no cap when it is 0 or less).
     */
    public static File writeBody(HttpURLConnection connection, String folderPath, String fileName, String fileType, long maxFileSize) throws ZWebConnectorException {
        File file = new File(folderPath, fileName + extensionOf(fileType));
        file.getParentFile().mkdirs();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                total += read;
                if (maxFileSize > 0 && total > maxFileSize) {
                    throw new ZWebConnectorException(ZWebConnectorError.FILE_SIZE_EXCEEDS, new Object[] {maxFileSize}, null, null);
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException | ZWebConnectorException e) {
            file.delete();
            throw e instanceof ZWebConnectorException ? (ZWebConnectorException) e : new ZWebConnectorException(ZWebConnectorError.CONNECTION_FAILED, null, e.getMessage(), e);
        }
        return file;
    }
}
