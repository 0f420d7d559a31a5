/*
 * Checks a URL and builds a ZsecURL from it, all inside the constructor. A data URI goes to
 * parseDataURI. Anything else is split by its scheme prefix into parts, and each part passes
 * through check with the character set that bitSetsOf or the mailto/tel fields give. check keeps,
 * percent-encodes or refuses each character, so every returned part is final and the URL text is
 * rebuilt from these parts. A refusal is thrown as MalformedURLException and no object is built.
 */
package com.adventnet.iam.security.urlvalidator;

import java.net.MalformedURLException;
import java.util.BitSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a URL into scheme, domain (authority), path, query and fragment and checks each part
 * against the characters the validator allows for that scheme and part (letters, digits, '-' and
 * '.' always). A disallowed character is percent-encoded in "encode" mode and refused in any
 * other mode. A scheme outside the allowed list is always refused. Data URIs are checked against
 * the allowed media types, charsets and encodings.
 */
class ZsecURLParser
{
    private static final Pattern SCHEME = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*):"); //No I18N
    private final ZsecURLValidator validator;
    ZsecURL safeurl_obj;

    ZsecURLParser(ZsecURLValidator validator, String urltext) throws MalformedURLException
    {
        this.validator = validator;
        if(urltext.startsWith("data:"))
        {
            safeurl_obj = parseDataURI(urltext);
            return;
        }
        Matcher m = SCHEME.matcher(urltext);
        String scheme = null;
        String rest = urltext;
        if(m.find())
        {
            scheme = m.group(1).toLowerCase(Locale.ENGLISH);
            if(!validator.allowed_Schemes.contains(scheme))
            {
                throw new MalformedURLException("URL scheme not allowed : " + scheme); //No I18N
            }
            rest = urltext.substring(m.end());
        }
        String domain = null, path = null, query = null, fragment = null;
        if("mailto".equals(scheme))
        {
            int q = rest.indexOf('?');
            domain = check(q < 0 ? rest : rest.substring(0, q), validator.domainAuthorityBitSet_mailto_protocol);
            query = q < 0 ? null : check(rest.substring(q + 1), validator.queryStringBitSet_mailto_protocol);
        }
        else if("tel".equals(scheme))
        {
            // A tel URL is checked whole as its domain, with no path, query or fragment.
            domain = check(rest, validator.domainAuthorityBitSet_tel_protocol);
        }
        else
        {
            BitSet[] sets = bitSetsOf(scheme);
            int hash = rest.indexOf('#');
            if(hash >= 0)
            {
                fragment = check(rest.substring(hash + 1), sets[3]);
                rest = rest.substring(0, hash);
            }
            int q = rest.indexOf('?');
            if(q >= 0)
            {
                query = check(rest.substring(q + 1), sets[2]);
                rest = rest.substring(0, q);
            }
            // An authority exists only after a leading "//" and ends at the next '/', which stays
            // as the start of the path; "//h" alone leaves an empty path.
            if(rest.startsWith("//"))
            {
                int slash = rest.indexOf('/', 2);
                domain = check(slash < 0 ? rest.substring(2) : rest.substring(2, slash), sets[0]);
                rest = slash < 0 ? "" : rest.substring(slash);
            }
            boolean network = "http".equals(scheme) || "https".equals(scheme) || "ftp".equals(scheme);
            // Only http, https and ftp must name a domain, so "http:/p" is refused, while a
            // relative URL or another scheme may have none.
            if(network && (domain == null || domain.isEmpty()))
            {
                throw new MalformedURLException("URL has no domain : " + urltext); //No I18N
            }
            path = check(rest, sets[1]);
        }
        // The URL is rebuilt from the checked parts. "//" goes before the domain except for mailto
        // and tel, whose address follows the colon directly.
        StringBuilder url = new StringBuilder();
        if(scheme != null)
        {
            url.append(scheme).append(':');
        }
        if(domain != null)
        {
            url.append(scheme == null || !(scheme.equals("mailto") || scheme.equals("tel")) ? "//" : "").append(domain);
        }
        url.append(path == null ? "" : path).append(query == null ? "" : "?" + query).append(fragment == null ? "" : "#" + fragment);
        safeurl_obj = new ZsecURL(url.toString(), scheme, domain, path, query, fragment);
    }

    /** Domain, path, query and fragment sets of the scheme; null means a relative URL. */
    private BitSet[] bitSetsOf(String scheme)
    {
        // The array order is domain, path, query, fragment, matching the indices 0 to 3 that the
        // constructor reads; any other allowed scheme falls back to the unknown-protocol sets.
        ZsecURLValidator v = validator;
        if(scheme == null)
        {
            return new BitSet[]{v.domainAuthorityBitSet_default, v.pathInfoBitSet_default, v.queryStringBitSet_default, v.fragmentBitSet_default};
        }
        switch(scheme)
        {
            case "http": return new BitSet[]{v.domainAuthorityBitSet_http_protocol, v.pathInfoBitSet_http_protocol, v.queryStringBitSet_http_protocol, v.fragmentBitSet_http_protocol};
            case "https": return new BitSet[]{v.domainAuthorityBitSet_https_protocol, v.pathInfoBitSet_https_protocol, v.queryStringBitSet_https_protocol, v.fragmentBitSet_https_protocol};
            case "ftp": return new BitSet[]{v.domainAuthorityBitSet_ftp_protocol, v.pathInfoBitSet_ftp_protocol, v.queryStringBitSet_ftp_protocol, v.fragmentBitSet_ftp_protocol};
            default: return new BitSet[]{v.domainAuthorityBitSet_unknown_protocol, v.pathInfoBitSet_unknown_protocol, v.queryStringBitSet_unknown_protocol, v.fragmentBitSet_unknown_protocol};
        }
    }

    private String check(String part, BitSet allowed) throws MalformedURLException
    {
        StringBuilder result = new StringBuilder(part.length());
        for(int i = 0; i < part.length(); )
        {
            // Walking by code point keeps a surrogate pair together, so it is kept, encoded or
            // refused as one character.
            int c = part.codePointAt(i);
            String ch = new String(Character.toChars(c));
            i += ch.length();
            if(validator.alphanumeric_hyphen_period.get(c) || allowed.get(c))
            {
                result.append(ch);
            }
            else if("encode".equals(validator.mode))
            {
                // Each byte of the character in the validator's charset becomes %XX in upper-case
                // hex; with UTF-8, a space becomes "%20" and 'é' becomes "%C3%A9".
                for(byte b : ch.getBytes(validator.url_charset_encoding))
                {
                    result.append('%').append(String.format("%02X", b & 0xff)); //No I18N
                }
            }
            else
            {
                // Every mode other than "encode" refuses the whole URL at its first disallowed
                // character.
                throw new MalformedURLException("Invalid character '" + ch + "' in the URL part : " + part); //No I18N
            }
        }
        return result.toString();
    }

    private ZsecURL parseDataURI(String urltext) throws MalformedURLException
    {
        int comma = urltext.indexOf(',');
        if(comma < 0)
        {
            throw new MalformedURLException("Data URI has no data"); //No I18N
        }
        // Index 5 skips "data:". The header up to the first comma is lowercased and split on ';',
        // so "data:Text/Plain;charset=UTF-8;base64,SGk=" gives "text/plain", "charset=utf-8" and
        // "base64". An empty media type, as in "data:,x", is accepted.
        String[] params = urltext.substring(5, comma).toLowerCase(Locale.ENGLISH).split(";");
        if(!params[0].isEmpty() && !validator.data_uri_allowedMimetypes.contains(params[0]))
        {
            throw new MalformedURLException("Data URI content type not allowed : " + params[0]); //No I18N
        }
        for(int i = 1; i < params.length; i++)
        {
            // A charset parameter is judged by its value after "charset="; every other parameter
            // must be one of the allowed encodings.
            boolean allowed = params[i].startsWith("charset=") ? validator.data_uri_allowedCharsets.contains(params[i].substring(8)) : validator.data_uri_allowedEncoding.contains(params[i]);
            if(!allowed)
            {
                throw new MalformedURLException("Data URI parameter not allowed : " + params[i]); //No I18N
            }
        }
        // Only the data is character-checked; the header is kept as written, in its original case,
        // and the checked data also serves as pathInfo.
        String data = check(urltext.substring(comma + 1), validator.dataURIBitSet);
        return new ZsecURL(urltext.substring(0, comma + 1) + data, "data", null, data, null, null); //No I18N
    }
}
