// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public enum Row { TOP, BOTTOM }
    public interface Output { void accept(Item item); }
    public interface DisplayItemsGenerator { void accept(Object parameters, Output output); }

    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder builder) { generator = builder.generator; }
    public static Builder builder(Row row, int column) { return new Builder(); }
    /**
     * Runs the generator on each call with null parameters; the game's tab returns the items built
     * earlier by buildContents.
     */
    public List<ItemStack> getDisplayItems() { List<ItemStack> items = new ArrayList<>(); generator.accept(null, item -> items.add(new ItemStack(item))); return items; }

    public static class Builder {
        private DisplayItemsGenerator generator;
        public Builder title(Component title) { return this; }
        public Builder icon(Supplier<ItemStack> icon) { return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
