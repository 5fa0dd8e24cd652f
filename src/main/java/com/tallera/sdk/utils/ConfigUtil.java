/*
 * Reads configuration through the native bridge. getStorageKeyPath calls the affix-path function
 * directly with one argument and returns the raw UTF-8 reply. getStorageKey goes through getResult
 * and MacroApi.parseResult, so a positive "er" becomes an exception, and then returns the reply's
 * "data" field as text.
 */
package com.tallera.sdk.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallera.co.MacroApi;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ConfigUtil
{
    private static final String config_for_java = "get_config_for_java";
    private static final String affix_path_for_java =
        "get_affix_path_for_java";

    /**获取文件存储路径
     *
     * @param type
     * @param storageKey
     * @return
     * @throws UnsupportedEncodingException 
     */
    public String getStorageKeyPath(int type, String storageKey)
        throws UnsupportedEncodingException
    {
        String macroHead = "";
        String[] arg = new String[1];
        // Both values travel in one comma-joined argument, so type 2 and key "abc" give "2,abc".
        arg[0] = type + "," + storageKey;
        byte[] resultByte = MacroApi.call(affix_path_for_java, macroHead, arg);
        return new String(resultByte, "utf-8");
    }

    /**
     * 获取文件存储标识
     *
     * @return
     * @throws Exception 
     */
    public String getStorageKey() throws Exception
    {
        String[] parm = new String[1];
        parm[0] = "affix/storageKey";
        String result = getResult(parm);
        LogsOut.debug("storageKey：" + result);
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode jsonNode = objectMapper.readValue(result, JsonNode.class);
        return jsonNode.get("data").asText();
    }

    private static String getResult(String[] parm) throws Exception
    {
        // An empty string yields an empty map, so the config call carries an empty macro head.
        Map<String, String> macroHeadMap = MacroHeadUtil.stringToMap("");
        return MacroApi.parseResult(config_for_java, parm, macroHeadMap);
    }
}
