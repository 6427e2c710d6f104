// Stand-in for Minecraft's MinecraftClient (class_310): the player Player in a world, the open
// screen on a 640x360 scaled window, the text renderer, the options and the skin provider.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_310 {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;
    private static class_310 instance;

    public class_746 field_1724 = new class_746(new GameProfile(class_634.offlineId("Player"), "Player"));
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    private final class_1071 skinProvider = new class_1071();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen == null) {
            System.out.println("[screen] closed");
        } else {
            System.out.println("[screen] " + screen.field_22785.getString());
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    public class_1071 method_1582() {
        return skinProvider;
    }

    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }
}
