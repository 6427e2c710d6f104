/*
 * Drives the keys and the settings screen by key presses, clicks and typing, then reads printed
 * chat lines, screen changes and renders. Setup restores default settings and bindings and hides
 * the panel; saved changes are checked through ChatFilterConfig.load.
 */
package com.sollevan.chatfilter;

import static com.sollevan.chatfilter.StandInClient.OPTIONS;
import static com.sollevan.chatfilter.StandInClient.reset;
import static com.sollevan.chatfilter.StandInClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatFilterScreenTest {
    private ChatFilterConfig config;

    @BeforeEach
    void setUp() throws Exception {
        config = reset();
        config.hudEnabled = false;
    }

    @Test
    void toggleKeyFlipsTheFilterAndReportsIt() throws Exception {
        // Key 72 is the default toggle key; turning on also names the mode.
        assertEquals("[chat] Chat Filter: OFF\n[chat] Chat Filter: ON (Payments only)\n", run("key 72", "key 72"));
    }

    @Test
    void menuKeyOpensTheScreenOnlyInAWorldWithNoScreenOpen() throws Exception {
        // The second press comes while the screen is open, so nothing more prints.
        assertEquals("[screen] Chat Filter\n", run("key 79", "key 79"));
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // Cleared directly, since method_1507 would print a closed line; with no player
        // method_1562 gives no handler, so the client is outside a world.
        client.field_1755 = null;
        client.field_1724 = null;
        try {
            assertEquals("", run("key 79"));
        } finally {
            // Restored even if the assertion fails, because later tests need a player.
            client.field_1724 = player;
        }
    }

    @Test
    void togglesChangeSaveAndRelabel() throws Exception {
        config.hudEnabled = true;
        // Each press flips one setting and its label; the mode button cycles payments-only,
        // whitelist, hide all and back.
        run("key 79", "press Chat Filter:", "press Payments in chat", "press Payment popup", "press HUD indicator");
        assertTrue(run("press Mode:", "render").contains(" Mode: Whitelist\n"));
        assertTrue(run("press Mode:", "render").contains(" Mode: Hide all\n"));
        ChatFilterConfig saved = ChatFilterConfig.load();
        assertEquals(List.of(false, FilterMode.HIDE_ALL, false, false, false),
                List.of(saved.enabled, saved.getMode(), saved.paymentsInChat, saved.showPaymentPopup, saved.hudEnabled));
        String out = run("press Mode:", "render");
        for (String label : new String[]{"Chat Filter: OFF", "Mode: Payments only", "Payments in chat: No", "Payment popup: No", "HUD indicator: No"}) {
            assertTrue(out.contains(" " + label + "\n"), label);
        }
    }

    @Test
    void whitelistAddsOnceRemovesEveryCaseAndClears() throws Exception {
        // The field gets a single space, which Add rejects as blank.
        run("join Alex", "key 79", "press Player name", "type  ", "press Add");
        assertEquals(List.of(), config.whitelist);
        // aLEX is refused as a duplicate in another case; Add sits 4 right of the 146-wide field
        // (210+146+4=360) and Clear 24 below the entry (240+24=264).
        String out = run("press  ", "type Alex", "press Add", "press Player name", "type aLEX", "press Add", "render");
        assertEquals(List.of("Alex"), config.whitelist);
        assertEquals(List.of("Alex"), ChatFilterConfig.load().whitelist);
        assertTrue(out.contains("[field] 210,210 146x20 Player name\n[button] 360,210 70x20 Add\n[button] 210,240 220x20 Alex  [x]\n"
                + "[button] 210,264 220x20 Clear whitelist\n"), out);
        // Alex's head is drawn inside his entry, 4 right and 3 down (214,243), since he is on the
        // player list.
        assertTrue(out.endsWith(" Made by Example_Dev\n[head] Alex 214,243 14\n"), out);
        config.whitelist.addAll(List.of("BOB", "bob", "Cy"));
        // Pressing BOB removes every case of that name, bob too, and keeps the rest in order.
        run("press Player name", "type Dee", "press Add", "press BOB");
        assertEquals(List.of("Alex", "Cy", "Dee"), config.whitelist);
        run("press Clear whitelist");
        assertEquals(List.of(), ChatFilterConfig.load().whitelist);
    }

    @Test
    void pastSixNamesTheLabelGivesTheCount() throws Exception {
        config.whitelist = new ArrayList<>(List.of("A1", "A2", "A3", "A4", "A5", "A6", "A7"));
        String out = run("key 79", "render");
        assertTrue(out.contains("Whitelist (7 players, click to remove)\n"), out);
        // Seven names show a count in the label, and only the first six get buttons.
        assertTrue(out.contains(" A6  [x]\n") && !out.contains("A7  [x]"), out);
    }

    @Test
    void madeBySendsStatsAndDoneCloses() throws Exception {
        assertEquals("[screen] Chat Filter\n[command] /stats Example_Dev\n[screen] closed\n",
                run("key 79", "press Made by", "press Done"));
    }

    @Test
    void reboundKeyWorksAtOnceAndAfterARestart() throws Exception {
        assertTrue(run("key 79", "press Toggle key", "render").contains(" > Toggle key: H <\n"));
        assertTrue(run("key 74", "render").contains(" Toggle key: J\n"));
        // With the screen closed the old key 72 does nothing and 74 toggles, so the new binding
        // works at once.
        assertEquals("", run("press Done", "key 72").replace("[screen] closed\n", ""));
        assertEquals("[chat] Chat Filter: OFF\n", run("key 74"));
        assertTrue(Files.readAllLines(OPTIONS).contains("key_key.chatfilter.toggle:key.keyboard.74"));
        // Rebinding to 72 in memory and then loading options.txt plays a restart: the saved J line
        // wins and the key table is rebuilt.
        StandInClient.MOD.getToggleKey().method_1422(class_3675.class_307.field_1668.method_1447(72));
        class_310.method_1551().field_1690.load();
        assertEquals("[chat] Chat Filter: ON (Payments only)\n", run("key 74"));
    }

    @Test
    void rebindingTakesEscapeAsUnbindAMouseButtonOrACancel() throws Exception {
        // Escape while waiting unbinds the menu key without closing the screen; pressing the
        // waiting button again cancels and keeps H.
        String out = run("key 79", "press Menu key", "key 256", "press Toggle key", "press > Toggle key", "render");
        assertTrue(out.contains(" Menu key: Not bound\n") && out.contains(" Toggle key: H\n") && !out.contains("closed"), out);
        // Mouse button 3 binds as Button 4, the label counting from one; after Done the same click
        // toggles.
        assertTrue(run("press Toggle key", "click 5 5 3", "render").contains(" Toggle key: Button 4\n"));
        assertEquals("[screen] closed\n[chat] Chat Filter: OFF\n", run("press Done", "click 5 5 3"));
    }
}
