// Stand-in for Minecraft's client particle (net.minecraft.client.particle.Particle): position, motion, age and removal.
package net.minecraft.client.particle;

import java.util.Optional;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleLimit;
import net.minecraft.util.LightCoordsUtil;

public abstract class Particle {
	protected final ClientLevel level;
	protected double xo;
	protected double yo;
	protected double zo;
	protected double x;
	protected double y;
	protected double z;
	protected double xd;
	protected double yd;
	protected double zd;
	protected boolean onGround;
	protected boolean hasPhysics = true;
	protected float bbWidth = 0.6F;
	protected float bbHeight = 1.8F;
	protected int age;
	protected int lifetime;
	protected float gravity;
	protected float friction = 0.98F;
	private boolean removed;

	protected Particle(ClientLevel level, double x, double y, double z) {
		this.level = level;
		this.setSize(0.2F, 0.2F);
		this.setPos(x, y, z);
		this.xo = x;
		this.yo = y;
		this.zo = z;
		this.lifetime = (int) (4.0F / (level.getRandom().nextDouble() * 0.9 + 0.1));
	}

	protected Particle(ClientLevel level, double x, double y, double z, double xa, double ya, double za) {
		this(level, x, y, z);
		this.xd = xa;
		this.yd = ya;
		this.zd = za;
	}

	public Particle scale(float factor) {
		this.setSize(0.2F * factor, 0.2F * factor);
		return this;
	}

	public void tick() {
		this.xo = this.x;
		this.yo = this.y;
		this.zo = this.z;
		if (this.age++ >= this.lifetime) {
			this.remove();
			return;
		}
		this.yd -= 0.04 * this.gravity;
		this.move(this.xd, this.yd, this.zd);
		this.xd *= this.friction;
		this.yd *= this.friction;
		this.zd *= this.friction;
		if (this.onGround) {
			this.xd *= 0.7F;
			this.zd *= 0.7F;
		}
	}

	public void move(double dx, double dy, double dz) {
		if (this.hasPhysics && dy < 0.0
				&& !this.level.getBlockState(BlockPos.containing(this.x, this.y + dy, this.z)).isAir()) {
			this.y = Math.floor(this.y + dy) + 1.0;
			dy = 0.0;
			this.yd = 0.0;
			this.onGround = true;
		} else {
			this.onGround = false;
		}
		this.x += dx;
		this.y += dy;
		this.z += dz;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	protected void setSize(float width, float height) {
		this.bbWidth = width;
		this.bbHeight = height;
	}

	protected int getLightCoords(float partialTick) {
		return LightCoordsUtil.getLightCoords(this.level, BlockPos.containing(this.x, this.y, this.z));
	}

	public Optional<ParticleLimit> getParticleLimit() {
		return Optional.empty();
	}

	public void remove() {
		this.removed = true;
	}

	public boolean isAlive() {
		return !this.removed;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
