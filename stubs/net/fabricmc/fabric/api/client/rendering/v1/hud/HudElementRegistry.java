// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();
    public static void addLast(Identifier id, HudElement element) { ELEMENTS.put(id, element); }
    /** Host side: draws every element, in order, for one frame. */
    public static void renderAll(GuiGraphicsExtractor graphics) { ELEMENTS.values().forEach(element -> element.render(graphics, 0.0F)); }
}
