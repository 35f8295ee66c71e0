// Stand-in for Minecraft's client options (net.minecraft.client.Options).
package net.minecraft.client;

/**
 * These values stay fixed, while Minecraft's OptionInstance can be set.
 */
public class Options {
	private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
	private final OptionInstance<CloudStatus> cloudStatus = new OptionInstance<>(CloudStatus.FANCY);
	private final OptionInstance<Integer> cloudRange = new OptionInstance<>(128);

	public OptionInstance<Integer> renderDistance() {
		return renderDistance;
	}

	public OptionInstance<Integer> cloudRange() {
		return cloudRange;
	}

	public CloudStatus getCloudsType() {
		return cloudStatus.get();
	}
}
