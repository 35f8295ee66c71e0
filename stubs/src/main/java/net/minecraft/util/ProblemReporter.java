// Stand-in for Minecraft's load/save problem reporter (net.minecraft.util.ProblemReporter).
package net.minecraft.util;

public interface ProblemReporter {
	ProblemReporter DISCARDING = new ProblemReporter() {
	};
}
