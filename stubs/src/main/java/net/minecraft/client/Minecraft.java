// Stand-in for Minecraft's client (net.minecraft.client.Minecraft).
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
	public final GameRenderer gameRenderer = new GameRenderer(this);
	public final Gui gui = new Gui();
	public LevelRenderer levelRenderer;
	public ClientLevel level;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public void setLevel(ClientLevel level) {
		runAllTasks();
		this.level = level;
		particleEngine.clear();
		if (levelRenderer == null) {
			levelRenderer = new LevelRenderer(this);
		}
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void runAllTasks() {
		for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
			task.run();
		}
	}

	/**
	 * Only tasks, weather and particles tick; the game also ticks GUI and entities.
	 */
	public void tick() {
		runAllTasks();
		if (level != null) {
			level.tickWeatherEffects(gameRenderer.mainCamera());
			particleEngine.tick();
		}
	}
}
