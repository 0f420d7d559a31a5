// Stand-in for the maker's persistence framework interface com.adventnet.persistence.Persistence
// (not served anywhere). Implemented by DBPersistence over JDBC.
package com.adventnet.persistence;

public interface Persistence extends ReadOnlyPersistence {

    /** Inserts the rows of the data object that are not stored yet. */
    DataObject add(DataObject dataObject) throws DataAccessException;

    /** Stores the rows marked with updateRow, and inserts the ones not stored yet. */
    DataObject update(DataObject dataObject) throws DataAccessException;

    /** Deletes a stored row by its primary key, or a new row by the values set on it. */
    void delete(Row row) throws DataAccessException;
}
