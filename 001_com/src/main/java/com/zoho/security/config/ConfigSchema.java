package com.zoho.security.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes a security.xml element may carry, each with its type.
 */
public class ConfigSchema
{
    private final Map<String, String> attributeTypes = new LinkedHashMap<String, String>();

    public ConfigSchema defineString(String attributeName)
    {
        attributeTypes.put(attributeName, "string"); //No I18N
        return this;
    }

    /** Adds the attributes of the given schema to this one. */
    public ConfigSchema include(ConfigSchema schema)
    {
        attributeTypes.putAll(schema.attributeTypes);
        return this;
    }
}
