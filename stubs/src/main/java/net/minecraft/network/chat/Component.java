// Stand-in for Minecraft's chat component (net.minecraft.network.chat.Component): literal or translated text.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Component {
	public static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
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
		return new Component(null, key, args.clone());
	}

	public static void loadLanguage(String namespace) {
		if (!LOADED.add(namespace)) {
			return;
		}
		String path = "assets/" + namespace + "/lang/en_us.json";
		try (InputStream in = Component.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				return;
			}
			JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
					.getAsJsonObject();
			json.entrySet().forEach(e -> LANGUAGE.putIfAbsent(e.getKey(), e.getValue().getAsString()));
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + path, e);
		}
	}

	public String getString() {
		if (key == null) {
			return text;
		}
		String[] parts = key.split("\\.");
		if (parts.length > 1) {
			loadLanguage(parts[1]);
		}
		String format = LANGUAGE.get(key);
		if (format == null) {
			return key;
		}
		StringBuilder out = new StringBuilder();
		int next = 0;
		for (int i = 0; i < format.length(); i++) {
			char c = format.charAt(i);
			if (c != '%' || i + 1 >= format.length()) {
				out.append(c);
				continue;
			}
			int end = i + 1;
			int index = -1;
			while (end < format.length() && Character.isDigit(format.charAt(end))) {
				end++;
			}
			if (end > i + 1 && format.startsWith("$s", end)) {
				index = Integer.parseInt(format.substring(i + 1, end)) - 1;
				end += 2;
			} else if (format.charAt(i + 1) == 's') {
				index = next++;
				end = i + 2;
			} else if (format.charAt(i + 1) == '%') {
				out.append('%');
				i++;
				continue;
			}
			if (index < 0) {
				out.append(c);
				continue;
			}
			Object arg = index < args.length ? args[index] : "";
			out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
			i = end - 1;
		}
		return out.toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
