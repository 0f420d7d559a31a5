// Stand-in for the maker's persistence framework interface com.adventnet.persistence.ReadOnlyPersistence
// (not served anywhere). Implemented by DBPersistence over JDBC.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.util.List;

public interface ReadOnlyPersistence {

    /** Rows of the table that match the criteria (all rows when it is null). */
    DataObject get(String tableName, Criteria criteria) throws DataAccessException;

    /** Rows of the tables, joined along their foreign keys in the order given, that match the criteria. */
    DataObject get(List tableNames, Criteria criteria) throws DataAccessException;

    /** Rows of the criteria's table and of the tables that refer to it. */
    DataObject getForPersonality(String personalityName, Criteria criteria) throws DataAccessException;
}
