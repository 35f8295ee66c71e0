/*
 * Fells a whole tree when a player breaks its rooted trunk log. The pre-break hook checks
 * WeatherRules and the root and flood-fills the connected logs. When there are at least two logs
 * touching leaves, it queues them per level with a copy of the held tool. At the end of that
 * level's tick, finishPending confirms the root became air and breaks the queued logs, at most 64
 * per tick. It drops items for non-creative players and removes each broken position from
 * AutumnData branches. The queue map has weak keys, so it does not keep a level reachable.
 */
package com.gallator.driftingweather;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class TreeFelling {
	/**
	 * A connected group larger than this is not felled: connectedLogs returns an empty map for it.
	 */
	public static final int MAX_LOGS = 2048;
	private TreeFelling() {}

	public static boolean isLog(BlockState state) {
		return state.is(BlockTags.LOGS)
			|| state.getBlock() instanceof SmallBranchBlock
			|| state.getBlock() instanceof TinyBranchBlock;
	}

	/**
	 * True only for an upright tagged log, not a branch block, whose loaded block below is not a
	 * log and has a sturdy top face.
	 */
	public static boolean isRoot(ServerLevel level, BlockPos position, BlockState state) {
		return state.is(BlockTags.LOGS)
			&& !(state.getBlock() instanceof SmallBranchBlock)
			&& !(state.getBlock() instanceof TinyBranchBlock)
			&& state.hasProperty(RotatedPillarBlock.AXIS)
			&& state.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y
			&& level.hasChunkAt(position.below())
			&& !isLog(level.getBlockState(position.below()))
			&& level.getBlockState(position.below()).isFaceSturdy(
				level, position.below(), Direction.UP);
	}

	/**
	 * Breadth-first search over six neighbours from root, listing logs in discovery order.
	 * Non-logs and unloaded positions end a path. Neighbours are queued without a check, so seen
	 * filters repeats when they come out.
	 */
	public static Map<BlockPos, BlockState> connectedLogs(ServerLevel level, BlockPos root) {
		var found = new LinkedHashMap<BlockPos, BlockState>();
		var seen = new HashSet<BlockPos>();
		var open = new ArrayDeque<BlockPos>();
		open.add(root.immutable());
		while (!open.isEmpty()) {
			var position = open.removeFirst();
			if (!seen.add(position) || !level.hasChunkAt(position)) {
				continue;
			}
			var state = level.getBlockState(position);
			if (!isLog(state)) {
				continue;
			}
			// Example: with 2048 logs already found, one more log makes the whole result empty.
			if (found.size() >= MAX_LOGS) {
				return Map.of();
			}
			found.put(position, state);
			for (var direction : Direction.values()) {
				open.add(position.relative(direction));
			}
		}
		return found;
	}

	public static boolean hasLeaves(ServerLevel level, Map<BlockPos, BlockState> logs) {
		for (var log : logs.keySet()) {
			for (var direction : Direction.values()) {
				var position = log.relative(direction);
				if (level.hasChunkAt(position)
					&& level.getBlockState(position).is(BlockTags.LEAVES)) {
					return true;
				}
			}
		}
		return false;
	}

	private record Pending(ServerLevel level, BlockPos root, ServerPlayer player,
		ItemStack tool, Map<BlockPos, BlockState> blocks) {}
	private static final Map<ServerLevel, List<Pending>> PENDING = new WeakHashMap<>();

	public static void beforeBreak(
		ServerLevel level, BlockPos position, BlockState state, ServerPlayer player
	) {
		if (!WeatherRules.active(level) || !isRoot(level, position, state)) {
			return;
		}
		var root = position.immutable();
		var logs = connectedLogs(level, root);
		// A single log, an oversized group (empty map) or a trunk without leaves queues nothing.
		if (logs.size() < 2 || !hasLeaves(level, logs)) {
			return;
		}
		PENDING.computeIfAbsent(level, ignored -> new ArrayList<>())
			.add(new Pending(level, root, player, player.getMainHandItem().copy(), logs));
	}

	public static void install() {
		// Always returns true, so felling never cancels the player's own break; it only queues
		// work.
		PlayerBlockBreakEvents.BEFORE.register((level, player, position, state, blockEntity) -> {
			if (level instanceof ServerLevel serverLevel
				&& player instanceof ServerPlayer serverPlayer) {
				beforeBreak(serverLevel, position, state, serverPlayer);
			}
			return true;
		});
		ServerTickEvents.END_LEVEL_TICK.register(TreeFelling::finishPending);
	}

	/**
	 * Returns the number of logs destroyed this tick. An entry whose root is unloaded or not air,
	 * for example because the break did not happen, is dropped entirely.
	 */
	public static int finishPending(ServerLevel level) {
		var entries = PENDING.remove(level);
		if (entries == null) {
			return 0;
		}
		var destroyed = 0;
		var postponed = new ArrayList<Pending>();
		var processed = 0;
		for (var entry : entries) {
			if (!level.hasChunkAt(entry.root()) || !level.getBlockState(entry.root()).isAir()) {
				continue;
			}
			var iterator = entry.blocks().entrySet().iterator();
			while (iterator.hasNext()) {
				// At most 64 logs are handled per tick; the rest waits for the next one.
				if (processed >= 64) {
					// iterator.remove has already taken out the handled logs, so the entry resumes
					// with what is left. Once the limit is reached, every later entry whose root
					// is air is postponed untouched.
					postponed.add(entry);
					break;
				}
				var log = iterator.next();
				iterator.remove();
				processed++;
				var position = log.getKey();
				// The root is broken by the player. Unloaded positions are removed from the entry
				// and not retried.
				if (position.equals(entry.root()) || !level.hasChunkAt(position)) {
					continue;
				}
				var state = level.getBlockState(position);
				// A block whose state changed since it was queued is left alone.
				if (state != log.getValue()) {
					continue;
				}
				if (!entry.player().isCreative()) {
					Block.dropResources(state, level, position, level.getBlockEntity(position),
						entry.player(), entry.tool());
				}
				// Drops are false here because resources were already dropped above with the
				// player's tool.
				if (level.destroyBlock(position, false, entry.player())) {
					AutumnData.get(level).branches.remove(position.asLong());
					destroyed++;
				}
			}
			AutumnData.get(level).setDirty();
		}
		if (!postponed.isEmpty()) {
			PENDING.put(level, postponed);
		}
		return destroyed;
	}
}
