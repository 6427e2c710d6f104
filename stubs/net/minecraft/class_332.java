// Stand-in for Minecraft's DrawContext (class_332): prints what is drawn on the scaled window.
package net.minecraft;

public class class_332 {
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("[box] %d,%d %d,%d #%08X%n", x1, y1, x2, y2, color);
    }

    /**
     * Ignores the text renderer and only prints, while Minecraft's DrawContext draws this text
     * with a shadow at x, y.
     */
    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        System.out.printf("[text] %d,%d #%08X %s%n", x, y, color, text.getString());
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
    }
}
