// Stand-in for Minecraft's ServerChunkCache: answers loaded chunks without loading any.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return level.loadedChunk(chunkX, chunkZ);
    }
}
