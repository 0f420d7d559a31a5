/*
 * Declares the contact-book operations for one user: adding, updating and deleting contacts,
 * categories, emails and photos, tracking usage counts and invitation states, searching, and
 * fetching changes for sync. Every method except getServerTimeForSync takes a long user id (zuid,
 * userZUID, userID or userzuid) as its first argument and declares IAMException. The string
 * constants are field keys and the int constants pick how search text is matched; both are passed
 * as plain values into the search overloads. The three iterator methods carry annotations naming
 * list methods of the extended interface.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extends ContactAgentCacheAPI, whose methods are referenced by fully qualified name in the
 * iterator annotations near the end.
 */
public interface ContactAPI extends ContactAgentCacheAPI
{
	/*
	 * types of filter that can be applied for the search
	 */
    public static enum Filter 
    {
    	/**
    	 * Passed as the Filter argument of the search overloads that take one; the trailing
    	 * comments give each value's meaning.
    	 */
    	MY_BUDDIES,			/*buddies*/
    	MOST_RECENT,		/*most recently communicated*/
    	SUGGESTED,			/*other contacts like colleagues and suggested contacts*/
    	ZOHO_USERS
    }
    /**
     * ContactType
     */
    public static enum ContactType
    {
      /**
       * Only BIRTHDAY_LIST is declared, and it is passed to the getContactsForSync overload that
       * takes a ContactType; the trailing comma is legal Java.
       */
      BIRTHDAY_LIST,	        
    }
    
    /**
     * allowed fields that can be searched. These contact properties can refer to a contact in account contacts
     */
	public static final String FNAME = "contact_firstname";
    
    /**
     * Per the comment above, these keys are the field values accepted by searches, such as entries
     * of the String[] searchField arrays; callers must pass the exact string, since several keys
     * do not follow one pattern.
     */
    public static final String MNAME = "contact_middlename";
    
    public static final String LNAME = "contact_lastname";
    
    public static final String NNAME = "contact_nickname";
    
    /**
     * FULLNAME, PRIMARY_EMAIL, ALL_EMAIL, IM and USAGE_COUNT use bare keys without the contact_
     * prefix, and PHONE and WEB_URL end in _info, so a key cannot be built from the constant name.
     */
    public static final String FULLNAME = "full_name";
    
    public static final String PRIMARY_EMAIL = "primary_email";
    
    public static final String ALL_EMAIL = "all_email";
    
    public static final String IM = "im";
    
    public static final String PHONE = "phone_info";
    
    public static final String COMPANY = "contact_work_company";
    
    public static final String JOBTITLE = "contact_jobtitle";
    
    public static final String DESIGNATION = "contact_designation";
    
    /**
     * NOTES is stored under the key contact_biography, so code must use this constant rather than
     * a string derived from the name NOTES.
     */
    public static final String NOTES = "contact_biography";  
    
    public static final String WEB_URL = "web_url_info";
    
    /**
     * The home and work groups mirror each other key for key, e.g. contact_home_city and
     * contact_work_city, differing only in the home/work part.
     */
    public static final String HOME_STREET = "contact_home_address";
    
    public static final String HOME_STREET1 = "contact_home_address1";
    
    public static final String HOME_CITY = "contact_home_city";
    
    public static final String HOME_POSTALCODE = "contact_home_postalcode";
    
    public static final String HOME_STATE = "contact_home_state";
    
    public static final String HOME_COUNTRY = "contact_home_country";

    public static final String WORK_STREET = "contact_work_address";

    public static final String WORK_STREET1 = "contact_work_address1";
    
    public static final String WORK_CITY = "contact_work_city";
    
    public static final String WORK_POSTALCODE = "contact_work_postalcode";
    
    public static final String WORK_STATE = "contact_work_state";
    
    public static final String WORK_COUNTRY = "contact_work_country";
    
    public static final String USAGE_COUNT = "usage_count";
    
    /**
     * The full-address keys sit apart from the per-part address keys above, one for home and one
     * for work.
     */
    public static final String HOME_FULL_ADDRESS = "contact_home_full_address";
    
    public static final String WORK_FULL_ADDRESS = "contact_work_full_address";
    
   /**
    * search types for the search method
    */
    public static final int SEARCH_STARTS = 0;

    /**
     * Search types are plain ints from 0 to 6 rather than an enum, so the signatures do not stop
     * another int being passed as searchType; pass one of these constants.
     */
    public static final int SEARCH_ENDS = 1;

    public static final int SEARCH_EQUALS = 2;

    public static final int SEARCH_CONTAINS = 3;

    public static final int SEARCH_REGEX = 4;

    public static final int SEARCH_NOT_REGEX = 5;
    
    public static final int SEARCH_NOT_EQUALS = 6;
    
    /**
     * The two overloads differ only in whether a Long[] of contact ids is supplied along with the
     * new category name.
     */
    public long addCategory( long zuid, String categoryName ) throws IAMException;
    
    public long addCategory( long zuid, String categoryName, Long[] contactIds ) throws IAMException;
    
    /**
     * addContact is overloaded four ways: email and first name, the same plus a category id, a
     * UserContact with a category id, and a UserContact with an autoAccept flag further down.
     */
    public long addContact( long zuid, String emailId, String firstName ) throws IAMException;
    
    public long addContact( long zuid, String emailId, String firstName, long categoryId ) throws IAMException;
    
    public long addContact( long zuid, UserContact uc, long categoryId ) throws IAMException;
  
    /**
     * add the contacts
     * @param zuid
     * @param contactIds
     * @throws IAMException
     */
    public boolean addContacts( long zuid, String contactIds ) throws IAMException;
    
    /**
     * Here the contact ids arrive as one String, unlike the Long[] arrays taken by most other bulk
     * methods.
     */
    public boolean addContacts( long zuid, String contactIds, long categoryId ) throws IAMException;
    
    public boolean addContactsForCategory( long zuid, String categoryName, Long[] oldcontactsId ) throws IAMException;
    
    /**
     * The category is chosen either by long id or by name across the add, update and delete
     * category methods.
     */
    public boolean addContactsForCategory( long zuid, long categoryId, Long[] contactIds ) throws IAMException;
    
    public boolean addContactsForCategory( long zuid, String categoryName, List<UserContact> ucList ) throws IAMException;
    
    public boolean updateContactsForCategory( long zuid, long categoryId, Long[] contactIds ) throws IAMException;
    
    public boolean updateContactsForCategory( long zuid, String categoryName, Long[] contactIds ) throws IAMException;
    
    public boolean deleteAllContactsForCategory( long zuid, long categoryId ) throws IAMException;

    public boolean deleteAllContactsForCategory( long zuid, String categoryName ) throws IAMException;
    
    /**
     * Returns void, so a failure can be reported only by throwing IAMException.
     */
    public void changeCategory( long zuid, Long[] contactIds, long OldCategoryId, long newCategoryId ) throws IAMException;
    
    
    public boolean deleteCategory( long zuid, long categoryId ) throws IAMException;
    
    public boolean deleteCategory( long zuid, String categoryName ) throws IAMException;
    
    public boolean deleteContact( long zuid, long contactId ) throws IAMException;
    
    public boolean deleteContact( long zuid, String contactEmailId ) throws IAMException;
    
    /**
     * Returns an int where the single-contact deleteContact returns a boolean.
     */
    public int deleteContacts( long zuid, Long[] contactIds ) throws IAMException;
    
    public boolean incrementUsageCount( long zuid, long contactId ) throws IAMException;
    
    /**
     * incrementUsageCount has four overloads: by contact id, by UserContact list with a create
     * flag, by parallel email and name lists, and by contact id with an explicit int usageCount.
     */
    public boolean incrementUsageCount( long zuid, List<UserContact> ucList, boolean createContactIfNotExist ) throws IAMException;
        
    public boolean incrementBuddyUsageCount ( long zuid, long contactZUID ) throws IAMException;

    public boolean updateCategoryName( long zuid, long categoryId, String newCategoryName ) throws IAMException;
        
    public boolean updateContact( long zuid, long contactId, UserContact uc ) throws IAMException;
        
    public boolean updateContactStatus( long zuid, long contactId, int contactStatus ) throws IAMException;
    
    /**
     * updateContactStatus and updateContactStatusById take the same parameter types (long, long,
     * int) and differ only by name.
     */
    public boolean updateContactStatusById( long zuid, long contactId, int contactStatus ) throws IAMException;
            
    /**
     * Takes both a contact id and a contact zuid along with the int status.
     */
    public boolean updateShowStatusById( long zuid, long contactId, long contactZUID, int contactStatus ) throws IAMException;
    
    public boolean rejectInvitation( long zuid, long contactZUID ) throws IAMException;
    
    /**
     * reInviteContact and reInviteContactByContactZUID share the signature (long zuid, long
     * contactZUID) and differ only by name.
     */
    public boolean reInviteContact( long zuid, long contactZUID ) throws IAMException;
    
   	public boolean reInviteContactByContactZUID( long zuid, long contactZUID )  throws IAMException;

    public boolean addInvitation( long zuid, long contactEmailId ) throws IAMException;
    
    /**
     * Accepting an invitation works either by contact id here or by contact zuid in
     * acceptInvitation.
     */
    public boolean acceptInvitationByContactId( long zuid, long contactId ) throws IAMException;

    public boolean acceptInvitation( long zuid, long contactZUID )  throws IAMException;

    public long addChatContact( long zuid, String emailId ) throws IAMException;

    public boolean updateContactZUID( long zuid, long contactId, long contactZUID ) throws IAMException;
    
    /**
     * The photo is passed as raw bytes; getContactPhoto reads one back with an int dimension.
     */
    public boolean addContactPhoto( long zuid, long contactId, byte[] photo ) throws IAMException;
    
    public boolean deleteContactPhoto( long zuid, long contactId ) throws IAMException;
    
    public boolean deleteContactEmail (long zuid, long contactId, String email) throws IAMException;
    
    public boolean addContactEmail (long zuid, long contactId, ContactEmail ce) throws IAMException;
    
    /**
     * One email is added through a ContactEmail, or many through a List of them.
     */
    public boolean addContactEmail (long zuid, long contactId, List<ContactEmail> list) throws IAMException;
    
    public boolean addContacts( long zuid, List<UserContact> contactList, long categoryId ) throws IAMException;

	/**
	 * The usage counters are also keyed by contact zuid, with an int usageCount variant further
	 * down.
	 */
	public boolean incrementUsageCountByZUID(long zuid, long contactZUID) throws IAMException;

    public boolean deleteContactsByContactZUID (long userZUID, long contactZUID ) throws IAMException;

    /**
     * oldVal and newVal are both Strings; the IM variant adds an int imType.
     */
    public boolean updateContactEmail (long userZUID, long contactID, String oldVal, String newVal) throws IAMException;
    
    public boolean updateContactIM (long userZUID, long contactID, String oldVal, String newVal, int imType) throws IAMException;

	/**
	 * searchType takes one of the SEARCH_ constants; startIndex and count are longs used for
	 * paging the returned Collection.
	 */
	public Collection<UserContact> search( long zuid, String searchText, int searchType, String sortField, boolean ascending, long startIndex, long count ) throws IAMException;

	public Collection<UserContact> search( long zuid, String searchText, String[] searchField, int searchType, String sortField, boolean ascending, long startIndex, long count ) throws IAMException;

	/**
	 * The criteria map carries field-to-text pairs, with an int filter in place of a searchType.
	 */
	public Collection<UserContact> search( long zuid, Map<String, String> criteria, int filter, String sortField, boolean ascending, long startIndex, long count ) throws IAMException;

	public Collection<UserContact> search( long zuid, String searchText, int searchType, String sortField, boolean ascending, Filter filter, int searchLimit, long startIndex, long count ) throws IAMException;

	public Collection<UserContact> search( long zuid, String searchText, String[] searchField, int searchType, String sortField, boolean ascending, Filter filter, int searchLimit, long startIndex, long count ) throws IAMException;
	/**
	 * Here ascending comes after searchLimit instead of right after sortField, so positional
	 * arguments do not line up with the other overloads.
	 */
	public Collection<UserContact> search( long zuid, long groupID, String searchText, int searchType, String[] dates, String sortField, Filter filter, int searchLimit, boolean ascending, long startIndex, long count ) throws IAMException;
	/**
	 * Takes both an int filter and a Filter filter1, so the two must not be confused.
	 */
	public Collection<UserContact> search( long zuid, Map<String, String> criteria, int filter, String sortField, boolean ascending, Filter filter1, int searchLimit, long startIndex, long count ) throws IAMException;
	
	/**
	 * Paging here uses int fromIndex and toIndex, not the long startIndex and count of search.
	 */
	public List<UserContact> getContactsForSync( long zuid, long time, boolean includeDeletion, int fromIndex, int toIndex ) throws IAMException;
    public List<UserContact> getContactsForSync( long zuid, long time, boolean includeDeletion, int fromIndex, int toIndex, ContactType contactType ) throws IAMException;

	/**
	 * Returns a Collection rather than the List returned for contacts.
	 */
	public Collection<ContactCategory> getCategoriesForSync( long zuid, long time, boolean includeDeleteion, int fromIndex, int toIndex ) throws IAMException ;

	/**
	 * The only method without a user id argument and without a declared IAMException.
	 */
	public long getServerTimeForSync();
	
	public long addContact(long zuid, UserContact uc, boolean autoAccept) throws IAMException;
	
	/**
	 * zuidOrZaid is one String that accepts either kind of identifier.
	 */
	public boolean inviteToZoho( long zuid, String emailId, String zuidOrZaid, String fname, String lname, String phNo, String invitationType, String invitationMsg, String serviceName ) throws IAMException;
	
	public boolean inviteToZoho( long zuid, String emailId, String firstName, String middleName, String lastName ) throws IAMException;
	
	public void incrementUsageCount( long zuid, List<String> emailList, List<String> fnameList, List<String> lnameList, long categoryId, boolean createContact ) throws IAMException;
	
	public boolean incrementUsageCountByZUID (long zuid, long contactZUID, int usageCount) throws IAMException;
	
	public boolean incrementUsageCount (long zuid, long contactID, int usageCount) throws IAMException;

	/**
	 * Its first ten parameter types match the search overload with Filter and searchLimit; only
	 * the trailing int filterCount tells them apart, so dropping it would call that other method.
	 */
	public Collection<UserContact> search(long zuid, String searchField,
			String[] colName, int searchType, String sortColName,
			boolean ascOrder, Filter filter, int numResultsPerType,
			long intervalMinutes, long currentCount, int filterCount) throws IAMException;
	
	/**
	 * Get the Details of the Categories
	 * @param zuid
	 * @param categoryIds
	 * @return List
	 */
	public List<ContactCategory> _getCategories(long zuid, Long[] categoryIds) throws IAMException;
	
	/**
	 * Get the Details of the Contacts
	 * @param zuid
	 * @param contactIds
	 * @return List
	 */
	public List<UserContact> _getContacts(long zuid, Long[] contactIds) throws IAMException;
	
	/**
     * Get the List of contact detail objects by their ZUIDs.
     * @param contactZUIDs An array consists of contact ZUIDs.
     * @return A list of contact detail objects.
     * @exception IAMException This exception will be thrown when any problem occurs internally.
     */
    public List<UserContact> _getAllCtsByContactZUIDS(long zuid, Long[] contactZUIDs) throws IAMException;
	
	/**
	 * Returns a Map from String to Long for the given email list.
	 */
	public Map<String, Long> _getContactIds(long zuid, List<String> emails) throws IAMException;
	
	
	/**
	 * iterator over all contacts
	 * @param zuid
	 * @return Iterator
	 * @throws IAMException
	 */
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.ContactAgentCacheAPI.getAllContacts") 
    public Iterator<UserContact> getContactsIterator(long zuid) throws IAMException;
    
    /**
     * iterator over the Zoho contacts
     * @param zuid
     * @return Iterator
     * @throws IAMException
     */
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.ContactAgentCacheAPI.getZohoContacts")
    public Iterator<UserContact> getZohoContactsIterator(long zuid) throws IAMException;
    
    /**
     * As with the two iterators above, the annotation names the source method by a string, which
     * the compiler does not check, so renaming that method requires updating this string.
     */
    @VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.ContactAgentCacheAPI.getChatContacts")
    public Iterator<UserContact> getChatContactsIterator(long zuid) throws IAMException;
    
    /**
	 * 
	 * @param userzuid
	 * @param email
	 */
	public ArrayList<UserContact> getContactsByNameAndEmail(long userzuid, String email ) throws IAMException;
	
	/**
	 * 
	 * @param userzuid
	 * @param name
	 * @throws IAMException
	 */
	public ArrayList<UserContact> getContactsByNameAndEmail(long userzuid, String name, int usage, int limit ) throws IAMException;
	
	
	/**
	 * get UsageCount for the contact from the given user
	 * @param userID
	 * @param contactZUID
	 * @return long
	 * @throws IAMException
	 */
	public long getUsageCount( long userID, long contactZUID )  throws IAMException;
	
	/**
	 * 
	 * @param userID
	 * @param contactID
	 * @return byte[]
	 * @throws IAMException
	 */
	public byte[] getContactPhoto( long userID, long contactID, int dimension )  throws IAMException;
	
	/**
	 * 
	 * @param userID
	 * @param emailID
	 * @throws IAMException
	 */
	public boolean isInvitedToZoho( long userID, String emailID )  throws IAMException;

	/**
	 * Two overloads: this one pages with int startIndex and count, the next returns every contact
	 * with the given status.
	 */
	public List<UserContact> getContactsByStatus(long zuid, int contactStatus, String sortField, boolean ascending, int startIndex, int count) throws IAMException;
	
	public List<UserContact> getContactsByStatus(long zuid, int contactStatus, String sortField, boolean ascending) throws IAMException;

	/**
	 * startTime and endTime are longs bounding the range of confirmed contacts returned.
	 */
	public Collection<UserContact> getConfirmedContacts(long zuid, long startTime,long endTime)  throws IAMException;
}
