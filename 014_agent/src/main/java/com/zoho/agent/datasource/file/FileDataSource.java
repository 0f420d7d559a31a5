package com.zoho.agent.datasource.file;

import com.zoho.agent.datasource.credential.ZRCredential;
import com.zoho.agent.datasource.file.credential.FileCredential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A local file data source as it travels in a task message: CONNECTIONID, the reports credential
 * (ZR_CREDENTIAL), the file credential (FILEDATASOURCE) and the modules (FILEMODULES). Every getter
 * reads the wrapped object on each call.
 */
public class FileDataSource {

    private final JSONObject fileSourceObject;

    public FileDataSource(JSONObject fileSourceObject) {
        this.fileSourceObject = fileSourceObject;
    }

    /**
     * Null when FILEMODULES is absent.
     */
    public List<FileModule> getFileModules() {
        JSONArray moduleArray = fileSourceObject.optJSONArray("FILEMODULES");
        if (moduleArray == null) {
            return null;
        }
        List<FileModule> fileModules = new ArrayList<>();
        for (int i = 0; i < moduleArray.length(); i++) {
            fileModules.add(new FileModule(moduleArray.getJSONObject(i)));
        }
        return fileModules;
    }

    public Long getConnectionId() {
        return fileSourceObject.has("CONNECTIONID") ? fileSourceObject.getLong("CONNECTIONID") : null;
    }

    public ZRCredential getZRCredential() {
        return new ZRCredential(getMap(fileSourceObject.optJSONObject("ZR_CREDENTIAL")));
    }

    public FileCredential getFileCredential() {
        return new FileCredential(getMap(fileSourceObject.optJSONObject(FileConstants.FILEDATASOURCE)));
    }

    public JSONObject getJSONObject() {
        return fileSourceObject;
    }

    static Map<String, String> getMap(JSONObject mapObject) {
        Map<String, String> map = new HashMap<>();
        if (mapObject != null) {
            mapObject.keySet().forEach(key -> map.put(key, String.valueOf(mapObject.get(key))));
        }
        return map;
    }
}
