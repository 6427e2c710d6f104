/*
 * Checks that FilterMode.fromString trims, ignores case and takes English and French aliases, and
 * that unknown or null text gives payments-only.
 */
package com.sollevan.chatfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FilterModeTest {
    @Test
    void fromStringResolvesEnglishAndFrenchAliasesElsePaymentsOnly() {
        assertEquals(FilterMode.HIDE_ALL, FilterMode.fromString(" Tout "));
        assertEquals(FilterMode.PAYMENTS_ONLY, FilterMode.fromString("paiements"));
        assertEquals(FilterMode.WHITELIST, FilterMode.fromString("WL"));
        assertEquals(FilterMode.WHITELIST, FilterMode.fromString("liste_blanche"));
        assertEquals(FilterMode.PAYMENTS_ONLY, FilterMode.fromString("nonsense"));
        assertEquals(FilterMode.PAYMENTS_ONLY, FilterMode.fromString(null));
    }
}
