// Stand-in for the maker's persistence framework class
// com.adventnet.db.persistence.metadata.TableDefinition (not served anywhere): the columns, primary
// key and foreign keys of a table, read from the database's own metadata.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableDefinition {

    /** A foreign key column of this table and the column of the table it refers to. */
    public static class ForeignKey {
        public final String column;
        public final String refTable;
        public final String refColumn;

        public ForeignKey(String column, String refTable, String refColumn) {
            this.column = column;
            this.refTable = refTable;
            this.refColumn = refColumn;
        }
    }

    private final String tableName;
    private final List<String> columns = new ArrayList<>();
    private final List<String> primaryKey = new ArrayList<>();
    /** Primary key columns with a default (such as NEXT VALUE FOR a sequence): new rows get it at once. */
    private final Map<String, String> generated = new LinkedHashMap<>();
    private final List<ForeignKey> foreignKeys = new ArrayList<>();
    private final List<String> referringTables = new ArrayList<>();

    public TableDefinition(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public List<String> getColumnNames() {
        return columns;
    }

    public List<String> getPrimaryKey() {
        return primaryKey;
    }

    public Map<String, String> getGeneratedColumns() {
        return generated;
    }

    public List<ForeignKey> getForeignKeys() {
        return foreignKeys;
    }

    public List<String> getReferringTables() {
        return referringTables;
    }
}
