/*
 * Builds the configuration that one security filter works from, and registers it by filter name.
 * The constructor first copies the init params. It then parses each listed security file from the
 * web application, followed by the common files that the authentication provider names from the
 * class path. After that it lets the provider initialise every URL rule and creates the security
 * provider and the throttle cache settings. Within each file, regexes go into the shared map
 * before that file's templates and rules are built, and every template rule is handed that map. At
 * request time getURLRule walks the rules in load order, and the first match wins.
 */
package com.adventnet.iam.security;

import com.zoho.security.agent.ratelimiter.server.CacheConfiguration;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The settings of one security filter: its init params, the URL rules, JSON templates and named
 * regexes of its security files ({@code security.files}, comma separated, paths in the web
 * application), the configured authentication provider ({@code authentication.provider}) and
 * security provider ({@code security.provider}), and the Redis server of the throttles
 * ({@code throttles.redis.host}, {@code throttles.redis.port}).
 */
public class SecurityFilterProperties
{
    private static final Logger LOGGER = Logger.getLogger(SecurityFilterProperties.class.getName());
    /** The properties of every initialised security filter, by filter name. */
    public static final Map<String, SecurityFilterProperties> FILTER_INSTANCES = new ConcurrentHashMap<String, SecurityFilterProperties>();
    /**
     * Holds the filter's init params; every setting below is read from it, and
     * getSecurityProperties returns this same object.
     */
    private final Properties securityProperties = new Properties();
    private final String contextName;
    /**
     * Kept in load order: security.files in their listed order, then the provider's common files.
     * Because getURLRule returns the first match, this order sets precedence.
     */
    private final List<ActionRule> urlRules = new ArrayList<ActionRule>();
    /**
     * Named regexes from every loaded file; a later regex with the same name replaces the earlier
     * one.
     */
    private final Map<String, Pattern> regexPatterns = new HashMap<String, Pattern>();
    private final Authenticator authenticationProvider;
    private final SecurityProvider securityProvider;
    private final CacheConfiguration cacheConfiguration;

    SecurityFilterProperties(FilterConfig config) throws ServletException
    {
        for(String name : Collections.list(config.getInitParameterNames()))
        {
            securityProperties.setProperty(name, config.getInitParameter(name));
        }
        // Used as the namespace under which JSON templates are registered.
        this.contextName = config.getServletContext().getContextPath();
        try
        {
            // A missing security.files splits into one empty entry, which isValid rejects, so no
            // file is loaded; blank entries between commas are skipped the same way.
            for(String file : securityProperties.getProperty("security.files", "").split(","))
            {
                if(SecurityUtil.isValid(file))
                {
                    // The path is trimmed for the lookup, but the untrimmed name is what gets
                    // logged when the resource is missing.
                    load(config.getServletContext().getResourceAsStream(file.trim()), file);
                }
            }
            // There is no default class, so a missing or unloadable provider ends in the
            // ServletException below.
            this.authenticationProvider = (Authenticator) Class.forName(securityProperties.getProperty("authentication.provider")).getDeclaredConstructor().newInstance();
            // Common files come from the class path and load after the service's own files, so
            // their URL rules sit behind those rules.
            for(String file : authenticationProvider.getAuthCommonConfigurationFiles())
            {
                load(SecurityFilterProperties.class.getClassLoader().getResourceAsStream(file), file);
            }
            // Runs only after all files are loaded, so rules from the common files are initialised
            // too.
            for(ActionRule rule : urlRules)
            {
                authenticationProvider.initAccountsAttributes(rule);
            }
            String securityProviderClass = securityProperties.getProperty("security.provider");
            // Without security.provider, the base SecurityProvider is used.
            this.securityProvider = securityProviderClass == null ? new SecurityProvider() : (SecurityProvider) Class.forName(securityProviderClass).getDeclaredConstructor().newInstance();
        }
        catch(Exception e)
        {
            // Any failure while reading files or creating providers aborts filter initialisation.
            throw new ServletException("Invalid security filter configuration", e); //No I18N
        }
        this.cacheConfiguration = new CacheConfiguration(securityProperties.getProperty("throttles.redis.host", "127.0.0.1"), Integer.parseInt(securityProperties.getProperty("throttles.redis.port", "6379")));
        // Registered last, so only after construction succeeds; a second filter with the same name
        // replaces the entry.
        FILTER_INSTANCES.put(config.getFilterName(), this);
    }

    private void load(InputStream in, String file) throws Exception
    {
        // A missing resource is logged and skipped rather than treated as an error.
        if(in == null)
        {
            LOGGER.log(Level.WARNING, "Security file {0} not found", file);
            return;
        }
        Element root;
        // The try-with-resources closes the caller's stream once parsing is done.
        try(InputStream stream = in)
        {
            root = SecurityUtil.getDocumentBuilder().parse(stream).getDocumentElement();
        }
        // getElementsByTagName matches at any depth, so these elements are found wherever they
        // nest under the root.
        for(Element regex : elements(root, "regex"))
        {
            // Compiled here, so an invalid regex fails the whole filter initialisation.
            regexPatterns.put(regex.getAttribute("name"), Pattern.compile(regex.getAttribute("value")));
        }
        for(Element template : elements(root, "jsontemplate"))
        {
            JSONTemplateRule rule = new JSONTemplateRule(regexPatterns);
            for(Element key : elements(template, "key"))
            {
                rule.addKeyRule(attributes(key));
            }
            JSONTemplateRule.register(contextName, template.getAttribute("name"), rule);
        }
        for(Element url : elements(root, "url"))
        {
            ActionRule rule = new ActionRule(attributes(url));
            for(Element param : elements(url, "param"))
            {
                rule.addParameterRule(new ParameterRule(attributes(param)));
            }
            for(Element stream : elements(url, "inputstream"))
            {
                Map<String, String> attributes = attributes(stream);
                // Inputstream elements become parameter rules under a fixed name, which overrides
                // any name attribute they carry.
                attributes.put("name", "zoho-inputstream");
                rule.addParameterRule(new ParameterRule(attributes));
            }
            List<ThrottleRule> throttles = new ArrayList<ThrottleRule>();
            for(Element throttle : elements(url, "throttle"))
            {
                // A missing or non-numeric duration or threshold throws NumberFormatException,
                // which ends filter initialisation.
                throttles.add(new ThrottleRule(Long.parseLong(throttle.getAttribute("duration")), Integer.parseInt(throttle.getAttribute("threshold"))));
            }
            // A URL with no throttle elements gets no throttles rule.
            if(!throttles.isEmpty())
            {
                // Keyed by the rule's getUniquePath(), so each URL rule has its own throttle set.
                rule.setThrottlesRule(new ThrottlesRule(rule.getUniquePath(), throttles));
            }
            urlRules.add(rule);
        }
    }

    /**
     * Copies the live NodeList into a list so that callers can loop over it with for-each.
     */
    private static List<Element> elements(Element parent, String tagName)
    {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagName(tagName);
        for(int i = 0; i < nodes.getLength(); i++)
        {
            result.add((Element) nodes.item(i));
        }
        return result;
    }

    private static Map<String, String> attributes(Element element)
    {
        // A new mutable map, so callers such as the inputstream loop can add entries to it.
        Map<String, String> result = new HashMap<String, String>();
        NamedNodeMap attributes = element.getAttributes();
        for(int i = 0; i < attributes.getLength(); i++)
        {
            result.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        return result;
    }

    /** The first URL rule for this request's path and method, or null. */
    ActionRule getURLRule(HttpServletRequest request)
    {
        // Strips the context path before matching; for example, URI /app/api/x under context /app
        // becomes /api/x.
        String path = request.getRequestURI().substring(request.getContextPath().length());
        for(ActionRule rule : urlRules)
        {
            if(rule.matches(path, request.getMethod()))
            {
                return rule;
            }
        }
        return null;
    }

    /** The properties of the security filter the request passed through, or null. */
    public static SecurityFilterProperties getInstance(HttpServletRequest request)
    {
        // Reads the request attribute stored under this class's name; it is null when nothing set
        // it.
        return (SecurityFilterProperties) request.getAttribute(SecurityFilterProperties.class.getName());
    }

    public Properties getSecurityProperties()
    {
        return securityProperties;
    }

    String getContextName()
    {
        return contextName;
    }

    public Authenticator getAuthenticationProvider()
    {
        return authenticationProvider;
    }

    public SecurityProvider getSecurityProvider()
    {
        return securityProvider;
    }

    CacheConfiguration getCacheConfiguration()
    {
        return cacheConfiguration;
    }

    public Pattern getRegexPattern(String name)
    {
        return regexPatterns.get(name);
    }

    public boolean isDevelopmentMode()
    {
        // Only the exact string true turns this on; TRUE or yes leave it off.
        return "true".equals(securityProperties.getProperty("development.mode"));
    }

    public boolean isCSRFCheckDisabledForGetApi()
    {
        return "true".equals(securityProperties.getProperty("disable.get.api.csrf.check"));
    }

    public boolean isClientHintDetectionEnabled()
    {
        return "true".equals(securityProperties.getProperty("client.hint.detection"));
    }

    String getCSRFCookieName()
    {
        // When not configured, both the cookie and the param default to the name csrf.
        return securityProperties.getProperty("csrf.cookie.name", "csrf"); //No I18N
    }

    String getCSRFParamName()
    {
        return securityProperties.getProperty("csrf.param.name", "csrf"); //No I18N
    }
}
