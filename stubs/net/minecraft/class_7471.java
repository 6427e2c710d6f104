// Stand-in for Minecraft's SignedMessage (class_7471): a type only.
package net.minecraft;

public final class class_7471 {
    private class_7471() {
    }
}
