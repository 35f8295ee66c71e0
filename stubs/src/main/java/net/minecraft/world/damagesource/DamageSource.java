// Stand-in for Minecraft's damage source (net.minecraft.world.damagesource.DamageSource).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
	private final String msgId;
	private final Entity causingEntity;

	public DamageSource(String msgId, Entity causingEntity) {
		this.msgId = msgId;
		this.causingEntity = causingEntity;
	}

	public Entity getEntity() {
		return causingEntity;
	}

	@Override
	public String toString() {
		return "DamageSource (" + msgId + ")";
	}
}
