/*
 * Loads the mod once and checks what it registered. That means the 21 item ids in ITEMS, the ore
 * and upgrade-table blocks, and the upgrade menu type. It also covers the creative tab's contents
 * in ITEMS order and each payload type in only one direction.
 */
package drarivik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.Launcher;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class LoadTest {
    /**
     * The order here is asserted against the creative tab's display list, so reordering the tab
     * means reordering this list.
     */
    static final List<String> ITEMS = List.of("bubblegum", "bubblegum_guide", "bubblegum_apple", "netherite_bubblegum",
            "netherite_bubblegum_head", "chewed_gum_grip", "stretchy_gum_binding", "hardened_gum_coated_diamond_rod",
            "bubblegum_ore", "bubblegum_upgrade_table", "bubblegum_sword", "bubblegum_mace", "bubblegum_pickaxe",
            "bubblegum_axe", "bubblegum_shovel", "bubblegum_hoe", "bubblegum_helmet", "bubblegum_chestplate",
            "bubblegum_leggings", "bubblegum_boots", "bubblegum_elytra");

    @Test
    void loadingTheModRegistersItsContentAndPayloads() throws Exception {
        Launcher.loadMods();
        List<Identifier> items = BuiltInRegistries.ITEM.entries().keySet().stream().filter(id -> id.getNamespace().equals(BubblegumArsenal.MOD_ID)).toList();
        // Compared as sets, so registry order does not matter for items.
        assertEquals(new HashSet<>(ITEMS.stream().map(BubblegumArsenal::id).toList()), new HashSet<>(items));
        // 21 is the length of ITEMS; adding an item means updating both.
        assertEquals(21, items.size());
        // Compared as a list, so the ore must come before the table in registry iteration order.
        assertEquals(List.of(BubblegumArsenal.id("bubblegum_ore"), BubblegumArsenal.id("bubblegum_upgrade_table")),
                BuiltInRegistries.BLOCK.entries().keySet().stream().filter(id -> id.getNamespace().equals(BubblegumArsenal.MOD_ID)).toList());
        // The registered menu type must be the very object held in the static field.
        assertEquals(BubblegumArsenal.BUBBLEGUM_UPGRADE_MENU, BuiltInRegistries.MENU.getOptional(BubblegumArsenal.id("bubblegum_upgrade")).orElseThrow());
        // One display stack per item, in exactly the ITEMS order, compared by registry path.
        assertEquals(ITEMS, BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(BubblegumArsenal.id("bubblegum_arsenal")).orElseThrow()
                .getDisplayItems().stream().map(ItemStack::getItem).map(item -> BuiltInRegistries.ITEM.getKey(item).getPath()).toList());

        PayloadTypeRegistry clientbound = PayloadTypeRegistry.clientboundPlay(), serverbound = PayloadTypeRegistry.serverboundPlay();
        // These two types may only travel server to client.
        Stream.of(BubblegumArsenal.OpenGuidePayload.TYPE, BubblegumArsenal.BlowBubblePayload.TYPE).forEach(type -> {
            assertTrue(clientbound.contains(type)); assertFalse(serverbound.contains(type));
        });
        // The ability and armour-toggle types may only travel client to server; registering any of
        // them both ways fails the test.
        Stream.of(BubblegumArsenal.ActivateAbilityPayload.TYPE, BubblegumArsenal.ToggleArmorPayload.TYPE, BubblegumArsenal.ToggleHelmetArmorPayload.TYPE,
                BubblegumArsenal.ToggleChestArmorPayload.TYPE, BubblegumArsenal.ToggleLeggingsArmorPayload.TYPE, BubblegumArsenal.ToggleBootsArmorPayload.TYPE).forEach(type -> {
            assertTrue(serverbound.contains(type)); assertFalse(clientbound.contains(type));
        });
    }
}
