/*
 * Checks that MacroHeadUtil parses CRLF-separated head lines into a map, and that mapToString
 * output parses back to the same map.
 */
package com.tallera.sdk.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MacroHeadUtilTest
{
    @Test
    void headLinesWithExactlyOneColonRoundTrip()
    {
        // Only form and user are kept: time:12:30 has two colons, a: has an empty value, and none
        // has no colon.
        Map<String, String> map = MacroHeadUtil.stringToMap("form:2\r\nuser:1\r\ntime:12:30\r\na:\r\nnone");
        assertEquals(Map.of("form", "2", "user", "1"), map);
        assertEquals(map, MacroHeadUtil.stringToMap(MacroHeadUtil.mapToString(map)));
        // Blank input gives an empty map, which serializes to an empty string.
        assertEquals("", MacroHeadUtil.mapToString(MacroHeadUtil.stringToMap(" ")));
    }
}
