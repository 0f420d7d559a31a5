/*
 * Stand-in for com.zoho.web.webimport.ZWebImport of the maker's web connector library (not
 * served): fetches a web source's URL through its connection and gives the body as a file in the
 * data folder or as a stream.
 */
package com.zoho.web.webimport;

import com.zoho.web.connection.ZWebDefaultURLConnection;
import com.zoho.web.connection.ZWebURLConnection;
import com.zoho.web.error.ZWebConnectorError;
import com.zoho.web.error.ZWebConnectorException;
import com.zoho.web.parameter.ZWebPayload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ZWebImport {

    private final String url;
    private final String method;
    private final String fileName;
    private final String fileType;
    private final String folderPath;
    private final ZWebPayload payload;
    private final long maxFileSize;
    private final ZWebURLConnection connection;
    private final boolean isStatusCodeNeeded;
    private final boolean allowEmptyResponse;

    public ZWebImport(String url, String method, String fileName, String fileType, String folderPath, String payloadDetails, Long maxFileSize, ZWebURLConnection connection, int retryCount, boolean skipHostNameVerification, boolean isStatusCodeNeeded, boolean allowEmptyResponse, boolean isPropertyFile) {
        this.url = url;
        this.method = method;
        this.fileName = fileName;
        this.fileType = fileType;
        this.folderPath = folderPath;
        JSONObject payloadJson = payloadDetails == null || payloadDetails.isEmpty() ? null : new JSONObject(payloadDetails);
        this.payload = payloadJson == null ? null : new ZWebPayload(payloadJson.getInt("TYPE"), payloadJson.getString("VALUE"));
        this.maxFileSize = maxFileSize == null ? 0 : maxFileSize;
        this.connection = connection != null ? connection : new ZWebDefaultURLConnection(false, null, 0, null, 0L, 0L);
        this.isStatusCodeNeeded = isStatusCodeNeeded;
        this.allowEmptyResponse = allowEmptyResponse;
    }

    /** The body in folderPath/fileName with the type's extension. */
    public File downloadFile() throws ZWebConnectorException {
        File file = ZWebFileUtil.writeBody(connection.send(url, method, payload, isStatusCodeNeeded), folderPath, fileName, fileType, maxFileSize);
        if (file.length() == 0 && !allowEmptyResponse) {
            file.delete();
            throw new ZWebConnectorException(ZWebConnectorError.EMPTY_RESPONSE, new Object[] {url}, null, null);
        }
        return file;
    }

    public InputStream getInputStreamFromURL() {
        try {
            return connection.send(url, method, payload, isStatusCodeNeeded).getInputStream();
        } catch (IOException e) {
            throw new ZWebConnectorException(ZWebConnectorError.CONNECTION_FAILED, new Object[] {url}, e.getMessage(), e);
        }
    }

    public int getStatusCode() {
        return connection.getStatusCode();
    }

    public JSONObject getResponseHeaders() {
        return connection.getResponseHeaders();
    }

    /** Fails when a next-page path is given and the first JSON page has no value there. */
    public static void checkNextPagePathForPagination(File downloadedFile, String nextPagePath, String fileType) throws ZWebConnectorException {
        if (nextPagePath == null || !"JSON".equalsIgnoreCase(fileType)) {
            return;
        }
        try {
            if (ZWebFileUtil.valueAtPath(downloadedFile, nextPagePath) == null) {
                throw new ZWebConnectorException(ZWebConnectorError.NEXT_PAGE_PATH_NOT_FOUND, new Object[] {nextPagePath}, null, null);
            }
        } catch (IOException e) {
            throw new ZWebConnectorException(ZWebConnectorError.NEXT_PAGE_PATH_NOT_FOUND, new Object[] {nextPagePath}, e.getMessage(), e);
        }
    }
}
