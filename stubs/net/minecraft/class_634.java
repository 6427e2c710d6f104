// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): prints the commands sent and
// holds the server's player list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final Map<String, class_640> playerList = new HashMap<>();

    /**
     * Gives the UUID Minecraft assigns offline-mode players; the real handler has no such method.
     */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void addPlayer(GameProfile profile) {
        playerList.put(profile.name(), new class_640(profile));
    }

    public void method_45730(String command) {
        System.out.println("[command] /" + command);
    }

    public class_640 method_2874(String name) {
        return playerList.get(name);
    }
}
