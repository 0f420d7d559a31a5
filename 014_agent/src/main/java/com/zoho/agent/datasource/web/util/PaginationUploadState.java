package com.zoho.agent.datasource.web.util;

/**
 * Mutable state captured across a single multi-part upload session. Owned by the
 * orchestrator that drives the loop and passed into each per-part upload so that
 * the part-level upload does not retain state between invocations.
 *
 * Lifecycle:
 * <ol>
 *   <li>The initial state has {@code impStr="start"} and no header snapshot.</li>
 *   <li>Each uploaded page may advance {@code impStr}.</li>
 *   <li>When {@code pinFirstPageHeader} is true, the first upload that reports a
 *       header snapshots it; later pages don't replace it.</li>
 *   <li>The orchestrator inspects {@link #hasUncommittedPages()} after a mid-
 *       loop failure to decide whether to issue the partial-import commit on
 *       whatever pages already reached storage.</li>
 * </ol>
 */
public class PaginationUploadState
{

	private final boolean pinFirstPageHeader;
	private String impStr = "start";
	private String firstPageHeader;
	private int attemptedPages;
	private int uploadedPages;

	public PaginationUploadState(boolean pinFirstPageHeader)
	{
		this.pinFirstPageHeader = pinFirstPageHeader;
	}

	public String getImpStr()
	{
		return impStr;
	}

	public String getFirstPageHeader()
	{
		return firstPageHeader;
	}

	public boolean isFirstPage()
	{
		// Stays true until either pageUploaded or pageAttempted has been called once.
		return attemptedPages == 0;
	}

	public int getUploadedPageCount()
	{
		return uploadedPages;
	}

	public boolean hasUncommittedPages()
	{
		// "start" marks a session that has stored nothing yet. pageUploaded never sets null, so
		// this reduces to "advanced past start".
		return impStr != null && !"start".equals(impStr);
	}

	/** Advances the session after a page file was uploaded. */
	public void pageUploaded(String impStr, String resolvedHeader, int rowCount)
	{
		// A null token keeps the previous one, so a page that returns no token never resets the
		// session.
		if(impStr != null)
		{
			this.impStr = impStr;
		}
		if(pinFirstPageHeader && firstPageHeader == null && resolvedHeader != null)
		{
			firstPageHeader = resolvedHeader;
		}
		// Every page counts as attempted; only pages with rows count as uploaded.
		attemptedPages++;
		// A page with zero rows counts as attempted but not as uploaded.
		if(rowCount > 0)
		{
			uploadedPages++;
		}
	}

	/** Records a page that was processed without an upload. */
	public void pageAttempted()
	{
		attemptedPages++;
	}
}
