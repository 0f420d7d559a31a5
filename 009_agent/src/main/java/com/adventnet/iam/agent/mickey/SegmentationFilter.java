/*
 * Binds each HTTP request to the database schema and data segment of the user making it, when
 * persistence is segmented. doFilter resolves a principal, getSegmentDO looks that user up in
 * AaaUser and fetches their segment DataObject, and the schema and segment read from it are stored
 * in DBThreadLocal for the rest of the chain. The thread's earlier values are put back afterwards.
 * setSeqmentCookie writes the cookie that getSeqmentCookie reads for requests that have no
 * principal.
 */
package com.adventnet.iam.agent.mickey;

import com.adventnet.db.segmentation.Segmentation;
import com.adventnet.ds.adapter.mds.DBThreadLocal;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SegmentationFilter implements Filter {
	public static Column LOGIN_COLUMN = new Column("AaaUser", "LOGIN_ID");
	public static Column EMAILID_COLUMN = new Column("AaaUser", "EMAIL_ID");
	public static final String SEGMENTATION_IDENTIFIER = "segmentation.identifier";
	public static final Long ONE = new Long(1);
	
	public String segIdentifier = "LOGIN_ID";
	
	public static Logger logger = Logger.getLogger(SegmentationFilter.class.getName());

	/**
	 * Replaces the field's default with the init parameter; under the servlet API it becomes null
	 * when the parameter is not configured.
	 */
	public void init(FilterConfig fc) throws ServletException {
		segIdentifier = fc.getInitParameter(SEGMENTATION_IDENTIFIER);
		logger.log(Level.FINE, "SegmentationFilter: init parameter : {0}", segIdentifier);
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain fc) throws ServletException, IOException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		// Unsegmented setups pass through without touching DBThreadLocal.
		if (!PersistenceInitializer.isSegmented()) {
			fc.doFilter(req, res);
			return;
		}
		// Requests without an authenticated principal are looked up under the SEGMENTATIONID cookie,
		// else under "default".
		String principal = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : getSeqmentCookie(request);
		principal = principal != null ? principal : "default";
		logger.log(Level.FINE, "The user principal is {0}", principal);

		DataObject segmentDO = getSegmentDO(principal);
		logger.log(Level.FINE, "The segment DO is {0}", segmentDO);

		// Fallbacks are the main database and segment 1. They stay in place when no user matched,
		// a table is absent from the DataObject, or reading it throws.
		String database = Segmentation.MAIN_DATABASE_NAME;
		Long segId = ONE;
		try {
			if(segmentDO != null && segmentDO.containsTable("IMDatabase")){
				database = (String) segmentDO.getFirstValue("IMDatabase", "SCHEMANAME");
			}
			if(segmentDO != null && segmentDO.containsTable("DataSegment")){
				segId = (Long) segmentDO.getFirstValue("DataSegment", "SEGMENT_ID");
			}
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "", e);
		}
		logger.log(Level.FINE, "The schema is {0}", database);
		logger.log(Level.FINE, "The segment is {0}", segId);

		// Saved so the finally block can restore whatever the thread held before, rather than
		// leaving this request's schema bound for later work on a pooled thread.
		HashMap existingSchema = DBThreadLocal.get();
		Long existingSegment = DBThreadLocal.getSegment();
		try {
			DBThreadLocal.set("default", database);
			DBThreadLocal.setSegment(segId);
			fc.doFilter(req, res);
		} catch (IOException e )  {
			throw e;
		} catch (Exception ee) {
			throw new ServletException(ee);
		}finally {
			DBThreadLocal.set(existingSchema);
			DBThreadLocal.setSegment(existingSegment);
		}
	}

	public void destroy() {

	}
	
	public static void setSeqmentCookie(HttpServletRequest request, HttpServletResponse response, String value) {
		Cookie cookie = new Cookie("SEGMENTATIONID", value);
		cookie.setSecure(request.getScheme().equals("https"));
		// 60*60*24*100 = 8,640,000 seconds, which is 100 days.
		cookie.setMaxAge(60 * 60 * 24 * 100);
		// A root path sends the cookie with requests for every path on the host.
		cookie.setPath("/");
		response.addCookie(cookie);
		logger.log(Level.FINE, "The response cookie added is {0}", cookie);
	}

	/**
	 * Returns the value of the first SEGMENTATIONID cookie, or null when none matches; getCookies
	 * returns null when the request has no cookies, and the loop condition handles that.
	 */
	public String getSeqmentCookie(HttpServletRequest request){
		String seg = null;
		Cookie cs[] = request.getCookies();
		for (int i = 0; cs != null && i < cs.length; i++) {
			if (cs[i].getName().equals("SEGMENTATIONID")) {
				seg = cs[i].getValue();
				break;
			}
		}
		return seg;
	}
	
	/**
	 * Returns null when no user matches or any step throws, so doFilter falls back to its
	 * defaults. The principal may match either a login ID or an email address.
	 */
	public static DataObject getSegmentDO(String principal){
		// 0 is the equality comparator
		Criteria criteria = new Criteria(LOGIN_COLUMN, principal, 0, false);
		criteria = criteria.or(new Criteria(EMAILID_COLUMN, principal, 0, false));
		DataObject userDO = null;
		try {
			userDO = DataAccess.get("AaaUser", criteria);
			if(userDO.isEmpty()){
				return null;
			}
			// If several users match, only the first AaaUser row's USER_ID is used.
			Long userId = (Long) userDO.getRow("AaaUser").get("USER_ID");
			logger.log(Level.FINE, "The user DO is {0}", userDO);
			return Segmentation.getSegmentDO(null, userId.toString());
		} catch (Exception e) {
			logger.log(Level.WARNING, "", e);
			return null;
		}
	}
}
