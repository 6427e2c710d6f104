/*
 * Checks payment parsing on a default config and pattern handling on a custom one.
 */
package com.sollevan.chatfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PaymentMatcherTest {
    private final PaymentMatcher matcher = new PaymentMatcher(new ChatFilterConfig());

    @Test
    void parsesPayerAndAmountFromEnglishAndFrenchForms() {
        // The amount keeps its text as written, with commas, currency sign and dots; a bracketed
        // sender such as [Bank] gives no payer, and the trailing period is dropped.
        assertEquals(new PaymentMatcher.PaymentInfo("Alex", "2,244"), matcher.parse("You received 2,244 coins from Alex"));
        assertEquals(new PaymentMatcher.PaymentInfo("Alex", "500"), matcher.parse("Alex paid you 500 coins"));
        assertEquals(new PaymentMatcher.PaymentInfo("Alex", "500"), matcher.parse("Vous avez reçu 500 crystals de Alex"));
        assertEquals(new PaymentMatcher.PaymentInfo("Alex", "500"), matcher.parse("Alex t'a payé 500 coins"));
        assertEquals(new PaymentMatcher.PaymentInfo(null, "$500.00"), matcher.parse("[Bank] paid you $500.00."));
        assertEquals(new PaymentMatcher.PaymentInfo(null, "1.500"), matcher.parse("[Banque] t'a payé 1.500 Crystals."));
        assertEquals(new PaymentMatcher.PaymentInfo(null, "42"), matcher.parse("Bonus: 42 coins"));
    }

    @Test
    void invalidPatternIsSkippedAndTheOthersStillMatch() {
        ChatFilterConfig config = new ChatFilterConfig();
        // "(" does not compile and is skipped rather than failing the matcher; the list replaces
        // the defaults, so a paid-you line no longer counts, and matching ignores case, as "Daily
        // BONUS" shows.
        config.paymentPatterns = List.of("(", ".*bonus.*");
        PaymentMatcher custom = new PaymentMatcher(config);
        assertTrue(custom.isPayment("Daily BONUS"));
        assertFalse(custom.isPayment("Alex paid you 5"));
    }
}
