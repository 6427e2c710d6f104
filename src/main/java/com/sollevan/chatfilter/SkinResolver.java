package com.sollevan.chatfilter;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;

/** Looks a player's profile up by name on the player list of the server the client is on. */
@Environment(EnvType.CLIENT)
public final class SkinResolver {
    private SkinResolver() {
    }

    /**
     * Completes with an empty Optional when the client is not in a world or the name is not
     * listed.
     */
    public static CompletableFuture<Optional<GameProfile>> resolve(String name) {
        class_634 handler = class_310.method_1551().method_1562();
        class_640 entry = handler == null ? null : handler.method_2874(name);
        return CompletableFuture.completedFuture(Optional.ofNullable(entry).map(class_640::method_2966));
    }
}
