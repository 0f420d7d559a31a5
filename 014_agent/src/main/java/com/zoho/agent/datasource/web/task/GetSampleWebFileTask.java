/*
 * Builds a preview sample for each module of a web data source by fetching the configured URL and
 * turning the response into a short text sample. performTask walks the modules in order. OData
 * credentials go to OdataUtil. Connector modules flagged for zip download are fetched over HTTPS
 * and returned Base64-encoded. All other responses are parsed by file type through WebTaskUtil and
 * cut to a configured row count. createWebImport picks connection settings by whether the module's
 * data source JSON marks it as a connector, and buildSuccessResponse returns a batch response when
 * a connector name was found, otherwise a single PREVIEW response.
 */
package com.zoho.agent.datasource.web.task;

import com.zoho.agent.datasource.file.task.GetSampleFileCSVTask;
import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.web.WebDataSource;
import com.zoho.agent.datasource.web.WebModule;
import com.zoho.agent.datasource.web.credential.WebCredential;
import com.zoho.agent.datasource.web.util.OdataUtil;
import com.zoho.agent.datasource.web.util.WebTaskUtil;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCode;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.AgentBatchTaskResponse;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.FileParserUtil;
import com.zoho.agent.utils.FileUtil;
import com.zoho.fileparser.exception.ZFileParserException;
import com.zoho.web.connection.ZWebDefaultURLConnection;
import com.zoho.web.error.ZWebConnectorErrorCode;
import com.zoho.web.error.ZWebConnectorException;
import com.zoho.web.parameter.ZWebURLParameter;
import com.zoho.web.webimport.ZWebImport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSampleWebFileTask extends AbstractWebTask
{
    private static final Logger LOGGER = Logger.getLogger(GetSampleFileCSVTask.class.getName());

    public GetSampleWebFileTask(AgentTaskMessage taskMessage)
    {
        super(taskMessage);
    }


    public GetSampleWebFileTask(long agentId, WebDataSource webDataSource) throws ZRAgentException
    {
        super(agentId, webDataSource);
    }

    public GetSampleWebFileTask(long agentId, long zsoId, WebDataSource webDataSource) throws ZRAgentException
    {
        super(agentId, zsoId, webDataSource);
    }

    @Override
    protected AgentTaskResponse performTask()
    {
        WebDataSource webDataSource = getWebDataSource();
        WebCredential webCredential = webDataSource.getWebCredential();
        // Collects one entry per module in module order, except where a connector batch replaces
        // it further down.
        JSONArray jsonArray = new JSONArray();
        // connectorName and code live outside the loop because the final response and the
        // ZWebConnectorException mapping read them after the module that set them. connectorName
        // ends up holding the value from the last non-OData module.
        String connectorName = null;
        int code = 0;

        try
        {
            for (WebModule webModule : webDataSource.getWebModules())
            {
                List<String> nodeList = new ArrayList<>();
            	JSONObject result = new JSONObject();
            	// These are declared before the try so that the finally block below can delete
            	// whichever temporary files this module created.
            	File downloadedFile = null, fileObj = null, dummyMimeFile = null, binaryTempFile = null, skipTopTempFile = null;
		
                // Opens an entity scope keyed on the module's object id for this module's work.
                // Try-with-resources closes it on normal exit, on the continue below and on
                // exceptions, before the finally runs.
                try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(webModule::getObjId))	{
                // OData is decided by the credential, not the module. For OData, the sample from
                // OdataUtil is added and all remaining handling for this module is skipped.
                if (OdataUtil.isODataModule(webCredential))
                {
                    jsonArray.put(OdataUtil.processODataSample(webCredential));
                    continue;
                }

                ZWebImport webImport = createWebImport(webModule, webCredential);

                // Only connector modules carry OPCONNECTORNAME. For any other module,
                // connectorName is reset to null, which later selects the single-preview response.
                connectorName = DBConstants.ISOPCONNECTOR.test(webModule.getDataSourceJsonObject())
                        ? (String) webModule.getDataSourceJsonObject().get("OPCONNECTORNAME") : null;

                // Zip downloads apply only to connector modules (see isZipFileDownload) and bypass
                // the file-type parsing entirely.
                if (isZipFileDownload(webModule))
                {
                    jsonArray.put(handleZipFileDownload(webCredential, webImport));
                }
                else
                {
                    String fileType = webCredential.getFileType();

                    // File types are compared case-insensitively. A null file type throws here and
                    // is reported as UNKNOWN_ERROR by the generic catch.
                    if (fileType.equalsIgnoreCase("EXCEL"))
                    {
                        // Excel and statistical parsers get the path of a placeholder file derived
                        // from the URL and file type, rather than a downloaded file. The finally
                        // block deletes it.
                        dummyMimeFile = FileParserUtil.createDummyFileFromURL(webCredential.getURL(), fileType);
                        fileObj = WebTaskUtil.processExcel(webModule, webImport, dummyMimeFile.getAbsolutePath(), result);
                    }
                    else if (fileType.equalsIgnoreCase("STATISTICAL"))
                    {
                        dummyMimeFile = FileParserUtil.createDummyFileFromURL(webCredential.getURL(), fileType);
                        fileObj = WebTaskUtil.processStatistical(webImport, dummyMimeFile.getAbsolutePath());
                    }
                    else if (fileType.equalsIgnoreCase("PDF"))
                    {
                        fileObj = WebTaskUtil.processPDF(webImport, webModule, result);
                    }
                    else
                    {
                        // Avro and Parquet are read as a raw binary stream into a temp file
                        // instead of going through downloadFile.
                        if (fileType.equalsIgnoreCase("AVRO") || fileType.equalsIgnoreCase("PARQUET"))
                        {
                            // The extension gets a leading dot, so an extracted "parquet" becomes
                            // ".parquet" for the temp file.
                            String ext = "." + FileParserUtil.extractExtensionFromURL(webCredential.getURL(), fileType);
                            binaryTempFile = WebTaskUtil.writeBinaryStreamToFile(webImport.getInputStreamFromURL(), ext);
                            fileObj = WebTaskUtil.processDownloadedFile(webModule, binaryTempFile, fileType, nodeList, result);
                        }
                        else
                        {
                            downloadedFile = webImport.downloadFile();
                            String nextPageLink = webCredential.getNextPagePathForPagination();
                            // An empty next-page path is turned into null before the pagination
                            // check runs on the downloaded file.
                            ZWebImport.checkNextPagePathForPagination(downloadedFile, (nextPageLink != null && !nextPageLink.isEmpty()) ? nextPageLink : null, fileType);
                            fileObj = WebTaskUtil.processDownloadedFile(webModule, downloadedFile, fileType, nodeList, result);
                        }
                    }
                	
                    if (fileObj != null)
                    {
                        // The sample asks for CSV_FILE_SAMPLE_ROWS plus the module's skip-top row
                        // count, so enough rows remain once the top rows are skipped. For example,
                        // a setting of 100 with 3 skipped rows asks for 103. skipTopTempFile takes
                        // precedence over fileObj when set.
                        result.put("FILESTRING", FileUtil.getFileAsString(skipTopTempFile != null ? skipTopTempFile.getAbsolutePath() : fileObj.getAbsolutePath(), Integer.parseInt(AgentConfigCache.getConfigProperty("CSV_FILE_SAMPLE_ROWS")) + webModule.getZohoSkipTopRows(), true))
                              .put("REPORTSTABLENAME", skipTopTempFile != null ? skipTopTempFile.getName() : fileObj.getName());

                        // ALLOWEDNODES is added only when the file processor filled nodeList.
                        if (!nodeList.isEmpty())	{
                        	result.put("ALLOWEDNODES", new JSONArray(nodeList));
                        }
                    }

                    // The status code is also kept for the ZWebConnectorException mapping if a
                    // later module fails.
                    code = webImport.getStatusCode();
                    result.put("RESPONSEHEADERS", webImport.getResponseHeaders());

                    // For connector modules with a sample, the batch array built from FILESTRING
                    // replaces jsonArray instead of being appended to it. Entries from earlier
                    // modules are therefore not kept in this case.
                    if (connectorName != null && result.has("FILESTRING"))
                    {
                        jsonArray = WebTaskUtil.getBatchAsJsonArray(result.getString("FILESTRING"), "FILESTRING", code, result.get("RESPONSEHEADERS"));
                    }
                    else
                    {
                        jsonArray.put(result);
                    }
                }
                }
		finally	{
			// Runs whether the module succeeded, hit the OData continue, or threw, so that
			// temporary files do not outlive the module.
			FileUtil.forceDeleteFileIfExists(downloadedFile, fileObj, skipTopTempFile, dummyMimeFile, binaryTempFile);
		}
            }
            // The connectorName left by the last non-OData module decides between a batch response
            // and a PREVIEW response.
            return buildSuccessResponse(connectorName, jsonArray);
        }
        catch (ZRAgentException zr)
        {
            LOGGER.log(Level.SEVERE, "Error while Executing GetSampleWebFileTask", zr);
            return new FailureTaskResponse(this, zr);
        }
        catch (ZWebConnectorException ze)
        {
            LOGGER.log(Level.SEVERE, "Error while Executing GetSampleWebFileTask", ze.getMessage());
            // A connector error code is rebuilt as an agent error code carrying the status code
            // from the last import that reached getStatusCode (0 if none did). Without a connector
            // code, the error becomes UNKNOWN_ERROR.
            ZWebConnectorErrorCode connectorErrorCode = ze.getConnectorErrorCode();
            if (connectorErrorCode != null)
            {
                return new FailureTaskResponse(this, new ZRAgentException(new ZRAgentErrorCode(connectorErrorCode.errorCode, connectorErrorCode.errorName, connectorErrorCode.errorNameArgs, code), ze.valToReplace, ze));
            }
            return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null, ze));
        }
        catch (ZFileParserException zfex)
        {
            LOGGER.log(Level.SEVERE, "Error while Executing GetSampleWebFileTask", zfex);
            return new FailureTaskResponse(this, zfex);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Error while Executing GetSampleWebFileTask", e);
            return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null, e));
        }
    }

    /**
     * Each import gets a name from the nanosecond clock plus a random UUID, so names differ
     * between calls. Connector modules get a new default connection built from the credential's
     * parameters and the URLTIMEOUT setting, with flags read from the data source JSON. Other
     * modules use the credential's own connection object with all four flags false.
     */
    private ZWebImport createWebImport(WebModule webModule, WebCredential webCredential) throws Exception
    {
        if (DBConstants.ISOPCONNECTOR.test(webModule.getDataSourceJsonObject()))
        {
            String connName = (String) webModule.getDataSourceJsonObject().get("OPCONNECTORNAME");
            // Empty responses are allowed for "opm" and "apm" always, and for "CUSTOM_CONNECTOR"
            // only when isEmptyResponseAllowed is true.
            boolean allowEmptyString = connName.equals("opm") || connName.equals("apm") || (connName.equals("CUSTOM_CONNECTOR") && webModule.getDataSourceJsonObject().optBoolean("isEmptyResponseAllowed"));
            JSONObject dsJson = webModule.getDataSourceJsonObject();

            // skipHostNameVerification and isPropertyFile default to false when absent.
            // isStatusCodeNeeded is read without a has check, so it must be present, or get throws
            // JSONException.
            return new ZWebImport(webCredential.getURL(), webCredential.getUrlMethodResolved(), "SampleFile_" + System.nanoTime() + "_" + UUID.randomUUID(),
                    webCredential.getFileType(), webModule.getFilepath(), webCredential.getPayloadDetails(),
                    Long.valueOf(AgentConfigCache.getConfigProperty("URLFILEMAXSIZE")),
                    new ZWebDefaultURLConnection(false, webCredential.getParameters(),
                            Integer.parseInt(AgentConfigCache.getConfigProperty("URLTIMEOUT")), null, 0L, 0L),
                    0,
                    dsJson.has("skipHostNameVerification") && Boolean.parseBoolean(dsJson.get("skipHostNameVerification").toString()),
                    Boolean.parseBoolean(dsJson.get("isStatusCodeNeeded").toString()),
                    allowEmptyString,
                    dsJson.has("isPropertyFile") && Boolean.parseBoolean(dsJson.get("isPropertyFile").toString()));
        }

        return new ZWebImport(webCredential.getURL(), webCredential.getUrlMethodResolved(), "SampleFile_" + System.nanoTime() + "_" + UUID.randomUUID(),
                webCredential.getFileType(), webModule.getFilepath(), webCredential.getPayloadDetails(),
                Long.valueOf(AgentConfigCache.getConfigProperty("URLFILEMAXSIZE")),
                webCredential.getConnectionObject(),
                0, false, false, false, false);
    }

    /**
     * Returns true only for connector modules whose JSON has isZipFileDownload.
     * Boolean.parseBoolean makes any value other than "true" (ignoring case) false.
     */
    private boolean isZipFileDownload(WebModule webModule) throws JSONException
    {
        JSONObject dsJson = webModule.getDataSourceJsonObject();
        return DBConstants.ISOPCONNECTOR.test(dsJson) && dsJson.has("isZipFileDownload") && Boolean.parseBoolean(dsJson.get("isZipFileDownload").toString());
    }

    /**
     * Builds the request by hand from the credential: type 0 parameters become a URL-encoded query
     * string and type 1 parameters become request headers. webImport is used here only for its
     * response headers.
     */
    private JSONObject handleZipFileDownload(WebCredential webCredential, ZWebImport webImport) throws Exception
    {
        StringBuilder urlBuilder = new StringBuilder(webCredential.getURL());
        List<String> queryParams = new ArrayList<>();
        ZWebURLParameter[] params = webCredential.getParameters();

        if (params != null)
        {
            for (ZWebURLParameter param : params)
            {
                // type 0: query parameter
                if (param.type == 0)
                {
                    queryParams.add(URLEncoder.encode(param.parameterName, java.nio.charset.StandardCharsets.UTF_8) + "=" +
                            URLEncoder.encode(param.parameterValue, java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        }

        if (!queryParams.isEmpty())
        {
            // Appends with "&" when the URL already has a query and "?" otherwise. For example, a
            // URL containing "?a=1" with parameters x=1 and y=2 ends with "?a=1&x=1&y=2".
            urlBuilder.append(webCredential.getURL().contains("?") ? "&" : "?")
                    .append(String.join("&", queryParams));
        }

        // The cast requires an https URL. A plain http URL makes it throw ClassCastException,
        // which the caller reports as UNKNOWN_ERROR.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(urlBuilder.toString()).openConnection();

        if (params != null)
        {
            for (ZWebURLParameter param : params)
            {
                // type 1: header parameter
                if (param.type == 1)
                {
                    connection.setRequestProperty(param.parameterName, param.parameterValue);
                }
            }
        }

        int code = connection.getResponseCode();
        // Statuses 200 to 399 read the normal body and all others read the error body. Either way,
        // the bytes are returned together with the status code.
        InputStream input = (code >= 200 && code < 400) ? connection.getInputStream() : connection.getErrorStream();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole body is buffered in memory in 2048-byte chunks before encoding.
        byte[] buffer = new byte[2048];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            baos.write(buffer, 0, bytesRead);
        }

        // Base64 lets the binary zip travel inside a JSON string.
        return new JSONObject()
                .put("FINALSTRING", Base64.getEncoder().encodeToString(baos.toByteArray()))
                .put("Status_code", code)
                .put("ISOPCONNECTOR", true)
                .put("responseHeaders", webImport.getResponseHeaders());
    }

    /**
     * A non-null connectorName gives a batch response holding jsonArray as-is. Otherwise,
     * jsonArray is wrapped under PREVIEW in a single success response.
     */
    private AgentTaskResponse buildSuccessResponse(String connectorName, JSONArray jsonArray) throws JSONException
    {
        if (connectorName != null)
        {
            AgentBatchTaskResponse agentBatchTaskResponse = new AgentBatchTaskResponse(this, AgentTaskResponse.Status.SUCCESS);
            agentBatchTaskResponse.setBatchResponse(jsonArray);
            return agentBatchTaskResponse;
        }
        else
        {
            SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
            successTaskResponse.setResponse(new JSONObject().put("PREVIEW", jsonArray));
            return successTaskResponse;
        }
    }
}
