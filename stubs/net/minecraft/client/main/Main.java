// Stand-in for the game's start (net.minecraft.client.main.Main). It makes the client, does Fabric
// Loader's part (runs each "client" entrypoint named by fabric.mod.json), loads run/options.txt,
// then takes one command a line from standard input until "quit", printing what the game shows.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_634;

public final class Main {
    private Main() {
    }

    /**
     * Unlike the game's Main, this ignores its arguments, such as the username and game directory
     * the launcher passes.
     */
    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            run(line.trim());
        }
    }

    public static class_310 start() throws IOException {
        class_310 client = new class_310();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        client.field_1690.load();
        return client;
    }

    /** Runs one command, as the README lists them. */
    public static void run(String line) throws InterruptedException {
        class_310 client = class_310.method_1551();
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "chat" -> {
                String[] said = rest.split(" ", 2);
                class_2561 message = class_2561.method_43470("<" + said[0] + "> " + (said.length > 1 ? said[1] : ""));
                GameProfile sender = new GameProfile(class_634.offlineId(said[0]), said[0]);
                // The game passes the message type's parameters here; this harness passes null for
                // them and for the signed message.
                if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(message, null, sender, null, Instant.now())) {
                    System.out.println("[chat] " + message.getString());
                }
            }
            case "game", "overlay" -> {
                boolean overlay = words[0].equals("overlay");
                if (ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(class_2561.method_43470(rest), overlay)) {
                    System.out.println((overlay ? "[overlay] " : "[chat] ") + rest);
                }
            }
            case "join" -> client.method_1562().addPlayer(new GameProfile(class_634.offlineId(rest), rest));
            case "key" -> {
                int code = Integer.parseInt(rest);
                if (client.field_1755 != null) {
                    client.field_1755.method_25404(new class_11908(code, 0, 0));
                } else {
                    class_304.onKeyPressed(class_3675.class_307.field_1668.method_1447(code));
                }
                tick(client);
            }
            case "click" -> {
                String[] at = rest.split(" ");
                int button = at.length > 2 ? Integer.parseInt(at[2]) : 0;
                if (client.field_1755 != null) {
                    client.field_1755.method_25402(new class_11909(Double.parseDouble(at[0]), Double.parseDouble(at[1]), button), false);
                } else {
                    class_304.onKeyPressed(class_3675.class_307.field_1672.method_1447(button));
                }
                tick(client);
            }
            case "press" -> {
                class_339 widget = client.field_1755 == null ? null : find(client.field_1755, rest);
                if (widget == null) {
                    System.out.println("no widget starts with: " + rest);
                } else {
                    run("click " + widget.centerX() + " " + widget.centerY());
                }
            }
            case "type" -> {
                if (client.field_1755 != null && client.field_1755.focused() instanceof class_342 field) {
                    field.method_1852(field.method_1882() + rest);
                }
            }
            case "render" -> {
                class_332 context = new class_332(class_310.WIDTH, class_310.HEIGHT);
                // The game passes a tick counter and calls this every frame; here it gets null and
                // runs only on the render command.
                HudRenderCallback.EVENT.invoker().onHudRender(context, null);
                if (client.field_1755 != null) {
                    client.field_1755.method_25394(context, 0, 0, 0f);
                }
            }
            case "wait" -> Thread.sleep((long) (Double.parseDouble(rest) * 1000));
            case "" -> {
            }
            default -> System.out.println("unknown command: " + words[0]);
        }
    }

    private static class_339 find(class_437 screen, String label) {
        for (class_364 child : screen.children()) {
            if (child instanceof class_339 widget && widget.getMessage().getString().startsWith(label)) {
                return widget;
            }
        }
        return null;
    }

    /**
     * The game fires this twenty times a second; here it fires only after a key or click command,
     * so wait advances no ticks.
     */
    private static void tick(class_310 client) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }
}
