// Stand-in for Minecraft's ClientPlayerEntity (class_746): the player; what is sent to the
// player's chat is printed.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 {
    public final class_634 field_3944;
    private final GameProfile profile;

    public class_746(GameProfile profile) {
        this.profile = profile;
        this.field_3944 = new class_634();
        field_3944.addPlayer(profile);
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(profile.name());
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[overlay] " : "[chat] ") + message.getString());
    }
}
