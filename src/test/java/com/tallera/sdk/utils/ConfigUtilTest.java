/*
 * Checks ConfigUtil against the host config. Outside the noConfig run, the storage key is demoKey
 * and getStorageKeyPath returns the host's reply unchanged. In the noConfig run, a missing entry
 * throws with the error reply as its message.
 */
package com.tallera.sdk.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

class ConfigUtilTest
{
    @Test
    void getStorageKeyReadsTheHostConfig() throws Exception
    {
        assertEquals("demoKey", new ConfigUtil().getStorageKey());
    }

    @Test
    void getStorageKeyPathReturnsTheRawReply() throws Exception
    {
        // For arguments 2 and demoKey the expected reply is target/affix/2/demoKey.
        assertEquals("target/affix/2/demoKey", new ConfigUtil().getStorageKeyPath(2, "demoKey"));
    }

    /** Runs in its own Surefire execution, whose host has no config file. */
    @Test
    @Tag("noConfig")
    void getStorageKeyThrowsOnAMissingEntry()
    {
        Exception e = assertThrows(Exception.class, () -> new ConfigUtil().getStorageKey());
        assertEquals("{\"er\":1,\"msg\":\"no config entry: affix/storageKey\"}", e.getMessage());
    }
}
