package com.adventnet.iam.security;

import com.zoho.security.apisecurity.core.SchemaType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps between SDK config-schema type-name strings and
 * {@link com.zoho.security.apisecurity.core.SchemaType}, and infers the
 * SchemaType of a runtime JSON value (falling back to STRING).
 */
public final class SchemaTypeUtil
{
    private SchemaTypeUtil()
    {
    }

    /** SchemaType of a runtime value; a number without a fraction is INTEGER, otherwise NUMBER. */
    public static SchemaType typeOf(Object node)
    {
        // The container and Boolean checks run before Number. Anything unmatched, including null,
        // becomes STRING.
        if (node instanceof JSONObject)
        {
            return SchemaType.OBJECT;
        }
        if (node instanceof JSONArray)
        {
            return SchemaType.ARRAY;
        }
        if (node instanceof Boolean)
        {
            return SchemaType.BOOLEAN;
        }
        if (node instanceof Number)
        {
            return isIntegral((Number) node) ? SchemaType.INTEGER : SchemaType.NUMBER;
        }
        return SchemaType.STRING;
    }

    /**
     * @return {@link SchemaType#OBJECT}/{@link SchemaType#ARRAY} when the raw text is a
     *         serialised JSON container (by its leading delimiter), else empty.
     */
    public static Optional<SchemaType> containerTypeOf(String text)
    {
        // A null argument throws NullPointerException. Only the first non-blank character is
        // checked, so "{abc" is reported as OBJECT.
        String t = text.trim();
        if(t.startsWith("{"))
        {
            return Optional.of(SchemaType.OBJECT);
        }
        else if(t.startsWith("["))
        {
            return Optional.of(SchemaType.ARRAY);
        }
        return Optional.empty();
    }

    /**
     * Translates an SDK schema type string to one or more SchemaTypes; anything
     * unmapped maps to STRING. A list is returned so union types
     * ({@code JSONObject|JSONArray}) can be expressed.
     */
    public static List<SchemaType> toSchemaTypes(String dataType)
    {
        if(!SecurityUtil.isValid(dataType))
        {
            return Collections.singletonList(SchemaType.STRING);
        }
        // Matching is case-sensitive, so "Integer" or "INT" fall through to STRING.
        switch(dataType)
        {
            case "JSONObject": return Collections.singletonList(SchemaType.OBJECT);
            case "JSONArray": //No I18N
            case "vcardArray": return Collections.singletonList(SchemaType.ARRAY);
            case "JSONObject|JSONArray": return Arrays.asList(SchemaType.OBJECT, SchemaType.ARRAY);
            case "int": //No I18N
            case "long": //No I18N
            case "short": return Collections.singletonList(SchemaType.INTEGER);
            case "float": //No I18N
            case "double": //No I18N
            case "bigdecimal": return Collections.singletonList(SchemaType.NUMBER);
            case "boolean": return Collections.singletonList(SchemaType.BOOLEAN);
            default: return Collections.singletonList(SchemaType.STRING);
        }
    }

    /**
     * True when {@code actual} satisfies the schema-claimed {@code claimed}.
     * Equality plus the JSON-Schema numeric rule: INTEGER is a legal NUMBER.
     */
    public static boolean accepts(SchemaType claimed, SchemaType actual)
    {
        // The rule is one-way: a claimed INTEGER does not accept an actual NUMBER.
        return claimed == actual || (claimed == SchemaType.NUMBER && actual == SchemaType.INTEGER);
    }

    private static boolean isIntegral(Number n)
    {
        if(n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte || n instanceof BigInteger)
        {
            return true;
        }
        if(n instanceof BigDecimal)
        {
            // 3.00 strips to scale 0 and 1E+2 has scale -2, so both count as integral; 2.50 keeps
            // scale 1.
            return ((BigDecimal) n).stripTrailingZeros().scale() <= 0;
        }
        double d = n.doubleValue();
        // For example, 3.0 counts as integral, while 3.5, NaN and infinity do not.
        return !Double.isNaN(d) && !Double.isInfinite(d) && d == Math.rint(d);
    }
}
