/*
 * Builds, sends and decodes remote calls of proxied API methods, and checks API parameters before
 * a call runs. A method and its arguments are wrapped as Arg entries in a map with the keys
 * "Method" and "Args". The map is serialized as JSON when format is 2 and as XML otherwise.
 * executeRemoteMethod posts it over HTTP to an invoker path on the resolved server, adding ticket,
 * token, audit and header data taken from thread-bound request state. The text reply is either an
 * "IAMError:" string, which becomes an IAMException, or a payload that getReturnValue unwraps to
 * fit the declared return type. Separately, initiateParamValidation reads a service config mode
 * and runs validateApiParams, whose outcome is held in an APVResult.
 */
package com.adventnet.iam;

import com.adventnet.iam.apivalidation.ParamValidator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.stats.APIStats;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.util.logs.LogsRequestThreadlocal;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;

public class IAMPDU
{
	/**
	 * Shared by all the static methods: request details and call failures are logged at FINE,
	 * while stream-close and request-id problems are logged at WARNING.
	 */
	static final Logger LOGGER = Logger.getLogger(IAMPDU.class.getName());

	/**
	 * Serializes a call using the id from getUniqueId. Each argument becomes an Arg tagged with
	 * its position, and an array argument becomes an Arg that holds an array of Args. For example,
	 * (String, Object[2]) gives an Args array of length 2 whose second slot wraps two Args, both
	 * tagged 1. Null or empty args leave the "Args" key out entirely.
	 */
	public static String getRequestData(Method m,Object[] args,int format){
		Map map = new HashMap();
		String methodID = getUniqueId(m);
		map.put("Method",methodID);
		int i=0;
		if(args!=null && args.length>0)
		{
			Object[] priArg = new Arg[args.length];
			for(Object arg:args)
			{
				if(arg instanceof Object[])
				{
					Arg[] as = new Arg[((Object[])arg).length];
					int j=0;
					for(Object a:((Object[])arg))
					{
						// Nested elements are tagged with the outer index i, not j, so each one
						// records the position of the array argument it came from.
						as[j] = new Arg(i,a);
						j++;
					}
					priArg[i] = new Arg(i,as);
				}
				else
					priArg[i]= new Arg(i,arg);
				i++;
			}
			map.put("Args",priArg);
		}
		// Only the value 2 selects JSON; any other format value, such as 0 or 1, falls through to
		// XML.
		if(format == 2)
		{
			VO reqData = new VO();
			reqData.initialize(map);
			return reqData.toJSONString();
		}
		else
		{
			XMLData reqData = new XMLData();
			reqData.initialize(map);
			return reqData.toXMLString();
		}
	}

	/**
	 * Same construction as getRequestData, except that the method id also names the declaring
	 * class via getNewUniqueId; the object-returning executeRemoteMethod uses this variant.
	 */
	public static String getNewRequestData(Method m,Object[] args,int format){
		Map map = new HashMap();
		String methodID = getNewUniqueId(m);
		map.put("Method",methodID);
		int i=0;
		if(args!=null && args.length>0)
		{
			Object[] priArg = new Arg[args.length];
			for(Object arg:args)
			{
				if(arg instanceof Object[])
				{
					Arg[] as = new Arg[((Object[])arg).length];
					int j=0;
					for(Object a:((Object[])arg))
					{
						as[j] = new Arg(i,a);
						j++;
					}
					priArg[i] = new Arg(i,as);
				}
				else
					priArg[i]= new Arg(i,arg);
				i++;
			}
			map.put("Args",priArg);
		}
		if(format == 2)
		{
			VO reqData = new VO();
			reqData.initialize(map);
			return reqData.toJSONString();
		}
		else
		{
			XMLData reqData = new XMLData();
			reqData.initialize(map);
			return reqData.toXMLString();
		}
	}

	/**
	 * Concatenates the return type name, the method name and each parameter type name with no
	 * separators, so String getName(long) gives "java.lang.StringgetNamelong". Methods with the
	 * same signature in different classes therefore get the same id.
	 */
	public static String getUniqueId(Method m)
	{
		Class rt = m.getReturnType();
		String name = m.getName();
		Class[] args = m.getParameterTypes();
		String uid = rt.getName() + name;
		for(Class a:args)
			uid += a.getName();
		return uid;
	}

	/**
	 * Prefixes the declaring class's canonical name and a dash to the older id. For example, Foo
	 * in com.example gives "com.example.Foo-java.lang.StringgetNamelong".
	 */
	public static String getNewUniqueId(Method m)
	{
		Class rt = m.getReturnType();
		Class dc = m.getDeclaringClass();
		String name = m.getName();
		Class[] args = m.getParameterTypes();
		String uid = dc.getCanonicalName()+ "-" + rt.getName() + name;
		for(Class a:args)
			uid += a.getName();
		return uid;
	}

	
	/**
	 * Builds a readable log label of the form Class-method(Type name, ...). For example, find(long
	 * id) declared on UserAPIInternal shows as "UserAPI-find(long id)". Returns null for a null
	 * method.
	 */
	public static String getDisplayMethodName(Method method){
		
		if(method != null){
			StringBuilder resultString = new StringBuilder();
			String className = method.getDeclaringClass().getSimpleName();
			// "Internal" has no regex metacharacters, so replaceAll removes every literal
			// occurrence. The else branch means at most one of the two words is stripped.
			if(className.contains("Internal")){
				className = className.replaceAll("Internal", "");
			}else if (className.contains("AgentCache")){
				className = className.replaceAll("AgentCache", "");
			}
			
			String methodName = method.getName();
			resultString.append(className).append("-").append(methodName).append("(");
			Parameter[] parameters = method.getParameters();
			for(int index = 0; index < parameters.length; index++ ){
				Parameter eachParameter = parameters[index];
				resultString.append(eachParameter.getType().getSimpleName()).append(" ").append(eachParameter.getName());
				if(index < (parameters.length - 1) ){
					resultString.append(", ");
				}
			}
			return resultString.append(")").toString();
			
		}
		return null;
		
		
	}
	
	/**
	 * Compares class objects by identity, so only these two exact classes match and their
	 * subclasses do not.
	 */
	public static boolean isJVMAPI(Class<?> declaringClass)
    {
        return (CacheAPIAgentCache.class ==declaringClass)|| (ServiceAPIAgentCache.class==declaringClass);
    }
	
	/**
	 * Parses the response into an Arg, as JSON for format 2 and XML otherwise, then unwraps the
	 * value to fit the declared return type name. Collection types get the value as-is. Types
	 * under com.adventnet.iam keep an XMLData, or take the first element of an array or
	 * collection. Other types take the first element of a collection, or of an array. An empty
	 * array or collection in an unwrapping branch throws ArrayIndexOutOfBoundsException.
	 */
	public static Object getReturnValue(String type,String response,int format) throws Exception
	{
		
		// A null response maps to null; executeRemoteMethod handles the literal text "null"
		// separately, before this point.
		if(response == null)
			return null;
		
		Arg resp = new Arg();
		if(format == 2)
			resp.initializeJSON(response);
		else
			resp.initialize(response);
		Object value = resp.getValue();
		// isCollection matches exact names only, so a declared type such as HashSet or Map goes
		// through the unwrapping below.
		if(isCollection(type))
			return value;
		// This is a prefix match, so types in subpackages take this branch too. A value that is
		// not an XMLData, array or collection falls through and is returned unchanged.
		if(type.startsWith("com.adventnet.iam"))
		{
			if(value instanceof XMLData)
				return value;
			else if(value instanceof Object[])
			{
				return ((Object[])value)[0];
			}
			else if (value instanceof Collection)
			{
				return ((Collection)value).toArray()[0];
			}
		}
		else
		{
			if (value instanceof Collection)
			{
				value = (((Collection)value).toArray()[0]);
				// For a java.util.Map return type, the single collection element is cast to VOMap
				// and its data is returned; an element of another class throws ClassCastException.
				if((Map.class.getName()).equals(type))
				{
					value=((VOMap)value).getAllData();
				}
			}
			else if(value instanceof Object[] )
			{
				return ((Object[])value)[0];
			}
		}
		return value;
	}
	
	/**
	 * A helper method to convert the object returned by the AaaServer API to an appservice equivalent.
	 * @param proxy The proxy instance on which the method was called
	 * @param method The method that was called on the proxy
	 * @param value The object returned by the AaaServer API 
	 * @return The appService object 
	 * @throws java.lang.Exception
	 */
	public static Object convertToAppServiceObject(Object proxy, Method method, Object value) throws Exception
	{
		// Null is returned before the annotation is read, so a null value needs no conversion
		// type.
		if(value == null)
		{
			return null;
		}
		String returnType = method.getReturnType().getName();
		// The method must carry AppServiceInstance; getAnnotation returns null otherwise, and
		// calling conversionType on it would throw NullPointerException.
		IAMProxy.AppServiceConversion conversion = method.getAnnotation(IAMProxy.AppServiceInstance.class).conversionType();
		// The three member conversion types use the member-specific conversion, and every other
		// conversion type uses the general one.
		if(conversion == IAMProxy.AppServiceConversion.APPSERVICE_MEMBER ||
			conversion == IAMProxy.AppServiceConversion.APPACCOUNT_MEMBER || 
			conversion == IAMProxy.AppServiceConversion.SERVICEORG_MEMBER)
		{
			return conversion.convertToAppServiceMemberObject(proxy, returnType, value);
		}
		else
		{
			return conversion.convertToAppServiceObject(proxy, returnType, value);
		}
		
	}

	/**
	 * Matches java.util.List exactly, unlike isCollection, which also accepts ArrayList,
	 * Collection and Set.
	 */
	public static boolean isList(String type)
	{
		return List.class.getName().equals(type);
	}

	private static boolean isCollection(String type)
	{
		return List.class.getName().equals(type) || ArrayList.class.getName().equals(type) || Collection.class.getName().equals(type) || Set.class.getName().equals(type);
	}

	/**
	 * Builds the request with getNewRequestData and sends it with user-context forwarding on and
	 * no custom connection params, then maps the reply. An "IAMError:" reply is split on colons:
	 * four parts build an IAMException from parts 1 to 3, and any other count uses parts 1 and 2.
	 * For example, "IAMError:Z122:Server Connection Error:500" gives Z122, "Server Connection
	 * Error" and "500". A message that contains colons yields more parts and takes the
	 * two-argument branch.
	 */
	public static Object executeRemoteMethod(Method method,Object[] args,SwitchService switchService,String generalParams,Map<String,String> headers,int format,String serverUrl) throws Exception
	{
		Object result = null;
		String reqData = getNewRequestData(method,args,format);
		String response = executeRemoteMethod(method,reqData,switchService,generalParams,headers,format,true,null,serverUrl);
		if(response.startsWith("IAMError:"))
		{
			String[] info = response.split(":");
			if(info.length==4)
				throw new IAMException(info[1],info[2],info[3]);
			else throw new IAMException(info[1],info[2]);
		}
		else if(!"null".equals(response))
		{
			result = getReturnValue(method.getReturnType().getName(),response,format);
		}
		return result;
	}

	/**
	 * Posts the prepared method data and returns the response body, or an "IAMError:Z122" string
	 * carrying the HTTP status for other non-200 codes. The base URL is serverUrl unless
	 * switchService passes isValidSwitchUrl; in that case its URL and API service name are used
	 * instead. The path appends /invoker or /invokerMultiPart plus the service, simple class and
	 * method names. Timeouts and other failures are logged at FINE and rethrown wrapped in
	 * RuntimeException.
	 */
	public static String executeRemoteMethod(Method method, String methodData, SwitchService switchService, String generalParams, Map<String, String> headers, int format,boolean includeRemoteUserIp,SwitchService.ConnectionParams customConnectionParams,@Deprecated String serverUrl)
	{
        // Keeps the base address from before the invoker path is appended; it is sent as the
        // mi.invoke.domain header.
        String urlDomain = serverUrl;
        String className = method.getDeclaringClass().getSimpleName();
        String methodName = method.getName();
        String serviceName = IAMProxy.getServiceName();
        boolean isMultiPartRequest = false;
        HttpServletRequest request = IAMUtil.getCurrentRequest();
		// Timeouts are resolved before the URL check, so a switch service's timeouts apply even
		// when its URL is not valid and the default URL is used.
		SwitchService.ConnectionParams connectionParams = getConnectionParams(switchService, customConnectionParams);
		String apiServiceName = "AaaServer";

		if (switchService != null && IAMProxy.isValidSwitchUrl(switchService))
        {
            serverUrl = switchService.getURL();
            urlDomain = serverUrl;
            apiServiceName = switchService.getAPIServiceName();
        }

		// The ticket is fetched after serverUrl and apiServiceName may have been switched, so it
		// is looked up for the server actually called.
		String ticket = IAMCredentialUtil.getCurrentTicket(apiServiceName, serverUrl);

		if(!IAMUtil.isValid(generalParams))
        {
            generalParams = "";
        }

		// When API stats are on, the method id is added as mid, with & only if params already
		// exist. For example, "" becomes "mid=42" and "a=1" becomes "a=1&mid=42".
		if (APIStats.isInited())
        {
            String mid = APIStats.getMethodId(method);

            if (IAMUtil.isValid(generalParams))
            {
                generalParams = generalParams + "&";
            }
            generalParams += "mid="+ mid;
        }

		IAMUtil.TokenType tokenType =  IAMUtil.getCurrentTokenType();

		// Token type, ticket and OAuth scope are added only when user-context forwarding is
		// requested; the object-returning overload always requests it.
		if (tokenType != null && includeRemoteUserIp)
        {
            if (IAMUtil.isValid(generalParams))
            {
                generalParams = generalParams + "&";
            }
			generalParams += "tokenType=" + tokenType.name();

			if (ticket != null)
            {
                generalParams += "&ticket=" + ticket;
            }

			if (tokenType == IAMUtil.TokenType.OAUTHTOKEN || tokenType == IAMUtil.TokenType.LDAP_AUTH)
            {
                OAuthToken token=AccountsUtil.getCurrentOAuthToken();
                if(IAMUtil.isValid(token) && IAMUtil.isValid(token.getInvokerScopeParam()))
                {
                    // The scope param is appended directly, with no & added here.
                    generalParams += token.getInvokerScopeParam();
                }
            }

        }
		
 		String invokerParams = null; 
		// Format 2 sends only the encoded method data and the format flag. Other formats also add
		// getDefaultParams (service name, domain, org, request id and audit), which are therefore
		// absent from JSON calls.
		if(format == 2)
		{
			invokerParams = "invoker_method=" + IAMProxy.ENCODE(methodData) + "&format=" + IAMProxy.ENCODE(""+format);
		}
		else
		{
			invokerParams = "invoker_method=" + IAMProxy.ENCODE(methodData);
			invokerParams += "&" + getDefaultParams();
		}

		if (IAMUtil.isValid(generalParams))
		{
			invokerParams += "&" + generalParams;
		}
		
		OutputStream os = null;
		InputStream is = null;
		BufferedReader br=null;
		String invokerMethodStr=null;
		
		try
		{
			// Multipart is chosen when the method has MultiPartData, or when the params exceed
			// 2,000,000 bytes and the declaring class name contains "Profile". A large body from
			// any other class still goes as a plain form post.
			if((invokerParams.getBytes().length > 2000000 && className.contains("Profile")) || (method.isAnnotationPresent(IAMAPIAccessHandler.MultiPartData.class)))
			{
				invokerMethodStr = "/invokerMultiPart/" + serviceName + "/" + className + "/" + methodName ;
				LOGGER.log(Level.FINE,"Invoker API ServiceName: {0}, apiurl: {1}, methodName: {2}, switchService: {3}, Timeouts connection: {4}", new Object[]{apiServiceName, serverUrl, invokerMethodStr,(switchService!=null?(switchService.toString()):"nil"),connectionParams});
				serverUrl = serverUrl + invokerMethodStr;
				isMultiPartRequest= true;
			}
			else
			{
				invokerMethodStr = "/invoker/" + serviceName + "/" + className + "/" + methodName ;
				LOGGER.log(Level.FINE,"Invoker API ServiceName: {0}, apiurl: {1}, methodName: {2}, switchService: {3}, Timeouts connection: {4}", new Object[]{apiServiceName, serverUrl, invokerMethodStr,(switchService!=null?(switchService.toString()):"nil"),connectionParams});
				serverUrl = serverUrl + invokerMethodStr;
			}
			
			// All headers must be set before getOutputStream is called, which is why every header
			// step below runs before the body is written.
			HttpURLConnection urlConnection = (HttpURLConnection)(new URL(serverUrl).openConnection());
			urlConnection.addRequestProperty("mi.invoke.domain", urlDomain);
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(connectionParams.getConnectionTimeOut());
			urlConnection.setReadTimeout(connectionParams.getReadTimeOut());

			// The client IP, request auth headers and Authorization are copied only for calls made
			// inside a servlet request once IAM is initialized. Other calls send just the system
			// signature, mi.invoke.domain and any caller-supplied headers.
			if (request != null && IAMProxy.isIAMInited())
            {
                if (includeRemoteUserIp)
                {
                    String remoteIP = IAMProxy._getIAMInstance().getRemoteIPAddr(request);

                    // The iam.set.XFF property defaults to "true", so X-Forwarded-For is sent
                    // unless the property is set to something else.
                    if(Boolean.parseBoolean(IAMProxy.getProperty("iam.set.XFF","true")))
                    {
                        urlConnection.addRequestProperty("X-Forwarded-For", remoteIP);
                    }

               		HashMap<String,String> requestHeaders = AccountsAgentAuthUtil.getCurrentRequestAuthHeaders(request,apiServiceName);

                    for (Map.Entry<String, String> header : requestHeaders.entrySet())
                    {
                        urlConnection.addRequestProperty(header.getKey(), header.getValue());
                    }
                }

                AuthHeader header = AuthHeader.getCurrentAuthHeader();

                if (header != null)
                {
					String headerValue = header.toString();

                    // For ticket tokens, the Authorization value is rebuilt from the ticket
                    // fetched for this target service instead of using the current header's own
                    // text.
                    if (tokenType == IAMUtil.TokenType.TICKET)
                    {
						headerValue = AuthHeader.getAuthHeaderPrefix() + AuthHeader.Scheme.ticket +" "+ ticket;
                    }

                    urlConnection.addRequestProperty("Authorization", headerValue);
                }
            }

			// Every call carries a system signature for apiServiceName, whether or not a user
			// request is present.
			urlConnection.addRequestProperty("ZS-SystemAuthorization", "SystemAuth " + IAMCredentialUtil.generateSignature(apiServiceName, null));

            // Caller headers are added last. addRequestProperty appends rather than replaces, so a
            // key already set above is sent with both values.
            if(headers != null)
            {
                for (String key : headers.keySet())
                {
                    urlConnection.addRequestProperty(key,headers.get(key));
                }
            }

			// The multipart body holds one gzip-compressed part named xmlData, which carries the
			// whole form-encoded param string between fixed boundary lines.
			if(isMultiPartRequest)
			{
				byte[] compressedXml = gzip(invokerParams.getBytes(StandardCharsets.UTF_8));
				DataOutputStream dstream = null;
				String boundary="__BOUNDARY__";
				urlConnection.setRequestProperty("Connection", "Keep-Alive");
				urlConnection.setRequestProperty("Content-Type","multipart/form-data; boundary="+boundary);
				os = dstream = new DataOutputStream(urlConnection.getOutputStream());
				dstream.writeBytes("--"+boundary+"\r\n");
				dstream.writeBytes("Content-Disposition: form-data; name=\"xmlData\"; filename=\"xml.gz\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				dstream.write(compressedXml, 0, compressedXml.length);
				dstream.writeBytes("\r\n--"+boundary+"--\r\n\r\n");
				dstream.flush();
				dstream.close();
				urlConnection.connect();
			}
			else
			{
				urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				os = urlConnection.getOutputStream(); 
				os.write(invokerParams.getBytes());
				os.flush();
				os.close();
				urlConnection.connect();
			}

			// getInputStream throws IOException for status 400 and above, so those statuses
			// surface as the RuntimeException below. The Z122 string is returned only for other
			// non-200 codes.
			int code = urlConnection.getResponseCode();
			is = urlConnection.getInputStream();
			
			if(code == 200)
			{
                // On success, the X-IAM-RT response header is handed to the thread-local store
                // before the body is read.
                AccountsConstants.ThreadLocalEnum.updateThreadLocal(urlConnection.getHeaderField("X-IAM-RT"));
				StringBuilder sb=new StringBuilder();  
				String eachLine=null;  
				br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));  
				// Lines are joined without separators, so any newlines in the response are dropped
				// before decoding.
				eachLine = br.readLine();  
				while (eachLine != null)  
				{  
					sb.append(eachLine);  
					eachLine = br.readLine();  
				}  
				return sb.toString();
			}
			else 
			{
				return "IAMError:Z122:Server Connection Error:" + code;
			} 
		}
		catch(SocketTimeoutException se)
		{
			// Both catch blocks log the full URL and wrap the cause the same way, so callers see a
			// RuntimeException for timeouts and I/O errors alike.
			LOGGER.log(Level.FINE,serverUrl,se);
			throw new RuntimeException(se);
		}
		catch(Exception ioException)
		{
			LOGGER.log(Level.FINE,serverUrl,ioException);
			throw new RuntimeException(ioException);
		}
		finally
		{
			// Each stream is closed in its own try, so a failure closing one still lets the others
			// close. os has already been closed once by the write step.
			try	{ if (br != null) {  br.close(); } }
			catch (IOException ioe)
			{
				LOGGER.log(Level.WARNING,"@@@IAMProxy IO Exception", ioe);
			}
			
			try	{ if (is != null) { is.close(); }
			}
			catch (IOException ioe)
			{ LOGGER.log(Level.WARNING,"@@@IAMProxy IO Exception", ioe);
			}
			
			try	{ if (os != null) { os.close(); } }
			catch (IOException ioe)
			{
				LOGGER.log(Level.WARNING,"@@@IAMProxy IO Exception", ioe);
			}
		}
	}
	
	/**
	 * Builds the extra params for non-JSON calls from thread-bound state. The service name is
	 * always included; domain, org id and type, request id and an audit blob are added when
	 * available. An app account sends zaaid and ot, a service org sends zsoid and sot, and any
	 * other org type sends neither.
	 */
	public static String getDefaultParams()
    {
		String invokerParams = "servicename=" + IAMProxy.getServiceName();
		String domain = IAMUtil.getCurrentTicketDomain();

		if(IAMUtil.isValid(domain))
		{
			invokerParams += "&domain="+domain;
		}
		AppService app = IAMUtil.getCurrentAppService();
		if(app!=null && app.getOrgTypeEnum()!=null)
		{
			if(app.getOrgTypeEnum().isAppAccountType())
			{
				invokerParams += "&zaaid=" + app.getZid();
				invokerParams += "&ot=" + app.getOrgType();
			}
			else if(app.getOrgTypeEnum().isServiceOrg())
			{
				invokerParams += "&zsoid=" + app.getZid();
				invokerParams += "&sot=" + app.getOrgType();
			}
			
		}
        String reqID = null;
		// A failure reading the request id is logged and skipped, so the call goes on without
		// rsreq.
		try{
			reqID = LogsRequestThreadlocal.getRequestID();
			if(IAMUtil.isValid(reqID))
			{
				invokerParams += "&rsreq="+reqID;
			}
		}catch(Exception e){
			LOGGER.log(Level.WARNING,"@@@IAMProxy LogsRequestID Exception", e);

		}
		Map<String,Object> map=new HashMap<String,Object>();
		// The audit map is filled from the current servlet request and any ServiceCustomAudit on
		// the thread. With neither present the map stays empty, and no audit param is sent.
		if(IAMUtil.getCurrentRequest()!=null)
		{
			map.put("USER_AGENT", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
			if(IAMUtil.isValid(IAMUtil.getCurrentRequest().getRequestURL()))
			{
				String reqURL = IAMUtil.getCurrentRequest().getRequestURL().toString();
				final int maxLen = 250;
				// URLs longer than 250 characters are cut with substring(0, maxLen-1), so a
				// 300-character URL keeps its first 249.
				map.put("REQ_URL", (reqURL != null && reqURL.length() > maxLen) ? reqURL.substring(0,maxLen-1) : reqURL);
			}
			map.put("AGENT_SERVER_REQ_ID", reqID);
			map.put("REFERRER", IAMUtil.getCurrentRequest().getHeader("Referer"));
		}
		ServiceCustomAudit serviceCustomAuditObj=ServiceCustomAudit.getThreadLocal();
		if(serviceCustomAuditObj!=null)
		{   
			map.put("TRANSACTIONID",serviceCustomAuditObj.getTransactionId());
			map.put("ZID",serviceCustomAuditObj.getZid());
		}
		// Audit also requires IAM to be initialized and iam.call.audit.enabled, which defaults to
		// "true".
		if(IAMUtil.isValidMap(map) && IAMProxy.isIAMInited() && Boolean.parseBoolean(IAMProxy.getProperty("iam.call.audit.enabled", "true")))
		{
			IAMAuditVO auditVO = new IAMAuditVO(map);
			invokerParams += "&audit=" + IAMProxy.ENCODE(auditVO.toXMLString());
		}
		return invokerParams;
	}

	/**
	 * Layers the timeouts: IAMProxy's global values first, then the switch service's params, then
	 * the custom params. Each layer is passed to the override methods in that order, and
	 * ConnectionParams decides which values it accepts.
	 */
	private static SwitchService.ConnectionParams getConnectionParams(SwitchService switchService,SwitchService.ConnectionParams serviceCustomParams)
    {
		SwitchService.ConnectionParams preferredParams = new SwitchService.ConnectionParams(IAMProxy.getConnectionTimeout(), IAMProxy.getReadTimeout());
        SwitchService.ConnectionParams switchServiceParams;
        if (switchService != null && (switchServiceParams = switchService.getConnectionParams()) != null)
        {
			preferredParams.overrideConnectionTimeout(switchServiceParams.getConnectionTimeOut());
			preferredParams.overrideReadTimeout(switchServiceParams.getReadTimeOut());
        }

		if (serviceCustomParams != null)
        {
			preferredParams.overrideConnectionTimeout(serviceCustomParams.getConnectionTimeOut());
			preferredParams.overrideReadTimeout(serviceCustomParams.getReadTimeOut());
        }

		return preferredParams;
    }
    
    /**
     * The GZIPOutputStream must be closed before the buffer is read, because close writes the
     * final block and trailer.
     */
    private static byte[] gzip(byte[] data) throws IOException
    {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bos);
		gzip.write(data);
		gzip.close();
		return bos.toByteArray();
    }

	/**
	 * Class to represent the result of API parameter validation.
	 * Admits 3 possibilities
	 * <ul>
	 *     <li> The validation succeeded and the actual method should be called.
	 *     <li> The validation failed and the API call should return early, with a return value
	 *     <li> The validation failed and no return value was provided
	 * </ul>
	 * See also {@link ParamValidator.OnFailure}
	 */
	public static class APVResult
	{
		/**
		 * A single shared instance serves every success, since all fields are final and it carries
		 * no value or message.
		 */
		private static final APVResult SUCCESS = new APVResult(true, null, null);

		private final boolean proceed;
		private final Object returnValue;
		private final String failureMessage;

		private APVResult(boolean proceed, Object returnValue, String failureMessage)
		{
			this.proceed = proceed;
			this.returnValue = returnValue;
			this.failureMessage = failureMessage;
		}

		/**
		 * Returns an instance of {@link APVResult} corresponding to API validation success.
		 * @return A success result
		 */
		public static APVResult success()
		{
			return SUCCESS;
		}

		/**
		 * Returns an instance of {@link APVResult} corresponding to API validation failure, but the {@link ParamValidator.OnFailure} was set to {@link ParamValidator.OnFailure#RETURN_NULL} or {@link ParamValidator.OnFailure#RETURN_DEFAULT}.
		 * <p>
		 *     The object that must be used as the return value from the API must also be specified here.
		 * </p>
		 * @param value The value to be returned from the API
		 * @param failureMessage The message of the failed validation
		 * @return A failure result which must return the given value from the API
		 */
		public static APVResult returnEarly(Object value, String failureMessage)
		{
			return new APVResult(false, value, failureMessage);
		}

		/**
		 * Whether the API call should proceed
		 * @return True if the API call should proceed, False otherwise
		 */
		public boolean shouldProceed()
		{
			return proceed;
		}

		/**
		 * The returnvalue that must be returned by the API, if validation failed.
		 * @return The return value of the API, can be null
		 */
		public Object getReturnValue()
		{
			return returnValue;
		}

		/**
		 * The failure message of the API's parameter validation, if it failed.
		 * @return The failure message for the failed validation
		 */
		public String getFailureMessage()
		{
			return failureMessage;
		}
	}

	/**
	 * The entry point for the API validation logic.
	 * Gets the {@link java.lang.reflect.Parameter}s of the method and the argument values passed into the API,
	 * and validates them all according to the validation logic specified for each {@link java.lang.reflect.Parameter}
	 * via {@link ParamValidator.Validate}
	 * @param method The method that is actually to be called
	 * @param args The arguments to be passed to the method
	 * @return A validation result
	 * @throws com.adventnet.iam.IAMException
	 */
	public static APVResult validateApiParams(Method method, Object[] args) throws IAMException
	{
		Parameter[] params = method.getParameters();

		// Null params or a null args array count as success, so a call passed with null args skips
		// all checks.
		if(params == null || args == null) {
			return APVResult.success();
		}

		// A count mismatch throws Z103 before any parameter is checked.
		if(params.length != args.length) {
			throw new IAMException(IAMException.IAMErrorCode.Z103);
		}

		ParamValidator.ValidationPolicy methodPolicy = method.getDeclaredAnnotation(ParamValidator.ValidationPolicy.class);
		ParamValidator.OnFailure methodOnFailure = ParamValidator.OnFailure.THROW;
		// This sentinel marks "no literal default", and processDefaultValue maps it to the
		// standard default for the return type.
		String methodDefaultValue = "__@@_standard_default_@@__";

		if (methodPolicy != null)
		{
			methodOnFailure = methodPolicy.onFailure();
			methodDefaultValue = methodPolicy.defaultValue();
		}

		// Parameters are checked in order, and the first failure decides the outcome, so later
		// parameters go unchecked.
		for(int i = 0; i < params.length; i++) {

			Parameter param = params[i];
			ParamValidator.Validate ann = param.getDeclaredAnnotation(ParamValidator.Validate.class);

			if(ann != null) {
				ParamValidator.Validate.ValidationType type = ann.type();

				try
				{
					type.applyValidationChain(param, args[i], new HashSet<>());
				}
				catch(IAMException iamEx)
				{
					// The parameter name is attached to the exception before it is either thrown
					// or has its message taken.
					iamEx.setInfo("Param name - " + param.getName());
					ParamValidator.OnFailure paramOnFailure = ann.onFailure();
					String paramDefaultValue = ann.defaultValue();

					// Inherit resilient flags from method if necessary
					if(paramOnFailure == ParamValidator.OnFailure.INHERIT_OR_THROW)
					{
						// Both the failure mode and the default value come from the method policy;
						// with no policy, the mode is THROW.
						paramOnFailure = methodOnFailure;
						paramDefaultValue = methodDefaultValue;
					}

					switch (paramOnFailure)
					{
						case RETURN_NULL:
						{
							return APVResult.returnEarly(null, iamEx.getMessage());
						}
						case RETURN_DEFAULT:
						{
							// The default is parsed against the method's return type, not the
							// parameter's type.
							return APVResult.returnEarly(processDefaultValue(paramDefaultValue, method), iamEx.getMessage());
						}
						case THROW:
						// Any mode not handled above also throws.
						default:
						{
							throw iamEx;
						}
					}
				}
			}
		}

		return APVResult.success();

	}

	/**
	 * Wrapper around the API parameter validation logic. The result of the validation is returned to the caller as a
	 * {@link com.adventnet.iam.IAMPDU.APVResult}. The exception, if thrown by the validation logic, is also handled here
	 * based on the value set for the agent configuration 'apv.handling.mode'.
	 * @param method The method to be called
	 * @param args The arguments with which the method will be called
	 * @return The result of the API validation
	 * @throws java.lang.Exception If any exception is thrown with configured for it to be thrown
	 * @see #validateApiParams(java.lang.reflect.Method, java.lang.Object[])
	 */
	public static APVResult initiateParamValidation(Method method, Object[] args) throws Exception
	{
		/**
		 * Allow users to control the way API parameter validation handling must be done in case an exception is thrown
		 * by the validation logic.
		 */
		String configValue = (String) IAMInstance.getInstance().getServiceSpecificConfig("apv.handling.mode",AccountsConstants.ConfigLevels.IGNORE.getLevelAsString());

		// The mode defaults to the IGNORE level string, and in IGNORE mode validation is skipped
		// and success is returned.
		try {
			if(!configValue.equalsIgnoreCase(AccountsConstants.ConfigLevels.IGNORE.getLevelAsString())) {
				APVResult result = validateApiParams(method, args);
				// Any mode other than LOG, such as THROW or an unknown value, gets the failed
				// result as-is. In LOG mode the failure is logged and the call proceeds as a
				// success.
				if (result.shouldProceed() || !configValue.equalsIgnoreCase(AccountsConstants.ConfigLevels.LOG.getLevelAsString())) {
					return result;
				}

				LOGGER.log(Level.WARNING, "API Validation Failed :: Method: {0}, ErrorMsg: {1}, Validation returned early with value: {2}", new Object[]{getDisplayMethodName(method), result.getFailureMessage(), result.getReturnValue()});
			}
		} catch (Exception ex) {
			// Exceptions, including the count-mismatch IAMException, are rethrown only in THROW
			// mode. LOG mode logs them, and other modes drop them, both ending in success.
			if(configValue.equalsIgnoreCase(AccountsConstants.ConfigLevels.THROW.getLevelAsString())) {
				throw ex;
			} else if(configValue.equalsIgnoreCase(AccountsConstants.ConfigLevels.LOG.getLevelAsString())) {
				LOGGER.log(Level.WARNING, "API Validation Failed :: Method: {0}, ErrorMsg: {1}", new Object[]{getDisplayMethodName(method), ex.getMessage()});
				LOGGER.log(Level.FINE, "API Validation Failed - stack trace ", ex);
			}
		}


		return APVResult.success();
	}

	/**
	 * Chooses the early-return value. The sentinel gives the STANDARD_DEFAULTS entry for the
	 * return type, and a literal is parsed by that type's TYPE_PARSERS entry. A type without a
	 * parser falls back to the standard default.
	 */
	private static Object processDefaultValue(String defaultValue, Method method)
	{
		Class<?> returnType = method.getReturnType();
		if (defaultValue.equals("__@@_standard_default_@@__")) {
			return ParamValidator.STANDARD_DEFAULTS.get(returnType);
		} else {
			// User has provided a particular literal
			Function<String, Object> parser = ParamValidator.TYPE_PARSERS.get(returnType);
			// Fall back to the standard default if no parser exists for the type
			return parser != null ? parser.apply(defaultValue) : ParamValidator.STANDARD_DEFAULTS.get(returnType);
		}
	}
}
