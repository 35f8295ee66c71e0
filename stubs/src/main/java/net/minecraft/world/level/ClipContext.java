// Stand-in for Minecraft's ray-cast context (net.minecraft.world.level.ClipContext).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
	public enum Block { COLLIDER, OUTLINE }

	public enum Fluid { NONE }

	private final Vec3 from;
	private final Vec3 to;
	private final Block block;
	private final CollisionContext context;

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext context) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.context = context;
	}

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
		// The entity is ignored and an empty collision context used, unlike Minecraft, which
		// builds the context from the entity.
		this(from, to, block, fluid, CollisionContext.empty());
	}

	public Vec3 getFrom() {
		return from;
	}

	public Vec3 getTo() {
		return to;
	}

	public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
		return block == Block.OUTLINE ? state.getShape(level, pos, context) : state.getCollisionShape(level, pos, context);
	}
}
