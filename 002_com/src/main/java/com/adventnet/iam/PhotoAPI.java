/*
 * Declares integer codes for photo visibility, photo owner kinds and photo styles, plus two
 * deprecated operations that add or delete a photo for a login id. The same numbers recur across
 * groups, so a code's meaning depends on which parameter it is passed to.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.io.InputStream;

@IAMAPIAccessHandler.APIDomain("PhotoAPI")
public interface PhotoAPI {
    int SELF = 0;
    int ORG_ONLY = 1;
    int CONTACT_ONLY = 2;
    int ZOHO_ONLY = 3;
    int PUBLIC = 4;
    /**
     * Starts a separate group that reuses 1 to 4 from the visibility codes above, so USER and
     * ORG_ONLY are the same value.
     */
    int USER = 1;
    int AVATAR = 2;
    int CONTACT = 3;
    int GROUP = 4;
    int PUBLICGROUP = 5;
    int ORG = 6;
    int POWEREDBY     = 7;
    int CONTACT_TEMP = 8;

    int STAMP    = 1;
    int PASSPORT = 2;
    int NORMAL   = 0;

    int SAMLORG         = 9;
    int UNIFIEDGROUP    = 10;

    @Deprecated
    boolean addPhoto(long loginID, long photoID, int photoType, int visibility, InputStream photoStream)
            throws IAMException;

    @Deprecated
    boolean deletePhoto(long loginID, long userID, int photoType) throws IAMException;
}
