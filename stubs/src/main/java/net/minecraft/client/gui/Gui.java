// Stand-in for Minecraft's in-game HUD (net.minecraft.client.gui.Gui).
package net.minecraft.client.gui;

import net.minecraft.resources.Identifier;

public class Gui {
	/**
	 * Uses a fixed 427 by 240 size and always draws the selection over slot 0, unlike Minecraft's
	 * HUD.
	 */
	public GuiGraphicsExtractor extractRenderState() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
		int center = graphics.guiWidth() / 2;
		int bottom = graphics.guiHeight();
		graphics.blit(Identifier.withDefaultNamespace("hud/crosshair"), center - 7, bottom / 2 - 7, 15, 15, 0.0F, 1.0F, 0.0F, 1.0F);
		graphics.blit(Identifier.withDefaultNamespace("hud/hotbar"), center - 91, bottom - 22, 182, 22, 0.0F, 1.0F, 0.0F, 1.0F);
		graphics.blit(Identifier.withDefaultNamespace("hud/hotbar_selection"), center - 92, bottom - 23, 24, 23, 0.0F, 1.0F, 0.0F, 1.0F);
		return graphics;
	}
}
