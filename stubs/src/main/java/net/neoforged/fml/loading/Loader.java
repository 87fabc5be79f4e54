// Stand-in for FML's mod loading: finds each mod of a neoforge.mods.toml, constructs it and reports what it registered.
package net.neoforged.fml.loading;

import dev.arcana.magic.client.WildShapeLooks;
import dev.arcana.magic.progression.AncientRuins;
import dev.arcana.magic.server.WildShapeForms;
import dev.arcana.magic.stillness.StillnessTrials;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Loader {
    private static final Pattern PACKAGE = Pattern.compile("\"package\"\\s*:\\s*\"([^\"]+)\"");
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static boolean started;

    /** A class annotated @Mod or @EventBusSubscriber, with the mod id it names. */
    private record Found(String className, boolean mod, String modId) {
    }

    private Loader() {
    }

    public static void main(String[] args) {
        start();
    }

    /** Loads every mod on the class path; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            for (URL toml : Collections.list(Loader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                List<String> ids = MixinAgent.values(toml, "[[mods]]", "modId");
                ids.removeAll(MOD_BUSES.keySet());
                if (ids.isEmpty()) continue;
                URLConnection connection = toml.openConnection();
                if (connection instanceof JarURLConnection jar) {
                    try (FileSystem zip = FileSystems.newFileSystem(Path.of(jar.getJarFileURL().toURI()))) {
                        load(toml, zip.getPath("/"), ids);
                    }
                } else {
                    load(toml, Path.of(toml.toURI()).getParent().getParent(), ids);
                }
            }
        } catch (IOException | URISyntaxException failure) {
            throw new IllegalStateException("Reading the mods failed", failure);
        }
        // Only this one event reaches the mod buses, whereas FML also fires its registration and
        // setup events, such as RegisterEvent and FMLCommonSetupEvent.
        MOD_BUSES.values().forEach(bus -> bus.post(new RegisterPayloadHandlersEvent()));
        print("mods", () -> MOD_BUSES.keySet());
        print("entity types", () -> new TreeSet<>(BuiltInRegistries.ENTITY_TYPE.keySet()));
        print("wild shape forms", () -> new TreeSet<>(WildShapeForms.all().keySet()));
        print("looks", () -> new TreeSet<>(WildShapeLooks.all().keySet()));
        print("payload types", () -> new TreeSet<>(PayloadRegistrar.registered().keySet()));
        print("ruin reward extension", () -> name(AncientRuins.extension()));
        print("stillness personal policy", () -> name(StillnessTrials.policy()));
    }

    private static void load(URL toml, Path root, List<String> ids) throws IOException {
        // Mixin classes must not be loaded directly, so their packages are not even read.
        List<String> mixinPackages = new ArrayList<>();
        for (String config : MixinAgent.values(toml, "[[mixins]]", "config")) {
            Matcher matcher = PACKAGE.matcher(Files.readString(root.resolve(config)));
            if (matcher.find()) mixinPackages.add(matcher.group(1).replace('.', '/') + "/");
        }
        List<Found> found = new ArrayList<>();
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(root)) {
            classes = walk.filter(file -> file.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : classes) {
            String path = root.relativize(file).toString().replace('\\', '/');
            if (mixinPackages.stream().anyMatch(path::startsWith)) continue;
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                boolean mod = annotation.desc.equals("Lnet/neoforged/fml/common/Mod;");
                if (mod || annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                    found.add(new Found(node.name.replace('/', '.'), mod, value(annotation, mod ? "value" : "modid", ids.get(0))));
                }
            }
        }
        for (String id : ids) {
            IEventBus bus = BusBuilder.builder().build();
            MOD_BUSES.put(id, bus);
            // Client and server share this JVM, so every @Mod class is built, whatever its dist.
            found.stream().filter(f -> f.mod() && f.modId().equals(id)).forEach(f -> run(f, bus));
            found.stream().filter(f -> !f.mod() && f.modId().equals(id)).forEach(f -> run(f, bus));
        }
    }

    private static String value(AnnotationNode annotation, String key, String fallback) {
        List<Object> values = annotation.values == null ? List.of() : annotation.values;
        for (int i = 0; i < values.size(); i += 2) {
            if (values.get(i).equals(key) && !"".equals(values.get(i + 1))) return (String) values.get(i + 1);
        }
        return fallback;
    }

    /** Constructs a mod class (with its mod bus when it takes one) or registers a subscriber; a failure is printed. */
    private static void run(Found found, IEventBus bus) {
        try {
            Class<?> type = Class.forName(found.className());
            if (!found.mod()) {
                // Every subscriber goes on the game bus, whereas FML also skips subscribers whose
                // dist does not match the running side.
                NeoForge.EVENT_BUS.register(type);
                return;
            }
            // Only an IEventBus-taking or no-argument constructor is tried, whereas FML can also
            // pass a ModContainer or a Dist.
            try {
                type.getConstructor(IEventBus.class).newInstance(bus);
            } catch (NoSuchMethodException noBus) {
                type.getConstructor().newInstance();
            }
        } catch (Throwable failure) {
            System.err.println("[loader] " + found.className() + " failed:");
            (failure instanceof InvocationTargetException wrapped ? wrapped.getCause() : failure).printStackTrace();
        }
    }

    /** A parent mod without one of these APIs still starts; the line says it is absent. */
    private static void print(String what, Supplier<Object> registered) {
        try {
            System.out.println("[loader] " + what + ": " + registered.get());
        } catch (LinkageError absent) {
            System.out.println("[loader] " + what + ": absent (" + absent.getMessage() + ")");
        }
    }

    private static String name(Object installed) {
        return installed == null ? "none" : installed.getClass().getName();
    }
}
