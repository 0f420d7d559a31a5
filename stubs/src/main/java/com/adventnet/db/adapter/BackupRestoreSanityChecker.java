// Stand-in for the maker's database framework interface
// com.adventnet.db.adapter.BackupRestoreSanityChecker (not served anywhere): the plug-in that the
// framework calls after it has made a backup, and after it has restored one.
package com.adventnet.db.adapter;

public interface BackupRestoreSanityChecker {

    boolean checkBackup(BackupResult backupResult);

    boolean checkRestore(RestoreResult restoreResult);
}
