// Stand-in for Fabric Loader: the -javaagent that boots the real Mixin and weaves every mod's mixin configs.
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Agent {
	private static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();
	private static final List<String> CONFIGS = new CopyOnWriteArrayList<>();
	private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
		"org/objectweb/asm/", "com/google/", "net/fabricmc/loader/"};
	private static volatile IMixinTransformer transformer;

	/**
	 * Fabric Loader weaves mixins inside its own Knot class loader, but here a -javaagent
	 * transformer does it, and only for classes the system class loader defines.
	 */
	public static void premain(String args, Instrumentation instrumentation) {
		try {
			System.setProperty("mixin.service", MixinServiceStandin.class.getName());
			System.setProperty("mixin.bootstrapService", MixinBootstrapStandin.class.getName());
			System.setProperty("mixin.debug.countInjections", "true");
			MixinBootstrap.init();
			Mixins.registerErrorHandlerClass(ErrorHandler.class.getName());
			for (Phase phase : new Phase[] {Phase.PREINIT, Phase.INIT, Phase.DEFAULT}) {
				// Every phase is set to the client side whatever the launch, while Fabric Loader
				// uses the side it was launched for.
				MixinEnvironment.getEnvironment(phase).setSide(Side.CLIENT);
			}
			for (JsonObject mod : FabricLoaderStandin.mods()) {
				if (!mod.has("mixins")) continue;
				String id = mod.get("id").getAsString();
				for (JsonElement entry : mod.getAsJsonArray("mixins")) {
					String config = entry.getAsString();
					Mixins.addConfiguration(config, new ContainerHandleVirtual(id));
					for (Config added : Mixins.getConfigs()) {
						if (added.getName().equals(config)) {
							// Compatibility is always the latest level in this stub, while Fabric
							// Loader derives it from the loader version each mod depends on.
							added.getConfig().decorate(FabricUtil.KEY_MOD_ID, id);
							added.getConfig().decorate(FabricUtil.KEY_COMPATIBILITY, FabricUtil.COMPATIBILITY_LATEST);
						}
					}
					CONFIGS.add(config);
				}
			}
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, Phase.INIT);
			gotoPhase.invoke(null, Phase.DEFAULT);
			transformer = ((MixinServiceStandin) MixinService.getService()).createTransformer();
			instrumentation.addTransformer(new Weaver());
			System.out.println("[loader] Mixin " + MixinBootstrap.VERSION + " active, configs " + CONFIGS);
		} catch (Throwable t) {
			fail(t);
		}
	}

	static void audit() {
		if (transformer != null) transformer.audit(MixinEnvironment.getCurrentEnvironment());
	}

	static void check() {
		if (transformer == null && FAILURES.isEmpty()) {
			fail(new IllegalStateException("the stand-in loader agent is not active: run with -javaagent:<stand-in jar>"));
		}
		if (!FAILURES.isEmpty()) {
			IllegalStateException failed = new IllegalStateException(FAILURES.size() + " mixin failure(s): " + FAILURES);
			FAILURES.forEach(failed::addSuppressed);
			throw failed;
		}
	}

	static void fail(Throwable t) {
		if (FAILURES.stream().noneMatch(known -> root(known) == root(t))) {
			FAILURES.add(t);
			System.err.println("[loader] MIXIN FAILURE: " + t);
			t.printStackTrace();
		}
	}

	private static Throwable root(Throwable t) {
		while (t.getCause() != null && t.getCause() != t) {
			t = t.getCause();
		}
		return t;
	}

	private static final class Weaver implements ClassFileTransformer {
		@Override
		public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
			if (name == null || loader != ClassLoader.getSystemClassLoader() || redefined != null) return null;
			for (String prefix : SKIPPED) {
				if (name.startsWith(prefix)) return null;
			}
			try {
				String dotted = name.replace('/', '.');
				byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
				return out == bytes ? null : out;
			} catch (Throwable t) {
				fail(new IllegalStateException("mixin: could not transform " + name, t));
				return null;
			}
		}
	}
}
