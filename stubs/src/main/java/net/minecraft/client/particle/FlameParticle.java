// Stand-in for Minecraft's flame particle (net.minecraft.client.particle.FlameParticle).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class FlameParticle extends SingleQuadParticle {
	FlameParticle(ClientLevel level, double x, double y, double z, double xa, double ya, double za, TextureAtlasSprite sprite) {
		super(level, x, y, z, sprite);
		this.xd = xa;
		this.yd = ya;
		this.zd = za;
		this.friction = 0.96F;
		this.hasPhysics = false;
		this.lifetime = (int) (8.0 / (level.getRandom().nextDouble() * 0.8 + 0.2)) + 4;
	}

	@Override
	protected Layer getLayer() {
		return Layer.OPAQUE;
	}

	@Override
	public float getQuadSize(float partialTick) {
		float progress = (this.age + partialTick) / this.lifetime;
		return this.quadSize * (1.0F - progress * progress * 0.5F);
	}

	@Override
	protected int getLightCoords(float partialTick) {
		// Flames glow: full block light whatever the surroundings.
		return (super.getLightCoords(partialTick) & 0xFFFF0000) | 0xF0;
	}

	public static class Provider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
									   double xa, double ya, double za, RandomSource random) {
			return new FlameParticle(level, x, y, z, xa, ya, za, this.sprites.get(random));
		}
	}
}
