// Stand-in for the host's part of loading the mod (FML, ModLauncher and Mixin): applies the mixins, finds and
// constructs the mod, registers its subscribers, fills the registers, loads the configs and runs setup.
package host;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Launch {
    public static final String MOD_PACKAGE = "net/cytera/";
    public static final String MIXIN_CONFIG = "cytera.mixins.json";

    public static boolean client;
    public static Dist dist;
    public static Object mod;
    public static EventBus modBus;
    public static FMLJavaModLoadingContext context;
    public static String modId;
    public static final List<Class<?>> subscribers = new ArrayList<>();
    private static IMixinTransformer transformer;
    private static String booted;

    /** The subscriber classes found by their annotation, before they are loaded. */
    record Found(String className, boolean modAnnotation, String modValue, boolean subscriber, boolean modBusSide, Set<String> dists, boolean jeiPlugin) {}

    public static synchronized void boot(String side) {
        if (booted != null) {
            if (!booted.equals(side)) throw new IllegalStateException("already booted as " + booted + " in this JVM");
            return;
        }
        if (!side.equals("client") && !side.equals("server")) throw new IllegalArgumentException("side must be client or server");
        booted = side;
        client = side.equals("client");
        dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        FMLEnvironment.dist = dist;
        applyMixins();
        try {
            loadMod();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("loading the mod failed", e);
        }
    }

    // 1. Mixin, as ModLauncher's Mixin service does: every class passes through the transformer.
    private static void applyMixins() {
        Instrumentation inst = ByteBuddyAgent.install();
        MixinBootstrap.init();
        Mixins.addConfiguration(MIXIN_CONFIG);
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        transformer = MixinService.factory.createTransformer();
        ThreadLocal<Boolean> inside = ThreadLocal.withInitial(() -> false);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                // Unlike under ModLauncher, where every game class its loader defines reaches
                // Mixin, some classes pass through unchanged here. These are classes first loaded
                // on this thread while another is being transformed (because inside is set),
                // redefinitions, classes of the bootstrap loader and the listed libraries.
                if (loader == null || name == null || redefined != null || inside.get() || library(name)) return null;
                String dotted = name.replace('/', '.');
                MixinService.loaded.add(dotted);
                inside.set(true);
                try {
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    System.err.println("[host] mixin transform of " + dotted + " failed: " + t);
                    t.printStackTrace();
                    throw t;
                } finally {
                    inside.set(false);
                }
            }
        });
    }

    // The libraries Mixin itself runs on are never targets: transforming them would load them twice.
    private static boolean library(String name) {
        for (String p : LIBRARIES) {
            if (name.startsWith(p)) return true;
        }
        return false;
    }

    private static final String[] LIBRARIES = {"org/objectweb/", "org/spongepowered/", "com/google/", "org/slf4j/",
            "net/bytebuddy/", "it/unimi/", "org/joml/", "com/electronwill/", "org/junit/", "org/opentest4j/",
            "org/apiguardian/", "org/apache/", "host/"};

    // 2.-3. FML: find the @Mod class and the subscribers, construct, register, fill, configure, set up.
    private static void loadMod() throws ReflectiveOperationException, IOException {
        bootstrapVanilla();
        List<Found> found = scan(MOD_PACKAGE);
        modBus = new EventBus();
        context = new FMLJavaModLoadingContext(modBus);
        Found modClass = found.stream().filter(Found::modAnnotation).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod class under " + MOD_PACKAGE));
        modId = modClass.modValue();
        Class<?> cls = Class.forName(modClass.className());
        mod = cls.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        for (Found f : found) {
            if (!f.subscriber()) continue;
            if (!f.dists().contains(dist.name())) continue;
            Class<?> sub = Class.forName(f.className());
            if (f.modBusSide()) modBus.register(sub);
            else MinecraftForge.EVENT_BUS.register(sub);
            subscribers.add(sub);
        }
        // FML posts one RegisterEvent per registry. Here a single event is posted once, so
        // listeners that check the registry key see only that one event.
        modBus.post(new net.minecraftforge.registries.RegisterEvent());
        // Only COMMON here and SERVER below are read; a CLIENT spec, which FML loads on the
        // client, is never filled.
        loadConfig(ModConfig.Type.COMMON);
        // FML also posts FMLConstructModEvent, InterModEnqueueEvent, InterModProcessEvent and
        // FMLLoadCompleteEvent to the mod bus. This stub posts none of them, so listeners for
        // those events never run.
        modBus.post(new FMLCommonSetupEvent());
        if (client) {
            modBus.post(new FMLClientSetupEvent());
            postClientRenderers();
            callJeiPlugins();
        }
        // the (integrated or dedicated) server starts: its data packs and its config load
        loadDamageTypes();
        loadConfig(ModConfig.Type.SERVER);
    }

    // The data pack load, for the damage types the mod declares in data/<modid>/damage_type/*.json.
    private static void loadDamageTypes() {
        String dir = "data/" + modId + "/damage_type/";
        for (String f : Resources.list(dir)) {
            if (f.endsWith(".json"))
                net.minecraft.world.damagesource.DamageTypes.load(new net.minecraft.resources.ResourceLocation(modId, f.substring(dir.length(), f.length() - 5)));
        }
    }

    // The game's bootstrap: the vanilla registries are filled before any mod loads.
    private static void bootstrapVanilla() throws ClassNotFoundException {
        for (String c : VANILLA) Class.forName(c, true, Launch.class.getClassLoader());
    }

    private static final String[] VANILLA = {"net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.entity.npc.VillagerProfession",
            "net.minecraft.world.damagesource.DamageTypes"};

    // The client builds its entity renderers, then lets mods add layers to them.
    private static void postClientRenderers() {
        var d = net.minecraft.client.Minecraft.m_91087_().getEntityRenderDispatcher();
        modBus.post(new net.minecraftforge.client.event.EntityRenderersEvent.AddLayers(d.renderers, d.getSkinMap()));
    }

    /** Reads config/<modid>-<type>.toml under the game directory (system property host.gamedir, default .) into the spec. */
    public static void loadConfig(ModConfig.Type type) {
        ForgeConfigSpec spec = context.getConfigs().get(type);
        if (spec == null) return;
        // FML reads a SERVER config from the world's serverconfig folder and writes a file of
        // defaults when one is missing. Here both types come from config under the game directory,
        // a missing file hands the spec an empty config, and nothing is written.
        Path file = Paths.get(System.getProperty("host.gamedir", "."), "config", modId + "-" + type.extension() + ".toml");
        CommentedConfig data = CommentedConfig.inMemory();
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                data = new TomlParser().parse(r);
            } catch (IOException e) {
                throw new IllegalStateException("reading " + file, e);
            }
        }
        spec.acceptConfig(data);
    }

    /** What JEI was given by the @JeiPlugin plugins (on the client). */
    public static mezz.jei.library.load.PluginCaller.Result jei;

    // JEI on the client: constructs every @JeiPlugin class of the mods (this mod and Create) and calls them.
    private static void callJeiPlugins() throws ReflectiveOperationException, IOException {
        List<mezz.jei.api.IModPlugin> plugins = new ArrayList<>();
        // Only classes under this mod's package and Create's are scanned for @JeiPlugin, whereas
        // JEI itself collects the plugins of every loaded mod.
        for (String pkg : List.of(MOD_PACKAGE, "com/simibubi/create/")) {
            for (Found f : scan(pkg)) {
                if (f.jeiPlugin()) plugins.add((mezz.jei.api.IModPlugin) Class.forName(f.className()).getConstructor().newInstance());
            }
        }
        jei = mezz.jei.library.load.PluginCaller.callOnPlugins(plugins);
    }

    private static List<Found> scan(String pkg) throws IOException {
        List<String> names = Resources.list(pkg).stream().filter(n -> n.endsWith(".class")).toList();
        List<Found> found = new ArrayList<>();
        for (String n : names) {
            try (InputStream in = Launch.class.getClassLoader().getResourceAsStream(n)) {
                found.add(read(new ClassReader(in)));
            }
        }
        return found;
    }

    // Reads @Mod and @Mod.EventBusSubscriber with ASM, so no class (and no mixin class) is loaded here.
    private static Found read(ClassReader reader) {
        String[] modValue = {null};
        boolean[] sub = {false, false, false};
        Set<String> dists = new TreeSet<>();
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (desc.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if (name.equals("value")) modValue[0] = (String) value;
                        }
                    };
                }
                if (desc.equals("Lmezz/jei/api/JeiPlugin;")) sub[2] = true;
                if (desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                    sub[0] = true;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitEnum(String name, String d, String value) {
                            if (name.equals("bus")) sub[1] = value.equals("MOD");
                        }

                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String n, String d, String value) {
                                    if (name.equals("value")) dists.add(value);
                                }
                            };
                        }
                    };
                }
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (sub[0] && dists.isEmpty()) {
            dists.add(Dist.CLIENT.name());
            dists.add(Dist.DEDICATED_SERVER.name());
        }
        return new Found(reader.getClassName().replace('/', '.'), modValue[0] != null, modValue[0], sub[0], sub[1], dists, sub[2]);
    }

    /** Forces every mixin target to load (Mixin's audit) and answers mixin class -> the targets it was applied to. */
    public static Map<String, Set<String>> audit() {
        MixinEnvironment.getCurrentEnvironment().audit();
        synchronized (AuditTrail.class) {
            return new java.util.TreeMap<>(AuditTrail.applied);
        }
    }

    public static void main(String[] args) {
        String side = args.length > 0 ? args[0] : "server";
        boot(side);
        System.out.println("[host] booted " + modId + " as " + side + " (" + dist + ")");
        Report.print(System.out);
        System.exit(0);
    }
}
