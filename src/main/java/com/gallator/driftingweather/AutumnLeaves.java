/*
 * Turns eligible leaf blocks into falling leaves: shed replaces a leaf with air or with a branch
 * or twig grown from an adjacent trunk, then queues a Fall in the level's AutumnData, timed by the
 * drop to the ground below. At the end of each level tick, arrivals takes due falls off that
 * queue, and deposit grows leaf litter and then leaf heaps at the spot findLanding picks. The
 * data's branches set records each position shed turned into wood. logsAbove treats those
 * positions as trunk ends, and migrateBranches walks the same set in batches to swap recorded
 * positions for branch blocks.
 */
package com.gallator.driftingweather;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SegmentableBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Leaf shedding, branch growth and leaf litter deposits. */
public final class AutumnLeaves {
	public static final int SHED_CHANCE = 96;
	public static final int LITTER_CONTRIBUTIONS = 2; // deposits made by each arriving leaf
	/**
	 * Per-level cursor into the branches set, kept between calls so each migrateBranches batch
	 * resumes where the last one stopped; weak keys let a discarded level be dropped.
	 */
	private static final Map<ServerLevel, Iterator<Long>> migrations = new WeakHashMap<>();
	/**
	 * Levels whose migration iterator ran out; they are skipped from then on, but only while this
	 * in-memory set holds that level object.
	 */
	private static final Set<ServerLevel> migrated = Collections.newSetFromMap(new WeakHashMap<>());

	private AutumnLeaves() {
	}

	/**
	 * Compares squared horizontal distance with LEAF_RADIUS squared and ignores height. With a
	 * radius of 32 the limit is 1024, so a player 20 blocks east and 25 south (400 + 625 = 1025)
	 * is just out of range.
	 */
	public static boolean nearPlayer(ServerLevel level, BlockPos pos) {
		for (var player : level.players()) {
			double dx = player.getX() - pos.getX();
			double dz = player.getZ() - pos.getZ();
			if (dx * dx + dz * dz <= AutumnPerformance.LEAF_RADIUS * AutumnPerformance.LEAF_RADIUS) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts how many blocks of the same log type stand in an upright run directly above pos, at
	 * most 64. Returns -1 when pos is not an upright plain log, so branch and twig blocks and
	 * sideways logs are refused. A trunk top gives 0, and a log with two more logs on it gives 2.
	 */
	public static int logsAbove(ServerLevel level, BlockPos pos) {
		var data = AutumnData.get(level);
		BlockState start = level.getBlockState(pos);
		if (!start.is(BlockTags.LOGS) || start.getBlock() instanceof SmallBranchBlock) {
			return -1;
		}
		if (start.getBlock() instanceof TinyBranchBlock || !start.hasProperty(RotatedPillarBlock.AXIS)
				|| start.getValue(RotatedPillarBlock.AXIS) != Direction.Axis.Y) {
			return -1;
		}
		int high = 0;
		for (int dy = 1; dy <= 64; dy++) {
			BlockPos check = pos.above(dy);
			// The run ends at an unloaded chunk or at a recorded branch position, so a branch
			// sitting on a trunk is not counted as trunk.
			if (!level.hasChunkAt(check) || data.branches.contains(check.asLong())) {
				break;
			}
			BlockState state = level.getBlockState(check);
			if (state.getBlock() != start.getBlock()
					|| !state.hasProperty(RotatedPillarBlock.AXIS)
					|| state.getValue(RotatedPillarBlock.AXIS) != Direction.Axis.Y) {
				break;
			}
			high++;
		}
		return high;
	}

	/**
	 * At the end of each level tick, due falling leaves are delivered first, then the puddle tick
	 * runs for the same level.
	 */
	public static void install() {
		ServerTickEvents.END_LEVEL_TICK.register(level -> {
			arrivals(level);
			PuddleSystem.tick(level);
		});
	}

	/** Only natural, non-waterlogged leaves can shed. */
	public static boolean eligible(BlockState state) {
		return state.getBlock() instanceof LeavesBlock && !state.getValue(LeavesBlock.PERSISTENT)
			&& !state.getValue(LeavesBlock.WATERLOGGED);
	}

	/**
	 * Picks the block that extends wood sideways toward side, with its axis along that side.
	 * Returns null for up and down and for unknown woods. A small branch upgrades to the twig
	 * registered under its sourceName; a log resolves through the branch table.
	 */
	public static BlockState branchFor(BlockState source, Direction side) {
		if (!side.getAxis().isHorizontal()) {
			return null;
		}
		if (source.getBlock() instanceof SmallBranchBlock small) {
			var upgraded = AutumnContent.TWIGS.get(small.sourceName);
			return upgraded == null ? null
				: upgraded.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, side.getAxis());
		}
		if (source.getBlock() instanceof TinyBranchBlock || !source.is(BlockTags.LOGS)
				|| !source.hasProperty(RotatedPillarBlock.AXIS)) {
			return null;
		}
		// Bark blocks share their log's branch: oak_wood is looked up as oak_log, and
		// crimson_hyphae as crimson_stem.
		Identifier id = BuiltInRegistries.BLOCK.getKey(source.getBlock());
		String wood = id.getPath();
		if (wood.endsWith("_wood")) {
			wood = wood.substring(0, wood.length() - 5) + "_log";
		}
		if (wood.endsWith("_hyphae")) {
			wood = wood.substring(0, wood.length() - 7) + "_stem";
		}
		var branch = AutumnContent.BRANCHES.get(wood);
		return branch == null ? null
			: branch.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, side.getAxis());
	}

	/** The tiny twig matching a log, facing the given side when horizontal. */
	public static BlockState tinyFor(BlockState source, Direction side) {
		// Uses the same name mapping as branchFor but reads the twig table; a vertical side gives
		// a Y axis with a north facing.
		if (source.getBlock() instanceof SmallBranchBlock || source.getBlock() instanceof TinyBranchBlock
				|| !source.is(BlockTags.LOGS)) {
			return null;
		}
		Identifier id = BuiltInRegistries.BLOCK.getKey(source.getBlock());
		String wood = id.getPath();
		if (wood.endsWith("_wood")) {
			wood = wood.substring(0, wood.length() - 5) + "_log";
		}
		if (wood.endsWith("_hyphae")) {
			wood = wood.substring(0, wood.length() - 7) + "_stem";
		}
		var tip = AutumnContent.TWIGS.get(wood);
		return tip == null ? null
			: tip.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, side.getAxis())
				.setValue(TinyBranchBlock.FACING, side.getAxis().isHorizontal() ? side : Direction.NORTH);
	}

	/**
	 * Budgeted shed: it counts against the per-tick allowance from AutumnPerformance.
	 */
	public static boolean shed(ServerLevel level, BlockPos pos) {
		return shed(level, pos, false);
	}

	/**
	 * Replaces one leaf at pos and schedules its fall. Returns false without change when the leaf
	 * is ineligible, when the tick's shed allowance is used up (unless free), or when
	 * MAX_PENDING_LEAVES falls are already queued.
	 */
	public static boolean shed(ServerLevel level, BlockPos pos, boolean free) {
		BlockState state = level.getBlockState(pos);
		// Eligibility is tested first, so a refused block does not take one of the SHEDS_PER_TICK
		// slots.
		if (!eligible(state) || !free && !AutumnPerformance.acquireLeaf(level)) {
			return false;
		}
		var data = AutumnData.get(level);
		if (data.falling.size() >= AutumnPerformance.MAX_PENDING_LEAVES) {
			return false;
		}

		BlockState wood = null;
		BlockPos below = pos.below();
		// A leaf resting on the top log of a trunk (logsAbove gives 0) becomes an upright twig,
		// unless that log is itself a recorded branch position.
		if (level.hasChunkAt(below) && !data.branches.contains(below.asLong())
				&& logsAbove(level, below) == 0) {
			wood = tinyFor(level.getBlockState(below), Direction.UP);
		}

		// Otherwise grow a branch from a neighbouring log or small branch.
		for (var side : Direction.Plane.HORIZONTAL) {
			if (wood != null) {
				break;
			}
			BlockPos candidate = pos.relative(side);
			if (!level.hasChunkAt(candidate)) {
				continue;
			}
			BlockState source = level.getBlockState(candidate);
			// When the neighbour is a leaf and the block past it is a trunk with at least two logs
			// above, that neighbour is shed first, recursively and with the same free flag. This
			// lets it become a branch segment that this leaf can then extend, so its state is read
			// again afterwards.
			if (eligible(source)) {
				BlockPos beyond = candidate.relative(side);
				if (level.hasChunkAt(beyond) && logsAbove(level, beyond) >= 2) {
					shed(level, candidate, free);
					source = level.getBlockState(candidate);
				}
			}

			boolean allowed;
			// A small branch is extended only when it lies along side and the block past it is a
			// trunk that would grow this same branch type and has at least two logs above. This
			// keeps chains attached to a trunk.
			if (source.getBlock() instanceof SmallBranchBlock) {
				BlockPos beyond = candidate.relative(side);
				BlockState parent = level.hasChunkAt(beyond)
					&& source.getValue(RotatedPillarBlock.AXIS) == side.getAxis()
					? branchFor(level.getBlockState(beyond), side) : null;
				allowed = parent != null
					&& parent.getBlock() == source.getBlock()
					&& AutumnRules.tinyBranch(logsAbove(level, beyond));
			} else {
				// A log neighbour needs at least one log above it, so a trunk top is refused, and
				// it must not be a recorded branch position. Leaves and other blocks give -1 and
				// are refused.
				allowed = !data.branches.contains(candidate.asLong())
					&& AutumnRules.smallBranch(logsAbove(level, candidate));
			}
			if (!allowed) {
				continue;
			}

			// A small branch yields its twig, a log with exactly one log above yields a tiny twig,
			// and a taller trunk yields a branch. For example, a leaf beside a log with three logs
			// above becomes a branch segment.
			wood = source.getBlock() instanceof SmallBranchBlock ? branchFor(source, side)
				: logsAbove(level, candidate) == 1 ? tinyFor(source, side.getOpposite())
				: branchFor(source, side);
			if (wood == null) {
				continue;
			}
			if (wood.getBlock() instanceof TinyBranchBlock) {
				// Horizontal twigs face back toward the block they grow from.
				wood = wood.setValue(TinyBranchBlock.FACING, side.getOpposite());
			}
			break;
		}
		if (wood != null && wood.getBlock() instanceof TinyBranchBlock) {
			// Each twig gets one of four random variants, 0 to 3.
			wood = wood.setValue(TinyBranchBlock.VARIANT, level.getRandom().nextInt(4));
		}

		// Distance 7 marks leaves cut off from any log, and only those drop their loot here;
		// connected leaves are replaced without drops.
		if (state.getValue(LeavesBlock.DISTANCE) == 7) {
			Block.dropResources(state, level, pos);
		}
		level.setBlock(pos, wood != null ? wood : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		if (wood != null) {
			// Recorded so that logsAbove and later sheds treat this spot as branch, not trunk.
			data.branches.add(pos.asLong());
		}
		level.sendParticles(ColorParticleOption.create(ParticleTypes.TINTED_LEAVES, 0xFFC98235),
			pos.getX() + 0.5, pos.getY() + 0.3, pos.getZ() + 0.5, AutumnPerformance.LEAF_PARTICLES,
			0.4, 0.25, 0.4, 0);

		BlockPos landing = findLanding(level, pos);
		// The delay is 12 ticks per block fallen, kept between 20 and 240. A 5-block drop arrives
		// after 60 ticks and a 1-block drop after 20. A leaf with no landing spot counts as 8
		// blocks, or 96 ticks.
		int fall = landing == null ? 8 : Math.max(1, pos.getY() - landing.getY());
		data.falling.add(new AutumnData.Fall(pos.immutable(), level.getGameTime()
			+ Math.clamp(fall * 12, 20, 240)));
		data.setDirty();
		return true;
	}

	/**
	 * Walks down from the block under sourcePos for at most 128 blocks and returns where a leaf
	 * settles: an existing litter, flower or heap block itself, or the cell above ground with a
	 * sturdy top. Returns null in fluid, in an unloaded chunk, on a surface that is not sturdy, or
	 * when the walk reaches minimum height or its step limit.
	 */
	public static BlockPos findLanding(ServerLevel level, BlockPos sourcePos) {
		BlockPos.MutableBlockPos cursor = sourcePos.below().mutable();
		for (int steps = 0; steps < 128 && cursor.getY() > level.getMinY(); steps++) {
			if (!level.hasChunkAt(cursor)) {
				return null;
			}
			BlockState landing = level.getBlockState(cursor);
			if (!landing.getFluidState().isEmpty()) {
				return null;
			}
			if (landing.is(Blocks.LEAF_LITTER) || landing.is(BlockTags.FLOWERS)
					|| landing.getBlock() instanceof LeafHeapBlock) {
				return cursor.immutable();
			}
			// Leaves, logs, air and replaceable plants are fallen through, so a leaf passes down
			// through canopy and trunk.
			if (landing.is(BlockTags.LEAVES) || landing.is(BlockTags.LOGS) || landing.isAir()
					|| landing.canBeReplaced()) {
				cursor.move(Direction.DOWN);
				continue;
			}
			return landing.isFaceSturdy(level, cursor, Direction.UP) ? cursor.above().immutable() : null;
		}
		return null;
	}

	/**
	 * Adds one leaf below the given position: on open ground it prefers the fullest litter or
	 * heap within two blocks, then the landing spot itself, then its eight neighbours.
	 */
	public static boolean deposit(ServerLevel level, BlockPos pos) {
		BlockPos landing = findLanding(level, pos);
		if (landing == null) {
			return false;
		}
		// Only open ground searches for a pile to join; a litter, flower or heap landing gets the
		// leaf directly. In the 5 by 5 square, litter scores its amount. Heaps score a base (4 for
		// height 4, 8 for MEDIUM, 12 for any other heap) plus their leaves, and full LARGE heaps
		// are left out, so larger and fuller piles attract leaves.
		if (level.getBlockState(landing).isAir()) {
			BlockPos pile = null;
			int best = -1;
			for (int dz = -2; dz <= 2; dz++) {
				for (int dx = -2; dx <= 2; dx++) {
					BlockPos candidate = landing.offset(dx, 0, dz);
					if (!level.hasChunkAt(candidate)) {
						continue;
					}
					BlockState state = level.getBlockState(candidate);
					int score = -1;
					if (state.is(Blocks.LEAF_LITTER)) {
						score = state.getValue(SegmentableBlock.AMOUNT);
					} else if (state.getBlock() instanceof LeafHeapBlock) {
						int leaves = state.getValue(LeafHeapBlock.LEAVES);
						if (!state.is(AutumnContent.LARGE.get())
								|| leaves != 4) {
							// Example: litter of amount 3 scores 3, and a MEDIUM heap holding 2
							// leaves scores 8 + 2 = 10, so the heap wins.
							score = (((LeafHeapBlock) state.getBlock()).height == 4
								? 4
								: state.is(AutumnContent.MEDIUM.get()) ? 8 : 12) + leaves;
						}
					}
					// The strict comparison keeps the first best in scan order, starting from the
					// north-west corner. Air and other blocks score -1 and never win.
					if (score > best) {
						best = score;
						pile = candidate;
					}
				}
			}
			if (pile != null && addAt(level, pile)) {
				return true;
			}
		}
		// If the chosen pile refuses the leaf, or no pile was found, the landing spot itself is
		// tried.
		if (addAt(level, landing)) {
			return true;
		}

		// Fall back to the eight neighbours of the landing spot.
		for (int dz = -1; dz <= 1; dz++) {
			for (int dx = -1; dx <= 1; dx++) {
				if (dx == 0 && dz == 0) {
					continue;
				}
				BlockPos side = landing.offset(dx, 0, dz);
				if (level.hasChunkAt(side) && addAt(level, side)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds one leaf to the block at pos by growing it one step. Air becomes leaf litter, litter
	 * gains a segment up to 4, and full litter becomes a SMALL heap (SMALL_STICKS one time in
	 * five). Flowers become a SMALL heap. Heaps gain a leaf up to 4, then height-4 heaps become
	 * MEDIUM and MEDIUM heaps become LARGE. Returns false for other blocks, for any other full
	 * heap, or when the new block cannot survive there.
	 */
	public static boolean addAt(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		BlockState next;
		if (state.is(Blocks.LEAF_LITTER)) {
			int amount = state.getValue(SegmentableBlock.AMOUNT);
			next = amount < 4 ? state.setValue(SegmentableBlock.AMOUNT, amount + 1)
				: randomFacing(level,
					(level.getRandom().nextInt(5) == 0 ? AutumnContent.SMALL_STICKS : AutumnContent.SMALL)
						.get().defaultBlockState());
		} else if (state.getBlock() instanceof LeafHeapBlock) {
			int leaves = state.getValue(LeafHeapBlock.LEAVES);
			if (leaves < 4) {
				next = state.setValue(LeafHeapBlock.LEAVES, leaves + 1);
			} else if (((LeafHeapBlock) state.getBlock()).height == 4) {
				next = randomFacing(level, AutumnContent.MEDIUM.get().defaultBlockState());
			} else if (state.is(AutumnContent.MEDIUM.get())) {
				next = randomFacing(level, AutumnContent.LARGE.get().defaultBlockState());
			} else {
				return false;
			}
		} else if (state.is(BlockTags.FLOWERS)) {
			next = randomFacing(level, AutumnContent.SMALL.get().defaultBlockState());
		} else if (state.isAir() && state.getFluidState().isEmpty()) {
			next = Blocks.LEAF_LITTER.defaultBlockState();
		} else {
			return false;
		}
		if (!next.canSurvive(level, pos)) {
			return false;
		}
		return level.setBlock(pos, next, Block.UPDATE_ALL);
	}

	private static BlockState randomFacing(ServerLevel level, BlockState state) {
		return state.setValue(LeafHeapBlock.FACING,
			Direction.Plane.HORIZONTAL.getRandomDirection(level.getRandom()));
	}

	/** Replaces recorded branch positions with branch blocks in bounded batches, once per level. */
	public static int migrateBranches(ServerLevel level) {
		var data = AutumnData.get(level);
		int moved = 0;
		if (migrated.contains(level)) {
			return 0;
		}
		// The stored iterator is reused across calls; a level seen for the first time starts at
		// the beginning of its branches set.
		var iterator = migrations.computeIfAbsent(level, ignored -> data.branches.iterator());
		for (int scanned = 0; scanned < 128; scanned++) {
			long key;
			try {
				if (!iterator.hasNext()) {
					migrated.add(level);
					break;
				}
				key = iterator.next();
			} catch (ConcurrentModificationException ignored) {
				// If the set changed after the iterator was made, the pass restarts from the
				// beginning with a fresh iterator. The failed step still counts toward the 128
				// scanned.
				iterator = data.branches.iterator();
				migrations.put(level, iterator);
				continue;
			}
			BlockPos pos = BlockPos.of(key);
			// Positions in unloaded chunks are passed over in this pass.
			if (!level.hasChunkAt(pos)) {
				continue;
			}
			BlockState state = level.getBlockState(pos);
			if (state.getBlock() instanceof SmallBranchBlock
				|| !state.hasProperty(RotatedPillarBlock.AXIS)) {
				continue;
			}
			var id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
			// The branch is looked up by the block's own registry path, so only blocks whose name
			// is a key in BRANCHES are replaced, and they keep their axis.
			var branch = AutumnContent.BRANCHES.get(id.getPath());
			if (branch != null) {
				level.setBlock(pos, branch.get().defaultBlockState()
					.setValue(RotatedPillarBlock.AXIS, state.getValue(RotatedPillarBlock.AXIS)),
					Block.UPDATE_ALL);
				// Each call scans at most 128 entries and converts at most 64.
				if (++moved >= 64) {
					break;
				}
			}
		}
		return moved;
	}

	/**
	 * Delivers falling leaves that are due, at most ARRIVALS_PER_TICK per tick, and stops at the
	 * first queued fall that is not yet due. It also runs a migration batch every 100 game ticks.
	 */
	public static void arrivals(ServerLevel level) {
		var data = AutumnData.get(level);
		int budget = 0;
		if (level.getGameTime() % 100 == 0) {
			migrateBranches(level);
		}
		// budget++ is evaluated only after a due fall is found, so budgets 0 to 15 pass and
		// exactly 16 falls can be handled.
		while (!data.falling.isEmpty() && data.falling.peek().due() <= level.getGameTime()
				&& budget++ < AutumnPerformance.ARRIVALS_PER_TICK) {
			AutumnData.Fall fall = data.falling.remove();
			if (!level.hasChunkAt(fall.source())) {
				// A fall whose source chunk is unloaded is put back 200 ticks later instead of
				// being dropped.
				data.falling.add(new AutumnData.Fall(fall.source(), level.getGameTime() + 200));
			} else {
				// Each arriving leaf deposits LITTER_CONTRIBUTIONS times, and each deposit does
				// its own landing search from the source position.
				for (int i = 0; i < LITTER_CONTRIBUTIONS; i++) {
					deposit(level, fall.source());
				}
			}
			data.setDirty();
		}
	}
}
