// Stand-in for Minecraft's TextFieldWidget (class_342): a line of text, at most maxLength long;
// it shows its placeholder while empty.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder = class_2561.method_43473();

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 narration) {
        super(x, y, width, height, narration);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /**
     * Minecraft returns the constructor's narration here; this stub gives the typed text, or the
     * placeholder while empty.
     */
    @Override
    public class_2561 getMessage() {
        return text.isEmpty() ? placeholder : class_2561.method_43470(text);
    }

    @Override
    public void render(class_332 context) {
        System.out.println("[field] " + method_46426() + "," + method_46427() + " " + width + "x" + height + " " + getMessage().getString());
    }
}
