package com.gallator.driftingweather.mixin;

import com.gallator.driftingweather.AutumnContent;
import com.gallator.driftingweather.AutumnRules;
import com.gallator.driftingweather.WeatherRules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Gui.class)
public abstract class AutumnFilterMixin {
	/*
	 * While the weather is active, tints the screen with a faint warm fill and the autumn
	 * vignette before the rest of the HUD is drawn on a new stratum.
	 */
	@ModifyVariable(method = "extractRenderState", at = @At("STORE"), ordinal = 0)
	private GuiGraphicsExtractor warmWorld(final GuiGraphicsExtractor graphics) {
		final var minecraft = Minecraft.getInstance();
		if (minecraft.level != null && WeatherRules.active(minecraft.level)) {
			// The colour is ARGB. An alpha of 0x18 is 24 of 255, about 9%, so the warm colour only
			// tints the view.
			graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), AutumnRules.FILTER_ARGB);
			/* Stretch the vignette texture over the whole screen. */
			graphics.blit(AutumnContent.id("textures/misc/autumn_vignette.png"), 0, 0,
				graphics.guiWidth(), graphics.guiHeight(), 0f, 1f, 0f, 1f);
			// A new stratum keeps the HUD drawn afterwards on top of the tint and vignette.
			graphics.nextStratum();
		}
		return graphics;
	}
}
