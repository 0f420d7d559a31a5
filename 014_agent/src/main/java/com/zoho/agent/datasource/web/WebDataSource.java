/*
 * Wraps one JSONObject that holds a web connection's settings and exposes typed views of it. The
 * constructors fill that object with the connection id, the ZR_CREDENTIAL map and the
 * WEBDATASOURCE credential map. The getters rebuild credential objects and WebModule lists from
 * those keys on every call, and setWebModules writes the list back under WEBMODULES. Because
 * getJSONObject returns the live object, changes made through it or through the setter are seen by
 * every later getter.
 */
package com.zoho.agent.datasource.web;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.file.credential.FileCredential;
import com.zoho.agent.datasource.web.credential.WebCredential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebDataSource {

    private static final Logger LOGGER = Logger.getLogger(WebDataSource.class.getName());

    /**
     * The initializer is what the credential constructors put into; the JSON constructor replaces
     * it with the caller's object.
     */
    private JSONObject webSourceObject = new JSONObject();

    public WebDataSource(JSONObject dbSourceObject)
    {
        // Only the reference is stored, so later puts through this instance change the caller's
        // JSON too.
        this.webSourceObject = dbSourceObject;
    }

    public WebDataSource(Long connectionId, FileCredential fileCredential, ZRCredential zrCredential) throws Exception
    {
        this.webSourceObject.put("CONNECTIONID", connectionId);
        this.webSourceObject.put("ZR_CREDENTIAL", new JSONObject( zrCredential.getMap () ));
        // The FileCredential's map goes under the WEBDATASOURCE key, so getWebCredential later
        // reads it back as a WebCredential.
        this.webSourceObject.put("WEBDATASOURCE", new JSONObject( fileCredential.getMap () ));
    }

    public WebDataSource(WebCredential webCredential, ZRCredential zrCredential) throws Exception
    {
        this.webSourceObject.put("ZR_CREDENTIAL", new JSONObject( zrCredential.getMap () ));
        this.webSourceObject.put("WEBDATASOURCE", new JSONObject( webCredential.getMap () ));
    }

    public List<WebModule> getWebModules () throws Exception
    {
        ArrayList<WebModule> webModules = new ArrayList<> ();
        // getJSONArray throws when WEBMODULES is absent, as it is after either credential
        // constructor until setWebModules has run.
        JSONArray webModuleArray = webSourceObject.getJSONArray ("WEBMODULES");
        for (int i = 0; i < webModuleArray.length (); i++)
        {
            WebModule fileModule = new WebModule(webModuleArray.getJSONObject (i));
            webModules.add(fileModule);
        }
        return webModules;
    }

    public void setWebModules (List<WebModule> webModule) throws Exception
    {
        JSONArray webModuleArray = new JSONArray();
        // Builds a new array from the given list, so the put below replaces any earlier module
        // list instead of appending to it.
        webModule.stream ().map (WebModule::getJsonObject).forEach (webModuleArray::put);

        webSourceObject.put ("WEBMODULES", webModuleArray);
    }

    public Long getConnectionId () throws Exception {
        // Throws when CONNECTIONID is absent, which is the case for an instance built from a
        // WebCredential.
        return webSourceObject.getLong ("CONNECTIONID");
    }

    public ZRCredential getZRCredential () throws Exception
    {
        return new ZRCredential( getMap ( webSourceObject.getJSONObject ( "ZR_CREDENTIAL" ) ) );
    }

    /**
     * Any failure is logged and turned into a null return, so callers must check for null;
     * getZRCredential instead lets exceptions propagate.
     */
    public WebCredential getWebCredential () {
        try
        {
            return new WebCredential( getMap ( webSourceObject.getJSONObject ( "WEBDATASOURCE" ) ) );
        }
        catch (Exception e)
        {
            LOGGER.log (Level.SEVERE , "Error Occurred while getting File Credential ::: " , e.getMessage ());
        }
        return null;
    }

    public JSONObject getJSONObject(){
        return webSourceObject;
    }

    private  Map<String, String> getMap (JSONObject mapObject)
    {
        // Each value is read with getString; a key whose read throws is logged and skipped, so the
        // map can hold fewer entries than the JSON object.
        Map<String, String> toReturn = new HashMap<> ();
        mapObject.keys ().forEachRemaining (key -> {
            try {
                toReturn.put (String.valueOf (key), mapObject.getString (String.valueOf (key)));
            } catch (Exception ex) {
                LOGGER.log (Level.SEVERE, "Error Occurred while getting File Credential ::: ", ex.getMessage ());
            }
        });
        return toReturn;
    }

    public Boolean checkIfCustomConn() throws Exception
    {
        // A missing ISCUSTOM_CONN key yields false rather than an exception.
        return this.webSourceObject.optBoolean("ISCUSTOM_CONN", false);
    }
}
