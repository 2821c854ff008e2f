/*
 * Loads the mods, then checks every .json under src/main/resources. Each file must parse to a JSON
 * object, and each quoted mod-namespaced id in it must be a registered item. Finally, every item
 * and block in the mod's namespace must have a translation, and so must a fixed list of tab,
 * container and key names.
 */
package drarivik;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.loader.Launcher;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class DataFilesTest {
    @Test
    void dataFilesAreJsonNamingRegisteredIdsAndEveryItemAndBlockHasAName() throws Exception {
        Launcher.loadMods();
        // Group 1 captures the path of a quoted id in the mod namespace, using only lowercase
        // letters, digits, underscores and slashes, so an id ending ":bubblegum_sword" yields
        // bubblegum_sword.
        Pattern modId = Pattern.compile("\"" + BubblegumArsenal.MOD_ID + ":([a-z0-9_/]+)\"");
        List<Path> files;
        // The path is relative, so the test must run from the project root; try-with-resources
        // closes the walk stream.
        try (var walk = Files.walk(Path.of("src/main/resources"))) { files = walk.filter(path -> path.toString().endsWith(".json")).toList(); }
        for (Path file : files) {
            String text = Files.readString(file);
            JsonElement parsed = JsonParser.parseString(text);
            assertTrue(parsed.isJsonObject(), file.toString());
            // Only the item registry is consulted, so every quoted mod id in a data file must name
            // an item.
            for (Matcher matcher = modId.matcher(text); matcher.find(); )
                assertTrue(BuiltInRegistries.ITEM.getOptional(BubblegumArsenal.id(matcher.group(1))).isPresent(), file + " names " + matcher.group());
        }
        for (Identifier item : BuiltInRegistries.ITEM.entries().keySet()) if (item.getNamespace().equals(BubblegumArsenal.MOD_ID)) assertNamed("item." + BubblegumArsenal.MOD_ID + "." + item.getPath());
        for (Identifier block : BuiltInRegistries.BLOCK.entries().keySet()) if (block.getNamespace().equals(BubblegumArsenal.MOD_ID)) assertNamed("block." + BubblegumArsenal.MOD_ID + "." + block.getPath());
        // The mod id is spelled out in these keys, so they must be edited by hand if it changes.
        for (String key : List.of("itemGroup.bubblegum-arsenal-fpskmw4i.bubblegum_arsenal", "container.bubblegum-arsenal-fpskmw4i.bubblegum_upgrade", "key.bubblegum-arsenal-fpskmw4i.weapon_ability",
                "key.bubblegum-arsenal-fpskmw4i.helmet_ability", "key.bubblegum-arsenal-fpskmw4i.chestplate_ability", "key.bubblegum-arsenal-fpskmw4i.leggings_ability", "key.bubblegum-arsenal-fpskmw4i.boots_ability"))
            assertNamed(key);
    }

    /**
     * A key with no translation renders as the key itself, so equal text means the name is
     * missing.
     */
    private static void assertNamed(String key) { assertNotEquals(key, Component.translatable(key).getString()); }
}
