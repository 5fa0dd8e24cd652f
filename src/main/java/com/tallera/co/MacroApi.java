/*
 * Calls the native library and checks its reply. parseResult flattens the header map to text,
 * times the call, decodes the bytes as UTF-8 JSON and reads the integer "er" field. A positive
 * "er" is logged as an error and thrown as an Exception carrying the whole reply. Otherwise the
 * reply is logged at debug level and returned.
 */
package com.tallera.co;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallera.sdk.utils.LogsOut;
import com.tallera.sdk.utils.MacroHeadUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacroApi
{
    private static final Logger log = LoggerFactory.getLogger(MacroApi.class);
    static {
        // Loaded once at class initialisation so that call is linked before any use; if the
        // library cannot be loaded, the class fails to initialise.
        System.loadLibrary("Jar");
    }
    public static native byte[] call(String runFunction, String macroHead,
        String[] parm);

    public static String parseResult(String macroName, String[] arg,
        Map<String, String> macroHeadMap) throws Exception
    {
        String macroHead = MacroHeadUtil.mapToString(macroHeadMap);
        long startTime = System.currentTimeMillis();
        byte[] resultByte = call(macroName, macroHead, arg);
        long endTime = System.currentTimeMillis();
        String result = new String(resultByte, "utf-8");
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode jsonNode = objectMapper.readValue(result, JsonNode.class);
        String jsonStr = objectMapper.writeValueAsString(arg);
        // asInt turns numeric text such as "3" into 3 and anything non-numeric into 0, which takes
        // the success branch.
        int er = jsonNode.get("er").asInt();
        if (er > 0)
        {
            LogsOut.error(log,
                "macroName：{}；time：{}；macroHead：{}；arg：{}；result：{}",
                macroName, endTime - startTime, macroHead, jsonStr, result);
            throw new Exception(result);
        }
        else
        {
            LogsOut.debug(
                "macroName：{}；time：{}；macroHead：{}；arg：{}；result：{}",
                macroName, endTime - startTime, macroHead, jsonStr, result);
            return result;
        }
    }
}
