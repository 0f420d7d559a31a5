/*
 * Builds the access-log data for a request that went through the security layer, reading the
 * SecurityRequestWrapper and SecurityResponseWrapper stored as request attributes under their
 * class names. endOfRequest gathers every request parameter, masks secret or excluded ones with
 * "*****", and parses XML or template-bound JSON values so that secret keys inside them can be
 * masked one by one. It then publishes the results as request attributes: ACCESSLOG_PARAMS_MAP,
 * file metadata under _custom_fields, and ACCESSLOG_STREAM_CONTENT. JSON masking is recursive:
 * getJSONParamValue parses, the two mask methods walk keys or indices against a JSONTemplateRule,
 * and getParamValue re-enters getJSONParamValue for nested template-bound values. The getter
 * overrides read path, operation and method from the URL's ActionRule, falling back to
 * "EXCLUDED_URL" or null when no wrapper or rule is present.
 */
package com.adventnet.iam.logging;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.JSONTemplateRule;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityPrintWriter;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityResponseWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.logs.logclient.valve.DefaultAccessLogImpl;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * This class is designed to provide the information required for logging in IAM.
 */
public class IAMAccessLogImpl extends DefaultAccessLogImpl {
	
	/**
	 * Shared logger: WARNING for empty maps and failed file or parameter logging, FINE for XML and
	 * JSON conversion errors.
	 */
	private static final Logger LOGGER = Logger.getLogger(IAMAccessLogImpl.class.getName());

    /**
     * Method to add extraParameters to HttpServletRequest object that is required to writeAccessLog()
     * @param request HttpServletRequest object of the request being handled
     * @param response HttpServletResponse object of the same request that is being handled
     * @throws Exception Various Exception related to IO
     */
    public void endOfRequest( HttpServletRequest request, HttpServletResponse response ) throws Exception {
        // The whole body is wrapped so that any Exception during log preparation is logged here
        // and never reaches the request path.
        try {
            // The wrapper is found by its class name as attribute key; without it nothing is
            // recorded for this request.
            SecurityRequestWrapper securityRequest = (SecurityRequestWrapper)request.getAttribute(SecurityRequestWrapper.class.getName());
            if( securityRequest != null ) {
                Enumeration<String> requestParamsList = securityRequest.getParameterNames();
                // A declared input stream counts even when there are no named parameters, so a
                // body-only request still reaches the stream handling at the end.
                boolean isInputStreamPresent = securityRequest.getURLActionRule() != null && securityRequest.getURLActionRule().hasInputStream();
                if( requestParamsList.hasMoreElements() || isInputStreamPresent) {
                    // The excluded-parameter collection may be absent; getParameterValue treats
                    // null as "nothing excluded".
                    Collection<String> excludedParams = (Collection<String>) securityRequest.getAttribute("ACCESSLOG_EXCLUDED_PARAMS");
					ArrayList<String> secretParamsList = securityRequest.getSecretParams();
                    Map<String, String[]> paramsMap = new HashMap<String, String[]>();
					ActionRule actionRule = securityRequest.getURLActionRule();
                    while(requestParamsList.hasMoreElements()){
                        String requestParam = requestParamsList.nextElement();
                        // The stream body appears under this parameter name but is logged
                        // separately as ACCESSLOG_STREAM_CONTENT, so it is kept out of the
                        // parameter map.
                        if("zoho-inputstream".equals(requestParam)){
                        	continue;
                        }
                        String paramValue = null;
                        // A non-null result comes only from XML or template-bound JSON parameters,
                        // and it still goes through the secret and excluded check on the next
                        // line.
                        paramValue = handleComplexTypeParameter(securityRequest, actionRule, request.getParameter(requestParam), requestParam);
                        if(paramValue != null){
                            paramValue = getParameterValue(secretParamsList, excludedParams, requestParam, paramValue);
                        }
                        // Stored first as a single value; when it is null, the per-value array
                        // below replaces it, and if no values are found the entry stays as {null}.
                        paramsMap.put(requestParam, new String[]{paramValue});
                        if(paramValue == null){
                            String[] paramValues = request.getParameterValues(requestParam);
                            // Multipart parameters may be invisible to the plain request, so the
                            // wrapper is asked for them instead.
                            if(paramValues == null && securityRequest.isMultipartRequest()) {
                                paramValues = securityRequest.getParameterValues(requestParam);
                            }
                            if(paramValues != null) {
                                int length = paramValues.length;
                                String[] accessLogValues = new String[length];
                                for(int i = 0; i < length; i++){
                                    String value = paramValues[i];
                                    // Each value is masked on its own; for example, a secret
                                    // parameter with values ["a","b"] is logged as
                                    // ["*****","*****"].
                                    value = getParameterValue(secretParamsList, excludedParams, requestParam, value);
                                    accessLogValues[i] = value;
                                }
                                paramsMap.put(requestParam, accessLogValues);
                            }
                        }
                    }
                    // The attribute is set only when at least one parameter was collected.
                    if(!paramsMap.isEmpty()){
                        securityRequest.setAttribute("ACCESSLOG_PARAMS_MAP", paramsMap);
                    }
					else{
						LOGGER.log(Level.WARNING, "Params Map is empty for the url : {0}, configuration path : {1}", new Object[]{request.getRequestURI(), actionRule.getUniquePath()});
					}
                    // File metadata has its own try so that a failure here does not skip the
                    // input-stream logging below.
                    try {
                        List<UploadedFileItem> multipartFileList = securityRequest.getMultipartFiles();
                        Map<String, String> fileParamsMap = new HashMap<String, String>();
                        if(multipartFileList != null && !multipartFileList.isEmpty()){
                            JSONArray fileMetaArray = new JSONArray();
                            for (UploadedFileItem fileItem : multipartFileList) {
                                // A per-file try means one unreadable item drops only its own
                                // metadata entry, not the whole array.
                                try{
                                    JSONObject metaData = new JSONObject();
                                    metaData.put("FieldName",fileItem.getFieldName());
                                    metaData.put("Size",fileItem.getFileSize());
                                    metaData.put("Content-type",fileItem.getDetectedContentType());
                                    String fileName = fileItem.getFileName();
                                    if(fileName != null){ //not file do not fill filename and extension
                                        metaData.put("FileName",fileName);
                                        // Takes the text after the last dot, e.g. "a.tar.gz" gives
                                        // "gz"; with no dot, lastIndexOf returns -1 and the whole
                                        // name is kept, so "README" gives "README".
                                        metaData.put("Extension", fileName.substring(fileName.lastIndexOf(".")+1));
                                    }
                                    fileMetaArray.put(metaData);
                                }
                                catch(Exception e){
                                    LOGGER.log(Level.WARNING,"Exception occurred while writing file param {0} to access logs , URL {1},Exception {2}", new Object[]{fileItem.getFieldName(), request.getRequestURI(), e.getMessage()});
                                }
                            }
                            if(fileMetaArray.length() > 0){
                                // The metadata array is stored as a single JSON string under this
                                // custom-field key.
                                fileParamsMap.put("_c_file_hacksaw_meta",fileMetaArray.toString());
                            }
                            if(!fileParamsMap.isEmpty()){
                                // An existing _custom_fields map is merged into rather than
                                // replaced, so entries added by other code survive; that attribute
                                // must be a HashMap for the cast below.
                                if(securityRequest.getAttribute("_custom_fields") == null){
                                    securityRequest.setAttribute("_custom_fields", fileParamsMap);
                                }
                                else {
                                    HashMap<String,String> customMap = (HashMap)securityRequest.getAttribute("_custom_fields");
                                    customMap.putAll(fileParamsMap);
                                }
                            }else{
                                LOGGER.log(Level.WARNING,"File param Map is empty for the url : {0}, configuration path : {1}",new Object[]{request.getRequestURI(), actionRule.getUniquePath()});
                            }
                        }
                    }
                    catch(Exception e){
                        LOGGER.log(Level.WARNING,"Exception occurred while writing file params to access logs , URL {0},Exception {1}", new Object[]{request.getRequestURI(), e.getMessage()});
                    }						
					// Stream content is fully masked when secret and masked per key when
					// template-bound JSON; in any other case the attribute is set to null.
					if(actionRule != null && actionRule.hasInputStream()){
						ParameterRule inputStreamRule = actionRule.getParameterRule("zoho-inputstream");
						String inputStreamVal = null;
						if(inputStreamRule.isSecret()){
							inputStreamVal = "*****";
						} else if (isTemplateDefinedJSONType(inputStreamRule)) {
							inputStreamVal = handleJsonParameter(securityRequest, actionRule, securityRequest.getFilteredStreamContent(), inputStreamRule);
						}
						securityRequest.setAttribute("ACCESSLOG_STREAM_CONTENT", inputStreamVal);
					}
                }
            }
        }
        catch(Exception e){
            LOGGER.log(Level.WARNING, "Log Impl Exception :: ", e);
        }
    }

    /**
     * Returns null for parameters that are neither XML nor template-bound JSON, which tells the
     * caller to use the plain value list. A secret rule masks the whole value. For XML, a
     * multipart request with no plain value gets its value by serializing the wrapper's parsed
     * element. For JSON, the multipart value comes from the wrapper before key-level masking.
     */
    private String handleComplexTypeParameter(SecurityRequestWrapper securityRequest, ActionRule actionRule, String paramValue, String requestParam) {
		if (SecurityUtil.isValid(actionRule)) {
			ParameterRule paramRule = actionRule.getParameterRule(requestParam);
			if (paramRule != null && ("xml".equalsIgnoreCase(paramRule.getDataType()) || isTemplateDefinedJSONType(paramRule)) ) {
				if (paramRule.isSecret()) {
					return "*****";
				}
				else if ("xml".equalsIgnoreCase(paramRule.getDataType())) {
					Element xmlData;
					// The element is fetched and assigned inside the condition, only when no plain
					// value exists and the request is multipart.
					if( paramValue == null && securityRequest.isMultipartRequest() && (xmlData = securityRequest.getXMLParameter(requestParam)) != null ){
						paramValue = convertXmlElementToString(xmlData);
					}
				}
				else {
					paramValue = (paramValue == null && securityRequest.isMultipartRequest()) ? securityRequest.getParameter(requestParam) : paramValue;
					paramValue = handleJsonParameter(securityRequest, actionRule, paramValue, paramRule);
				}
				return paramValue;
			}
		}
		return null;
	}

	/**
	 * Parses only when the action rule flags JSON secret params; otherwise the value is logged
	 * exactly as sent.
	 */
	private String handleJsonParameter(SecurityRequestWrapper securityRequest, ActionRule actionRule, String jsonParVal, ParameterRule paramRule) {
		return actionRule.hasJSONSecretParam ? getJSONParamValue(securityRequest, jsonParVal, paramRule) : jsonParVal;
	}

	/**
	 * Serializes the element with the XML declaration omitted; if transformation fails, whatever
	 * was written so far is returned, possibly an empty string.
	 */
	private static String convertXmlElementToString(Element element) {
        StringWriter sw = new StringWriter();
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(element), new StreamResult(sw));
        } catch (TransformerException te) {
            LOGGER.log(Level.FINE, "Error occurred while converting xml element to string \n Exception : \n" + te);
        }
        return sw.toString();
    }

    /**
     * Masks when the name is in the request's secret list or in a non-empty excluded collection;
     * both may be null.
     */
    private String getParameterValue(ArrayList<String> secretParamsList, Collection<String> excludedParams, String requestParam, String paramValue) {
        if((secretParamsList != null && secretParamsList.contains(requestParam)) || (excludedParams != null && !excludedParams.isEmpty() && excludedParams.contains(requestParam))){
            return "*****";
        }
        else {
            return paramValue;
        }
    }

    /**
     * Values that SecurityUtil.isValid rejects are returned unchanged without parsing. The result
     * is a re-serialized copy built into a fresh object or array, so the parsed input is left as
     * it is.
     */
    public String getJSONParamValue(SecurityRequestWrapper request, String paramValue, ParameterRule paramRule) {
		String dataType = paramRule.getDataType();
        if (SecurityUtil.isValid(paramValue)) {
            Object json = null;
            try {
				// The combined type is resolved from the first non-blank character: "{...}" is
				// treated as a JSONObject and "[1,2]" as a JSONArray.
				if ("JSONObject|JSONArray".equals(dataType)) {
					dataType = paramValue.trim().startsWith("{") ? "JSONObject" : "JSONArray";
				}
                if("JSONObject".equals(dataType)){
                    json = new JSONObject(paramValue);
                    return maskSecretParamsInJSONObject(request, (JSONObject) json, new JSONObject(),paramRule).toString();
                } else {
                    json = new JSONArray(paramValue);
                    return maskSecretParamsInJSONArray(request, (JSONArray) json, new JSONArray(),paramRule).toString();
                }
            } catch (Exception e) {
                // A value that does not parse is returned unchanged. If masking throws, the whole
                // value is masked.
                LOGGER.log(Level.FINE, "Error occurred while masking secret params in JSON", e);
                return json == null ? paramValue : "*****";
            }
        }
        return paramValue;
    }
	
	/**
	 * Copies every key of requestObject into resultObject, masking secret keys and recursing into
	 * nested values that have their own template rule. An empty object, or one whose template
	 * cannot be resolved, returns resultObject exactly as passed in.
	 */
	public Object maskSecretParamsInJSONObject(SecurityRequestWrapper request,JSONObject requestObject,JSONObject resultObject,ParameterRule paramRule) throws JSONException {
        if (requestObject.length() != 0) {
			JSONTemplateRule templateRule = resolveTemplateSelection(request,requestObject,paramRule);		
            if (templateRule != null) {
				List<String> jsonSecretParamNamesInRegex = templateRule.getListOfJSONSecretParamNamesInRegex();
				List<String> jsonSecretParamNamesInNonRegex = templateRule.getListOfJSONSecretParamNamesInNonRegex();
                for (Iterator iterator = requestObject.keys();iterator.hasNext();) {
                    String keyName = iterator.next().toString();
                    Object keyValue = requestObject.get(keyName);
					// Exact-name secrets are checked first and regex secrets second; either match
					// masks the value without looking inside it.
					if(jsonSecretParamNamesInNonRegex.contains(keyName) || isKeyNameMatchedWithRegex(request,keyName,jsonSecretParamNamesInRegex)){
						resultObject.put(keyName, "*****");
						continue;
					}
                    // Nested objects or arrays are masked only when the template has a rule for
                    // this key; getParamValue re-parses them from their string form, and without a
                    // rule they are copied as they are.
                    if (keyValue instanceof JSONObject || keyValue instanceof JSONArray) {
						ParameterRule innerKeyRule = templateRule.getParameterRule(keyName);
						if (innerKeyRule != null) {
							resultObject.put(keyName,getParamValue(request,keyValue.toString(),innerKeyRule));
						}
						else {
							resultObject.put(keyName, keyValue);
						}
                    }
                    else {
                        resultObject.put(keyName, keyValue);
                    }
                }
            }
        }

        return resultObject;

    }
	
	/**
	 * Each entry is looked up as a pattern through SecurityFilterProperties for this request;
	 * matches() requires the whole key to match, and names with no pattern are skipped.
	 */
	private boolean isKeyNameMatchedWithRegex(SecurityRequestWrapper request,String keyName,List<String> jsonSecretParamNamesInRegex){
		for(String secretParamNameInRegex : jsonSecretParamNamesInRegex){
			Pattern pattern = SecurityFilterProperties.getInstance(request).getRegexPattern(secretParamNameInRegex);
			if(pattern != null && pattern.matcher(keyName).matches()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Chooses the template in two ways. When the rule names a template parameter that the object
	 * contains, its string value is used, prefixed as "prefix.value" when a prefix is set; for
	 * example, prefix "user" and value "admin" give "user.admin". Otherwise the rule's static JSON
	 * template is used, and either name is looked up within the request's context.
	 */
	private static JSONTemplateRule resolveTemplateSelection(SecurityRequestWrapper request, JSONObject requestJSONObj,ParameterRule paramRule) throws JSONException{
		String dynamicTemplateParam = null;
		String dynamicTemplate = null;	

		if((dynamicTemplateParam = paramRule.getTemplateParam()) != null && requestJSONObj.has(dynamicTemplateParam)){
			dynamicTemplate = requestJSONObj.getString(dynamicTemplateParam);
			String dynamicTemplateprefix = null;

			if((dynamicTemplateprefix = paramRule.getTemplatePrefix()) != null){
				dynamicTemplate = dynamicTemplateprefix+"."+dynamicTemplate;
			}												
		}	

		String template = dynamicTemplate == null ? paramRule.getJSONTemplate() : dynamicTemplate;
		JSONTemplateRule templateRule = JSONTemplateRule.getKeyRule(request.getContextName(), template);	
		return templateRule;	
	}
		
	/**
	 * The array's template comes only from the static template name. An element that is an object
	 * holding the dynamic template key goes through the object path, which resolves its own
	 * template. Other elements use the template's rule for their index, if there is one. Without
	 * an index rule, objects are masked with the outer rule and other values are copied.
	 */
	public Object maskSecretParamsInJSONArray(SecurityRequestWrapper request,JSONArray requestArray,JSONArray resultArray,ParameterRule paramRule) throws JSONException { 									

		JSONTemplateRule templateRule = JSONTemplateRule.getKeyRule(request.getContextName(), paramRule.getJSONTemplate());

        if (templateRule != null) {

			String dynamicKey = paramRule.getTemplateParam();

			Object jsonArrayElement = null;

            for( int i = 0; i < requestArray.length(); i++) {
				jsonArrayElement = requestArray.get(i);				
							
				String resultArrayVal = null;
				if(dynamicKey != null && jsonArrayElement instanceof JSONObject && ((JSONObject) jsonArrayElement).has(dynamicKey)){
					resultArray.put(maskSecretParamsInJSONObject(request,(JSONObject) jsonArrayElement,new JSONObject(),paramRule));
				}
				else{
					ParameterRule indexRule = templateRule.getJSONArrayIndexRule(i);
					if(indexRule != null){
						// A secret index rule masks the element whole; otherwise getParamValue
						// masks inside it only if the index rule is itself template-bound JSON.
						resultArrayVal = indexRule.isSecret() ? "*****" : getParamValue(request,jsonArrayElement.toString(),indexRule);
						resultArray.put(resultArrayVal);
					} 
					else{
						if(jsonArrayElement instanceof JSONObject){
							resultArray.put(maskSecretParamsInJSONObject(request,(JSONObject) jsonArrayElement,new JSONObject(),paramRule));
						}
						else {
							// Values that are not objects are added as strings, so a number 5 is
							// logged as "5" and a nested array as its JSON text.
							resultArray.put(jsonArrayElement.toString());
						}
					}
				}											
            }
        }

        return resultArray;
    }
	
	/**
	 * Matches any data type starting with "JSON", such as "JSONObject", "JSONArray" and
	 * "JSONObject|JSONArray", but only when a template is configured.
	 */
	private boolean isTemplateDefinedJSONType(ParameterRule paramRule) {
		return paramRule.getJSONTemplate() != null && paramRule.getDataType().startsWith("JSON");
	}	
	
	/**
	 * The recursion point for nested values: template-bound JSON is masked again with its own
	 * rule, and anything else is returned as given.
	 */
	private String getParamValue(SecurityRequestWrapper request,String value,ParameterRule keyRule){
		if(isTemplateDefinedJSONType(keyRule)){
			return getJSONParamValue(request, value, keyRule);
		}	
		return value;
	}

    /**
     * For pattern rules, the URI is split on "/" and the configured path is returned if any
     * segment is not a substring of it, so dynamic segments never reach the log. For example,
     * "/api/user/42" against the path "/api/user/(\d+)" returns the pattern, because "42" is not
     * contained in it. Non-pattern rules return the raw URI, and a request without a wrapper or
     * rule returns "EXCLUDED_URL".
     */
    @Override
    public String getPath(HttpServletRequest request){
    /*
    Method to get the path used for writing access logs
    @param request HttpServletRequest of the current request
    @return Path to be used for writing access logs
    */
    SecurityRequestWrapper securityRequest = (SecurityRequestWrapper)request.getAttribute(SecurityRequestWrapper.class.getName());
    String uri = request.getRequestURI();
    if( securityRequest != null ) {
        ActionRule rule = securityRequest.getURLActionRule();
        if(rule != null){
            String path = rule.getPath();
            if(rule.isPatternURL()) {
                boolean returnPattern = false;
                // The leading "/" yields an empty first segment, which every path contains, so it
                // never forces the pattern.
                String[] uriParts = uri.split("/");
                for(String uriPart : uriParts) {
                    if(!path.contains(uriPart)) {
                        returnPattern = true;
                        break;
                    }
                }
                if(returnPattern) {
                    return rule.getPath();
                }
                else {
                    return uri;
                }
            }
            return uri;
        }
    }
        return "EXCLUDED_URL";
    }

    /**
     * Returns null when the request has no security wrapper or no matched URL rule.
     */
    @Override
    public String getOperationParam(HttpServletRequest request){
    /*
    Method to get the operation param used for writing access logs
    @param request HttpServletRequest of the current request
    @return Operation param to be used for writing access logs
    */
    SecurityRequestWrapper securityRequest = (SecurityRequestWrapper)request.getAttribute(SecurityRequestWrapper.class.getName());
    if( securityRequest != null ) {
        ActionRule rule = securityRequest.getURLActionRule();
        if(rule != null){
            return rule.getOperationParam();
        }
    }
        return null;
    }

    /**
     * Returns null when the request has no security wrapper or no matched URL rule.
     */
    @Override
    public String getOperationValue(HttpServletRequest request){
    /*
    Method to get the operation val used for writing access logs
    @param request HttpServletRequest of the current request
    @return Operation val to be used for writing access logs
    */
    SecurityRequestWrapper securityRequest = (SecurityRequestWrapper)request.getAttribute(SecurityRequestWrapper.class.getName());
    if( securityRequest != null ) {
        ActionRule rule = securityRequest.getURLActionRule();
        if(rule != null){
            return rule.getOperationValue();
        }
    }
        return null;
    }

    /**
     * Returns the HTTP method configured on the matched rule, not the method the request actually
     * used.
     */
    @Override
    public String getSecurityConfigMethod(HttpServletRequest request){
    /*
    Method to get the configured method that is used for writing access logs
    @param request HttpServletRequest of the current request
    @return Configured method to be used for writing access logs
    */
    SecurityRequestWrapper securityRequest = (SecurityRequestWrapper)request.getAttribute(SecurityRequestWrapper.class.getName());
    if( securityRequest != null ) {
        ActionRule rule = securityRequest.getURLActionRule();
        if(rule != null){
            return rule.getMethod();
        }
    }
        return null;
    }

    /**
     * Returns the text captured by the SecurityPrintWriter, or null when there is no response
     * wrapper or the response was not written through its print writer.
     */
    @Override
    public String getResponse(HttpServletRequest request, HttpServletResponse response) throws Exception {
    /*
    Method to get the response that is written to access logs
    @param request HttpServletRequest of the current request
    @param response HttpServletResponse to the current request
    @return Response to be used while writing access logs
    @Exception Exception Various Exception related to IO that might be thrown
    */
        Object res = request.getAttribute(SecurityResponseWrapper.class.getName());
        if(res != null ) {
            SecurityResponseWrapper secResponse = (SecurityResponseWrapper)res;
            SecurityPrintWriter printWriter = secResponse.getPrintWriter();
            if(printWriter != null) {
                return printWriter.getResponse();
            }
        }
        return null;
    }

    /**
     * The request is not read, so access-log writing is never held back by this check.
     */
    @Override
    public boolean validateTicket(HttpServletRequest request) throws Exception {
    /*
    Every ticket is treated as valid
    @param request HttpServletRequest of the current request
    @return always true
    */
        return true;
    }
	
	
}
