// Stand-in for Minecraft's chat component (net.minecraft.network.chat.Component): literal or translated text.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonParser;

public final class Component {
	private static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
	private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
	private final String text;
	private final String key;
	private final Object[] args;

	private Component(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public static Component literal(String text) {
		return new Component(text, null, new Object[0]);
	}

	public static Component translatable(String key, Object... args) {
		return new Component(null, key, args);
	}

	public static void loadLanguage(String namespace) {
		if (!LOADED.add(namespace)) {
			return;
		}
		try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
			if (in != null) {
				JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
						.forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getString() {
		if (key == null) {
			return text;
		}
		// Language files load lazily here from the key's second dot-separated part, so
		// "item.mymod.x" loads assets/mymod/lang/en_us.json; Minecraft loads languages up front on
		// resource reload.
		String[] parts = key.split("\\.");
		if (parts.length > 1) {
			loadLanguage(parts[1]);
		}
		String format = LANGUAGE.get(key);
		if (format == null) {
			return key;
		}
		Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
		// String.format is used here, so any Java format specifier works; Minecraft's translations
		// substitute only %s and %n$s forms.
		return String.format(format, shown);
	}

	@Override
	public String toString() {
		return getString();
	}
}
