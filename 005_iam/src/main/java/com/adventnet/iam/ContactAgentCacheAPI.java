package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * API consists of methods that would retrieve the contacts and categories for a particular user.
 */
public interface ContactAgentCacheAPI {

	/**
	 * <code>getCategories()</code> is a method to get the categories for a particular user.
     *
	 * @param userId Identification Number of the particular User
	 * @exception IAMException if any error.
	 * @return List of Contact Category Objects.
	 */


    public List<ContactCategory> getCategories(long userId) throws com.adventnet.iam.IAMException;

	 /**
     * <code>getCategory()</code> is a method to get details of a particular category based on its Identification Number.
     *
     * @param userId Identification Number of the particular User
     * @param categoryId Identification Number of the particular Category
     * @exception IAMException  if any error.
     * @return returns the object that contains the details of a particular category
     */

    public ContactCategory getCategory(long userId, long categoryId) throws com.adventnet.iam.IAMException;
    
    /**
     * <code>getCategory()</code> is a method to get details of a particular category based on its name.
     *
     * @param userId Identification Number of the particular User
     * @param categoryName  the name of the category.
     * @exception IAMException  if any error.
     * @return returns the object that contains the details of a particular category
     */

    public ContactCategory getCategory(long userId, String categoryName) throws com.adventnet.iam.IAMException;


    /**
     * <code>getCategoryNames()</code> is a method to get the names of all categories.
     *
     * @param userId Identification Number of the particular User
     * @exception IAMException  if any error.
     * @return returns the names of all contact categories
     */
    public String getCategoryNames(long userId) throws com.adventnet.iam.IAMException;

	/**
     * <code>getContact()</code> is a method to get details of a contact
     *
     * @param userId Identification Number of the particular User
     * @param contactEmailId Email Id of the Contact
     * @exception IAMException  if any error.
     * @return Contact Object which contains all the details of the Contact
     **/

    public UserContact getContact(long userId, String contactEmailId) throws com.adventnet.iam.IAMException;

    /**
     * <code>getContact()</code> is a method to get details of a contact
     *
     * @param userId Identification Number of the particular User
     * @param contactId Identification Number of the Contact
     * @exception IAMException  if any error.
     * @return Contact Object which contains all the details of the Contact
     **/

    public UserContact getContact(long userId, long contactId) throws com.adventnet.iam.IAMException;

	/**
     * <code>getAllContacts()</code> is a method to get details of all the contacts of a user.
     *
     * @param userId Identification Number of the particular User
     * @param fromIndex the index number from where the contacts need to be fetched
     * @param count the number of contacts that needs to be fetched
     * @exception IAMException  if any error.
     * @return Collection of Contact Objects
     */

    public Collection<UserContact> getAllContacts(long userId, int fromIndex, int count) throws com.adventnet.iam.IAMException;
    
    /**
     * Service-scoped form of getAllContacts. Paging uses an int fromIndex and an int count.
     * getContactsIterator(int, long, long) is linked to this method by name.
     */
    public Collection<UserContact> getAllContacts(int serviceId, long customerId, long userId, int fromIndex, int count) throws com.adventnet.iam.IAMException;

    /** 
     * <code>getContactsByUsage()</code> is a method  to get the most frequently chatted contact
     *
     * @param userId Identification Number of the particular user
     * @param fromIndex the index number from where the chat contacts need to be fetched
     * @param count the number of chat contacts that needs to be fetched
     * @exception IAMException If any error occurs.
     * @return A list of contacts Object which contains the details of the most frequent chat-contact
     **/

    public ArrayList<UserContact> getContactsByUsage(long userId, boolean fetch, long fromIndex, long count) throws com.adventnet.iam.IAMException ;
    
    /**
     * Service-scoped form. fetch comes before the long fromIndex and count.
     */
    public ArrayList<UserContact> getContactsByUsage(int serviceId,long customerId, long userId, boolean fetch, long fromIndex, long count) throws com.adventnet.iam.IAMException;

    /**
     * <code>getContacts()</code> is a method to get the details of the given Contacts
     *
     * @param userId Identification Number of the particular user.
     * @param contactIds Array of Contact Ids that needs to be fetched
     * @exception IAMException if any error occurs
     * @return List of contact objects that contains the details of the Contacts
     **/

    public List<UserContact> getContacts(final long userId,final Long[] contactIds) throws com.adventnet.iam.IAMException;
    
    /**
     * <code>getContactsForCategory</code> is a method to get the details of Contacts in the Category
     *
     * @param categoryId Identification Number of the particular Category
     * @param userId Identification Number of the User
     * @exception IAMException if any error occurs.
     * @return List of contact objects that contains the details of the Contacts
     **/

    public List<UserContact> getContactsForCategory(final long userId, long categoryId) throws com.adventnet.iam.IAMException;
    
    /**
     * <code>getContactsForCategory</code> is a method to get the details of Contacts in the Category
     *
     * @param categoryId Identification Number of the particular Category
     * @param userId Identification Number of the User
     * @param fromIndex the index number from where the contacts need to be fetched
     * @param count the number of contacts that needs to be fetched
     * @exception IAMException if any error occurs.
     * @return List of contact objects that contains the details of the Contacts
     **/

    public List<UserContact> getContactsForCategory(final long userId, long categoryId, long fromIndex, long count) throws com.adventnet.iam.IAMException;

    /**
     * <code>isCategoryExists()</code> checks whether the category exists
     *
     * @param userId Identification Number of the particular User
     * @param categoryName Name of the category to be checked
     * @return true, if the category exists; false otherwise.
     * @exception IAMException If any error occurs.
     **/

    public boolean isCategoryExists(long userId, String categoryName) throws com.adventnet.iam.IAMException;

    /**
     * <code>isContactExist(long, String)</code> checks whether the user has the contact in his account
     *
     * @param userId Identification Number of the User
     * @param contactEmail Email Id of the contact to be checked 
     * @return true if the contact exists ;false otherwise.
     * @exception IAMException if any error occurs.
     **/

    public boolean isContactExist(long userId, String contactEmail) throws com.adventnet.iam.IAMException;


    /**
     * <code>isContactExist(long, long)</code> checks whether the user has the contact in his account
     * 
     * @param userId Identification Number of the particular User
     * @param contactId Identification Number of the particular Contact  
     * @return A boolean value that indicates whether the contact is present in the user's account
     * @exception IAMException If any error occurs.
     **/

    public boolean isContactExist(long userId, long contactId) throws com.adventnet.iam.IAMException;

    /**
     * The last long is a contact ZUID. The (long, long) form of isContactExist takes a contact id
     * instead.
     */
    public boolean isContactExist(int serviceId,long customerId, long userId, long contactZuId)throws com.adventnet.iam.IAMException;

    /**
     * getChatContactsIterator is linked to this method by its name string, so renaming it breaks
     * that link.
     */
    public Collection<UserContact> getChatContacts(long userId, int fromIndex, int count) throws com.adventnet.iam.IAMException;
    
    /**
     * getZohoContactsIterator is linked to this method by its name string, so renaming it breaks
     * that link.
     */
    public Collection<UserContact> getZohoContacts(long userId,final int fromIndex,final int count) throws com.adventnet.iam.IAMException;

    /**
     * <code>getChatInvitations</code> is a method to get the list of chat contacts who have invited (recently) this user to be their Contacts
     *
     * @param userId Identification Number of the particular User 
     * @return list of chat invited Contacts Objects which contains the details of the chat invited-contacts
     * @exception IAMException If any error occurs.
     **/
    
    public List<User> getChatInvitations(long userId) throws com.adventnet.iam.IAMException;
    

    /**
     * <code>getContactsCount</code> is a method to get the number of contacts that the particular User has
     *
     * @param userId Identification Number of the particular User
     * @return An <code>int</code> value indicating the number of contacts that the user has
     * @exception IAMException If any error occurs.
     **/

    public int getContactsCount(long userId) throws com.adventnet.iam.IAMException;

    /**
     * <code>getContactsForCategoryCount</code> is a method to get the number of contacts that the particular User has in a particular category.
     *
     * @param userId Identification Number of the particular User
     * @param categoryId Identification Number of the particular Category
     * @return An <code>int</code>  value indicating the number of contacts in a particular category
     * @exception IAMException If any error occurs.
     **/

    public int getContactsForCategoryCount(long userId, long categoryId) throws com.adventnet.iam.IAMException;
    

    /**
     * <code>isContactPhotoExist()</code> is a method check if the Contact has a photo set in his/her account.
     *
     * @param userId the Identification Number of the particular User
     * @param contactId Identification Number of the contact
     * @exception IAMException If any error occurs.
     * @return boolean value which indicates whether the contact has photo set.
     */ 

    public boolean isContactPhotoExist(long userId, long contactId) throws IAMException;
    
    
    public ContactEmail getContactPrimaryEmail(long userId, long contactId) throws IAMException;
    
    /**
     * Returns all of the contact's emails, while getContactPrimaryEmail returns only one.
     */
    public List<ContactEmail> getContactEmails(long userId, long contactId) throws IAMException;
            
    /**
     * Returns a Collection, so more than one contact may come back for one ZUID.
     * getContactByContactZUID returns a single UserContact.
     */
    public Collection<UserContact> getContactsByContactZUID(long userId,long contactZUID) throws IAMException;

    public UserContact getContactByContactZUID(long userId,long contactZUID) throws IAMException;
    
    public UserContact getContactByContactZUID(int serviceId,long customerId, long userId, long contactZUID) throws IAMException;

    public List<UserContact> getContactByContactZUIDS(int serviceId,long customerId,long userId,Long[] contactZuIds)throws IAMException;
            
    /**
     * isStateCheckRequired appears only on this overload. The service-scoped form above has no
     * such flag.
     */
    public List<UserContact> getContactByContactZUIDS(final long userId,final Long[] contactZuIds, boolean isStateCheckRequired)throws IAMException;
    
    public long getCategoryId(long userId,String categoryName) throws IAMException;
    
    public long getContactID(long userId,String emailId) throws IAMException;
    
    public boolean isMutualContact(long userId,long contactId) throws IAMException;

    /**
     * getContacts(long, Long[]) also exists, so passing null as the second argument is ambiguous
     * and needs a cast.
     */
    public Collection<UserContact> getContacts(long userId,List<String> emailIds) throws IAMException;
    
    /**
     * Keyed by customerId and orgId, with no userId.
     */
    public VOMap<Object> getCompanyList(long customerId,long orgId) throws com.adventnet.iam.IAMException;

    /**
     * Per-contact getters that return concrete ArrayLists. The batch forms below take a List of
     * contact ids and return a VOMap.
     */
    public ArrayList<ImsId> getImsIds(long userId, long contactId) throws IAMException;
    public ArrayList<WebURL> getWebUrls(long userId, long contactId) throws IAMException;
    public ArrayList<Phone> getPhoneNumbers(long userId, long contactId) throws IAMException;
    public ArrayList<ContactAddress> getAddress(long userId, long contactId) throws IAMException;
    public String getBiography(long userId, long contactId) throws IAMException;
      
    /**
     * serviceId is an int here.
     */
    public boolean isSyncEnabled(long userId, int serviceId) throws IAMException;
          
    public VOMap<Long> getContactIdsVsUsageCount(long userId) throws IAMException;
            
    /**
     * The order is serviceId, orgId, userId, then the ZUID list, the same as
     * incrementUsageCountByZUIDS except for where userId sits.
     */
    public VOMap<Long> getUsageCountForZuids(int serviceId,long orgId, long userId, List<Long> zuids) throws IAMException;
            
    /**
     * Paging uses an int offset followed by an int count.
     */
    public Collection<UserContact> getHiddenContacts(final long userId, final int offset, final int count) throws IAMException;
            
    /**
     * Batch form keyed over the given contact ids. The single-contact getters above return
     * ArrayLists instead.
     */
    public VOMap<List<Phone>> getPhoneNumbers(long userId, List<Long> contactIds) throws IAMException;
    public VOMap<List<WebURL>> getWebURLs(long userId, List<Long> contactIds) throws IAMException;
    public VOMap<List<ContactAddress>> getAddress(long userId, List<Long> contactIds) throws IAMException;
    public VOMap<String> getNotes(long userId, List<Long> contactIds) throws IAMException;
    public VOMap<List<ImsId>> getImsIds(long userId, List<Long> contactIds) throws IAMException;
}
