// Stand-in for Minecraft's MutableText (class_5250): text that children are appended to; a colour
// is taken and not kept, since the stand-in prints text without styles.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final StringBuilder string;

    class_5250(String string) {
        this.string = new StringBuilder(string);
    }

    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        string.append(text.getString());
        return this;
    }

    @Override
    public String getString() {
        return string.toString();
    }
}
