// Stand-in for Minecraft's particle engine (net.minecraft.client.particle.ParticleEngine).
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleLimit;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ParticleEngine {
	private static final ParticleProviderRegistry.PendingParticleFactory<SimpleParticleType> FLAME = FlameParticle.Provider::new;
	private final Map<Identifier, List<Particle>> particles = new LinkedHashMap<>();
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

	private ParticleProvider<?> provider(ParticleType<?> type) {
		// Only types registered through Fabric's ParticleProviderRegistry, plus flame, get a
		// provider here, each with one sprite covering the whole texture; Minecraft's engine
		// registers providers for every vanilla type and loads their sprite sets from resources.
		return providers.computeIfAbsent(type, key -> {
			ParticleProviderRegistry.PendingParticleFactory<?> factory = ParticleProviderRegistry.getInstance().get(key);
			if (factory == null && key == ParticleTypes.FLAME) {
				factory = FLAME;
			}
			if (factory == null) {
				return null;
			}
			TextureAtlasSprite sprite = new TextureAtlasSprite(BuiltInRegistries.PARTICLE_TYPE.getKey(key), 0.0F, 1.0F, 0.0F, 1.0F);
			return factory.create(random -> sprite);
		});
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public Particle createParticle(ParticleOptions options, double x, double y, double z, double xa, double ya, double za) {
		ClientLevel level = Minecraft.getInstance().level;
		ParticleProvider provider = provider(options.getType());
		if (provider == null) {
			return null;
		}
		Particle particle = provider.createParticle(options, level, x, y, z, xa, ya, za, level.getRandom());
		if (particle == null) {
			return null;
		}
		Optional<ParticleLimit> limit = particle.getParticleLimit();
		if (limit.isPresent() && particles.values().stream().flatMap(List::stream)
				.filter(other -> other.getParticleLimit().equals(limit)).count() >= limit.get().limit()) {
			return null;
		}
		particles.computeIfAbsent(BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()), key -> new ArrayList<>()).add(particle);
		return particle;
	}

	public void tick() {
		for (List<Particle> list : particles.values()) {
			list.forEach(Particle::tick);
			list.removeIf(particle -> !particle.isAlive());
		}
		particles.values().removeIf(List::isEmpty);
	}

	public int count() {
		return particles.values().stream().mapToInt(List::size).sum();
	}

	public Map<Identifier, List<Particle>> byType() {
		return particles;
	}

	public void extract(QuadParticleRenderState state, Camera camera, float partialTick) {
		for (List<Particle> list : particles.values()) {
			for (Particle particle : list) {
				if (particle.isAlive() && particle instanceof SingleQuadParticle quad) {
					quad.extract(state, camera, partialTick);
				}
			}
		}
	}

	public void clear() {
		particles.clear();
	}
}
