/*
 * Extends KYCContact with an email id and a user name, which share the parent's string-keyed map
 * format. initialize sets these two fields before passing the map on to KYCContact.initialize.
 * getData starts from the parent's map and adds each key only when its value is non-null. Both
 * fields are marked LOG_PARTIAL on the wire.
 */
package com.adventnet.iam;

import com.zoho.accounts.KYCContact;

import java.util.Map;

@IAM2ProtoAnnotations.WireObject
public class ServiceOrgKYCContact extends KYCContact {
    
    
    @IAM2ProtoAnnotations.WireField(name="EMAIL_ID", number=1, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String emailId = null;
    
    @IAM2ProtoAnnotations.WireField(name="USERNAME", number=2, kind = IAM2ProtoAnnotations.FIELDKIND.LOG_PARTIAL)
    private String userName = null;
    

    public ServiceOrgKYCContact() {
    }

    public ServiceOrgKYCContact(Map<String, Object> map) {
       super(map);
       initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        // Both values are cast directly, so a non-String value under either key throws
        // ClassCastException.
        setEmailId((String) map.get("EMAIL_ID"));
        setUserName((String) map.get("USERNAME"));
        super.initialize(map);
    }

    public ServiceOrgKYCContact setEmailId(String emailId) {
        this.emailId = emailId;
        return this;
    }

    
    @Override
    public String getEmailId() {
        return emailId;
    }

    
    public ServiceOrgKYCContact setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    
    public String getUserName() {
        return userName;
    }
    
    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = super.getData();
        // A null value leaves its key out of the map rather than storing null. Reading the map
        // back still yields null, because map.get returns null for an absent key.
        if(emailId != null) {
            map.put("EMAIL_ID", emailId);
        }
       if(userName != null) {
           map.put("USERNAME", userName);
        }
        return map;
    }
}
