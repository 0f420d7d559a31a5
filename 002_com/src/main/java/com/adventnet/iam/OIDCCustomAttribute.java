package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents the OIDC Custom Attribute for JIT Provisioning. A mapping between OIDC Standard Field Name {@code com.adventnet.iam.OIDCCustomAttribute.OIDCFieldName} and the
 * user's attribute name.
 */
@IAM2ProtoAnnotations.WireObject
public class OIDCCustomAttribute extends VO
{	
	/**
	 * Constructs the OIDC Custom Attribute instance.
	 */
	public OIDCCustomAttribute()
	{
		
	}

	/**
	 * Constructs the OIDC Custom Attribute instance.
	 */
	public OIDCCustomAttribute(OIDCFieldName oidcField, String attributeName)
	{
		// Stores the field key, not the enum name: EMAIL gives "email". The AaaServer service id
		// is looked up on every construction.
		this(IAMProxy._getIAMInstance().getServiceAPI().getService("AaaServer").getServiceId(), oidcField.getFieldKey(), attributeName);
	}

	/**
	 * Constructs the OIDC Custom Attribute instance.
	 */
	public OIDCCustomAttribute(int serviceId, String fieldName, String attributeName)
	{
		this.serviceId = serviceId;
		this.fieldName = fieldName;
		this.attributeName = attributeName;
	}

	/**
	 * Constructs the OIDCCustomAttribute instance with data fields present in the data HashMap.
	 */
	public OIDCCustomAttribute(Map<String, Object> data)
	{
		initialize(data);
	}

	/**
	 * Initializes this instance with OIDCCustomAttribute fields and VO fields
	 */
    @Override
    public void initialize(Map<String, Object> data)
    {
		// Own fields are read first, then the parent's. Null data leaves the fields at their
		// defaults.
		if(data != null)
		{
			this.serviceId = getInteger(data, "SERVICE_ID", this.serviceId);
			this.fieldName = getString(data.get("FIELD_NAME"));
			this.attributeName = getString(data.get("ATTRIBUTE_NAME"));
		}
		super.initialize(data);
	}

	/**
	 * Returns the service id. According to {@link Service} Object
	 * When built from an OIDCFieldName, the AaaServer service is used.
	 */
    public int getServiceId()
    {
        return this.serviceId;
    }

	/**
	 * Returns the name of the Field in OIDC IdToken.
	 */
    public String getFieldName()
    {
        return this.fieldName;
    }

	/**
	 * returns the Name of the attribute associated with user.
	 */
    public String getAttributeName()
    {
        return this.attributeName;
    }

    /**
     * Returns the data present in this instance.
     */
    @Override
    public Map<String, Object> getData()
    {
        // All three keys are always written, even when null. An unset serviceId is written as -1.
        Map<String, Object> data = new HashMap<String, Object>();
		data.put("SERVICE_ID", this.serviceId);
        data.put("FIELD_NAME", this.fieldName);
        data.put("ATTRIBUTE_NAME", this.attributeName);

        return data;
    }

	/**
	 * Possible values for predefined OIDC Field name
	 */
	public enum OIDCFieldName
	{
		USER_OPENID("oid"),
		USER_ID("uid", "sub"),
		SESSION_ID("sid"),
		TENANT_ID("tid"),
		HD("hd"),
		EMAIL("email")
		{
			@Override
			public boolean validateFieldValue(String fieldValue)
			{
				return IAMUtil.isValidEmailId(fieldValue);
			}
		},
		EMAIL_VERIFIED("email_verified"),
		PHONE_NUMBER("phone_number"),
		PHONE_NUMBER_VERIFIED("phone_number_verified"),
		NAME("name"),
		FIRST_NAME("first_name", "given_name"),
		LAST_NAME("last_name", "family_name"),
		USERNAME("username", "preferred_username"),
		MIDDLE_NAME("middle_name"),
		NICKNAME("nickname"),
		GENDER("gender")
		{
			@Override
			public boolean validateFieldValue(String fieldValue)
			{
				// Lower-cases before comparing, so "UNDISCLOSED" is rejected too.
				return !"undisclosed".equals(fieldValue.toLowerCase());
			}
		},
		PROFILE("profile"),
		WEBSITE("website"),
		BIRTHDATE("birthdate"),
		PICTURE_URL("picture_url", "picture"),
		ZONEINFO("zoneinfo"),
		LOCALE("locale"),
		ADDRESS("address"),
		CUSTOM_PROMPT_NAME("prompt_name"),
		CUSTOM_PROMPT_VALUE("prompt_value"),
		SCOPE_NAME("scope_name"),
		SCOPE_DELIMITER("scope_delimiter"),
		CLIENTID_PARAM_NAME("clientid_param_name"),
		COUNTRY_CODE_PARAM("country_code"),
		LAUNCH_PARAM_NAME("launch"),
		ACCOUNT_ID("uid", "account_id"),
		DISPLAY_NAME("name", "display_name");

		private String fieldKey = null;
		private String defaultAttrName = null;

		OIDCFieldName(String fieldKey)
		{
			this.fieldKey = fieldKey;
			this.defaultAttrName = fieldKey;
		}

		/**
		 * The second argument is the default attribute name. The one-argument form reuses the key,
		 * while FIRST_NAME has key "first_name" and default "given_name".
		 */
		OIDCFieldName(String fieldKey, String defaultAttrName)
		{
			this.fieldKey = fieldKey;
			this.defaultAttrName = defaultAttrName;
		}

		public String getFieldKey()
		{
			return this.fieldKey;
		}
		
		public String geDefaultAttrName()
		{
			return this.defaultAttrName;
		}

		/**
		 * Accepts any value unless a constant overrides it, as EMAIL and GENDER do.
		 */
		public boolean validateFieldValue(String fieldValue)
		{
			return true;
		}
		
		/**
		 * Matching ignores case and returns the first constant in declaration order. "uid"
		 * therefore resolves to USER_ID, never ACCOUNT_ID, and "name" resolves to NAME, never
		 * DISPLAY_NAME.
		 */
		public static OIDCFieldName valueOfString(String key)
		{
			if(IAMUtil.isValid(key))
			{
				for(OIDCFieldName fieldName : values())
				{
					if(fieldName.getFieldKey().equalsIgnoreCase(key))
					{
						return fieldName;
					}
				}
			}
			return null;
		}
	}

	@IAM2ProtoAnnotations.WireField(name="SERVICE_ID", number=1)
    private int serviceId = -1;
	@IAM2ProtoAnnotations.WireField(name="FIELD_NAME", number=2)
    private String fieldName = null;
	@IAM2ProtoAnnotations.WireField(name="ATTRIBUTE_NAME", number=3)
    private String attributeName = null;
}
