/*
 * Checks the client as started from fabric.mod.json with defaults: chat from others is hidden and
 * the panel shows ON at the top-left.
 */
package com.sollevan.chatfilter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startedFromFabricModJsonItHidesChatAndDrawsThePanel() throws Exception {
        StandInClient.reset();
        String out = StandInClient.run("chat Alex hello", "render");
        assertFalse(out.contains("[chat]"), out);
        assertTrue(out.contains("[text] 10,7 #FF55FF55 Chat Filter: ON (Payments only)"), out);
    }
}
