/*
 * Builds a settings screen whose buttons change the mod's state and then call refresh() to rewrite
 * every label from that state. The three config toggles also save the config. Two key buttons arm
 * a capture mode held in bindingKey, and while it is armed the overridden key and click handlers
 * route the next input into that binding instead of to the widgets. Whitelist rows start at
 * rowsStartY and are torn down and recreated by rebuildDynamic() after each add, remove or clear.
 * Skins are fetched in the background into a map that the render pass reads. method_25426 must
 * create the buttons before refresh() runs, because refresh() uses them without a null check.
 */
package com.sollevan.chatfilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

/**
 * Main settings window. Layout (top to bottom): filter toggle, mode cycle,
 * payments-in-chat, payment popup, HUD indicator, toggle key, menu key, whitelist
 * input. The whitelist rows and the Clear / Done / Made-by buttons are managed
 * dynamically through {@link #rebuildDynamic()}.
 */
@Environment(EnvType.CLIENT)
public final class ChatFilterScreen extends class_437 {

    /**
     * Every widget in the column is this wide, and the column's left edge is the screen centre
     * minus half of it: on a 427-wide screen, x = 213 - 110 = 103.
     */
    private static final int PANEL_W = 220;
    /**
     * Vertical step between stacked widgets that are 20 high, which leaves a 4-pixel gap.
     */
    private static final int SPACING = 24;
    /**
     * Caps the number of whitelist rows that get a button; extra names stay in the config, and the
     * label above the rows then shows the total count instead.
     */
    private static final int MAX_ROWS = 6;

    private static final int PANEL_BG     = 0xCC14181C;
    private static final int PANEL_BORDER = 0x6662A65B;

    private static final int PAD = 6;
    private static final int MARGIN = 4;

    private final ChatFilterMod mod;

    private final List<class_4185> whitelistRowButtons = new ArrayList<>();
    /**
     * Parallel to whitelistRowButtons: index i holds the name shown by row i, which the render
     * pass uses to look up that row's skin.
     */
    private final List<String> rowPlayers = new ArrayList<>();
    /**
     * Skin textures keyed by player name and filled asynchronously by fetchSkin; a name is absent
     * until its lookup completes and stays absent if the lookup yields nothing.
     */
    private final Map<String, class_8685> skins = new HashMap<>();

    private class_4185 enabledButton;
    private class_4185 modeButton;
    private class_4185 paymentsInChatButton;
    private class_4185 feedButton;
    private class_4185 hudButton;
    private class_4185 toggleKeyButton;
    private class_4185 menuKeyButton;
    private class_4185 clearButton;
    private class_4185 doneButton;
    private class_4185 madeByButton;
    private class_342 whitelistInput;

    /**
     * Y of the first whitelist row, fixed in method_25426 and read by rebuildDynamic and by the
     * label drawn 11 pixels above it.
     */
    private int rowsStartY;
    /** Which key binding is currently waiting for a new key, or {@code null}. */
    private class_304 bindingKey;

    public ChatFilterScreen(ChatFilterMod mod) {
        super(class_2561.method_43470("Chat Filter"));
        this.mod = mod;
    }

    @Override
    protected void method_25426() {
        // Widgets go in one column starting at y = 34, each moving down by SPACING, with extra
        // gaps of 4 after the HUD button, 4 after the menu key button and 6 after the input row.
        int cx = this.field_22789 / 2;
        int x = cx - PANEL_W / 2;
        int y = 34;

        // Each button starts with an empty label, and the refresh() call at the end fills them all
        // in.
        enabledButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
            mod.toggle();
            refresh();
        }).method_46434(x, y, PANEL_W, 20).method_46431());
        y += SPACING;

        // Cycles through the modes in declaration order, wrapping from the last back to the first.
        modeButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
            mod.setMode(nextMode(mod.getMode()));
            refresh();
        }).method_46434(x, y, PANEL_W, 20).method_46431());
        y += SPACING;

        paymentsInChatButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
            mod.getConfig().paymentsInChat = !mod.getConfig().paymentsInChat;
            mod.getConfig().save();
            refresh();
        }).method_46434(x, y, PANEL_W, 20).method_46431());
        y += SPACING;

        feedButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
            mod.getConfig().showPaymentPopup = !mod.getConfig().showPaymentPopup;
            mod.getConfig().save();
            refresh();
        }).method_46434(x, y, PANEL_W, 20).method_46431());
        y += SPACING;

        hudButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), b -> {
            mod.getConfig().hudEnabled = !mod.getConfig().hudEnabled;
            mod.getConfig().save();
            refresh();
        }).method_46434(x, y, PANEL_W, 20).method_46431());
        y += SPACING + 4;

        // Pressing either key button arms or disarms capture for that binding; only one binding
        // can be armed at a time.
        toggleKeyButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(),
                b -> toggleBinding(mod.getToggleKey())).method_46434(x, y, PANEL_W, 20).method_46431());
        y += SPACING;

        menuKeyButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(),
                b -> toggleBinding(mod.getMenuKey())).method_46434(x, y, PANEL_W, 20).method_46431());
        y += SPACING + 4;

        // The input is 74 narrower than the panel to leave room for the 70-wide Add button and a
        // 4-pixel gap: 220 - 74 = 146.
        int inputW = PANEL_W - 74;
        whitelistInput = new class_342(this.field_22793, x, y, inputW, 20,
                class_2561.method_43470("Player name"));
        whitelistInput.method_1880(16);
        whitelistInput.method_47404(class_2561.method_43470("Player name"));
        this.method_37063(whitelistInput);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Add").method_27692(class_124.field_1060), b -> {
            // Empty or whitespace-only input is ignored and left in the field; otherwise the
            // trimmed name is passed on and the field is emptied, even when the name was already
            // listed.
            String name = whitelistInput.method_1882().trim();
            if (!name.isEmpty()) {
                addToWhitelist(name);
                whitelistInput.method_1852("");
            }
        }).method_46434(x + inputW + 4, y, 70, 20).method_46431());
        y += SPACING + 6;
        // Recording this y lets rebuildDynamic redo only the whitelist part without touching the
        // fixed widgets above it.
        rowsStartY = y;

        // rebuildDynamic needs rowsStartY set just above, and refresh needs every fixed button to
        // exist.
        rebuildDynamic();
        refresh();
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x8014181C);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFFFF);

        // Label above the whitelist section.
        List<String> wl = mod.getConfig().whitelist != null ? mod.getConfig().whitelist : List.of();
        int size = wl.size();
        String label = "Whitelist (click a name to remove)";
        // size also counts null and blank entries, which get no row; with 9 entries the label
        // reads "Whitelist (9 players, click to remove)".
        if (size > MAX_ROWS) {
            label = "Whitelist (" + size + " players, click to remove)";
        }
        ctx.method_27535(this.field_22793,
                class_2561.method_43470(label).method_27692(class_124.field_1080),
                this.field_22789 / 2 - PANEL_W / 2, rowsStartY - 11, 0xFFFFFFFF);

        // Widgets are drawn first so that the heads drawn next land on top of the row buttons.
        super.method_25394(ctx, mouseX, mouseY, delta);

        // Draw skin heads on whitelist rows, over their buttons
        for (int i = 0; i < whitelistRowButtons.size(); i++) {
            class_4185 btn = whitelistRowButtons.get(i);
            // Lookup by index works because rowPlayers and whitelistRowButtons are filled and
            // cleared together in rebuildDynamic; a row whose skin is not yet loaded just gets no
            // head.
            class_8685 skin = skins.get(rowPlayers.get(i));
            if (skin != null) {
                // The head is drawn 4 pixels in and 3 down from the row's corner at size 14, which
                // centres it vertically in the 20-high button (3 + 14 + 3).
                class_7532.method_52722(ctx, skin, btn.method_46426() + 4, btn.method_46427() + 3, 14);
            }
        }
    }

    /**
     * Rewrites every fixed button's label from the mod and config, colouring ON/Yes with onC and
     * OFF/No with offC; call it after any change to those values or to bindingKey.
     */
    private void refresh() {
        class_124 onC = class_124.field_1060, offC = class_124.field_1061;
        boolean on = mod.isEnabled();
        enabledButton.method_25355(
                class_2561.method_43470("Chat Filter: ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(on ? "ON" : "OFF").method_27692(on ? onC : offC)));
        modeButton.method_25355(
                class_2561.method_43470("Mode: ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(mod.getMode().getDisplayName()).method_27692(class_124.field_1075)));
        paymentsInChatButton.method_25355(
                class_2561.method_43470("Payments in chat: ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(mod.getConfig().paymentsInChat ? "Yes" : "No")
                                .method_27692(mod.getConfig().paymentsInChat ? onC : offC)));
        feedButton.method_25355(
                class_2561.method_43470("Payment popup: ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(mod.getConfig().showPaymentPopup ? "Yes" : "No")
                                .method_27692(mod.getConfig().showPaymentPopup ? onC : offC)));
        hudButton.method_25355(
                class_2561.method_43470("HUD indicator: ").method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(mod.getConfig().hudEnabled ? "Yes" : "No")
                                .method_27692(mod.getConfig().hudEnabled ? onC : offC)));
        toggleKeyButton.method_25355(keyLabel("Toggle key: ", mod.getToggleKey()));
        menuKeyButton.method_25355(keyLabel("Menu key: ", mod.getMenuKey()));
    }

    /**
     * While this binding is armed, the label is wrapped in "> " and " <" with the key name in the
     * highlight colour, so the user can see which button waits for input.
     */
    private class_2561 keyLabel(String prefix, class_304 binding) {
        if (bindingKey == binding) {
            return class_2561.method_43470("> ").method_27692(class_124.field_1054)
                    .method_10852(class_2561.method_43470(prefix).method_27692(class_124.field_1068))
                    .method_10852(binding.method_16007().method_27661().method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470(" <").method_27692(class_124.field_1054));
        }
        return class_2561.method_43470(prefix).method_27692(class_124.field_1068)
                .method_10852(binding.method_16007().method_27661().method_27692(class_124.field_1075));
    }

    private void toggleBinding(class_304 binding) {
        // Pressing the armed button again disarms it, and pressing the other key button moves
        // capture to that binding.
        bindingKey = (bindingKey == binding) ? null : binding;
        refresh();
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // While a binding is armed, every key press is consumed here and never reaches the widgets
        // or the superclass, so it cannot be typed into the name field.
        if (bindingKey != null) {
            // Escape unbinds the key
            if (input.method_74231()) {
                bindingKey.method_1422(class_3675.field_16237);
            } else {
                bindingKey.method_1422(class_3675.method_15985(input));
            }
            // The key table follows the new key only once it is rebuilt.
            class_304.method_1426();
            class_310.method_1551().field_1690.method_1640();
            // Capture ends after a single key, so later key presses behave normally again.
            bindingKey = null;
            refresh();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (bindingKey != null) {
            // Only these two bindings can be armed, so any binding other than the toggle key is
            // treated as the menu key.
            class_4185 btn = (bindingKey == mod.getToggleKey()) ? toggleKeyButton : menuKeyButton;
            // Clicking the active button again cancels; any other click binds that mouse button
            if (btn.method_25405(click.comp_4798(), click.comp_4799())) {
                bindingKey = null;
            } else {
                // Any click outside the armed button, including one on another widget, binds that
                // mouse button and is consumed, so the widget under the cursor is not pressed.
                bindingKey.method_1422(class_3675.class_307.field_1672.method_1447(click.method_74245()));
                class_304.method_1426();
                class_310.method_1551().field_1690.method_1640();
                bindingKey = null;
            }
            refresh();
            return true;
        }
        return super.method_25402(click, doubled);
    }

    /**
     * Names are compared ignoring case, so adding "Abc" when "abc" is listed returns early and
     * skips the save and rebuild; null entries are passed over.
     */
    private void addToWhitelist(String name) {
        List<String> wl = mod.getConfig().whitelist;
        // A new list is stored in the config when there is none, so later reads see the same list.
        if (wl == null) { wl = new ArrayList<>(); mod.getConfig().whitelist = wl; }
        for (String existing : wl) {
            if (existing != null && existing.equalsIgnoreCase(name)) return;
        }
        wl.add(name);
        mod.getConfig().save();
        rebuildDynamic();
    }

    private void removeFromWhitelist(String name) {
        if (mod.getConfig().whitelist != null) {
            // Removes every entry equal to the name ignoring case, so entries that differ only by
            // case all go at once; the config is saved and the rows rebuilt even when nothing
            // matched.
            mod.getConfig().whitelist.removeIf(e -> e != null && e.equalsIgnoreCase(name));
        }
        mod.getConfig().save();
        rebuildDynamic();
    }

    /**
     * The old rows and the Clear, Done and Made-by buttons are removed before being re-added,
     * which keeps one copy of each. Done and Made-by are placed again below the new last row, so
     * they follow the list as it grows or shrinks.
     */
    private void rebuildDynamic() {
        for (class_4185 old : whitelistRowButtons) this.method_37066(old);
        whitelistRowButtons.clear();
        rowPlayers.clear();
        if (clearButton != null) { this.method_37066(clearButton); clearButton = null; }
        if (doneButton != null)  { this.method_37066(doneButton);  doneButton  = null; }
        if (madeByButton != null){ this.method_37066(madeByButton); madeByButton = null; }

        List<String> wl = mod.getConfig().whitelist != null ? mod.getConfig().whitelist : List.of();
        int x = this.field_22789 / 2 - PANEL_W / 2;
        int y = rowsStartY;
        int count = 0;
        for (String name : wl) {
            // Null or blank names get no row and do not count toward MAX_ROWS.
            if (name == null || name.isBlank()) continue;
            if (count >= MAX_ROWS) break;
            // The lambda captures this row's name, so a click removes that name even if the list
            // has changed since.
            class_4185 row = this.method_37063(class_4185.method_46430(
                    class_2561.method_43470(name + "  [x]").method_27692(class_124.field_1054),
                    b -> removeFromWhitelist(name))
                    .method_46434(x, y, PANEL_W, 20).method_46431());
            whitelistRowButtons.add(row);
            rowPlayers.add(name);
            fetchSkin(name);
            y += SPACING;
            count++;
        }

        // Clear is shown only when at least one row was made; a list holding only blank entries
        // gets no Clear button.
        if (count > 0) {
            clearButton = this.method_37063(class_4185.method_46430(
                    class_2561.method_43470("Clear whitelist").method_27692(class_124.field_1061), b -> {
                        // whitelist is non-null here, because count > 0 means rows were built from
                        // its entries.
                        mod.getConfig().whitelist.clear();
                        mod.getConfig().save();
                        rebuildDynamic();
                    }).method_46434(x, y, PANEL_W, 20).method_46431());
            y += SPACING;
        }

        doneButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Done"), b -> this.method_25419()).method_46434(x, y, PANEL_W, 20).method_46431());
        y += SPACING;

        madeByButton = this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Made by ").method_27692(class_124.field_1063).method_10852(class_2561.method_43470("Example_Dev").method_27692(class_124.field_1075)),
                b -> {
                    // The command is sent only when field_1724 and its field_3944 are both
                    // non-null; otherwise the click does nothing.
                    if (class_310.method_1551().field_1724 != null && class_310.method_1551().field_1724.field_3944 != null) {
                        class_310.method_1551().field_1724.field_3944.method_45730("stats Example_Dev");
                    }
                }).method_46434(x, y, PANEL_W, 20).method_46431());
    }

    private void fetchSkin(String name) {
        // Names already in the map are skipped, but a name whose lookup is still pending or came
        // back empty is requested again on every rebuild.
        if (skins.containsKey(name)) return;
        class_310 mc = class_310.method_1551();
        // Two chained asynchronous steps run here: SkinResolver turns the name into an optional
        // profile, and the result of method_52863 is stored only when it is present. The map
        // therefore fills in after the screen is already showing.
        SkinResolver.resolve(name).thenAccept(profile -> {
            if (profile.isPresent()) {
                mc.method_1582().method_52863(profile.get())
                        .thenAccept(opt -> opt.ifPresent(textures -> skins.put(name, textures)));
            }
        });
    }

    private static FilterMode nextMode(FilterMode m) {
        FilterMode[] all = FilterMode.values();
        // Wraps with modulo: with three modes, WHITELIST (ordinal 2) gives (2 + 1) % 3 = 0, which
        // is HIDE_ALL.
        return all[(m.ordinal() + 1) % all.length];
    }
}
