// Stand-in for Minecraft's extracted sky state (net.minecraft.client.renderer.state.level.SkyRenderState).
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.level.MoonPhase;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class SkyRenderState {
	public float sunAngle;
	public float moonAngle;
	public float starAngle;
	public MoonPhase moonPhase;
	public float starBrightness;
	public float rainBrightness;
	public Vector3f skyColor;
	public Vector4f sunriseAndSunsetColor;
}
