// Stand-in for the maker's archive library class com.zoho.framework.utils.archive.SevenZipUtils
// (not served anywhere). It runs the 7z program (Debian's p7zip-full) on zip archives.
package com.zoho.framework.utils.archive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SevenZipUtils {

    /** Adds the files, under their bare names, to the zip archive, encrypted with the password. */
    public static void appendInZip(String archive, List<String> files, String password, String encryption)
            throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of("7z", "a", "-tzip", archive));
        command.addAll(files);
        if (password != null) {
            command.add("-p" + password);
            command.add("-mem=" + encryption);
        }
        // 7z warns (exit 1) when a file to add cannot be read; the archive then lacks that file.
        run(command, 1);
    }

    /** Extracts the archive (only the named files, when given, less the skipped ones) into destDir. */
    public static void unZip(File archive, File destDir, List<String> filesToExtract, List<String> filesToSkip,
            String password) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of("7z", "x", "-y", "-o" + destDir.getPath(), archive.getPath()));
        if (filesToExtract != null) {
            command.addAll(filesToExtract);
        }
        if (filesToSkip != null) {
            for (String skip : filesToSkip) {
                command.add("-x!" + skip);
            }
        }
        command.add("-p" + (password == null ? "" : password));
        run(command, 2);
    }

    /** 7z exits 1 for warnings and 2 or more for errors; an exit of failedFrom or more fails. */
    private static void run(List<String> command, int failedFrom) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        p.getOutputStream().close();
        String output = new String(p.getInputStream().readAllBytes());
        int exit = p.waitFor();
        if (exit >= failedFrom) {
            throw new IOException("7z " + command.get(1) + " failed (" + exit + "): " + output);
        }
    }
}
