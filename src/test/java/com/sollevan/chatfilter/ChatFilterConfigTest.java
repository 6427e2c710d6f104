/*
 * Checks that a change made through the running client is saved as pretty-printed JSON that load
 * reads back, and that missing, broken or partial files load as defaults. Tests write straight to
 * the file before calling load.
 */
package com.sollevan.chatfilter;

import static com.sollevan.chatfilter.StandInClient.CONFIG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatFilterConfigTest {
    /**
     * Taken once from a fresh object, so the checks compare against whatever the default pattern
     * list is.
     */
    private static final List<String> DEFAULT_PATTERNS = new ChatFilterConfig().paymentPatterns;

    @BeforeEach
    void setUp() throws Exception {
        StandInClient.reset();
        // Files.writeString fails when the folder is absent, so it is made before any test writes
        // the file.
        Files.createDirectories(CONFIG.getParent());
    }

    @Test
    void aChangeIsSavedAsPrettyJsonThatTheNextStartReads() throws Exception {
        StandInClient.run("key 72");
        assertTrue(Files.readString(CONFIG).contains("\n  \"enabled\": false,\n"));
        assertFalse(ChatFilterConfig.load().enabled);
    }

    @Test
    void missingEmptyOrUnreadableFileGivesTheDefaults() throws Exception {
        // null means no file, "" an empty one and "{not json" one that cannot be parsed; each
        // gives the defaults.
        for (String content : new String[]{null, "", "{not json"}) {
            Files.deleteIfExists(CONFIG);
            if (content != null) {
                Files.writeString(CONFIG, content);
            }
            ChatFilterConfig config = ChatFilterConfig.load();
            assertTrue(config.enabled);
            assertEquals(FilterMode.PAYMENTS_ONLY, config.getMode());
            assertEquals(DEFAULT_PATTERNS, config.paymentPatterns);
        }
    }

    @Test
    void nullFieldsAndAnEmptyPatternListAreRepaired() throws Exception {
        // Each null or empty value is repaired differently: mode becomes the payments id,
        // whitelist an empty list, patterns the defaults and a blank position TOP_LEFT.
        Files.writeString(CONFIG, "{\"mode\": null, \"whitelist\": null, \"paymentPatterns\": [], \"hudPosition\": \" \"}");
        ChatFilterConfig config = ChatFilterConfig.load();
        assertEquals("payments", config.mode);
        assertEquals(List.of(), config.whitelist);
        assertEquals(DEFAULT_PATTERNS, config.paymentPatterns);
        assertEquals("TOP_LEFT", config.hudPosition);
    }
}
