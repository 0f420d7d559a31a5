package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Contact APIs
 */
public interface ContactAPI extends ContactAgentCacheAPI {

    /**
     * <code>addCategory()</code> is a method to add the category
     *
     * @param userId Identification Number of the particular User
     * @param categoryName Name of the Category to be added
     * @exception IAMException If any error occurs.
     * @return The id of the Category that have been added.
     */

    public long addCategory(long userId, String categoryName) throws com.adventnet.iam.IAMException;

    /**
     * <code>addCategory()</code> is a method to add the contacts into the category
     *
     * @param userId Identification Number of the User
     * @param categoryName Name of the Category in which the user wants to add the buddy
     * @param contactId The Contact Ids that have to be added
     * @exception IAMException If any error occurs.
     * @return The id of the Category that have been added.
     */

    public long addCategory(long userId, String categoryName, Long[] contactId) throws com.adventnet.iam.IAMException;
    
    /**
     * <code>addContact()</code> is a method add the contact
     *
     * @param userId Identification Number of the User
     * @param contactEmailId Email Id of the Contact to be added
     * @param contactName Name of the Contact to be added
     * @exception IAMException  If any error occurs.
     * @return The id of the Contact that is added.
     **/

     public long addContact(long userId, String contactEmailId, String contactName ) throws com.adventnet.iam.IAMException;
     
     /**
     * <code>addContact()</code> is a method add the contact
     *
     * @param userId Identification Number of the User
     * @param contactEmailId Email Id of the Contact to be added
     * @param contactName Name of the Contact to be added
     * @param categoryId Identification number of the category to which the contact needs to be added
     * @exception IAMException  if any error.
     * @return The id of the Contact that is added
     */

    public long addContact(long userId, String contactEmailId, String contactName, long categoryId) throws com.adventnet.iam.IAMException;

    /**
     * Overload that takes a whole UserContact instead of a separate email and name. Its third
     * argument must be a long. Passing a boolean selects addContact(long, UserContact, boolean)
     * instead.
     */
    public long addContact(long userId, UserContact userContact, long categoryId) throws com.adventnet.iam.IAMException;

    /**
     * Here the contact ZUID is a String and serviceId comes first. The ZUID-based methods further
     * down take the ZUID as a long.
     */
    public long addContact(int serviceId, long userId, String contactZuid) throws com.adventnet.iam.IAMException;
    
    /**
     * <code>addContacts()</code> is a method add all the buddies(as of the current date) that the particular user had in ADManager
     *
     * @param userId Identification Number of the User
     * @param contactCategory Category to which the Contacts need to be added
     * @exception IAMException If any error
     * @return boolean true if the contacts have been added, false otherwise
     **/

    public boolean addContacts(long userId, String contactCategory) throws com.adventnet.iam.IAMException;

    /**
     * <code>addContacts()</code> is a method add all the buddies(as of the current date) that the particular user had in ADManager
     *
     * @param userId Identification Number of the User
     * @param contactCategory Category to which the Contacts need to be added
     * @exception IAMException If any error
     * @return boolean true if the categories have been added, false otherwise
     **/
    public boolean addContacts(long userId, String contactCategory, long serviceId) throws com.adventnet.iam.IAMException;

    /**
     * <code>addContactsForCategory()</code> is a method add to add the given buddies as the contacts to a category
     *
     * @param userId Identification Number of the User
     * @param categoryName  Contact Category of the contact that needs to be added
     * @param contactIds The Contact Ids that needs to be added to the category.
     * @exception IAMException If any error occurs.
     * @return A boolean value that indicates whether the operation was succesful .
     */

    public boolean addContactsForCategory(long userId, String categoryName, Long[] contactIds) throws com.adventnet.iam.IAMException;

   /**
     * <code>addContactsForCategory()</code> is a method add to add the given buddies as the contacts to a category
     *
     * @param userId  Identification Number of the User
     * @param categoryId Contact Category of the contact that needs to be added
     * @param contactIds The Contact Ids that needs to be added to the category.
     * @exception IAMException If any error occurs.
     * @return A boolean value that indicates whether the operation was succesful .
     */

    public boolean addContactsForCategory(long userId, long categoryId, Long[] contactIds) throws com.adventnet.iam.IAMException;


    /**
     * <code>addContactsForCategory()</code> is a method add to add the given buddies as the contacts to a category
     *
     * @param userId Identification Number of the User
     * @param categoryName Contact Category of the contact that needs to be added
     * @param contacts [UserContacts] The Contact that needs to be added to the category.
     * @exception IAMException If any error occurs.
     * @return A boolean value that indicates whether the operation was succesful .
     */

    public boolean addContactsForCategory(long userId, String categoryName, List<UserContact> contacts) throws com.adventnet.iam.IAMException;

    /**
     * <code>updateContactsForCategory()</code> is a method add to add the given buddies as the contacts to a category
     *
     * @param userId Identification Number of the User
     * @param categoryId Contact Category of the contact that needs to be added
     * @param contactIds The Contact Ids that needs to be added to the category.
     * @exception IAMException If any error occurs.
     * @return A boolean value that indicates whether the operation was succesful .
     */

    public boolean updateContactsForCategory(long userId, long categoryId, Long[] contactIds) throws com.adventnet.iam.IAMException;

    /**
     * <code>updateContactsForCategory()</code> is a method add to add the given buddies as the contacts to a category
     *
     * @param userId Identification Number of the User
     * @param categoryName  Contact Category of the contact that needs to be added
     * @param contactIds The Contact Ids that needs to be added to the category.
     * @exception IAMException If any error occurs.
     * @return A boolean value that indicates whether the operation was succesful .
     */

    public boolean updateContactsForCategory(long userId, String categoryName, Long[] contactIds) throws com.adventnet.iam.IAMException;

    /**
     * <code>deleteAllContactsForCategory()</code> deletes all contacts for a category
     *
     * @param userId The user whose contact that has to be deleted
     * @param categoryId The id of the category
     * @exception IAMException If any error occurs.
     * @return true if the operation was successful.
     **/

    public boolean deleteAllContactsForCategory(long userId, long categoryId) throws com.adventnet.iam.IAMException;

    /**
     * <code>deleteAllContactsForCategory()</code> deletes all contacts for a category
     *
     * @param userId The user whose contact that has to be deleted
     * @param categoryName The name of the category
     * @exception IAMException If any error occurs.
     * @return true if the operation was successful.
     **/

    public boolean deleteAllContactsForCategory(long userId, String categoryName) throws com.adventnet.iam.IAMException;

    /**
     * <code>changeCategory()</code> Changes the category of the contacts.
     *
     * @param userId The user whose contact category have to be changed.
     * @param contactIds List of the contact Ids.
     * @param oldCategoryId The old category id of the contacts.
     * @param newCategoryId The New category to which the contacts should be moved.
     * @exception IAMException if there is any error in changing the category 
     **/

    public void changeCategory(long userId, Long[] contactIds, long oldCategoryId, long newCategoryId) throws com.adventnet.iam.IAMException;

    /**
     * <code>deleteCategory</code>  method to delete the category of a particular user
     *
     * @param userId Identification Number of the User
     * @param categoryId The id of the category that needs to be deleted
     * @exception IAMException if there is any error in deleting the category
     * @return boolean true if the categories have been deleted, false otherwise
     **/

    public boolean deleteCategory(long userId, long categoryId) throws com.adventnet.iam.IAMException;

    /**
     * <code>deleteCategory</code>  method to delete the category of a particular user
     *
     * @param userId Identification Number of the User
     * @param categoryName The name of the category that needs to be deleted
     * @exception IAMException if there is any error in deleting the category
     * @return boolean true if the categories have been deleted, false otherwise
     **/

    public boolean deleteCategory(long userId, String categoryName) throws com.adventnet.iam.IAMException;

    /**
     * <code>deleteContact()</code> is a method to delete the particular contact  
     *
     * @param contactId Identification Number of the contact
     * @param userId  Identification Number of the User
     * @exception IAMException If any error occurs.
     * @return The status of the operation.
     **/

    public boolean deleteContact(long userId, long contactId) throws com.adventnet.iam.IAMException;

    /**
     * Same name as deleteContact(long, long). The second argument's type alone picks the overload,
     * so a String email deletes by address and a long deletes by contact id.
     */
    public boolean deleteContact(long userId, String emailId) throws com.adventnet.iam.IAMException;

    /**
     * Method to delete the contacts
     * @param user_id Identification Number of the User
     * @param contactIds List of the contactIds to be deleted
     * @return int no. of rows that are deleted
     * @throws IAMException If any error occurs
     */
    public int deleteContacts(long user_id, Long[] contactIds) throws IAMException;


    /**
     * <code>resetUsageCount()</code> is a method to make the usage count of the particular contact so that a contact can be removed from the "Most Recent Contact" view
     *
     * @param userId Identification Number of the User
     * @param contactId Identification Number of the Contact
     * @exception IAMException If any error occurs.
     * @return A boolean value that indicates whether the operation was succesful
     **/ 

    public boolean resetUsageCount(long userId, long contactId) throws com.adventnet.iam.IAMException;

    /**
     * The second long is a contact ZUID, not a contact id. This has the same (long, long) shape as
     * resetUsageCount, so passing the wrong id still compiles.
     */
    public boolean resetUsageCountByContactZid(long userId, long contactZuid) throws com.adventnet.iam.IAMException;
    
    
    /**
     * The order here is serviceId, orgId, userId, then the contact ZUID. orgId and userId are both
     * longs, so swapping them compiles without error.
     */
    public boolean resetUsageCountByContactZid(int serviceId, long orgId, long userId, long contactZuId) throws com.adventnet.iam.IAMException;

    /**
     * <code>incrementUsageCount()</code> incremened the Usage Count of a particular Contact
     *
     * @param userId Identification Number of the User
     * @param contactId Identification Number for the Contact
     * @exception IAMException If any error occurs.
     * @return boolean value which indicates whether the operation was succesful
     **/

    public boolean incrementUsageCount(long userId, long contactId) throws com.adventnet.iam.IAMException;
    
    /**
     * <code> incrementUsageCount </code> incremened the Usage Count for the given contact
     * @param userId User's id
     * @param contactList contact details.
     * @param addContactIfNotExists <code>true</code> if not exist, add the contact else not add
     * @return <code>true</code> on Sucess , <code>false</code> otherwise
     * @throws IAMException If any error occurs.
     */
    public boolean incrementUsageCount(long userId, List<UserContact> contactList, boolean addContactIfNotExists) throws com.adventnet.iam.IAMException;

    /**
     * <code>incrementBuddyUsageCount()</code> incremened the Usage Count for the given contact
     *
     * @param userId the Identification Number of the User
     * @param contactId the Identification Number of the Contact
     * @exception IAMException If any error occurs.
     * @return boolean value which indicates whether the operation was succesful
     **/

    public boolean incrementBuddyUsageCount(long userId, long contactId) throws com.adventnet.iam.IAMException;


    /**
     * <code>updateCategoryName()</code> is a method to update the name of the Category
     *
     * @param userId Identification Number of the user
     * @param categoryId The id of the category of the particular contact whose details have to be updated
     * @param categoryName   The new name of the Category
     * @exception IAMException If any error occurs.
     * @return boolean value which indicates whether the operation was succesful
     **/

    public boolean updateCategoryName(long userId, long categoryId, String categoryName) throws com.adventnet.iam.IAMException;


     /**
     * <code>updateContactDetails()</code> is a method to update the details of the contact
     *
     * @param userId Identification Number of the user
     * @param contactId The id of the contact whose details have to be updated
     * @param contactObj Contact Object of the contact that has to be updated 
     * @exception IAMException If any error occurs.
     * @return The id of the contact which is updated
     **/

    public long updateContactDetails(long userId, long contactId, UserContact contactObj) throws com.adventnet.iam.IAMException;

    /**
     * <code>updateContactStatus</code> is used to update the contact's status(invited[0,1],confirmed[1,1],state[1,4]).
     * @param userId priamry key
     * @param contactId contact to be updated.
     * @param statusCode state code for the contact.
     * @return true on success else false.
     * @exception IAMException If any error occurs.
     **/
    public boolean updateContactStatus(long userId, long contactId, int statusCode) throws com.adventnet.iam.IAMException;

    /**
     * <code>updateContactStatusById</code> is used to update the contact's status(invited[0,1],confirmed[1,1],state[1,4]).
     * @param userId primary key
     * @param contactId current contact's id
     * @param statusCode state code for the contact.
     * @return true on success else false.
     * @exception IAMException If any error occurs.
     */
    public boolean updateContactStatusById(long userId, long contactId,int statusCode) throws com.adventnet.iam.IAMException;
    
    /**
     * <code>updateShowStatusById</code> is used to update the contact's show status.
     * @return  true on success else false
     * @throws IAMException If any error occurs.
     */
    public boolean updateShowStatusById(long userId, long contactId,long contactZuid,int selectedShowStatus) throws com.adventnet.iam.IAMException;
    /**
     * <code>rejectInvitation</code> this api is used for rejecting the invitation from the given contact Id
     * another party will get the status REJECTED if accepted this reject invitation
     * @param userId primary key
     * @param contactId contact's id, whose invitation is rejected.
     * @return true on success else false.
     * @exception IAMException If any error occurs.
     **/
    public boolean rejectInvitation(long userId, long contactId) throws IAMException;
    
    /**
     * <code>reInviteContact</code> This api used for reinviting the contact.
     * will server throw exception for the following cases.
     * 	- REJECT_LIMIT_REACHED , REJECTOR won't accept the invitation.
     *  - REJECTED_INV_EXPIRED.
     *  for the above case, user will sent to meridio store for installing the zoho talk to re-invite the contact to their zoho chat.
     * 	- MDM_RESTRICTED_FEATURE.
     *  for the above case, user will sent to meridio store for installing the zoho talk to re-invite the contact to their zoho chat.
     * @throws IAMException If any error occurs.
     */
    public boolean reInviteContact(long userId, long contactId) throws IAMException;
    
    /**
     * <code>reInviteContactByContactZUID</code> This api used for reinviting the contact.
     * will server throw exception for the following cases.
     * 	- REJECT_LIMIT_REACHED , REJECTOR won't accept the invitation.
     *  - REJECTED_INV_EXPIRED.
     *  for the above case, user will sent to meridio store for installing the zoho talk to re-invite the contact to their zoho chat.
     * 	- MDM_RESTRICTED_FEATURE.
     *  for the above case, user will sent to meridio store for installing the zoho talk to re-invite the contact to their zoho chat.
     * @throws IAMException If any error occurs.
     */
    public boolean reInviteContactByContactZUID(long userId, long contactZuid) throws IAMException;
    
    /**
     * <code>addInvitation()</code> is a method to add the invitation that is originated from the user.
     *
     * @param userId Identification Number of the User that have received the invitation
     * @param contactId Identification Number of the User that sent the invitation (the other party that sent the invitation)
     * @exception IAMException if any error occurs.
     * @return  A boolean value telling whether the process was succesful
     */ 
    public boolean addInvitation(long userId, long contactId) throws IAMException;

    
    /**
     * <code>acceptInvitationByContactId()</code> is a method to accept the invitation of the given contact.
     * @param userId Identification Number of the User that is the receiver
     * @param contactId Identification Number of the contact that is the sender of the invitation
     * @exception IAMException  if any error occurs.
     * @return  A boolean value whether the operation was succesful
     */ 
    public boolean acceptInvitationByContactId(long userId, long contactId) throws IAMException;
    /**
     * not a good api, this should be changed into contactId.
     * <code>acceptInvitation</code>
     * @throws IAMException If any error occurs.
     */
    public boolean acceptInvitation(long userId, long contactZuId) throws IAMException;
    
    
    /**
     * Takes only an email address and returns a long.
     */
    public long addChatContact(long userId,String contactEmailId) throws IAMException;
   
    
    /**
     * Returns nothing, so failure can only be reported through IAMException.
     */
    public void inviteToChatContact(long userId,String contactEmailId, String message) throws IAMException;
    
    
    /**
     * contactId selects the contact and contactZuid is the new value. Both are longs, so their
     * order must be kept by hand.
     */
    public boolean updateContactZUID(long userId, long contactId, long contactZuid) throws com.adventnet.iam.IAMException;
    
    public boolean deleteContactPhoto(long userId, long contactId) throws com.adventnet.iam.IAMException;
    
    /**
     * The email is identified by its emailZuid String, not by the address itself.
     */
    public boolean deleteContactEmail(long userId, long contactId, String emailZuid) throws com.adventnet.iam.IAMException;
   
    /**
     * <code>deleteContactIM</code> used to delete the contact Ims for the given contact Id
     * 
     * @throws IAMException IF anyerror occurred
     */
    public boolean deleteContactIM(long userId, long contactId, String imZuid) throws IAMException;
    
    /**
     * Single-email form of the List overload below.
     */
    public boolean addContactEmail(long userId, long contactId, ContactEmail email) throws IAMException;
    
    public boolean addContactEmail(long userId, long contactId, List<ContactEmail> list) throws IAMException;
    
    /**
     * addContacts(long, String) also exists, so passing a null second argument does not compile.
     * The caller must cast it to List or String.
     */
    public VOMap<Long> addContacts(long userId, List<UserContact> contacts) throws IAMException;

    /**
     * Same as addContacts(long, List) but puts every contact into categoryId.
     */
    public VOMap<Long> addContactsWithCategory(long userId, List<UserContact> contacts, long categoryId) throws IAMException;

    /**
     * Takes a contact ZUID, not a contact id. The (long, long) shape matches incrementUsageCount,
     * so the two are easy to confuse.
     */
    public boolean incrementUsageCountByZUID(long userId, long contactZuid) throws IAMException;
    
    public boolean deleteContactsByContactZUID(long userId, long contactZuid) throws IAMException;
    
    /**
     * Same argument order as resetUsageCountByContactZid: serviceId, orgId, userId, then the
     * contact ZUID.
     */
    public boolean deleteContactsByContactZUID(int serviceId, long orgId,long userId, long contactZuId) throws IAMException;

    /**
     * The old email comes before the new one. updateContactIM uses the opposite order.
     */
    public boolean updateContactEmail(long userId, long contactId, String oldEmail, String newEmail) throws IAMException;
    
    /*Search api with filter param*/
    
    public enum Filter {
        /**
         * Passed together with an int searchType to the search overloads. The javadoc on the
         * category search says searchType applies to this filter.
         */
        MY_BUDDIES, MOST_RECENT, SUGGESTED, ZOHO_USERS
    }

    /**
     * Values for the int search-mode arguments of search. Because these are compile-time
     * constants, Java copies them into every calling class. Changing a value therefore has no
     * effect until those callers are recompiled.
     */
    public static final int
        SEARCH_STARTS      = 0,
        SEARCH_ENDS        = 1,
        SEARCH_EQUALS      = 2,
        SEARCH_CONTAINS    = 3,
        SEARCH_REGEX       = 4,
        SEARCH_NOT_REGEX   = 5,
        SEARCH_NOT_EQUALS  = 6;

    /**
     * A compile-time constant, so its value is copied into the classes that reference it.
     */
    public static final int CARDDAV_ORG_SYNC = 1;

    /**
     * Contact field keys as String constants. Like the ints above, they are inlined into callers,
     * so a changed value needs every caller rebuilt.
     */
    public static final String 
        FNAME = "contact_firstname",
        MNAME = "contact_middlename",
        LNAME = "contact_lastname",
        NNAME = "contact_nickname",
        FULLNAME = "full_name",
        PRIMARY_EMAIL = "primary_email",
        ALL_EMAIL = "all_email",
        IM = "im",
        PHONE = "phone_info",
        COMPANY = "contact_work_company",
        JOBTITLE = "contact_jobtitle",
        DESIGNATION = "contact_designation",
        NOTES = "contact_biography",
        WEB_URL = "web_url_info",
        HOME_STREET = "contact_home_address",
        HOME_STREET1 = "contact_home_address1",
        HOME_CITY = "contact_home_city",
        HOME_POSTALCODE = "contact_home_postalcode",
        HOME_STATE = "contact_home_state",
        HOME_COUNTRY = "contact_home_country",
        WORK_STREET = "contact_work_address",
        WORK_STREET1 = "contact_work_address1",
        WORK_CITY = "contact_work_city",
        WORK_POSTALCODE = "contact_work_postalcode",
        WORK_STATE = "contact_work_state",
        WORK_COUNTRY = "contact_work_country",
        USAGE_COUNT = "usage_count",
        HOME_FULL_ADDRESS = "contact_home_full_address",
        WORK_FULL_ADDRESS = "contact_work_full_address";

    /**
     * Overloaded with the VOMap form below in the second position. A null second argument is
     * ambiguous and will not compile without a cast.
     */
    public Collection<UserContact> search(long userId, String queryString, int searchTypeForQueryText, String summaryFields, boolean summary, long fromIndex, long toIndex) throws IAMException;

    /**
     * Adds a String[] of fields between the query and the search mode. All other argument
     * positions match the form above.
     */
    public Collection<UserContact> search(long userId, String queryString, String[] fields, int searchTypeForQueryText, String summaryFields, boolean summary, long fromIndex, long toIndex) throws IAMException;

    public Collection<UserContact> search(long userId, VOMap searchFields, int searchType, String summaryFields, boolean summary, long fromIndex, long toIndex) throws IAMException;

    /**
     * The String form here also clashes on null with the VOMap overload of the same shape.
     */
    public Collection<UserContact> search(long userId, String queryString, int searchTypeForQuery, String summaryFields, boolean summary, Filter filter, int searchType, long fromIndex, long toIndex) throws IAMException;

    /**
     * The overload at the end of the list has the same arguments plus a trailing int serviceId.
     */
    public Collection<UserContact> search(long userId, String queryString, String[] fields, int searchTypeForQuery, String summaryFields, boolean summary, Filter filter, int searchType, long fromIndex, long toIndex) throws IAMException;

    /**
     * 
     * <code>search</code> happens in the contact categories, sometimes it could be null.
     *  search happens within this categories.
     * @param userId of the user
     * @param categoryIdForSearchFilter applies only when the categories are proper (categoryId > 0)
     * @param queryString to be searched
     * @param searchTypeForQueryText operation type for querString
     * @param summaryFields fields to be included in the response
     * @param summary this is unwanted now.
     * @param filter type of filter
     * @param searchType (SEARCH_EQUALS or SEARCH_STARTS or SEARCH_ENDS) for filter object
     * @param fromIndex from index
     * @param toIndex to index
     * @return response of the searched contacts
     * @throws IAMException If any error occurs.
     */
    public Collection<UserContact> search(long userId, long categoryIdForSearchFilter, String queryString, int searchTypeForQueryText, String summaryFields[], String categorySearchNames, Filter filter, int searchType, boolean summary, long fromIndex, long toIndex) throws IAMException;

    /**
     * The VOMap counterpart of the String query overload that takes a Filter. A null second
     * argument is ambiguous between the two.
     */
    public Collection<UserContact> search(long userId, VOMap searchQueryFields, int searchTypeForQueryFields, String summaryFields, boolean summary, Filter filter, int searchType, long fromIndex, long toIndex) throws IAMException;

    /**
     * Takes both a categoryId and a VOMap of search fields. isCustom and operatorForFilters come
     * between the map and summaryFields.
     */
    public Collection<UserContact> search(long userId, long categoryId, VOMap searchFields, boolean isCustom, int operatorForFilters, String summaryFields, boolean summary, Filter filter, int searchType, long fromIndex, long toIndex) throws IAMException;

    /**
     * Paging uses an int offset followed by an int limit. getConfirmedContacts takes limit before
     * offset.
     */
    public List<UserContact> getContactsForSync(long userId, long serverTime, boolean offlineFirst, int offset, int limit) throws IAMException;

    /**
     * Same as the overload above, with a ContactType added. BIRTHDAY_LIST is currently its only
     * value.
     */
    public List<UserContact> getContactsForSync(long userId, long serverTime, boolean offlineFirst, int offset, int limit, ContactType type) throws IAMException;

    public Collection<ContactCategory> getCategoriesForSync(long userId, long serverTime, boolean offlineFirst, int offset, int limit) throws IAMException;

    /**
     * The only method in this interface that declares no IAMException, so it cannot report failure
     * through a checked exception.
     */
    public long getServerTimeForSync();

    /**
     * The boolean is named contactZuid. The argument literal decides between this overload and
     * addContact(long, UserContact, long).
     */
    public long addContact(long userId, UserContact contact, boolean contactZuid) throws IAMException;

    /**
     * Nine Strings in a fixed order (email, three name parts, nickname, message, position,
     * company). A swap compiles silently.
     */
    public boolean inviteToZoho(long userId, String email, String firstName, String middleName, String lastName, String nickName, String message, String wokrPosition, String company) throws IAMException;

    /**
     * Shorter form of inviteToZoho. Note that message comes last here.
     */
    public boolean inviteToZoho(long userId, String email, String firstName, String lastName, String message) throws IAMException;

    /**
     * Three parallel String lists: ZUIDs, addresses and ids. They share a type, so passing them in
     * the wrong order compiles. The return type is void, so failure shows only as IAMException.
     */
    public void incrementUsageCount(long userId, List<String> contactZuids, List<String> contactZamails, List<String> contactIds, long serviceOrgId, boolean addContactIfNotExists) throws IAMException;

    /**
     * Here serviceId is the last argument. incrementUsageCountByZUID(int, long, long, long) takes
     * it first.
     */
    public boolean incrementUsageCountByZUID(long userId, long contactZuid, int serviceId) throws IAMException;

    /**
     * Same (long, long, int) shape as the ZUID overload above, but the second long is a contact
     * id.
     */
    public boolean incrementUsageCount(long userId, long contactId, int serviceId) throws IAMException;
    
    /**
     * The order is serviceId, orgId, userId, contactZuId.
     */
    public boolean incrementUsageCountByZUID(int serviceId,long orgId,long userId, long contactZuId) throws IAMException;

    /**
     * Here userId comes before orgId, the reverse of the single-ZUID form above. Both are longs,
     * so a swap compiles.
     */
    public boolean incrementUsageCountByZUIDS(int serviceId,long userId, long orgId, List<Long> zuids) throws IAMException;
    
    /**
     * The overload that takes fields and a Filter, with an int serviceId added at the end.
     */
    public Collection<UserContact> search(long userId, String queryString, String[] fields, int searchTypeForQueryText, String summaryFields, boolean summary, Filter filter, int searchType, long fromIndex, long toIndex, int serviceId) throws IAMException;

    /**
     * Service-scoped form of the category search. serviceId and customerId are placed first.
     */
    public Collection<UserContact> search(int serviceId,long customerId, long userId, long categoryIdForSearchFilter, String queryString, int searchTypeForQueryText, String[] summaryFields, String categorySearchNames, Filter filter, int searchType, boolean summary, long fromIndex, long toIndex) throws IAMException;
    
    public Collection<UserContact> search(int serviceId,long customerId, long userId, long categoryId, VOMap searchFields, boolean isCustom, int operatorForFilters, String summaryFields, boolean summary, Filter filter, int searchType, long fromIndex, long toIndex) throws IAMException;

    /**
     * Takes serviceId and customerId first and a trailing int index.
     */
    public Collection<UserContact> search(int serviceId,long customerId, long userId, String queryString, String[] fields, int searchTypeForQuery, String summaryFields, boolean summary, Filter filter, int searchType, long fromIndex, long toIndex, int index) throws IAMException;

    public List<ContactCategory> _getCategories(final long userId,final Long[] categoryIds) throws IAMException;

    /**
     * The array parameter is named contactZuids, whereas getContacts(long, Long[]) names its array
     * contactIds.
     */
    public List<UserContact> _getContacts(final long userId,final Long[] contactZuids) throws IAMException;

    /**
     * Returns a raw VOMap, so callers must cast the values themselves.
     */
    public VOMap _getContactIds(final long userId,final List<String> emailIds) throws IAMException;

    /**
     * The name string must match a method declared in ContactAgentCacheAPI. The compiler does not
     * check it, so renaming getAllContacts there silently breaks this link.
     */
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.ContactAgentCacheAPI.getAllContacts")
    public Iterator<UserContact> getContactsIterator(long userId)throws IAMException;
    
    /**
     * Also linked to getAllContacts. Its arguments match the leading serviceId, customerId and
     * userId of getAllContacts(int, long, long, int, int).
     */
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.ContactAgentCacheAPI.getAllContacts")
    public Iterator<UserContact> getContactsIterator(int serviceId,long customer_id,long user_id)throws IAMException;
    
    /**
     * Linked by name to getZohoContacts(long, int, int). Renaming that method needs this string
     * changed too.
     */
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.ContactAgentCacheAPI.getZohoContacts")
    public Iterator<UserContact> getZohoContactsIterator(long userId)throws IAMException;

    /**
     * Linked by name to getChatContacts(long, int, int). Renaming that method needs this string
     * changed too.
     */
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.ContactAgentCacheAPI.getChatContacts")
    public Iterator<UserContact> getChatContactsIterator(long userId)throws IAMException;

    /**
     * Keyed by contact ZUID, not by contact id.
     */
    public long getUsageCount(long userId,long contactZUID) throws IAMException;

    public ArrayList<UserContact> getContactsByNameAndEmail(long userId,String searchField) throws IAMException;
    
    /**
     * Adds a minLength and an int type to the two-argument search above.
     */
    public ArrayList<UserContact> getContactsByNameAndEmail(long userId,String searchField, int minLength,int type) throws IAMException;

    public List<UserContact> _getAllCtsByContactZUIDS(long userId,Long[] contactZUIDs) throws IAMException;

    /**
     * orgId is an int here, although the other methods take orgId as a long.
     */
    public byte[] getContactPhoto(long userId,long contactId,int orgId) throws IAMException;

    public boolean isInvitedToZoho(long userId,String contactEmail) throws IAMException;

    /**
     * The longer form adds contactsCount and serviceId after orderSpecified.
     */
    public List<UserContact> getContactsByStatus(long userId,int state,String emailId, boolean orderSpecified, int contactsCount, int serviceId) throws IAMException;
    
    public List<UserContact> getContactsByStatus(long userId,int state,String emailId, boolean orderSpecified) throws IAMException;

    /**
     * Takes limit before offset, and both are longs, so reversing them compiles. The sync methods
     * use offset then limit.
     */
    public Collection<UserContact> getConfirmedContacts(long userId,long limit,long offset) throws IAMException;
    
    /**
     * <code>deleteContactsFromCategory()</code> deletes contacts from a category
     * 
     * @param userId user id
     * @param categoryId category id
     * @param contactIds contact id's to be deleted
     * @return true on sucess, false otherwise
     */
    public boolean deleteContactsFromCategory(final long userId, final long categoryId, final Long[] contactIds) throws IAMException;

    /**
     * The form with contactId targets one contact. The form without it takes only the Phone list.
     */
    public boolean addPhoneNumbers(final long userId, final long contactId, final List<Phone> phones) throws IAMException;

    public boolean addPhoneNumbers(final long userId, final List<Phone> phones) throws IAMException;
    
    /**
     * Removes by contactID alone. No phone list is given.
     */
    public boolean deletePhoneNumbers(final long userId, final long contactID) throws IAMException;
    
    /**
     * The form with contactId targets one contact. The overload below takes only the URL list.
     */
    public boolean addWebURLs(final long userId, final long contactId, final List<WebURL> urls) throws IAMException;

    public boolean addWebURLs(final long userId, final List<WebURL> urls) throws IAMException;

    public boolean deleteWebURLs(final long userId, final long contactId) throws IAMException;
    
    public boolean addBiography(final long userId, final long contactId, final String notes) throws IAMException;

    public boolean deleteBiography(final long userId, final long contactId) throws IAMException;
    
    /**
     * The form with contactId targets one contact. The overload below takes only the address list.
     */
    public boolean addAddress(final long userId, final long contactId, final List<ContactAddress> contactAddress) throws IAMException;

    public boolean addAddress(final long userId, final List<ContactAddress> contactAddress) throws IAMException;
    
    public boolean deleteAddress(final long userId, final long contactId) throws IAMException;
    
    /**
     * The new IM ZUID comes before the old one, the reverse of updateContactEmail. version is an
     * int passed last.
     */
    public boolean updateContactIM(long userId,long contactId,String newIMZUID, String oldIMZUID,int version) throws IAMException;

    /**
     * Single-entry form of the List overload below.
     */
    public boolean addContactIms(long userId, long contactId, ImsId ims) throws IAMException;
    
    public boolean addContactIms(long userId, long contactId, List<ImsId> imslist) throws IAMException;

    /**
     * Takes only contactId. deleteContactIM instead removes one entry selected by imZuid.
     */
    public boolean deleteContactIms(long userId, long contactId) throws IAMException;

    /**
     * Returns a List of UserContact rather than a boolean like most writes in this interface.
     */
    public List<UserContact> addOrUpdateContacts(long userId, List<UserContact> cList) throws IAMException;
    
    /**
     * Selects the contact subset in getContactsForSync.
     */
    public enum ContactType {

        BIRTHDAY_LIST
    }
}
