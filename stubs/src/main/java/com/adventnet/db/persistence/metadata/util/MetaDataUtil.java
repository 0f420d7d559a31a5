// Stand-in for the maker's persistence framework class
// com.adventnet.db.persistence.metadata.util.MetaDataUtil (not served anywhere): looks a table up in
// the metadata of the database that DataAccess connects to.
package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.DataAccess;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetaDataUtil {

    private static final Map<String, TableDefinition> DEFINITIONS = new ConcurrentHashMap<>();

    /** The table's definition, or null when the database has no such table. */
    public static TableDefinition getTableDefinitionByName(String tableName) throws SQLException {
        String name = tableName.toUpperCase();
        TableDefinition td = DEFINITIONS.get(name);
        if (td != null) {
            return td;
        }
        Connection c = DataAccess.connect();
        try {
            DatabaseMetaData md = c.getMetaData();
            String schema = c.getSchema();
            td = new TableDefinition(name);
            try (ResultSet rs = md.getColumns(null, schema, name, null)) {
                while (rs.next()) {
                    td.getColumnNames().add(rs.getString("COLUMN_NAME"));
                }
            }
            if (td.getColumnNames().isEmpty()) {
                return null;
            }
            try (ResultSet rs = md.getPrimaryKeys(null, schema, name)) {
                while (rs.next()) {
                    td.getPrimaryKey().add(rs.getString("COLUMN_NAME"));
                }
            }
            try (ResultSet rs = md.getColumns(null, schema, name, null)) {
                while (rs.next()) {
                    String col = rs.getString("COLUMN_NAME");
                    if (td.getPrimaryKey().contains(col) && rs.getString("COLUMN_DEF") != null) {
                        td.getGeneratedColumns().put(col, rs.getString("COLUMN_DEF"));
                    }
                }
            }
            try (ResultSet rs = md.getImportedKeys(null, schema, name)) {
                while (rs.next()) {
                    td.getForeignKeys().add(new TableDefinition.ForeignKey(rs.getString("FKCOLUMN_NAME"),
                            rs.getString("PKTABLE_NAME"), rs.getString("PKCOLUMN_NAME")));
                }
            }
            try (ResultSet rs = md.getExportedKeys(null, schema, name)) {
                while (rs.next()) {
                    td.getReferringTables().add(rs.getString("FKTABLE_NAME"));
                }
            }
            DEFINITIONS.put(name, td);
            return td;
        } finally {
            DataAccess.release(c);
        }
    }
}
