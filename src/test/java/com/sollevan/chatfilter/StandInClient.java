/*
 * Starts the client once per test JVM and gives the tests reset, which puts the shared mod back to
 * defaults, and run, which feeds commands to the client and captures what it prints. All test
 * classes share this client, so each test using it calls reset first.
 */
package com.sollevan.chatfilter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.client.main.Main;

/**
 * Starts the stand-in client once for all tests, as README's start does (the mod comes from
 * fabric.mod.json), and runs its commands, returning what they print.
 */
final class StandInClient {
    static final Path CONFIG = Path.of("run", "config", "chatfilter.json");
    static final Path OPTIONS = Path.of("run", "options.txt");
    static final ChatFilterMod MOD;

    static {
        try {
            // Deleting both files makes the first start use default settings and bindings.
            Files.deleteIfExists(CONFIG);
            Files.deleteIfExists(OPTIONS);
            Main.start();
        } catch (Exception e) {
            // Fails the class load, so tests using the client error instead of running on a
            // half-started game.
            throw new ExceptionInInitializerError(e);
        }
        // The loader caches entrypoints by key, so every call gives this same object.
        MOD = (ChatFilterMod) FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).get(0);
    }

    private StandInClient() {
    }

    /** Puts the settings and keys back to their defaults and closes any screen. */
    static ChatFilterConfig reset() throws IllegalAccessException {
        ChatFilterConfig defaults = new ChatFilterConfig();
        // Values are copied onto the live config rather than replacing it, because the mod keeps
        // that object.
        for (Field field : ChatFilterConfig.class.getFields()) {
            field.set(MOD.getConfig(), field.get(defaults));
        }
        MOD.getPaymentMatcher().setPatterns(defaults.paymentPatterns);
        MOD.getToggleKey().method_1422(class_3675.class_307.field_1668.method_1447(72));
        MOD.getMenuKey().method_1422(class_3675.class_307.field_1668.method_1447(79));
        // Rebuilds the key table so the two rebinds above take effect.
        class_304.method_1426();
        // Set directly so no closed line is printed.
        class_310.method_1551().field_1755 = null;
        return MOD.getConfig();
    }

    static String run(String... commands) throws InterruptedException {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // UTF-8 keeps characters such as → and § intact in the captured text.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String command : commands) {
                Main.run(command);
            }
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
