// Stand-in for Minecraft's GUI draw recorder (net.minecraft.client.gui.GuiGraphicsExtractor).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
	public record Fill(int stratum, int x1, int y1, int x2, int y2, int color) {
	}

	public record Blit(int stratum, Identifier texture, int x, int y, int width, int height, float u0, float u1, float v0, float v1) {
	}

	private final int width;
	private final int height;
	private final List<Fill> fills = new ArrayList<>();
	private final List<Blit> blits = new ArrayList<>();
	private int stratum;

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		fills.add(new Fill(stratum, x1, y1, x2, y2, color));
	}

	public void blit(Identifier texture, int x, int y, int width, int height, float u0, float u1, float v0, float v1) {
		blits.add(new Blit(stratum, texture, x, y, width, height, u0, u1, v0, v1));
	}

	public void nextStratum() {
		stratum++;
	}

	public List<Fill> fills() {
		return fills;
	}

	public List<Blit> blits() {
		return blits;
	}
}
