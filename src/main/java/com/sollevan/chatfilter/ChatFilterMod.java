/*
 * Client entry point that wires the filter into the game: it registers two key bindings, a tick
 * handler for them, chat and game message listeners, and the HUD. Each incoming message goes
 * through one decision chain. When the filter is disabled the message is shown. Otherwise the
 * player's own chat is shown, payment messages go to the HUD popup and are shown or hidden by
 * settings, whitelisted senders are shown in WHITELIST mode, and everything else is hidden. The
 * config is loaded once when the instance is built and shared with the PaymentMatcher, the HUD and
 * the menu screen; toggling or changing mode saves it and echoes the new status to the player.
 */
package com.sollevan.chatfilter;

import com.mojang.authlib.GameProfile;

import java.time.Instant;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_124;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_7471;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class ChatFilterMod implements ClientModInitializer {
    public static final String MOD_ID = "chatfilter";
    public static final Logger LOGGER = LoggerFactory.getLogger("ChatFilter");

    /**
     * Registered when the class loads, before onInitializeClient runs.
     */
    private static final class_304 TOGGLE_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.chatfilter.toggle", class_3675.class_307.field_1668, 72, class_304.class_11900.field_62556
    ));

    private static final class_304 MENU_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.chatfilter.menu", class_3675.class_307.field_1668, 79, class_304.class_11900.field_62556
    ));

    /**
     * Field order matters: config must be loaded before paymentMatcher and hud are built from it.
     */
    private final ChatFilterConfig config = ChatFilterConfig.load();
    private final PaymentMatcher paymentMatcher = new PaymentMatcher(config);
    private final ChatFilterHud hud = new ChatFilterHud(this);

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops so that every pending press is handled, calling toggle once for each time
            // method_1436 returns true in this tick.
            while (TOGGLE_KEY.method_1436()) {
                toggle();
            }
            while (MENU_KEY.method_1436()) {
                openMenu();
            }
        });

        ClientReceiveMessageEvents.ALLOW_CHAT.register(this::onChatMessage);

        ClientReceiveMessageEvents.ALLOW_GAME.register(this::onGameMessage);

        hud.register();

        LOGGER.info(
                "Chat Filter loaded. Toggle key: {}, menu key: {}, mode: {}, enabled: {}",
                TOGGLE_KEY.method_1431(),
                MENU_KEY.method_1431(),
                getMode().getDisplayName(),
                config.enabled
        );
    }

    private void openMenu() {
        class_310 client = class_310.method_1551();
        // Opens the menu only when client.field_1724 is set and field_1755 is null, so the key
        // does nothing while another screen is open.
        if (client.field_1724 != null && client.field_1755 == null) {
            client.method_1507(new ChatFilterScreen(this));
        }
    }

    /**
     * Returning true lets the chat message display and false suppresses it.
     */
    private boolean onChatMessage(class_2561 message, class_7471 signedMessage, GameProfile sender, class_2556.class_7602 params, Instant receptionTimestamp) {
        if (!config.enabled) {
            return true;
        }

        String text = message.getString();
        class_310 client = class_310.method_1551();

        // Always show messages from the current player.
        if (sender != null && client.field_1724 != null
                && sender.name().equalsIgnoreCase(client.field_1724.method_5477().getString())) {
            return true;
        }

        // Payment handling.
        if (paymentMatcher.isPayment(text)) {
            // Chat payments carry the sender's profile name, which the HUD prefers over a name
            // parsed from the text.
            hud.showPayment(sender != null ? sender.name() : null, text);
            return showPaymentsInChat();
        }

        // Outside WHITELIST mode nothing falls through to being shown, so every non-payment
        // message from other players is hidden; in WHITELIST mode only matches pass.
        if (getMode() == FilterMode.WHITELIST && isWhitelisted(sender != null ? sender.name() : null, text)) {
            return true;
        }

        return false;
    }

    private boolean onGameMessage(class_2561 message, boolean overlay) {
        // Overlay messages are never filtered, even while the filter is enabled.
        if (overlay) {
            return true;
        }

        if (!config.enabled) {
            return true;
        }

        String text = message.getString();

        // Payment handling.
        if (paymentMatcher.isPayment(text)) {
            // System messages have no sender, so the popup relies on the name PaymentMatcher
            // parses from the text.
            hud.showPayment(null, text);
            return showPaymentsInChat();
        }

        if (getMode() == FilterMode.WHITELIST && isWhitelisted(null, text)) {
            return true;
        }

        return false;
    }

    private boolean showPaymentsInChat() {
        // HIDE_ALL hides payments from chat even when paymentsInChat is true; the popup is still
        // shown.
        return config.paymentsInChat && getMode() != FilterMode.HIDE_ALL;
    }

    /**
     * Tries three tests in order: an exact case-insensitive sender match, then a leading "<name>"
     * once formatting codes are removed, then a name followed by ':', '>', ' ' or '»' once one
     * leading [..] or {..} tag is cut. Example: "§a[VIP] Steve: hi" strips to "[VIP] Steve: hi",
     * fails the "<steve>" test, loses "[VIP] " and then starts with "steve:". Matching is by
     * prefix only, so any line beginning "Steve " passes too.
     */
    private boolean isWhitelisted(String senderName, String text) {
        if (config.whitelist == null || config.whitelist.isEmpty()) {
            return false;
        }

        if (senderName != null && !senderName.isBlank()) {
            for (String name : config.whitelist) {
                if (name != null && name.equalsIgnoreCase(senderName)) {
                    return true;
                }
            }
        }

        if (text == null || text.isBlank()) {
            return false;
        }

        String cleaned = stripFormatting(text).trim();
        String lower = cleaned.toLowerCase(Locale.ROOT);

        for (String name : config.whitelist) {
            if (name == null || name.isBlank()) {
                continue;
            }
            String candidate = name.toLowerCase(Locale.ROOT);
            if (lower.startsWith("<" + candidate + ">")) {
                return true;
            }
        }

        // Only one prefix tag is removed; "[VIP] [Mod] Steve: hi" leaves "[Mod] Steve: hi", which
        // none of the name tests match.
        cleaned = cleaned.replaceAll("(?i)^(?:\\[[^\\]]*\\]|\\{[^}]*\\})\\s*", "").trim();
        lower = cleaned.toLowerCase(Locale.ROOT);

        for (String name : config.whitelist) {
            if (name == null || name.isBlank()) {
                continue;
            }

            String candidate = name.toLowerCase(Locale.ROOT);
            if (lower.startsWith(candidate + ":")
                    || lower.startsWith(candidate + ">")
                    || lower.startsWith(candidate + " ")
                    || lower.startsWith(candidate + "»")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Drops each '§' together with the character after it; a '§' at the very end is kept because
     * nothing follows it.
     */
    private static String stripFormatting(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§' && i + 1 < text.length()) {
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void toggle() {
        // Flips the flag, saves it through the config, then reports the new state.
        setEnabled(!config.enabled);
    }

    public void setEnabled(boolean enabled) {
        config.setEnabled(enabled);
        sendStatus();
    }

    public void sendStatus() {
        // With no player present the change is still saved, just not announced.
        if (class_310.method_1551().field_1724 == null) {
            return;
        }

        class_2561 message = config.enabled
                ? class_2561.method_43470("Chat Filter: ON (" + getMode().getDisplayName() + ")")
                .method_27692(class_124.field_1060)
                : class_2561.method_43470("Chat Filter: OFF")
                .method_27692(class_124.field_1061);

        class_310.method_1551().field_1724.method_7353(message, false);
    }

    public ChatFilterConfig getConfig() {
        return config;
    }

    public PaymentMatcher getPaymentMatcher() {
        return paymentMatcher;
    }

    public ChatFilterHud getHud() {
        return hud;
    }

    public boolean isEnabled() {
        return config.enabled;
    }

    /**
     * Converts the stored id on every call, so a mode written into the config field is seen at
     * once.
     */
    public FilterMode getMode() {
        return config.getMode();
    }

    public void setMode(FilterMode mode) {
        config.setMode(mode);
        sendStatus();
    }

    public class_304 getToggleKey() {
        return TOGGLE_KEY;
    }

    public class_304 getMenuKey() {
        return MENU_KEY;
    }
}
