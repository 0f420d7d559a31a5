// Stand-in for the maker's service launcher class com.zoho.servicelauncher.util.Util (not served
// anywhere): reads a properties file, and writes one key into each file of a language file group.
package com.zoho.servicelauncher.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Util {

    public static Properties readPropertiesFile(String path) throws IOException {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            props.load(in);
        }
        return props;
    }

    /** Sets key to value in every properties file of dir whose name starts with prefix. */
    public static void writeIntoIAMLangFileGroup(String dir, String prefix, String key, String value) throws IOException {
        File[] files = new File(dir).listFiles((d, name) -> name.startsWith(prefix) && name.endsWith(".properties"));
        if (files == null) {
            throw new IOException("No folder " + dir);
        }
        for (File f : files) {
            Properties props = readPropertiesFile(f.getPath());
            props.setProperty(key, value);
            try (OutputStream out = new FileOutputStream(f)) {
                props.store(out, null);
            }
        }
    }
}
