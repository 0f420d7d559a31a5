// Stand-in for the maker's on-premise backup class
// com.adventnet.zoho.db.onpremise.backup.ZAOPPasswordProvider (not served anywhere): the password
// of the backup archives, taken from the system property backup.password of this installation.
package com.adventnet.zoho.db.onpremise.backup;

public class ZAOPPasswordProvider {

    public static String get() {
        return System.getProperty("backup.password");
    }
}
