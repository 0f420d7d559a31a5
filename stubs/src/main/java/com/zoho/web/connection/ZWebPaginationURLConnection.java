/*
 * Stand-in for com.zoho.web.connection.ZWebPaginationURLConnection of the maker's web connector
 * library (not served): fetches a paginated source page by page, by page number (pagination
 * type 0), by offset and limit (type 1) or by the next-page URL found at a property path of each
 * JSON page (type 2). It stops at the first page without records, after NUMBEROFREQUEST requests
 * or at the request cap, whichever comes first (0 meaning no limit).
 */
package com.zoho.web.connection;

import com.zoho.web.authentication.ZWebAuthentication;
import com.zoho.web.error.ZWebConnectorError;
import com.zoho.web.error.ZWebConnectorException;
import com.zoho.web.parameter.ZWebPayload;
import com.zoho.web.parameter.ZWebURLParameter;
import com.zoho.web.webimport.ZWebFileUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class ZWebPaginationURLConnection extends ZWebURLConnection {

    private final int paginationType;
    private final int fileType;
    private final String firstParameterName;
    private final String limitParameterName;
    private final int limitValue;
    private final int initialValue;
    private final int numberOfRequests;
    private final int maxRequestCount;
    private final String urlPropertyPath;
    private String folderPath;
    private String nextUrl;
    private String method;
    private long maxFileSize;
    private ZWebPayload payload;
    private int requestCount;
    private boolean finished;

    private ZWebPaginationURLConnection(int paginationType, ZWebURLParameter[] parameters, int timeout, ZWebAuthentication authentication, Integer fileType, String firstParameterName, String limitParameterName, int limitValue, int initialValue, int numberOfRequests, int maxRequestCount, String urlPropertyPath) {
        super(parameters, timeout, authentication);
        this.paginationType = paginationType;
        this.fileType = fileType == null ? 0 : fileType;
        this.firstParameterName = firstParameterName;
        this.limitParameterName = limitParameterName;
        this.limitValue = limitValue;
        this.initialValue = initialValue;
        this.numberOfRequests = numberOfRequests;
        this.maxRequestCount = maxRequestCount;
        this.urlPropertyPath = urlPropertyPath;
    }

    /** Pagination by page number. */
    public ZWebPaginationURLConnection(boolean useProxy, int timeout, ZWebURLParameter[] parameters, ZWebAuthentication authentication, Integer fileType, String pageParameterName, int initialValue, int numberOfRequests, int maxRequestCount, long importTime, long lastSyncTime) {
        this(0, parameters, timeout, authentication, fileType, pageParameterName, null, 0, initialValue, numberOfRequests, maxRequestCount, null);
    }

    /** Pagination by offset and limit. */
    public ZWebPaginationURLConnection(boolean useProxy, int timeout, ZWebURLParameter[] parameters, ZWebAuthentication authentication, Integer fileType, String offsetParameterName, String limitParameterName, int limitValue, int initialValue, int numberOfRequests, int maxRequestCount, long importTime, long lastSyncTime) {
        this(1, parameters, timeout, authentication, fileType, offsetParameterName, limitParameterName, limitValue, initialValue, numberOfRequests, maxRequestCount, null);
    }

    /** Pagination by the next-page URL at urlPropertyPath. */
    public ZWebPaginationURLConnection(boolean useProxy, ZWebURLParameter[] parameters, int timeout, ZWebAuthentication authentication, Integer fileType, String urlPropertyPath, int initialValue, int maxRequestCount, long importTime, long lastSyncTime) {
        this(2, parameters, timeout, authentication, fileType, null, null, 0, initialValue, 0, maxRequestCount, urlPropertyPath);
    }

    public void setFilePath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void initPagination(String url, int methodFlag, long maxFileSize, ZWebPayload payload) {
        this.nextUrl = url;
        this.method = methodFlag == 1 ? "POST" : "GET";
        this.maxFileSize = maxFileSize;
        this.payload = payload;
        this.requestCount = 0;
        this.finished = false;
    }

    public boolean hasNextPage() {
        return !finished && nextUrl != null && (numberOfRequests <= 0 || requestCount < numberOfRequests) && (maxRequestCount <= 0 || requestCount < maxRequestCount);
    }

    /** The next page as a file, or null when it holds no records. */
    public File downloadNextRawPage() throws ZWebConnectorException {
        String url = nextUrl;
        ZWebURLParameter[] pageParameters;
        if (paginationType == 0) {
            pageParameters = new ZWebURLParameter[] {new ZWebURLParameter(firstParameterName, String.valueOf(initialValue + requestCount), 0)};
        } else if (paginationType == 1) {
            pageParameters = new ZWebURLParameter[] {new ZWebURLParameter(firstParameterName, String.valueOf(initialValue + requestCount * limitValue), 0), new ZWebURLParameter(limitParameterName, String.valueOf(limitValue), 0)};
        } else {
            pageParameters = new ZWebURLParameter[0];
        }
        requestCount++;
        File page = ZWebFileUtil.writeBody(send(url, method, payload, false, pageParameters), folderPath, "Page_" + System.nanoTime(), fileType == 1 ? "JSON" : fileType == 2 ? "XML" : "CSV", maxFileSize);
        try {
            if (ZWebFileUtil.hasNoRecords(page, fileType)) {
                finished = true;
                page.delete();
                return null;
            }
            if (paginationType == 2) {
                String next = ZWebFileUtil.valueAtPath(page, urlPropertyPath);
                nextUrl = next == null ? null : new URL(new URL(url), next).toString();
            }
            return page;
        } catch (IOException e) {
            page.delete();
            throw new ZWebConnectorException(ZWebConnectorError.CONNECTION_FAILED, new Object[] {url}, e.getMessage(), e);
        }
    }
}
