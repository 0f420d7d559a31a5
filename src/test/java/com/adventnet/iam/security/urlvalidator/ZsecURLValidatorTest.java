/*
 * Checks ZsecURLValidator: how it splits a valid URL into domain, path and query, which schemes it
 * refuses, and how it handles disallowed characters in its default mode, in validate mode and with
 * default values disabled.
 */
package com.adventnet.iam.security.urlvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.MalformedURLException;

import org.junit.jupiter.api.Test;

class ZsecURLValidatorTest {

    @Test
    void acceptsAGoodUrlAndRejectsABadOne() throws Exception {
        ZsecURLValidator validator = new ZsecURLValidator();
        // The surrounding spaces are trimmed. The fragment stays in getURL but is not part of the
        // query string.
        ZsecURL url = validator.getValidatedURLObject(" https://www.example.com/a/b?x=1&y=2#top ");
        assertEquals("www.example.com", url.getDomain());
        assertEquals("/a/b", url.getPathInfo());
        assertEquals("x=1&y=2", url.getQueryString());
        assertEquals("https://www.example.com/a/b?x=1&y=2#top", url.getURL());
        // Script and data schemes are refused with MalformedURLException.
        assertThrows(MalformedURLException.class, () -> validator.getValidatedURLObject("javascript:alert(1)"));
        assertThrows(MalformedURLException.class, () -> validator.getValidatedURLObject("data:text/html,<b>"));
    }

    @Test
    void encodesOrRefusesDisallowedCharactersByMode() throws Exception {
        ZsecURLValidator validator = new ZsecURLValidator();
        // In the default mode < and > in the path are percent-encoded as %3C and %3E.
        assertEquals("/a%3Cb%3E", validator.getValidatedURLObject("http://example.com/a<b>").getPathInfo());
        // After switching to validate mode, the same URL is refused instead of encoded.
        validator.setMode("validate");
        assertThrows(MalformedURLException.class, () -> validator.getValidatedURLObject("http://example.com/a<b>"));
    }

    @Test
    void disablingDefaultsEncodesEveryReservedCharacterOfARelativeUrl() throws Exception {
        ZsecURLValidator validator = new ZsecURLValidator();
        validator.disableDefaultValues(true);
        // With defaults disabled, the slash, the equals sign and the space are encoded, while ?
        // and # stay as separators.
        assertEquals("%2Fa?x%3D1#top%20here", validator.getValidatedURLObject("/a?x=1#top here").getURL());
    }
}
