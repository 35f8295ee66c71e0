/*
 * Keeps the big torch positions for a level, saved as a list of block positions under the id
 * "big_torches". On load they go into an insertion-ordered set, so duplicate entries in the list
 * collapse. get returns that level's instance, creating an empty one when none is stored yet.
 */
package com.gallator.driftingweather;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class TorchData extends SavedData {
	public static final Codec<TorchData> CODEC =
		BlockPos.CODEC.listOf().xmap(TorchData::new,
		d -> new ArrayList<>(d.positions));
	public static final SavedDataType<TorchData> TYPE = new SavedDataType<>(
		AutumnContent.id("big_torches"), TorchData::new, CODEC, null);
	public final Set<BlockPos> positions = new LinkedHashSet<>();

	public TorchData() {}
	private TorchData(List<BlockPos> saved) {
		positions.addAll(saved);
	}

	public static TorchData get(ServerLevel level) {
		return level.getDataStorage().computeIfAbsent(TYPE);
	}
}
