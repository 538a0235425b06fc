// Stand-in for Fabric Loader: reads each fabric.mod.json on the class path, has the real Mixin library
// apply its mixin configs to the game classes as they load, and runs its entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.GameMixinService;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, List<String>> entrypoints = new HashMap<>();
    private boolean launched;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ under the working dir, or the folder that the fabric.configDir property names. */
    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.configDir", "config")).toAbsolutePath();
    }

    /**
     * Loads the mods and runs their client entrypoints. Call it before any game class loads, or the
     * mixins miss that class; later calls do nothing.
     */
    public static synchronized void launch() {
        if (INSTANCE.launched) {
            return;
        }
        INSTANCE.launched = true;
        try {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject mod;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mod = JsonParser.parseReader(reader).getAsJsonObject();
                }
                mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
                for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet()) {
                    entry.getValue().getAsJsonArray().forEach(className -> INSTANCE.entrypoints
                            .computeIfAbsent(entry.getKey(), key -> new ArrayList<>()).add(className.getAsString()));
                }
            }
            // Mixin selects its configs when it reaches the default phase; gotoPhase is not public.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            IMixinTransformer transformer = GameMixinService.transformerFactory().createTransformer();
            ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                        ProtectionDomain domain, byte[] bytes) {
                    if (name == null || !name.startsWith("net/minecraft/")) {
                        return null;
                    }
                    String className = name.replace('/', '.');
                    try {
                        return transformer.transformClassBytes(className, className, bytes);
                    } catch (RuntimeException | Error failure) {
                        // The JVM drops what a transformer throws; show why the mixins were not applied.
                        failure.printStackTrace();
                        throw failure;
                    }
                }
            });
        } catch (IOException | ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not load the mods", exception);
        }
        INSTANCE.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** A new instance of each class that the mods list under the key. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> instances = new ArrayList<>();
        for (String className : entrypoints.getOrDefault(key, List.of())) {
            try {
                instances.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Could not create entrypoint " + className, exception);
            }
        }
        return instances;
    }
}
