// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType.
package net.minecraft.world.inventory;

import java.util.Set;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int containerId, Inventory inventory); }
    private final MenuSupplier<T> constructor;

    /**
     * Drops requiredFeatures, which the game's MenuType keeps to gate the menu.
     */
    public MenuType(MenuSupplier<T> constructor, Set<String> requiredFeatures) { this.constructor = constructor; }
    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }
}
