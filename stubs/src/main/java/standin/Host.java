/*
 * The start: it stands in for NeoForge's loader and a single-player Minecraft (server and client in
 * one process). Once per process it loads the mod as the loader does: it constructs each @Mod
 * class with the mod bus, fires registration, registers each @EventBusSubscriber class on the game
 * bus and bakes the client's models. Each Host is a new server: it posts RegisterCommandsEvent and
 * ServerStartedEvent, then takes lines (README lists them) that stand for commands, players, the
 * game, Create and MineColonies. main reads lines from standard input until its end and then posts
 * ServerStoppedEvent.
 */
package standin;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.buildings.workerbuildings.IWareHouse;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.request.RequestState;
import com.minecolonies.api.colony.requestsystem.requestable.IRequestable;
import com.minecolonies.api.colony.requestsystem.requestable.Stack;
import com.minecolonies.api.colony.requestsystem.requestable.Tool;
import com.minecolonies.api.colony.requestsystem.token.StandardToken;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.Create;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBehaviour;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlockEntity;
import com.simibubi.create.content.logistics.packagePort.frogport.FrogportBlockEntity;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.content.logistics.packagerLink.GlobalLogisticsManager;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBlockItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    private static IEventBus modBus;
    /** The block entity renderers the mods registered. */
    public static EntityRenderersEvent.RegisterRenderers renderers;
    private static final Block PACKAGER = new Block(BlockBehaviour.Properties.of());
    private static final Block FROGPORT = new Block(BlockBehaviour.Properties.of());

    public final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, IRequest<?>> requests = new HashMap<>();

    public Host() {
        load();
        IColonyManager.reset();
        Create.LOGISTICS = new GlobalLogisticsManager();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent());
    }

    public static void main(String[] args) throws IOException {
        Host host = new Host();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            try {
                host.run(line);
            } catch (RuntimeException failure) {
                System.out.println("error: " + failure.getMessage());
            }
        }
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    private static synchronized void load() {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        BuiltInRegistries.BLOCK.register(ResourceLocation.parse("create:factory_gauge"), AllBlocks.FACTORY_GAUGE.get());
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) construct(type, new ModContainer(mod.value()));
        }
        // FML fires a RegisterEvent for every registry; this stub fires one only for blocks, items
        // and block entity types, in that order.
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        // FML registers a subscriber only when its dist list includes the running side; here every
        // annotated class goes on the game bus whatever its value.
        classes.stream().filter(type -> type.isAnnotationPresent(EventBusSubscriber.class)).forEach(NeoForge.EVENT_BUS::register);
        Map<ModelResourceLocation, BakedModel> models = Models.bake();
        // Create's own factory gauge renders cut out.
        models.put(BlockModelShaper.stateToModelLocation(AllBlocks.FACTORY_GAUGE.getDefaultState()),
                new Models.Baked(List.of(), ChunkRenderTypeSet.of(RenderType.cutout())));
        Minecraft.getInstance().models = modBus.post(new ModelEvent.ModifyBakingResult(models)).getModels();
        renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** The classes beside the mod's META-INF/neoforge.mods.toml, sorted by name, loaded without initializing them. */
    private static List<Class<?>> modClasses() {
        try {
            Path root = Path.of(Host.class.getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(path -> path.toString().endsWith(".class")).sorted().toList();
            }
            for (Path file : files) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            }
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException failure) {
            throw new IllegalStateException("Cannot read the mod's classes", failure);
        }
    }

    private static void construct(Class<?> type, ModContainer container) {
        try {
            // FML rejects a mod constructor with any other parameter type; this stub takes the
            // first public constructor, passes null for such parameters and always gives
            // Dist.CLIENT, where FML gives the running side.
            Constructor<?> constructor = type.getConstructors()[0];
            Object[] arguments = Stream.of(constructor.getParameterTypes()).map(parameter -> parameter == IEventBus.class ? modBus
                    : parameter == ModContainer.class ? container : parameter == Dist.class ? Dist.CLIENT : null).toArray();
            constructor.newInstance(arguments);
        } catch (ReflectiveOperationException failure) {
            throw new IllegalStateException("Cannot construct " + type, failure);
        }
    }

    /** Runs one line; README lists them. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        ServerLevel level = server.overworld();
        if (line.isBlank() || w[0].startsWith("#")) return;
        if (w[0].startsWith("/")) {
            commands.execute(line.trim().substring(1), new CommandSourceStack(server, 4));
            return;
        }
        switch (w[0]) {
            case "as" -> commands.execute(line.substring(line.indexOf('/') + 1), new CommandSourceStack(server, 0));
            case "tick" -> {
                for (int tick = 0; tick < number(w[1]); tick++) server.tickServer();
            }
            case "colony" -> IColonyManager.getInstance().getAllColonies()
                    .add(new IColony(number(w[1]), level, BoundingBox.fromCorners(pos(w, 3), pos(w, 6)), w[2]));
            case "officer" -> colony(w[1]).getPermissions().officers.add(w[2]);
            case "warehouse" -> colony(w[1]).getServerBuildingManager().getWareHouses()
                    .add(new IWareHouse(pos(w, 2), BoundingBox.fromCorners(pos(w, 2), pos(w, 5))));
            case "request", "tool" -> {
                boolean tool = w[0].equals("tool");
                IRequestable asked = tool ? new Tool(w[3]) : new Stack(new ItemStack(item(w[3])), number(w[4]));
                IRequest<?> request = new IRequest<>(new StandardToken(UUID.nameUUIDFromBytes((w[1] + ":" + w[2]).getBytes(StandardCharsets.UTF_8))),
                        asked, (manager, self) -> Component.literal(w[2]));
                if (w.length > (tool ? 4 : 5)) request.setParent(request(w[1], w[tool ? 4 : 5]));
                colony(w[1]).getRequestManager().add(request);
                requests.put(w[1] + ":" + w[2], request);
            }
            case "state" -> request(w[1], w[2]).setState(RequestState.valueOf(w[3].toUpperCase(Locale.ROOT)));
            case "amount" -> ((Stack) request(w[1], w[2]).getRequest()).setCount(number(w[3]));
            case "packager" -> place(level, PACKAGER, new PackagerBlockEntity(pos(w, 1), PACKAGER.defaultBlockState())).network = network(w[4]);
            case "frogport" -> place(level, FROGPORT, new FrogportBlockEntity(pos(w, 1), FROGPORT.defaultBlockState())).addressFilter =
                    w.length > 4 ? w[4] : "";
            case "stock" -> {
                PackagerBlockEntity packager = (PackagerBlockEntity) level.getBlockEntity(pos(w, 1));
                if (w.length > 5) packager.targetInventory.insert(new ItemStack(item(w[4])), number(w[5]));
                System.out.println("packager at " + pos(w, 1) + " holds "
                        + packager.targetInventory.slots.stream().filter(stack -> !stack.isEmpty()).toList());
            }
            case "busy" -> ((PackagerBlockEntity) level.getBlockEntity(pos(w, 1))).busy = w[4].equals("on");
            case "lock" -> Create.LOGISTICS.locks.put(network(w[1]), w[2]);
            case "give" -> {
                ItemStack stack = new ItemStack(item(w[2]), number(w[3]));
                if (w.length > 4) stack.components.put(LogisticallyLinkedBlockItem.NETWORK, network(w[4]));
                player(w[1]).getInventory().selected = player(w[1]).getInventory().add(stack);
            }
            case "creative" -> player(w[1]).creative = w[2].equals("on");
            case "player" -> System.out.println(w[1] + (player(w[1]).isCreative() ? " (creative)" : "") + " holds "
                    + player(w[1]).getItemInHand(InteractionHand.MAIN_HAND) + ", inventory " + player(w[1]).getInventory());
            case "use" -> use(level, player(w[1]), pos(w, 2), Direction.valueOf(w[5].toUpperCase(Locale.ROOT)), slot(w[6]));
            case "value" -> {
                FactoryPanelBehaviour panel = ((FactoryPanelBlockEntity) level.getBlockEntity(pos(w, 1))).panels.get(slot(w[4]));
                if (panel.isActive() && panel.acceptsValueSettings()) panel.count = number(w[5]);
            }
            case "break" -> {
                Player player = player(w[1]);
                BlockState state = level.getBlockState(pos(w, 2));
                player.aim = aimAt(pos(w, 2), state, slot(w[5]));
                if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos(w, 2), state, player)).isCanceled()) return;
                // Minecraft drops loot only when the player can harvest the block, through
                // playerDestroy; this stub drops whenever the block was removed by a player not in
                // creative.
                if (state.getBlock().onDestroyedByPlayer(state, level, pos(w, 2), player, true, null) && !player.isCreative()) {
                    state.getBlock().dropLoot(level, pos(w, 2));
                }
            }
            case "wrench" -> {
                BlockState state = level.getBlockState(pos(w, 2));
                if (state.getBlock() instanceof IWrenchable wrenchable) wrenchable.onSneakWrenched(state,
                        new UseOnContext(level, player(w[1]), new ItemStack(item("create:wrench")), aimAt(pos(w, 2), state, slot(w[5]))));
            }
            case "remove" -> level.setBlock(pos(w, 1), Blocks.AIR.defaultBlockState());
            case "chunk" -> {
                long chunk = Level.chunk(new BlockPos(number(w[2]), 0, number(w[3])));
                if (w[1].equals("load")) level.loadChunks(c -> c == chunk);
                else level.unloadChunks(c -> c == chunk);
            }
            case "restart" -> {
                NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
                server.restart();
                NeoForge.EVENT_BUS.post(new ServerStartedEvent());
            }
            case "look" -> look(level, pos(w, 1));
            case "model" -> model(level, w);
            default -> throw new IllegalArgumentException("Unknown line: " + line);
        }
    }

    /** Create's value box takes an item first; then the block, then the held item. */
    private void use(ServerLevel level, Player player, BlockPos pos, Direction side, FactoryPanelBlock.PanelSlot slot) {
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        BlockHitResult hit = new BlockHitResult(aim(pos, side, slot, 0.5D), side, pos);
        BlockState state = level.getBlockState(pos);
        if (level.getBlockEntity(pos) instanceof FactoryPanelBlockEntity gauge && !held.isEmpty()) {
            FactoryPanelBehaviour panel = gauge.panels.get(FactoryPanelBlock.getTargetedSlot(pos, state, hit.getLocation()));
            if (panel.isActive() && panel.canShortInteract(held)) {
                panel.setFilter(held);
                return;
            }
        }
        // After a main-hand pass Minecraft tries the block's useWithoutItem before the item's
        // useOn; this stub skips that step, and with an empty hand it does nothing after the block
        // passes.
        if (state.useItemOn(held, level, player, InteractionHand.MAIN_HAND, hit) == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                && !held.isEmpty()) {
            held.getItem().useOn(new UseOnContext(level, player, held, hit));
        }
    }

    /** Each active panel as a client sees it, on a copy made from the block entity's update tag. */
    private static void look(ServerLevel level, BlockPos pos) {
        BlockEntity original = level.getBlockEntity(pos);
        FactoryPanelBlockEntity copy = (FactoryPanelBlockEntity) original.getType().create(pos, original.getBlockState());
        copy.setLevel(new Level(null, level.dimension(), true));
        copy.handleUpdateTag(original.getUpdateTag(null), null);
        copy.panels.forEach((slot, panel) -> {
            if (panel.isActive()) System.out.println(slot + ": filter " + (panel.getFilter().isEmpty() ? "none" : panel.getFilter().getHoverName().getString())
                    + ", count \"" + panel.getCountLabelForValueBox().getString() + "\", label \"" + panel.getLabel().getString() + "\"");
        });
    }

    /** The client's model of the block at a position, or of the item a player holds, with its quads. */
    private void model(ServerLevel level, String[] w) {
        if (w[1].equals("item")) {
            ItemStack held = player(w[2]).getItemInHand(InteractionHand.MAIN_HAND);
            BakedModel model = Minecraft.getInstance().models.get(new ModelResourceLocation(BuiltInRegistries.ITEM.getKey(held.getItem()), "inventory"));
            if (model == null) {
                System.out.println(held.getItem() + ": no model");
                return;
            }
            // What NeoForge's item renderer draws: each render pass of the model that applyTransform returns.
            for (BakedModel pass : model.applyTransform(ItemDisplayContext.GUI, new PoseStack(), false).getRenderPasses(held, false)) {
                System.out.println(held.getItem() + ": " + pass.getClass().getSimpleName());
                Models.print(pass.getQuads(null, null, null));
            }
            return;
        }
        BlockState state = level.getBlockState(pos(w, 1));
        BlockEntity blockEntity = level.getBlockEntity(pos(w, 1));
        BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
        ModelData data = blockEntity instanceof FactoryPanelBlockEntity gauge ? gauge.getModelData() : ModelData.EMPTY;
        BlockEntityRendererProvider<?> renderer = blockEntity == null ? null : renderers.renderers.get(blockEntity.getType());
        System.out.println(BlockModelShaper.stateToModelLocation(state) + ": " + model.getClass().getSimpleName() + ", render types "
                + model.getRenderTypes(state, null, data) + ", renderer "
                + (renderer == null ? "none" : renderer.create(new BlockEntityRendererProvider.Context()).getClass().getSimpleName()));
        Models.print(model.getQuads(state, null, null, data, null));
    }

    /** The point of a panel slot in the plane facing that way, moved out from the block's centre. */
    private static Vec3 aim(BlockPos pos, Direction facing, FactoryPanelBlock.PanelSlot slot, double out) {
        double vertical = slot.name().startsWith("TOP") ? 0.25D : -0.25D;
        double horizontal = slot.name().endsWith("LEFT") ? -0.25D : 0.25D;
        double x = pos.x() + 0.5D + facing.x * out + (facing.x == 0 ? horizontal : 0D);
        double y = pos.y() + 0.5D + facing.y * out + (facing.y == 0 ? vertical : 0D);
        double z = pos.z() + 0.5D + facing.z * out + (facing.y != 0 ? vertical : facing.x != 0 ? horizontal : 0D);
        return new Vec3(x, y, z);
    }

    private static BlockHitResult aimAt(BlockPos pos, BlockState state, FactoryPanelBlock.PanelSlot slot) {
        Direction facing = FactoryPanelBlock.connectedDirection(state);
        return new BlockHitResult(aim(pos, facing, slot, 0D), facing, pos);
    }

    private static <T extends BlockEntity> T place(ServerLevel level, Block block, T blockEntity) {
        level.setBlock(blockEntity.getBlockPos(), block.defaultBlockState());
        level.addBlockEntity(blockEntity);
        return blockEntity;
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    private IRequest<?> request(String colony, String name) {
        return requests.get(colony + ":" + name);
    }

    private static IColony colony(String id) {
        return IColonyManager.getInstance().getAllColonies().stream().filter(c -> c.getID() == number(id)).findFirst().orElseThrow();
    }

    private static BlockPos pos(String[] w, int at) {
        return new BlockPos(number(w[at]), number(w[at + 1]), number(w[at + 2]));
    }

    private static int number(String text) {
        return Integer.parseInt(text);
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    private static UUID network(String name) {
        return UUID.nameUUIDFromBytes(("network:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static FactoryPanelBlock.PanelSlot slot(String name) {
        return FactoryPanelBlock.PanelSlot.valueOf(name.toUpperCase(Locale.ROOT));
    }
}
