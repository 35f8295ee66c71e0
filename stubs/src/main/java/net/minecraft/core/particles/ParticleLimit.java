// Stand-in for Minecraft's per-group particle cap (net.minecraft.core.particles.ParticleLimit).
package net.minecraft.core.particles;

public record ParticleLimit(int limit) {
}
