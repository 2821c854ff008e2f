// Stand-in for Minecraft's net.minecraft.client.gui.screens.TitleScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    /**
     * Never assigned here, so no splash text is drawn, unlike Minecraft's title screen.
     */
    private SplashRenderer splash;

    public TitleScreen() { super(Component.translatable("narrator.screen.title")); }
    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        if (splash != null) splash.extractRenderState(graphics, width, font);
    }
}
