// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path and runs the main, then client, entrypoints.
package net.fabricmc.loader.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoaderStandin {
	private static boolean launched;

	static List<JsonObject> mods() {
		List<JsonObject> mods = new ArrayList<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
				try (InputStream in = url.openStream()) {
					mods.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return mods;
	}

	private static List<String> entrypoints(String key) {
		List<String> names = new ArrayList<>();
		for (JsonObject mod : mods()) {
			JsonObject points = mod.getAsJsonObject("entrypoints");
			if (points != null && points.has(key)) points.getAsJsonArray(key).forEach(entry -> names.add(entry.getAsString()));
		}
		return names;
	}

	public static synchronized void launch() {
		if (launched) return;
		Agent.check();
		launched = true;
		// Each entry here must be a plain class name with a no-argument constructor, whereas
		// Fabric Loader also accepts objects naming an adapter, and method or field references.
		for (String name : entrypoints("main")) {
			((ModInitializer) create(name)).onInitialize();
		}
		for (String name : entrypoints("client")) {
			((ClientModInitializer) create(name)).onInitializeClient();
		}
		Agent.audit();
		Agent.check();
		System.out.println("[loader] mods started: " + entrypoints("main") + " " + entrypoints("client"));
	}

	private static Object create(String name) {
		try {
			return Class.forName(name, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create entrypoint " + name, e);
		}
	}
}
