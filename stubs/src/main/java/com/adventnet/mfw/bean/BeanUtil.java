// Stand-in for the maker's framework class com.adventnet.mfw.bean.BeanUtil (not served anywhere):
// hands out the persistence beans by name. The cached beans read the database directly.
package com.adventnet.mfw.bean;

import com.adventnet.persistence.DBPersistence;

public class BeanUtil {

    public static Object lookup(String beanName) throws Exception {
        return lookup(beanName, null);
    }

    /** The bean for the named database (a schema), or for the default one when it is null. */
    public static Object lookup(String beanName, String database) throws Exception {
        switch (beanName) {
            case "Persistence":
            case "CachedPersistence":
            case "PureCachedPersistence":
                return new DBPersistence(database);
            default:
                throw new Exception("No bean named " + beanName);
        }
    }
}
