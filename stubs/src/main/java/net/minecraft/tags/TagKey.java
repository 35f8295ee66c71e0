// Stand-in for Minecraft's tag key (net.minecraft.tags.TagKey); membership is a plain set of ids.
package net.minecraft.tags;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class TagKey<T> {
	private final ResourceKey<? extends Registry<T>> registry;
	private final Identifier location;
	private final Set<Identifier> members = ConcurrentHashMap.newKeySet();

	private TagKey(ResourceKey<? extends Registry<T>> registry, Identifier location) {
		this.registry = registry;
		this.location = location;
	}

	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
		return new TagKey<>(registry, location);
	}

	public ResourceKey<? extends Registry<T>> registry() {
		return registry;
	}

	public Identifier location() {
		return location;
	}

	public boolean contains(Identifier id) {
		return members.contains(id);
	}

	public TagKey<T> add(String... vanillaPaths) {
		for (String path : vanillaPaths) {
			members.add(Identifier.withDefaultNamespace(path));
		}
		return this;
	}

	@Override
	public String toString() {
		return "#" + location;
	}
}
