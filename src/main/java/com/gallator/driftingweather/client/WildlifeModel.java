/*
 * Defines a small living-entity model in two shapes chosen at construction: an upright flippered
 * creature or a bird with spread wings. `build` lays out the boxes on a 64×64 texture and bakes
 * them. The constructor then keeps the parts that `setupAnim` moves each frame, namely the head
 * turn, wing flapping or a waddle of sides and feet.
 */
package com.gallator.driftingweather.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class WildlifeModel extends EntityModel<LivingEntityRenderState> {
	private final ModelPart left;
	private final ModelPart right;
	private final ModelPart head;
	/**
	 * Chooses both the mesh built and the animation branch, so it must match the shape passed to
	 * `build`.
	 */
	private final boolean bird;

	/**
	 * Both shapes define children named "left", "right" and "head", so these lookups succeed
	 * either way.
	 */
	public WildlifeModel(final boolean bird) {
		super(build(bird));
		this.bird = bird;
		this.left = root.getChild("left");
		this.right = root.getChild("right");
		this.head = root.getChild("head");
	}

	/**
	 * Arguments are the texture offset (u, v), the box corner relative to the pivot, the box size,
	 * and the pivot position. A repeated name replaces the earlier part.
	 */
	private static void box(
		final PartDefinition parent,
		final String name,
		final int u,
		final int v,
		final float x,
		final float y,
		final float z,
		final float sx,
		final float sy,
		final float sz,
		final float pivotX,
		final float pivotY,
		final float pivotZ
	) {
		parent.addOrReplaceChild(name, CubeListBuilder.create().texOffs(u, v).addBox(x, y, z, sx, sy, sz),
			PartPose.offset(pivotX, pivotY, pivotZ));
	}

	private static ModelPart build(final boolean bird) {
		final MeshDefinition mesh = new MeshDefinition();
		final PartDefinition root = mesh.getRoot();
		if (!bird) {
			/* Upright body with face, beak, eyes, flipper-like sides and feet. */
			box(root, "body", 0, 0, -4f, -12f, -3f, 8f, 12f, 6f, 0f, 22f, 0f);
			box(root, "belly", 32, 0, -3.25f, -10.5f, -.5f, 6.5f, 9.5f, .7f, 0f, 22f, -3f);
			box(root, "head", 0, 22, -3f, -6f, -3f, 6f, 6f, 6f, 0f, 10f, 0f);
			box(root, "face", 32, 22, -2.5f, -4.8f, -.3f, 5f, 4.5f, .5f, 0f, 10f, -3f);
			box(root, "beak", 32, 40, -1.5f, -2.8f, -3f, 3f, 1.8f, 3f, 0f, 10f, -3f);
			box(root, "eye_l", 0, 44, -.5f, -.5f, -.5f, 1f, 1f, .6f, -1.6f, 6.5f, -3.45f);
			box(root, "eye_r", 0, 44, -.5f, -.5f, -.5f, 1f, 1f, .6f, 1.6f, 6.5f, -3.45f);
			box(root, "left", 0, 0, -.5f, 0f, -2f, 1f, 10f, 4f, 4.2f, 10f, 0f);
			box(root, "right", 0, 0, -.5f, 0f, -2f, 1f, 10f, 4f, -4.2f, 10f, 0f);
			box(root, "foot_l", 32, 40, -1.5f, -1f, -2f, 3f, 1f, 4f, 2f, 24f, -.7f);
			box(root, "foot_r", 32, 40, -1.5f, -1f, -2f, 3f, 1f, 4f, -2f, 24f, -.7f);
		} else {
			/* Small bird: body, belly, head, beak, spread wings and tail. */
			box(root, "body", 0, 0, -2.5f, -2f, -4f, 5f, 4f, 9f, 0f, 17f, 0f);
			box(root, "belly", 32, 0, -2f, -.5f, -3f, 4f, 1f, 7f, 0f, 19f, 0f);
			box(root, "head", 0, 22, -1.5f, -2f, -2f, 3f, 3f, 4f, 0f, 15f, -4f);
			box(root, "beak", 32, 40, -.6f, -.5f, -3f, 1.2f, 1f, 3f, 0f, 15f, -6f);
			box(root, "left", 0, 0, 0f, 0f, -2f, 11f, 1f, 5f, 2f, 16f, 0f);
			box(root, "right", 0, 0, -11f, 0f, -2f, 11f, 1f, 5f, -2f, 16f, 0f);
			box(root, "tail", 0, 0, -2f, 0f, 0f, 4f, 1f, 5f, 0f, 17f, 4f);
		}
		// The texture size is 64×64, and every texOffs above falls inside it.
		return LayerDefinition.create(mesh, 64, 64).bakeRoot();
	}

	/* Entity render states expose rotations and `ageInTicks`, not the mob itself. */
	@Override
	public void setupAnim(final LivingEntityRenderState state) {
		super.setupAnim(state);
		// Render-state angles are in degrees, and model rotations are in radians.
		head.yRot = state.yRot * 3.1415927f / 180f;
		head.xRot = state.xRot * 3.1415927f / 180f;
		if (bird) {
			// The wings flap from age alone at up to 0.7 rad, one cycle about every 9.7 ticks (2π
			// / 0.65).
			left.zRot = (float) Math.sin(state.ageInTicks * .65) * .7f;
			right.zRot = -left.zRot;
		} else {
			// The swing is scaled by walk speed, so a standing creature holds its rest pose.
			final float swing = (float) Math.sin(state.walkAnimationPos) * state.walkAnimationSpeed;
			// The sides rest splayed at ∓0.16 rad, and the swing shifts both the same way, so the
			// body sways rather than flaps.
			left.zRot = -.16f - swing * .16f;
			right.zRot = .16f - swing * .16f;
			// Feet exist only in the non-bird mesh and are looked up by name on each frame.
			root.getChild("foot_l").xRot = swing * .6f;
			root.getChild("foot_r").xRot = -swing * .6f;
		}
	}
}
