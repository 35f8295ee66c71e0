// Stand-in for Minecraft's client options (net.minecraft.client.Options).
package net.minecraft.client;

public class Options {
	private final OptionInstance<Integer> renderDistance = new OptionInstance<>("renderDistance", 12);
	private final OptionInstance<CloudStatus> cloudStatus = new OptionInstance<>("renderClouds", CloudStatus.FANCY);
	private final OptionInstance<Integer> cloudRange = new OptionInstance<>("cloudRange", 128);

	public OptionInstance<Integer> renderDistance() {
		return renderDistance;
	}

	public OptionInstance<CloudStatus> cloudStatus() {
		return cloudStatus;
	}

	public OptionInstance<Integer> cloudRange() {
		return cloudRange;
	}

	public CloudStatus getCloudsType() {
		return cloudStatus.get();
	}
}
