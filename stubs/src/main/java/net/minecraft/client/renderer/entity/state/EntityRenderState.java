// Stand-in for Minecraft's entity render state (net.minecraft.client.renderer.entity.state.EntityRenderState).
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
	public EntityType<?> entityType;
	public double x;
	public double y;
	public double z;
	public float ageInTicks;
	public int lightCoords;
}
