// Stand-in for the maker's persistence framework class com.adventnet.db.segmentation.Segmentation
// (not served anywhere): finds the data segment of a user and the database that holds it
// (tables DataSegment and IMDatabase).
package com.adventnet.db.segmentation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.DBPersistence;

import java.util.Arrays;

public class Segmentation {

    /** The schema of the main database. */
    public static final String MAIN_DATABASE_NAME = "PUBLIC";

    /** The DataSegment and IMDatabase rows of the user, read through persistence or the default one. */
    public static DataObject getSegmentDO(Persistence persistence, String userId) throws DataAccessException {
        Persistence p = persistence != null ? persistence : new DBPersistence(null);
        return p.get(Arrays.asList("DataSegment", "IMDatabase"),
                new Criteria(new Column("DataSegment", "USER_ID"), Long.valueOf(userId), Criteria.EQUAL));
    }
}
