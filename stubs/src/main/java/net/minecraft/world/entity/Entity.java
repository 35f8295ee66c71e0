// Stand-in for Minecraft's entity base (net.minecraft.world.entity.Entity).
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

	protected final RandomSource random = RandomSource.create();
	public int tickCount;
	private final EntityType<?> type;
	private final int id = ENTITY_COUNTER.incrementAndGet();
	private Level level;
	private UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot;
	private float xRot;
	private AABB bb;
	private EntityDimensions dimensions;
	private boolean onGround;
	private boolean noGravity;
	private Component customName;
	private Entity vehicle;
	private boolean removed;
	private final Set<String> tags = new LinkedHashSet<>();

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		refreshDimensions();
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public int getBlockX() {
		return (int) Math.floor(position.x);
	}

	public int getBlockZ() {
		return (int) Math.floor(position.z);
	}

	public Vec3 position() {
		return position;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(position.x, position.y, position.z);
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		bb = dimensions.makeBoundingBox(x, y, z);
	}

	public void setPos(Vec3 pos) {
		setPos(pos.x, pos.y, pos.z);
	}

	public void snapTo(Vec3 pos) {
		setPos(pos);
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = Math.clamp(xRot, -90.0F, 90.0F);
	}

	public Direction getDirection() {
		return Direction.from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(double x, double y, double z) {
		deltaMovement = new Vec3(x, y, z);
	}

	public boolean onGround() {
		return onGround;
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	/**
	 * Only downward landing on block tops in the target column is resolved; Minecraft collides on
	 * every axis and steps up.
	 */
	public void move(MoverType type, Vec3 movement) {
		double x = getX() + movement.x;
		double y = getY() + movement.y;
		double z = getZ() + movement.z;
		onGround = false;
		for (int blockY = (int) Math.floor(getY()); movement.y < 0.0 && blockY >= Math.floor(y); blockY--) {
			BlockPos pos = BlockPos.containing(x, blockY, z);
			VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
			if (shape.isEmpty()) {
				continue;
			}
			double top = blockY + shape.bounds().maxY;
			if (top <= getY() + 1.0E-6 && top > y) {
				y = top;
				onGround = true;
				deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
				break;
			}
		}
		setPos(x, y, z);
	}

	public AABB getBoundingBox() {
		return bb;
	}

	public EntityDimensions getDefaultDimensions(Pose pose) {
		return type.getDimensions();
	}

	public void refreshDimensions() {
		dimensions = getDefaultDimensions(Pose.STANDING);
		setPos(position);
	}

	public Vec3 getEyePosition() {
		return position.add(0.0, dimensions.eyeHeight(), 0.0);
	}

	public Vec3 getLookAngle() {
		return Vec3.directionFromRotation(xRot, yRot);
	}

	public double distanceToSqr(double x, double y, double z) {
		double dx = getX() - x;
		double dy = getY() - y;
		double dz = getZ() - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public float distanceTo(Entity other) {
		return (float) Math.sqrt(distanceToSqr(other.getX(), other.getY(), other.getZ()));
	}

	public boolean shouldRenderAtSqrDistance(double distance) {
		double size = bb.maxX - bb.minX;
		double range = (size == 0.0 ? 1.0 : size) * 64.0;
		return distance < range * range;
	}

	public boolean addTag(String tag) {
		return tags.add(tag);
	}

	public Set<String> entityTags() {
		return tags;
	}

	public void setCustomName(Component name) {
		customName = name;
	}

	public boolean isPassenger() {
		return vehicle != null;
	}

	public void stopRiding() {
		vehicle = null;
	}

	/**
	 * Always only this entity, since passengers are never tracked here; Minecraft includes every
	 * passenger.
	 */
	public Stream<Entity> getSelfAndPassengers() {
		return Stream.of(this);
	}

	public boolean isAlive() {
		return !removed;
	}

	public void discard() {
		removed = true;
	}

	public void kill(ServerLevel level) {
		discard();
	}

	public boolean isRemoved() {
		return removed;
	}

	/**
	 * Only counts ticks; Minecraft's base tick also handles fire, fluids and portals.
	 */
	public void tick() {
		tickCount++;
	}

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	public InteractionResult interact(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	/**
	 * Plays nothing, unlike Minecraft, which plays the sound at the entity unless it is silent.
	 */
	public void playSound(SoundEvent sound, float volume, float pitch) {
	}

	/**
	 * No empty-stack check or pickup delay, unlike Minecraft, which returns null for an empty
	 * stack and sets a default delay.
	 */
	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
		ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
		return level.addFreshEntity(item) ? item : null;
	}

	public boolean save(ValueOutput output) {
		if (removed || isPassenger()) {
			return false;
		}
		output.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
		saveWithoutId(output);
		return true;
	}

	/**
	 * Writes fewer fields than Minecraft, which also saves fall distance, fire, air and
	 * passengers, and stores CustomName as a plain string rather than a text component.
	 */
	public void saveWithoutId(ValueOutput output) {
		output.store("Pos", Vec3.CODEC, position);
		output.store("Motion", Vec3.CODEC, deltaMovement);
		output.store("Rotation", Codec.FLOAT.listOf(), List.of(yRot, xRot));
		output.store("UUID", UUIDUtil.CODEC, uuid);
		output.putBoolean("OnGround", onGround);
		output.putBoolean("NoGravity", noGravity);
		if (customName != null) {
			output.putString("CustomName", customName.getString());
		}
		output.store("Tags", Codec.STRING.listOf(), new ArrayList<>(tags));
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		setPos(input.read("Pos", Vec3.CODEC).orElse(Vec3.ZERO));
		deltaMovement = input.read("Motion", Vec3.CODEC).orElse(Vec3.ZERO);
		List<Float> rotation = input.read("Rotation", Codec.FLOAT.listOf()).orElse(List.of(0.0F, 0.0F));
		setYRot(rotation.get(0));
		setXRot(rotation.get(1));
		input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
		onGround = input.getBooleanOr("OnGround", false);
		noGravity = input.getBooleanOr("NoGravity", false);
		input.read("CustomName", Codec.STRING).ifPresent(name -> customName = Component.literal(name));
		tags.addAll(input.read("Tags", Codec.STRING.listOf()).orElse(List.of()));
		readAdditionalSaveData(input);
	}

	protected abstract void addAdditionalSaveData(ValueOutput output);

	protected abstract void readAdditionalSaveData(ValueInput input);
}
