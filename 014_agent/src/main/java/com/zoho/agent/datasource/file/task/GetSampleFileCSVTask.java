/*
 * Builds a preview of every file module in the task's data source. For each module with a
 * non-blank path, it checks the path and confirms the module's declared type matches the type
 * derived from the path. It then reads a bounded sample, either as CSV text or, for whole-workbook
 * or whole-document cases, as per-sheet or per-table samples that the parser helper writes into
 * the module's result object. Row limits come from per-type AgentConfigCache keys. Results are
 * returned under PREVIEW in module order, while a type mismatch or any exception turns the whole
 * task into a failure response and returns no partial previews.
 */
package com.zoho.agent.datasource.file.task;

import com.zoho.agent.datasource.file.FileDataSource;
import com.zoho.agent.datasource.file.FileModule;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.FailureTaskResponse;
import com.zoho.agent.framework.task.SuccessTaskResponse;
import com.zoho.agent.framework.task.intrface.AgentTaskResponse;
import com.zoho.agent.system.dms.AgentMessageProcessor;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.utils.FileParserHelper;
import com.zoho.agent.utils.FileUtil;
import com.zoho.fileparser.exception.ZFileParserException;

import java.io.FileInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each constructor passes its arguments straight to AbstractFileTask, so the data source read in
 * performTask comes from the base class.
 */
public class GetSampleFileCSVTask extends AbstractFileTask
{
    private final static Logger LOGGER = Logger.getLogger(GetSampleFileCSVTask.class.getName());

    public GetSampleFileCSVTask(AgentTaskMessage taskMessage)
    {
        super(taskMessage);
    }

    public GetSampleFileCSVTask(long agentId, FileDataSource fileDataSource)
    {
        super(agentId, fileDataSource);
    }

    public GetSampleFileCSVTask(long agentId, long zsoId, FileDataSource fileDataSource)
    {
        super(agentId, zsoId, fileDataSource);
    }

    /**
     * Used to fetch sample value to preview
     *
     * @return Success - Preview samples of each file module <br> Failure - Failure response with the error
     */
    @Override
    protected AgentTaskResponse performTask()
    {
        try
        {
            FileDataSource fileDataSource = getFileDataSource();
            fileDataSource.getFileCredential();

            JSONArray jsonArray = new JSONArray();
            for (FileModule fileModule : fileDataSource.getFileModules())
            {
                // Binds this module's id for the module's work; try-with-resources closes the
                // scope before the next module, including when an exception or the mismatch return
                // leaves the loop.
                try (AgentMessageProcessor.EntityScope entityScope = AgentMessageProcessor.withEntity(fileModule::getModuleId))
                {
                    // Filled only by the JSON, XML, Parquet and Avro parsers and emitted as
                    // ALLOWEDNODES only when non-empty.
                    List<String> nodeList = new ArrayList<>();
                    JSONObject resJsonObject = new JSONObject();
                    String filePath = fileModule.getFilePath();
                    String fileType = fileModule.getLocalFileType();
                    // Stays null when the path is blank, when the whole-file EXCEL, HTML or PDF
                    // branch writes into resJsonObject instead, or for a type no case handles;
                    // org.json drops a key put with a null value, so FILESTRING is then absent
                    // from that module's entry.
                    String csvString = null;

                    // A null or blank path skips all reading, but the module still contributes an
                    // entry with only its reports table name.
                    if(filePath != null && !filePath.trim().isEmpty())
                    {
                        validateFilePath(filePath);
                        // A mismatch, such as a module typed CSV whose path yields EXCEL, returns
                        // a failure for the whole task at once. A null fileType throws here and
                        // ends as UNKNOWN_ERROR.
                        if (!fileType.equals(getFileTypeFromPath(filePath)))
                        {
                            return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.FILETYPE_MISMATCHED));
                        }

                        if (fileType.equals("CSV"))
                        {
                            // Integer.parseInt throws on a missing or non-numeric config value,
                            // which the outer catch reports as UNKNOWN_ERROR; the same holds for
                            // every *_SAMPLE_ROWS lookup below.
                            csvString = FileUtil.getFileAsString(filePath, Integer.parseInt(AgentConfigCache.getConfigProperty("CSV_FILE_SAMPLE_ROWS")), true);
                        }
                        else
                        {
                        	// With no sheet selected, EXCEL, HTML and PDF produce samples for all
                        	// sheets or tables, while the other types produce one CSV string.
                        	if(fileModule.getSelectedSheetName() == null)
                        	{
                                switch (fileType)
                                {
                                    case "EXCEL":
                                        // Sheet names are listed first so the sample call knows
                                        // which sheets to read; it is handed a supplier so it can
                                        // open a fresh stream of the same file.
                                        List<String> sheetsList = FileParserHelper.getListOfSheetsForExcel(new FileInputStream(filePath), filePath);
                                        FileParserHelper.getSheetsSampleForExcelAndSetAsJSONArray(() ->
                                        {
                                            try
                                            {
                                                return new FileInputStream(filePath);
                                            }
                                            catch (Exception e)
                                            {
                                                // The supplier cannot throw checked exceptions, so
                                                // open failures are wrapped; the wrapper is neither
                                                // ZRAgentException nor ZFileParserException, so it
                                                // ends as UNKNOWN_ERROR.
                                                throw new RuntimeException(e);
                                            }
                                        }, filePath, sheetsList, resJsonObject);
                                        break;
                                    case "HTML":
                                        FileParserHelper.getTableSampleForHTMLAndSetAsJSONArray(filePath, resJsonObject);
                                        break;
                                    case "PDF":
                                        FileParserHelper.getSheetsSampleForPDFAndSetAsJSONArray(filePath, resJsonObject,fileModule.getPdfTableNameValue(),fileModule.getPdfPageNameValue());
                                        break;
                                    default:
                                    	// The stream is opened for all remaining types, although
                                    	// the JSON, Parquet and Avro parsers read from the path
                                    	// instead; both resources are closed when the block exits.
                                    	try (StringWriter dataString = new StringWriter(); FileInputStream fileInputStream = new FileInputStream(filePath))
                                    	{

                                            // A type matching none of these cases leaves csvString
                                            // null.
                                            switch (fileType)
                                            {
                                                case "STATISTICAL":
                                                    // Each parser writes its configured number of sample
                                                    // rows as CSV into dataString, and that text is then
                                                    // passed through checkDataAndWrite50Rows to get the
                                                    // string sent back.
                                                    FileParserHelper.parseStatisticalFileAndWriteToCSV(fileInputStream, dataString, filePath, Integer.parseInt(AgentConfigCache.getConfigProperty("STATISTICAL_FILE_SAMPLE_ROWS")));
                                                    csvString = FileParserHelper.checkDataAndWrite50Rows(dataString.toString());
                                                    break;
                                                case "JSON":
                                                    // The module's retain columns, allowed nodes and
                                                    // node display map shape the output, and the parser
                                                    // records node names into nodeList for the
                                                    // ALLOWEDNODES field.
                                                    FileParserHelper.parseJSONFileAndWriteToCSV(filePath, dataString, Integer.parseInt(AgentConfigCache.getConfigProperty("JSON_FILE_SAMPLE_ROWS")), fileModule.getRetainColumns(), fileModule.getAllowedNodes(), fileModule.getNodeDispMap(), nodeList, null);
                                                    csvString = FileParserHelper.checkDataAndWrite50Rows(dataString.toString());
                                                    break;
                                                case "XML":
                                                    FileParserHelper.parseXMLFileAndWriteToCSV(fileInputStream, dataString, Integer.parseInt(AgentConfigCache.getConfigProperty("XML_FILE_SAMPLE_ROWS")), fileModule.getRetainColumns(), fileModule.getAllowedNodes(), fileModule.getNodeDispMap(), nodeList, null);
                                                    csvString = FileParserHelper.checkDataAndWrite50Rows(dataString.toString());
                                                    break;
                                                case "PARQUET":
                                                    FileParserHelper.parseParquetFileAndWriteToCSV(filePath, dataString, Integer.parseInt(AgentConfigCache.getConfigProperty("PARQUET_FILE_SAMPLE_ROWS")), fileModule.getRetainColumns(), fileModule.getAllowedNodes(), fileModule.getNodeDispMap(), nodeList);
                                                    csvString = FileParserHelper.checkDataAndWrite50Rows(dataString.toString());
                                                    break;
                                                case "AVRO":
                                                    FileParserHelper.parseAvroFileAndWriteToCSV(filePath, dataString, Integer.parseInt(AgentConfigCache.getConfigProperty("AVRO_FILE_SAMPLE_ROWS")), fileModule.getRetainColumns(), fileModule.getAllowedNodes(), fileModule.getNodeDispMap(), nodeList);
                                                    csvString = FileParserHelper.checkDataAndWrite50Rows(dataString.toString());
                                                    break;
                                            }
                                        }
                            			break;
                                }
                        	}
                        	else
                        	{
                        		 // With a sheet or table selected, a single CSV sample is produced
                        		 // for that selection only; a type other than these three leaves
                        		 // csvString null.
                        		 try (StringWriter dataString = new StringWriter(); FileInputStream fileInputStream = new FileInputStream(filePath))
                            	{
                        		        	 switch (fileType)
                                         	{
                        		        	 	case "EXCEL":
                                          		// The module's hidden rows and columns are passed
                                          		// along with the selected sheet name.
                                          		csvString = FileParserHelper.getSampleCSVStringForExcelSheet(fileInputStream, filePath, dataString, Integer.parseInt(AgentConfigCache.getConfigProperty("EXCEL_FILE_SAMPLE_ROWS")), fileModule.getSelectedSheetName(), fileModule.getHiddenRows(),fileModule.getHiddenCols());
                                                  		break;

                        		        	 	case "PDF":
                                                // The PDF table is chosen by SHEETNO in the module's
                                                // JSON object; getInt throws when that key is
                                                // missing or not numeric, and this ends as
                                                // UNKNOWN_ERROR.
                                                csvString = FileParserHelper.getSampleCSVStringForPDFTable(filePath, Integer.parseInt(AgentConfigCache.getConfigProperty("PDF_FILE_SAMPLE_ROWS")), fileModule.getJsonObject().getInt("SHEETNO"));
                                                break;

                                            case "HTML":
                                            	// HTML tables are picked by the selected sheet name,
                                            	// which here names the table.
                                            	csvString = FileParserHelper.getSampleCSVStringForHtmlTable(filePath, dataString, Integer.parseInt(AgentConfigCache.getConfigProperty("HTML_FILE_SAMPLE_ROWS")),fileModule.getSelectedSheetName());
                                            	break;
                                         	}
                            	}
                        	 }
                        }
                    }

                    //Include the table name in reports when the module already has one
                    if(fileModule.getTableNameInReports() != null) {
                        resJsonObject.put("REPORTSTABLENAME", fileModule.getTableNameInReports());
                    }
                    // ALLOWEDNODES is only added when a parser reported nodes, so other types
                    // never carry the key.
                    if (!nodeList.isEmpty())
                    {
                        resJsonObject.put("ALLOWEDNODES", new JSONArray(nodeList));
                    }
                    resJsonObject.put("FILESTRING", csvString);
                    // Entries are appended in the order of getFileModules, one per module,
                    // whatever branch was taken.
                    jsonArray.put(resJsonObject);
                }
            }
            SuccessTaskResponse successTaskResponse = new SuccessTaskResponse(this);
            // The response body has the shape {"PREVIEW": [entry, ...]}, where each entry may hold
            // REPORTSTABLENAME, ALLOWEDNODES and FILESTRING.
            successTaskResponse.setResponse(new JSONObject().put("PREVIEW", jsonArray));
            return successTaskResponse;
        }
        catch (Exception exception)
        {
            LOGGER.log(Level.SEVERE, "Failure while getting the sample", exception);
            // Agent and parser exceptions keep their own error details in the failure response;
            // anything else, such as IO, number-format or JSON errors, is wrapped as UNKNOWN_ERROR
            // with the cause attached.
            if (exception instanceof ZRAgentException)
            {
                return new FailureTaskResponse(this, (ZRAgentException) exception);
            }
            else if (exception instanceof ZFileParserException)
            {
                return new FailureTaskResponse(this, (ZFileParserException) exception);
            }
            return new FailureTaskResponse(this, new ZRAgentException(ZRAgentErrorCodes.UNKNOWN_ERROR, null, exception));
        }
    }
}
