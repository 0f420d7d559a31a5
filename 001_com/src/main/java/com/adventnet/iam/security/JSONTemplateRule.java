/*
 * Holds the key rules of one JSON template and registers templates by web context and name in a
 * table that every instance shares. While the security files load, addKeyRule sorts each key
 * element into three groups: array-index rules, exact-name rules and name-regex rules. It also
 * records which names are secret. At request time, getParameterRule resolves a key name, and
 * getJSONArrayIndexRule resolves an array position.
 */
package com.adventnet.iam.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * A JSON template of security.xml: the rules of its keys (by name or name regex) and of its
 * array indexes. Templates are registered per web context when the security files are read.
 */
public class JSONTemplateRule
{
    /**
     * Shared by all contexts and keyed "context/template", for example "crm/user".
     */
    private static final Map<String, JSONTemplateRule> TEMPLATES = new ConcurrentHashMap<String, JSONTemplateRule>();
    private final Map<String, ParameterRule> keyRules = new LinkedHashMap<String, ParameterRule>();
    private final Map<Integer, ParameterRule> indexRules = new HashMap<Integer, ParameterRule>();
    private final Map<String, ParameterRule> regexKeyRules = new LinkedHashMap<String, ParameterRule>();
    private final Map<String, Pattern> regexPatterns;
    private final List<String> secretNamesInRegex = new ArrayList<String>();
    private final List<String> secretNames = new ArrayList<String>();

    /** regexPatterns: the named regexes of the security files, which a name-regex key names. */
    JSONTemplateRule(Map<String, Pattern> regexPatterns)
    {
        this.regexPatterns = regexPatterns;
    }

    static void register(String contextName, String templateName, JSONTemplateRule rule)
    {
        // Registering the same context and template name again replaces the earlier rule.
        TEMPLATES.put(contextName + "/" + templateName, rule);
    }

    public static JSONTemplateRule getKeyRule(String contextName, String templateName)
    {
        return TEMPLATES.get(contextName + "/" + templateName);
    }

    void addKeyRule(Map<String, String> attributes)
    {
        ParameterRule rule = new ParameterRule(attributes);
        if(attributes.containsKey("index"))
        {
            // An index rule is stored only by its position and never counts as secret. A
            // non-numeric index throws NumberFormatException.
            indexRules.put(Integer.valueOf(attributes.get("index")), rule);
            return;
        }
        boolean regex = "true".equals(attributes.get("name-regex"));
        // Regex rules are also stored under their name, so a key spelled exactly like the regex's
        // name finds the rule without any regex matching.
        keyRules.put(rule.getName(), rule);
        if(regex)
        {
            regexKeyRules.put(rule.getName(), rule);
        }
        if(rule.isSecret())
        {
            (regex ? secretNamesInRegex : secretNames).add(rule.getName());
        }
    }

    public ParameterRule getParameterRule(String keyName)
    {
        ParameterRule rule = keyRules.get(keyName);
        // A null key name skips the regex pass.
        if(rule == null && keyName != null)
        {
            for(Map.Entry<String, ParameterRule> entry : regexKeyRules.entrySet())
            {
                // The rule's name names an entry of regexPatterns. A name with no pattern there is
                // skipped, and the first matching rule in insertion order wins.
                Pattern pattern = regexPatterns.get(entry.getKey());
                if(pattern != null && pattern.matcher(keyName).matches())
                {
                    return entry.getValue();
                }
            }
        }
        return rule;
    }

    public ParameterRule getJSONArrayIndexRule(int index)
    {
        return indexRules.get(index);
    }

    public List<String> getListOfJSONSecretParamNamesInRegex()
    {
        // Returns the live list, not a copy.
        return secretNamesInRegex;
    }

    public List<String> getListOfJSONSecretParamNamesInNonRegex()
    {
        return secretNames;
    }
}
