package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@IAMAPIAccessHandler.APIDomain("ContactAPI")
@IAMProxy.SwitchRemoteService(serviceName = "ZohoContacts", routeLabel = "ContactAPI")
public interface ContactAgentCacheAPI
{
    /**
     * fetches all catgories of user
     * @param curZUID
     * @return List of ContactCategory
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<ContactCategory> getCategories(long curZUID) throws IAMException;
    
    /**To get category by its categoryId.
     * @param curZUID
     * @param categoryId
     * @return ContactCategory
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    ContactCategory getCategory(long curZUID,long categoryId) throws IAMException;
    
    /**To get category by its name.
     * @param curZUID
     * @param name
     * @return ContactCategory
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    ContactCategory getCategory(long curZUID,String name) throws IAMException;
        
    /**To get list of comma separated category Names
     * @param curZUID
     * @return String
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    String getCategoryNames(long curZUID) throws IAMException;
    
    /**To get contact by its EmailId.
     * @param curZUID
     * @param emailId
     * @return UserContact
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    UserContact getContact( long curZUID, String emailId) throws IAMException;
    
    /**To get contact by its contactId.
     * @param curZUID
     * @param contactID
     * @return UserContact
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    UserContact getContact( long curZUID, long contactID) throws IAMException;
    
    /**To get all contacts of user.
     * @param zuid
     * @param start
     * @param limit
     * @return Collection of UserContact
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    Collection<UserContact> getAllContacts(long zuid, int start, int limit) throws IAMException;
    
    /**To get all contacts of user for particular tenant.
     * @param orgId user's orgId
     * @param zuid
     * @param tenantId contacts tenant Id
     * @param start
     * @param limit
     * @return Collection of UserContact
     * @throws IAMException
     */
	
    @IAMAPIAccessHandler.LoggableInvokerParam
	@OrgModel
	Collection<UserContact> getAllContacts(int orgId, long zuid, long tenantId, int start, int limit) throws IAMException;
    
    /**To fetch contacts of user in desc order of usage count, if includeAll set to true will get him all contacts
     * else only with usageCount > 0
     * @param zuid
     * @param includeAll
     * @param start
     * @param limit
     * @return ArrayList<UserContact>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    ArrayList<UserContact> getContactsByUsage(long zuid, boolean includeAll, long start, long limit) throws IAMException;

    /**To fetch contacts of user in desc order of usage count, if includeAll set to true will get him all contacts
     * else only with usageCount > 0 with contacts belong to particular tenant
     * @param orgId tenant's orgId
     * @param zuid
     * @param tenantId contacts tenant id
     * @param includeAll
     * @param start
     * @param limit
     * @return ArrayList<UserContact>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @OrgModel
    ArrayList<UserContact> getContactsByUsage(int orgId,long zuid, long tenantId,boolean includeAll, long start, long limit) throws IAMException;
    
    /**To get primary email of contact by its ContactId
     * @param curZUID
     * @param contactId
     * @return ContactEmail
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    ContactEmail getContactPrimaryEmail(long curZUID,long contactId) throws IAMException;
    
    /**To get all emails of a contact by its contactId
     * @param curZUID
     * @param contactId
     * @return List<ContactEmail>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<ContactEmail> getContactEmails(long curZUID,long contactId) throws IAMException;
    
    /**To fetch user contact by contact zuid
     * @param curZUID
     * @param contactZUID
     * @return Collection of UserContact
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    Collection<UserContact> getContactsByContactZUID(long curZUID,long contactZUID) throws IAMException;
    
    /**To fetch particular user contact by contact zuid and its owner zuid
     * @param curZUID
     * @param contactZUID
     * @return UserContact
     * @throws IAMException
     */
	
    @IAMAPIAccessHandler.LoggableInvokerParam
    UserContact getContactByContactZUID(long curZUID,long contactZUID) throws IAMException;
    
    /**To fetch particular user contact by contact zuid and its owner zuid in particular tenant
     * @param orgId user's orgId
     * @param zuid
     * @param tenantId contacts tenant id
     * @param contactZUID
     * @return UserContact
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
	@OrgModel
    UserContact getContactByContactZUID(int orgId, long zuid,long tenantId, long contactZUID) throws IAMException; 
	
    /**
     * Tenant-scoped form of getContactByContactZUIDS(long, Long[], boolean) below. This form has
     * no edgeConnInfoTrigger flag.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
	@OrgModel
	List<UserContact> getContactByContactZUIDS(int orgId, long zuid, long tenantId, Long[] contactZuids) throws IAMException;
    
    /**To fetch particular user contacts by contact zuid's
     * @param zuid
     * @param contactZuids
     * @param edgeConnInfoTrigger
     * @return List<UserContact>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<UserContact> getContactByContactZUIDS(long zuid, Long[] contactZuids, boolean edgeConnInfoTrigger) throws IAMException; 
    
    /**To get contacts of user by their contactIds
     * @param zuid
     * @param contactIds
     * @return List<UserContact>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<UserContact> getContacts(long zuid, Long[] contactIds) throws IAMException;
    
    /**To all contacts of particular category
     * @param zuid
     * @param categoryId
     * @param start
     * @param limit
     * @return List<UserContact>
     * @throws IAMException
     */
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<UserContact> getContactsForCategory(long zuid, long categoryId, long start, long limit) throws IAMException;
    
    /**
     * @param curZUID
     * @param categoryName
     * @return boolean
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isCategoryExists(long curZUID,String categoryName)throws IAMException;
    
    /** To check if email exist under contacts provided curZUID
    *
    * @param curZUID
    * @param email
    * @return boolean
    */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isContactExist(long curZUID,String email)throws IAMException;

    /**
    *
    * @param curZUID
    * @param contactID
    * @return boolean
    */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isContactExist(long curZUID,long contactID)throws IAMException;
    /**
    *
    * @param orgId
    * @param zuid
    * @param tenantId
    * @param contactID
    * @return boolean
    */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @OrgModel
    boolean isContactExist(int orgId,long zuid,long tenantId,long contactID)throws IAMException;

    /**
     * Tenant-scoped form of getChatContacts(long, int, int).
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
	@OrgModel
	Collection<UserContact> getChatContacts(int orgId, long zuid, long tenantId, int start, int limit) throws IAMException;
    
    /**
     * start and limit are int here, while getContactsByUsage and getContactsForCategory take long.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    Collection<UserContact> getChatContacts(long zuid, int start, int limit) throws IAMException;
    
    
    /**
     * Paged like getChatContacts, by start and limit, for one zuid.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    Collection<UserContact> getZohoContacts(long zuid, int start, int limit) throws IAMException;
    
    /**
     * Tenant-scoped form of getChatInvitations(long). It returns User objects, not UserContact.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @OrgModel
    List<User> getChatInvitations(int orgId,long curZUID,long tenantId) throws IAMException;
    
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<User> getChatInvitations(long curZUID) throws IAMException;
    
    /**To get count of all contacts of user.
     * @param curZUID
     * @return int
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    int getContactsCount(long curZUID) throws IAMException;
    
    /**To get count of contacts of particular category of user.
     * @param curZUID
     * @param categoryId
     * @return int
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    int getContactsForCategoryCount(long curZUID,long categoryId) throws IAMException;
    
    /**
     * @param curZUID
     * @param contactID
     * @return boolean
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean isContactPhotoExist(long curZUID,long contactID) throws IAMException;
    
	/**
	 * Runtime retention lets this marker be read by reflection on the interface methods. Only
	 * methods can carry it.
	 */
	@Target(ElementType.METHOD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface OrgModel{
		
	}
	
	/**
	 * There is no email-based counterpart returning a category. getCategory(long, String) returns
	 * the full object.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	long getCategoryId(long zuid, String name)throws IAMException;
	
	/**
	 * Returns only the id. getContact(long, String) returns the whole UserContact for the same
	 * email.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	long getContactID(long zuid, String emailId)throws IAMException;
	
	/**
	 * Tenant-scoped form of isMutualContact(long, long).
	 */
	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	boolean isMutualContact(int orgId,long zuid, long tenantId, long contactId)throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	boolean isMutualContact(long zuid, long contactId) throws IAMException ;
	
	/**
	 * Batch form of getContact(long, String). It takes a list of emails and returns a Collection.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> getContacts(long zuid, List<String> emailIds) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	VOMap<Object> getCompanyList( long zuid, long tenantId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	ArrayList<WebURL> getWebUrls(long zuid, long contactId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	ArrayList<Phone> getPhoneNumbers(long zuid, long contactId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	ArrayList<ContactAddress> getAddress(long zuid, long contactId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	String getBiography(long zuid, long contactId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	boolean isSyncEnabled(long orgId, int id) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	VOMap<Long> getContactIdsVsUsageCount(long zuid) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	Collection<UserContact> getHiddenContacts(long zuid, int start, int limit) throws IAMException;
	
	/**
	 * Batch form of getPhoneNumbers(long, long), taking a list of contact ids.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	VOMap<List<Phone>> getPhoneNumbers(long zuid, List<Long> contactIdsString) throws IAMException;
	
	/**
	 * Batch form of getWebUrls(long, long). Note the different capitalisation of the method name.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	VOMap<List<WebURL>> getWebURLs(long zuid, List<Long> contactIdsString) throws IAMException;
	
	/**
	 * Batch form of getAddress(long, long), taking a list of contact ids.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	VOMap<List<ContactAddress>> getAddress(long zuid, List<Long> contactIds) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	VOMap<String> getNotes(long zuid, List<Long> contactIds) throws IAMException;
	
	/**
	 * Batch form of getContactID(long, String), taking a list of emails.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	VOMap<Long> getContactIds(long zuid, List<String> emails) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	boolean isOrgContactsDisabled(long orgId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	boolean isRenamePolicyEnabled(long orgId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	ContactWorkDetails getWorkDetails(long zuid, long contactId) throws IAMException;
}
