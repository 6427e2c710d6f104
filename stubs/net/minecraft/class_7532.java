// Stand-in for Minecraft's PlayerSkinDrawer (class_7532): prints the face it draws.
package net.minecraft;

public final class class_7532 {
    private class_7532() {
    }

    public static void method_52722(class_332 context, class_8685 textures, int x, int y, int size) {
        System.out.println("[head] " + textures.playerName() + " " + x + "," + y + " " + size);
    }
}
