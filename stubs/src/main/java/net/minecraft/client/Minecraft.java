// Stand-in for Minecraft's client (net.minecraft.client.Minecraft): options, level, renderers and a task queue.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;

public class Minecraft {
	private static Minecraft instance;

	public final Options options = new Options();
	public final ParticleEngine particleEngine = new ParticleEngine();
	public final GameRenderer gameRenderer;
	public final Gui gui;
	public LevelRenderer levelRenderer;
	public ClientLevel level;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public Minecraft() {
		instance = this;
		gui = new Gui(this);
		gameRenderer = new GameRenderer(this);
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public void setLevel(ClientLevel level) {
		this.level = level;
		particleEngine.clear();
		if (levelRenderer == null) {
			levelRenderer = new LevelRenderer(this);
		}
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public int runAllTasks() {
		int ran = 0;
		for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
			task.run();
			ran++;
		}
		return ran;
	}

	public void tick() {
		runAllTasks();
		if (level != null) {
			level.tickWeatherEffects(gameRenderer.mainCamera());
			particleEngine.tick();
		}
	}
}
