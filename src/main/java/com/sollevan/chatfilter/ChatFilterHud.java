/*
 * Draws two client HUD elements each frame: a status panel showing whether the filter is on and
 * its mode, and a centered payment popup above the bottom of the screen. showPayment is the entry
 * point from the chat handlers. It parses the raw text with the mod's PaymentMatcher, builds a
 * styled line, replaces the feed with that single entry and starts an asynchronous skin lookup for
 * the player. render is registered through HudRenderCallback; it first drops expired entries, then
 * draws the panel when hudEnabled is set and the popup when an entry remains. Skins are cached by
 * player name and used only once their lookup has finished.
 */
package com.sollevan.chatfilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7532;
import net.minecraft.class_8685;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class ChatFilterHud {

    /**
     * One popup line with the name used for its skin, plus the millisecond timestamp and duration
     * that decide when purgeExpired removes it.
     */
    @Environment(EnvType.CLIENT)
    private record FeedEntry(class_2561 text, String playerName, long created, int lifetimeMs) {
        long expiry() {
            return this.created + this.lifetimeMs;
        }
    }

    private static final int PANEL_BG = 0xCC14181C;
    private static final int PANEL_BORDER = 0x6626A65B;
    private static final int STATUS_ON = 0xFF55FF55;
    private static final int STATUS_OFF = 0xFFAAAAAA;

    private static final int PAD = 6;
    private static final int MARGIN = 4;
    private static final int HOTBAR_GAP = 26;
    private static final int FACE_SIZE = 16;

    private final ChatFilterMod mod;
    private final List<FeedEntry> feed = new ArrayList<>();
    /**
     * Maps player name to skin and is filled from asynchronous callbacks, so a face appears on the
     * popup only after its lookup completes; a name already present is never fetched again.
     */
    private final Map<String, class_8685> skins = new HashMap<>();

    public ChatFilterHud(ChatFilterMod mod) {
        this.mod = mod;
    }

    /**
     * Must be called once during client init, otherwise render is never invoked and nothing is
     * drawn.
     */
    public void register() {
        HudRenderCallback.EVENT.register(this::render);
    }

    public void showPayment(String senderName, String rawText) {
        // With popups turned off nothing is parsed, queued or fetched.
        if (!mod.getConfig().showPaymentPopup) {
            return;
        }
        PaymentMatcher.PaymentInfo info = mod.getPaymentMatcher().parse(rawText);
        class_2561 line = buildLine(info, senderName, rawText);
        // The chat sender wins over a name parsed from the text; game messages pass null, so they
        // rely on info.player().
        String playerName = (senderName != null && !senderName.isBlank()) ? senderName : info.player();
        // Clamped to at least one second: popupDurationSeconds of 0 or -3 gives 1000 ms, and 5
        // gives 5000 ms.
        int lifetime = Math.max(1, mod.getConfig().popupDurationSeconds) * 1000;
        // Only the newest payment is kept, so a second payment replaces the first popup instead of
        // stacking below it.
        feed.clear();
        feed.add(new FeedEntry(line, playerName, System.currentTimeMillis(), lifetime));
        fetchSkin(playerName);
    }

    /** Formats a single feed line: "Player → +amount" (amount in green). */
    private class_2561 buildLine(PaymentMatcher.PaymentInfo info, String senderName, String rawText) {
        String player = (senderName != null && !senderName.isBlank()) ? senderName : info.player();
        String amount = info.amount();

        if (player != null && amount != null) {
            return class_2561.method_43470(player + " → +").method_27692(class_124.field_1054)
                    .method_10852(class_2561.method_43470(amount).method_27692(class_124.field_1060));
        }
        // Picks the richest form the parsed data allows; with only an amount the line falls back
        // to a generic prefix, and with neither it is a fixed label.
        if (player != null) {
            return class_2561.method_43470(player + " → payment").method_27692(class_124.field_1054);
        }
        if (amount != null) {
            return class_2561.method_43470("Payment received: +").method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(amount).method_27692(class_124.field_1060));
        }
        return class_2561.method_43470("Payment received").method_27692(class_124.field_1080);
    }

    private void fetchSkin(String playerName) {
        // Blank names and names already cached are skipped; a failed lookup stores nothing, so the
        // same name is tried again on its next payment.
        if (playerName == null || playerName.isBlank() || skins.containsKey(playerName)) {
            return;
        }
        class_310 minecraft = class_310.method_1551();
        // Two chained futures: SkinResolver yields an optional profile, then
        // minecraft.method_1582().method_52863 yields an optional skin, and only when both are
        // present is the cache updated.
        SkinResolver.resolve(playerName).thenAccept(profile -> {
            if (profile.isPresent()) {
                minecraft.method_1582().method_52863(profile.get())
                        .thenAccept(optional -> optional.ifPresent(skin -> skins.put(playerName, skin)));
            }
        });
    }

    private void render(class_332 graphics, class_9779 tickCounter) {
        // Purging before drawing means an entry is never drawn after its expiry.
        purgeExpired();
        class_327 font = class_310.method_1551().field_1772;

        if (mod.getConfig().hudEnabled) {
            renderStatusPanel(graphics, font);
        }
        if (!feed.isEmpty()) {
            renderPaymentPopup(graphics, font);
        }
    }

    private void renderStatusPanel(class_332 graphics, class_327 font) {
        boolean enabled = mod.isEnabled();
        class_2561 status = enabled
                ? class_2561.method_43470("Chat Filter: ON (" + mod.getMode().getDisplayName() + ")").method_27692(class_124.field_1060)
                : class_2561.method_43470("Chat Filter: OFF").method_27692(class_124.field_1080);

        int boxW = font.method_27525(status) + PAD * 2;
        int boxH = font.field_2000 + PAD;
        int x = MARGIN;
        int y = MARGIN;

        String position = mod.getConfig().hudPosition;
        // Position strings compare case-insensitively; anything other than the three listed,
        // including TOP_LEFT, keeps the top-left corner at (MARGIN, MARGIN). Example: a 100-wide
        // box on a 320-wide screen with TOP_RIGHT gets x = 320 - 100 - 4 = 216.
        if ("TOP_RIGHT".equalsIgnoreCase(position)) {
            x = graphics.method_51421() - boxW - MARGIN;
        } else if ("BOTTOM_LEFT".equalsIgnoreCase(position)) {
            y = graphics.method_51443() - boxH - MARGIN;
        } else if ("BOTTOM_RIGHT".equalsIgnoreCase(position)) {
            x = graphics.method_51421() - boxW - MARGIN;
            y = graphics.method_51443() - boxH - MARGIN;
        }

        drawPanel(graphics, x, y, boxW, boxH);
        // Text starts PAD in from the left and PAD / 2 = 3 down, so a box height of line height
        // plus PAD leaves equal space above and below it.
        graphics.method_27535(font, status, x + PAD, y + (PAD / 2), enabled ? STATUS_ON : STATUS_OFF);
    }

    private void renderPaymentPopup(class_332 graphics, class_327 font) {
        long now = System.currentTimeMillis();
        int lineHeight = font.field_2000;
        // Stacks the feed upward from HOTBAR_GAP above the bottom edge; a 240-high screen, one
        // entry and a line height of 9 give baseY = 240 - 26 - 9 = 205.
        int baseY = graphics.method_51443() - HOTBAR_GAP - (lineHeight * feed.size());

        int index = 0;
        for (FeedEntry entry : feed) {
            int color = entryColor(entry, now, index);
            class_8685 skin = entry.playerName() == null ? null : skins.get(entry.playerName());

            // With a cached skin, the face and the text are centered as one block of FACE_SIZE + 4
            // + text width; without one, method_27534 is given the screen's horizontal center.
            if (skin != null) {
                int textWidth = font.method_27525(entry.text());
                int totalWidth = FACE_SIZE + 4 + textWidth;
                int startX = graphics.method_51421() / 2 - totalWidth / 2;
                // Centers the face vertically on the text line; when the line is shorter than
                // FACE_SIZE this offset is negative and the face rises above baseY.
                int faceY = baseY + (lineHeight - FACE_SIZE) / 2;
                class_7532.method_52722(graphics, skin, startX, faceY, FACE_SIZE);
                graphics.method_27535(font, entry.text(), startX + FACE_SIZE + 4, baseY, color);
            } else {
                graphics.method_27534(font, entry.text(), graphics.method_51421() / 2, baseY, color);
            }

            baseY += lineHeight;
            index++;
        }
    }

    /** Newest is fully opaque; older entries fade out over their lifetime. */
    private int entryColor(FeedEntry entry, long now, int index) {
        if (index == 0) {
            return 0xFFFFFFFF;
        }
        // Fraction of the lifetime still left, clamped to 0..1; alpha then runs from 255 down to
        // 70. Example: a 5000 ms lifetime with 2500 ms left gives frac 0.5 and alpha (int)(70 +
        // 92.5) = 162, so the color is 0xA2FFFFFF.
        float frac = Math.max(0f, Math.min(1f, (float) (entry.expiry() - now) / entry.lifetimeMs));
        int alpha = (int) (70 + 185 * frac);
        return (alpha << 24) | 0x00FFFFFF;
    }

    private void drawPanel(class_332 graphics, int x, int y, int w, int h) {
        // Fills the background first, then draws four one-pixel border strips over it along the
        // top, bottom, left and right edges.
        graphics.method_25294(x, y, x + w, y + h, PANEL_BG);
        graphics.method_25294(x, y, x + w, y + 1, PANEL_BORDER);
        graphics.method_25294(x, y + h - 1, x + w, y + h, PANEL_BORDER);
        graphics.method_25294(x, y, x + 1, y + h, PANEL_BORDER);
        graphics.method_25294(x + w - 1, y, x + w, y + h, PANEL_BORDER);
    }

    private void purgeExpired() {
        long now = System.currentTimeMillis();
        Iterator<FeedEntry> iterator = feed.iterator();
        while (iterator.hasNext()) {
            // Removal goes through the iterator so the list can change while it is walked; an
            // entry whose expiry equals now already counts as expired.
            if (iterator.next().expiry() <= now) {
                iterator.remove();
            }
        }
    }
}
