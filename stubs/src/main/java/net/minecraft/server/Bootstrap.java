// Stand-in for Minecraft's bootstrap (net.minecraft.server.Bootstrap): initialises the vanilla content classes once.
package net.minecraft.server;

public final class Bootstrap {
	private static final String[] CLASSES = {
		"net.minecraft.world.level.block.Blocks",
		"net.minecraft.world.item.Items",
		"net.minecraft.world.entity.EntityTypes",
		"net.minecraft.world.entity.EntityType",
		"net.minecraft.core.particles.ParticleTypes",
	};

	public static void bootStrap() {
		for (String name : CLASSES) {
			try {
				Class.forName(name, true, Bootstrap.class.getClassLoader());
			} catch (ClassNotFoundException ignored) {
			}
		}
	}
}
