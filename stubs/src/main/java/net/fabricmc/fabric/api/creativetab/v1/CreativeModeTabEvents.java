// Stand-in for Fabric's creative tab events (net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents).
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class CreativeModeTabEvents {
	private static final Map<ResourceKey<?>, Event<ModifyOutput>> EVENTS = new LinkedHashMap<>();

	public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<?> tab) {
		return EVENTS.computeIfAbsent(tab, key -> new Event<>(listeners -> output -> {
			for (ModifyOutput listener : listeners) listener.modifyOutput(output);
		}));
	}

	public static List<ItemStack> outputOf(ResourceKey<?> tab) {
		Output output = new Output();
		modifyOutputEvent(tab).invoker().modifyOutput(output);
		return output.stacks;
	}

	public static Set<ResourceKey<?>> tabs() {
		return EVENTS.keySet();
	}

	public interface ModifyOutput {
		void modifyOutput(Output output);
	}

	public static final class Output {
		private final List<ItemStack> stacks = new ArrayList<>();

		public void accept(ItemLike item) {
			stacks.add(new ItemStack(item));
		}

		public void accept(ItemStack stack) {
			stacks.add(stack);
		}
	}
}
