/*
 * Feeds payments and render commands to the client and compares the printed draw calls of the
 * payment popup and the status panel. Setup hides the panel and keeps payments out of chat, so a
 * render prints only the popup unless a test turns the panel on.
 */
package com.sollevan.chatfilter;

import static com.sollevan.chatfilter.StandInClient.reset;
import static com.sollevan.chatfilter.StandInClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatFilterHudTest {
    private ChatFilterConfig config;

    @BeforeEach
    void setUp() throws Exception {
        config = reset();
        config.hudEnabled = false;
        config.paymentsInChat = false;
    }

    @Test
    void paymentPopsUpAboveTheHotbarWithTheListedPayersFace() throws Exception {
        // Alex joined first, so his head is drawn; the text starts 20 right of the 16-wide head
        // and 3 lower (277+20=297, 322+3=325).
        assertEquals("[head] Alex 277,322 16\n[text] 297,325 #FFFFFFFF Alex → +500\n",
                run("join Alex", "game You received 500 coins from Alex", "render"));
    }

    @Test
    void popupLineFallsBackWhenPayerOrAmountIsMissing() throws Exception {
        // A chat message shows its sender even when the text names another payer (Bob, not Ann); a
        // missing amount shows payment, and a game message without a payer shows Payment received.
        assertTrue(run("chat Bob Ann paid you 9", "render").contains(" Bob → +9\n"));
        assertTrue(run("chat Bob You received from nobody", "render").contains(" Bob → payment\n"));
        assertTrue(run("game Gave you 300 coins", "render").contains(" Payment received: +300\n"));
        assertTrue(run("game You received from", "render").contains(" Payment received\n"));
    }

    @Test
    void popupLastsAtLeastOneSecondAndNoneWhenTurnedOff() throws Exception {
        // A zero duration still shows the popup at 0.5 s and hides it by 1.2 s, so the duration is
        // held to at least one second.
        config.popupDurationSeconds = 0;
        assertTrue(run("game Alex paid you 4", "wait 0.5", "render").contains("Alex → +4"));
        assertEquals("", run("wait 0.7", "render"));
        config.showPaymentPopup = false;
        assertEquals("", run("game Alex paid you 4", "render"));
    }

    @Test
    void panelGoesToTheNamedCornerAndShowsTheState() throws Exception {
        config.hudEnabled = true;
        config.hudPosition = "top_right";
        // Corner names ignore case; the 198x15 box keeps 4 from each edge of the 640x360 window:
        // 640-4=636, 636-198=438, 360-4=356, 356-15=341.
        assertTrue(run("render").startsWith("[box] 438,4 636,19 #CC14181C\n"));
        config.hudPosition = "BOTTOM_LEFT";
        assertTrue(run("render").startsWith("[box] 4,341 202,356 "));
        config.hudPosition = "Bottom_Right";
        assertTrue(run("render").startsWith("[box] 438,341 636,356 "));
        // An unknown corner name puts the text at 10,7, where the default top-left panel has it.
        config.hudPosition = "middle";
        config.enabled = false;
        assertTrue(run("render").contains("[text] 10,7 #FFAAAAAA Chat Filter: OFF\n"));
        config.hudEnabled = false;
        assertFalse(run("render").contains("Chat Filter"));
    }
}
