// Stand-in for the maker's database framework class com.adventnet.db.adapter.RestoreResult (not
// served anywhere): where the backup archive that was restored lies.
package com.adventnet.db.adapter;

public class RestoreResult {

    private final String backupFolder;
    private final String backupFile;

    public RestoreResult(String backupFolder, String backupFile) {
        this.backupFolder = backupFolder;
        this.backupFile = backupFile;
    }

    public String getBackupFolder() {
        return backupFolder;
    }

    public String getBackupFile() {
        return backupFile;
    }
}
