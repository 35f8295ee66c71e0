// Stand-in for Minecraft's client level (net.minecraft.client.multiplayer.ClientLevel).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ClientLevel extends Level {
	public final List<BlockPos> splashes = new ArrayList<>();
	public int redraws;

	public ClientLevel(ResourceKey<Level> dimension, Level shared) {
		super(dimension, true, shared);
	}

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xa, double ya, double za) {
		Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, xa, ya, za);
	}

	/**
	 * Only counts; Minecraft's version has the level renderer redraw the block.
	 */
	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
		redraws++;
	}

	public void tickWeatherEffects(Camera camera) {
		splashes.clear();
		float rain = getRainLevel(1.0F);
		RandomSource random = RandomSource.create(getGameTime() * 312987231L);
		BlockPos center = BlockPos.containing(camera.position());
		for (int i = 0; i < (int) (100.0F * rain * rain); i++) {
			BlockPos top = getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
					new BlockPos(center.getX() + random.nextInt(21) - 10, center.getY(), center.getZ() + random.nextInt(21) - 10));
			if (Math.abs(top.getY() - center.getY()) <= 10 && random.nextFloat() < 0.225F
					&& getPrecipitationAt(top) == Biome.Precipitation.RAIN) {
				splashes.add(top);
			}
		}
	}
}
