// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor: records what a frame draws so it can be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GuiGraphicsExtractor {
    public record Text(String text, int x, int y, int color) { }
    public record Fill(int x1, int y1, int x2, int y2, int color) { }
    public record DrawnItem(ItemStack stack, int x, int y) { }
    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();
    public List<Component> tooltip = List.of();

    /**
     * Corners are kept as given; Minecraft swaps them so each pair is ordered.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }
    /** Text whose colour has zero alpha is not drawn. */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) { if (color >>> 24 != 0) texts.add(new Text(text, x, y, color)); }
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { text(font, text.getString(), x, y, color, shadow); }
    public void item(ItemStack stack, int x, int y) { items.add(new DrawnItem(stack, x, y)); }
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) { tooltip = stack.getTooltipLines(Item.TooltipContext.EMPTY, Minecraft.getInstance().player, TooltipFlag.NORMAL); }
}
