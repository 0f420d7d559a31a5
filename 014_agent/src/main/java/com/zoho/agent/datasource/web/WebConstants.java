/*
 * Holds the string constants shared by web data source code. Most are JSON keys for connection
 * settings, pagination, authentication and token fields, plus one relative directory for files. As
 * interface fields they are implicitly public, static and final, so classes that implement the
 * interface can use them unqualified.
 */
package com.zoho.agent.datasource.web;

public interface WebConstants {
    /**
     * Same text as the literal key WebDataSource uses to store its credential map.
     */
    String WEBDATASOURCE = "WEBDATASOURCE";
    /**
     * A relative path, so it resolves against the process working directory; the trailing slash
     * lets a file name be appended directly.
     */
    String FILEPATH = "./files/";
    String FILETYPE = "FILETYPE";
    String FILE_TYPE_ODATA = "ODATA";
    String ODATAVERSION = "ODATAVERSION";
    String ODATAPAGINATION = "ODATAPAGINATION";
    String ROOTURL = "ROOTURL";
    /**
     * Unlike the other keys, this value is camel case, so lookups must match that exact casing.
     */
    String TABLE_LIST = "tableList";
    String ALLOWEDNODES = "ALLOWEDNODES";
    String URLIMPORTTIME = "URLIMPORTTIME";
    String URLTIMEOUT = "URLTIMEOUT";
    String RETRYCOUNT = "RETRYCOUNT";
    String SLEEPTIME = "SLEEPTIME";
    String ISSCHEDULE = "ISSCHEDULE";
    String OBJID = "OBJID";
    String URL = "URL";
    String URLMETHOD = "URLMETHOD";
    String ADDITIONALPARAMS = "ADDITIONALPARAMS";
    String PAYLOAD = "PAYLOAD";
    /**
     * The keys from here through LIMITPARAMETERVALUE describe how pages are requested: a next-page
     * path, or named page, offset and limit parameters with their initial values and request
     * counts.
     */
    String PAGINATIONDETAILS = "PAGINATIONDETAILS";
    String GETMAXREQCOUNTFORPAGINATION = "GETMAXREQCOUNTFORPAGINATION";
    String NEXTPAGEPATH = "NEXTPAGEPATH";
    String TYPE = "TYPE";
    String PAGEPARAMETERNAME = "PAGEPARAMETERNAME";
    String INITIALVALUE = "INITIALVALUE";
    String NUMBEROFREQUEST = "NUMBEROFREQUEST";
    String OFFSETPARAMETERNAME = "OFFSETPARAMETERNAME";
    String LIMITPARAMETERNAME = "LIMITPARAMETERNAME";
    String LIMITPARAMETERVALUE = "LIMITPARAMETERVALUE";
    String URLPROPERTYPATH = "URLPROPERTYPATH";
    /**
     * The keys from here through TOKENSECRET name credential fields for several schemes: username
     * and password, digest, AWS signing, Hawk, and consumer key with access token.
     */
    String AUTHTYPE = "AUTHTYPE";
    String AUTHENTICATION = "AUTHENTICATION";
    String USERNAME = "USERNAME";
    String PASSWORD = "PASSWORD";
    String DIGESTUSERNAME = "DIGESTUSERNAME";
    String DIGESTPASSWORD = "DIGESTPASSWORD";
    String AWSACCESSKEY = "AWSACCESSKEY";
    String AWSSECRETKEY = "AWSSECRETKEY";
    String SERVICENAME = "SERVICENAME";
    String AWSREGION = "AWSREGION";
    String AWSSESSIONTOKEN = "AWSSESSIONTOKEN";
    String HAWKID = "HAWKID";
    String HAWKKEY = "HAWKKEY";
    String HAWKALGORITHM = "HAWKALGORITHM";
    String CONSUMERKEY = "CONSUMERKEY";
    String CONSUMERSECRET = "CONSUMERSECRET";
    String TOKENPREFIX = "TOKENPREFIX";
    String APPENDTOKENIN = "APPENDTOKENIN";
    String ACCESSTOKEN = "ACCESSTOKEN";
    String TOKENSECRET = "TOKENSECRET";
    /**
     * The keys from here through REFRESHTOKEN carry client, grant, scope, token URL and expiry
     * settings used when obtaining or refreshing tokens.
     */
    String OAUTHDOMAINS = "OAUTHDOMAINS";
    String CLIENTID = "CLIENTID";
    String CLIENTSECRET = "CLIENTSECRET";
    String GRANTTYPE = "GRANTTYPE";
    String ACCESSTOKENURL = "ACCESSTOKENURL";
    String REFRESHTOKENURL = "REFRESHTOKENURL";
    String SCOPE = "SCOPE";
    String CLIENTCREDENTIALS = "CLIENTCREDENTIALS";
    String EXPIRYTIME = "EXPIRYTIME";
    String EXTRAPARAMINBODY = "EXTRAPARAMINBODY";
    String CLIENTAUTHTYPE = "CLIENTAUTHTYPE";
    String EXTRAPARAM = "EXTRAPARAM";
    String REFRESHTOKEN = "REFRESHTOKEN";
    String DISPLAYHEADERS = "DISPLAYHEADERS";
    String JSONNODES = "JSONNODES";
    String LASTSYNCTIME = "LASTSYNCTIME";
}
