// Stand-in for Minecraft's KeyBinding (class_304). As in the game, each binding is entered in the
// key table under its key when made; a key press counts one press on the binding found there, and
// the table follows a rebind only when method_1426 rebuilds it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, class_304> KEY_TABLE = new HashMap<>();

    private final String translationKey;
    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.boundKey = type.method_1447(code);
        ALL.add(this);
        KEY_TABLE.put(boundKey, this);
    }

    /** The game's input handling: one press of that key. */
    public static void onKeyPressed(class_3675.class_306 key) {
        class_304 binding = KEY_TABLE.get(key);
        if (binding != null) {
            binding.timesPressed++;
        }
    }

    public static void method_1426() {
        KEY_TABLE.clear();
        for (class_304 binding : ALL) {
            KEY_TABLE.put(binding.boundKey, binding);
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public String method_1431() {
        return translationKey;
    }

    public class_2561 method_16007() {
        return boundKey.name();
    }

    public void method_1422(class_3675.class_306 key) {
        this.boundKey = key;
    }

    public class_3675.class_306 boundKey() {
        return boundKey;
    }

    /** Stand-in for KeyBinding.Category. */
    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();

        private class_11900() {
        }
    }
}
