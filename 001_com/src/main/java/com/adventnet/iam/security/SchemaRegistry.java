package com.adventnet.iam.security;

import com.zoho.security.config.ConfigSchema;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Registry of the attribute schemas the framework validates each security.xml
 * element against -- one {@link ConfigSchema} per element type, composed from
 * these shared groups.
 *
 * <p>Registered elements: {@code param}, {@code header}, {@code cookie},
 * {@code inputstream}, {@code key}, {@code value}, {@code extraparam},
 * {@code extrakey}, {@code paramorstream}. An element with no registered
 * schema fails loudly (see {@link #forElement}).
 */
final class SchemaRegistry
{
    private static final Logger LOGGER = Logger.getLogger(SchemaRegistry.class.getName());

    /**
     * Attributes that are treated as unsupported by the framework.
     */
    static final Set<String> UNSUPPORTED_SCHEMA_ATTRIBUTES =
            Set.of("filter-matched-content", "replacement-string", "import-file", "max-size");

    /** Builds a schema from attribute names, each defined as a string attribute. */
    private static ConfigSchema group(String... names)
    {
        ConfigSchema s = new ConfigSchema();
        for(String n : names)
        {
            s.defineString(n);
        }
        return s;
    }

    /**
     * Reusable attribute groups. These are composed below into the per-element
     * schemas.
     */
    static final class Groups
    {
        /**
         * Static fields initialise in textual order. Each group has to be declared above the
         * groups that include it, or include() receives null.
         */
        static final ConfigSchema COMMON_IMAGE_FILE = group(
                "remove-exif", "metadata-removal-policy",
                "image-dimensions-check", "max-image-area-in-pixels", "max-sub-images");

        static final ConfigSchema COMMON_FILE = group(
                "allowed-content-types", "content-type-name",
                "import-url", "import-url-redirect", "file-extension-name",
                "allowed-extensions", "disallowed-extensions",
                "antivirus", "av-threshold", "scanpolicy-name")
                .include(COMMON_IMAGE_FILE);

        static final ConfigSchema MASK = group(
                "mask", "preserve-chars", "preserve-chars-limit");

        static final ConfigSchema COMMON_PARAM = group(
                "range", "description", "max-len", "max-occurrences",
                "min-len", "min-occurrences", "scale-value", "rounding-mode",
                "name-regex", "deltacontent", "regex", "trim", "split",
                "type", "format", "antispam", "xss", "decrypt", "secret",
                "decrypt-label", "template", "filter-matched-content",
                "replacement-string", "xml-schema", "allow-empty",
                "allow-invalid", "label", "array-size", "dynamic-template-key-regex",
                "throw-all-json-error", "dynamic-json-template", "normalize");

        static final ConfigSchema PARAM_GROUP = group("name", "max-import-file-size")
                .include(COMMON_PARAM).include(COMMON_FILE).include(MASK);
    }

    /** {@code param}: the param group plus a default. */
    static final class Param
    {
        static final ConfigSchema SCHEMA = new ConfigSchema()
                .include(Groups.PARAM_GROUP)
                .include(group("default"));
    }

    /** {@code header}: the param group. */
    static final class Header
    {
        /**
         * This is the same instance as Groups.PARAM_GROUP and Cookie.SCHEMA, so anything defined
         * on one is seen by all three.
         */
        static final ConfigSchema SCHEMA = Groups.PARAM_GROUP;
    }

    /** {@code cookie}: the param group. */
    static final class Cookie
    {
        static final ConfigSchema SCHEMA = Groups.PARAM_GROUP;
    }

    /**
     * {@code inputstream}: its own attribute set plus the common-file group.
     */
    static final class Inputstream
    {
        /**
         * The set also lists max-size and import-file, which appear in
         * UNSUPPORTED_SCHEMA_ATTRIBUTES.
         */
        static final ConfigSchema SCHEMA = group(
                "description", "max-len", "min-len", "scale-value", "rounding-mode",
                "regex", "type", "format", "xss", "default",
                "decrypt", "secret", "decrypt-label", "template",
                "filter-matched-content", "replacement-string", "non-empty",
                "xml-schema", "allow-invalid", "array-size",
                "dynamic-template-key-regex", "throw-all-json-error", "dynamic-json-template",
                "trim", "validation-mode",
                "max-size", "import-file"
        ).include(Groups.COMMON_FILE);
    }

    /**
     * {@code key} (map key): the full common group plus the key name, the
     * extra {@code index} selector, and the common-mask group.
     */
    static final class Key
    {
        static final ConfigSchema SCHEMA = group("name", "index")
                .include(Groups.COMMON_PARAM).include(Groups.MASK);
    }

    /**
     * {@code value} (map value): the full common group plus the extra
     * {@code index} selector and the common-mask group.
     */
    static final class Value
    {
        static final ConfigSchema SCHEMA = group("index")
                .include(Groups.COMMON_PARAM).include(Groups.MASK);
    }

    /** {@code extraparam}: the common-param group plus {@code limit}. */
    static final class ExtraParam
    {
        static final ConfigSchema SCHEMA = group("limit").include(Groups.COMMON_PARAM);
    }

    /**
     * {@code paramorstream}: the common-param group plus a name, non-empty
     * and default.
     */
    static final class ParamOrStream
    {
        static final ConfigSchema SCHEMA = group("name", "non-empty", "default")
                .include(Groups.COMMON_PARAM);
    }

    /**
     * Composition rule: its own small set, which is neither the common-param
     * nor the common-file group.
     */
    static final class CompositionRule
    {
        /**
         * This schema is not put into BY_ELEMENT, so forElement never returns it.
         */
        static final ConfigSchema SCHEMA = group(
                "name", "index", "name-regex", "min-occurrences", "max-occurrences",
                "limit", "non-empty", "allow-empty", "allow-invalid", "split",
                "secret", "mask", "preserve-chars", "preserve-chars-limit",
                "label", "validation-mode", "description");
    }

    /**
     * The map is filled once by the static block and only read afterwards. Lookups use the exact,
     * case-sensitive tag name.
     */
    private static final Map<String, ConfigSchema> BY_ELEMENT = new HashMap<String, ConfigSchema>();
    static
    {
        BY_ELEMENT.put("param", Param.SCHEMA);
        BY_ELEMENT.put("header", Header.SCHEMA);
        BY_ELEMENT.put("cookie", Cookie.SCHEMA);
        BY_ELEMENT.put("inputstream", Inputstream.SCHEMA);
        BY_ELEMENT.put("key", Key.SCHEMA);
        BY_ELEMENT.put("value", Value.SCHEMA);
        BY_ELEMENT.put("extraparam", ExtraParam.SCHEMA);
        // extrakey reuses the extraparam schema
        BY_ELEMENT.put("extrakey", ExtraParam.SCHEMA);
        BY_ELEMENT.put("paramorstream", ParamOrStream.SCHEMA);
    }

    /**
     * Returns the attribute schema for the given security.xml element.
     *
     * <p>A missing entry is logged and surfaced as an
     * {@link IAMSecurityException} rather than passing through unvalidated.
     */
    static ConfigSchema forElement(String tagName)
    {
        // A null tag name finds no entry and takes the error path below.
        ConfigSchema s = BY_ELEMENT.get(tagName);
        if(s == null)
        {
            // The {0} placeholder is filled with tagName by the logger's message formatting.
            LOGGER.log(Level.SEVERE,
                    "No framework attribute schema registered for security.xml element <{0}> "
                            + "-- add it to SchemaRegistry (and security.xsd).", tagName);
            // The exception carries only the error code; the tag name appears only in the log.
            throw new IAMSecurityException("INVALID_CONFIGURATION");
        }
        return s;
    }
}
