// Stand-in for Minecraft's tag key (net.minecraft.tags.TagKey); membership is a plain set of ids.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class TagKey<T> {
	private final Set<Identifier> members = new HashSet<>();

	public boolean contains(Identifier id) {
		return members.contains(id);
	}

	TagKey<T> add(String... vanillaPaths) {
		for (String path : vanillaPaths) {
			members.add(Identifier.withDefaultNamespace(path));
		}
		return this;
	}
}
