package com.adventnet.iam.security;

import java.util.Map;

/**
 * A param, inputstream or JSON key of a security.xml rule, read from its element's attributes.
 */
public class ParameterRule
{
    private final Map<String, String> attributes;

    public ParameterRule(Map<String, String> attributes)
    {
        this.attributes = attributes;
    }

    String getName()
    {
        return attributes.get("name");
    }

    public String getDataType()
    {
        return attributes.get("type");
    }

    public boolean isSecret()
    {
        return "true".equals(attributes.get("secret"));
    }

    public String getJSONTemplate()
    {
        return attributes.get("template");
    }

    /** The JSON key whose value, after the template prefix, names the template to apply. */
    public String getTemplateParam()
    {
        return attributes.get("template-param");
    }

    public String getTemplatePrefix()
    {
        return attributes.get("template-prefix");
    }
}
