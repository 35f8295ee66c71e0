// Stand-in for Minecraft's living entity render state (net.minecraft.client.renderer.entity.state.LivingEntityRenderState).
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
	public float ageInTicks;
	public int lightCoords;
	public float bodyRot;
	public float yRot;
	public float xRot;
	public float walkAnimationPos;
	public float walkAnimationSpeed;
}
