package com.adventnet.iam.agent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default audit cache: appends each record, one a line, to a file (property "file", by default
 * iam-audit.log in the temporary folder). getTrails hands the records over as a trail file.
 */
public class AuditCacheImpl implements AuditCache {

    static Logger logger = Logger.getLogger(AuditCacheImpl.class.getName());

    String file = null;

    public void init(Properties properties) throws IAMException {
        file = properties.getProperty("file", new File(System.getProperty("java.io.tmpdir"), "iam-audit.log").getPath());
    }

    public synchronized void add(AuditRecord audit) {
        try (Writer w = new FileWriter(file, true)) {
            w.write(audit + "\n");
        }
        catch (IOException e) {
            logger.log(Level.WARNING, "", e);
        }
    }

    /**
     * Moves the records to the trail file and returns its path. A trail that was not uploaded yet
     * is returned as it is, and the newer records wait for the next call.
     */
    public synchronized String getTrails() {
        File trail = new File(file + ".trail");
        if (!trail.exists()) {
            new File(file).renameTo(trail);
        }
        return trail.getPath();
    }

    public void close() throws IAMException {
    }
}
