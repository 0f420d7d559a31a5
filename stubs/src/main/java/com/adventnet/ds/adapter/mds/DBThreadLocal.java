// Stand-in for the maker's data source library class com.adventnet.ds.adapter.mds.DBThreadLocal
// (not served anywhere): the database (schema) of each data source, and the data segment, that the
// current thread works in.
package com.adventnet.ds.adapter.mds;

import java.util.HashMap;

public class DBThreadLocal {

    private static final ThreadLocal<HashMap> DATABASES = new ThreadLocal<>();
    private static final ThreadLocal<Long> SEGMENT = new ThreadLocal<>();

    public static HashMap get() {
        return DATABASES.get();
    }

    /** Sets the thread's database of one data source; the map get() returned before stays as it was. */
    public static void set(String dataSource, String database) {
        HashMap map = DATABASES.get() == null ? new HashMap() : new HashMap(DATABASES.get());
        map.put(dataSource, database);
        DATABASES.set(map);
    }

    public static void set(HashMap databases) {
        DATABASES.set(databases);
    }

    public static Long getSegment() {
        return SEGMENT.get();
    }

    public static void setSegment(Long segment) {
        SEGMENT.set(segment);
    }
}
