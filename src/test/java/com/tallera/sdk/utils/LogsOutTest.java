/*
 * Checks LogsOut by attaching a ListAppender to its logger and reading the formatted messages back
 * in call order. It also checks that setLogConfig sets the root logger level from the host config.
 */
package com.tallera.sdk.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class LogsOutTest
{
    @Test
    void messagesCarryTheThreadId()
    {
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        // The appender has to be started, since a stopped Logback appender drops events.
        appender.start();
        ((Logger) LoggerFactory.getLogger(LogsOut.class)).addAppender(appender);
        // The thread id is read on the same thread that logs, so it matches the id in each
        // message.
        long id = Thread.currentThread().getId();
        IllegalStateException boom = new IllegalStateException("boom");
        LogsOut.info("a {} b", 1);
        LogsOut.error("plain");
        LogsOut.error("failed", boom);
        List<ILoggingEvent> events = appender.list;
        // The {} placeholder is filled, so the argument 1 appears as "a 1 b" after the thread-id
        // prefix.
        assertEquals("threadId:\t" + id + "\ta 1 b", events.get(0).getFormattedMessage());
        // Without an exception, error's prefix has a full-width colon and two tabs before the
        // text.
        assertEquals("threadId：" + id + "\t\tplain", events.get(1).getFormattedMessage());
        assertEquals("boom", events.get(2).getThrowableProxy().getMessage());
    }

    @Test
    void setLogConfigSetsTheRootLevelFromTheHostConfig()
    {
        Logger root = (Logger) LoggerFactory.getLogger("ROOT");
        // The root level is set to DEBUG first, so that reading INFO back proves setLogConfig
        // changed it.
        root.setLevel(Level.DEBUG);
        LogsOut.setLogConfig();
        assertEquals(Level.INFO, root.getLevel());
    }
}
