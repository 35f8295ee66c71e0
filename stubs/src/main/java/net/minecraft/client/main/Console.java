// Stand-in for Minecraft's game program: the console's vanilla-shaped commands and the player's actions, as Brigadier nodes.
package net.minecraft.client.main;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument.Coordinate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

final class Console {
	private record Word<T>(String what, Function<String, T> parser) implements ArgumentType<T> {
		@Override
		public T parse(StringReader reader) throws CommandSyntaxException {
			int start = reader.getCursor();
			while (reader.canRead() && reader.peek() != ' ') {
				reader.skip();
			}
			String text = reader.getString().substring(start, reader.getCursor());
			String why = "";
			try {
				T value = parser.apply(text);
				if (value != null) {
					return value;
				}
			} catch (RuntimeException e) {
				why = ": " + e.getMessage();
			}
			throw new CommandSyntaxException("Invalid " + what + " '" + text + "'" + why, start);
		}
	}

	private static final Word<Integer> INT = new Word<>("integer", Integer::parseInt);
	private static final Word<Float> FLOAT = new Word<>("number", Float::parseFloat);
	private static final Word<BlockState> STATE = new Word<>("block", BlockState::parse);
	private final Host host;

	Console(Host host) {
		this.host = host;
	}

	@SuppressWarnings("unchecked")
	private static <T> T arg(CommandContext<CommandSourceStack> c, String name) {
		return (T) c.getArgument(name, Object.class);
	}

	private static <T> T opt(CommandContext<CommandSourceStack> c, String name, T fallback) {
		try {
			return arg(c, name);
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}

	private static BlockPos pos(CommandContext<CommandSourceStack> c, String name) {
		return BlockPosArgument.getBlockPos(c, name);
	}

	private static ArgumentBuilder<CommandSourceStack, ?> pos(String name) {
		return argument(name, BlockPosArgument.blockPos());
	}

	private static Word<Coordinate> coordinate(double centre) {
		return new Word<>("coordinate", s -> s.startsWith("~") ? new Coordinate(true, s.length() == 1 ? 0 : Double.parseDouble(s.substring(1)))
				: new Coordinate(false, Double.parseDouble(s) + (s.contains(".") ? 0 : centre)));
	}

	private static ArgumentBuilder<CommandSourceStack, ?> xyz(Command<CommandSourceStack> run, ArgumentBuilder<CommandSourceStack, ?> rest) {
		ArgumentBuilder<CommandSourceStack, ?> z = argument("z", coordinate(0.5)).executes(run);
		return argument("x", coordinate(0.5)).then(argument("y", coordinate(0)).then(rest == null ? z : z.then(rest)));
	}

	private static ArgumentBuilder<CommandSourceStack, ?> area(String name, ArgumentType<?> type, Command<CommandSourceStack> run) {
		return pos("from").then(pos("to").then(argument(name, type).executes(run)));
	}

	private Vec3 position(CommandContext<CommandSourceStack> c) {
		Coordinate x = arg(c, "x");
		Coordinate y = arg(c, "y");
		Coordinate z = arg(c, "z");
		return new Vec3(x.resolve(host.player.getX()), y.resolve(host.player.getY()), z.resolve(host.player.getZ()));
	}

	private int say(String line) {
		host.print(line);
		return 1;
	}

	private static String at(BlockPos pos) {
		return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
	}

	void register(CommandDispatcher<CommandSourceStack> d) {
		var rotation = argument("yaw", FLOAT).then(argument("pitch", FLOAT).executes(this::teleport));
		// This /tp takes only @s or coordinates, while Minecraft's /tp also takes entity selectors
		// and ^ local coordinates.
		d.register(literal("tp").then(literal("@s").then(xyz(this::teleport, rotation))).then(xyz(this::teleport, rotation)));
		// There is no replace, destroy or keep mode here, unlike Minecraft's /setblock.
		d.register(literal("setblock").then(pos("pos").then(argument("block", STATE).executes(c -> {
			if (!host.level().setBlock(pos(c, "pos"), arg(c, "block"), Block.UPDATE_ALL)) {
				host.print("Could not set the block");
				return 0;
			}
			return say("Changed the block at " + at(pos(c, "pos")));
		}))));
		// There are no modes such as hollow, outline or replace here, unlike Minecraft's /fill.
		d.register(literal("fill").then(area("block", STATE, this::fill)));
		Command<CommandSourceStack> give = c -> give(new ItemStack(arg(c, "item"), opt(c, "count", 1)));
		// There is no target argument, so items always go to the one player, unlike Minecraft's
		// /give, which takes targets first.
		d.register(literal("give").then(argument("item", new Word<>("item", s -> BuiltInRegistries.ITEM.getValue(Identifier.parse(s))))
				.executes(give).then(argument("count", INT).executes(give))));
		Command<CommandSourceStack> replace = c -> replaceItem(pos(c, "pos"), arg(c, "slot"), new ItemStack(arg(c, "item"), opt(c, "count", 1)));
		d.register(literal("item").then(literal("replace").then(literal("block").then(pos("pos").then(argument("slot",
				new Word<>("slot", s -> s.startsWith("container.") ? Integer.valueOf(s.substring(10)) : null)).then(literal("with")
				.then(argument("item", new Word<>("item", s -> BuiltInRegistries.ITEM.getValue(Identifier.parse(s))))
				.executes(replace).then(argument("count", INT).executes(replace)))))))));
		// Only survival and creative are offered here, while Minecraft's /gamemode also has
		// adventure and spectator.
		d.register(literal("gamemode").then(literal("survival").executes(c -> gamemode(false)))
				.then(literal("creative").executes(c -> gamemode(true))));
		// Runs all n ticks at once before returning, while Minecraft's /tick step needs a frozen
		// game and steps over the following ticks.
		d.register(literal("tick").then(literal("step").then(argument("n", INT).executes(c -> {
			int n = arg(c, "n");
			for (int i = 0; i < n; i++) {
				host.tick();
			}
			host.print("Stepped " + n + " tick(s); game time " + host.level().getGameTime());
			return n;
		}))));
		// The position is required here, while Minecraft's /summon defaults it to the source's
		// position and also accepts NBT.
		d.register(literal("summon").then(argument("entity", new Word<>("entity",
				s -> BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(s)))).then(xyz(this::summon, null))));
		// Takes a numeric entity id, while Minecraft's /kill takes selectors.
		d.register(literal("kill").then(argument("id", INT).executes(c -> {
			var entity = entity(arg(c, "id"));
			String name = describe(entity);
			entity.kill(host.level());
			return say("Killed " + name);
		})));
		// There is no duration argument here, unlike Minecraft's /weather.
		d.register(literal("weather").then(literal("clear").executes(c -> weather(false, false, "clear")))
				.then(literal("rain").executes(c -> weather(true, false, "rain")))
				.then(literal("thunder").executes(c -> weather(true, true, "rain & thunder"))));
		// Only randomTickSpeed can be set here, while Minecraft's /gamerule covers every game
		// rule.
		d.register(literal("gamerule").then(literal("randomTickSpeed").then(argument("n", INT).executes(c -> {
			host.server.setRandomTickSpeed(arg(c, "n"));
			return say("Gamerule randomTickSpeed is now set to: " + host.server.getRandomTickSpeed());
		}))));
		d.register(literal("time").then(literal("query")
				.then(literal("daytime").executes(c -> say("The time is " + host.level().getDayTime() % 24000L)))
				.then(literal("gametime").executes(c -> say("The time is " + host.level().getGameTime())))));
		// Sets one biome per block column and ignores y, while Minecraft's /fillbiome fills 4 by 4
		// by 4 biome cells within the y range too.
		d.register(literal("fillbiome").then(area("biome", new Word<>("biome", Biomes::byName), this::fillBiome)));
		d.register(literal("stop").executes(c -> {
			host.print("Saving the world");
			host.save();
			host.stopped = true;
			return say("Stopping the server");
		}));
		d.register(literal("use").executes(this::use).then(pos("pos").executes(this::use)
				.then(argument("face", new Word<>("face", s -> Direction.valueOf(s.toUpperCase(Locale.ROOT)))).executes(this::use))));
		d.register(literal("break").then(pos("pos").executes(c -> breakBlock(pos(c, "pos")))));
		d.register(literal("interact").then(argument("id", INT).executes(c -> {
			var entity = entity(arg(c, "id"));
			var result = host.player.interactOn(entity, InteractionHand.MAIN_HAND);
			host.print("Interacted with " + describe(entity) + ": " + result);
			return result.consumesAction() ? 1 : 0;
		})));
		d.register(literal("attack").then(argument("id", INT).executes(c -> {
			var entity = entity(arg(c, "id"));
			boolean hurt = host.player.attack(entity);
			host.print((hurt ? "Attacked " : "No damage to ") + describe(entity)
					+ (entity instanceof LivingEntity living ? " health " + living.getHealth() : ""));
			return hurt ? 1 : 0;
		})));
		d.register(literal("select").then(argument("slot", INT).executes(c -> {
			int slot = arg(c, "slot");
			if (slot < 0 || slot > 8) {
				throw new CommandSyntaxException("Slot must be 0-8, found " + slot);
			}
			host.player.getInventory().setSelectedSlot(slot);
			return say("Selected slot " + slot + ": " + stack(host.player.getMainHandItem()));
		})));
		d.register(literal("dimension").then(literal("overworld").executes(c -> dimension(Level.OVERWORLD)))
				.then(literal("the_nether").executes(c -> dimension(Level.NETHER))));
		d.register(literal("block").then(pos("pos").executes(c -> {
			BlockPos pos = pos(c, "pos");
			var be = host.level().getBlockEntity(pos);
			host.print(at(pos) + ": " + host.level().getBlockState(pos));
			if (be != null) {
				host.print("  " + be.getClass().getSimpleName() + " " + be.saveWithoutMetadata(host.level().registryAccess()));
			}
			return 1;
		})));
		d.register(literal("entities").executes(c -> entities(-1)).then(argument("radius", INT).executes(c -> entities(arg(c, "radius")))));
		d.register(literal("player").executes(c -> player()));
		d.register(literal("creative").then(argument("tab", new Word<>("word", s -> s.isEmpty() ? null : s))
				.executes(c -> creative(arg(c, "tab")))));
		d.register(literal("frame").executes(c -> {
			Frame.draw(host);
			return 1;
		}));
	}

	private int teleport(CommandContext<CommandSourceStack> c) {
		var p = host.player;
		var to = position(c);
		p.teleportTo(p.level(), to.x, to.y, to.z, opt(c, "yaw", p.getYRot()), opt(c, "pitch", p.getXRot()));
		return say(Host.format("Teleported Player to %.6f, %.6f, %.6f", to.x, to.y, to.z));
	}

	private static List<BlockPos> box(BlockPos a, BlockPos b) {
		List<BlockPos> box = new ArrayList<>();
		for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++) {
			for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++) {
				for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++) {
					box.add(new BlockPos(x, y, z));
				}
			}
		}
		return box;
	}

	private int fill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		List<BlockPos> box = box(pos(c, "from"), pos(c, "to"));
		if (box.size() > 32768) {
			throw new CommandSyntaxException("Too many blocks in the specified area (maximum 32768, specified " + box.size() + ")");
		}
		int changed = 0;
		for (BlockPos pos : box) {
			changed += host.level().setBlock(pos, arg(c, "block"), Block.UPDATE_ALL) ? 1 : 0;
		}
		host.print(changed == 0 ? "No blocks were filled" : "Successfully filled " + changed + " block(s)");
		return changed;
	}

	private int give(ItemStack stack) {
		String shown = stack(stack);
		if (!host.player.getInventory().add(stack)) {
			host.player.drop(stack);
		}
		return say("Gave " + shown + " to Player");
	}

	private int replaceItem(BlockPos pos, int slot, ItemStack stack) throws CommandSyntaxException {
		// Only chests with slots 0 to 26 are accepted here, while Minecraft's /item replace works
		// on any container and its own slot range.
		if (!(host.level().getBlockEntity(pos) instanceof ChestBlockEntity chest) || slot < 0 || slot > 26) {
			throw new CommandSyntaxException("Target block is not a container or has no slot " + slot);
		}
		chest.setItem(slot, stack);
		return say("Replaced a slot at " + at(pos) + " with " + stack(stack));
	}

	private int gamemode(boolean creative) {
		host.player.setCreative(creative);
		return say("Set own game mode to " + (creative ? "Creative" : "Survival") + " Mode");
	}

	private int summon(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		Entity entity = ((EntityType<?>) arg(c, "entity")).create(host.level(), EntitySpawnReason.COMMAND);
		var at = position(c);
		if (entity != null) {
			entity.snapTo(at.x, at.y, at.z, 0.0F, 0.0F);
		}
		if (entity == null || !host.level().addFreshEntity(entity)) {
			throw new CommandSyntaxException("Unable to summon entity");
		}
		return say("Summoned new " + describe(entity));
	}

	private int weather(boolean rain, boolean thunder, String name) {
		host.server.overworld().setWeatherParameters(rain ? 0 : 6000, rain ? 6000 : 0, rain, thunder);
		return say("Set the weather to " + name);
	}

	private int fillBiome(CommandContext<CommandSourceStack> c) {
		BlockPos a = pos(c, "from");
		BlockPos b = pos(c, "to");
		List<BlockPos> columns = box(new BlockPos(a.getX(), 0, a.getZ()), new BlockPos(b.getX(), 0, b.getZ()));
		for (BlockPos pos : columns) {
			host.level().setBiome(pos.getX(), pos.getZ(), arg(c, "biome"));
		}
		host.print(columns.size() + " biome entries set between " + at(a) + " and " + at(b));
		return columns.size();
	}

	private int use(CommandContext<CommandSourceStack> c) {
		var p = host.player;
		var level = host.level();
		ItemStack held = p.getMainHandItem();
		String used = stack(held);
		InteractionResult result;
		if (opt(c, "pos", null) != null) {
			BlockPos pos = pos(c, "pos");
			Direction face = opt(c, "face", Direction.UP);
			Vec3 location = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
			var hit = new BlockHitResult(location, face, pos, false);
			result = level.getBlockState(pos).useItemOn(held, level, p, InteractionHand.MAIN_HAND, hit);
			if (!result.consumesAction()) {
				result = held.isEmpty() ? InteractionResult.PASS : held.useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hit));
			}
			host.print("Used " + used + " on " + at(pos) + " " + face.getName() + ": " + result
					+ "; now " + level.getBlockState(pos) + ", " + level.getBlockState(pos.relative(face)) + " beside");
		} else {
			result = held.use(level, p, InteractionHand.MAIN_HAND);
			boolean finished = p.isUsingItem();
			p.completeUsingItem();
			host.print("Used " + used + ": " + result + (finished ? "; finished using it" : ""));
		}
		host.print("Holding " + stack(p.getMainHandItem()));
		return result.consumesAction() ? 1 : 0;
	}

	private int breakBlock(BlockPos pos) {
		var p = host.player;
		var level = host.level();
		BlockState state = level.getBlockState(pos);
		var be = level.getBlockEntity(pos);
		if (state.isAir()) {
			host.print("Nothing to break at " + at(pos));
			return 0;
		}
		if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, p, pos, state, be)) {
			host.print("Breaking " + state + " at " + at(pos) + " was cancelled");
			return 0;
		}
		BlockState broken = state.getBlock().playerWillDestroy(level, pos, state, p);
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		// Drops come straight from Block.dropResources, skipping the correct-tool check, stats,
		// exhaustion and playerDestroy hook that Minecraft's player block breaking runs.
		if (!p.isCreative()) {
			Block.dropResources(broken, level, pos, be, p, p.getMainHandItem());
		}
		PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, p, pos, broken, be);
		return say("Broke " + state + " at " + at(pos));
	}

	private int dimension(ResourceKey<Level> key) {
		var p = host.player;
		p.teleportTo(host.server.getLevel(key), p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot());
		return say("Moved to " + key.identifier());
	}

	private Entity entity(int id) throws CommandSyntaxException {
		for (var level : host.server.getAllLevels()) {
			if (level.getEntity(id) != null) {
				return level.getEntity(id);
			}
		}
		throw new CommandSyntaxException("No entity was found with id " + id);
	}

	private static String describe(Entity e) {
		return Host.format("#%d %s at %.2f %.2f %.2f", e.getId(), BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()),
				e.getX(), e.getY(), e.getZ()) + (e instanceof Display.BlockDisplay b ? " showing " + b.getBlockState() : "");
	}

	private static String stack(ItemStack stack) {
		return stack.isEmpty() ? "nothing" : stack.getCount() + " [" + stack.getHoverName().getString() + "] ("
				+ BuiltInRegistries.ITEM.getKey(stack.getItem()) + ")";
	}

	private int entities(int radius) {
		var p = host.player;
		List<Entity> list = radius < 0 ? host.level().getAllEntities()
				: host.level().getEntities(null, p.getBoundingBox().inflate(radius), e -> e.distanceTo(p) <= radius);
		host.print(list.size() + " entities in " + host.level().dimension().identifier() + (radius < 0 ? "" : " within " + radius));
		for (Entity e : list) {
			host.print(describe(e) + (e.entityTags().isEmpty() ? "" : " tags " + e.entityTags()));
		}
		return list.size();
	}

	private int player() {
		var p = host.player;
		host.print(Host.format("Player at %.2f %.2f %.2f yaw %.1f pitch %.1f in %s, %s mode",
				p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot(), p.level().dimension().identifier(),
				p.isCreative() ? "creative" : "survival"));
		host.print("Health " + p.getHealth() + " / " + p.getMaxHealth() + ", food " + p.getFoodData().getFoodLevel());
		List<String> effects = p.getActiveEffects().stream()
				.map(e -> BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect()) + " " + e.getAmplifier() + " for " + e.getDuration()).toList();
		host.print("Effects: " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
		host.print("Selected slot " + p.getInventory().getSelectedSlot());
		for (int slot = 0; slot < p.getInventory().getContainerSize(); slot++) {
			if (!p.getInventory().getItem(slot).isEmpty()) {
				host.print("  slot " + slot + ": " + stack(p.getInventory().getItem(slot)));
			}
		}
		return 1;
	}

	private int creative(String tab) throws CommandSyntaxException {
		ResourceKey<?> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.parse(tab));
		if (!CreativeModeTabEvents.tabs().contains(key)) {
			throw new CommandSyntaxException("No creative tab '" + tab + "' has any entries");
		}
		List<ItemStack> stacks = CreativeModeTabEvents.outputOf(key);
		host.print("Creative tab " + key.identifier() + ": " + stacks.size() + " entries");
		for (ItemStack s : stacks) {
			host.print("  " + BuiltInRegistries.ITEM.getKey(s.getItem()) + " \"" + s.getHoverName().getString() + "\"");
		}
		return stacks.size();
	}
}
