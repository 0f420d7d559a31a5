/*
 * Holds a named contact category owned by a user id, with its category id, a normal-or-deleted
 * status and an optional list of contacts. initialize reads these values from a key-value map
 * after the parent has read the same map. getData writes them back under the same keys, with the
 * owner id under both ZID and ZUID. Whenever the contact list is replaced or added to, it is also
 * written into the inherited data map, which keeps that map and the field in step.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ContactCategory extends VO {

    @IAM2ProtoAnnotations.WireField(name = "ZUID",number = 1)
	private long ZUID = -1;
    @IAM2ProtoAnnotations.WireField(name = "CATEGORY_NAME",number = 2)
    private String name = null;
    @IAM2ProtoAnnotations.WireField(name="CONTACTS",number = 3)
    private List<UserContact> contacts = null;
    @IAM2ProtoAnnotations.WireField(name="CATEGORY_ID",number = 4)
    private long categoryId = -1;
    /**
     * Holds NORMAL or DELETED from the constants below; isDeleted compares against DELETED only.
     */
    @IAM2ProtoAnnotations.WireField(name = "STATUS",number = 5)
    private int status = 0;

    public static final int NORMAL = 0;
    public static final int DELETED = 1;

    public ContactCategory(long ZUID,long categoryId,String name) {
        this.categoryId = categoryId;
        this.ZUID  = ZUID;
        this.name = name;
    }
    
    public ContactCategory(long ZUID,long categoryId,String name,List<UserContact> contacts) {
        this.categoryId = categoryId;
        this.ZUID  = ZUID;
        this.name = name;
        this.contacts = contacts;
    }
    
    /**
     * Runs the parent constructor on the map and then initialize, which calls the parent's
     * initialize again before reading this class's keys.
     */
    public ContactCategory(Map<String, Object> categoryMap)
    {
        super(categoryMap);
        this.initialize(categoryMap);
    }
    
    public ContactCategory() {
    }

    public void initialize(Map<String, Object> categoryMap)
    {
        super.initialize(categoryMap);
        // ZID takes priority; ZUID is read only when the ZID key is absent, even if ZID maps to
        // null.
        if(categoryMap.containsKey("ZID"))
        {
            this.ZUID = getLong(categoryMap.get("ZID"));
        }
        else
        {
            this.ZUID = getLong(categoryMap.get("ZUID"));
        }
        categoryId = getLong(categoryMap.get("CATEGORY_ID"));
        name =(String) categoryMap.get("CATEGORY_NAME");
        // A missing or null STATUS means NORMAL; any other value is narrowed from long to int.
        status = categoryMap.get("STATUS") == null ? NORMAL : (int) getLongValue(categoryMap.get("STATUS"));
        // The list stored under the UserContact class name wins; CONTACTS is only the fallback, so
        // a map holding both keeps the first.
        contacts = (List)categoryMap.get("com.adventnet.iam.UserContact");
        contacts = contacts == null ? (List)categoryMap.get("CONTACTS") : contacts;
    }

    public Map<String, Object> getData()
    {
        Map categoryMap = new HashMap();
        // Writing the owner under both keys lets initialize read it back whichever key it finds
        // first.
        categoryMap.put("ZID",ZUID);
        categoryMap.put("ZUID",ZUID);
        categoryMap.put("CATEGORY_ID",categoryId);
        categoryMap.put("CATEGORY_NAME",name);
        if(contacts != null)
        {
            categoryMap.put("CONTACTS",contacts);
        }
        // STATUS is left out for NORMAL, and initialize turns a missing STATUS back into NORMAL,
        // so the round trip keeps the value.
        if(status != NORMAL)
        {
            categoryMap.put("STATUS",status);
        }
        return categoryMap;
    }
    
    public long getZUID() {
        return ZUID;
    }
    
    public void setZUID(long zuid) {
        this.ZUID = zuid;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public long getCategoryId() {
        return categoryId;
    }
    
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
    
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    
    public boolean isDeleted()
    {
        return this.status == DELETED;
    }
    
    public List<UserContact> getContacts()
    {
        return contacts;
    }
    
    
    /**
     * The given list is stored without copying and put into the inherited data map under CONTACTS.
     */
    public void setContacts(final List<UserContact> ucList)
    {
        this.contacts = ucList;
        this.data.put("CONTACTS", contacts);
    }
    
    /**
     * A null contact is skipped, but the data map entry is refreshed anyway; the list is created
     * on the first non-null add.
     */
    public void addContact(final UserContact uc)
    {
        if(uc != null)
        {
            if(contacts == null)
            {
                contacts = new ArrayList<>();
            }
            contacts.add(uc);
        }
        this.data.put("CONTACTS", contacts);
    }
    
    /**
     * Linear scan by contact id; returns false when no list is set.
     */
    public boolean isContactPresent(long contactId)
    {
        if(contacts == null)
        { 
            return false;
        }
        
        for(UserContact uc : contacts)
        {
            if(uc.getContactId() == contactId)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Compares each contact's primary email to emailId ignoring case, and returns false when no
     * list is set.
     */
    public boolean isContactPresent(String emailId)
    {
        if(contacts == null)
        { 
            return false;
        }
        
        for(UserContact uc : contacts)
        {
            if(uc.getPrimaryEmail().equalsIgnoreCase(emailId))
            {
                return true;
            }
        }
        return false;
    }
}
