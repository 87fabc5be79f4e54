// Stand-in for Minecraft's ServerLevel: a server's level with its data storage, chunk source and the particles sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    public final List<Particles> particles = new ArrayList<>();
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public record Particles(ParticleOptions type, double x, double y, double z, int count) {
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                          double dx, double dy, double dz, double speed) {
        // Records the call and returns 1, while Minecraft sends packets to nearby players, returns
        // how many got them and uses the spread and speed dropped here.
        particles.add(new Particles(type, x, y, z, count));
        return 1;
    }
}
