// Stand-in for the maker's persistence framework class com.adventnet.persistence.Row (not served
// anywhere): the values of one row of a table. A new row gets its generated primary key values at
// once, so that other rows can refer to it before it is stored.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Row {

    private final String tableName;
    final TableDefinition definition;
    final Map<String, Object> values = new LinkedHashMap<>();
    /** Columns given a value with set(); a new row is deleted by these. */
    final Set<String> setColumns = new LinkedHashSet<>();
    /** True once the row is in the database. */
    boolean stored;

    public Row(String tableName) {
        this(tableName, false);
        try {
            Connection c = DataAccess.connect();
            try (Statement st = c.createStatement()) {
                for (Map.Entry<String, String> gen : definition.getGeneratedColumns().entrySet()) {
                    try (ResultSet rs = st.executeQuery("SELECT " + gen.getValue())) {
                        rs.next();
                        values.put(gen.getKey(), rs.getObject(1));
                    }
                }
            } finally {
                DataAccess.release(c);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot generate the keys of a new " + tableName + " row", e);
        }
    }

    Row(String tableName, boolean stored) {
        this.tableName = tableName;
        this.stored = stored;
        try {
            definition = MetaDataUtil.getTableDefinitionByName(tableName);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read the definition of " + tableName, e);
        }
        if (definition == null) {
            throw new IllegalArgumentException("No table " + tableName);
        }
    }

    public String getTableName() {
        return tableName;
    }

    public Object get(String columnName) {
        return values.get(columnName.toUpperCase());
    }

    public void set(String columnName, Object value) {
        String col = columnName.toUpperCase();
        if (!definition.getColumnNames().contains(col)) {
            throw new IllegalArgumentException("No column " + columnName + " in " + tableName);
        }
        values.put(col, value);
        setColumns.add(col);
    }

    public List getColumns() {
        return definition.getColumnNames();
    }

    public List getPKColumns() {
        return definition.getPrimaryKey();
    }

    @Override
    public String toString() {
        return tableName + values;
    }
}
