package com.zoho.agent.datasource.ftp;

import com.zoho.agent.datasource.file.FileModule;

import org.json.JSONObject;

/**
 * A file on an FTP/SFTP server to import: a file module whose FILEPATH and FILETYPE name the
 * remote file.
 */
public class FTPModule extends FileModule {

    public FTPModule(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getSourceFilePath() {
        return getFilePath();
    }

    public String getSourceFileType() {
        return getLocalFileType();
    }

    /**
     * The PDF table to import (SHEETNO); 0 when absent.
     */
    public int getSelectedTableNumber() {
        return jsonObject.optInt("SHEETNO", 0);
    }

    public JSONObject getFTPFileDataSourceObject() {
        return jsonObject;
    }
}
