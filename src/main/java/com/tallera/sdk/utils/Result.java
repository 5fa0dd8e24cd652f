/*
 * Builds JSON replies with an integer "er" code and either a parsed "data" value or a "msg"
 * string, returned as text or as UTF-8 bytes. error and result wrap errorString and resultString,
 * and exceptionAsString renders a stack trace as text.
 */
package com.tallera.sdk.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Result
{
    private static final Logger log = LoggerFactory.getLogger(Result.class);
    /**
     * 返回错误信息
     * @param code
     * @param message
     * @return
     */
    public static byte[] error(int code, String message)
    {
        String errorString = errorString(code, message);
        byte[] retn = null;
        try
        {
            // Every Java platform must support UTF-8, so the catch and the null return are not
            // reached in practice.
            retn = errorString.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            LogsOut.error(log, "", e);
        }
        return retn;
    }
    
    /**
     * 返回数据
     * @param code
     * @param data
     * @return
     */
    public static byte[] result(int code, String data)
    {
        String result = resultString(code, data);
        byte[] retn = null;
        try
        {
            retn = result.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            LogsOut.error(log, "", e);
        }
        return retn;
    }
    
    public static String resultString(int code, String data)
    {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put("er", code);
        JsonNode jsonNode = null;
        try
        {
            // data must itself be JSON text: "[1,2]" with code 0 gives {"er":0,"data":[1,2]}.
            // Unparseable text such as abc is logged and set as null, which Jackson stores as a
            // JSON null.
            jsonNode = mapper.readValue(data, JsonNode.class);
        }
        catch (JsonProcessingException e)
        {
            LogsOut.error(log, "", e);
        }
        objectNode.set("data", jsonNode);
        return objectNode.toString();
    }
    
    public static String errorString(int code, String message)
    {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode objectNode = mapper.createObjectNode();
        objectNode.put("er", code);
        // The message is stored as an escaped JSON string, so code 5 and "bad" give
        // {"er":5,"msg":"bad"}.
        objectNode.put("msg", message);
        return objectNode.toString();
    }
    
    /**
     * Exception 转换为字符串
     *
     * @param e
     */
    public static String exceptionAsString(Exception e)
    {
        // The output includes the exception's cause chain, as printStackTrace writes it.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // 将出错的栈信息输出到printWriter中
        e.printStackTrace(pw);
        return sw.toString();
    }
}
