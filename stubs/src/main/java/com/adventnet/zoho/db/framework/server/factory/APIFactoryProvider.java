// Stand-in for the maker's server framework class
// com.adventnet.zoho.db.framework.server.factory.APIFactoryProvider (not served anywhere). Its licence
// query is a licence stand-in: it grants nothing, so no licence counts as trial or extended.
package com.adventnet.zoho.db.framework.server.factory;

public class APIFactoryProvider {

    /** The general utilities of the server. */
    public static class ZRGeneralUtil {

        public boolean isLicenseTrialOrExtended() {
            return false;
        }
    }

    public static ZRGeneralUtil getZRGeneralUtil() {
        return new ZRGeneralUtil();
    }
}
