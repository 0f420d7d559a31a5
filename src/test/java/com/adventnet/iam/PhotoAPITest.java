/*
 * Checks photos and contacts on the accounts server for user 1001. A user photo and a contact
 * photo go up and come back byte for byte, including one read from a stream that delivers it in
 * pieces. Contact search sorts and pages its results, the search type constants all differ, and a
 * contact's info string keeps its fields through a round trip. The library is started once, and
 * the two photo tests use contact ids 11 and 12 so neither overwrites the other.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.accounts.PhotoUtil;
import com.zoho.accounts.cache.IAMCacheFactoryTest;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.Collection;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A user photo and a contact photo are uploaded to the accounts server stand-in and read back; a user's contacts are searched there. */
public class PhotoAPITest {

    @BeforeAll
    static void start() throws Exception {
        IAMCacheFactoryTest.startLibrary();
    }

    @Test
    void userAndContactPhotosReachTheServer() throws Exception {
        IAMProxy proxy = IAMProxy.getInstance();
        byte[] photo = {1, 2, 3};
        // The upload is on the proxy itself, while the read-back goes through ProfileAPI at
        // thumbnail size.
        assertTrue(proxy.uploadUserPhoto(1001L, photo));
        assertArrayEquals(photo, proxy.getProfileAPI().getPhoto("1001", PhotoUtil.Type.USER, PhotoUtil.Size.THUMBNAIL));

        byte[] contactPhoto = {4, 5};
        assertTrue(proxy.getPhotoAPI().addPhoto(1001L, 11L, PhotoAPI.CONTACT, PhotoAPI.SELF, new ByteArrayInputStream(contactPhoto)));
        // The NORMAL-size read must equal exactly the bytes uploaded.
        assertArrayEquals(contactPhoto, proxy.getContactAPI().getContactPhoto(1001L, 11L, PhotoAPI.NORMAL));
    }

    @Test
    void aContactPhotoFromAStreamThatArrivesInPartsIsSentWhole() throws Exception {
        IAMProxy proxy = IAMProxy.getInstance();
        byte[] contactPhoto = {6, 7, 8};
        // SequenceInputStream yields 6 and then 7 and 8 from separate streams, and one read call
        // returns only the first part, so all three bytes arrive only if the upload reads to the
        // end of the stream.
        assertTrue(proxy.getPhotoAPI().addPhoto(1001L, 12L, PhotoAPI.CONTACT, PhotoAPI.SELF, new SequenceInputStream(new ByteArrayInputStream(new byte[] {6}), new ByteArrayInputStream(new byte[] {7, 8}))));
        assertArrayEquals(contactPhoto, proxy.getContactAPI().getContactPhoto(1001L, 12L, PhotoAPI.NORMAL));
    }

    @Test
    void aUsersContactsAreSearchedSortedAndPaged() throws Exception {
        ContactAPI contacts = IAMProxy.getInstance().getContactAPI();
        // A starts-with search for mar, sorted by last name ascending from offset 0, returns Brown
        // then Garcia.
        assertEquals(List.of("Brown", "Garcia"), lastNames(contacts.search(1001L, "mar", ContactAPI.SEARCH_STARTS, ContactAPI.LNAME, true, 0L, 10L)));
        // by email address, first names descending (Mark, Maria), from the second
        assertEquals(List.of("Garcia"), lastNames(contacts.search(1001L, "partner", new String[]{"contact_email_id"}, ContactAPI.SEARCH_CONTAINS, ContactAPI.FNAME, false, 1L, 10L)));
        // User 999 is not known, so the search fails with U101.
        assertEquals("U101", assertThrows(IAMException.class, () -> contacts.search(999L, "mar", ContactAPI.SEARCH_STARTS, null, true, 0L, 10L)).getErrorCode());
    }

    @Test
    void eachContactSearchTypeHasItsOwnValue() {
        // A distinct count of 7 means no two of the seven constants share a value.
        assertEquals(7, IntStream.of(ContactAPI.SEARCH_STARTS, ContactAPI.SEARCH_ENDS, ContactAPI.SEARCH_EQUALS, ContactAPI.SEARCH_CONTAINS,
                ContactAPI.SEARCH_REGEX, ContactAPI.SEARCH_NOT_REGEX, ContactAPI.SEARCH_NOT_EQUALS).distinct().count());
    }

    @Test
    void contactInfoStringKeepsPhotoUrlAndDesignationInPlace() {
        UserContact contact = new UserContact("Maria", 1001L, "maria@partner.example", "Mia", null, "https://photos.example/7001");
        // The designation is set after construction, so it must reach toInfoString through the
        // setter.
        contact.setDesignation("Buyer");

        // This constructor gets the photo URL and designation only from the info string, so both
        // assertions test what toInfoString wrote.
        UserContact read = new UserContact(7001L, "Maria", "maria@partner.example", 1001L, 0L, contact.toInfoString());

        assertEquals("https://photos.example/7001", read.getPhotoUrl());
        assertEquals("Buyer", read.getDesignation());
    }

    /**
     * Keeps the search order so the assertions also check the sorting.
     */
    private static List<String> lastNames(Collection<UserContact> contacts) {
        return contacts.stream().map(UserContact::getLastName).toList();
    }
}
