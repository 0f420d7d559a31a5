// Stand-in for the maker's persistence framework class com.adventnet.persistence.SchemaBrowserUtil
// (not served anywhere): holds whether the schema browser may be used.
package com.adventnet.persistence;

public class SchemaBrowserUtil {

    private static volatile boolean ready;

    public static void setReady(boolean isReady) {
        ready = isReady;
    }
}
