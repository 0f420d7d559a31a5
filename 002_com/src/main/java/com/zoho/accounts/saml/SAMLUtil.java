/*
 * Turns a configured expression into a SAML NameID value by rendering it as a single FreeMarker
 * interpolation against the user's attribute map and the String helper functions. Each call builds
 * its own Configuration and template, so calls share no template state. Parse, reference and
 * function errors are translated into IAMException codes with short messages.
 */
package com.zoho.accounts.saml;

import com.adventnet.iam.IAMException;

import freemarker.cache.StringTemplateLoader;
import freemarker.core.InvalidReferenceException;
import freemarker.core.ParseException;
import freemarker.core.TemplateClassResolver;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateModelException;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SAMLUtil {
	public static final Logger LOGGER = Logger.getLogger(SAMLUtil.class.getName());
	
	/**
	 * Arrays.asList gives a fixed-size list, so add or remove on it throws
	 * UnsupportedOperationException.
	 */
	public static final List<String> SAML_RESPONSE_FIELDS = Arrays.asList("saml_login_url", "saml_logout_url", "login_binding", "logout_binding", "saml_service", "name_identifier", "is_signature_enabled","jit_attributes","is_saml_logout_enabled","is_saml_enabled");
	
	/**
	 * The expression is written without ${}; inside it, user attributes are reached as user.<key>
	 * and helpers as String.<name>(...), for example String.toLowerCase(user.x).
	 */
	public static String validateSamlNameIdRegex(String expRegex, Map<String, String> userMap) throws IAMException 
	{
		try
		{
		    Configuration cfg = new Configuration(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS);
	        cfg.setLocalizedLookup(false);
	        cfg.setLogTemplateExceptions(false);
            
            StringTemplateLoader stringLoader = new StringTemplateLoader();
            // Wrapping the expression in ${} makes the whole template exactly one interpolation,
            // so the output is only the expression's value.
            stringLoader.putTemplate("saml_nameid", "${"+expRegex+"}");
            cfg.setTemplateLoader(stringLoader);
            // With this resolver, ?new cannot create arbitrary Java classes from the expression.
            cfg.setNewBuiltinClassResolver(TemplateClassResolver.ALLOWS_NOTHING_RESOLVER);
            // The "c" format prints numbers in computer form, for example 1234 rather than
            // "1,234".
            cfg.setNumberFormat("c");
            
            Template template = cfg.getTemplate("saml_nameid");
            
            Map<String, Object> inputMap = new HashMap<String, Object>();
            inputMap.put("String", getStringMap());
            inputMap.put("user", userMap);
            
            StringWriter stringWriter = new StringWriter();
            template.process(inputMap, stringWriter);
            
            return stringWriter.toString();
            
		}
		catch(Exception ex)
		{
		    LOGGER.log(Level.INFO, "Expression Regex : {0}",new Object[]{expRegex});
		    LOGGER.log(Level.SEVERE, "Error Occured ", ex);
			if(ex instanceof TemplateModelException)
			{
			    TemplateModelException exp = (TemplateModelException)ex;
		        throw new IAMException(IAMException.IAMErrorCode.SAML114, exp.getMessageWithoutStackTop());
			}
			else if(ex instanceof ParseException)
			{
			    throw new IAMException(IAMException.IAMErrorCode.SAML114,"Syntax error couldn't parse the expression");
			}
			else if(ex instanceof InvalidReferenceException)
			{
			    InvalidReferenceException exp = (InvalidReferenceException)ex;
                String expMessage = exp.getMessageWithoutStackTop();
                // Keeps only the failing expression, the text between "==>" and the next "[in",
                // for the message.
                String message = expMessage.split("==>")[1].split("\\[in")[0];
                throw new IAMException(IAMException.IAMErrorCode.SAML114,"Syntax error near "+message.trim());
			}
			else
			{
			    // Any exception that does not match the cases above falls through to Z101 with its
			    // raw message.
			    throw new IAMException(IAMException.IAMErrorCode.Z101,ex.getMessage());
			}
		}
	}
	
    /**
     * Keys are the names the template uses after "String.", and fresh instances are built on every
     * call.
     */
    private static Map<String, Object> getStringMap() 
    {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("append", new FreeMarkerStringExp.StringAppend());
        stringMap.put("join", new FreeMarkerStringExp.StringJoin());
        stringMap.put("substring", new FreeMarkerStringExp.SubString());
        stringMap.put("toUpperCase", new FreeMarkerStringExp.StringUpperCase());
        stringMap.put("toLowerCase", new FreeMarkerStringExp.StringLowerCase());
        stringMap.put("replace", new FreeMarkerStringExp.StringReplace());
        return stringMap;
    }
}
