package com.adventnet.iam.security;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The throttles of one rule (for example one URL), in their configured order.
 */
public class ThrottlesRule
{
    private final String key;
    private final Map<String, ThrottleRule> throttleRuleMap = new LinkedHashMap<String, ThrottleRule>();

    public ThrottlesRule(String key, List<ThrottleRule> throttleRules)
    {
        this.key = key;
        for(ThrottleRule rule : throttleRules)
        {
            throttleRuleMap.put(rule.getDuration() + "_" + rule.getThreshold(), rule); //No I18N
        }
    }

    public String getKey()
    {
        return key;
    }

    public Map<String, ThrottleRule> getThrottleRuleMap()
    {
        return throttleRuleMap;
    }
}
