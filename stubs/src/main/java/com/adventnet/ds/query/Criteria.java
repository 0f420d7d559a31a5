// Stand-in for the maker's query library class com.adventnet.ds.query.Criteria (not served
// anywhere): a condition on columns, joined with and/or, that the persistence stand-in turns into
// an SQL WHERE clause with parameters.
package com.adventnet.ds.query;

import java.util.List;
import java.util.function.Function;

public class Criteria {

    /** The one comparator the callers use: equality. */
    public static final int EQUAL = 0;

    private Column column;
    private Object value;
    private boolean caseSensitive = true;
    private Criteria left;
    private Criteria right;
    private String operator;

    public Criteria(Column column, Object value, int comparator) {
        this(column, value, comparator, true);
    }

    public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
        if (comparator != EQUAL) {
            throw new IllegalArgumentException("Only the EQUAL comparator is supported: " + comparator);
        }
        this.column = column;
        this.value = value;
        this.caseSensitive = caseSensitive;
    }

    private Criteria(Criteria left, String operator, Criteria right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Criteria and(Criteria other) {
        return new Criteria(this, "AND", other);
    }

    public Criteria or(Criteria other) {
        return new Criteria(this, "OR", other);
    }

    /** Writes the condition with ? for each value, which it adds to params in order. */
    public String toSQL(Function<String, String> aliasOfTable, List<Object> params) {
        if (operator != null) {
            return "(" + left.toSQL(aliasOfTable, params) + " " + operator + " " + right.toSQL(aliasOfTable, params) + ")";
        }
        String col = aliasOfTable.apply(column.getTableName()) + "." + column.getColumnName();
        params.add(value);
        return (!caseSensitive && value instanceof String) ? "LOWER(" + col + ") = LOWER(?)" : col + " = ?";
    }

    /** The table of the first column named in this criteria. */
    public String getTableName() {
        return operator != null ? left.getTableName() : column.getTableName();
    }

    @Override
    public String toString() {
        return operator != null ? "(" + left + " " + operator + " " + right + ")" : column + " = " + value;
    }
}
