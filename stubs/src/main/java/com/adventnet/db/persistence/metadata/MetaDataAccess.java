// Stand-in for the maker's persistence framework class
// com.adventnet.db.persistence.metadata.MetaDataAccess (not served anywhere): loads a data
// dictionary, here a file of SQL statements (CREATE TABLE ...; one statement per ';').
package com.adventnet.db.persistence.metadata;

import com.adventnet.persistence.DataAccess;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;

public class MetaDataAccess {

    /** Runs the statements of the data dictionary at url when createTables is set. */
    public static void loadDataDictionary(URL url, boolean createTables) throws Exception {
        if (!createTables) {
            return;
        }
        String sql;
        try (InputStream in = url.openStream()) {
            sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Connection c = DataAccess.connect();
        try {
            execute(c, sql);
        } finally {
            DataAccess.release(c);
        }
    }

    /** Runs each ';'-separated statement of the script, leaving out '--' comment lines. */
    public static void execute(Connection c, String sql) throws Exception {
        try (Statement st = c.createStatement()) {
            for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";")) {
                if (!statement.isBlank()) {
                    st.execute(statement);
                }
            }
        }
    }
}
