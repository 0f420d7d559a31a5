// Stand-in for the maker's query library class com.adventnet.ds.query.Column (not served
// anywhere): a column of a table, named in a Criteria.
package com.adventnet.ds.query;

public class Column {

    private final String tableName;
    private final String columnName;

    public Column(String tableName, String columnName) {
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public static Column getColumn(String tableName, String columnName) {
        return new Column(tableName, columnName);
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    @Override
    public String toString() {
        return tableName + "." + columnName;
    }
}
