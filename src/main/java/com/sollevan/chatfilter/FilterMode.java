/*
 * Defines three filter modes, each with a lowercase id and a menu label, plus two lookups that
 * turn text into a mode. Both lookups fall back to PAYMENTS_ONLY when nothing matches, so neither
 * returns null.
 */
package com.sollevan.chatfilter;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Chat filter modes; the menu cycles through them in declaration order. */
@Environment(EnvType.CLIENT)
public enum FilterMode {
    HIDE_ALL("hide_all", "Hide all"),
    PAYMENTS_ONLY("payments", "Payments only"),
    WHITELIST("whitelist", "Whitelist");

    private final String id;
    private final String displayName;

    FilterMode(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Ids are matched ignoring case, so "WHITELIST" gives WHITELIST, while an unknown or null id
     * gives PAYMENTS_ONLY.
     */
    public static FilterMode fromId(String id) {
        for (FilterMode mode : values()) {
            if (mode.id.equalsIgnoreCase(id)) {
                return mode;
            }
        }
        return PAYMENTS_ONLY;
    }

    /** Resolves a user-typed keyword/alias (e.g. "whitelist", "all", "payments"). */
    public static FilterMode fromString(String input) {
        if (input == null) {
            return PAYMENTS_ONLY;
        }
        // Trimming and lowercasing with Locale.ROOT lets " WL " hit the "wl" case; anything
        // unmatched goes on to fromId, which returns PAYMENTS_ONLY if no id fits.
        String value = input.trim().toLowerCase(Locale.ROOT);
        switch (value) {
            case "hide_all", "all", "hideall", "tout" -> {
                return HIDE_ALL;
            }
            case "payments", "payment", "paiements", "paiement" -> {
                return PAYMENTS_ONLY;
            }
            case "whitelist", "liste_blanche", "liste", "wl" -> {
                return WHITELIST;
            }
            default -> {
                return fromId(value);
            }
        }
    }
}
