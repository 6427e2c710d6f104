// Stand-in for Minecraft's Screen (class_437): holds its widgets; a click goes to the widget under
// the mouse, which then has the focus; Escape closes the screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected final class_2561 field_22785;
    protected class_310 client;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.client = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = client.field_1772;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : children) {
            if (child instanceof class_339 widget) {
                widget.render(context);
            }
        }
    }

    /**
     * Minecraft also hands keys to the focused widget and moves focus on Tab; this stub only
     * closes the screen when method_74231 is true and otherwise ignores the key.
     */
    public boolean method_25404(class_11908 input) {
        if (input.method_74231()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(click, doubled)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    protected <T extends class_364> T method_37063(T drawableElement) {
        children.add(drawableElement);
        return drawableElement;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
    }

    public void method_25419() {
        client.method_1507(null);
    }

    public List<class_364> children() {
        return children;
    }

    public class_364 focused() {
        return focused;
    }
}
