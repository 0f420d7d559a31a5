/*
 * Resolves an OData URL into either a service root or an entity-set feed under one, then samples
 * that feed as CSV or uploads it page by page. resolveODataContext finds the root from the
 * credential's declared root URL, or by walking up path segments until a $metadata document
 * parses, and packs root, feed URL, entity-set name, version and parsed metadata into an
 * ODataResolvedContext that the sample and upload paths read. Every HTTP fetch is built by
 * createODataWebImport, which works on a copy of the credential with the URL, method and Accept
 * header set. Paginated upload follows the feed's nextLink, kept to the same origin, and shares
 * one PaginationUploadState across page uploads so a mid-loop failure can commit pages already
 * sent. Authentication failures found in a cause chain are rethrown as a username/password error.
 */
package com.zoho.agent.datasource.web.util;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.web.WebDataSource;
import com.zoho.agent.datasource.web.WebModule;
import com.zoho.agent.datasource.web.credential.WebCredential;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.exception.errorcode.ZRAgentErrorCodes;
import com.zoho.agent.framework.DataUploader;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.agent.system.duckdb.DuckDBAPI;
import com.zoho.agent.utils.AgentConstants;
import com.zoho.agent.utils.FileParserHelper;
import com.zoho.agent.utils.FileUtil;
import com.zoho.fileparser.exception.ZFileParserException;
import com.zoho.fileparser.odata.ODataMetadata;
import com.zoho.web.error.ZWebConnectorError;
import com.zoho.web.error.ZWebConnectorErrorCode;
import com.zoho.web.error.ZWebConnectorException;
import com.zoho.web.webimport.ZWebImport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OdataUtil
{
	/**
	 * Prevents instantiation; every member is static.
	 */
	private OdataUtil() {}

	private static final Logger LOGGER = Logger.getLogger(OdataUtil.class.getName());
	private static final String METADATA_DOC = "$metadata";
	private static final String GET_METHOD = "GET";
	private static final String ACCEPT_HEADER = "Accept";
	/**
	 * Type marker at index 2 of an additional-param entry; pinODataAcceptHeader compares it
	 * ignoring case.
	 */
	private static final String HEADER_PARAM_TYPE = "HEADER";
	private static final String MEDIA_TYPE_JSON = "application/json";
	private static final String MEDIA_TYPE_XML = "application/xml";
	/**
	 * parentPath searches past this to find where the authority ends.
	 */
	private static final String SCHEME_SEPARATOR = "://";

	/**
	 * True only for a non-null credential whose file type is ODATA, compared ignoring case.
	 */
	public static boolean isODataModule(WebCredential webCredential)
	{
		return webCredential != null && "ODATA".equalsIgnoreCase(webCredential.getFileType());
	}

	/**
	 * A service-root URL returns its entity-set names so a table can be picked; an entity-set URL
	 * is downloaded, capped at ODATA_FILE_SAMPLE_ROWS rows into a temp CSV, and the first
	 * CSV_FILE_SAMPLE_ROWS rows come back as text with the CSV file name. Root URL and version are
	 * returned in both cases for later calls.
	 */
	public static JSONObject processODataSample(WebCredential webCredential) throws Exception
	{
		try
		{
			ODataResolvedContext ctx = resolveODataContext(webCredential, webCredential.getURL(), webCredential.getODataVersion());

			if (ctx.isServiceRoot)
			{
				return new JSONObject().put("tableList", ctx.metadata.getEntitySetNames()).put("ROOTURL", ctx.rootUrl).put("ODATAVERSION", ctx.version);
			}

			File csvFile = null;
			try
			{
				// Both row limits go through Integer.parseInt, so a missing or non-numeric
				// property throws and reaches the generic catch below.
				csvFile = convertODataFeedToCSV(webCredential, ctx, Integer.parseInt(AgentConfigCache.getConfigProperty("ODATA_FILE_SAMPLE_ROWS")));
				return new JSONObject().put("FILESTRING", FileUtil.getFileAsString(csvFile.getAbsolutePath(), Integer.parseInt(AgentConfigCache.getConfigProperty("CSV_FILE_SAMPLE_ROWS")), true))
				                      .put("REPORTSTABLENAME", csvFile.getName()).put("ROOTURL", ctx.rootUrl).put("ODATAVERSION", ctx.version);
			}
			finally
			{
				// Runs after the JSON is built, since the content is already copied into
				// FILESTRING; csvFile is still null if conversion threw before assignment.
				FileUtil.forceDeleteFileIfExists(csvFile);
			}
		}
		catch(ZRAgentException zr)
		{
			// Already-typed agent errors pass through unchanged instead of going through the auth
			// check.
			throw zr;
		}
		catch(Exception e)
		{
			// Turns an auth failure anywhere in the cause chain into
			// INVALID_ODATA_USERNAME_PASSWORD; any other error is rethrown as is.
			rethrowIfODataAuthFailure(e);
			throw e;
		}
	}

	/**
	 * Downloads the feed as JSON to a temp file and streams it through the parser into a new CSV
	 * with a header row, stopping at maxRows. A failed parse deletes the partial CSV; the
	 * downloaded feed is deleted in every case. The caller owns the returned CSV and must delete
	 * it.
	 */
	private static File convertODataFeedToCSV(WebCredential webCredential, ODataResolvedContext ctx, Integer maxRows) throws Exception
	{
		File feedFile = createODataWebImport(webCredential, ctx.feedUrl, "JSON").downloadFile();
		File csvFile = new File(FileUtil.getCSVFileName());
		try(InputStream feedStream = new FileInputStream(feedFile); OutputStream fos = new FileOutputStream(csvFile); OutputStreamWriter writer = new OutputStreamWriter(fos))
		{
			FileParserHelper.parseODataFeedPageAndWriteToCSV(feedStream, writer, maxRows, ctx.metadata, ctx.entitySetName, ctx.version, true);
		}
		catch(Exception e)
		{
			FileUtil.forceDeleteFileIfExists(csvFile);
			throw e;
		}
		finally
		{
			FileUtil.forceDeleteFileIfExists(feedFile);
		}
		return csvFile;
	}

	public static void processODataPaginatedUpload(WebModule webModule, WebCredential webCredential, WebDataSource webDataSource, String taskId, String serverHost, JSONObject resJsonObject) throws Exception
	{
		ODataResolvedContext ctx = resolveODataContext(webCredential, webModule.getURL(), webCredential.getODataVersion());

		// Defaults to 100 when unset; the cap counts every fetched page, the first included.
		int maxPages = Integer.parseInt(AgentConfigCache.getConfigProperty("ODATA_PAGINATION_MAX_PAGES", "100"));
		boolean paginationEnabled = webCredential.isODataPaginationEnabled();
		if (!paginationEnabled)
		{
			LOGGER.log(Level.INFO, "OData pagination disabled by Analytics for table {0}; importing the first page only", webModule.getTableNameInReports());
		}

		// The loop runs while this is non-null; it becomes null after the page judged last.
		String currentFeedUrl = ctx.feedUrl;
		int pageIndex = 0;
		// Stays true until the first accepted upload, so only the first uploaded page's CSV
		// carries a header row; empty pages before it leave it true.
		boolean writeHeader = true;
		PaginationUploadState uploadState = new PaginationUploadState(true);
		Map<String, String> importParams = webModule.getImportParams();

		try
		{
			while (currentFeedUrl != null)
			{
				File feedFile = null;
				File csvFile = null;
				try
				{
					ZWebImport feedImport = createODataWebImport(webCredential, currentFeedUrl, "JSON");
					feedFile = feedImport.downloadFile();
					csvFile = new File(FileUtil.getCSVFileName());

					// Captured before writeHeader can flip, so the upload is told whether this
					// page's CSV really has a header.
					boolean pageCsvHasHeaderRow = writeHeader;
					String nextLink;

					try(InputStream feedStream = new FileInputStream(feedFile); OutputStream fos = new FileOutputStream(csvFile); OutputStreamWriter writer = new OutputStreamWriter(fos))
					{
						// A null row cap reads the whole page; the return value is the feed's raw
						// nextLink, which may be null, blank or relative.
						nextLink = FileParserHelper.parseODataFeedPageAndWriteToCSV(feedStream, writer, null, ctx.metadata, ctx.entitySetName, ctx.version, writeHeader);
					}

					// The feed's nextLink drives pagination; when pagination is disabled,
					// only the first page is imported.
					String resolvedNextLink = paginationEnabled ? resolveODataNextLink(currentFeedUrl, nextLink) : null;
					boolean hasMorePages = resolvedNextLink != null;
					// With maxPages 100, page index 99 that still has a nextLink gives 100 >= 100,
					// so the loop stops after 100 pages; without a nextLink this stays false.
					boolean maxPagesReached = hasMorePages && (pageIndex + 1) >= maxPages;
					if (maxPagesReached)
					{
						LOGGER.log(Level.WARNING, "OData nextLink pagination stopped at max pages ({0}) for table {1} after page index {2}", new Object[] { maxPages, webModule.getTableNameInReports(), pageIndex });
					}
					boolean isLastPage = !hasMorePages || maxPagesReached;
					boolean hasRows = csvFile.length() > 0;
					// A first page that is also last and has no rows still goes to the upload, so
					// a wholly empty feed sends one upload instead of none.
					boolean isEmptyFeed = !hasRows && isLastPage && uploadState.isFirstPage();

					if (hasRows || isEmptyFeed)
					{
						JSONObject status = DataUploader.uploadCSVFileForPagination(taskId, webDataSource.getZRCredential(), importParams, webModule.getTableNameInReports(), webModule.getObjId(), csvFile.getPath(), true, true, serverHost, uploadState, isLastPage, pageCsvHasHeaderRow);
						// Only STATUS 7 is accepted; any other answer aborts with the returned
						// REASON or a default text.
						if (status.optInt("STATUS") != 7)
						{
							throw new Exception(status.optString("REASON", "OData page upload failed"));
						}
						// Later pages are written without a header row.
						writeHeader = false;
						if (webModule.getTableNameInReports() != null)
						{
							resJsonObject.put("REPORTSTABLENAME", webModule.getTableNameInReports());
						}
						resJsonObject.put("FILESTATUS", status);
					}
					else if (isLastPage && !uploadState.isFirstPage())
					{
						// The last page came back empty after earlier uploads, so nothing is sent
						// for it and the pages already uploaded are committed directly.
						JSONObject status = DataUploader.commitPaginationImport(taskId, webDataSource.getZRCredential(), importParams, webModule.getTableNameInReports(), webModule.getObjId(), serverHost, uploadState);
						resJsonObject.put("FILESTATUS", status);
					}

					// An empty page that isn't last uploads nothing and the loop moves to the next
					// link.
					pageIndex++;
					currentFeedUrl = isLastPage ? null : resolvedNextLink;
				}
				finally
				{
					// Both temp files are removed each pass, whether the page succeeded or threw.
					FileUtil.forceDeleteFileIfExists(feedFile, csvFile);
				}
			}

			LOGGER.log(Level.INFO, "OData pagination complete for table {0}, pages processed {1}, pages uploaded {2}", new Object[] { webModule.getTableNameInReports(), pageIndex, uploadState.getUploadedPageCount() });
		}
		catch(Exception e)
		{
			// True once an upload moved impStr past "start"; those pages are then committed and
			// the failure is reported as a partial import instead of thrown.
			if (uploadState.hasUncommittedPages())
			{
				LOGGER.log(Level.SEVERE, "OData pagination failed at page index {0} after {1} successful page(s). feedUrl={2}", new Object[] { pageIndex, uploadState.getUploadedPageCount(), currentFeedUrl });
				LOGGER.log(Level.SEVERE, "OData pagination failure cause", e);
				JSONObject commitStatus = null;
				try
				{
					commitStatus = DataUploader.commitPaginationImport(taskId, webDataSource.getZRCredential(), importParams, webModule.getTableNameInReports(), webModule.getObjId(), serverHost, uploadState);
					if (commitStatus.optInt("STATUS") != 7)
					{
						throw new Exception(commitStatus.optString("REASON", "Partial OData commit failed"));
					}
				}
				catch(Exception commitEx)
				{
					LOGGER.log(Level.SEVERE, "Failed to commit partial OData import after page index {0} failure", pageIndex);
					LOGGER.log(Level.SEVERE, "Partial OData commit failure", commitEx);
					// If the partial commit fails, the original page failure is rethrown, not the
					// commit error.
					throw e;
				}

				// After a successful partial commit the object is marked failed and the method
				// returns normally with a STATUS 2 response.
				DuckDBAPI.updateFailedObjectInfo(taskId, webModule.getObjId());
				populatePartialODataFailureResponse(resJsonObject, webModule, webDataSource, commitStatus, e);
				return;
			}
			LOGGER.log(Level.SEVERE, "OData pagination failed at page index {0}. feedUrl={1}", new Object[] { pageIndex, currentFeedUrl });
			LOGGER.log(Level.SEVERE, "OData pagination failure cause", e);
			// No page reached storage, so there is nothing to commit and the failure propagates.
			throw e;
		}
	}

	static String resolveODataNextLink(String currentFeedUrl, String nextLink) throws Exception
	{
		if (nextLink == null || nextLink.trim().isEmpty())
		{
			return null;
		}

		String trimmedNext = nextLink.trim();
		URL currentUrl = new URL(currentFeedUrl);
		URL nextUrl = new URL(currentUrl, trimmedNext);
		if (!isSameOrigin(currentUrl, nextUrl))
		{
			LOGGER.log(Level.SEVERE, "OData nextLink points outside the service origin :: {0}", nextUrl.getHost());
			throw new ZRAgentException(ZRAgentErrorCodes.INVALID_ODATA_URL, null, null);
		}
		// Absolute links are returned as the server's own trimmed text; only relative ones take
		// the resolved form.
		if (trimmedNext.startsWith("http://") || trimmedNext.startsWith("https://"))
		{
			return trimmedNext;
		}
		return nextUrl.toString();
	}

	private static boolean isSameOrigin(URL a, URL b)
	{
		int portA = a.getPort() == -1 ? a.getDefaultPort() : a.getPort();
		int portB = b.getPort() == -1 ? b.getDefaultPort() : b.getPort();
		return a.getProtocol().equalsIgnoreCase(b.getProtocol())
		       && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
		       && portA == portB;
	}

	static ODataResolvedContext resolveODataContext(WebCredential webCredential, String rawUrl, String versionHint) throws Exception
	{
		if (rawUrl == null || rawUrl.trim().isEmpty())
		{
			throw new ZRAgentException(ZRAgentErrorCodes.ODATA_URL_REQUIRED, null, null);
		}

		String url = stripQuery(rawUrl.trim());
		ODataResolvedContext ctx = new ODataResolvedContext();

		// The user-supplied URL, without query and trailing slashes; this is the URL
		// first tried as the OData service root.
		String candidateRoot = stripTrailingSlash(url);

		String declaredRoot = webCredential.getRootUrl();
		if (declaredRoot == null)
		{
			// No explicit root was supplied, so walk up from the user's URL one path
			// segment at a time; the first level that answers $metadata is taken as
			// the service root.
			return probeForServiceRoot(webCredential, ctx, rawUrl, candidateRoot, versionHint);
		}

		// Root and candidate compare ignoring case and trailing slashes.
		String root = stripTrailingSlash(declaredRoot);
		if (root.equalsIgnoreCase(candidateRoot))
		{
			return serviceRootContext(ctx, root, readMetadataFrom(webCredential, metadataUrlFor(root), versionHint));
		}
		// With a declared root and version hint "4.0" no metadata is fetched; the context then
		// holds null metadata and the hint as its version.
		ODataMetadata metadata = "4.0".equals(versionHint) ? null : readMetadataFrom(webCredential, metadataUrlFor(root), versionHint);
		return entitySetContext(ctx, rawUrl, candidateRoot, ensureTrailingSlash(root), metadata, versionHint);
	}

	/**
	 * Inference fallback for callers that don't pass a root URL.
	 * Walks up from {@code candidateRoot} one segment at a time; the first segment whose
	 * $metadata is fetchable is the service root. Throws as soon as we exhaust the path.
	 */
	private static ODataResolvedContext probeForServiceRoot(WebCredential webCredential, ODataResolvedContext ctx, String rawUrl, String candidateRoot, String versionHint) throws Exception
	{
		String level = candidateRoot;
		while (level != null && !level.isEmpty())
		{
			try
			{
				ODataMetadata metadata = readMetadataFrom(webCredential, metadataUrlFor(level), versionHint);
				if (level.equals(candidateRoot))
				{
					return serviceRootContext(ctx, level, metadata);
				}
				return entitySetContext(ctx, rawUrl, candidateRoot, ensureTrailingSlash(level), metadata, versionHint);
			}
			catch(Exception notAServiceRoot)
			{
				// Walk up only on the "this URL isn't an OData metadata document"
				// family (file-parser metadata failure, or a not-found / non-200 answer
				// from the web layer); auth failures and other errors aren't positional.
				rethrowIfODataAuthFailure(notAServiceRoot);
				// Any other failure stops the walk at once.
				if (!isNotAServiceRootAnswer(notAServiceRoot))
				{
					throw notAServiceRoot;
				}
				LOGGER.log(Level.INFO, "OData service root not found at {0}, walking one level up :: {1}", new Object[] { level, notAServiceRoot.getMessage() });
				// Becomes null once the authority is passed, which ends the loop.
				level = parentPath(level);
			}
		}

		LOGGER.log(Level.SEVERE, "No OData service root answered above :: {0}", candidateRoot);
		// Reached only when every level, host included, failed with a not-a-root answer.
		throw new ZRAgentException(ZRAgentErrorCodes.INVALID_ODATA_URL, null, null);
	}

	// Metadata-parse failures and not-found / non-200 answers can mean "candidate isn't
	// a service root"; these trigger an ascent-one-level retry.
	private static boolean isNotAServiceRootAnswer(Exception e)
	{
		// Any file-parser failure counts, whatever its error code.
		if (e instanceof ZFileParserException)
		{
			return true;
		}
		if (e instanceof ZWebConnectorException)
		{
			ZWebConnectorErrorCode code = ((ZWebConnectorException) e).getConnectorErrorCode();
			// Other connector codes, or a null code, return false and stop the walk.
			return code == ZWebConnectorError.RESOURCE_NOT_FOUND || code == ZWebConnectorError.NON_200_STATUS_CODE_ERROR;
		}
		return false;
	}

	// Scans the cause chain for an authentication failure: a web-layer 401, or a
	// message mentioning "unauthorized".
	private static void rethrowIfODataAuthFailure(Throwable t) throws ZRAgentException
	{
		// Walks the whole cause chain; any message containing "unauthorized" counts, not
		// only typed web failures.
		for (Throwable cur = t; cur != null; cur = cur.getCause())
		{
			if (cur instanceof ZWebConnectorException && isWebAuthFailure((ZWebConnectorException) cur))
			{
				// The matching link of the chain, not the top exception, becomes the cause.
				throw new ZRAgentException(ZRAgentErrorCodes.INVALID_ODATA_USERNAME_PASSWORD, null, cur);
			}
			String msg = cur.getMessage();
			if (msg != null && msg.toLowerCase(Locale.ROOT).contains("unauthorized"))
			{
				throw new ZRAgentException(ZRAgentErrorCodes.INVALID_ODATA_USERNAME_PASSWORD, null, cur);
			}
		}
	}

	/**
	 * A 401 counts either as the error code's own HTTP status or as the first replacement value of
	 * a NON_200_STATUS_CODE_ERROR; a null code is never an auth failure.
	 */
	private static boolean isWebAuthFailure(ZWebConnectorException webFailure)
	{
		ZWebConnectorErrorCode code = webFailure.getConnectorErrorCode();
		if (code == null)
		{
			return false;
		}
		if (code.httpStatusCode == 401)
		{
			return true;
		}
		Object[] vals = webFailure.valToReplace;
		return code == ZWebConnectorError.NON_200_STATUS_CODE_ERROR
		       && vals != null && vals.length > 0 && Integer.valueOf(401).equals(vals[0]);
	}

	private static String parentPath(String url)
	{
		// Don't strip past the authority; e.g. https://host should ascend to null, not https:/.
		int schemeEnd = url.indexOf(SCHEME_SEPARATOR);
		int authorityEnd = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + SCHEME_SEPARATOR.length());
		if (authorityEnd < 0)
		{
			return null;
		}
		int slash = url.lastIndexOf('/');
		return slash < authorityEnd ? null : url.substring(0, slash);
	}

	/**
	 * Feed URL and entity-set name stay null; the version comes from the parsed metadata.
	 */
	private static ODataResolvedContext serviceRootContext(ODataResolvedContext ctx, String rootUrl, ODataMetadata metadata)
	{
		ctx.isServiceRoot = true;
		ctx.rootUrl = ensureTrailingSlash(rootUrl);
		ctx.metadata = metadata;
		ctx.version = metadata.getVersion();
		return ctx;
	}

	/**
	 * The entity set is the last path segment of the query-free candidate; version falls back to
	 * the hint only when metadata is null.
	 */
	private static ODataResolvedContext entitySetContext(ODataResolvedContext ctx, String rawUrl, String candidateRoot, String rootUrl, ODataMetadata metadata, String versionHint)
	{
		ctx.isServiceRoot = false;
		ctx.entitySetName = candidateRoot.substring(candidateRoot.lastIndexOf('/') + 1);
		ctx.rootUrl = rootUrl;
		ctx.feedUrl = rawUrl.trim();
		ctx.metadata = metadata;
		ctx.version = metadata != null ? metadata.getVersion() : versionHint;
		return ctx;
	}

	private static String metadataUrlFor(String rootUrl)
	{
		return stripTrailingSlash(rootUrl) + "/" + METADATA_DOC;
	}

	/**
	 * Fetches with an XML Accept header and lets the parser use the version hint;
	 * try-with-resources closes the stream after parsing.
	 */
	private static ODataMetadata readMetadataFrom(WebCredential webCredential, String metadataUrl, String versionHint) throws Exception
	{
		try(InputStream metadataStream = createODataWebImport(webCredential, metadataUrl, "XML").getInputStreamFromURL())
		{
			return ODataMetadata.parse(metadataStream, versionHint);
		}
	}

	/**
	 * Builds the request from a new HashMap of the credential's map, so URL, file type and Accept
	 * changes land on that copy. nanoTime plus a random UUID keeps file names in the data folder
	 * distinct; URLFILEMAXSIZE goes through Long.valueOf and throws if unset.
	 */
	private static ZWebImport createODataWebImport(WebCredential webCredential, String url, String fileTypeHint) throws Exception
	{
		WebCredential reqCred = new WebCredential(new HashMap<>(webCredential.getMap()));
		reqCred.setURL(url);
		reqCred.setFileType(fileTypeHint);
		// GET is set only when no method is present; a configured method is kept.
		if (reqCred.getUrlMethod() == null)
		{
			reqCred.setUrlMethod(GET_METHOD);
		}
		pinODataAcceptHeader(reqCred, fileTypeHint);
		String method = reqCred.getUrlMethodResolved();
		return new ZWebImport(
			url,
			method,
			"OData_" + System.nanoTime() + "_" + UUID.randomUUID(),
			fileTypeHint,
			AgentConstants.DATA_FOLDER_PATH + File.separator,
			reqCred.getPayloadDetails(),
			Long.valueOf(AgentConfigCache.getConfigProperty("URLFILEMAXSIZE")),
			reqCred.getConnectionObject(),
			0,
			false,
			false,
			false,
			false);
	}

	/**
	 * Pin the Accept header to an exact media type matching the format we will parse,
	 * overwriting an existing Accept header entry or adding a new one.
	 */
	private static void pinODataAcceptHeader(WebCredential reqCred, String fileTypeHint) throws JSONException
	{
		String rawParams = reqCred.getAdditionalParams();
		// Null or empty raw params start a fresh array.
		JSONArray additionalParams = rawParams != null && !rawParams.isEmpty() ? new JSONArray(rawParams) : new JSONArray();
		String mediaType = "XML".equalsIgnoreCase(fileTypeHint) ? MEDIA_TYPE_XML : MEDIA_TYPE_JSON;

		for (int i = 0; i < additionalParams.length(); i++)
		{
			JSONArray param = additionalParams.optJSONArray(i);
			// Entries are arrays of name, value, type, method and a trailing "0"; only the first
			// Accept entry of type HEADER has its value replaced.
			if (param != null && ACCEPT_HEADER.equalsIgnoreCase(param.optString(0)) && HEADER_PARAM_TYPE.equalsIgnoreCase(param.optString(2)))
			{
				param.put(1, mediaType);
				reqCred.setAdditionalParams(additionalParams.toString());
				return;
			}
		}
		additionalParams.put(new JSONArray()
			.put(ACCEPT_HEADER)
			.put(mediaType)
			.put(HEADER_PARAM_TYPE)
			.put(reqCred.getUrlMethodResolved())
			.put("0"));
		reqCred.setAdditionalParams(additionalParams.toString());
	}

	/**
	 * Builds a failure FILESTATUS from the commit status, with STATUS 2 and a reason from the page
	 * failure, adds the sync id from the module's import params or else from the data source
	 * credential, and flags the response as a partial upload.
	 */
	private static void populatePartialODataFailureResponse(JSONObject resJsonObject, WebModule webModule, WebDataSource webDataSource, JSONObject commitStatus, Exception pageFailure) throws Exception
	{
		// The toString round-trip makes a separate object, so the edits below leave commitStatus
		// untouched.
		JSONObject fileStatus = new JSONObject(commitStatus.toString());
		fileStatus.put("OBJID", webModule.getObjId());
		fileStatus.put("STATUS", 2);
		fileStatus.put("REASON", resolveODataPaginationFailureReason(pageFailure));
		if (pageFailure instanceof ZRAgentException && ((ZRAgentException) pageFailure).getValsToReplace() != null)
		{
			fileStatus.put("VALS", Arrays.toString(((ZRAgentException) pageFailure).getValsToReplace()));
		}
		if (webModule.getImportType() != null)
		{
			fileStatus.put("IMPORTTYPE", webModule.getImportType());
		}
		fileStatus.put("ISFROMSCHEDULE", webModule.getIsFromScheduleCheck());
		Map<String, String> importParams = webModule.getImportParams();
		if (importParams != null && importParams.get("ZOHO_SYNC_ID") != null)
		{
			fileStatus.put("ZOHO_SYNC_ID", importParams.get("ZOHO_SYNC_ID"));
		}
		else
		{
			ZRCredential zrCredential = webDataSource != null ? webDataSource.getZRCredential() : null;
			if (zrCredential != null && zrCredential.getImportParams() != null && zrCredential.getImportParams().get("ZOHO_SYNC_ID") != null)
			{
				fileStatus.put("ZOHO_SYNC_ID", zrCredential.getImportParams().get("ZOHO_SYNC_ID"));
			}
		}
		if (webModule.getTableNameInReports() != null)
		{
			resJsonObject.put("REPORTSTABLENAME", webModule.getTableNameInReports());
		}
		resJsonObject.put("FILESTATUS", fileStatus);
		resJsonObject.put("PARTIAL_ODATA_UPLOAD", true);
	}

	/**
	 * Order of preference: the agent error's message key, the parser error's key when non-null, a
	 * non-empty exception message, then a fixed unknown-error key.
	 */
	private static String resolveODataPaginationFailureReason(Exception cause)
	{
		if (cause instanceof ZRAgentException)
		{
			return ((ZRAgentException) cause).getZrAgentErrorCode().errorMsgKey;
		}
		if (cause instanceof ZFileParserException && ((ZFileParserException) cause).getzFileParserErrorCode().errorMsgKey != null)
		{
			return ((ZFileParserException) cause).getzFileParserErrorCode().errorMsgKey;
		}
		return cause.getMessage() != null && !cause.getMessage().isEmpty() ? cause.getMessage() : "zrpt.unknown.js.error";
	}

	/**
	 * Filled by serviceRootContext or entitySetContext; for a service root feedUrl and
	 * entitySetName stay null, and metadata can be null for a "4.0" entity set under a declared
	 * root.
	 */
	static final class ODataResolvedContext
	{
		boolean isServiceRoot;
		String rootUrl;
		String feedUrl;
		String entitySetName;
		String version;
		ODataMetadata metadata;
	}

	private static String stripTrailingSlash(String url)
	{
		if (url == null) return null;
		String trimmed = url;
		while (trimmed.endsWith("/")) trimmed = trimmed.substring(0, trimmed.length() - 1);
		return trimmed;
	}

	private static String ensureTrailingSlash(String url)
	{
		// Null and empty strings come back unchanged.
		if (url == null || url.isEmpty()) return url;
		return url.endsWith("/") ? url : url + "/";
	}

	private static String stripQuery(String url)
	{
		// Drops everything from the first '?' onward; a URL without one is returned unchanged.
		int q = url.indexOf('?');
		return q >= 0 ? url.substring(0, q) : url;
	}
}
