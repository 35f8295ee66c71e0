// Stand-in for Minecraft's particle engine (net.minecraft.client.particle.ParticleEngine): the live particles, ticked and extracted.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
	private static final int ATLAS_CELLS = 32;
	private final List<Entry> particles = new ArrayList<>();
	private final Map<ParticleLimit, Integer> limited = new IdentityHashMap<>();
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
	private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();


	private static ParticleProviderRegistry.PendingParticleFactory<?> vanilla(ParticleType<?> type) {
		ParticleProviderRegistry.PendingParticleFactory<SimpleParticleType> flame = FlameParticle.Provider::new;
		return type == ParticleTypes.FLAME ? flame : null;
	}

	private ParticleProvider<?> provider(ParticleType<?> type) {
		ParticleProvider<?> provider = providers.get(type);
		if (provider == null) {
			ParticleProviderRegistry.PendingParticleFactory<?> factory = ParticleProviderRegistry.getInstance().get(type);
			if (factory == null) {
				factory = vanilla(type);
			}
			if (factory == null) {
				return null;
			}
			TextureAtlasSprite sprite = sprite(BuiltInRegistries.PARTICLE_TYPE.getKey(type));
			provider = factory.create(random -> sprite);
			providers.put(type, provider);
		}
		return provider;
	}

	// One atlas cell per particle texture, handed out in order.
	public TextureAtlasSprite sprite(Identifier name) {
		return sprites.computeIfAbsent(name, key -> {
			int cell = sprites.size();
			float u = (cell % ATLAS_CELLS) / (float) ATLAS_CELLS;
			float v = (cell / ATLAS_CELLS % ATLAS_CELLS) / (float) ATLAS_CELLS;
			return new TextureAtlasSprite(key, u, u + 1.0F / ATLAS_CELLS, v, v + 1.0F / ATLAS_CELLS);
		});
	}

	// Creates and adds a particle through its type's provider; null when the type has none or the provider declines.
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Particle createParticle(ParticleOptions options, double x, double y, double z, double xa, double ya, double za) {
		ClientLevel level = Minecraft.getInstance().level;
		ParticleType<?> type = options.getType();
		ParticleProvider provider = provider(type);
		if (level == null || provider == null) {
			return null;
		}
		Particle particle = provider.createParticle(options, level, x, y, z, xa, ya, za, level.getRandom());
		if (particle != null) {
			add(type, particle);
		}
		return particle;
	}

	public boolean add(ParticleType<?> type, Particle particle) {
		ParticleLimit limit = particle.getParticleLimit().orElse(null);
		if (limit != null) {
			int count = limited.getOrDefault(limit, 0);
			if (count >= limit.limit()) {
				return false;
			}
			limited.put(limit, count + 1);
		}
		particles.add(new Entry(BuiltInRegistries.PARTICLE_TYPE.getKey(type), particle));
		return true;
	}

	public void tick() {
		Iterator<Entry> iterator = particles.iterator();
		while (iterator.hasNext()) {
			Particle particle = iterator.next().particle();
			if (particle.isAlive()) {
				particle.tick();
			}
			if (!particle.isAlive()) {
				particle.getParticleLimit().ifPresent(limit -> limited.merge(limit, -1, Integer::sum));
				iterator.remove();
			}
		}
	}

	public int count() {
		return particles.size();
	}

	public Map<Identifier, List<Particle>> byType() {
		Map<Identifier, List<Particle>> result = new LinkedHashMap<>();
		for (Entry entry : particles) {
			result.computeIfAbsent(entry.type(), key -> new ArrayList<>()).add(entry.particle());
		}
		return result;
	}

	public void extract(QuadParticleRenderState state, Camera camera, float partialTick) {
		for (Entry entry : particles) {
			extract(entry.particle(), state, camera, partialTick);
		}
	}

	public static void extract(Particle particle, QuadParticleRenderState state, Camera camera, float partialTick) {
		if (particle.isAlive() && particle instanceof SingleQuadParticle quad) {
			quad.extract(state, camera, partialTick);
		}
	}

	public void clear() {
		particles.clear();
		limited.clear();
	}

	private record Entry(Identifier type, Particle particle) {
	}
}
