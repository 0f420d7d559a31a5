/*
 * Wraps the attribute map of one URL rule and reads each setting from it when asked, so only the
 * path pattern is prepared ahead. Parameter rules are added by name while the security files load,
 * and the throttles and the provider's accounts attribute are attached after that. matches() then
 * picks the rule for a request, and the getters answer the filter's authentication, role, scope
 * and CSRF checks.
 */
package com.adventnet.iam.security;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The rule of one URL of security.xml: its {@code <url>} element's attributes, the rules of its
 * params and input stream, and its throttles.
 */
public class ActionRule
{
    /**
     * A path containing any of these characters is compiled as a regex; any other path is compared
     * exactly, so "/a.b" matches only itself, because a dot is not in the set.
     */
    private static final Pattern REGEX_CHARS = Pattern.compile("[\\[\\](){}*+?^$|\\\\]"); //No I18N
    private final Map<String, String> attributes;
    private final Map<String, ParameterRule> parameterRules = new HashMap<String, ParameterRule>();
    private final Pattern pathPattern;
    private ThrottlesRule throttlesRule;
    private Object accountsAttribute;
    public boolean hasJSONSecretParam;

    public ActionRule(Map<String, String> attributes)
    {
        this.attributes = attributes;
        // The pattern is compiled once, here. The path attribute must be present, since
        // isPatternURL() cannot match against a null path.
        this.pathPattern = isPatternURL() ? Pattern.compile(getPath()) : null;
    }

    void addParameterRule(ParameterRule rule)
    {
        // A second rule with the same name replaces the first.
        parameterRules.put(rule.getName(), rule);
        // Once set to true it stays true, whatever rules are added later.
        hasJSONSecretParam |= rule.getJSONTemplate() != null || rule.getTemplateParam() != null;
    }

    void setThrottlesRule(ThrottlesRule throttlesRule)
    {
        this.throttlesRule = throttlesRule;
    }

    ThrottlesRule getThrottlesRule()
    {
        return throttlesRule;
    }

    /** True when the rule is for this path (relative to the web context) and HTTP method. */
    boolean matches(String path, String method)
    {
        String ruleMethod = getMethod();
        // An exact path is compared with equals, so "/save" and "/save/" do not match each other.
        boolean pathMatches = pathPattern != null ? pathPattern.matcher(path).matches() : path.equals(getPath());
        // A rule without a method matches every method; a method that is given is compared
        // ignoring case.
        return pathMatches && (ruleMethod == null || ruleMethod.equalsIgnoreCase(method));
    }

    private boolean is(String name)
    {
        return "true".equals(attributes.get(name));
    }

    private List<String> list(String name)
    {
        String value = attributes.get(name);
        // Splits on commas together with the spaces around them, so "a , b" gives [a, b]; a value
        // that SecurityUtil.isValid rejects gives an empty list. The list from Arrays.asList is
        // fixed-size.
        return SecurityUtil.isValid(value) ? Arrays.asList(value.split("\\s*,\\s*")) : Collections.<String>emptyList();
    }

    public String getPath()
    {
        return attributes.get("path");
    }

    public String getMethod()
    {
        return attributes.get("method");
    }

    public String getUniquePath()
    {
        // For example, method "post" and path "/save" give "POST /save", and with no method the
        // result is just "/save". DoSController uses this string as part of its counter key.
        return (getMethod() == null ? "" : getMethod().toUpperCase() + " ") + getPath();
    }

    public boolean isPatternURL()
    {
        return REGEX_CHARS.matcher(getPath()).find();
    }

    public String getCustomAttribute(String name)
    {
        return attributes.get(name);
    }

    public Object getAccountsAttribute()
    {
        return accountsAttribute;
    }

    public void setAccountsAttribute(Object accountsAttribute)
    {
        this.accountsAttribute = accountsAttribute;
    }

    /** authentication="required"; with "optional" a sign-in is used when present. */
    public boolean isAuthenticationRequired()
    {
        return "required".equals(attributes.get("authentication"));
    }

    public boolean isOptionalURL()
    {
        return "optional".equals(attributes.get("authentication"));
    }

    public List<String> getAuthTypeList()
    {
        // Returns null when the attribute is absent but an empty list when it is present and
        // blank, so callers can tell the two cases apart.
        return attributes.containsKey("authtype") ? list("authtype") : null;
    }

    public String[] getRoles()
    {
        // Returns null when the attribute is absent and an empty array when it is present but
        // blank.
        return attributes.containsKey("roles") ? list("roles").toArray(new String[0]) : null;
    }

    public String[] getAppAccountMemberRoles()
    {
        return list("appaccount-member-roles").toArray(new String[0]);
    }

    /** True when the rule names no roles or names the given one. */
    public boolean isAuthorized(String role)
    {
        List<String> roles = list("roles");
        // When no roles are listed every caller passes, even one whose role is null.
        return roles.isEmpty() || (role != null && roles.contains(role));
    }

    public List<String> getOAuthScopeList()
    {
        // Copied into an ArrayList because the list from list() is fixed-size, so callers can
        // change the copy they get.
        return new ArrayList<String>(list("oauthscope"));
    }

    public List<String> getOrgOAuthScopeList()
    {
        return new ArrayList<String>(list("org-oauthscope"));
    }

    public String getOperationType()
    {
        return attributes.get("operation-type");
    }

    public String getOperationParam()
    {
        return attributes.get("operation-param");
    }

    public String getOperationValue()
    {
        return attributes.get("operation-value");
    }

    public String getRunAsGroupIdParam()
    {
        return attributes.get("run-as-groupid-param");
    }

    public String getRunAsGroupTypeParam()
    {
        return attributes.get("run-as-grouptype-param");
    }

    public ParameterRule getParameterRule(String name)
    {
        return parameterRules.get(name);
    }

    ArrayList<String> getSecretParams()
    {
        ArrayList<String> names = new ArrayList<String>();
        for(ParameterRule rule : parameterRules.values())
        {
            if(rule.isSecret())
            {
                names.add(rule.getName());
            }
        }
        return names;
    }

    public boolean hasInputStream()
    {
        // The input-stream rule is stored among the parameter rules under the name
        // "zoho-inputstream".
        return parameterRules.containsKey("zoho-inputstream");
    }

    public boolean isAPI()
    {
        return is("api");
    }

    public boolean isInternal()
    {
        return is("internal");
    }

    public boolean isSystemAuth()
    {
        return is("system-auth");
    }

    public boolean isISC()
    {
        return is("isc");
    }

    public boolean isISCSystemAuthRequired()
    {
        return is("isc-system-auth");
    }

    public boolean loginThrowError()
    {
        return is("login-throw-error");
    }

    public boolean isGetAccessForWebhookAllowed()
    {
        return is("webhook-get-access");
    }

    public boolean isCSRFProtected()
    {
        return is("csrf");
    }

    public boolean isCSRFCheckDisabledForGetApi()
    {
        return is("disable-get-api-csrf-check");
    }

    /** The CSRF parameter of the request must equal the CSRF cookie. */
    public boolean validateCSRFToken(SecurityRequestWrapper request, HttpServletResponse response)
    {
        SecurityFilterProperties props = SecurityFilterProperties.getInstance(request);
        String param = request.getParameter(props.getCSRFParamName());
        // A missing or invalid CSRF parameter, or a request with no cookies at all, fails the
        // check.
        if(!SecurityUtil.isValid(param) || request.getCookies() == null)
        {
            return false;
        }
        for(Cookie cookie : request.getCookies())
        {
            // The first cookie with the configured name decides the result; any later cookie with
            // the same name is not looked at.
            if(cookie.getName().equals(props.getCSRFCookieName()))
            {
                return param.equals(cookie.getValue());
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        return attributes.toString();
    }
}
