// Stand-in for the maker's database framework that loads a BackupRestoreSanityChecker plug-in (not
// to be had): this example does its part and no more. It lays out a server home (the folder given,
// else a new temporary one) with its key and licence files, the folders and language files that the
// branding is restored into, and a backup archive that holds the branding (logos, dashboard images,
// conf files); creates the checker named by the system property sanity.checker, hands it the backup
// result, removes the keys and licence files, and hands it the restore result. The archive password
// is the system property backup.password; restore.password, when set, is the password of the
// installation that restores.
package com.adventnet.db.adapter;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackupRestoreExample {

    public static void main(String[] args) throws Exception {
        Path home = Files.createDirectories(args.length > 0 ? Paths.get(args[0]) : Files.createTempDirectory("server-home"));
        System.setProperty("server.home", home.toString());
        String[] keys = {"masterKey", "masterIV"};
        for (String key : keys) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            Files.write(home.resolve(key), bytes);
        }
        // The licence files are empty: the licence stand-in reads none and grants nothing.
        String[] licenceFiles = {"lib/petinfo.dat", "lib/product.dat", "lib/AdventNetLicense.xml"};
        for (String dir : new String[]{"lib/iam/resources", "webapps/ROOT/themes/common/images", "webapps/ROOT/serverimages",
                "webapps/ROOT/zrop/images", "webapps/iam/images", "brand/webapps/iam/images"}) {
            Files.createDirectories(home.resolve(dir));
        }
        for (String licenceFile : licenceFiles) {
            Files.write(home.resolve(licenceFile), new byte[0]);
        }
        Files.writeString(home.resolve("lib/iam/resources/MessageResources_en.properties"), "IAM.OR=or\n");
        Path backupFolder = Files.createDirectories(home.resolve("backup"));
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(backupFolder.resolve("backup.zip")))) {
            zip.putNextEntry(new ZipEntry("database.sql"));
            for (String png : new String[]{"logoImages/Rebrandzdblogo.png", "logoImages/prodlogo.png", "logoImages/zlogo.png",
                    "dashboardimages/chart.png"}) {
                zip.putNextEntry(new ZipEntry(png));
                ImageIO.write(image, "png", zip);
            }
            zip.putNextEntry(new ZipEntry("logoImages/poweredbylogoforOP.gif"));
            ImageIO.write(image, "gif", zip);
            zip.putNextEntry(new ZipEntry("confFiles/MessageResources_en.properties"));
            zip.write("IAM.HOME.WELCOMEPAGE.TITLE1=Welcome to Reports\nIAM.OR=OR\n".getBytes());
        }

        String checkerClass = System.getProperty("sanity.checker", "com.adventnet.db.adapter.postgres.ZRPostgresRestoreSanityChecker");
        BackupRestoreSanityChecker checker = (BackupRestoreSanityChecker) Class.forName(checkerClass).getDeclaredConstructor().newInstance();
        System.out.println("checkBackup: " + checker.checkBackup(new BackupResult(backupFolder.toString(), "backup.zip")));
        List<String> removed = new ArrayList<>(List.of(keys));
        removed.addAll(List.of(licenceFiles));
        for (String file : removed) {
            Files.delete(home.resolve(file));
        }
        if (System.getProperty("restore.password") != null) {
            System.setProperty("backup.password", System.getProperty("restore.password"));
        }
        System.out.println("checkRestore: " + checker.checkRestore(new RestoreResult(backupFolder.toString(), "backup.zip")));
        for (String file : removed) {
            System.out.println(file + " restored in " + home + ": " + Files.exists(home.resolve(file)));
        }
    }
}
