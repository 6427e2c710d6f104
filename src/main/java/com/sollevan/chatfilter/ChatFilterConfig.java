/*
 * Holds the client's filter settings and keeps them as pretty-printed JSON in chatfilter.json
 * under the loader's config directory. load builds a default instance and replaces it with the
 * file's contents when they parse to a non-null object. It then always runs normalize, so callers
 * never see a null mode, whitelist, pattern list or HUD position. setMode and setEnabled write the
 * whole object back to disk on every call, while direct field writes are only kept once save runs.
 */
package com.sollevan.chatfilter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ChatFilterConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("ChatFilter");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("chatfilter.json");

    public boolean enabled = true;
    /**
     * Stored as the mode's id string, not the enum, so the JSON holds a plain value; getMode turns
     * it back through FilterMode.fromId.
     */
    public String mode = FilterMode.PAYMENTS_ONLY.getId();
    public boolean paymentsInChat = true;
    public boolean showPaymentPopup = true;
    public int popupDurationSeconds = 5;
    public int maxFeedEntries = 5;
    public boolean hudEnabled = true;
    public String hudPosition = "TOP_LEFT";
    public List<String> whitelist = new ArrayList<>();
    /**
     * Regular-expression strings; PaymentMatcher receives this whole config when it is built.
     * normalize restores this same list when the file gives null or an empty array.
     */
    public List<String> paymentPatterns = new ArrayList<>(List.of(
            ".*received.*from.*",
            ".*paid\\s+you.*",
            ".*sent\\s+you.*",
            ".*gave\\s+you.*",
            ".*re[çc]u\\s+.*(?:de|d['’]).*",
            ".*t['’]a(s)?\\s+(?:pay[ée]|envoy[ée]|donn[ée]).*",
            ".*vous\\s+a\\s+(?:pay[ée]|envoy[ée]|donn[ée]).*"
    ));

    public static ChatFilterConfig load() {
        ChatFilterConfig config = new ChatFilterConfig();
        // A missing file, a read or parse failure, or a file whose JSON is null each leave the
        // defaults in place; failures are only logged.
        if (Files.exists(CONFIG_PATH)) {
            try {
                ChatFilterConfig loaded = GSON.fromJson(Files.readString(CONFIG_PATH), ChatFilterConfig.class);
                if (loaded != null) {
                    config = loaded;
                }
            } catch (Exception e) {
                LOGGER.warn("Unable to read configuration, using defaults: {}", e.getMessage());
            }
        }
        // Runs on both the loaded and the default object; for example, a file with "whitelist":
        // null ends up with an empty list.
        config.normalize();
        return config;
    }

    public void save() {
        try {
            // Creates the config directory first so the write does not fail on a fresh install;
            // any IOException is logged and the in-memory settings stay as they are.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException e) {
            LOGGER.warn("Unable to save configuration: {}", e.getMessage());
        }
    }

    public FilterMode getMode() {
        return FilterMode.fromId(mode);
    }

    public void setMode(FilterMode filterMode) {
        this.mode = filterMode.getId();
        this.save();
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
        this.save();
    }

    /**
     * Repairs null or blank values: a blank mode resets to PAYMENTS_ONLY and a blank hudPosition
     * to TOP_LEFT. A mode or position that is unrecognised but not blank is left as written.
     */
    public void normalize() {
        if (this.mode == null || this.mode.isBlank()) {
            this.mode = FilterMode.PAYMENTS_ONLY.getId();
        }
        if (this.whitelist == null) {
            this.whitelist = new ArrayList<>();
        }
        if (this.paymentPatterns == null || this.paymentPatterns.isEmpty()) {
            this.paymentPatterns = new ArrayList<>(List.of(
                    ".*received.*from.*",
                    ".*paid\\s+you.*",
                    ".*sent\\s+you.*",
                    ".*gave\\s+you.*",
                    ".*re[çc]u\\s+.*(?:de|d['’]).*",
                    ".*t['’]a(s)?\\s+(?:pay[ée]|envoy[ée]|donn[ée]).*",
                    ".*vous\\s+a\\s+(?:pay[ée]|envoy[ée]|donn[ée]).*"
            ));
        }
        if (this.hudPosition == null || this.hudPosition.isBlank()) {
            this.hudPosition = "TOP_LEFT";
        }
    }
}
