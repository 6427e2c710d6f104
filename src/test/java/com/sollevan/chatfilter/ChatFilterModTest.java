/*
 * Checks which received messages reach chat in each mode through the client's chat and game
 * commands; only let-through messages print a [chat] or [overlay] line, so an empty result means
 * all were hidden.
 */
package com.sollevan.chatfilter;

import static com.sollevan.chatfilter.StandInClient.reset;
import static com.sollevan.chatfilter.StandInClient.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatFilterModTest {
    private ChatFilterConfig config;

    @BeforeEach
    void setUp() throws Exception {
        config = reset();
    }

    @Test
    void chatIsHiddenUnlessFilterOffOwnPaymentOrWhitelisted() throws Exception {
        // In payments-only mode a stranger's hello is hidden, while the local player, named Player
        // in this client, and a payment stay.
        assertEquals("[chat] <Player> hi\n[chat] <Alex> Alex paid you 5 coins\n",
                run("chat Alex hello", "chat Player hi", "chat Alex Alex paid you 5 coins"));
        config.enabled = false;
        assertEquals("[chat] <Alex> hello\n", run("chat Alex hello"));
    }

    @Test
    void paymentsStayInChatOnlyWithPaymentsInChatOutsideHideAll() throws Exception {
        config.mode = FilterMode.HIDE_ALL.getId();
        // Hide-all keeps the payment out of chat, yet the popup still draws it.
        String hidden = run("game You received 7 coins from Zed", "render");
        assertTrue(!hidden.contains("[chat]") && hidden.contains("Zed → +7"), hidden);
        config.mode = FilterMode.PAYMENTS_ONLY.getId();
        config.paymentsInChat = false;
        assertEquals("", run("chat Bob Bob paid you 3 coins"));
    }

    @Test
    void whitelistMatchesSenderBracketNameOrNameAfterOneTag() throws Exception {
        config.mode = FilterMode.WHITELIST.getId();
        config.whitelist = List.of("ALEX", "Al");
        // Names match ignoring case but only whole: after at most one leading tag (colour codes
        // allowed), in angle brackets, or before a space, colon, » or >; Alexander and a second
        // tag fail, and the overlay passes.
        String out = run("chat alex hi", "game <Alex> one", "game §a[VIP] §fAlex: two", "game {Mod} alex» three",
                "game Al four", "game Alex> five", "game Alexander: no", "game [A][B] Alex: no", "overlay shown");
        assertEquals("[chat] <alex> hi\n[chat] <Alex> one\n[chat] §a[VIP] §fAlex: two\n[chat] {Mod} alex» three\n"
                + "[chat] Al four\n[chat] Alex> five\n[overlay] shown\n", out);
        config.mode = FilterMode.PAYMENTS_ONLY.getId();
        // Back in payments-only mode the whitelist no longer lets Alex through.
        assertEquals("", run("chat Alex hi"));
    }
}
