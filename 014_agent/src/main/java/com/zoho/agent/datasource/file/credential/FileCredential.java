package com.zoho.agent.datasource.file.credential;

import com.zoho.agent.datasource.credential.DataSourceCredential;
import com.zoho.agent.utils.AgentConstants;

import java.util.Map;

/**
 * Credential of a local file data source: the type of its files (FILETYPE).
 */
public class FileCredential extends DataSourceCredential {

    public FileCredential() {
        super(AgentConstants.CredType.FileCredential);
    }

    public FileCredential(Map<String, String> credMap) {
        super(credMap);
    }

    public String getFileType() {
        return credMap.get("FILETYPE");
    }
}
