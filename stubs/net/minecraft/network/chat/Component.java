// Stand-in for Minecraft's net.minecraft.network.chat.Component: literal or translated text read from assets/<ns>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.ChatFormatting;

public class Component {
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();
    private final String text;
    private final boolean translate;

    private Component(String text, boolean translate) { this.text = text; this.translate = translate; }
    public static Component literal(String text) { return new Component(text, false); }
    public static Component translatable(String key) { return new Component(key, true); }
    /**
     * Ignores the style; Minecraft's version applies the formatting to the text.
     */
    public Component withStyle(ChatFormatting style) { return this; }

    public String getString() {
        if (!translate) return text;
        String[] parts = text.split("\\.");
        // Picks the lang file by the key's second dot-separated part, while Minecraft looks keys
        // up in one merged language table.
        JsonObject language = parts.length > 1 ? LANGUAGES.computeIfAbsent(parts[1], Component::load) : null;
        return language != null && language.has(text) ? language.get(text).getAsString() : text;
    }

    private static JsonObject load(String namespace) {
        try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException exception) { return null; }
    }
    @Override public String toString() { return getString(); }
}
