// Stand-in for the game itself: the host's own actions (load a mod as Forge does, run a server, a player and
// its client), written once for the example and the tests.
package net.minecraft.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class GameHost {

    /** The client window, in GUI pixels, and how many image pixels a GUI pixel takes in a frame. */
    public static final int WIDTH = 320;
    public static final int HEIGHT = 256;
    public static final int GUI_SCALE = 2;

    /** A rendered frame: the image, and every text drawn on it. */
    public record Frame(BufferedImage image, List<GuiGraphics.Text> texts) {

        public boolean shows(String text) {
            return texts.stream().anyMatch(t -> t.text().equals(text));
        }
    }

    private static final Map<ResourceKey<?>, List<Item>> TABS = new LinkedHashMap<>();
    private static boolean loaded;

    /**
     * Loads the mod as Forge does, once a run: reads its mods.toml, makes its mod bus, constructs it, fires
     * registration (blocks, then items), common setup and its queued work, and the creative tabs' contents.
     */
    public static synchronized Map<ResourceKey<?>, List<Item>> loadMod(Class<?> modClass) {
        if (loaded) {
            return TABS;
        }
        String modId = modClass.getAnnotation(Mod.class).value();
        String toml = resource("META-INF/mods.toml");
        if (toml == null || !toml.matches("(?s).*modId\\s*=\\s*\"" + modId + "\".*") || resource("pack.mcmeta") == null) {
            throw new IllegalStateException("No META-INF/mods.toml and pack.mcmeta declare the mod " + modId);
        }
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.begin(modBus);
        try {
            modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass, e);
        }
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runQueuedWork();
        for (ResourceKey<?> tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            TABS.put(tab, event.getEntries());
        }
        loaded = true;
        return TABS;
    }

    public static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        return server;
    }

    /** Posts ServerStoppingEvent, then logs every player out. */
    public static void stopServer(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        deliver();
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            logOut(player);
        }
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** Logs a player into the overworld at a position, with a client of its own that becomes the current one. */
    public static ServerPlayer logIn(MinecraftServer server, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server.overworld());
        player.setPos(x, y, z);
        server.m_6846_().add(player);
        Minecraft client = new Minecraft(WIDTH, HEIGHT);
        client.f_91074_ = new LocalPlayer(client, player);
        player.client = client;
        return player;
    }

    /** Posts the log-out while the client still listens, then disconnects it. */
    public static void logOut(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        deliver();
        player.m_20194_().m_6846_().remove(player);
        player.disconnect();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            deliver();
        }
    }

    /** The player places a block item: false when the block refuses the spot. */
    public static boolean place(ServerPlayer player, BlockItem item, BlockPos pos) {
        Level level = player.m_9236_();
        Block block = item.getBlock();
        BlockPlaceContext context = new BlockPlaceContext(player, pos);
        BlockState state = level.m_8055_(pos).m_60629_(context) ? block.m_5573_(context) : null;
        if (state == null) {
            return false;
        }
        level.m_7731_(pos, state, 3);
        block.m_6402_(level, pos, state, player, new ItemStack(item));
        deliver();
        return true;
    }

    /** The player breaks the block; it drops its resources unless the player is in creative. */
    public static void breakBlock(ServerPlayer player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        state.m_60734_().m_5707_(level, pos, state, player);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (!player.m_7500_()) {
            state.m_60734_().m_6240_(level, player, pos, state, null, player.m_21205_());
        }
        deliver();
    }

    public static InteractionResult use(ServerPlayer player, BlockPos pos) {
        BlockState state = player.m_9236_().m_8055_(pos);
        InteractionResult result = state.m_60734_().m_6227_(state, player.m_9236_(), pos, player,
                InteractionHand.MAIN_HAND, new BlockHitResult());
        deliver();
        return result;
    }

    /** Turns a redstone signal source on or off at a position; its neighbours are told. */
    public static void redstone(Level level, BlockPos pos, boolean on) {
        level.m_7731_(pos, (on ? Blocks.REDSTONE_BLOCK : Blocks.f_50016_).m_49966_(), 3);
        deliver();
    }

    /** What the level's recorded drops give, by their blocks' loot tables. */
    public static List<Item> droppedItems(Level level) {
        List<Item> items = new ArrayList<>();
        for (Level.Drop drop : level.drops()) {
            ResourceLocation block = ForgeRegistries.BLOCKS.getKey(drop.state().m_60734_());
            String table = block == null ? null
                    : resource("data/" + block.getNamespace() + "/loot_tables/blocks/" + block.getPath() + ".json");
            if (table == null) {
                continue;
            }
            for (JsonElement pool : JsonParser.parseString(table).getAsJsonObject().getAsJsonArray("pools")) {
                if (!passes(pool.getAsJsonObject(), block, drop.state())) {
                    continue;
                }
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject e = entry.getAsJsonObject();
                    if (passes(e, block, drop.state())) {
                        items.add(ForgeRegistries.ITEMS.getValue(new ResourceLocation(e.get("name").getAsString())));
                    }
                }
            }
        }
        return items;
    }

    /** Whether a pool's or an entry's conditions hold: block_state_property is checked; others hold. */
    private static boolean passes(JsonObject part, ResourceLocation block, BlockState state) {
        JsonArray conditions = part.getAsJsonArray("conditions");
        for (JsonElement c : conditions == null ? new JsonArray() : conditions) {
            JsonObject condition = c.getAsJsonObject();
            if (!condition.get("condition").getAsString().equals("minecraft:block_state_property")) {
                continue;
            }
            if (!new ResourceLocation(condition.get("block").getAsString()).equals(block)) {
                return false;
            }
            for (Map.Entry<String, JsonElement> p : condition.getAsJsonObject("properties").entrySet()) {
                boolean matched = false;
                for (Map.Entry<Property<?>, Comparable<?>> v : state.getValues().entrySet()) {
                    matched |= v.getKey().getName().equals(p.getKey()) && v.getValue().toString().equals(p.getValue().getAsString());
                }
                if (!matched) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The current client. */
    public static Minecraft client() {
        return Minecraft.m_91087_();
    }

    /** Renders a frame of the open screen, the mouse at (mouseX, mouseY). */
    public static Frame render(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(WIDTH * GUI_SCALE, HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image, GUI_SCALE);
        client().f_91080_.m_88315_(graphics, mouseX, mouseY, 0F);
        return new Frame(image, graphics.texts);
    }

    public static void saveFrame(Frame frame, java.nio.file.Path png) {
        try {
            javax.imageio.ImageIO.write(frame.image(), "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean pressKey(int key) {
        boolean used = client().f_91080_.m_7933_(key, 0, 0);
        deliver();
        return used;
    }

    /** A left click at a point of the screen, in GUI pixels. */
    public static boolean click(double x, double y) {
        boolean used = client().f_91080_.m_6375_(x, y, 0);
        deliver();
        return used;
    }

    /** Hands on every message the network holds. */
    public static void deliver() {
        SimpleChannel.deliverAll();
    }

    @Nullable
    private static String resource(String path) {
        try (InputStream in = GameHost.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private GameHost() {
    }
}
