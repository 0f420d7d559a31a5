/*
 * Adds encryption key files and license files to a Postgres backup archive, and puts files back in
 * place after a restore. checkBackup writes the two key files and three license files into the
 * existing archive, protected by a password and an AES256 setting. checkRestore branches on the
 * IS_MULTIDB system property. In the multi-database case it extracts the archive into
 * migrationBackup, copies the keys back, copies license files back only for trial or extended
 * licenses, and then deletes the extracted folder. Otherwise it registers two modules, extracts
 * with ZipUtils and restores logos, dashboard images, conf files and IAM language strings, all
 * read from that same extraction folder.
 */
package com.adventnet.db.adapter.postgres;

import com.adventnet.db.adapter.BackupRestoreSanityChecker;
import com.adventnet.db.adapter.BackupResult;
import com.adventnet.db.adapter.RestoreResult;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.SchemaBrowserUtil;
import com.adventnet.zoho.db.framework.server.factory.APIFactoryProvider;
import com.adventnet.zoho.db.onpremise.backup.ZAOPPasswordProvider;
import com.zoho.framework.utils.archive.SevenZipUtils;
import com.zoho.framework.utils.archive.ZipUtils;
import com.zoho.servicelauncher.tools.conffileupdater.ConfFileChanges;
import com.zoho.servicelauncher.util.Util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.MimetypesFileTypeMap;
import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

public class ZRPostgresRestoreSanityChecker implements BackupRestoreSanityChecker {

    private static final Logger LOGGER = Logger.getLogger(ZRPostgresRestoreSanityChecker.class.getName());

    /**
     * Defaults to true when the property is absent; Boolean.parseBoolean gives false for any value
     * other than "true" in any letter case.
     */
    private boolean is_multidb = Boolean.parseBoolean(System.getProperty("IS_MULTIDB", "true"));
    /**
     * Every path field below is built from this value once, when the instance is created, so
     * changing server.home later does not affect an existing instance.
     */
    String serverHome = System.getProperty("server.home");
    private String root = serverHome + File.separator + "webapps" + File.separator + "ROOT" + File.separator;
    /**
     * Both restore branches extract into this folder. Only the multi-database branch deletes it
     * afterwards.
     */
    String destDirToExtract = serverHome + File.separator + "migrationBackup";
    /**
     * Folder inside the extracted backup that holds the logo images performRestoreOfLogo reads
     * from.
     */
    private String logoImagePath = destDirToExtract + File.separator + "logoImages" + File.separator;
    private String logoImgPath = root + "themes" + File.separator + "common" + File.separator + "images"
            + File.separator;
    private String serverImgPath = root + "serverimages" + File.separator;
    private String iamLogoPath = serverHome + File.separator + "webapps" + File.separator + "iam" + File.separator
            + "images" + File.separator + "zlogo.png";
    private String dashboardImgePath = root + "zrop" + File.separator + "images" + File.separator + "dashboardimages";
    private String iamBrandImgpath = serverHome + File.separator + "brand" + File.separator
            + "webapps" + File.separator + "iam" + File.separator + "images" + File.separator + "zlogo.png";
    private String langDir = serverHome + File.separator + "lib" + File.separator + "iam"
            + File.separator + "resources";
    /**
     * Copy of the English IAM message file inside the extracted backup; doLangFileChanges takes
     * its two restored strings from here.
     */
    private String iamMessFile = serverHome + File.separator + "migrationBackup"
            + File.separator + "confFiles" + File.separator + "MessageResources_en.properties";
    /**
     * This and masterKey are read only by performrestoreOfEarFiles, which expects them under
     * earFiles in the extracted backup.
     */
    private String masterIV = serverHome + File.separator + "migrationBackup"
            + File.separator + "earFiles" + File.separator + "masterIV";

    private String masterKey = serverHome + File.separator + "migrationBackup"
            + File.separator + "earFiles" + File.separator + "masterKey";

    /**
     * Used as bare names on both sides: backup reads them from serverHome, and restore looks for
     * them directly under the extraction folder and writes them back to serverHome.
     */
    private String[] encKeys = new String[]{"masterKey", "masterIV"};

    /**
     * These live in serverHome/lib, both when backed up and when restored.
     */
    private String[] licFiles = new String[]{"petinfo.dat","product.dat","AdventNetLicense.xml"};

    /**
     * Passed as the algorithm argument to SevenZipUtils.appendInZip together with the password
     * from ZAOPPasswordProvider.
     */
    private String encAlgorithm = "AES256";
    String propFileName = serverHome + File.separator + "conf" + File.separator + "updateProperties.txt";

    /**
     * Collects five absolute paths (serverHome/masterKey, serverHome/masterIV and the three files
     * under serverHome/lib) and appends them to backupFolder/backupFile. It returns false only on
     * IOException or InterruptedException; any other exception reaches the caller.
     */
    public boolean checkBackup(BackupResult backupResult) {
        LOGGER.log(Level.INFO, "***** Encryption files backup started *****");
        ArrayList<String> confFilesBackupList = new ArrayList<>();
        for (String key : encKeys) {
            confFilesBackupList.add(serverHome + File.separator + key);
        }
        for (String licFile : licFiles) {
            confFilesBackupList.add(serverHome + File.separator + "lib"+ File.separator + licFile);
        }
        try {
            SevenZipUtils.appendInZip(backupResult.getBackupFolder() + File.separator + backupResult.getBackupFile(), confFilesBackupList, ZAOPPasswordProvider.get(), encAlgorithm);
        } catch (IOException | InterruptedException e) {
            LOGGER.log(Level.INFO, "Exception in backing up encryption files :: {0}", e);
            LOGGER.log(Level.INFO, "***** Encryption files backup failed *****");
            return false;
        }
        LOGGER.log(Level.INFO, "***** Encryption files backup successful *****");
        return true;
    }

    /**
     * Returns false only in the multi-database branch, when extraction or a copy fails. The other
     * branch returns true unless addModule throws, because its later steps only log their own
     * failures.
     */
    public boolean checkRestore(RestoreResult restoreResult) {
        if (is_multidb) {
            File unzipDir = new File(destDirToExtract);
            LOGGER.log(Level.INFO, "Unzipping Backup file...");
            try {
                // The same password provider as in checkBackup is used. If extraction fails, the
                // method returns before any file in serverHome is overwritten.
                SevenZipUtils.unZip(new File(restoreResult.getBackupFolder() + File.separator + restoreResult.getBackupFile()), unzipDir, null, null, ZAOPPasswordProvider.get());
            } catch (IOException | InterruptedException e) {
                LOGGER.log(Level.INFO, "Exception in unzipping backup file :: {0}", e);
                return false;
            }
            try {
                // Keys are copied without any check. If a key is missing, FileUtils.copyFile
                // throws, the method returns false, and no license file is copied.
                for (String key : encKeys) {
                    FileUtils.copyFile(new File(destDirToExtract + File.separator + key), new File(serverHome + File.separator + key));
                }
                for (String licFile : licFiles) {
                    // License files are restored only for trial or extended licenses
                    if(APIFactoryProvider.getZRGeneralUtil().isLicenseTrialOrExtended()) {
                        // The license check is called again for each of the three files, not once
                        // for the loop.
                        FileUtils.copyFile(new File(destDirToExtract + File.separator + licFile), new File(serverHome + File.separator + "lib" + File.separator + licFile));
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Exception in restoring encryption files :: {0}", e);
                LOGGER.log(Level.INFO, "***** Encryption files restore Failed *****");
                return false;
            } finally {
                // The finally block runs on success and on failure, so extracted keys do not stay
                // under migrationBackup. A failed delete is only logged and does not change the
                // return value.
                if (unzipDir.exists()) {
                    try {
                        FileUtils.deleteDirectory(unzipDir);
                    } catch (IOException ex) {
                        LOGGER.log(Level.INFO, "Error occured while deleting unzipped files :: {0}", ex);
                    }
                }
            }
            return true;
        } else {
            // Order matters: addModule throws a RuntimeException that aborts the rest, and
            // unzipBackup must run before the four restore steps because they all read from
            // destDirToExtract.
            ConsoleOut.println("Adding Modules");
            addModule("Accounts", 85);
            addModule("BI", 80);
            unzipBackup(restoreResult);
            performRestoreOfLogo();
            performRestoreOfDashboardImages();
            performRestoreOfConfFiles();
            doLangFileChanges();
        }
        LOGGER.info("DB restored successfully");
        ConsoleOut.println("DB restored successfully");
        return true;

    }

    /**
     * Calls SchemaBrowserUtil.setReady(true) before PersistenceInitializer.addModule. It then
     * loads the Module row matching moduleName, sets MODULEORDER (85 for Accounts, 80 for BI) and
     * saves it with DataAccess.update. Any failure is printed and rethrown as a RuntimeException
     * that names the module.
     */
    private void addModule(String moduleName, int moduleOrder) {
        LOGGER.info("Adding " + moduleName + " Module");
        SchemaBrowserUtil.setReady(true);
        try {
            PersistenceInitializer.addModule(moduleName);
            DataObject dataObject = DataAccess.get("Module", new Criteria(Column.getColumn("Module", "MODULENAME"), moduleName, 0));
            Row row = dataObject.getRow("Module");
            row.set("MODULEORDER", new Integer(moduleOrder));
            dataObject.updateRow(row);
            DataAccess.update(dataObject);
            LOGGER.info("Restore files Started");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Problem while restoring " + moduleName + " information");
        }
    }

    /**
     * mkdir creates only the last folder level, so serverHome must already exist. An extraction
     * error is logged, the success message is still logged, and the restore carries on with
     * whatever was extracted.
     */
    private void unzipBackup(RestoreResult restoreResult) {
        String backupFilePath = restoreResult.getBackupFolder() + File.separator + restoreResult.getBackupFile();
        LOGGER.log(Level.INFO, "About to perform unzip of backupfile : " + backupFilePath);
        try {
            File destDirFile = new File(destDirToExtract);
            if (!destDirFile.exists()) {
                destDirFile.mkdir();
            }
            ZipUtils.unZip(backupFilePath, destDirToExtract);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Could not extract backupfile : " + backupFilePath + ". Reason : " + e.getMessage());
            e.printStackTrace();
        }
        LOGGER.info("Successfully unzipsped backupfile in : " + serverHome);
    }

    /**
     * Each copy goes through copyFile, which replaces an existing target. An IOException on
     * masterIV skips masterKey because both copies share one try.
     */
    private void performrestoreOfEarFiles() {
        try {
            copyFile(masterIV, serverHome + File.separator + "masterIV");
            copyFile(masterKey, serverHome + File.separator + "masterKey");
        } catch (IOException e) {
            LOGGER.log(Level.INFO, "Problem while copying EAR files");
            e.printStackTrace();
        }
    }

    /**
     * Gives the conf-file migration a fixed starting point: previous build 3500, version 3.5.0,
     * patchversion set to the extraction folder name, and home set to serverHome. Any failure is
     * logged and the restore continues.
     */
    private void performRestoreOfConfFiles() {
        try {
            Properties updateProps = new Properties();
            updateProps.setProperty("context", "SERVER");
            updateProps.setProperty("patchversion", "migrationBackup");
            updateProps.setProperty("PreviousBuildNumber", "3500");
            updateProps.setProperty("mode", "true");
            updateProps.setProperty("version", "3.5.0");
            updateProps.setProperty("home", serverHome);
            doConfFileChanges(updateProps);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "!!!!!!!!!!!!!!Error in updating conf file");
            e.printStackTrace();
        }
    }

    /**
     * Parses PreviousBuildNumber, falling back to 3500, as the build to migrate from. A value that
     * is not a number throws NumberFormatException inside the try, so it is only logged.
     */
    private void doConfFileChanges(Properties prop) {
        LOGGER.log(Level.INFO, "About to perform conf file migration.  Props used " + prop);
        String oldBuildNumber1 = prop.getProperty("PreviousBuildNumber", "3500");
        String rootDir = System.getProperty("user.dir");
        // user.dir is a property of the whole JVM. For example, X becomes X/.. for the duration of
        // updateChanges, and the finally block sets it back to X even if the migration throws.
        System.setProperty("user.dir", rootDir + File.separator + "..");
        ConfFileChanges confChanges = new ConfFileChanges();
        LOGGER.log(Level.INFO, "build no" + oldBuildNumber1);
        try {
            confChanges.updateChanges(Integer.parseInt(oldBuildNumber1), prop);
            LOGGER.log(Level.INFO, "Successfully performed conf file migration");

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "!!!!!!!!!!!!!!Error in updating conf file");
            e.printStackTrace();
        } finally {
            System.setProperty("user.dir", rootDir);
        }
    }

    /**
     * Reads the welcome-page title and the "or" text from the backed-up English message file. It
     * writes each one through Util.writeIntoIAMLangFileGroup into the MessageResources_ file group
     * under langDir. Any error is logged and not passed on.
     */
    private void doLangFileChanges() {
        try {
            LOGGER.log(Level.INFO, "About to update IAM Languages files");
            Properties messProps = Util.readPropertiesFile(iamMessFile);
            String title = messProps.getProperty("IAM.HOME.WELCOMEPAGE.TITLE1");
            String orText = messProps.getProperty("IAM.OR");
            Util.writeIntoIAMLangFileGroup(langDir, "MessageResources_", "IAM.HOME.WELCOMEPAGE.TITLE1", title);
            Util.writeIntoIAMLangFileGroup(langDir, "MessageResources_", "IAM.OR", orText);
            LOGGER.log(Level.INFO, "Successfully updated IAM Languages files");
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Problem while updating IAM Languages files");
            e.printStackTrace();
        }
    }

    /**
     * One backed-up Rebrandzdblogo.png is re-encoded into three targets (PNG, JPG and
     * zdblogo.jpg), and zlogo.png goes to both IAM locations. copyImgFile catches its own read and
     * write errors, so one failed image does not stop the rest. This catch only sees errors from
     * closing a stream, and "Successfully restored logo" is logged either way.
     */
    private void performRestoreOfLogo() {
        LOGGER.info("About to restore logo");
        try {
            copyImgFile(new File(logoImagePath + "Rebrandzdblogo.png"), new File(logoImgPath + "Rebrandzdblogo.png"), "PNG");
            copyImgFile(new File(logoImagePath + "Rebrandzdblogo.png"), new File(logoImgPath + "Rebrandzdblogo.jpg"), "JPG");
            copyImgFile(new File(logoImagePath + "Rebrandzdblogo.png"), new File(logoImgPath + "zdblogo.jpg"), "jpg");
            copyImgFile(new File(logoImagePath + "prodlogo.png"), new File(logoImgPath + "prodlogo.png"), "PNG");
            copyImgFile(new File(logoImagePath + "prodlogo.png"), new File(logoImgPath + "prodlogo.jpg"), "JPG");
            copyImgFile(new File(logoImagePath + "poweredbylogoforOP.gif"), new File(serverImgPath + "poweredbylogoforOP.gif"), "GIF");
            copyImgFile(new File(logoImagePath + "zlogo.png"), new File(iamLogoPath), "PNG");
            copyImgFile(new File(logoImagePath + "zlogo.png"), new File(iamBrandImgpath), "PNG");

        } catch (IOException e) {
            LOGGER.info("Exception while copying file.. ");
            e.printStackTrace();
        }
        LOGGER.info("Successfully restored logo");
    }

    /**
     * Copies the top level of migrationBackup/dashboardimages into
     * ROOT/zrop/images/dashboardimages.
     */
    private void performRestoreOfDashboardImages() {
        LOGGER.info("About to restore dashboardimages");
        copyDirectory(destDirToExtract + File.separator + "dashboardimages", dashboardImgePath);
        LOGGER.info("Successfully restored dashboardimages");
    }

    /**
     * Does nothing if srcDir is not a folder. The copy is flat (no recursion), and mkdir creates
     * only the last level of destDir.
     */
    private void copyDirectory(String srcDir, String destDir) {
        LOGGER.info(srcDir);
        File fsrc = new File(srcDir);
        File fdest = new File(destDir);
        if (fsrc.isDirectory()) {
            if (!fdest.exists()) {
                fdest.mkdir();
            }
            String type = null;
            for (File singleFile : fsrc.listFiles()) {
                // Keeps the MIME type's first part. For example, "chart.gif" mapped to "image/gif"
                // gives "image", which selects copyImgFile.
                type = new MimetypesFileTypeMap().getContentType(singleFile).split("/")[0];
                String srcFileName = singleFile.getName();
                // Text after the last dot becomes the ImageIO format name, so "chart.gif" gives
                // "gif". A name without a dot has lastIndexOf -1, so the whole name is used.
                String fileFormat = srcFileName.substring(srcFileName.lastIndexOf(".") + 1);
                LOGGER.info("src file name   " + srcFileName + " ff  " + fileFormat);
                File SrcFile = new File(srcDir + File.separator + srcFileName);
                File destFile = new File(destDir + File.separator + srcFileName);
                try {
                    // Images are re-encoded through ImageIO, other files are copied as-is
                    if (type.equalsIgnoreCase("image")) {
                        copyImgFile(SrcFile, destFile, fileFormat);
                    } else {
                        copyFile(srcDir + File.separator + srcFileName, destDir + File.separator + srcFileName);
                    }
                } catch (IOException e) {
                    // Per-file errors are printed and the loop moves on to the next entry.
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Decodes the source with ImageIO and writes it in fileFormat, so the target holds the
     * encoding that was asked for, not a byte copy. A null image (unreadable source) or a false
     * result from write (no writer for that format) becomes an IOException. That exception, like
     * any read or write failure, is caught and logged here, so callers only see exceptions from
     * close().
     */
    private void copyImgFile(File srcFile, File destFile, String fileFormat) throws IOException {

        FileInputStream srcStream = null;
        try {
            srcStream = new FileInputStream(srcFile);
            BufferedImage image = ImageIO.read(srcStream);
            String destPath = destFile.getPath();
            if (image == null || !ImageIO.write(image, fileFormat, new File(destPath))) {
                throw new IOException("Image could not be read or written as " + fileFormat);
            }
            LOGGER.log(Level.INFO, "FILE COPIED FROM " + srcFile.getPath() + " TO " + destFile.getPath());
        } catch (IOException ex) {
            LOGGER.log(Level.INFO, "FILE COPIED FROM " + srcFile.getName() + " TO " + destFile.getName() + "  FAILED");
            ex.printStackTrace();
        } finally {
            if (srcStream != null) {
                srcStream.close();
            }
        }

    }

    /**
     * Files.copy without REPLACE_EXISTING throws FileAlreadyExistsException if the target exists,
     * so the old target is deleted first. If the source is missing, the target is kept and
     * Files.copy throws NoSuchFileException.
     */
    private void copyFile(String src, String dest) throws IOException {
        if (new File(src).exists()) {
            new File(dest).delete();
        }
        Path source = Paths.get(src);
        Path target = Paths.get(dest);
        Files.copy(source, target);
        LOGGER.info("FileName copied:: " + src);
    }

}
