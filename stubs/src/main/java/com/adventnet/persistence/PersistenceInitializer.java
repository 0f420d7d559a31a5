// Stand-in for the maker's persistence framework class com.adventnet.persistence.PersistenceInitializer
// (not served anywhere): the facts of how persistence was set up, and the adding of a module.
package com.adventnet.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;

public class PersistenceInitializer {

    /** Whether each user has a database of their own (system property persistence.sas). */
    public static boolean onSAS() {
        return Boolean.getBoolean("persistence.sas");
    }

    /** The database is segmented once a DataSegment row exists. */
    public static boolean isSegmented() {
        try {
            return !DataAccess.get("DataSegment", null).isEmpty();
        } catch (DataAccessException e) {
            return false;
        }
    }

    /** Records the module in the Module table, unless it is there already. */
    public static void addModule(String moduleName) throws DataAccessException {
        Criteria byName = new Criteria(Column.getColumn("Module", "MODULENAME"), moduleName, Criteria.EQUAL);
        if (DataAccess.get("Module", byName).isEmpty()) {
            DataObject dobj = DataAccess.constructDataObject();
            Row module = new Row("Module");
            module.set("MODULENAME", moduleName);
            dobj.addRow(module);
            DataAccess.update(dobj);
        }
    }
}
