// Stand-in for Minecraft's net.minecraft.client.gui.Font: every glyph is 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
    /**
     * Minecraft instead sums each glyph's own advance.
     */
    public int width(String text) { return text.codePointCount(0, text.length()) * 6; }
}
