package com.sollevan.chatfilter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Detects payment-related chat messages using the configured patterns and
 * parses sender and amount into a {@link PaymentInfo}.
 * <p>
 * Captured group names ({@code amount}, {@code player}) are returned in
 * {@link PaymentInfo} so the amount and sender can be shown separately.
 */
@Environment(EnvType.CLIENT)
public final class PaymentMatcher {

    /** Regex flags: case-insensitive, Unicode-aware. */
    private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;

    /**
     * Known payment message formats. Named groups give the amount and sender
     * separately.
     */
    private static final List<Pattern> EXTRACT_PATTERNS = List.of(
            // "You received 2,244 coins from <player>"
            Pattern.compile(
                    "received\\s+(?<amount>.+?)\\s+from\\s+(?<player>[A-Za-z0-9_]{1,16})",
                    FLAGS),
            // French: "Vous avez reçu 500 crystals de <player>"
            Pattern.compile(
                    "re[çc]u\\s+(?<amount>.+?)\\s+(?:de|d['’])\\s+(?<player>[A-Za-z0-9_]{1,16})",
                    FLAGS),
            // "<player> paid you 500 coins" / "<player> sent you 500 Crystals"
            // French: "<player> t'a payé 500 coins" / "<player> vous a payé..."
            Pattern.compile(
                    "(?<player>[A-Za-z0-9_]{1,16})\\s+(?:paid|sent|gave|t['’]a|t['’]as|vous\\s+a)\\s+(?:you\\s+|pay[ée]\\s+)?(?<amount>.+)",
                    FLAGS),
            // "paid you $500.00"
            Pattern.compile("paid\\s+you\\s+(?<amount>.+?)(?=[.!](?:\\s|$)|$)", FLAGS),
            // "sent you $1,500" (stop at sentence end)
            Pattern.compile("sent\\s+you\\s+(?<amount>.+?)(?=[.!](?:\\s|$)|$)", FLAGS),
            // French: "t'a payé un montant de 1,500 Crystals" / "t'as payé 500"
            Pattern.compile("(?:t['’]a|t['’]as|vous\\s+a)\\s+pay[ée]\\s+(?<amount>.+?)(?=[.!](?:\\s|$)|$)", FLAGS)
    );

    /** Matches the first numeric amount in a message. */
    private static final Pattern AMOUNT_PATTERN = Pattern.compile("[-+]?[0-9][0-9.,' ]*");

    private final List<Pattern> patterns = new ArrayList<>();

    public PaymentMatcher(ChatFilterConfig config) {
        setPatterns(config.paymentPatterns);
    }

    /**
     * The previous patterns are always dropped. A null list leaves none, and isPayment then always
     * returns false.
     */
    public void setPatterns(List<String> rawPatterns) {
        patterns.clear();
        if (rawPatterns == null) return;
        for (String raw : rawPatterns) {
            if (raw == null || raw.isBlank()) continue;
            try {
                // Configured patterns use the same case-insensitive flags as the built-in ones.
                patterns.add(Pattern.compile(raw, FLAGS));
            } catch (Exception ex) {
                // An invalid regex is logged and skipped, so one bad entry does not disable the
                // others.
                ChatFilterMod.LOGGER.warn("Pattern de paiement invalide ignoré : '{}' ({})", raw, ex.getMessage());
            }
        }
    }

    /** Returns {@code true} when any configured pattern matches the text. */
    public boolean isPayment(String text) {
        if (text == null) return false;
        for (Pattern pattern : patterns) {
            // find() matches anywhere in the text, so a pattern does not have to cover the whole
            // message.
            if (pattern.matcher(text).find()) {
                return true;
            }
        }
        return false;
    }

    /** Attempts to extract a structured payment record from the message. */
    public PaymentInfo parse(String text) {
        // Null text still yields a record with both fields null, never a null record.
        if (text == null) return new PaymentInfo(null, null);
        // First try the dedicated extract patterns (they have named groups).
        for (Pattern p : EXTRACT_PATTERNS) {
            Matcher m = p.matcher(text);
            if (m.find()) {
                // The last three extract patterns have no player group. cleanGroup turns that case
                // into null.
                return new PaymentInfo(cleanGroup(m, "player"), cleanAmount(m, "amount"));
            }
        }
        // Fallback: no sender, only the first numeric amount.
        return new PaymentInfo(null, extractAmount(text));
    }

    private static String cleanGroup(Matcher m, String group) {
        try {
            String value = m.group(group);
            return value == null ? null : value.trim();
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    private static String cleanAmount(Matcher m, String group) {
        String raw = cleanGroup(m, group);
        if (raw == null) return null;
        // Strip a trailing currency token (e.g. "coins", "$", "crystals").
        return raw.replaceAll("(?i)\\b(coins|crystals|cr|\\$)\\s*$", "").trim();
    }

    private static String extractAmount(String text) {
        Matcher m = AMOUNT_PATTERN.matcher(text);
        if (m.find()) {
            // The match may end in spaces or separators: in "paid 1,500 coins" it is "1,500 ",
            // which trims to "1,500".
            String amount = m.group().trim();
            return amount.isBlank() ? null : amount;
        }
        return null;
    }

    /**
     * Structured payment data parsed from a chat message.
     *
     * @param player sender name (or {@code null} if we could not extract one)
     * @param amount amount text as-shown by the server (or {@code null})
     */
    @Environment(EnvType.CLIENT)
    public record PaymentInfo(String player, String amount) {
    }
}
