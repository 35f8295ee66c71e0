// Stand-in for Minecraft's command build context (net.minecraft.commands.CommandBuildContext); carries nothing here.
package net.minecraft.commands;

public interface CommandBuildContext {
	CommandBuildContext EMPTY = new CommandBuildContext() {
	};
}
