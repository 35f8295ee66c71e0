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
	protected float roll;
	protected float oRoll;
	protected float rCol = 1.0F;
	protected float gCol = 1.0F;
	protected float bCol = 1.0F;
	protected float alpha = 1.0F;

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
		super(level, x, y, z);
		this.sprite = sprite;
		this.quadSize = 0.1F * ((float) level.getRandom().nextDouble() * 0.5F + 0.5F) * 2.0F;
	}

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xa, double ya, double za, TextureAtlasSprite sprite) {
		this(level, x, y, z, sprite);
		this.xd = xa;
		this.yd = ya;
		this.zd = za;
	}

	protected abstract Layer getLayer();

	@Override
	public Particle scale(float factor) {
		this.quadSize *= factor;
		return super.scale(factor);
	}

	public float getQuadSize(float partialTick) {
		return quadSize;
	}

	protected float getU0() {
		return sprite.getU0();
	}

	protected float getU1() {
		return sprite.getU1();
	}

	protected float getV0() {
		return sprite.getV0();
	}

	protected float getV1() {
		return sprite.getV1();
	}

	public void extract(QuadParticleRenderState state, Camera camera, float partialTicks) {
		Vec3 camPos = camera.position();
		float drawX = (float) (Mth.lerp(partialTicks, this.xo, this.x) - camPos.x);
		float drawY = (float) (Mth.lerp(partialTicks, this.yo, this.y) - camPos.y);
		float drawZ = (float) (Mth.lerp(partialTicks, this.zo, this.z) - camPos.z);
		float rotation = Mth.lerp(partialTicks, this.oRoll, this.roll);
		int color = ((int) (alpha * 255) << 24) | ((int) (rCol * 255) << 16) | ((int) (gCol * 255) << 8) | (int) (bCol * 255);
		state.add(this.getLayer(), drawX, drawY, drawZ, rotation, 0.0F, 0, 0.0F, this.getQuadSize(partialTicks),
			this.getU0(), this.getU1(), this.getV0(), this.getV1(), color, this.getLightCoords(partialTicks));
	}

	public enum Layer {
		OPAQUE,
		TRANSLUCENT
	}
}
