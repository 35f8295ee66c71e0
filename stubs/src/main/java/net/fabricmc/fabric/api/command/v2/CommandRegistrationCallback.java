// Stand-in for Fabric's command registration event (net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback).
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public interface CommandRegistrationCallback {
	Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, context, selection) -> {
		for (CommandRegistrationCallback listener : listeners) listener.register(dispatcher, context, selection);
	});

	void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context,
				  Commands.CommandSelection selection);
}
