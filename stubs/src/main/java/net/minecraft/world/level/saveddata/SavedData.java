// Stand-in for Minecraft's saved data base (net.minecraft.world.level.saveddata.SavedData); the storage saves every entry it holds, dirty or not.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
	/**
	 * Records nothing; Minecraft marks the data to be written at next save.
	 */
	public void setDirty() {
	}
}
