// Stand-in for Minecraft's net.minecraft.client.KeyMapping: queued clicks per mapping, looked up by key code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public record Category(Identifier id) {
        public static final Category MOVEMENT = new Category(Identifier.withDefaultNamespace("movement"));
    }
    private static final Map<Integer, List<KeyMapping>> MAP = new HashMap<>();
    private final String name;
    private final int keyCode;
    private final Category category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) { this.name = name; this.keyCode = keyCode; this.category = category; }
    public String getName() { return name; }
    public int getKeyCode() { return keyCode; }
    public Category getCategory() { return category; }
    public boolean consumeClick() { if (clickCount == 0) return false; clickCount--; return true; }
    /** The bound key's name: the letter or digit itself, else its code. */
    public Component getTranslatedKeyMessage() { return Component.literal(Character.isLetterOrDigit(keyCode) && keyCode < 128 ? String.valueOf((char) keyCode) : "Key " + keyCode); }

    /** Host side: a press of the key queues a click on each mapping bound to it. */
    public static void click(int keyCode) { for (KeyMapping mapping : MAP.getOrDefault(keyCode, List.of())) mapping.clickCount++; }
    /**
     * Reads only options.keyMappings, so a mapping absent there gets no clicks; Minecraft uses
     * every constructed mapping.
     */
    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping mapping : Minecraft.getInstance().options.keyMappings) MAP.computeIfAbsent(mapping.keyCode, key -> new ArrayList<>()).add(mapping);
    }
}
