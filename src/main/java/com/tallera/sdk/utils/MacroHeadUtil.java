/*
 * Converts a macro head between a map and text made of "key:value" lines joined by CRLF; main
 * parses a two-line sample and prints it back. The two conversions round-trip, up to line order,
 * only for keys and values free of colons and CRLF.
 */
package com.tallera.sdk.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MacroHeadUtil
{
    public static void main(String[] args)
    {
        String macroHead = "form:2\r\n" + "user:1";
        Map<String, String> macroHeadMap = stringToMap(macroHead);
        for (String key : macroHeadMap.keySet())
        {
            System.out.println("key：" + key + " value：" + macroHeadMap.get(key));
        }
        System.out.println("macroHead：" + mapToString(macroHeadMap));
    }

    public static Map<String, String> stringToMap(String macroHead)
    {
        Map<String, String> macroHeadMap = new HashMap<>();
        // Null, empty or whitespace-only input returns an empty map.
        if (StringUtils.isNotBlank(macroHead))
        {
            String[] lines = macroHead.split("\r\n");
            if (lines != null && lines.length > 0)
            {
                for (int i = 0; i < lines.length; i++)
                {
                    String head = lines[i];
                    String[] headParm = head.split(":");
                    // Lines without exactly one colon are dropped: "time:10:30" splits into three
                    // parts and "form:" into one, since split discards trailing empty strings. A
                    // repeated key keeps its last value.
                    if (headParm.length == 2)
                    {
                        macroHeadMap.put(headParm[0], headParm[1]);
                    }
                }
            }
        }

        return macroHeadMap;
    }

    public static String mapToString(Map<String, String> macroHeadMap)
    {
        StringBuilder sb = new StringBuilder();
        if (macroHeadMap != null && macroHeadMap.size() > 0)
        {
            int i = 0;
            for (String key : macroHeadMap.keySet())
            {
                String value = macroHeadMap.get(key);
                // CRLF goes only between entries, and entry order follows HashMap iteration, so
                // {form=2, user=1} may come out in either order.
                if (i > 0)
                {
                    sb.append("\r\n");
                }
                sb.append(key).append(":").append(value);
                i++;
            }
        }

        return sb.toString();
    }
}
