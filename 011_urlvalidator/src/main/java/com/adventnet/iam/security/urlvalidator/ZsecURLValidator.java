package com.adventnet.iam.security.urlvalidator;

import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * URL Validator API
 * 
 */

public class ZsecURLValidator
{
    
    /**
     * Used only for logging charset lookup failures in setURLCharsetEncoding.
     */
    private static final Logger LOGGER = Logger.getLogger(ZsecURLValidator.class.getName());
    private int maxlength = 2000;
    List<String> allowed_Schemes = new ArrayList<String>();
    int data_uri_maxlength = 2000;
    Charset url_charset_encoding; 
    boolean allow_defaultValues = true;
    String mode = "encode";
    
    List<String> data_uri_allowedMimetypes = new ArrayList<String>(); 
    List<String> data_uri_allowedCharsets = new ArrayList<String>();
    List<String> data_uri_allowedEncoding = new ArrayList<String>();  
    
    BitSet alphanumeric_hyphen_period;
    
    BitSet domainAuthorityBitSet_http_protocol, domainAuthorityBitSet_https_protocol, 
    domainAuthorityBitSet_ftp_protocol, domainAuthorityBitSet_unknown_protocol, domainAuthorityBitSet_mailto_protocol,
    domainAuthorityBitSet_tel_protocol, domainAuthorityBitSet_default; 
    
    BitSet pathInfoBitSet_http_protocol, pathInfoBitSet_https_protocol, pathInfoBitSet_ftp_protocol, 
    pathInfoBitSet_unknown_protocol, pathInfoBitSet_default; 
    
    BitSet queryStringBitSet_http_protocol,queryStringBitSet_https_protocol, queryStringBitSet_ftp_protocol, 
    queryStringBitSet_mailto_protocol, queryStringBitSet_unknown_protocol, queryStringBitSet_default;  
    
    BitSet fragmentBitSet_http_protocol,  fragmentBitSet_https_protocol, fragmentBitSet_ftp_protocol, 
    fragmentBitSet_unknown_protocol,fragmentBitSet_default;
    
    BitSet dataURIBitSet;
    
    private static final String DEFAULT_URL_CHARSET_ENCODING="UTF-8";
    
    /**
     * All defaults are built here, so each instance has its own sets and lists. The setters change
     * only the instance they are called on.
     */
    public ZsecURLValidator() {	
    	initCustomizableProperties();
    }
    
    private void initCustomizableProperties() {
    	// Every BitSet is created with 256 as its size, but that is only a starting capacity.
    	// Indexes are char values, so the sets test characters by code.
    	alphanumeric_hyphen_period=new BitSet(256); 
    
    	domainAuthorityBitSet_http_protocol=new BitSet(256);
    	domainAuthorityBitSet_https_protocol= new BitSet(256); 
    	domainAuthorityBitSet_ftp_protocol=new BitSet(256);
    	domainAuthorityBitSet_unknown_protocol=new BitSet(256);
    	domainAuthorityBitSet_mailto_protocol=new BitSet(256);
        domainAuthorityBitSet_tel_protocol=new BitSet(256);
    	domainAuthorityBitSet_default=new BitSet(256);
    	
    	pathInfoBitSet_http_protocol= new BitSet(256);
        pathInfoBitSet_https_protocol= new BitSet(256);
        pathInfoBitSet_ftp_protocol= new BitSet(256);
        pathInfoBitSet_unknown_protocol= new BitSet(256);
        pathInfoBitSet_default= new BitSet(256);
        
        queryStringBitSet_http_protocol=new BitSet(256);
    	queryStringBitSet_https_protocol=new BitSet(256);
    	queryStringBitSet_ftp_protocol=new BitSet(256);
    	queryStringBitSet_mailto_protocol=new BitSet(256);
    	queryStringBitSet_unknown_protocol=new BitSet(256);
        queryStringBitSet_default=new BitSet(256);
        
        fragmentBitSet_http_protocol=new BitSet(256);
        fragmentBitSet_https_protocol=new BitSet(256);
        fragmentBitSet_ftp_protocol=new BitSet(256); 
        fragmentBitSet_unknown_protocol=new BitSet(256);
        fragmentBitSet_default=new BitSet(256);
        dataURIBitSet=new BitSet(256);
       
        //Default: alphabets(A-Z,a-z) , digits(0-9), - (Hyphen) , . (Period)
       
        int i = 97;
        while (i <= 122) {
        	 alphanumeric_hyphen_period.set(i++);
        }
        i = 65;
        while (i <= 90) {
        	alphanumeric_hyphen_period.set(i++);
        }
        i = 48;
        while (i <= 57) {
        	alphanumeric_hyphen_period.set(i++);
        }
        
        alphanumeric_hyphen_period.set('-');
        alphanumeric_hyphen_period.set('.');
       
        // The http, https and ftp domain defaults are identical: underscore, '@', ':' and '%'. The
        // unknown-protocol domain set gets nothing here and starts empty.
        domainAuthorityBitSet_http_protocol.set('_');
        domainAuthorityBitSet_http_protocol.set('@');
        domainAuthorityBitSet_http_protocol.set(':');
        domainAuthorityBitSet_http_protocol.set('%');
        domainAuthorityBitSet_https_protocol.set('_');
    	domainAuthorityBitSet_https_protocol.set('@');
    	domainAuthorityBitSet_https_protocol.set(':');
    	domainAuthorityBitSet_https_protocol.set('%');
    	domainAuthorityBitSet_ftp_protocol.set('_');
    	domainAuthorityBitSet_ftp_protocol.set('@');
    	domainAuthorityBitSet_ftp_protocol.set(':');
    	domainAuthorityBitSet_ftp_protocol.set('%');
    	// The mailto domain default has only underscore and '@', with no ':' or '%'.
    	domainAuthorityBitSet_mailto_protocol.set('_');
    	domainAuthorityBitSet_mailto_protocol.set('@');
    	// The tel domain default differs from the others: underscore, '+', ';', '=' and '%', with
    	// no '@' or ':'.
    	domainAuthorityBitSet_tel_protocol.set('_');
        domainAuthorityBitSet_tel_protocol.set('+');
        domainAuthorityBitSet_tel_protocol.set(';');
        domainAuthorityBitSet_tel_protocol.set('=');
        domainAuthorityBitSet_tel_protocol.set('%');
    	domainAuthorityBitSet_default.set('_');
    	domainAuthorityBitSet_default.set('@');
    	domainAuthorityBitSet_default.set(':');
    	domainAuthorityBitSet_default.set('%');
    	
        // All five path sets, including the unknown-protocol and relative-URL ones, get the same
        // five characters.
        pathInfoBitSet_http_protocol.set('_');
        pathInfoBitSet_http_protocol.set('/');
        pathInfoBitSet_http_protocol.set(';');
        pathInfoBitSet_http_protocol.set('%');
        pathInfoBitSet_http_protocol.set('=');
        pathInfoBitSet_https_protocol.set('_');
        pathInfoBitSet_https_protocol.set('/');
        pathInfoBitSet_https_protocol.set(';');
        pathInfoBitSet_https_protocol.set('%');
        pathInfoBitSet_https_protocol.set('=');
        pathInfoBitSet_ftp_protocol.set('_');
        pathInfoBitSet_ftp_protocol.set('/');
        pathInfoBitSet_ftp_protocol.set(';');
        pathInfoBitSet_ftp_protocol.set('%');
        pathInfoBitSet_ftp_protocol.set('=');
        pathInfoBitSet_unknown_protocol.set('_');
        pathInfoBitSet_unknown_protocol.set('/');
        pathInfoBitSet_unknown_protocol.set(';');
        pathInfoBitSet_unknown_protocol.set('%');
        pathInfoBitSet_unknown_protocol.set('=');
        pathInfoBitSet_default.set('_');
        pathInfoBitSet_default.set('/');
        pathInfoBitSet_default.set(';');
        pathInfoBitSet_default.set('%');
        pathInfoBitSet_default.set('=');
        
        // The unknown-protocol query set receives no defaults and stays empty.
        queryStringBitSet_http_protocol.set('_');
		queryStringBitSet_http_protocol.set('%');
		queryStringBitSet_http_protocol.set('=');
		queryStringBitSet_http_protocol.set('&');
		queryStringBitSet_https_protocol.set('_');
		queryStringBitSet_https_protocol.set('%');
		queryStringBitSet_https_protocol.set('=');
		queryStringBitSet_https_protocol.set('&');
		queryStringBitSet_ftp_protocol.set('_');
		queryStringBitSet_ftp_protocol.set('%');
		queryStringBitSet_ftp_protocol.set('=');
		queryStringBitSet_ftp_protocol.set('&');
		queryStringBitSet_mailto_protocol.set('_');
		queryStringBitSet_mailto_protocol.set('%');
		queryStringBitSet_mailto_protocol.set('=');
		queryStringBitSet_mailto_protocol.set('&');
		queryStringBitSet_default.set('_');
		queryStringBitSet_default.set('%');
		queryStringBitSet_default.set('=');
		queryStringBitSet_default.set('&');
		
		// The unknown-protocol fragment set receives no defaults and stays empty. The default
		// fragment set admits a space character.
		fragmentBitSet_http_protocol.set('?');
		fragmentBitSet_http_protocol.set('/');
		fragmentBitSet_http_protocol.set('_');
		fragmentBitSet_http_protocol.set('$');
		fragmentBitSet_http_protocol.set('(');
		fragmentBitSet_http_protocol.set(')');
		fragmentBitSet_http_protocol.set('*');
		fragmentBitSet_http_protocol.set('+');
		fragmentBitSet_http_protocol.set('%');
		fragmentBitSet_http_protocol.set(' ');
		fragmentBitSet_https_protocol.set('?');
		fragmentBitSet_https_protocol.set('/');
		fragmentBitSet_https_protocol.set('_');
		fragmentBitSet_https_protocol.set('$');
		fragmentBitSet_https_protocol.set('(');
		fragmentBitSet_https_protocol.set(')');
		fragmentBitSet_https_protocol.set('*');
		fragmentBitSet_https_protocol.set('+');
		fragmentBitSet_https_protocol.set('%');
		fragmentBitSet_https_protocol.set(' ');
		fragmentBitSet_ftp_protocol.set('?');
		fragmentBitSet_ftp_protocol.set('/');
		fragmentBitSet_ftp_protocol.set('_');
		fragmentBitSet_ftp_protocol.set('$');
		fragmentBitSet_ftp_protocol.set('(');
		fragmentBitSet_ftp_protocol.set(')');
		fragmentBitSet_ftp_protocol.set('*');
		fragmentBitSet_ftp_protocol.set('+');
		fragmentBitSet_ftp_protocol.set('%');
		fragmentBitSet_ftp_protocol.set(' ');
		fragmentBitSet_default.set('?');
		fragmentBitSet_default.set('/');
		fragmentBitSet_default.set('_');
		fragmentBitSet_default.set('$');
		fragmentBitSet_default.set('(');
		fragmentBitSet_default.set(')');
		fragmentBitSet_default.set('*');
		fragmentBitSet_default.set('+');
		fragmentBitSet_default.set('%');
		fragmentBitSet_default.set(' ');
		
		// These are the default extra characters for the data URI body, used unless
		// setDataURIValidationComponents replaces them.
		dataURIBitSet.set('%');
		dataURIBitSet.set('=');
		dataURIBitSet.set('/');
		dataURIBitSet.set('+');
		dataURIBitSet.set(' ');
		
		// The default MIME types, charsets and encoding are lowercase strings.
		data_uri_allowedMimetypes.add("image/png");
		data_uri_allowedMimetypes.add("image/jpeg");
		data_uri_allowedMimetypes.add("image/gif");
		data_uri_allowedCharsets.add("utf-8");
		data_uri_allowedCharsets.add("iso-8859-1");
		data_uri_allowedEncoding.add("base64");
		
		// Only these five schemes are allowed by default, until setAllowedSchemes supplies a list.
		allowed_Schemes.add("http");
		allowed_Schemes.add("https");
		allowed_Schemes.add("ftp");
		allowed_Schemes.add("mailto");
		allowed_Schemes.add("tel");
		
		// This is the starting URL charset. setURLCharsetEncoding replaces it only when the lookup
		// succeeds.
		url_charset_encoding = Charset.forName(DEFAULT_URL_CHARSET_ENCODING);

    }
    
    /**
     * This method is used to configure the required Data URI Reserved characters.  
     * @param data_URI_reservedArray a char[] of reserved characters except alphabet, digit, hyphen and period. 
     * @param data_uri_maxlen the maximum allowed length of Data URI 
     * @param allowed_ContentTypes List of contentTypes allowed by the application.    
     * @param allowed_Charsets List of Charsets allowed by the application.
     * @param allowed_encoding List of encoding types allowed by the application.
     * 
     * If any of the parameter is defaulted to null or -1, then the default value is used.
     * 
     * <pre>
     * char[] dataURIReservedChars={'+','%','&',';',',','='};
     * List allowed_contentTypes; //list of content types ; ex: image/png;
     * List allowed_charsets; //list of character sets ; ex: utf-8 ; 
     * List allowed_encoding; //list of data encoding types ; ex: base64;
     * 
     * ZsecURLValidator zvalidator=new ZsecURLValidator();
     * zvalidator.setDataURIValidationComponents(dataURIReservedChars,200,allowed_contentTypes,allowed_charsets,allowed_encoding);
     * </pre>
     */
    public void setDataURIValidationComponents(char[] data_URI_reservedArray,int data_uri_maxlen,
    		                                    		 List<String> allowed_ContentTypes,List<String> allowed_Charsets,List<String> allowed_encoding) 
    {
    	// A null or empty array leaves the current data URI set unchanged. Otherwise the set is
    	// replaced wholesale, not merged.
    	if(isValid(data_URI_reservedArray)) {
    		 dataURIBitSet = convertCharToBitSet(data_URI_reservedArray);
    	}
    	// Only -1 means "keep the current limit". Zero or any other negative value is stored as
    	// given. With 0, every non-empty data URI fails the length check.
    	data_uri_maxlength=(data_uri_maxlen!=-1)? data_uri_maxlen:data_uri_maxlength; 
    	// The caller's lists are stored as given, not copied, so later changes to them by the
    	// caller or by reset() are shared.
    	data_uri_allowedMimetypes=(allowed_ContentTypes!=null)?allowed_ContentTypes:data_uri_allowedMimetypes;
    	data_uri_allowedCharsets=(allowed_Charsets!=null)?allowed_Charsets:data_uri_allowedCharsets;
    	data_uri_allowedEncoding=(allowed_encoding!=null)?allowed_encoding:data_uri_allowedEncoding;
    }
    
    /**
     * This method is used to configure the required HTTP protocol specific Reserved characters.  
     * @param domainAuthority char[] of the reserved characters, except alphabet,digit,hyphen,period 
     * @param pathInfo char[] of pathinfo reserved characters 
     * @param queryString char[] of queryString reserved characters
     * @param fragment char[] of fragment reserved characters 
     *      
     * <pre>
     * ZsecURLValidator zvalidator=new ZsecURLValidator();
     * 
     * char[] domainAuthorityReservedChars = {'@',':','%','_'}; 
     * char[] pathInfoReservedChars = {'/',';','_','%','='};
     * char[] queryStringReservedChars = {'_','%','=','&'}
     * char[] fragmentReservedChars={'?','/','_','$','(',')','*','+','%',' '};
     * setHTTPProtocolReservedCharacters(domainAuthorityReservedChars, pathInfoReservedChars, queryStringReservedChars, fragmentReservedChars);</pre>
     */
    public void setHTTPProtocolReservedCharacters(char[] domainAuthority, char[] pathInfo, 
    		                                                       char[] queryString, char[] fragment) 
    {
    	// Each section is handled on its own. A null or empty array for one section leaves that
    	// section's current set in place while the others are replaced.
    	if(isValid(domainAuthority)) {
    		domainAuthorityBitSet_http_protocol = convertCharToBitSet(domainAuthority);
   	    }
    	if(isValid(pathInfo)){
    		pathInfoBitSet_http_protocol = convertCharToBitSet(pathInfo);
    	}
    	if(isValid(queryString)) {
    		queryStringBitSet_http_protocol = convertCharToBitSet(queryString);
    	}
    	if(isValid(fragment)) {
    		fragmentBitSet_http_protocol = convertCharToBitSet(fragment);
    	}
    }
    
    /**
     * This method is used to configure the required HTTPS protocol  specific Reserved characters.  
     * @param domainAuthority char[] of the reserved characters, except alphabet,digit,hyphen,period 
     * @param pathInfo char[] of pathinfo reserved characters 
     * @param queryString char[] of queryString reserved characters
     * @param fragment char[] of fragment reserved characters 
     * <pre>
     * ZsecURLValidator zvalidator=new ZsecURLValidator();
     * 
     * char[] domainAuthorityReservedChars = {'@',':','%','_'}; 
     * char[] pathInfoReservedChars = {'/',';','_','%','='};
     * char[] queryStringReservedChars = {'_','%','=','&'}
     * char[] fragmentReservedChars={'?','/','_','$','(',')','*','+','%',' '};
     * setHTTPSProtocolReservedCharacters(domainAuthorityReservedChars, pathInfoReservedChars, queryStringReservedChars, fragmentReservedChars);</pre>
     */
    public void setHTTPSProtocolReservedCharacters(char[] domainAuthority, char[] pathInfo, 
    		                                                       char[] queryString, char[] fragment) 
    {
    	if(isValid(domainAuthority)) {
    		domainAuthorityBitSet_https_protocol = convertCharToBitSet(domainAuthority);
   	    }
    	if(isValid(pathInfo)) {
    		pathInfoBitSet_https_protocol = convertCharToBitSet(pathInfo);
    	}
    	if (isValid(queryString)) {
    		queryStringBitSet_https_protocol = convertCharToBitSet(queryString);
    	}
    	if(isValid(fragment)) {
    		fragmentBitSet_https_protocol = convertCharToBitSet(fragment);
    	}
    }
    
    
    /**
     * This method is used to configure the required FTP protocol specific Reserved characters.  
     * @param domainAuthority char[] of the reserved characters, except alphabet,digit,hyphen,period 
     * @param pathInfo char[] of pathinfo reserved characters 
     * @param queryString char[] of queryString reserved characters
     * @param fragment char[] of fragment reserved characters 
     *      
     * <pre>
     * ZsecURLValidator zvalidator=new ZsecURLValidator();
     * 
     * char[] domainAuthorityReservedChars = {'@',':','%','_'}; 
     * char[] pathInfoReservedChars = {'/',';','_','%','='};
     * char[] queryStringReservedChars = {'_','%','=','&'}
     * char[] fragmentReservedChars={'?','/','_','$','(',')','*','+','%',' '};
     * setFTPProtocolReservedCharacters(domainAuthorityReservedChars, pathInfoReservedChars, queryStringReservedChars, fragmentReservedChars);</pre>
     */
    public void setFTPProtocolReservedCharacters(char[] domainAuthority, char[] pathInfo, 
    		                                                       char[] queryString, char[] fragment) 
    {
    	if(isValid(domainAuthority)){
    		domainAuthorityBitSet_ftp_protocol = convertCharToBitSet(domainAuthority);
   	    }
    	if (isValid(pathInfo)) {
    		pathInfoBitSet_ftp_protocol = convertCharToBitSet(pathInfo);
    	}
    	if(isValid(queryString)) {
    		queryStringBitSet_ftp_protocol = convertCharToBitSet(queryString);
    	}
    	if(isValid(fragment)) {
    		fragmentBitSet_ftp_protocol = convertCharToBitSet(fragment);
    	}
    }
    
    /**
     * This method is used to configure the required mailto protocol specific Reserved characters.  
     * @param domainAuthority char[] of the reserved characters, except alphabet,digit,hyphen,period 
     * @param queryString char[] of queryString reserved characters
     *      
     * <pre>
     * ZsecURLValidator zvalidator=new ZsecURLValidator();
     * 
     * char[] domainAuthorityReservedChars = {'@',':','%','_'}; 
     * char[] queryStringReservedChars = {'_','%','=','&'}; 
     * setMAILTOProtocolReservedCharacters(domainAuthorityReservedChars, queryStringReservedChars);</pre>
     */
    public void setMAILTOProtocolReservedCharacters(char[] domainAuthority,char[] queryString) 
    {
    	// Only the domain and query sets can be set for mailto, because no path or fragment sets
    	// exist for it.
    	if(isValid(domainAuthority)) {
    		domainAuthorityBitSet_mailto_protocol = convertCharToBitSet(domainAuthority);
   	    }
    	if(isValid(queryString)) {
    		queryStringBitSet_mailto_protocol = convertCharToBitSet(queryString);
    	}
    }
    
    /**
     * This method is used to configure the required tel protocol specific Reserved characters.  
     * @param domainAuthority char[] of the reserved characters, except alphabet,digit,hyphen,period 
     *      
     * <pre>
     * ZsecURLValidator zvalidator=new ZsecURLValidator();
     * 
     * char[] domainAuthorityReservedChars = {'_','+',';','=','%'}; 
     * setTELProtocolReservedCharacters(domainAuthorityReservedChars);</pre>
     */
    public void setTELProtocolReservedCharacters(char[] domainAuthority) 
    {
    	// tel has only a domain set. The path, query and fragment fields have no tel variant.
    	if(isValid(domainAuthority)) {
    		domainAuthorityBitSet_tel_protocol = convertCharToBitSet(domainAuthority);
   	    }
    }
    
    /**
     * This method is used to configure the required Relative URL specific Reserved characters.  
     * @param pathInfo char[] of pathinfo reserved characters 
     * @param queryString char[] of queryString reserved characters
     * @param fragment char[] of fragment reserved characters 
     * <pre>
     * ZsecURLValidator zvalidator=new ZsecURLValidator();
     * char[] pathInfoReservedChars = {'/',';','_','%','='};
     * char[] queryStringReservedChars = {'_','%','=','&'}
     * char[] fragmentReservedChars={'?','/','_','$','(',')','*','+','%',' '};
     * setRelativeURLReservedCharacters( pathInfoReservedChars, queryStringReservedChars, fragmentReservedChars);</pre>
     */
    public void setRelativeURLReservedCharacters(char[]  pathInfo, char[] queryString, char[] fragment) 
    {
           // These replace the relative-URL (default) sets. disableDefaultValues empties them too.
           if(isValid(pathInfo)) {
        	   pathInfoBitSet_default = convertCharToBitSet(pathInfo);
           }
           if(isValid(queryString)) {
            		queryStringBitSet_default = convertCharToBitSet(queryString);
           }
           if(isValid(fragment)) {
             fragmentBitSet_default = convertCharToBitSet(fragment);
           }
    }
   
    /**
     * This method is used to configure the required Unknown protocol specific Reserved characters.  
     * @param domainAuthority char[] of the reserved characters, except alphabet,digit,hyphen,period 
     * @param pathInfo char[] of pathinfo reserved characters 
     * @param queryString char[] of queryString reserved characters
     * @param fragment char[] of fragment reserved characters 
     *      
     * <pre>
     * ZsecURLValidator zvalidator=new ZsecURLValidator();
     * 
     * char[] domainAuthorityReservedChars = {'@',':','%','_'}; 
     * char[] pathInfoReservedChars = {'/',';','_','%','='};
     * char[] queryStringReservedChars = {'_','%','=','&'}
     * char[] fragmentReservedChars={'?','/','_','$','(',')','*','+','%',' '};
     * setUnknownProtocolReservedCharacters(domainAuthorityReservedChars, pathInfoReservedChars, queryStringReservedChars, fragmentReservedChars);</pre>
     */
    public void setUnknownProtocolReservedCharacters(char[] domainAuthority, char[] pathInfo, char[] queryString, 
    		                                         char[] fragment) 
    {
    	// These replace the sets for schemes with no dedicated fields. The domain, query and
    	// fragment sets start empty unless set here.
    	if(isValid(domainAuthority)) {
    		domainAuthorityBitSet_unknown_protocol = convertCharToBitSet(domainAuthority);
   	    }
    	if(isValid(pathInfo)) {
    		pathInfoBitSet_unknown_protocol = convertCharToBitSet(pathInfo);
    	}
    	if(isValid(queryString)) {
    		queryStringBitSet_unknown_protocol = convertCharToBitSet(queryString);
    	}
    	if(isValid(fragment)) {
    		fragmentBitSet_unknown_protocol = convertCharToBitSet(fragment);
    	}
    }
    
    /**
     * A null or empty array counts as "keep what is there". An empty array therefore cannot clear
     * a section; use disableDefaultValues(true) for that.
     */
    private boolean isValid(char[] reservedArray) {
    	if(reservedArray!=null && reservedArray.length > 0) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Builds a fresh set, so a setter replaces the whole section set rather than adding to it. A
     * char above 255 is still set, because the 256 passed to BitSet is only an initial size and
     * the set grows.
     */
    private BitSet convertCharToBitSet(char[] queryString_reservedArray)
    {
        BitSet resultBitSet = new BitSet(256);
        for(char c : queryString_reservedArray){
        	resultBitSet.set(c);
        }
        return resultBitSet;
    }
    
    
    /**
     * This method is used to set the charset encoding of the url.
     * By default it is taken as UTF-8
     * <pre>
     * ZsecURLValidator zvalidator=new ZsecURLValidator();
     * zvalidator.setURLCharsetEncoding("UTF-8");</pre>  
     * @param charset_encoding a String of valid charset encoding (ex.UTF-8, iso-8859-1, etc)
     */
    public void setURLCharsetEncoding(String charset_encoding)
    {
        try {
            // A null name keeps the current charset. If the lookup throws, the field is not
            // assigned, so the previous charset stays in effect.
            url_charset_encoding= (charset_encoding !=null) ? Charset.forName( charset_encoding ):url_charset_encoding ;
        }
        catch(IllegalCharsetNameException e){
             LOGGER.log(Level.SEVERE,"Illegal Charset Name Exception :"+charset_encoding+" , hence setting the default url encoding : "+DEFAULT_URL_CHARSET_ENCODING);
        }
        catch(UnsupportedCharsetException e) {
             LOGGER.log(Level.SEVERE,"Unsupported Charset Exception : "+charset_encoding+" , hence setting the default url encoding : "+DEFAULT_URL_CHARSET_ENCODING);	
        }
        catch(Exception e){
             LOGGER.log(Level.SEVERE,"Exception for the charset : "+charset_encoding+" , hence setting the default url encoding : "+DEFAULT_URL_CHARSET_ENCODING);
        }
    }
    
    
    /**
     * @param schemes List of url schemes allowed by the application ; ex:http,https,ftp,mailto,etc
     * If the given parameter is null, then the default scheme validation will happen with the allowed  schemes http,https,ftp,mailto,tel.
     * If not null it the given schemes will be used for validation
     */
    public void setAllowedSchemes(List<String> schemes)
    {
      // The given list is kept by reference. A later disableDefaultValues(true) clears it in
      // place.
      allowed_Schemes= (schemes!=null)? schemes: allowed_Schemes;
    }
    
    /** This method is used to set the maximum length of URL.
     *  If the parameter is given as (-1) then the already set length will be considered for validation.
     *  By default the maximum length of URL is 2000 characters
     * @param maxlen integer of maximum length of a URL 
     */
    public void setMaxlength(int maxlen)
    {
    // Only -1 is treated as "unchanged". For example, setMaxlength(0) makes every non-empty URL
    // that does not start with "data:" fail.
    maxlength= (maxlen !=-1) ? maxlen : maxlength;
    }
      
    /**
     * This method is used to do the validation 
     * @param url a String of URL which requires validation
     * @return  a ZsecURL object containing the parsed url components (TheURL, Scheme, Domain, subDomain ,pathInfo, queryString ,fragment etc)  
     * @throws MalformedURLException 
     */
    public ZsecURL getValidatedURLObject(String url) throws MalformedURLException 
    {
    	// A null url throws NullPointerException here, before any length check.
    	String urltext=url.trim();
        // Data URIs are recognised only by a literal, case-sensitive "data:" prefix on the trimmed
        // text, and they get their own length limit. This local variable hides the field of the
        // same name.
        int maxlength = (urltext.startsWith("data:")) ?data_uri_maxlength: this.maxlength;
    	// The limit is inclusive. With the default 2000, a 2000-character URL passes and a
    	// 2001-character one throws. The check runs on the trimmed text, so surrounding whitespace
    	// does not count.
    	if(urltext.length()>maxlength){
    		throw new MalformedURLException("URL length ("+urltext.length()+")is exceeded the maximum length ("+maxlength+")");
    	}
    	
    	// The parser is given this validator, so it sees the bitsets, lists, charset and mode as
    	// they stand at the time of the call.
    	ZsecURLParser urlparser = new ZsecURLParser(this,urltext);
		return urlparser.safeurl_obj;
    }

     /**
     * This method is a boolean value to disable or enable default set of characters.
     * If it is true:
     *  All the required set of characters for query string and fragment has to be added explicitly using this above mentioned methods. 
     *  If not:
     *  required set of characters can be either added or removed from default bitset.
     * ** Note - All the values of the bitset will be removed 
     */
    public void disableDefaultValues(boolean disable){
    	   // Only true has an effect, and it empties the sets and lists rather than restoring
    	   // anything. Passing false later does not bring the defaults back, and
    	   // allow_defaultValues is never changed here.
    	   if(disable){
    		    reset();
    	   }
    }
   
    /**
     * Clears every section set except alphanumeric_hyphen_period, which keeps its current
     * contents. The data URI lists and the scheme list are cleared in place, so a list passed in
     * earlier through a setter is emptied in the caller's hands too.
     */
    private void reset(){
    	 domainAuthorityBitSet_http_protocol = new BitSet(256); 
    	 domainAuthorityBitSet_https_protocol = new BitSet(256); 
    	 domainAuthorityBitSet_ftp_protocol = new BitSet(256); 
    	 domainAuthorityBitSet_unknown_protocol = new BitSet(256); 
    	 domainAuthorityBitSet_mailto_protocol = new BitSet(256); 
    	 domainAuthorityBitSet_tel_protocol = new BitSet(256); 
    	 domainAuthorityBitSet_default = new BitSet(256); 
  
    	         
    	 pathInfoBitSet_http_protocol = new BitSet(256); 
    	 pathInfoBitSet_https_protocol = new BitSet(256);
    	 pathInfoBitSet_ftp_protocol = new BitSet(256); 
    	 pathInfoBitSet_unknown_protocol = new BitSet(256); 
    	 pathInfoBitSet_default = new BitSet(256); 
    	         
    	 queryStringBitSet_http_protocol = new BitSet(256); 
    	 queryStringBitSet_https_protocol = new BitSet(256);
    	 queryStringBitSet_ftp_protocol = new BitSet(256); 
    	 queryStringBitSet_mailto_protocol = new BitSet(256); 
    	 queryStringBitSet_unknown_protocol = new BitSet(256); 
    	 queryStringBitSet_default = new BitSet(256); 
    	         
    	 fragmentBitSet_http_protocol= new BitSet(256); 
    	 fragmentBitSet_https_protocol = new BitSet(256); 
    	 fragmentBitSet_ftp_protocol = new BitSet(256); 
    	 fragmentBitSet_unknown_protocol = new BitSet(256);
    	 fragmentBitSet_default = new BitSet(256);

    	 dataURIBitSet = new BitSet(256);
    	 
    	 data_uri_allowedMimetypes.clear();
    	 data_uri_allowedCharsets.clear();
    	 data_uri_allowedEncoding.clear();
    	 allowed_Schemes.clear();

    }
    
     /** 
     * @param errorMode String takes two types of values      
     *                         <ul> <li>"validate"  - returns only true or false</li>     
     *   <li>"encode"    - returns the encoded URL </li> </ul>
     */
   public void setMode(String errorMode)
    {
       // Any non-null string is stored without checking it against "validate" or "encode". Null
       // keeps the current mode.
       if(errorMode!=null){
       mode=errorMode;
       }
    }
   
}
