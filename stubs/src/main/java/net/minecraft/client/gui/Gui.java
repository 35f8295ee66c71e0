// Stand-in for Minecraft's in-game HUD (net.minecraft.client.gui.Gui).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class Gui {
	private static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("hud/crosshair");
	private static final Identifier HOTBAR = Identifier.withDefaultNamespace("hud/hotbar");
	private static final Identifier HOTBAR_SELECTION = Identifier.withDefaultNamespace("hud/hotbar_selection");

	private final Minecraft minecraft;
	public int width = 427;
	public int height = 240;
	public int selectedSlot;
	private GuiGraphicsExtractor last;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public GuiGraphicsExtractor extractRenderState() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
		if (minecraft.level != null) {
			int center = graphics.guiWidth() / 2;
			int bottom = graphics.guiHeight();
			graphics.blit(CROSSHAIR, center - 7, bottom / 2 - 7, 15, 15, 0.0F, 1.0F, 0.0F, 1.0F);
			graphics.blit(HOTBAR, center - 91, bottom - 22, 182, 22, 0.0F, 1.0F, 0.0F, 1.0F);
			graphics.blit(HOTBAR_SELECTION, center - 92 + selectedSlot * 20, bottom - 23, 24, 23,
					0.0F, 1.0F, 0.0F, 1.0F);
		}
		last = graphics;
		return graphics;
	}

	public GuiGraphicsExtractor last() {
		return last;
	}
}
