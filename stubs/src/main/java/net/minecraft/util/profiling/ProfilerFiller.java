// Stand-in for Minecraft's profiler (net.minecraft.util.profiling.ProfilerFiller); does nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
