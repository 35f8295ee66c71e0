// Stand-in for Minecraft's camera-facing quad particle (net.minecraft.client.particle.SingleQuadParticle).
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public abstract class SingleQuadParticle extends Particle {
	protected TextureAtlasSprite sprite;
	protected float quadSize;

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
		super(level, x, y, z);
		this.sprite = sprite;
		quadSize = 0.1F * ((float) level.getRandom().nextDouble() * 0.5F + 0.5F) * 2.0F;
	}

	protected abstract Layer getLayer();

	@Override
	public Particle scale(float factor) {
		quadSize *= factor;
		return super.scale(factor);
	}

	public float getQuadSize(float partialTick) {
		return quadSize;
	}

	protected float getU0() {
		return sprite.u0();
	}

	protected float getU1() {
		return sprite.u1();
	}

	protected float getV0() {
		return sprite.v0();
	}

	protected float getV1() {
		return sprite.v1();
	}

	public void extract(QuadParticleRenderState state, Camera camera, float partialTicks) {
		Vec3 camPos = camera.position();
		float drawX = (float) (Mth.lerp(partialTicks, xo, x) - camPos.x);
		float drawY = (float) (Mth.lerp(partialTicks, yo, y) - camPos.y);
		float drawZ = (float) (Mth.lerp(partialTicks, zo, z) - camPos.z);
		// Always passes no rotation and white color; Minecraft's particle passes its interpolated
		// roll and its own color and alpha.
		state.add(getLayer(), drawX, drawY, drawZ, 0.0F, 0.0F, 0, 0.0F, getQuadSize(partialTicks),
			getU0(), getU1(), getV0(), getV1(), -1, getLightCoords(partialTicks));
	}

	public enum Layer {
		OPAQUE,
		TRANSLUCENT
	}
}
