/*
 * Checks the JSON replies that Result builds. Data text is embedded as parsed JSON, with non-ASCII
 * text kept in UTF-8. Error messages are escaped, and exceptionAsString renders the full stack
 * trace.
 */
package com.tallera.sdk.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ResultTest
{
    @Test
    void resultEmbedsTheDataAsJson()
    {
        assertEquals("{\"er\":0,\"data\":{\"a\":[1,\"中\"]}}",
            new String(Result.result(0, "{\"a\":[1,\"中\"]}"), StandardCharsets.UTF_8));
        // Data that does not parse as JSON becomes null.
        assertEquals("{\"er\":0,\"data\":null}", Result.resultString(0, "not json"));
    }

    @Test
    void errorEscapesTheMessage()
    {
        // The quotes and the newline in the message come out escaped as \" and \n.
        assertEquals("{\"er\":2,\"msg\":\"say \\\"hi\\\"\\n\"}",
            new String(Result.error(2, "say \"hi\"\n"), StandardCharsets.UTF_8));
    }

    @Test
    void exceptionAsStringHoldsTheStackTrace()
    {
        String text = Result.exceptionAsString(new IllegalStateException("boom"));
        assertTrue(text.startsWith("java.lang.IllegalStateException: boom"));
        // The text includes stack frames, not only the message line.
        assertTrue(text.contains("at com.tallera.sdk.utils.ResultTest"));
    }
}
