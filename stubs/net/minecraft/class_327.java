// Stand-in for Minecraft's TextRenderer (class_327): every character is 6 px wide, a line 9 px high.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_27525(class_5348 text) {
        return 6 * text.getString().length();
    }
}
