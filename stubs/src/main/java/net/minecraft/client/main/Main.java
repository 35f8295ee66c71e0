// Stand-in for Minecraft's game program: the start class; boots the host and reads console commands from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Main {
	public static void main(String[] args) throws Exception {
		// The first argument is the world folder, not launch options.
		Path folder = Path.of(args.length > 0 ? args[0] : "world/");
		Host host = Host.start(folder);
		System.out.println("Singleplayer world " + folder.toAbsolutePath().normalize() + " ready; type commands (/stop to quit)");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !host.stopped; line = in.readLine()) {
			System.out.println("> " + line.strip());
			host.execute(line).forEach(System.out::println);
		}
		if (!host.stopped) {
			host.execute("stop").forEach(System.out::println);
		}
		System.exit(0);
	}
}
