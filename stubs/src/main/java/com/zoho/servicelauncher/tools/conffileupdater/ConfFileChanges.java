// Stand-in for the maker's service launcher tool
// com.zoho.servicelauncher.tools.conffileupdater.ConfFileChanges (not served anywhere): brings the
// conf files of a patch folder (home/patchversion/confFiles) into the server's conf folder.
package com.zoho.servicelauncher.tools.conffileupdater;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

public class ConfFileChanges {

    public void updateChanges(int previousBuildNumber, Properties props) throws Exception {
        String home = props.getProperty("home");
        File source = new File(home + File.separator + props.getProperty("patchversion") + File.separator + "confFiles");
        File[] files = source.listFiles(File::isFile);
        if (files == null) {
            throw new java.io.FileNotFoundException("No conf files in " + source + " to update from build " + previousBuildNumber);
        }
        File conf = new File(home, "conf");
        conf.mkdirs();
        for (File f : files) {
            Files.copy(f.toPath(), new File(conf, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
