/*
 * Static helpers for the agent's local file work: creating files and folders along with their
 * parents, building unique file names in the data folder, deleting files and directory trees,
 * reading text with optional byte-order-mark charset detection, extracting zip archives into a
 * destination folder, and tightening permissions. Permission work branches on
 * AgentUtils.isWindows(): POSIX permission strings elsewhere, and on Windows icacls child
 * processes with an NIO ACL fallback. writeStringToFileAtomic combines the write and permission
 * paths. Several helpers log and swallow errors while others throw, so callers must check which
 * kind they use. Every field is a static final constant and no shared state changes at run time.
 */
package com.zoho.agent.utils;

import com.zoho.agent.datasource.sql.errorcode.LocalDatabaseErrorCodes;
import com.zoho.agent.exception.ZRAgentException;
import com.zoho.agent.system.duckdb.AgentConfigCache;
import com.zoho.security.api.wrapper.ZipFileWrapper;
import com.zoho.security.validator.zip.ZSecZipEntry;
import com.zoho.security.validator.zip.ZSecZipFile;
import com.zoho.security.validator.zip.ZipSanitizerRule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

public class FileUtil {

    private static final String  DOTCSV = ".csv";
    private static final String  DOTJSON = ".json";
    private static final String  DOTXML = ".xml";
    private static final String DOTXLS = ".xls";
    private static final String DOTXLSX = ".xlsx";
    private static final String DOTHTML = ".html";
    private static final String DOTSAV = ".sav";
    private static final String DOTPDF = ".pdf";
    private static final String DOTSAS7BDAT = ".sas7bdat";
    private static final String DOTZIP = ".zip";

    /**
     * With 5 attempts and a 500 ms sleep after each failed one, forceDeleteFileIfExists can spend
     * about 2.5 s sleeping before it hands a file to the async cleaner.
     */
    private static final int MAX_DELETE_ATTEMPTS = 5;
    private static final long RETRY_DELAY_MS = 500;
    
    /**
     * Marks recognised when BOM detection is on; a file starting with any other bytes counts as
     * having no BOM and is read with the default charset.
     */
    private static final ByteOrderMark[] byteOrderMarks = new ByteOrderMark[] { ByteOrderMark.UTF_8, ByteOrderMark.UTF_16LE, ByteOrderMark.UTF_16BE, ByteOrderMark.UTF_32LE, ByteOrderMark.UTF_32BE };
	
    private static final Logger LOGGER = Logger.getLogger(FileUtil.class.getName());

    /**
     * The leading asterisk tells icacls the value is a SID rather than an account name, so grants
     * do not depend on localized group names.
     */
    private static final String SID_SYSTEM = "*S-1-5-18";
    private static final String SID_ADMINISTRATORS = "*S-1-5-32-544";
    private static final String SID_USERS = "*S-1-5-32-545";
    private static final String SID_AUTHENTICATED_USERS = "*S-1-5-11";
    /**
     * An icacls run still going after this many seconds is killed and counted as failed.
     */
    private static final int ICACLS_TIMEOUT_SECONDS = 60;

    /**
     * Creates the parent folders and an empty file if needed; failures are only logged, so the
     * returned File may not exist on disk.
     */
    public static File createFile(String fileName) {
        File file = new File(fileName);

        checkAndCreateFile(file);
        
        return file;
    }

    /**
     * A null file is ignored, and a path with no parent part skips folder creation; if parent
     * creation fails the error is logged and file creation is still tried, which then fails and
     * logs as well.
     */
    public static void checkAndCreateFile(File file) {
        if (file != null) {
            try {
                Path parent = file.toPath().getParent();
                if (parent != null && !Files.exists(parent)) {
                    Files.createDirectories(parent);
                }
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while creating parent directory", e);
            }

            // Binds to the private createFile(File) overload rather than createFile(String), so
            // there is no recursion back into this method.
            createFile(file);
        }
    }

    /**
     * Returns true if {@code child} resolves to a path under {@code base} (both
     * canonicalized, symlinks resolved).
     */
    public static boolean isWithinDirectory(File base, File child) {
        // Path.startsWith compares whole name elements, so /data/out2 is not treated as inside
        // /data/out, and the base folder itself counts as within. Any I/O error gives false, so
        // callers reject the path.
        try {
            Path basePath = base.getCanonicalFile().toPath();
            Path childPath = child.getCanonicalFile().toPath();
            return childPath.startsWith(basePath);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Path containment check failed for {0}", child);
            return false;
        }
    }

    /**
     * Best-effort lockdown of a file so other local principals cannot read/write it.
     *
     * <p>POSIX: sets 0600. Windows: NIO POSIX bits are not honored, so the ACL is
     * restricted to the owner, the current identity, SYSTEM and the local
     * Administrators group.
     *
     * <p>Any error is logged and swallowed so a permissions problem never breaks
     * file I/O.
     */
    public static void restrictToOwner(Path p) {
        // A missing path returns without change. The broad catch also covers
        // UnsupportedOperationException, thrown when the file system has no POSIX attribute view.
        try {
            if (p == null || !Files.exists(p)) {
                return;
            }
            if (AgentUtils.isWindows()) {
                restrictFileOnWindows(p);
            } else {
                Files.setPosixFilePermissions(p, PosixFilePermissions.fromString("rw-------"));
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Could not restrict permissions on {0}: {1}", new Object[]{p, e.getMessage()});
        }
    }

    private static void restrictFileOnWindows(Path p) throws IOException {
        // Prefer icacls to break inheritance and strip inherited grants; otherwise
        // fall back to an explicit ACL of owner, this identity, SYSTEM and Administrators.
        if (restrictWithIcacls(p)) {
            return;
        }

        // A null view means the file system has no ACL support, and the file is left as it is.
        AclFileAttributeView view = Files.getFileAttributeView(p, AclFileAttributeView.class);
        if (view == null) {
            return;
        }
        UserPrincipalLookupService lookup = p.getFileSystem().getUserPrincipalLookupService();
        List<AclEntry> acl = new ArrayList<>();
        // setAcl replaces the whole list, so only principals added here keep access; the owner
        // comes first and unresolved names are simply left out.
        addAllow(acl, Files.getOwner(p));
        addAllowByName(acl, lookup, currentIdentityName());
        addAllowByName(acl, lookup, "NT AUTHORITY\\SYSTEM");
        addAllowByName(acl, lookup, "BUILTIN\\Administrators");
        // An empty list would leave no allow entries and lock everyone out, so the existing ACL is
        // kept instead.
        if (!acl.isEmpty()) {
            view.setAcl(acl);
        }
    }

    /**
     * On Windows, authenticated users and BUILTIN\Users get read/list only, while
     * SYSTEM + Administrators get inherited full control and the current identity
     * gets modify access. Elsewhere the directory is set to rwxr-xr-x.
     */
    public static void hardenDirectory(Path dir) {
        try {
            if (dir == null || !Files.exists(dir)) {
                return;
            }
            if (AgentUtils.isWindows()) {
                // (OI)(CI) makes each grant inherit to files and subfolders, and /grant:r replaces
                // any explicit grant the principal already has instead of adding to it.
                List<String> baseline = Arrays.asList(
                        "/grant:r", SID_AUTHENTICATED_USERS + ":(OI)(CI)(RX)",
                        "/grant:r", SID_USERS + ":(OI)(CI)(RX)",
                        "/grant:r", SID_SYSTEM + ":(OI)(CI)F",
                        "/grant:r", SID_ADMINISTRATORS + ":(OI)(CI)F");
                List<String> args = new ArrayList<>(baseline);
                // The running identity gets modify rights, which include write and delete but not
                // changing permissions.
                String identity = currentIdentityGrant("(OI)(CI)(M)");
                if (identity != null) {
                    args.add("/grant:r");
                    args.add(identity);
                }
                // /T applies the grants to every existing file and subfolder below the directory
                // as well.
                args.add("/T");
                // If the run that includes the identity grant fails, it is retried with only the
                // four SID grants; when no identity was resolved the first run already was the
                // baseline, so there is no retry.
                if (!runIcacls(dir, args) && identity != null) {
                    List<String> fallback = new ArrayList<>(baseline);
                    fallback.add("/T");
                    runIcacls(dir, fallback);
                }
            } else {
                Files.setPosixFilePermissions(dir, PosixFilePermissions.fromString("rwxr-xr-x"));
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Could not harden directory {0}: {1}", new Object[]{dir, e.getMessage()});
        }
    }

    /**
     * Removes inherited entries and the Users and Authenticated Users grants, then gives full
     * control to SYSTEM, Administrators, the owner and, if known, the running identity. Returns
     * false only when both icacls runs fail, which sends the caller to the ACL fallback.
     */
    private static boolean restrictWithIcacls(Path p) {
        List<String> args = new ArrayList<>(Arrays.asList(
                "/inheritance:r",
                "/remove:g", SID_USERS, SID_AUTHENTICATED_USERS,
                "/grant:r", SID_SYSTEM + ":(F)",
                "/grant:r", SID_ADMINISTRATORS + ":(F)",
                "/grant:r", ownerGrant(p)));
        String identity = currentIdentityGrant("(F)");
        if (identity != null) {
            args.add("/grant:r");
            args.add(identity);
        }
        if (runIcacls(p, args)) {
            return true;
        }
        // Second attempt without the identity token, in case that name is what made the first run
        // fail.
        return runIcacls(p, Arrays.asList(
                "/inheritance:r",
                "/remove:g", SID_USERS, SID_AUTHENTICATED_USERS,
                "/grant:r", SID_SYSTEM + ":(F)",
                "/grant:r", SID_ADMINISTRATORS + ":(F)",
                "/grant:r", ownerGrant(p)));
    }

    /**
     * Runs icacls with the target first and the given arguments after it; /Q suppresses success
     * messages. Returns true only on exit code 0 within the timeout, and false for a timeout, a
     * non-zero exit or any exception, such as icacls not being found.
     */
    private static boolean runIcacls(Path target, List<String> aclArgs) {
        try {
            List<String> command = new ArrayList<>();
            command.add("icacls");
            command.add(target.toString());
            command.addAll(aclArgs);
            command.add("/Q");
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            if (!p.waitFor(ICACLS_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                p.destroyForcibly();
                return false;
            }
            return p.exitValue() == 0;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "icacls failed for {0}: {1}", new Object[]{target, e.getMessage()});
            return false;
        }
    }

    /**
     * If the owner cannot be read, a SYSTEM grant is used instead, so the argument list keeps the
     * same shape and icacls still runs.
     */
    private static String ownerGrant(Path p) {
        try {
            return Files.getOwner(p).getName() + ":(F)";
        } catch (Exception e) {
            return SID_SYSTEM + ":(F)";
        }
    }

    /**
     * icacls grant token for the identity this process runs as. Returns null when the
     * identity cannot be resolved.
     */
    private static String currentIdentityGrant(String perms) {
        // For example, identity DOMAIN\agent with perms "(OI)(CI)(M)" gives
        // "DOMAIN\agent:(OI)(CI)(M)".
        String identity = currentIdentityName();
        return identity == null ? null : identity + ":" + perms;
    }

    /**
     * Prefixes the user name with USERDOMAIN when that variable is set and the name has no
     * backslash: user "agent" with domain "WORKGROUP" gives "WORKGROUP\agent". A name that already
     * contains a backslash is kept as it is, and a blank user name gives null.
     */
    private static String currentIdentityName() {
        String user = System.getProperty("user.name");
        if (user == null || user.trim().isEmpty()) {
            return null;
        }
        user = user.trim();
        String domain = System.getenv("USERDOMAIN");
        if (domain != null && !domain.trim().isEmpty() && !user.contains("\\")) {
            return domain.trim() + "\\" + user;
        }
        return user;
    }

    /**
     * Adds an ALLOW entry with every AclEntryPermission, which is full control; a null principal
     * adds nothing.
     */
    private static void addAllow(List<AclEntry> acl, UserPrincipal principal) {
        if (principal == null) {
            return;
        }
        acl.add(AclEntry.newBuilder()
                .setType(AclEntryType.ALLOW)
                .setPrincipal(principal)
                .setPermissions(EnumSet.allOf(AclEntryPermission.class))
                .build());
    }

    /**
     * Blank names are skipped, and a name that fails lookup adds no entry while the rest of the
     * list is still built.
     */
    private static void addAllowByName(List<AclEntry> acl, UserPrincipalLookupService lookup, String name) {
        if (name == null || name.isBlank()) {
            return;
        }
        try {
            addAllow(acl, lookup.lookupPrincipalByName(name));
        } catch (Exception e) {
            // Optional service accounts/domains may not resolve on every machine.
        }
    }

    /**
     * Replaces the file by writing to a sibling temp file, restricting it to the
     * owner, then moving it over the target (atomically where supported).
     * Owner-only permissions are applied to both the temp file and the final target.
     */
    public static void writeStringToFileAtomic(File file, String data) throws Exception {
        Path target = file.toPath();
        Path dir = target.getParent();
        if (dir != null && !Files.exists(dir)) {
            Files.createDirectories(dir);
        }
        // The temp file is created in the target's own folder so the move stays on one file
        // system, which an atomic move needs.
        Path tmp = Files.createTempFile(dir, ".cfg", ".tmp");
        try {
            Files.write(tmp, data.getBytes(StandardCharsets.UTF_8));
            restrictToOwner(tmp);
            try {
                // With ATOMIC_MOVE, readers see either the old content or the new content and
                // never a partly written file; the fallback replaces the file but gives no such
                // guarantee.
                Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException amnse) {
                Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
            }
            // Applied again so the final file is restricted even if the move did not carry over
            // the temp file's permissions.
            restrictToOwner(target);
        } finally {
            // After a successful move the temp path no longer exists, so this only removes a
            // leftover when the write or the move threw.
            Files.deleteIfExists(tmp);
        }
    }

    /**
     * Unlike checkAndCreateFile, failures propagate to the caller; if something already exists at
     * the path, nothing is done, even when it is a regular file.
     */
    public static void checkAndCreateFolder(String folderPath) throws Exception {
        Path path = Paths.get(folderPath);

        if (!Files.exists(path))
            Files.createDirectories(path);

    }
    
    /**
     * Each element goes through the single-file overload, which ignores null entries.
     */
    public static void checkAndCreateFile(File... file) {
        Arrays.stream(file).forEach((filePath) -> {
            checkAndCreateFile(filePath);
        });
    }
    
    /**
     * An existing file is left untouched. The result of createNewFile is not checked, and only an
     * IOException is logged.
     */
    private static void createFile(File file) {
        try{
            if(!file.exists()){
                file.createNewFile();
            }
        } catch(IOException e){
            LOGGER.log(Level.SEVERE, "Exception occurred while creating a new file", e);
        }
    }

    /**
     * The nanoTime and random UUID parts keep names distinct even when two calls land in the same
     * nanosecond, for example DATA_FOLDER_PATH/CSV_81234567_<uuid>.csv.
     */
    public static String getCSVFileName() {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + "CSV_" + System.nanoTime() + "_" + UUID.randomUUID() + DOTCSV;
    }

    /** A CSV file name in the data folder that starts with the table's name. */
    public static String getCSVFileName(String tableName) {
        // The table name is used as given; the UUID alone keeps repeated names for the same table
        // apart.
        return AgentConstants.DATA_FOLDER_PATH + File.separator + tableName + "_" + UUID.randomUUID() + DOTCSV;
    }

    /** A JSON file name in the data folder that starts with the table's name. */
    public static String getJSONFileName(String tableName) {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + tableName + "_" + UUID.randomUUID() + DOTJSON;
    }

    public static String getZIPFileName() {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + "ZIP_" + System.nanoTime() + "_" + UUID.randomUUID() + DOTZIP;
    }

    public static String getJSONFileName() {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + "JSON_" + System.nanoTime() + "_" + UUID.randomUUID() +DOTJSON;
    }

    public static String getXMLFileName() {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + "XML_" + System.nanoTime() + "_" + UUID.randomUUID() + DOTXML;
    }

    public static String getPDFFileName() {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + "PDF_" + System.nanoTime() + "_" + UUID.randomUUID() + DOTPDF;
    }

    public static String getXLSFileName() {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + "XLS_" + System.nanoTime() + "_" + UUID.randomUUID() + DOTXLS;
    }

    public static String getXLSXFileName() {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + "XLSX_" + System.nanoTime() + "_" + UUID.randomUUID() + DOTXLSX;
    }

    public static String getHTMLFileName() {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + "HTML_" + System.nanoTime() + "_" + UUID.randomUUID() + DOTHTML;
    }

    public static String getSAVFileName() {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + "SAV_" + System.nanoTime() + "_" + UUID.randomUUID() + DOTSAV;
    }

    public static String getSAS7BDATFileName() {
        return AgentConstants.DATA_FOLDER_PATH + File.separator + "SAS7BDAT_" + System.nanoTime() + "_" + UUID.randomUUID() + DOTSAS7BDAT;
    }

    /**
     * A null array and null paths are skipped; each path is wrapped in a File and deleted with the
     * non-retrying logic.
     */
    public static void deleteFileIfExists(String... paths) {
        if (paths == null) return;
        for (String path : paths) {
            if (path != null) {
                deleteFileIfExists(new File(path));
            }
        }
    }

    public static void deleteFileIfExists(File... files) {
        if (files == null) return;
        for (File file : files) {
            if (file != null) {
                // Binds to deleteFileIfExists(File) because Java prefers a non-varargs match, so
                // this does not call back into the array overload.
                deleteFileIfExists(file);
            }
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. listFiles
     * gives null for an unreadable folder, in which case the delete below fails and only a warning
     * is logged; nothing is thrown.
     */
    public static void deleteFileIfExists(File file) {
        if (file == null || !file.exists()) {
            return; 
        }

        // If it's a directory, recursively delete all files in it first
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                	deleteFileIfExists(child);
                }
            }
        }

        if (file.delete()) {
        	LOGGER.log(Level.FINE, "Deleted: {0}", file.getAbsolutePath());
        } else {
        	LOGGER.log(Level.WARNING, "Unable to delete: {0}", file.getAbsolutePath());
        }
    }

    public static void forceDeleteFileIfExists(String... paths) {
        if (paths == null) return;
        for (String path : paths) {
            if (path != null) {
                forceDeleteFileIfExists(new File(path));
            }
        }
    }

    public static void forceDeleteFileIfExists(File... files) {
        if (files == null) return;
        for (File file : files) {
            if (file != null) {
                forceDeleteFileIfExists(file);
            }
        }
    }

    /**
     * Same depth-first order as deleteFileIfExists, but it uses Files.deleteIfExists, which throws
     * on failure, so each failure can be retried. A folder whose children could not be removed
     * fails with a not-empty error on every attempt and is then scheduled.
     */
    public static void forceDeleteFileIfExists(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // If it's a directory, recursively delete all files in it first
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    forceDeleteFileIfExists(child);
                }
            }
        }

        // Try to delete file with retry logic
        for (int attempt = 1; attempt <= MAX_DELETE_ATTEMPTS && file.exists(); attempt++) {
            try {
                Files.deleteIfExists(file.toPath());
                LOGGER.log(Level.FINE, "Force-deleted: {0}", file.getAbsolutePath());
                return;
            } catch (Exception ex) {
                LOGGER.log(Level.FINE, "Delete attempt {0} failed for {1}",
                        new Object[]{attempt, file.getAbsolutePath()});
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops retrying; the existence check below
                    // still schedules the file.
                    Thread.currentThread().interrupt();
                    LOGGER.log(Level.WARNING, "Thread interrupted during deletion of: {0}",
                            file.getAbsolutePath());
                    break;
                }
            }
        }

        // If still exists, schedule it for later cleanup
        if (file.exists()) {
            LOGGER.log(Level.WARNING, "Force delete failed, scheduling cleanup: {0}",
                    file.getAbsolutePath());
            // Handed to AsyncFileCleaner for a later attempt instead of failing the caller.
            AsyncFileCleaner.scheduleFileForDeletion(60L, file.getAbsolutePath());
        }
    }

    public static boolean checkFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Three cases: an existing file with createNewFile true is deleted and recreated; an existing
     * file with createNewFile false throws; a missing file is created along with its parent
     * folders. The caller owns the returned stream and must close it.
     */
    public static FileOutputStream getOutputStream(String filePath, boolean append, boolean createNewFile) throws Exception {
        File file = new File(filePath);

        if (file.exists() && createNewFile) {
            file.delete();
        } else if (file.exists() && !createNewFile) {
            throw new Exception("File with same name already exists");
        }

        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }

        file.createNewFile();

        return new FileOutputStream(file, append);
    }

    public static InputStreamReader getInputStreamReaderBasedOnBOMCharset(String file, boolean detectBOM) throws IOException, ZRAgentException {
        return FileUtil.getInputStreamReaderBasedOnBOMCharset(new File(file), detectBOM);
    }

    /**
     * BOM detection runs only when detectBOM is true and the READ_FILE_USING_BOM_INPUTSTREAM
     * config value parses as true, and that value defaults to false. Otherwise the file is read
     * with the platform default charset. The caller owns and must close the returned reader.
     */
    public static InputStreamReader getInputStreamReaderBasedOnBOMCharset(File file, boolean detectBOM) throws IOException, ZRAgentException {
        BOMInputStream bomInputStream = null;
        try{
            if (detectBOM && Boolean.parseBoolean(AgentConfigCache.getConfigProperty("READ_FILE_USING_BOM_INPUTSTREAM", "false"))) {
                bomInputStream = new BOMInputStream(new BufferedInputStream(new FileInputStream(file)), byteOrderMarks);
                if (bomInputStream != null && bomInputStream.hasBOM()) {
                    // The reader uses the charset named by the detected mark, and BOMInputStream
                    // leaves the mark bytes out of what it passes on by default.
                    return new InputStreamReader(bomInputStream, bomInputStream.getBOMCharsetName());
                } else {
                    if (bomInputStream != null) {
                        try {
                            bomInputStream.close();
                        } catch (IOException ioe) {
                            LOGGER.log(Level.INFO, "Error occured while closing InputStream : ", ioe);
                        }
                    }
                    // Reading the first bytes to check for a BOM used up the stream, so it is
                    // closed and the file is opened again from the start.
                    return new InputStreamReader(new FileInputStream(file));
                }
            } else {
               return new InputStreamReader(new FileInputStream(file));
            }
        } catch (FileNotFoundException fne) {
            // A missing or unopenable file is reported as the agent's FILE_NOT_FOUND error instead
            // of the raw I/O exception.
            throw new ZRAgentException(LocalDatabaseErrorCodes.FILE_NOT_FOUND);
        } catch (UnsupportedEncodingException uex) {
            if (bomInputStream != null) {
                try {
                    bomInputStream.close();
                } catch (IOException ioe) {
                    LOGGER.log(Level.INFO, "Error occured while closing InputStream : ", ioe);
                }
            }
            LOGGER.log(Level.INFO, "Error occured while creating InputStreamReader : ", uex);
            // If the JVM does not support the BOM's charset, the stream is closed and the file is
            // reread with the default charset.
            return new InputStreamReader(new FileInputStream(file));
        }
    }

    /**
     * numberOfLines of -1 means no line limit, and 0 acts the same, since count is at least 1 when
     * it is compared. Lines are joined with \n and there is no trailing newline.
     */
    public static String getFileAsString(String fileName, int numberOfLines, boolean detectBOM) throws Exception {
        StringBuilder data = new StringBuilder();

        // The size cap comes from the SAMPLEDATASIZE config value, in characters.
        int maxsize = Integer.parseInt(AgentConfigCache.getConfigProperty("SAMPLEDATASIZE"));

        try (BufferedReader bufferedReader = new BufferedReader(getInputStreamReaderBasedOnBOMCharset(fileName, detectBOM))) {
            boolean firstLine = true;
            String line;
            int count = 0;
            while ((line = bufferedReader.readLine()) != null) {
                if (!firstLine) {
                    data.append("\n");
                } else {
                    firstLine = false;
                }

                data.append(line);
                count++;

                if (numberOfLines != -1 && count == numberOfLines) {
                    break;
                }

                // The check runs after a line is appended, so the result can pass the cap by up to
                // one line: with a cap of 10 and lines "abcdef" and "ghijkl", 6 + 1 + 6 = 13
                // characters are returned.
                if (data.length() > maxsize) {
                    break;
                }
            }
        }

        return data.toString();
    }

    public static String readFileAsString(String filePath) throws Exception {
        // Decodes with the platform default charset, unlike getStringFromFile, which always uses
        // UTF-8.
        return new String(Files.readAllBytes(Paths.get(filePath)));
    }

    public static String readFileAsString(Path path) throws Exception {
        return new String(Files.readAllBytes(path));
    }

    /**
     * Creates the destination folder first. A missing source only logs a warning and returns
     * normally, while any failure during extraction is logged and rethrown.
     */
    public static void extractFiles(String source, String dest) throws Exception {
        long time = System.currentTimeMillis();
        LOGGER.log(Level.INFO, "[ Extracting - {0}] [ START ] [ TIME : {1}]", new Object[] { source, time });
        try {

            File f = new File(source);
            File df = new File(dest);
            if (!df.exists()) {
                df.mkdirs();
            }
            if (!f.exists()) {
                LOGGER.log(Level.WARNING, "Zip file {0} not exists!!!!!", source);
            } else {
                // The entries are read through the security library's ZSecZipFile, and the
                // sanitizer rule gets an empty list of blocked extensions and no blocked content
                // types.
                ZipSanitizerRule rule = new ZipSanitizerRule();
                ZipFileWrapper zipWrapper = null;
                try {
                    rule.setBlockedExtensions(new ArrayList<>());
                    rule.setBlockedContentTypes(null);
                    zipWrapper = new ZipFileWrapper(f, (String) null, rule, true);
                    ZSecZipFile safeZipFile = zipWrapper.getZSecZipFile();

                    Enumeration<ZSecZipEntry> en = safeZipFile.entries();
                    while (en.hasMoreElements()) {
                        ZSecZipEntry entry = en.nextElement();
                        // Entry names are joined to the destination as plain strings, so a name
                        // such as ../../x would point outside it. The canonical check rejects any
                        // such entry and aborts the whole extraction; files already written stay
                        // in place.
                        File enFile = new File(df.getPath() + File.separator + entry.getName());
                        if (!isWithinDirectory(df, enFile)) {
                            throw new IOException("Zip entry resolves outside the target directory: " + entry.getName());
                        }
                        LOGGER.log(Level.INFO, "Extracting {0}", enFile.getPath());
                        if (entry.isDirectory()) {
                            // mkdirs also creates any missing parent levels.
                            enFile.mkdirs();
                        } else {
                            // Parent folders are created here too, since archives need not list
                            // them as separate entries.
                            if (enFile.getParentFile() != null) {
                                // Parents are created before the output stream opens, because
                                // FileOutputStream fails when the folder is missing.
                                enFile.getParentFile().mkdirs();
                            }
                            try (InputStream in = safeZipFile.getInputStream(entry);
                                    BufferedOutputStream bos = new BufferedOutputStream(
                                            new FileOutputStream(enFile))) {
                                byte[] buf = new byte[2048];
                                int len;
                                // read returns -1 at the end of the entry; a zero-length read
                                // writes nothing and the loop goes on.
                                while ((len = in.read(buf)) >= 0) {
                                    bos.write(buf, 0, len);
                                }
                            }
                        }
                    }
                } finally {
                    if (zipWrapper != null) {
                        // Closing the wrapper in finally releases the archive even when an entry
                        // is rejected or a write fails.
                        zipWrapper.close();
                    }
                }
            }
            LOGGER.log(Level.INFO, "[ Extracting - {0}] [ STOPPED ] [ TOTAL TIME : {1}]", new Object[] { source, System.currentTimeMillis() - time });
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while extracting the zip file", ex);
            throw ex;
        }
    }

    /**
     * Returns null when the file does not exist; otherwise the whole file is decoded as UTF-8.
     */
    public static String getStringFromFile(File file) throws Exception {
        if (file.exists()) {
            return new String(Files.readAllBytes(file.toPath()),StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * Creates or truncates the file in place with no temp file and no permission change, and it
     * throws if the parent folder is missing; use writeStringToFileAtomic when a partly written
     * file must never be seen.
     */
    public static void writeStringToFile(File file, String data) throws Exception {
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Only builds the path of the connector's folder under the data folder; it does not create it.
     */
    public static File getConnectorDBDir(String connmodId) throws Exception {
        return new File(AgentConstants.DATA_FOLDER_PATH + File.separator + connmodId);
    }

    /**
     * Returns a bare file name with no folder, unlike the other name builders, so the caller
     * decides where it goes.
     */
    public static String getCSVFileNameForConnector(String connmodId) {
        return connmodId + "_" + System.nanoTime() + "_" + UUID.randomUUID() + DOTCSV;
    }

}
