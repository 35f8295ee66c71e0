// Stand-in for Minecraft's option-less particle type (net.minecraft.core.particles.SimpleParticleType).
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
	/**
	 * overrideLimiter is ignored; Minecraft's ParticleType stores it.
	 */
	protected SimpleParticleType(boolean overrideLimiter) {
	}

	@Override
	public SimpleParticleType getType() {
		return this;
	}
}
