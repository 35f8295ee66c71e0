// Stand-in for Minecraft's game program: the console's vanilla-shaped commands and the player's actions, as Brigadier nodes.
package net.minecraft.client.main;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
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
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

final class Console {
	private Console() {
	}

	// A space-free word parsed into a value; a parse failure is a syntax error at the word.
	private record Word<T>(String what, Function<String, T> parser) implements ArgumentType<T> {
		@Override
		public T parse(StringReader reader) throws CommandSyntaxException {
			int start = reader.getCursor();
			while (reader.canRead() && reader.peek() != ' ') {
				reader.skip();
			}
			String text = reader.getString().substring(start, reader.getCursor());
			T value = null;
			String why = "";
			try {
				value = parser.apply(text);
			} catch (RuntimeException e) {
				why = ": " + e.getMessage();
			}
			if (value == null) {
				throw new CommandSyntaxException("Invalid " + what + " '" + text + "'" + why, start);
			}
			return value;
		}
	}

	private record Coord(boolean relative, double value, boolean whole) {
		double resolve(double origin, boolean centre) {
			return relative ? origin + value : whole && centre ? value + 0.5 : value;
		}
	}

	private static final Word<Coord> COORD = new Word<>("coordinate", s -> s.startsWith("~")
			? new Coord(true, s.length() == 1 ? 0 : Double.parseDouble(s.substring(1)), false)
			: new Coord(false, Double.parseDouble(s), !s.contains(".")));
	private static final Word<Integer> INT = new Word<>("integer", Integer::parseInt);
	private static final Word<Float> FLOAT = new Word<>("number", Float::parseFloat);
	private static final Word<String> WORD = new Word<>("word", s -> s.isEmpty() ? null : s);
	private static final Word<BlockState> STATE = new Word<>("block", BlockState::parse);
	private static final Word<Item> ITEM = new Word<>("item", s -> BuiltInRegistries.ITEM.getValue(Identifier.parse(s)));
	private static final Word<EntityType<?>> ENTITY = new Word<>("entity", s -> BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(s)));
	private static final Word<Holder<Biome>> BIOME = new Word<>("biome", Biomes::byName);
	private static final Word<Direction> FACE = new Word<>("face", s -> Direction.valueOf(s.toUpperCase(Locale.ROOT)));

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

	// Coordinates x y z that run the command, optionally followed by `rest`.
	private static ArgumentBuilder<CommandSourceStack, ?> xyz(Command<CommandSourceStack> run, ArgumentBuilder<CommandSourceStack, ?> rest) {
		ArgumentBuilder<CommandSourceStack, ?> z = argument("z", COORD).executes(run);
		return argument("x", COORD).then(argument("y", COORD).then(rest == null ? z : z.then(rest)));
	}

	private static BlockPos pos(CommandContext<CommandSourceStack> c, String prefix) {
		return BlockPosArgument.getBlockPos(c, prefix + "p");
	}

	private static String at(BlockPos pos) {
		return pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
	}

	static void register(CommandDispatcher<CommandSourceStack> d, Host host) {
		Command<CommandSourceStack> tp = c -> teleport(host, c);
		ArgumentBuilder<CommandSourceStack, ?> rotation = argument("yaw", FLOAT).then(argument("pitch", FLOAT).executes(tp));
		d.register(literal("tp").then(literal("@s").then(xyz(tp, rotation))).then(xyz(tp, rotation)));
		d.register(literal("setblock").then(argument("p", BlockPosArgument.blockPos()).then(argument("block", STATE).executes(c -> {
			BlockPos pos = pos(c, "");
			if (!host.level().setBlock(pos, arg(c, "block"), Block.UPDATE_ALL)) {
				host.print("Could not set the block");
				return 0;
			}
			host.print("Changed the block at " + at(pos));
			return 1;
		}))));
		d.register(literal("fill").then(argument("fromp", BlockPosArgument.blockPos()).then(argument("top", BlockPosArgument.blockPos())
				.then(argument("block", STATE).executes(c -> fill(host, c))))));
		Command<CommandSourceStack> give = c -> give(host, arg(c, "item"), opt(c, "count", 1));
		d.register(literal("give").then(argument("item", ITEM).executes(give).then(argument("count", INT).executes(give))));
		LiteralArgumentBuilder<CommandSourceStack> gamemode = literal("gamemode");
		for (String mode : new String[] {"survival", "creative"}) {
			gamemode.then(literal(mode).executes(c -> {
				host.player.setCreative(mode.equals("creative"));
				host.print("Set own game mode to " + (mode.equals("creative") ? "Creative" : "Survival") + " Mode");
				return 1;
			}));
		}
		d.register(gamemode);
		d.register(literal("tick").then(literal("step").then(argument("n", INT).executes(c -> {
			int n = arg(c, "n");
			for (int i = 0; i < n; i++) {
				host.tick();
			}
			host.print("Stepped " + n + " tick(s); game time " + host.level().getGameTime());
			return n;
		}))));
		d.register(literal("summon").then(argument("entity", ENTITY).then(xyz(c -> summon(host, c), null))));
		d.register(literal("kill").then(argument("id", INT).executes(c -> {
			Entity entity = entity(host, arg(c, "id"));
			String name = describe(entity);
			entity.kill(host.level());
			host.print("Killed " + name);
			return 1;
		})));
		String[][] weathers = {{"clear", "clear"}, {"rain", "rain"}, {"thunder", "rain & thunder"}};
		LiteralArgumentBuilder<CommandSourceStack> weather = literal("weather");
		for (String[] w : weathers) {
			weather.then(literal(w[0]).executes(c -> {
				boolean clear = w[0].equals("clear");
				host.server.overworld().setWeatherParameters(clear ? 6000 : 0, clear ? 0 : 6000, !clear, w[0].equals("thunder"));
				host.print("Set the weather to " + w[1]);
				return 1;
			}));
		}
		d.register(weather);
		d.register(literal("gamerule").then(literal("randomTickSpeed").then(argument("n", INT).executes(c -> {
			host.server.setRandomTickSpeed(arg(c, "n"));
			host.print("Gamerule randomTickSpeed is now set to: " + host.server.getRandomTickSpeed());
			return 1;
		}))));
		d.register(literal("time").then(literal("query")
				.then(literal("daytime").executes(c -> time(host, host.level().getDayTime() % 24000L)))
				.then(literal("gametime").executes(c -> time(host, host.level().getGameTime())))));
		d.register(literal("fillbiome").then(argument("fromp", BlockPosArgument.blockPos()).then(argument("top", BlockPosArgument.blockPos())
				.then(argument("biome", BIOME).executes(c -> fillBiome(host, c))))));
		d.register(literal("stop").executes(c -> {
			host.print("Saving the world");
			host.save();
			host.stopped = true;
			host.print("Stopping the server");
			return 1;
		}));
		Command<CommandSourceStack> use = c -> use(host, c);
		d.register(literal("use").executes(use).then(argument("p", BlockPosArgument.blockPos()).executes(use)
				.then(argument("face", FACE).executes(use))));
		d.register(literal("break").then(argument("p", BlockPosArgument.blockPos()).executes(c -> breakBlock(host, pos(c, "")))));
		d.register(literal("interact").then(argument("id", INT).executes(c -> {
			Entity entity = entity(host, arg(c, "id"));
			InteractionResult result = host.player.interactOn(entity, InteractionHand.MAIN_HAND);
			host.print("Interacted with " + describe(entity) + ": " + result);
			return result.consumesAction() ? 1 : 0;
		})));
		d.register(literal("attack").then(argument("id", INT).executes(c -> {
			Entity entity = entity(host, arg(c, "id"));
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
			host.print("Selected slot " + slot + ": " + stack(host.player.getMainHandItem()));
			return 1;
		})));
		LiteralArgumentBuilder<CommandSourceStack> dimension = literal("dimension");
		for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) {
			dimension.then(literal(key.identifier().getPath()).executes(c -> {
				ServerPlayer p = host.player;
				p.teleportTo(host.server.getLevel(key), p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot());
				host.print("Moved to " + key.identifier());
				return 1;
			}));
		}
		d.register(dimension);
		d.register(literal("block").then(argument("p", BlockPosArgument.blockPos()).executes(c -> {
			BlockPos pos = pos(c, "");
			host.print(at(pos) + ": " + host.level().getBlockState(pos));
			BlockEntity be = host.level().getBlockEntity(pos);
			if (be != null) {
				host.print("  " + be.getClass().getSimpleName() + " " + be.saveWithoutMetadata(host.level().registryAccess()));
			}
			return 1;
		})));
		Command<CommandSourceStack> entities = c -> entities(host, opt(c, "radius", -1));
		d.register(literal("entities").executes(entities).then(argument("radius", INT).executes(entities)));
		d.register(literal("player").executes(c -> player(host)));
		d.register(literal("creative").then(argument("tab", WORD).executes(c -> creative(host, arg(c, "tab")))));
		d.register(literal("frame").executes(c -> {
			Frame.draw(host);
			return 1;
		}));
	}

	private static int teleport(Host host, CommandContext<CommandSourceStack> c) {
		ServerPlayer p = host.player;
		Vec3 from = p.position();
		double x = ((Coord) arg(c, "x")).resolve(from.x, true);
		double y = ((Coord) arg(c, "y")).resolve(from.y, false);
		double z = ((Coord) arg(c, "z")).resolve(from.z, true);
		p.teleportTo(p.level(), x, y, z, opt(c, "yaw", p.getYRot()), opt(c, "pitch", p.getXRot()));
		host.print(String.format(Locale.ROOT, "Teleported %s to %.6f, %.6f, %.6f", Host.NAME, x, y, z));
		return 1;
	}

	private static int fill(Host host, CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		BlockPos a = pos(c, "from");
		BlockPos b = pos(c, "to");
		BlockPos min = new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
		BlockPos max = new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
		long volume = (long) (max.getX() - min.getX() + 1) * (max.getY() - min.getY() + 1) * (max.getZ() - min.getZ() + 1);
		if (volume > 32768) {
			throw new CommandSyntaxException("Too many blocks in the specified area (maximum 32768, specified " + volume + ")");
		}
		BlockState state = arg(c, "block");
		int changed = 0;
		for (int x = min.getX(); x <= max.getX(); x++) {
			for (int y = min.getY(); y <= max.getY(); y++) {
				for (int z = min.getZ(); z <= max.getZ(); z++) {
					changed += host.level().setBlock(new BlockPos(x, y, z), state, Block.UPDATE_ALL) ? 1 : 0;
				}
			}
		}
		host.print(changed == 0 ? "No blocks were filled" : "Successfully filled " + changed + " block(s)");
		return changed;
	}

	private static int give(Host host, Item item, int count) {
		ItemStack stack = new ItemStack(item, count);
		String shown = stack(stack);
		if (!host.player.getInventory().add(stack)) {
			host.player.drop(stack);
		}
		host.print("Gave " + shown + " to " + Host.NAME);
		return count;
	}

	private static int summon(Host host, CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
		EntityType<?> type = arg(c, "entity");
		Vec3 from = host.player.position();
		Entity entity = type.create(host.level(), EntitySpawnReason.COMMAND);
		if (entity == null) {
			throw new CommandSyntaxException("Unable to summon entity");
		}
		entity.snapTo(((Coord) arg(c, "x")).resolve(from.x, true), ((Coord) arg(c, "y")).resolve(from.y, false),
				((Coord) arg(c, "z")).resolve(from.z, true), 0.0F, 0.0F);
		if (!host.level().addFreshEntity(entity)) {
			throw new CommandSyntaxException("Unable to summon entity");
		}
		host.print("Summoned new " + describe(entity));
		return 1;
	}

	private static int time(Host host, long value) {
		host.print("The time is " + value);
		return (int) value;
	}

	private static int fillBiome(Host host, CommandContext<CommandSourceStack> c) {
		BlockPos a = pos(c, "from");
		BlockPos b = pos(c, "to");
		int count = 0;
		for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++) {
			for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++) {
				host.level().setBiome(x, z, arg(c, "biome"));
				count++;
			}
		}
		host.print(count + " biome entries set between " + at(a) + " and " + at(b));
		return count;
	}

	private static int use(Host host, CommandContext<CommandSourceStack> c) {
		ServerPlayer p = host.player;
		ServerLevel level = host.level();
		ItemStack held = p.getMainHandItem();
		String used = stack(held);
		InteractionResult result;
		if (opt(c, "p", null) != null) {
			BlockPos pos = pos(c, "");
			Direction face = opt(c, "face", Direction.UP);
			Vec3 hit = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
			BlockHitResult hitResult = new BlockHitResult(hit, face, pos, false);
			result = level.getBlockState(pos).useItemOn(held, level, p, InteractionHand.MAIN_HAND, hitResult);
			if (!result.consumesAction()) {
				result = held.isEmpty() ? InteractionResult.PASS : held.useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, hitResult));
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

	private static int breakBlock(Host host, BlockPos pos) {
		ServerPlayer p = host.player;
		ServerLevel level = host.level();
		BlockState state = level.getBlockState(pos);
		BlockEntity be = level.getBlockEntity(pos);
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
		if (!p.isCreative()) {
			Block.dropResources(broken, level, pos, be, p, p.getMainHandItem());
		}
		PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, p, pos, broken, be);
		host.print("Broke " + state + " at " + at(pos));
		return 1;
	}

	private static Entity entity(Host host, int id) throws CommandSyntaxException {
		for (ServerLevel level : host.server.getAllLevels()) {
			Entity entity = level.getEntity(id);
			if (entity != null) {
				return entity;
			}
		}
		throw new CommandSyntaxException("No entity was found with id " + id);
	}

	private static String describe(Entity e) {
		return String.format(Locale.ROOT, "#%d %s at %.2f %.2f %.2f", e.getId(), BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()),
				e.getX(), e.getY(), e.getZ());
	}

	static String stack(ItemStack stack) {
		return stack.isEmpty() ? "nothing" : stack.getCount() + " [" + stack.getHoverName().getString() + "] ("
				+ BuiltInRegistries.ITEM.getKey(stack.getItem()) + ")";
	}

	private static int entities(Host host, int radius) {
		ServerPlayer p = host.player;
		List<Entity> list = radius < 0 ? host.level().getAllEntities()
				: host.level().getEntities(null, p.getBoundingBox().inflate(radius), e -> e.distanceTo(p) <= radius);
		host.print(list.size() + " entities in " + host.level().dimension().identifier()
				+ (radius < 0 ? "" : " within " + radius));
		for (Entity e : list) {
			host.print(describe(e) + (e.entityTags().isEmpty() ? "" : " tags " + e.entityTags()));
		}
		return list.size();
	}

	private static int player(Host host) {
		ServerPlayer p = host.player;
		host.print(String.format(Locale.ROOT, "%s at %.2f %.2f %.2f yaw %.1f pitch %.1f in %s, %s mode", Host.NAME,
				p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot(), p.level().dimension().identifier(),
				p.isCreative() ? "creative" : "survival"));
		host.print("Health " + p.getHealth() + " / " + p.getMaxHealth() + ", food " + p.getFoodData().getFoodLevel());
		List<String> effects = new ArrayList<>();
		for (MobEffectInstance effect : p.getActiveEffects()) {
			effects.add(BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect()) + " " + effect.getAmplifier() + " for " + effect.getDuration());
		}
		host.print("Effects: " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
		host.print("Selected slot " + p.getInventory().getSelectedSlot());
		for (int slot = 0; slot < p.getInventory().getContainerSize(); slot++) {
			if (!p.getInventory().getItem(slot).isEmpty()) {
				host.print("  slot " + slot + ": " + stack(p.getInventory().getItem(slot)));
			}
		}
		return 1;
	}

	private static int creative(Host host, String tab) throws CommandSyntaxException {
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
