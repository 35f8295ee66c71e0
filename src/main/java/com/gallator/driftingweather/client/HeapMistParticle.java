/*
 * A translucent mist particle whose lifetime, size, drift speed, fade and layering come from a
 * MistProfile built from a per-particle seed. Each tick it slides toward −x with no physics until
 * its lifetime runs out. Each frame it emits a stack of slightly shifted, narrowing boxes, six
 * faces per layer, into the quad render state. The nested Provider creates one particle per spawn
 * with a random sprite and seed, and all instances share one ParticleLimit.
 */
package com.gallator.driftingweather.client;

import com.gallator.driftingweather.AutumnPerformance;
import com.gallator.driftingweather.MistProfile;

import java.util.Optional;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleLimit;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class HeapMistParticle extends SingleQuadParticle {
    /**
     * A single static limit covers every instance, so the mist count is bounded by MIST_LIMIT as a
     * whole.
     */
    private static final ParticleLimit LIMIT = new ParticleLimit(AutumnPerformance.MIST_LIMIT);
    private final MistProfile profile;

    public HeapMistParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite, long seed) {
        super(level, x, y, z, sprite);
        // The profile is set first because every later line in the constructor reads it.
        this.profile = MistProfile.fromSeed(seed);
        this.lifetime = profile.lifetime();
        this.y += profile.height() / 2.0F; // anchor particle at the base, not the center
        // yo is reset to the raised y so the first frame does not interpolate up from the spawn
        // height.
        this.yo = this.y;
        // With physics off, move() does not collide the particle with blocks.
        this.hasPhysics = false;
        this.gravity = 0.0F;
        this.friction = 1.0F;
        // The larger horizontal extent is used for both sides of the square footprint, so the box
        // covers the whole shape.
        this.setSize(Math.max(profile.width(), profile.depth()), profile.height());
        // setPos rebuilds the bounding box at the raised y.
        this.setPos(x, this.y, z);
    }

    @Override
    public Optional<ParticleLimit> getParticleLimit() {
        return Optional.of(LIMIT);
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }

    @Override
    public void tick() {
        // The previous position is saved before moving so that extract can interpolate between
        // ticks.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // Age is compared before it is incremented: with a lifetime of 40, the particle is removed
        // on the tick that starts with age 40.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        // Drift is a fixed distance per tick along −x, taken from the profile.
        this.move(-profile.speed(), 0.0, 0.0);
    }

    @Override
    public void extract(QuadParticleRenderState state, Camera camera, float partialTicks) {
        Vec3 cameraPosition = camera.position();
        // Positions are interpolated and then made relative to the camera.
        float drawX = (float) (Mth.lerp(partialTicks, this.xo, this.x) - cameraPosition.x);
        float drawY = (float) (Mth.lerp(partialTicks, this.yo, this.y) - cameraPosition.y);
        float drawZ = (float) (Mth.lerp(partialTicks, this.zo, this.z) - cameraPosition.z);

        // Alpha is sampled at a fractional age so the fade changes smoothly between ticks; the RGB
        // stays a fixed pale grey.
        int color = ARGB.colorFromFloat(profile.alpha(this.age + partialTicks), 0.84F, 0.85F, 0.82F);
        int light = this.getLightCoords(partialTicks);

        for (int layer = 0; layer < profile.layers(); layer++) {
            // Each layer up is narrower: layer 2 keeps 84 % of the half-width and 88 % of the
            // half-depth.
            float layerWidth = profile.width() / 2.0F * (1.0F - layer * 0.08F);
            float layerDepth = profile.depth() / 2.0F * (1.0F - layer * 0.06F);
            float layerHalfHeight = profile.layerThickness() / 2.0F;
            for (int face = 0; face < 6; face++) {
                // Layer n is shifted by +0.07·n on x and −0.05·n on z, and its y offset comes from
                // the profile.
                state.add(
                    this.getLayer(),
                    drawX + layer * 0.07F,
                    drawY + profile.layerOffset(layer),
                    drawZ - layer * 0.05F,
                    layerWidth,
                    layerHalfHeight,
                    face,
                    MistGeometry.MARKER,
                    layerDepth,
                    this.getU0(),
                    this.getU1(),
                    this.getV0(),
                    this.getV1(),
                    color,
                    light
                );
            }
        }
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xa, double ya, double za, RandomSource random) {
            // The velocity arguments are ignored; only the position, a random sprite and a fresh
            // random seed are used.
            return new HeapMistParticle(level, x, y, z, this.sprites.get(random), random.nextLong());
        }
    }
}
