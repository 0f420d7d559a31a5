// Part of the stand-in for the maker's persistence framework (not served anywhere): the
// Persistence bean that BeanUtil hands out, reading and writing rows with SQL over DataAccess's
// connection. A schema name, when given, qualifies every table.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Criteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBPersistence implements Persistence {

    private final String schema;

    public DBPersistence(String schema) {
        this.schema = schema;
    }

    private String table(String name) {
        return schema == null ? name : schema + "." + name;
    }

    public DataObject get(String tableName, Criteria criteria) throws DataAccessException {
        return get(List.of(tableName), criteria);
    }

    public DataObject get(List tableNames, Criteria criteria) throws DataAccessException {
        List<String> names = new ArrayList<>();
        List<TableDefinition> defs = new ArrayList<>();
        StringBuilder select = new StringBuilder();
        StringBuilder from = new StringBuilder();
        for (Object n : tableNames) {
            String name = (String) n;
            TableDefinition td = new Row(name, true).definition;
            String alias = "t" + defs.size();
            for (String col : td.getColumnNames()) {
                select.append(select.length() == 0 ? "" : ", ").append(alias).append('.').append(col);
            }
            if (defs.isEmpty()) {
                from.append(table(name)).append(' ').append(alias);
            } else {
                from.append(" LEFT JOIN ").append(table(name)).append(' ').append(alias).append(" ON ").append(joinCondition(defs, td));
            }
            names.add(name);
            defs.add(td);
        }
        List<Object> params = new ArrayList<>();
        String sql = "SELECT " + select + " FROM " + from;
        if (criteria != null) {
            sql += " WHERE " + criteria.toSQL(t -> aliasOf(names, t), params);
        }
        DataObject dobj = new DataObject();
        Set<String> seen = new HashSet<>();
        try {
            Connection c = DataAccess.connect();
            try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    int index = 1;
                    for (int i = 0; i < defs.size(); i++) {
                        Row row = new Row(names.get(i), true);
                        for (String col : defs.get(i).getColumnNames()) {
                            row.values.put(col, rs.getObject(index++));
                        }
                        List<Object> key = new ArrayList<>(List.of(i));
                        for (String pk : defs.get(i).getPrimaryKey()) {
                            key.add(row.values.get(pk));
                        }
                        if (key.get(key.size() - 1) != null && seen.add(key.toString())) {
                            dobj.rows.add(row);
                        }
                    }
                }
            } finally {
                DataAccess.release(c);
            }
        } catch (SQLException e) {
            throw new DataAccessException("Cannot read " + tableNames + " where " + criteria, e);
        }
        return dobj;
    }

    public DataObject getForPersonality(String personalityName, Criteria criteria) throws DataAccessException {
        List<String> tables = new ArrayList<>(List.of(criteria.getTableName()));
        tables.addAll(new Row(criteria.getTableName(), true).definition.getReferringTables());
        return get(tables, criteria);
    }

    public DataObject add(DataObject dataObject) throws DataAccessException {
        for (Row row : dataObject.rows) {
            if (!row.stored) {
                insert(row);
            }
        }
        return dataObject;
    }

    public DataObject update(DataObject dataObject) throws DataAccessException {
        for (Row row : dataObject.rows) {
            if (!row.stored) {
                insert(row);
            } else if (dataObject.updatedRows.contains(row)) {
                List<Object> params = new ArrayList<>();
                StringBuilder set = new StringBuilder();
                for (Map.Entry<String, Object> v : row.values.entrySet()) {
                    if (!row.definition.getPrimaryKey().contains(v.getKey())) {
                        set.append(set.length() == 0 ? "" : ", ").append(v.getKey()).append(" = ?");
                        params.add(v.getValue());
                    }
                }
                if (set.length() > 0) {
                    execute("UPDATE " + table(row.getTableName()) + " SET " + set + " WHERE " + where(row, row.definition.getPrimaryKey(), params), params);
                }
            }
        }
        dataObject.updatedRows.clear();
        return dataObject;
    }

    public void delete(Row row) throws DataAccessException {
        List<Object> params = new ArrayList<>();
        List<String> by = row.stored ? row.definition.getPrimaryKey() : new ArrayList<>(row.setColumns);
        execute("DELETE FROM " + table(row.getTableName()) + " WHERE " + where(row, by, params), params);
        row.stored = false;
    }

    private void insert(Row row) throws DataAccessException {
        List<Object> params = new ArrayList<>(row.values.values());
        String cols = String.join(", ", row.values.keySet());
        String marks = String.join(", ", java.util.Collections.nCopies(params.size(), "?"));
        execute("INSERT INTO " + table(row.getTableName()) + " (" + cols + ") VALUES (" + marks + ")", params);
        row.stored = true;
    }

    private static String where(Row row, List<String> columns, List<Object> params) {
        if (columns.isEmpty()) {
            throw new IllegalArgumentException("No column to find " + row + " by");
        }
        List<String> conditions = new ArrayList<>();
        for (String col : columns) {
            conditions.add(col + " = ?");
            params.add(row.values.get(col));
        }
        return String.join(" AND ", conditions);
    }

    private static String aliasOf(List<String> names, String tableName) {
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equalsIgnoreCase(tableName)) {
                return "t" + i;
            }
        }
        throw new IllegalArgumentException("The criteria names " + tableName + ", which is not among " + names);
    }

    /** Joins the new table to the ones before it along every foreign key between them. */
    private static String joinCondition(List<TableDefinition> joined, TableDefinition td) {
        List<String> conditions = new ArrayList<>();
        String alias = "t" + joined.size();
        for (int i = 0; i < joined.size(); i++) {
            TableDefinition other = joined.get(i);
            for (TableDefinition.ForeignKey fk : td.getForeignKeys()) {
                if (fk.refTable.equals(other.getTableName())) {
                    conditions.add(alias + "." + fk.column + " = t" + i + "." + fk.refColumn);
                }
            }
            for (TableDefinition.ForeignKey fk : other.getForeignKeys()) {
                if (fk.refTable.equals(td.getTableName())) {
                    conditions.add("t" + i + "." + fk.column + " = " + alias + "." + fk.refColumn);
                }
            }
        }
        if (conditions.isEmpty()) {
            throw new IllegalArgumentException("No foreign key joins " + td.getTableName() + " to the tables before it");
        }
        return String.join(" AND ", conditions);
    }

    private static PreparedStatement prepare(Connection c, String sql, List<Object> params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
        return ps;
    }

    private static void execute(String sql, List<Object> params) throws DataAccessException {
        try {
            Connection c = DataAccess.connect();
            try (PreparedStatement ps = prepare(c, sql, params)) {
                ps.executeUpdate();
            } finally {
                DataAccess.release(c);
            }
        } catch (SQLException e) {
            throw new DataAccessException("Cannot run " + sql, e);
        }
    }
}
