// Stand-in for Minecraft's InputUtil (class_3675): keys by type and GLFW code.
package net.minecraft;

public final class class_3675 {
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    private class_3675() {
    }

    public static class_306 method_15985(class_11908 keyInput) {
        return class_307.field_1668.method_1447(keyInput.key());
    }

    /** Stand-in for InputUtil.Key: a key or mouse button; its name is what the game shows. */
    public record class_306(class_307 type, int code) {
        public class_2561 name() {
            if (type == class_307.field_1672) {
                return class_2561.method_43470(code < 3 ? new String[]{"Left", "Right", "Middle"}[code] + " Button" : "Button " + (code + 1));
            }
            if (code == -1) {
                return class_2561.method_43470("Not bound");
            }
            return class_2561.method_43470(code == 256 ? "Escape" : code > 32 && code < 97 ? String.valueOf((char) code) : "Key " + code);
        }

        /** How options.txt names the key, as key.keyboard.72 or key.mouse.3. */
        public String id() {
            return type.prefix + "." + code;
        }

        public static class_306 fromId(String id) {
            int dot = id.lastIndexOf('.');
            class_307 type = id.substring(0, dot).equals(class_307.field_1672.prefix) ? class_307.field_1672 : class_307.field_1668;
            return type.method_1447(Integer.parseInt(id.substring(dot + 1)));
        }
    }

    /** Stand-in for InputUtil.Type. */
    public enum class_307 {
        field_1668("key.keyboard"),
        field_1672("key.mouse");

        private final String prefix;

        class_307(String prefix) {
            this.prefix = prefix;
        }

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }
}
