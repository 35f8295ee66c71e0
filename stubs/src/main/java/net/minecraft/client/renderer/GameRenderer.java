// Stand-in for Minecraft's frame renderer (net.minecraft.client.renderer.GameRenderer).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class GameRenderer {
	private final Minecraft minecraft;
	private final Camera mainCamera = new Camera();

	public GameRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public Camera mainCamera() {
		return mainCamera;
	}

	public GuiGraphicsExtractor render(float partialTick) {
		// Never moves mainCamera, which Minecraft's GameRenderer sets up each frame.
		minecraft.levelRenderer.renderLevel(mainCamera, partialTick);
		return minecraft.gui.extractRenderState();
	}
}
