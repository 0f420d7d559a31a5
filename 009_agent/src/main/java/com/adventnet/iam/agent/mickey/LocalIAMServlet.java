/*
 * Serves local logins from one servlet class, where each instance runs the single operation named
 * by its init parameter: login, logout, register, challenge images, ticket validation, user lookup
 * or agent configuration. Login compares a salted MD5 hex digest with the user's stored password
 * row, then issues a ticket of login name, email and an HMAC-SHA256 signature, which validate
 * later checks and turns into credential properties. After a failed login, and always on
 * registration, the client must echo a six-character challenge text whose image it fetches by
 * digest; the text lives in the session, and two static maps pair text with digest. Static fields
 * set by one instance's init (login form, agent configuration, credential defaults, service name)
 * are read by the others, so those instances must be initialised before use.
 */
package com.adventnet.iam.agent.mickey;

import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.agent.IAMAgent;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LocalIAMServlet extends HttpServlet{

    static Logger logger = Logger.getLogger(LocalIAMServlet.class.getName());

    /**
     * Maps a challenge digest to its text, and handleHIP looks images up here. It is shared by
     * every instance and request, so each access synchronizes on this map, which also guards
     * digestHIPMap.
     */
    static HashMap hipDigestMap = new HashMap();
    /**
     * Reverse of hipDigestMap, keyed by challenge text; remove(digestHIPMap.remove(text)) drops
     * both entries of a pair in one step and does nothing when the text is unknown.
     */
    static HashMap digestHIPMap = new HashMap();

    /**
     * Lowercase hex digits, indexed by nibble value in convertToString.
     */
    private static final char HEX[] =
    {
	'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * ISO-8859-1 maps each char below 256 to exactly one byte, so digests and signatures over such
     * input don't depend on the platform charset.
     */
    public static String ENCODING = "ISO-8859-1";

    public static final char[] ALPHA = {
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
        'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'
    };
    public static final char[] NUMERIC = {
        '0', '1', '2', '3', '3', '4', '5', '6', '7', '8','9'
    };
    public static final char[] SPLCHAR = {
        '!', '@', '#', '$', '-', '+'
    };
    /**
     * Source of challenge characters for getRandomString; it stays null if the provider lookup in
     * the static block fails.
     */
    public static SecureRandom sRnd ;
    public static Exception lengthException;
    private static int defaultPasswordLength = 10;
    /**
     * One MD5 instance serves all password and challenge digests; getEncryptedPassword locks on it
     * because MessageDigest keeps state between update and digest.
     */
    public static MessageDigest md = null;
    // signs the tickets this server issues, so that validate takes no ticket made elsewhere
    static final byte[] ticketKey = new byte[32];

    static {
	// A fresh key is drawn on each load of the class, so tickets signed before a restart no longer
	// pass getProperties.
	new SecureRandom().nextBytes(ticketKey);
	try {
	    md = MessageDigest.getInstance("MD5");
	    sRnd = SecureRandom.getInstance("SHA1PRNG", "SUN");
	    logger.log(Level.INFO, "MessageDigest instance obtained for MD5 is : {0}", md);
	}
	catch(Exception ex){
	    logger.log(Level.SEVERE, "Exception caugth while getting instance from MessageDigest for algorithm MD5 : {0} ", ex);
	}
    }

    ServletContext context = null;
    /**
     * Fixes which handler doGet runs for this instance.
     */
    String operation = null;
    /**
     * Static: only an instance whose operation is login sets it, yet every handler that forwards
     * or redirects to the login form reads it.
     */
    static String loginForm = null;
    String registerForm = null;
    String auditDir = null;
    /**
     * Loaded by the configuration instance; getHomePage reads it from all instances, and
     * handleConfiguration sends it whole.
     */
    static Properties agentConf =  null;
    /**
     * Defaults loaded by the validate instance; getProperties clones them before adding the
     * ticket's fields, so each answer starts from the same base.
     */
    static Properties credential = null;
    /**
     * Tables fetched together for one user lookup, so a single DataObject holds the login,
     * account, password and contact rows.
     */
    public static List userTables = Arrays.asList (
	new String[] {
	    "AaaUser", "AaaUserStatus", "AaaLogin", "AaaAccount", "AaaService", "AaaUserContactInfo", "AaaContactInfo", "AaaAccountStatus", "AaaAccPassword", "AaaPassword"
	}
    );
    /**
     * Service whose accounts registerUser creates; a register instance may replace it through
     * mickey.servicename.
     */
    static String serviceName = "System";

    /**
     * Reads only the init parameters that this instance's operation needs, and opens the path
     * parameters as local files. Any failure becomes a ServletException, so the servlet does not
     * start; this includes a missing operation parameter, where operation.equals throws on null.
     */
    public void init(ServletConfig config) throws ServletException {
      try{
        super.init(config);
        context = config.getServletContext();
        operation = getInitParameter("com.adventnet.iam.operation");
        if(operation.equals("login")){
    	    loginForm = getInitParameter("com.adventnet.iam.loginForm");
        }
        if(operation.equals("register")){
    	    registerForm = getInitParameter("com.adventnet.iam.registerForm");
	    if(getInitParameter("mickey.servicename") != null ) {
		serviceName = getInitParameter("mickey.servicename");
	    }
        }
	if(operation.equals("configuration")){
	    agentConf = new Properties();
	    String agentConfURL = getInitParameter("configuration.url");
	    // try-with-resources closes the stream even when load fails.
	    try(FileInputStream confIn = new FileInputStream(agentConfURL)) {
		agentConf.load(confIn);
	    }
	}
	if(operation.equals("validate")){
	    credential = new Properties();
	    String credentialURL = getInitParameter("credential.url");
	    try(FileInputStream credIn = new FileInputStream(credentialURL)) {
		credential.load(credIn);
	    }
	}
	logger.log(Level.INFO, "The operation type of this servlet is {0}", operation);
      }
      catch(Exception e){
    	  throw new ServletException(e);
      }
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res)throws ServletException, IOException{
	doGet(req,res);
    }

    /**
     * Dispatches on operation; an operation not listed here gets an empty response. The password,
     * confirm and unregister cases answer with a JavaScript call reporting that they are
     * unsupported.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)throws ServletException, IOException{

	if(operation.equals("login")){
	    handleLogin(req,res);
	}
	else if(operation.equals("logout")){
	    handleLogout(req,res);
	}
	else if(operation.equals("register")){
	    handleRegister(req,res);
	}
	else if(operation.equals("goto")){
	    handleGoto(req,res);
	}
	else if(operation.equals("hip")){
	    handleHIP(req,res);
	}
	else if(operation.equals("password")){
	    res.getWriter().println("showPasswordMessage('Local authentication : no support for password managenment');");
	}
	else if(operation.equals("confirm")){
	    res.getWriter().println("showPasswordMessage('Local authentication : no support for confirmation');");
	}
	else if(operation.equals("unregister")){
	    res.getWriter().println("showPasswordMessage('Local authentication : no support for unregistration');");
	}
	else if(operation.equals("validate")){
	    handleValidate(req, res);
        }
	else if(operation.equals("user")){
	    handleUser(req, res);
        }
	else if(operation.equals("configuration")){
	    handleConfiguration(req, res);
        }
    }
    /**
     * Checks credentials and answers in one of three forms: Properties text for an agent
     * (FROM_AGENT=true), a script for silent callers, or a forward to the login form. After a
     * failure the session carries FAILED_LOGIN, and the next attempt must first pass isValidHIP.
     * Failing that check issues a fresh challenge and stops before the password is looked at.
     */
    void handleLogin(HttpServletRequest req, HttpServletResponse res) throws ServletException,IOException {
	String ticket = null;
	String service = null;
	String result = null;
	try {
	    ServletContext context = req.getSession().getServletContext();
	    String logout = req.getParameter("logout");
	    // logout=true only shows the form again; the ticket cookie and the session are kept.
	    if(isValid(logout) && logout.equals("true")){
		logger.log(Level.INFO,"Logout request redirecting to the logouot page ");
        	context.getRequestDispatcher(loginForm).forward(req,res);
		return;
	    }
	    String username = req.getParameter("LOGIN_ID");
	    String password = req.getParameter("PASSWORD");
	    boolean fromagent = Boolean.valueOf(req.getParameter("FROM_AGENT")).booleanValue();
	    service = req.getParameter("servicename");
	    if(req.getSession().getAttribute("FAILED_LOGIN") != null ){
		if(!isValidHIP(req, res)) {
		    if(req.getParameter("silent") != null) {
	    	        handleSilentRequest(req, res, "HIP", null);
		    }
		    else {
			req.setAttribute("IAM_CODE","HIP");
	    	        handleSilentRequest(req, res, null, null);
		    }
		    return;
		}
		req.getSession().removeAttribute("FAILED_LOGIN");
	    }
	    else {
		// No challenge is needed on this path, so any challenge left in the session is dropped
		// from both maps.
		String stored = (String) req.getSession().getAttribute("HIP");
		synchronized(hipDigestMap) {
		    hipDigestMap.remove(digestHIPMap.remove(stored));
		}
		req.getSession().removeAttribute("HIP");
	    }
	    // Missing fields issue a new challenge and forward with the message text null.
	    if(username == null || password == null || service == null){
		logger.log(Level.INFO,"Username and password not present.");
		handleSilentRequest(req, res, null, "null");
		return;
	    }
	    result = authenticate(username, password);
	    logger.log(Level.INFO, "The result is {0}", result);
	    // A ticket has _TICKET_ after a non-empty login name, while the failure codes NO_USER and
	    // PASSWORD_FAILED have none, so index > 0 separates success from failure.
	    if(result != null && result.indexOf("_TICKET_") > 0){
	    	setCookie(req,res,result);
		req.getSession().removeAttribute("hip");
		if(fromagent){
		    Properties prop = new Properties();
		    prop.setProperty("RESULT","TRUE");
		    prop.setProperty("TICKET",result);
		    // Agent callers read RESULT and TICKET as Properties text and get no redirect.
		    prop.store(res.getOutputStream(),"");
		    return ;
		}
	    }
	    else if(result != null){
		logger.log(Level.INFO,"Authentication failed");
		// Marks the session so that the next login must pass the challenge first.
		req.getSession().setAttribute("FAILED_LOGIN", "true");
		if(fromagent){
		    Properties prop = new Properties();
		    prop.setProperty("RESULT","FALSE");
		    prop.setProperty("CAUSE",result);
		    prop.store(res.getOutputStream(),"");
		    return ;
		}
		logger.log(Level.INFO, "The silent parameter is {0}", req.getParameter("silent"));
		handleSilentRequest(req, res, result, "");
		return;
	    }
	    else{
		context.getRequestDispatcher(loginForm).forward(req,res);
	    }
	}
	catch(Exception e){
	    // Any exception here, including one from authenticate, falls back to showing the login
	    // form.
	    logger.log(Level.WARNING, "", e);
	    context.getRequestDispatcher(loginForm).forward(req,res);
	    return;
	}
	logger.log(Level.INFO,"All conditions passed through!. Going to grant service.");
	// Reached only on success for a browser caller.
	sendResponse(req, res, result, service);
    }

    /**
     * Compares the submitted HIP with the text stored in the session. The pair keyed by the
     * submitted text is removed from both maps, and the session copy is removed whether or not it
     * matched, so each challenge answers at most one attempt.
     */
    private boolean isValidHIP(HttpServletRequest req, HttpServletResponse res){
	try {
	    String hip = req.getParameter("HIP");
	    String stored = (String) req.getSession().getAttribute("HIP");
	    synchronized(hipDigestMap) {
		hipDigestMap.remove(digestHIPMap.remove(hip));
	    }
	    if(hip != null && hip.equals(stored)) {
		req.getSession().removeAttribute("HIP");
		return true;
	    }
	}
	catch(Exception e) {
	    logger.log(Level.INFO,"", e);
	}
	logger.log(Level.INFO,"isValidHIP() .. failed {0} not matched with {1}", new Object[] { req.getSession().getAttribute("HIP"), req.getParameter("HIP")});
	req.getSession().removeAttribute("HIP");
	return false;
    }

     /**
      * Sets the ticket cookie and a marker cookie. Both are scoped to the context path and marked
      * Secure only when the request came over https.
      */
     private void setCookie(HttpServletRequest req,HttpServletResponse res, String ticket)throws ServletException,IOException{
	 logger.log(Level.INFO," Cookie is being set {0}", ticket);
	 logger.log(Level.INFO,"Encrypted Cookie is being set {0}", ticket); 
	 Cookie cookie = new Cookie("IAMTICKET", ticket);
	 cookie.setSecure(req.getScheme().equals("https"));
	 // 172800 seconds is two days; times 50 gives 8,640,000 seconds, which is 100 days.
	 cookie.setMaxAge(172800 * 50);
	 cookie.setPath(req.getContextPath());
	 res.addCookie(cookie);

	 cookie = new Cookie("IAMJUSTLOGIN", "true");
	 cookie.setSecure(req.getScheme().equals("https"));
	 // A negative max age makes a cookie that the browser drops when it closes.
	 cookie.setMaxAge(-1);
	 cookie.setPath(req.getContextPath());
	 res.addCookie(cookie);
    }

    /**
     * Builds the landing URL from the server URL plus either the requested serviceurl, with old
     * ticket parameters stripped, or the home page, then appends the new ticket. Example: server
     * URL S and serviceurl app/x.jsp?a=1&ticket=old give S/app/x.jsp?a=1&ticket=T.
     */
    private void sendResponse(HttpServletRequest request,HttpServletResponse response, String ticket, String service)throws ServletException,IOException{
	String url = "";
	String hostName = "localhost";
	String port = "0";
	String homePage = getHomePage();

	String silent = request.getParameter("silent");
	url = IAMAgent.getServerURL();
	String msg = (String)request.getAttribute("MESSAGE");
	msg = msg == null ? "" : msg;

	String params = request.getParameter("serviceurl");

	logger.log(Level.INFO,"The url params are {0}", params);

	if(!isValid(params)){
	    url += (homePage.startsWith("/") ? homePage : "/" + homePage);
	}
	else {
	    params = removeOldTicket(params);
	    url += (params.startsWith("/") ? params : "/" + params);
	}

	// Uses & when the URL already has a query, so the ticket never adds a second question mark.
	String ticketurl = url + ((url.indexOf("?") == -1) ? "?" : "&");
	ticketurl += "ticket="+ticket;

	logger.log(Level.INFO,"The url to be forwarded is {0}",ticketurl);
	logger.log(Level.INFO,"The value of silent is {0}", silent);
	
	// Any silent value except false gets a script reply instead of a page.
	if(silent != null && !silent.equals("false")){
	    // the url carries request values, so it must not end the script's string literal
	    String scriptUrl = ticketurl.replace("\\", "\\\\").replace("'", "\\'");
    	    response.getWriter().print("showWarningAndRedirect('"+msg+"','"+scriptUrl+"');");
	    return;
	}
	
	// Non-silent callers get the URL and the message as request attributes on the forwarded login
	// form.
	request.setAttribute("IAM_URL",ticketurl);
	request.setAttribute("IAM_MSG",msg);
	logger.log(Level.INFO, "Forwarding to login form");
	context.getRequestDispatcher(loginForm).forward(request,response);
	
    }
    /**
     * Issues a new challenge on every call: six random characters, their unsalted MD5 hex digest,
     * and both map entries, replacing any challenge the session already had. The digest goes to
     * the client and the text stays in the session. With no codeStr it forwards to the login form;
     * otherwise it writes two script calls, setHIP with the digest and handleLoginResponse with
     * the code and message.
     */
    private void handleSilentRequest(HttpServletRequest request,HttpServletResponse response, String codeStr, String msg) throws ServletException,IOException{
	 String hip = getRandomString();
	 // Salt "0" makes getEncryptedPassword digest the text alone.
	 String digest = getEncryptedPassword(hip, "0");
	 synchronized(hipDigestMap) {
	     String oldHip = (String) request.getSession().getAttribute("HIP");
	     if(oldHip != null) {
		 hipDigestMap.remove(digestHIPMap.remove(oldHip));
	     }
	     hipDigestMap.put(digest, hip);
	     digestHIPMap.put(hip, digest);
	     logger.log(Level.INFO,"The HIP versus DIGEST Map is {0}", hipDigestMap);
	 }
	 request.setAttribute("HIP", digest);
	 request.getSession().setAttribute("HIP", hip);
	 if(codeStr == null) {
	    request.setAttribute("IAM_MSG", msg);
	    context.getRequestDispatcher(loginForm).forward(request, response);
	    return;
	 }
	 // This compares references, not contents; it matches here because callers pass the literal
	 // HIP, which Java interns, and the message then becomes the digest.
	 if(codeStr == "HIP") {
	     msg = digest;
	 }
	 ServletOutputStream out = response.getOutputStream();
         out.print("setHIP('" + digest + "');");
	 out.print("handleLoginResponse('" + codeStr + "', '" + (msg == null ? "" : msg) + "');");
    }

    /**
     * Without a ticket in a cookie or a parameter, it only redirects to the server's index page.
     * Otherwise it expires the ticket cookie, ends any existing session without creating a new
     * one, and redirects to targetURL or the home page.
     */
    void handleLogout(HttpServletRequest req, HttpServletResponse res)throws ServletException,IOException {
	String ticket =null;
	logger.log(Level.INFO,"Logout request received with params {0}", req.getQueryString());
	ticket = getTicket(req);
	if(ticket == null){
	    logger.log(Level.INFO,"The ticket not present in the request. The forwarding to main page");
	    res.sendRedirect(IAMAgent.getServerURL()+"/index.jsp");
	    return;
	}

	String serviceurl = IAMAgent.getServerURL();
	String homePage = getHomePage();
	String targetURL = req.getParameter("targetURL");
	if(!isValid(targetURL)) {
	    targetURL = homePage;
	}
	serviceurl += (targetURL.startsWith("/") ? targetURL : "/" + targetURL);
	// A cookie is removed by sending the same name and path with max age 0, so the path must match
	// the one setCookie used.
	Cookie cookie = new Cookie("IAMTICKET", "");
	cookie.setMaxAge(0);
	cookie.setPath(req.getContextPath());
	res.addCookie(cookie);
	javax.servlet.http.HttpSession session = req.getSession(false);
	if(session != null) {
	    session.invalidate();
	}
	logger.log(Level.INFO,"Complete logout and redirecting to {0}", serviceurl);
	res.sendRedirect(serviceurl);
    }
    
    /**
     * Answers an agent's ticket check. A correctly signed ticket yields the credential defaults
     * plus the ticket's login and email, with RESULT=true, as Properties text; anything else
     * yields no.
     */
    void handleValidate(HttpServletRequest req,HttpServletResponse res)throws ServletException,IOException{
	ServletOutputStream out = res.getOutputStream();
	String ticket =null;
	ticket = req.getParameter("ticket");
	logger.log(Level.INFO, "The validation request received {0}", ticket);
	Properties credential = getProperties(ticket);
	logger.log(Level.INFO, "The credential object is {0}", credential);
	if(credential == null || credential.isEmpty()){
	    out.println("no\n");
	    return;
	}
	credential.setProperty("RESULT", "true");
	credential.store(out, "");
    }

    /**
     * Registration needs a passed challenge first, then both EMAIL_ID and LOGIN_ID. registerUser's
     * message, success or error, is made URL-safe and sent back, either as a MESSAGE parameter on
     * a redirect to the login form or as a script reply for silent callers.
     */
    void handleRegister(HttpServletRequest req,HttpServletResponse res)throws ServletException,IOException {
	String username = req.getParameter("FIRST_NAME");
	String email = req.getParameter("EMAIL_ID");
	String password = req.getParameter("PASSWORD");
	String loginId = req.getParameter("LOGIN_ID");
	boolean silent = req.getParameter("silent") != null;
	String params = "";
	String result = "";
	if(!isValidHIP(req, res)) {
	    logger.log(Level.INFO,"isValidHIP() .. failed {0} not matched with {1}", new Object[] { req.getSession().getAttribute("HIP"), req.getParameter("HIP")});
 	    if(req.getParameter("silent") != null) {
		handleSilentRequest(req, res, "HIP", null);
	    }
	    else {
		req.setAttribute("IAM_CODE","HIP");
		handleSilentRequest(req, res, null, null);
	    }
	    return;
	}
	if(isValid(email) && isValid(loginId)){
	    result = registerUser(username, loginId, email, password);
	    logger.log(Level.INFO,"Registered the user {0}", result);
	    // Quotes become backticks, so the message can't close a quoted string in the script reply.
	    result = result.replace('\'','`');
	    try{
		result = URLEncoder.encode(result, "UTF-8" );
	    }
	    catch(Exception e){
		result = e.getMessage();
	    }
	    params = "?MESSAGE="+result;
	    logger.log(Level.INFO, "User added successfully. Redirecting to {0}", loginForm + params);
	    if(!silent) {
 		try{
		    res.sendRedirect(loginForm + params);
	        }
	        catch(Exception e){
    		    logger.log(Level.WARNING, "", e);
	        }
	    }
	    else {
		handleSilentRequest(req, res, "REGISTRATION", result);
	    }
	    return;
	}
	logger.log(Level.WARNING,"Invalid inputs for registration ");
	context.getRequestDispatcher(loginForm).forward(req, res);
    }
    /**
     * Sends the loaded agent configuration as Properties text, or no if this class holds none.
     * setProperty writes RESULT into the shared agentConf itself, so the key stays there for later
     * calls.
     */
    void handleConfiguration(HttpServletRequest req,HttpServletResponse res)throws ServletException,IOException{
	ServletOutputStream out = res.getOutputStream();
	Properties configuration = null;
	configuration = agentConf;
	if(configuration == null || configuration.size() == 0){
	    out.println("no\n");
	    return;
	}
	configuration.setProperty("RESULT", "true");
	configuration.store(out, "");
	logger.log(Level.INFO, "Downloading configuration returned is {0}", configuration.keySet());
    }
    /**
     * Looks a user up by email and returns their login name, email, stored password digest and
     * salt to a caller on this machine. Any exception writes no.
     */
    void handleUser(HttpServletRequest req,HttpServletResponse res)throws ServletException,IOException{

  try{
	ServletOutputStream out = res.getOutputStream();
	// the answer holds the password hash: it goes only to an agent on this machine
	String remote = req.getRemoteAddr();
	// Accepts the request only when the caller's address equals the server's local address or is a
	// loopback address such as 127.0.0.1.
	if(!remote.equals(req.getLocalAddr()) && !InetAddress.getByName(remote).isLoopbackAddress()){
	    out.println("no\n");
	    return;
	}
	// the agent asks for the user by email; users are kept by login name
	String email = req.getParameter("email");
	// A missing email skips the lookup and answers no.
	DataObject userDO = email == null ? null : MickeyUtil.getUserDO(email, false);
	String login = (userDO == null) ? null : (String)userDO.getFirstValue("AaaLogin", "NAME");
	if(login == null){
	    logger.log(Level.INFO,"No login for the email in the request");
	    out.println("no\n");
	    return;
	}
	Properties attributes = getUserProperties(login);
	if(attributes == null || attributes.size() == 0){
	    logger.log(Level.INFO,"No user present in the db");
	    out.println("no\n");
	    return;
	}
	attributes.setProperty("RESULT", "true");
	attributes.store(out, "");
	out.close();
  }
  catch(Exception e){
      logger.log(Level.WARNING, "", e);
      res.getOutputStream().println("no\n");
  }
    }
    /**
     * Draws the challenge text for a digest into an 85 by 25 PNG and writes it to the response. An
     * unknown or missing digest draws the word refresh instead.
     */
    void handleHIP(HttpServletRequest req,HttpServletResponse res)throws ServletException,IOException{
      try {
	ServletOutputStream rout = res.getOutputStream();
	String digest = req.getParameter("HIP");
	String hip;
	synchronized(hipDigestMap) {
	    hip = (String) hipDigestMap.get(digest);
	    logger.log(Level.INFO,"In handleHIP().. The HIP versus DIGEST Map is {0}", hipDigestMap);
	}
	if(hip == null) {
	    hip = "refresh";
	}
	BufferedImage img = new BufferedImage(85,25,BufferedImage.TYPE_INT_RGB);
	Graphics2D graphics = img.createGraphics();
	graphics.setColor(new Color(0x99,0x99,0x99));
	graphics.fillRect(0, 0, img.getWidth(), img.getHeight());
	graphics.setColor(Color.black);
	// scatter small dots over the background as noise
	int k=1, n=1;
	int ranPick = 0;
	// Dots start every 10 pixels across (x from 1 to 81) and every 5 pixels down (y from 1 to 21),
	// each shifted by ranPick, which grows by two per dot and resets once it passes 4. Trace of
	// the first column: (1,2), (3,9), (5,16), then a reset, (1,17), (3,24).
	while(k < img.getWidth()) {
	    while(n < img.getHeight()) {
		graphics.drawOval(k+ranPick++, n+ranPick++, 1, 1);
		if(ranPick > 4) ranPick = 0;
	        n=n+5;
	    }
	    n=1;
	    k +=10;
	}

	graphics.setFont(new Font("Monospaced", Font.BOLD | Font.ITALIC, 18));
	graphics.drawString(hip, 5, 19);
	ImageIO.write(img,"png", rout);
      }
      catch(Exception e) {
	logger.log(Level.INFO,"", e);
      }
    }
    /**
     * Redirects to the home page on the server, adding a leading slash when HOME_PAGE lacks one.
     */
    void handleGoto(HttpServletRequest req,HttpServletResponse res)throws ServletException,IOException{
	String homePage = getHomePage();
	res.sendRedirect(IAMAgent.getServerURL()+(homePage.startsWith("/") ? homePage : "/" + homePage));
    }
    /**
     * Drops every query parameter that contains ticket= or has two characters or fewer, and keeps
     * the rest in order. Example: /p.jsp?a=1&ticket=x&b=2 splits into ?a=1, ticket=x and b=2; the
     * first part keeps its leading ?, so the result is /p.jsp?a=1&b=2. When the ticket comes
     * first, /p.jsp?ticket=x&b=2 leaves b=2, and a ? is put back to give /p.jsp?b=2.
     */
    public static String removeOldTicket(String url){
	int index = url == null ? -1:url.indexOf("?");
	if(index < 0)
	    return url;
	logger.log(Level.INFO, "The input to removeOldTicket().. is {0}", url);
	String uri = url.substring(0,index);
	String query = url.substring(index,url.length());
	// A query of ? plus at most one character leaves just the path.
	if(query == null || query.equals("") || query.length() < 3){
	    logger.log(Level.INFO,"I The url in removeOldTicket() is {0}", uri);
	    return uri;
	}
		
	String[] params = query.split("&");
	String args = "";
	for(int i =0; i< params.length ;i++){
	    if(params[i].indexOf("ticket=") < 0 && params[i].length() > 2){
		args = args.equals("") ? args+params[i]:args+"&"+params[i];
	    }
	}
	if(!args.equals("")){
	    uri = (uri.endsWith("?") || args.startsWith("?")) ? uri+args:uri+"?"+args;
	}
	logger.log(Level.INFO,"The url in removeOldTicket() is {0}", uri);
	return uri;
    }

    /**
     * Prefers the IAMTICKET cookie over a ticket parameter; blank values and the text null count
     * as no ticket.
     */
    public static String getTicket(HttpServletRequest request){
	String ticket = null;
       	String  ip = null;
       	Cookie[] cs = request.getCookies();
	for(int i=0;cs != null && i<cs.length;i++){
	    if(cs[i].getName().equals("IAMTICKET")){
		ticket = cs[i].getValue();
		break;
	    }
	}
	if(ticket == null){
	    ticket = request.getParameter("ticket");
	}

        return !isValid(ticket) ? null : ticket;
    }

    /**
     * Treats null, blank and the literal text null alike as no value.
     */
    public static boolean isValid(String input){
	return (input != null && !input.trim().equals("") && !input.equals("null"));
    }

    /**
     * Falls back to the platform charset if the ISO-8859-1 lookup throws.
     */
    public static byte[] getBytes(String in) {
	byte[] pass = null;
	try {
	    pass = in.getBytes(ENCODING);
	} catch(Exception ex) {
	    logger.log(Level.INFO,"Exception thrown while trying to getBytes from string : ",ex);
	    pass = in.getBytes();
	}
	return pass;
    }

    /**
     * Returns the 32-character hex MD5 of the password bytes followed by the salt bytes, where
     * salt "0" means no salt. digest() resets the instance, so the next caller starts clean, and
     * the lock keeps two threads' updates from mixing into one digest.
     */
    public static String getEncryptedPassword(String password, String salt){
	byte[] password_ba = getBytes(password);
	byte[] salt_ba = getBytes(salt);

	byte[] cipher;
	// the digest instance is shared by all requests
	synchronized(md) {
	    md.update(password_ba);

	    if(!salt.equals("0")) {
		md.update(salt_ba);
	    }

	    cipher = md.digest();
	}
	return convertToString(cipher);
    }

    /**
     * Accepts only MD5's 16-byte output; other lengths log a warning and return null. Each byte
     * gives two hex chars, high nibble first: byte 0xA5, held as -91, masks to 0xA0, shifts to 10
     * and writes a, then the low nibble writes 5.
     */
    public static String convertToString(byte digest[])
    {
	if(digest.length != 16) {
	    logger.log(Level.WARNING, "Wrong input to convert to string; input length is {0}", new Integer(digest.length) );
	    return null;
	}
	char toReturn[] = new char[32];
	for(int i = 0; i < 16; i++)
	{
	    int low = digest[i] & 0xf;
	    int high = (digest[i] & 0xf0) >> 4;
	    toReturn[i * 2] = HEX[high];
	    toReturn[i * 2 + 1] = HEX[low];
	}
	return new String(toReturn);
    }

    /**
     * Builds the user, login, account, password and contact rows in one DataObject and adds them
     * together through MickeyUtil.getPersistence(). A missing login name falls back to the email,
     * and a missing first name falls back to the login name. The salt is the current time in
     * milliseconds. Returns a success message, the exception's message on failure, or an empty
     * string when that message is null.
     */
    public static String registerUser(String firstName, String username, String email, String pass)
    {
	String result = null;
	String salt = ""+System.currentTimeMillis();
	if(username == null) {
	    username = email;
	}
	if(firstName == null) {
	    firstName = username;
	}
	if(pass == null || salt == null)
	{
	    logger.log(Level.WARNING," Password and salt are null. Can't add user");
	    return "Password and Salt are null";
	}
	Long now = new Long(System.currentTimeMillis());
	result = "";
	try
	{
	    DataObject dobj = DataAccess.constructDataObject();
	    Row user = new Row("AaaUser");
	    Row ucontact = new Row("AaaUserContactInfo");
	    Row contact = new Row("AaaContactInfo");
	    Row login = new Row("AaaLogin");
	    Row account = new Row("AaaAccount");
	    Row password = new Row("AaaPassword");
	    Row apass = new Row("AaaAccPassword");
	    Row status = new Row("AaaUserStatus");
	    Row role = new Row("AaaAuthorizedRole");
	    Row astatus = new Row("AaaAccountStatus");
	    Row profile = new Row("AaaAccOwnerProfile"); 
	    // Only the VirtualOffice service gets an organization row, named login|time|ORG.
	    if(serviceName.equals("VirtualOffice")) {
	        Row orgname = new Row("AaaOrganization");
		orgname.set("NAME", username+"|"+now+"|ORG");
		orgname.set("CREATEDTIME", now);
		dobj.addRow(orgname);
	    }
	    
	    user.set("FIRST_NAME", firstName);
	    user.set("CREATEDTIME", now);
	    dobj.addRow(user);
	    // Each child row copies IDs from rows already built, so every parent row must be set and
	    // added before its children.
	    status.set("USER_ID", user.get("USER_ID"));
	    status.set("STATUS", "ACTIVE");
	    status.set("UPDATEDTIME", now);
	    dobj.addRow(status);
	    login.set("NAME", username);
	    login.set("USER_ID", user.get("USER_ID"));
	    dobj.addRow(login);
	    account.set("SERVICE_ID", MickeyUtil.getObject("AaaService", "SERVICE_ID", "NAME", serviceName));
	    account.set("LOGIN_ID", login.get("LOGIN_ID"));
	    account.set("CREATEDTIME", now);
	    account.set("ACCOUNTPROFILE_ID", MickeyUtil.getObject("AaaAccAdminProfile", "ACCOUNTPROFILE_ID", "NAME", "Profile 1"));
	    dobj.addRow(account);
	    profile.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
	    dobj.addRow(profile);
	    astatus.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
	    astatus.set("STATUS", "NEW");
	    astatus.set("EXPIREAT", new Long(-1));
	    astatus.set("UPDATEDTIME", now);	    
	    dobj.addRow(astatus);
	    
	    // Stored as the salted hex digest that authenticate recomputes at login.
	    password.set("PASSWORD", getEncryptedPassword(pass, salt));
	    password.set("SALT", salt);
	    // Takes the first password rule found, with no criteria.
	    password.set("PASSWDRULE_ID", MickeyUtil.getCachedPersistence().get("AaaPasswordRule", (Criteria)null).getFirstValue("AaaPasswordRule", "PASSWDRULE_ID"));
	    password.set("PASSWDPROFILE_ID", MickeyUtil.getObject("AaaPasswordProfile", "PASSWDPROFILE_ID", "NAME", "Profile 1"));
	    password.set("CREATEDTIME", now);
	    dobj.addRow(password);
	    
	    Row pstatus = new Row("AaaPasswordStatus");
	    pstatus.set("PASSWORD_ID", password.get("PASSWORD_ID"));
	    pstatus.set("STATUS", "NEW");
	    pstatus.set("EXPIREAT", new Long(-1));
	    pstatus.set("UPDATEDTIME", now);
	    dobj.addRow(pstatus);
	    
	    apass.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
	    apass.set("PASSWORD_ID", password.get("PASSWORD_ID"));
	    dobj.addRow(apass);
	    role.set("ACCOUNT_ID", account.get("ACCOUNT_ID"));
	    role.set("ROLE_ID", MickeyUtil.getObject("AaaRole", "ROLE_ID", "NAME", "AccessAllTables"));
	    dobj.addRow(role);
	    contact.set("EMAILID", email);
	    dobj.addRow(contact);
	    ucontact.set("CONTACTINFO_ID", contact.get("CONTACTINFO_ID"));
	    ucontact.set("USER_ID", user.get("USER_ID"));
	    dobj.addRow(ucontact);
	    // add returns the stored DataObject, which replaces the local one here only for logging.
	    dobj = MickeyUtil.getPersistence().add(dobj);
	    logger.log(Level.INFO,"The user successfully added is {0}", dobj);
	    result = "Successfully registered to IAM server.";
	}
	catch(Exception e)
	{
	    logger.log(Level.WARNING, "", e);
	    if(e.getMessage() != null)
	    {
		result = e.getMessage();
	    }
	}
	return result;
    }

    /**
     * Looks the user up by login name in the SAS store when PersistenceInitializer.onSAS() is
     * true, and in the main store otherwise. Returns NO_USER when there is no password row, a
     * signed ticket when the salted digest matches, and PASSWORD_FAILED otherwise. Lookup failures
     * come back as null DataObjects, so they read as NO_USER.
     */
    public static String authenticate(String username, String password)  throws Exception{
	DataObject userDO = null;
	if(PersistenceInitializer.onSAS()){
	    userDO = getSASUserDO(username);
    	}
	else {
	    userDO = getUserDO(username);
	}
	if(userDO == null || !userDO.containsTable("AaaPassword")){
	    return "NO_USER";
	}
	else{
	    Row passRow = userDO.getRow("AaaPassword");
	    String salt = (String)passRow.get("SALT");
	    String cipher = (String)passRow.get("PASSWORD");
	    String in_cipher = getEncryptedPassword(password, salt);
	    if(in_cipher.equals(cipher)){
		String email = (String)userDO.getFirstValue("AaaContactInfo", "EMAILID");
		return getTicketString(username,email);
	    }
	}
	return "PASSWORD_FAILED";
    }

    /**
     * Uses the same lookup as authenticate and returns the login name, email, stored digest and
     * salt, or null when nothing was found.
     */
    public static Properties getUserProperties(String username) throws Exception{
	Properties props = null;
	DataObject userDO = null; 
	if(PersistenceInitializer.onSAS()){
	    userDO = getSASUserDO(username);
    	}
	else {
	    userDO = getUserDO(username);
	}
	if(userDO == null || userDO.isEmpty()){
	    return null;
	}
	else{
	    Row passRow = userDO.getRow("AaaPassword");
	    String salt = (String)passRow.get("SALT");
	    String cipher = (String)passRow.get("PASSWORD");
	    String email = (String)userDO.getFirstValue("AaaContactInfo", "EMAILID");
	    
	    props = new Properties();
	    props.setProperty("LOGIN_NAME", username);
	    props.setProperty("EMAILID", email);
	    props.setProperty("PASSWORD", cipher);
	    props.setProperty("SALT", salt);	    
	}
	return props;
    }

    /**
     * Queries the SAS persistence chosen for this login name for the userTables rows that match
     * it; any exception is logged and gives null.
     */
    public static DataObject getSASUserDO(String loginName){
	try
	{
	    Persistence sasPersistence = MickeyUtil.getSASPersistence(loginName);
	    DataObject userDO = null;    
	    Criteria criteria = new Criteria(MickeyUtil.LOGIN_NAME, loginName, 0, false);
	    userDO = sasPersistence.get(userTables, criteria);
	    logger.log(Level.INFO, "The user DO is {0}", userDO );    
	    return userDO;
	}
	catch(Exception e)
	{
	    logger.log(Level.WARNING,"", e);
	    return null;
	}
    }

    /**
     * Queries the main persistence for the userTables rows matching the login name; any exception
     * is logged and gives null.
     */
    public static DataObject getUserDO(String loginName){
	try
	{
	    DataObject userDO = null;
	    Criteria criteria = new Criteria(MickeyUtil.LOGIN_NAME, loginName, 0, false);
	    userDO = MickeyUtil.getPersistence().get(userTables, criteria);
	    logger.log(Level.INFO, "The user DO is {0}", userDO);
	    return userDO;
	}
	catch(Exception e)
	{
	    logger.log(Level.WARNING,"", e);
	    return null;
	}

    }

    /**
     * Builds login_TICKET_email_TICKET_signature, where the signature covers login_TICKET_email.
     * Example: login u and email e give u_TICKET_e_TICKET_ followed by 64 hex characters.
     */
    public static String getTicketString(String username, String email){
	String ticket = username+"_TICKET_"+email;
	return  ticket+"_TICKET_"+sign(ticket);
    }

    /**
     * Computes HMAC-SHA256 under ticketKey as 64 lowercase hex characters; failures become
     * IllegalStateException, which the callers shown don't catch.
     */
    static String sign(String ticket){
	try {
	    Mac mac = Mac.getInstance("HmacSHA256");
	    mac.init(new SecretKeySpec(ticketKey, "HmacSHA256"));
	    return HexFormat.of().formatHex(mac.doFinal(getBytes(ticket)));
	}
	catch(Exception e) {
	    throw new IllegalStateException(e);
	}
    }

    /**
     * Splits off the text after the last _TICKET_, recomputes the signature of everything before
     * it, and compares the two with MessageDigest.isEqual, whose running time doesn't depend on
     * where the bytes differ. Fewer than three parts or a mismatch gives null. On success, the
     * first part fills the three login fields and the second fills the email.
     */
    public static Properties getProperties(String ticket){
	if(! isValid(ticket)){
	    logger.log(Level.WARNING, "Invalid ticket in getProperties credential", ticket);
	    return null;
	}
	logger.log(Level.INFO, "The default credential is {0}", credential);
    	// Cloning keeps the shared defaults unchanged across requests.
    	Properties cred =(Properties)credential.clone();
	String[] attr = ticket.split("_TICKET_");
	int signature = ticket.lastIndexOf("_TICKET_");
	if(attr.length < 3 || !MessageDigest.isEqual(getBytes(sign(ticket.substring(0, signature))), getBytes(ticket.substring(signature + "_TICKET_".length())))) {
	    logger.log(Level.WARNING, "Invalid ticket in getProperties credential {0}", ticket);
	    return null;
	}
	cred.setProperty("LOGIN_NAME", attr[0]);
	cred.setProperty("LOGIN_ID", attr[0]);
	cred.setProperty("FIRST_NAME", attr[0]);
	cred.setProperty("EMAILID", attr[1]);
	return cred;
    }

    /**
     * Defaults to /index.jsp when no configuration was loaded or it has no HOME_PAGE.
     */
    public static String getHomePage(){
        String homePage = "/index.jsp";
	if(agentConf != null && agentConf.getProperty("HOME_PAGE") != null){
	    homePage = agentConf.getProperty("HOME_PAGE");
	}
	return homePage;
    }
  /**
   * Makes a six-character challenge string. With splCharRqd false, types is 2, so each position
   * picks a letter or a digit with equal odds from sRnd. The first letter picked is always
   * uppercase; later letters are upper or lower case at random.
   */
  public static String getRandomString(){
    boolean mixedCaseRqd = true;
    boolean splCharRqd = false;
    int noOfSplChar = 0;
    boolean startWithLetter = false;
    int passLen = 6;
    StringBuffer password = new StringBuffer(passLen);
    int types = splCharRqd && noOfSplChar > 0 ? 3 : 2;
    int splCharsAdded = 0;
    boolean toggleCase = false;
    for(int i = 0; i < passLen; i++) {
      int arrayId = 0;
      if((i==0) && startWithLetter) {
        arrayId = 0;
      }
      else if(splCharRqd && noOfSplChar > 0) {
        if(splCharsAdded < noOfSplChar) {
          if(passLen-i == (noOfSplChar-splCharsAdded)) {
            arrayId = 2;
          }
          else {
            arrayId = sRnd.nextInt(types);
          }
        }
        else {
	  types = 2;
        }
      }
      else {
        arrayId = sRnd.nextInt(types);
      }
      switch(arrayId) {
        case 0: 
	          int alphaIdx = sRnd.nextInt(ALPHA.length);
	          if(mixedCaseRqd) {
	            int charCase = sRnd.nextInt(2);
	            if(!toggleCase) {
	      	      charCase = 0;
		      toggleCase = true;
	            }
	            if(charCase == 0) {
		      password.append(Character.toUpperCase(ALPHA[alphaIdx]));
	            }
                    else {
		      password.append(ALPHA[alphaIdx]);
	            }
	          }
	          else {
	            password.append(ALPHA[alphaIdx]);
	          }
	          break;
	case 1: 
	          int numIdx = sRnd.nextInt(NUMERIC.length);
	          password.append(NUMERIC[numIdx]);
	          break;
	case 2:
	          int splCharIdx = sRnd.nextInt(SPLCHAR.length);
	          password.append(SPLCHAR[splCharIdx]);
	          splCharsAdded++;
	          break;
      }
    }
    logger.log(Level.FINE,"PWD{0}",password);	
    return password.toString();
  }    
}
