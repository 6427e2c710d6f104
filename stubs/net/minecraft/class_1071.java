// Stand-in for Minecraft's PlayerSkinProvider (class_1071): a player on the server's list has a
// skin; anyone else has none.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class class_1071 {
    public CompletableFuture<Optional<class_8685>> method_52863(GameProfile profile) {
        class_634 handler = class_310.method_1551().method_1562();
        boolean listed = handler != null && handler.method_2874(profile.name()) != null;
        return CompletableFuture.completedFuture(listed ? Optional.of(new class_8685(profile.name())) : Optional.empty());
    }
}
