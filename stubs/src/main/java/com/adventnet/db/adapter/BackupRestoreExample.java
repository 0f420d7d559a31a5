// Stand-in for the maker's database framework that loads a BackupRestoreSanityChecker plug-in (not
// to be had): this example does its part and no more. It lays out a server home (the folder given,
// else a new temporary one) with its key files and a backup archive, creates the checker named by
// the system property sanity.checker, hands it the backup result, removes the keys, and hands it the
// restore result. The archive password is the system property backup.password.
package com.adventnet.db.adapter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackupRestoreExample {

    public static void main(String[] args) throws Exception {
        Path home = args.length > 0 ? Paths.get(args[0]) : Files.createTempDirectory("server-home");
        System.setProperty("server.home", home.toString());
        String[] keys = {"masterKey", "masterIV"};
        for (String key : keys) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            Files.write(home.resolve(key), bytes);
        }
        Path backupFolder = Files.createDirectories(home.resolve("backup"));
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(backupFolder.resolve("backup.zip")))) {
            zip.putNextEntry(new ZipEntry("database.sql"));
        }

        String checkerClass = System.getProperty("sanity.checker", "com.adventnet.db.adapter.postgres.ZRPostgresRestoreSanityChecker");
        BackupRestoreSanityChecker checker = (BackupRestoreSanityChecker) Class.forName(checkerClass).getDeclaredConstructor().newInstance();
        System.out.println("checkBackup: " + checker.checkBackup(new BackupResult(backupFolder.toString(), "backup.zip")));
        for (String key : keys) {
            Files.delete(home.resolve(key));
        }
        System.out.println("checkRestore: " + checker.checkRestore(new RestoreResult(backupFolder.toString(), "backup.zip")));
        for (String key : keys) {
            System.out.println(key + " restored in " + home + ": " + Files.exists(home.resolve(key)));
        }
    }
}
