/*
 * Wraps SLF4J logging so that every message starts with the current thread id, written either to
 * this class's own logger or to one the caller passes in. setLogConfig reads a level code from the
 * native config function, maps it through logLevelMap and applies it to the logback root logger.
 * It then logs the logsPath system property. The level step relies on logback being the SLF4J
 * binding and on MacroApi's native library.
 */
package com.tallera.sdk.utils;

import ch.qos.logback.classic.Level;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallera.co.MacroApi;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogsOut
{
    private static final Logger log = LoggerFactory.getLogger(LogsOut.class);

    /**
     * Keys are level codes as text, matched against the "data" value of the config reply; the map
     * is public and mutable, so codes added elsewhere are honoured by setLogLevel.
     */
    public static Map<String, Level> logLevelMap = new HashMap<String, Level>();
    //日志等级0.off(不开),1.error,2.warn,3.info,4.debug
    static
    {
        logLevelMap.put("0", Level.OFF);
        logLevelMap.put("1", Level.ERROR);
        logLevelMap.put("2", Level.WARN);
        logLevelMap.put("3", Level.INFO);
        logLevelMap.put("4", Level.DEBUG);
    }

    /**
     * Used by the overloads without a Logger argument; it has the same name as log, so under
     * logback both refer to the same logger.
     */
    protected static final Logger logger =
        LoggerFactory.getLogger(LogsOut.class);

    public static void trace(String msg)
    {
        // For thread 42 and message "start" this logs "threadId:\t42\tstart"; the string is built
        // even when trace is disabled.
        logger.trace("threadId:\t" + Thread.currentThread().getId() + "\t"
            + msg);
    }

    public static void trace(String format, Object... arguments)
    {
        // The prefix is joined onto the format, so {} placeholders in the caller's format still
        // bind to the arguments in order.
        logger.trace(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            arguments);
    }

    public static void debug(String msg)
    {
        logger.debug("threadId:\t" + Thread.currentThread().getId() + "\t"
            + msg);
    }

    public static void debug(String format, Object... arguments)
    {
        logger.debug(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            arguments);
    }

    public static void info(String msg)
    {
        logger.info("threadId:\t" + Thread.currentThread().getId() + "\t" + msg);
    }

    public static void info(String format, Object... arguments)
    {
        logger.info(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            arguments);
    }

    public static void warn(String msg)
    {
        logger.warn("threadId:\t" + Thread.currentThread().getId() + "\t" + msg);
    }

    public static void warn(String format, Object... arguments)
    {
        logger.warn(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            arguments);
    }

    public static void error(String msg)
    {
        // This overload's prefix uses a full-width colon and two tabs, giving
        // "threadId：42\t\tstart" instead of the tab-separated form.
        logger.error(
            "threadId：" + Thread.currentThread().getId() + "\t\t" + msg);
    }

    public static void error(String format, Object... arguments)
    {
        logger.error(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            arguments);
    }

    public static void error(String format, Throwable throwable)
    {
        logger.error(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            throwable);
    }

    public static void trace(Logger log, String msg)
    {
        log.trace("threadId:\t" + Thread.currentThread().getId() + "\t" + msg);
    }

    public static void trace(Logger log, String format, Object... arguments)
    {
        log.trace(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            arguments);
    }

    public static void debug(Logger log, String msg)
    {
        log.debug("threadId:\t" + Thread.currentThread().getId() + "\t" + msg);
    }

    public static void debug(Logger log, String format, Object... arguments)
    {
        log.debug(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            arguments);
    }

    public static void info(Logger log, String msg)
    {
        log.info("threadId:\t" + Thread.currentThread().getId() + "\t" + msg);
    }

    public static void info(Logger log, String format, Object... arguments)
    {
        log.info(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            arguments);
    }

    public static void warn(Logger log, String msg)
    {
        log.warn("threadId:\t" + Thread.currentThread().getId() + "\t" + msg);
    }

    public static void warn(Logger log, String format, Object... arguments)
    {
        log.warn(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            arguments);
    }

    public static void error(Logger log, String msg)
    {
        // Same full-width colon and double-tab prefix as the other single-message error overload.
        log.error(
            "threadId：" + Thread.currentThread().getId() + "\t\t" + msg);
    }

    public static void error(Logger log, String format, Object... arguments)
    {
        log.error(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            arguments);
    }

    /**
     * Calls such as error(log, "", e) with an exception resolve here rather than to the varargs
     * overload, so the stack trace is logged.
     */
    public static void error(Logger log, String format, Throwable throwable)
    {
        log.error(
            "threadId:\t" + Thread.currentThread().getId() + "\t" + format,
            throwable);
    }

    public static void setLogConfig()
    {
        // The level is set before the path, so the path's debug line appears only if the new level
        // allows debug.
        setLogLevel();
        setLogPath();
    }

    private static void setLogPath()
    {
        String logPath = System.getProperty("logsPath");
        // When logsPath is not set, the property is null and is logged as "null".
        debug("logPath：{}", logPath);
    }

    private static void setLogLevel()
    {
        String[] arg = new String[1];
        arg[0] = "logs/level";
        try
        {
            // The level comes from the "logs/level" config entry. If the call throws, the level
            // stays as it was and the error is logged.
            String result =
                MacroApi.parseResult("get_config_for_java", arg, new HashMap<>());
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode jsonNode = objectMapper.readValue(result, JsonNode.class);
            String data = jsonNode.get("data").asText();
            //设置等级
            ch.qos.logback.classic.Logger rootLogger =
                (ch.qos.logback.classic.Logger) LoggerFactory
                    .getLogger("ROOT");
            // For example, a data value of "3" selects Level.INFO, after which debug and trace
            // calls through any logger inheriting the root level are dropped.
            Level level = logLevelMap.get(data);
            rootLogger.setLevel(level);
        }
        catch (JsonMappingException e)
        {
            // JsonMappingException extends JsonProcessingException, so it must be caught first;
            // both parse failures also print the stack trace to standard error.
            e.printStackTrace();
            error(log, "", e);
        }
        catch (JsonProcessingException e)
        {
            e.printStackTrace();
            error(log, "", e);
        }
        catch (Exception e)
        {
            error(log, "", e);
        }
    }

}
