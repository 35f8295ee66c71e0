// Stand-in for Minecraft's extracted camera state (net.minecraft.client.renderer.state.level.CameraRenderState).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
