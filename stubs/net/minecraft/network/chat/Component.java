// Stand-in for Minecraft's Component: literal and translatable text, resolved through the lang files.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Component {

    private static final Map<String, Map<String, String>> LANGS = new HashMap<>();

    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    /** literal */
    public static Component m_237113_(String text) {
        return new Component(text, false, new Object[0]);
    }

    /** translatable */
    public static Component m_237115_(String key) {
        return new Component(key, true, new Object[0]);
    }

    /** translatable, with arguments for its %s */
    public static Component m_237110_(String key, Object... args) {
        return new Component(key, true, args);
    }

    /** The text as a player reads it: a key is looked up in assets/NS/lang/en_us.json; an unknown key reads as itself. */
    public String getString() {
        if (!translatable) {
            return text;
        }
        // Only the en_us file of the namespace named by the key's second dot-part is read;
        // Minecraft's language table is not picked by the key's namespace.
        String[] parts = text.split("\\.");
        String pattern = parts.length < 2 ? null : lang(parts[1]).get(text);
        return pattern == null ? text : String.format(Locale.ROOT, pattern, args);
    }

    private static synchronized Map<String, String> lang(String namespace) {
        return LANGS.computeIfAbsent(namespace, ns -> {
            Map<String, String> entries = new HashMap<>();
            try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in != null) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                            new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                        entries.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return entries;
        });
    }

    @Override
    public String toString() {
        // Minecraft's toString gives a debug form of the component instead of its text.
        return getString();
    }
}
