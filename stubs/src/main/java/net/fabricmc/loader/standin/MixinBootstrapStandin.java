// Stand-in for Fabric Loader: names the stand-in mixin service to Mixin's service loader.
package net.fabricmc.loader.standin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class MixinBootstrapStandin implements IMixinServiceBootstrap {
	@Override
	public String getName() {
		return "FabricLoaderStandin";
	}

	@Override
	public String getServiceClassName() {
		return MixinServiceStandin.class.getName();
	}

	@Override
	public void bootstrap() {
	}
}
