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
	private final List<BlockPos> splashes = new ArrayList<>();

	public ClientLevel(ResourceKey<Level> dimension, Level shared) {
		super(dimension, true, shared);
	}

	@Override
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null && minecraft.levelRenderer != null) {
			minecraft.levelRenderer.blockChanged(pos);
		}
	}

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xa, double ya, double za) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft != null && minecraft.level == this) {
			minecraft.particleEngine.createParticle(particle, x, y, z, xa, ya, za);
		}
	}

	public void tickWeatherEffects(Camera camera) {
		splashes.clear();
		float rain = getRainLevel(1.0F);
		if (rain <= 0.0F) {
			return;
		}
		RandomSource random = RandomSource.create(getGameTime() * 312987231L);
		BlockPos center = BlockPos.containing(camera.position());
		int samples = (int) (100.0F * rain * rain);
		float splashChance = 0.225F;
		for (int i = 0; i < samples; i++) {
			int x = center.getX() + random.nextInt(21) - 10;
			int z = center.getZ() + random.nextInt(21) - 10;
			BlockPos top = getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, center.getY(), z));
			if (Math.abs(top.getY() - center.getY()) > 10 || random.nextFloat() >= splashChance) {
				continue;
			}
			if (this.getPrecipitationAt(top) == Biome.Precipitation.RAIN) {
				splashes.add(top);
			}
		}
	}

	public List<BlockPos> splashes() {
		return splashes;
	}
}
