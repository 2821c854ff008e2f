// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface HudElement { void render(GuiGraphicsExtractor graphics, float partialTick); }
