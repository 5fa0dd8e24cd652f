/*
 * Checks MacroApi.parseResult: a reply whose er is 0 comes back as raw text, and a reply whose er
 * is above zero is thrown, with that raw reply as the exception message.
 */
package com.tallera.co;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

class MacroApiTest
{
    @Test
    void parseResultReturnsTheReplyText() throws Exception
    {
        assertEquals("{\"er\":0,\"data\":\"3\"}", MacroApi.parseResult("get_config_for_java",
            new String[] {"logs/level"}, Map.of("form", "2")));
    }

    @Test
    void parseResultThrowsTheRawReplyWhenErIsAboveZero()
    {
        Exception e = assertThrows(Exception.class,
            () -> MacroApi.parseResult("no_such_macro", new String[0], Map.of()));
        assertEquals("{\"er\":1,\"msg\":\"unknown macro: no_such_macro\"}", e.getMessage());
    }
}
