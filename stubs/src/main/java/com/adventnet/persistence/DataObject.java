// Stand-in for the maker's persistence framework class com.adventnet.persistence.DataObject (not
// served anywhere): the rows read or to be written, of one or more tables, in order.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataObject {

    final List<Row> rows = new ArrayList<>();
    final List<Row> updatedRows = new ArrayList<>();

    public void addRow(Row row) throws DataAccessException {
        rows.add(row);
    }

    /** Marks the row (of this data object) as changed, for Persistence.update. */
    public void updateRow(Row row) throws DataAccessException {
        if (!rows.contains(row)) {
            rows.add(row);
        }
        if (!updatedRows.contains(row)) {
            updatedRows.add(row);
        }
    }

    /** The first row of the table, or null. */
    public Row getRow(String tableName) throws DataAccessException {
        Iterator it = getRows(tableName);
        return it.hasNext() ? (Row) it.next() : null;
    }

    public Iterator getRows(String tableName) throws DataAccessException {
        List<Row> found = new ArrayList<>();
        for (Row r : rows) {
            if (r.getTableName().equalsIgnoreCase(tableName)) {
                found.add(r);
            }
        }
        return found.iterator();
    }

    public Object getFirstValue(String tableName, String columnName) throws DataAccessException {
        Row r = getRow(tableName);
        return r == null ? null : r.get(columnName);
    }

    public boolean containsTable(String tableName) {
        for (Row r : rows) {
            if (r.getTableName().equalsIgnoreCase(tableName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    @Override
    public String toString() {
        return "DataObject" + rows;
    }
}
