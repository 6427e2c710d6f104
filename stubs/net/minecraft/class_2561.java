// Stand-in for Minecraft's Text (class_2561): plain text, without styles.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    default class_5250 method_27661() {
        return new class_5250(getString());
    }
}
