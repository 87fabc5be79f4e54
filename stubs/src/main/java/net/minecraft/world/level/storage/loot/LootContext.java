// Stand-in for Minecraft's LootContext: the level, table id and parameters of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ServerLevel level;
    private final ResourceLocation tableId;
    private final Map<LootContextParam<?>, Object> params;

    /**
     * Built directly here, whereas the game builds a LootContext through its Builder from
     * LootParams.
     */
    public LootContext(ServerLevel level, ResourceLocation tableId, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.tableId = tableId;
        this.params = params;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    public ResourceLocation getQueriedLootTableId() {
        return tableId;
    }

    public ServerLevel getLevel() {
        return level;
    }
}
