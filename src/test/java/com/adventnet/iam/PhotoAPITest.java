package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.accounts.PhotoUtil;
import com.zoho.accounts.cache.IAMCacheFactoryTest;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** L13: a user photo and a contact photo are uploaded to the accounts server stand-in and read back. */
public class PhotoAPITest {

    @BeforeAll
    static void start() throws Exception {
        IAMCacheFactoryTest.startLibrary();
    }

    @Test
    void userAndContactPhotosReachTheServer() throws Exception {
        IAMProxy proxy = IAMProxy.getInstance();
        byte[] photo = {1, 2, 3};
        assertTrue(proxy.uploadUserPhoto(1001L, photo));
        assertArrayEquals(photo, proxy.getProfileAPI().getPhoto("1001", PhotoUtil.Type.USER, PhotoUtil.Size.THUMBNAIL));

        byte[] contactPhoto = {4, 5};
        assertTrue(proxy.getPhotoAPI().addPhoto(1001L, 11L, PhotoAPI.CONTACT, PhotoAPI.SELF, new ByteArrayInputStream(contactPhoto)));
        assertArrayEquals(contactPhoto, proxy.getContactAPI().getContactPhoto(1001L, 11L, PhotoAPI.NORMAL));
    }
}
