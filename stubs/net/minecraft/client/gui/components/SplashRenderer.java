// Stand-in for Minecraft's net.minecraft.client.gui.components.SplashRenderer.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class SplashRenderer {
    private final Component splash;
    public SplashRenderer(Component splash) { this.splash = splash; }
    public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth, Font font) { graphics.text(font, splash, screenWidth / 2 + 90, 70, 0xFFFFFF00, true); }
}
