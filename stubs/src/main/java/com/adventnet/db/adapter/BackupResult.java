// Stand-in for the maker's database framework class com.adventnet.db.adapter.BackupResult (not
// served anywhere): where the backup archive that was made lies.
package com.adventnet.db.adapter;

public class BackupResult {

    private final String backupFolder;
    private final String backupFile;

    public BackupResult(String backupFolder, String backupFile) {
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
