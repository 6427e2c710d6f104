// Stand-in for Minecraft's ClickableWidget (class_339): a box with a message; a click inside it
// goes to onClick; drawing prints it.
package net.minecraft;

public abstract class class_339 implements class_364 {
    private final int x;
    private final int y;
    protected final int width;
    protected final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** The text shown on the widget. */
    public class_2561 getMessage() {
        return message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int centerX() {
        return x + width / 2;
    }

    public int centerY() {
        return y + height / 2;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Unlike Minecraft, which needs the left button and an active, visible widget, this stub
        // runs onClick for any button clicked inside the box.
        if (!method_25405(click.comp_4798(), click.comp_4799())) {
            return false;
        }
        onClick();
        return true;
    }

    protected void onClick() {
    }

    public abstract void render(class_332 context);
}
