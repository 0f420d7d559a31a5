/*
 * Holds an identity provider app's settings: its zaid, identifier, display name, enabled flag,
 * authentication type and creation and modification times. initialize reads these from a map.
 * getData writes back only the fields that have been set, using -1 for unset numbers and
 * IAMUtil.isValid for strings, so an unset value is never emitted. The identifier can be set only
 * while it has no valid value. The auth type is stored as an int code and turned into IDPAuthType
 * when read.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAM2ProtoAnnotations.FIELDKIND;
import com.adventnet.iam.IAM2ProtoAnnotations.WireField;
import com.adventnet.iam.IAM2ProtoAnnotations.WireObject;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *        Identity provider app details.
 *
 *        Fields included:
 *        .) zaid
 *        .) identifier - identifies the app, set only once
 *        .) displayName - custom display name
 *        .) enabled - status of the app
 *        .) authType - type of the identity provider (SAML, JWT, OIDC)
 *    	.) createdTime
 *    	.) modifiedTime
 *
 * </pre>
 */
@WireObject
public class IdentityProviderApp extends VO
{

    @WireField(name = "ZAID", number = 1)
    private String zaid = null;

    @WireField(name = "IDENTIFIER", number = 2)
    private String identifier = null;

    @WireField(name = "DISPLAY_NAME", number = 3, kind = FIELDKIND.LOG_PARTIAL)
    private String displayName = null;

    /**
     * Three states: -1 unset, 1 enabled, 0 disabled; only 1 counts as enabled.
     */
    @WireField(name = "ENABLED", number = 4)
    private int enabled = -1;

    /**
     * Code of an IDPAuthType constant, or -1 when unset.
     */
    @WireField(name = "AUTH_TYPE", number = 5)
    private int authType = -1;
    
    @WireField(name = "CREATED_TIME", number = 6)
    private long createdTime = -1L;
    
    @WireField(name = "MODIFIED_TIME", number = 7)
    private long modifiedTime = -1L;

    public IdentityProviderApp()
    {

    }

    public IdentityProviderApp(Map<String, Object> map)
    {
        initialize(map);
    }


    @Override
    public void initialize(Map<String, Object> map)
    {
        super.initialize(map);
        // A null map leaves every field at its current value.
        if (map != null)
        {
            this.zaid = getString(map.get("ZAID"));
            this.identifier = getString(map.get("IDENTIFIER"));
            this.displayName = getString(map.get("DISPLAY_NAME"));
            // Missing numeric entries keep the current values, so an app created with the no-arg
            // constructor keeps -1 for them.
            this.enabled = getInteger(map, "ENABLED", enabled);
            this.authType = getInteger(map, "AUTH_TYPE", authType);
            this.createdTime = getLongValue(map,"CREATED_TIME",createdTime);
            this.modifiedTime = getLongValue(map,"MODIFIED_TIME",modifiedTime);
        }
    }

    public String getZaid()
    {
        return zaid;
    }

    protected void setIdentifier(String identifier)
    {
    	// Writes only while the current identifier fails IAMUtil.isValid; later calls are silently
    	// ignored.
    	if(!IAMUtil.isValid(this.identifier))
    	{
    		this.identifier = identifier;
    	}
    	//Once an identifier is set, it cannot be changed.
    }
    
    /**
     * Public way to set the identifier; the number is turned into decimal text and is subject to
     * the same write-once rule.
     */
    public void setIdentifier(long identifier)
    {
        setIdentifier(String.valueOf(identifier));
    }

    public String getIdentifier()
    {
        return identifier;
    }
    
    public void setDisplayName(String displayName)
    {
    	this.displayName = displayName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setEnabled(boolean isEnabled)
    {
        this.enabled = isEnabled ? 1 : 0 ;
    }

    public boolean isEnabled()
    {
        return enabled == 1;
    }
    
    /**
     * used to get enabled value. This API could be used to round-trip setting value. use isEnabled to check the enabled.
     * @return the raw enabled value
     */
    public int getEnabled()
    {
    	return this.enabled;
    }

    public long getCreatedTime() {
		return createdTime;
	}
    
    
	public long getModifiedTime() {
		return modifiedTime;
	}

    /**
     * To get the Authentication Type of the app
     * @return authtype, or null if not set or unknown
     */
    public IDPAuthType getAuthType()
    {
        return IDPAuthType.getAuthType(authType);
    }



    public enum IDPAuthType
    {
        SAML(1),
        JWT(2),
        OIDC(3);

        private int authType;

        IDPAuthType(int authType)
        {
            this.authType = authType;
        }

        public int getAuthType()
        {
            return this.authType;
        }

        /**
         * Linear search over the constants; -1 and any code without a constant, such as 4, give
         * null.
         */
        public static IDPAuthType getAuthType(int authType)
        {
        	if(authType != -1)
        	{
        		 for (IDPAuthType type : IDPAuthType.values())
        	     {
        	           if (type.getAuthType() == authType)
        	           {
        	                return type;
        	           }
        	     }
        	}
            return null;
        }
    }

    @Override
    public Map<String, Object> getData()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each field is added only when set, so a partly filled app yields a map with only those
        // keys.
        if (IAMUtil.isValid(zaid))
        {
            map.put("ZAID", zaid);
        }
        if (IAMUtil.isValid(identifier))
        {
            map.put("IDENTIFIER", identifier);
        }
        if(IAMUtil.isValid(displayName))
        {
        	map.put("DISPLAY_NAME",displayName);
        }
        if (authType != -1)
        {
            map.put("AUTH_TYPE", authType);
        }
        if (enabled != -1)
        {
        	map.put("ENABLED", enabled);
        }
        if (createdTime != -1L)
        {
            map.put("CREATED_TIME", createdTime);
        }
        
        if (modifiedTime != -1L)
        {
            map.put("MODIFIED_TIME", modifiedTime);
        }
        return map;
    }
}
