/*
 * Gives each player their own claim on a ruin pedestal reward, stored in per-level saved data, and
 * keeps the reward core block in place. As an AncientRuins reward extension, position and siteAt
 * convert between a site's core and its stored reward spot, while claimed and claim check and
 * record player UUIDs. Every 20 server ticks, repairTick flags claimed sites whose reward block is
 * gone and calls repair, which can move the reward to a spot found by recoveredPosition. RuinData
 * keeps entries keyed by core and a reverse map from reward spot to core, and ensure and move
 * update both maps together.
 */
package dev.arcana.compat.lootr;

import dev.arcana.magic.progression.AncientCore;
import dev.arcana.magic.progression.AncientRuins;
import dev.arcana.magic.server.MagicServer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Tracks per-player claims of ruin pedestal rewards and restores the reward core when it is lost. */
@EventBusSubscriber(modid = "arcana_lootr_compat")
public final class LootrRuinRewards implements AncientRuins.RewardExtension {
    private static final String FILE = "arcana_lootr_ruin_rewards";

    public static void install() {
        AncientRuins.installRewardExtension(new LootrRuinRewards());
    }

    /**
     * One record per site, keyed by the packed core position. reward starts equal to core and
     * changes only through RuinData.move; repair marks that the reward block must be rebuilt on a
     * later pass.
     */
    static final class Entry {
        final long core;
        long reward;
        boolean repair;
        final Set<UUID> claims = new HashSet<>();

        Entry(long core, boolean repair) {
            this.core = core;
            this.reward = core;
            this.repair = repair;
        }

        CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.putLong("core", core);
            tag.putLong("reward", reward);
            tag.putBoolean("repair", repair);
            ListTag list = new ListTag();
            claims.forEach(id -> list.add(StringTag.valueOf(id.toString())));
            tag.put("claims", list);
            return tag;
        }

        static Entry load(CompoundTag tag) {
            long core = tag.getLong("core");
            Entry entry = new Entry(core, tag.getBoolean("repair"));
            // Tags without a reward key fall back to the core, which puts the reward on the core
            // spot.
            entry.reward = tag.contains("reward") ? tag.getLong("reward") : core;
            // Unparseable UUIDs are dropped.
            ListTag list = tag.getList("claims", Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) {
                try {
                    entry.claims.add(UUID.fromString(list.getString(i)));
                } catch (IllegalArgumentException ignored) {
                }
            }
            return entry;
        }
    }

    static final class RuinData extends SavedData {
        static final Factory<RuinData> FACTORY = new Factory<>(RuinData::new, RuinData::load);
        /**
         * Maps a packed core position to its entry; rewardToCore below is the inverse, keyed by
         * the current reward spot, and is used by siteAt and to keep two sites from sharing one
         * spot.
         */
        final Map<Long, Entry> entries = new HashMap<>();
        final Map<Long, Long> rewardToCore = new HashMap<>();

        /**
         * Creates an entry the first time a site is seen and seeds repair from site.claimed, so a
         * site that is already claimed when first recorded is repaired on the next pass.
         */
        Entry ensure(AncientRuins.Site site) {
            Entry entry = entries.get(site.core.asLong());
            if (entry != null) {
                return entry;
            }
            entry = new Entry(site.core.asLong(), site.claimed);
            entries.put(entry.core, entry);
            rewardToCore.put(entry.reward, entry.core);
            setDirty();
            return entry;
        }

        /**
         * The old reverse mapping is removed before the reward changes; otherwise the previous
         * spot would still resolve to this core.
         */
        void move(Entry entry, BlockPos reward) {
            rewardToCore.remove(entry.reward);
            entry.reward = reward.asLong();
            rewardToCore.put(entry.reward, entry.core);
            setDirty();
        }

        static RuinData load(CompoundTag tag, HolderLookup.Provider lookup) {
            RuinData data = new RuinData();
            ListTag list = tag.getList("sites", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                Entry entry = Entry.load(list.getCompound(i));
                data.entries.put(entry.core, entry);
                data.rewardToCore.put(entry.reward, entry.core);
            }
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
            ListTag list = new ListTag();
            entries.values().forEach(entry -> list.add(entry.save()));
            tag.put("sites", list);
            return tag;
        }
    }

    /**
     * Keeps one RuinData per level, stored under FILE in that level's data storage and created
     * empty when absent.
     */
    private static RuinData data(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(RuinData.FACTORY, FILE);
    }

    @Override
    public BlockPos position(ServerLevel level, AncientRuins.Site site) {
        // A site without an entry still reports its core as the reward spot.
        Entry entry = data(level).entries.get(site.core.asLong());
        return entry == null ? site.core : BlockPos.of(entry.reward);
    }

    @Override
    public AncientRuins.Site siteAt(ServerLevel level, BlockPos pos) {
        Long core = data(level).rewardToCore.get(pos.asLong());
        return core == null ? null : AncientRuins.records(level).site(core);
    }

    @Override
    public boolean claimed(ServerPlayer player, AncientRuins.Site site) {
        // A player counts as having claimed if their UUID is in the entry, or if their profile
        // discoveries hold a vault key made from the dimension id and the packed core. For
        // example, core (0, 64, 0) in the overworld packs to 64 and gives
        // "vault:minecraft:overworld:64".
        Entry entry = data(player.serverLevel()).entries.get(site.core.asLong());
        return entry != null && entry.claims.contains(player.getUUID())
                || MagicServer.INSTANCE.profile(player).growth.discoveries
                .contains("vault:" + player.serverLevel().dimension().location() + ":"
                + site.core.asLong());
    }

    @Override
    public boolean claim(ServerPlayer player, AncientRuins.Site site) {
        RuinData data = data(player.serverLevel());
        Entry entry = data.ensure(site);
        // A claim found only through the profile is copied into the entry so later checks hit the
        // entry directly; nothing is awarded and the method returns false.
        if (claimed(player, site)) {
            if (entry.claims.add(player.getUUID())) {
                data.setDirty();
            }
            MagicServer.notice(player, "INFO", "You have already claimed this pedestal.");
            return false;
        }
        // The award uses the entry's current reward spot, which can differ from the core after a
        // move; the UUID is recorded only after the award.
        AncientRuins.award(player, site, BlockPos.of(entry.reward));
        entry.claims.add(player.getUUID());
        data.setDirty();
        return true;
    }

    @Override
    public boolean displayAfterClaim(ServerLevel level, AncientRuins.Site site) {
        // Always true, so the pedestal reward stays displayed after any player claims it.
        return true;
    }

    @SubscribeEvent
    public static void repairTick(ServerTickEvent.Post event) {
        // Does the work on only one tick in 20; for example, tick counts 20 and 40 pass, while 21
        // returns at once.
        if (event.getServer().getTickCount() % 20 != 0) {
            return;
        }
        for (ServerLevel level : event.getServer().getAllLevels()) {
            RuinData data = data(level);
            for (AncientRuins.Site site : AncientRuins.records(level).allSites()) {
                // Unclaimed sites are skipped and get no entry here.
                if (!site.claimed) {
                    continue;
                }
                Entry entry = data.ensure(site);
                // A destroyed site whose reward still sits on its core spot has to be moved, so it
                // is flagged.
                if (site.destroyed && entry.reward == entry.core && !entry.repair) {
                    entry.repair = true;
                    data.setDirty();
                }
                // For a destroyed site whose reward was moved, repair is flagged only if the
                // loaded spot no longer holds a core block. An unloaded chunk gives null and
                // leaves the flag unchanged.
                if (!entry.repair && site.destroyed) {
                    BlockState state = loadedState(level, BlockPos.of(entry.reward));
                    if (state != null && !state.is(AncientCore.BLOCK)) {
                        entry.repair = true;
                        data.setDirty();
                    }
                }
                if (entry.repair) {
                    repair(level, site, data, entry);
                }
            }
        }
    }

    private static void repair(ServerLevel level, AncientRuins.Site site, RuinData data, Entry entry) {
        // Waits while the blast cursor is non-negative or the core's chunk is unloaded; the entry
        // stays flagged and is tried again on a later pass.
        if (site.blastCursor >= 0 || loadedState(level, site.core) == null) {
            return;
        }
        BlockPos target = BlockPos.of(entry.reward);
        BlockState state = loadedState(level, target);
        if (state == null) {
            return;
        }
        // Relocate the reward when the original core spot is gone or occupied by some other block.
        if (site.destroyed && target.equals(site.core) || !state.is(AncientCore.BLOCK) && !empty(state)) {
            target = recoveredPosition(level, site, data, entry);
            // If no usable spot is found in range, the flag stays set and the search runs again
            // next pass.
            if (target == null) {
                return;
            }
            data.move(entry, target);
            state = loadedState(level, target);
            if (state == null) {
                return;
            }
        }
        // A core with the site's kind and layout is placed only into air or water, never over
        // another block.
        if (!state.is(AncientCore.BLOCK)) {
            if (!empty(state)) {
                return;
            }
            level.setBlock(target, AncientCore.BLOCK.defaultBlockState().setValue(AncientCore.KIND, site.kind)
                    .setValue(AncientCore.LAYOUT, site.layout), Block.UPDATE_ALL);
        }
        // A moved core's block entity stores the original core's packed position under
        // arcana_source_core.
        if (!target.equals(site.core) && level.getBlockEntity(target) instanceof AncientCore core) {
            core.getPersistentData().putLong("arcana_source_core", site.core.asLong());
            core.setChanged();
        }
        // An intact modern site also gets an empty lectern above the core refilled with a book.
        if (site.modern() && !site.destroyed) {
            BlockState book = loadedState(level, site.core.above());
            if (book != null && book.is(Blocks.LECTERN) && !book.getValue(LecternBlock.HAS_BOOK)) {
                level.setBlock(site.core.above(), book.setValue(LecternBlock.HAS_BOOK, true), Block.UPDATE_ALL);
            }
        }
        // Cleared only after every step has gone through; each early return above leaves repair
        // set.
        entry.repair = false;
        data.setDirty();
    }

    /**
     * Reads a block only if its chunk is already loaded, so this code never loads chunks. x >> 4
     * and z >> 4 give the chunk coordinates; for example, x = -1 gives chunk -1 and x = 17 gives
     * chunk 1.
     */
    private static BlockState loadedState(ServerLevel level, BlockPos pos) {
        LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockState(pos);
    }

    /**
     * Only air and water count as open space for placing or moving a core.
     */
    private static boolean empty(BlockState state) {
        return state.isAir() || state.is(Blocks.WATER);
    }

    /**
     * Searches square rings of radius 0 to 8 around the core, covering at most 17×17 = 289
     * columns. It skips unloaded chunks. In each column it scans from top to bottom, so the
     * highest spot wins. The spot and the block above must be air or water, the block below must
     * be solid, and no other site's reward may sit there. A destroyed site's own core spot is
     * skipped, since the core is moved away from it.
     */
    private static BlockPos recoveredPosition(ServerLevel level, AncientRuins.Site site, RuinData data, Entry current) {
        // The vertical window reaches 31 blocks each way from the core and is clamped so that
        // at.below() and at.above() stay within build height. For example, a core at y 64 is
        // scanned from 95 down to 33.
        int bottom = Math.max(level.getMinBuildHeight() + 1, site.core.getY() - 25 - 6);
        int top = Math.min(level.getMaxBuildHeight() - 2, site.core.getY() + 25 + 6);
        for (int radius = 0; radius <= 8; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Keeps only cells on the ring's edge; radius 0 yields just the core column,
                    // and radius 1 yields the 8 columns around it.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }
                    int x = site.core.getX() + dx;
                    int z = site.core.getZ() + dz;
                    LevelChunk chunk = level.getChunkSource().getChunkNow(x >> 4, z >> 4);
                    if (chunk == null) {
                        continue;
                    }
                    for (int y = top; y >= bottom; y--) {
                        BlockPos at = new BlockPos(x, y, z);
                        // A spot holding another site's reward is rejected, but this entry's own
                        // current spot can be chosen again.
                        Long owner = data.rewardToCore.get(at.asLong());
                        if ((owner == null || owner == current.core) && !(site.destroyed && at.equals(site.core))
                                && empty(chunk.getBlockState(at))
                                && empty(chunk.getBlockState(at.above()))
                                && chunk.getBlockState(at.below()).isSolid()) {
                            return at;
                        }
                    }
                }
            }
        }
        return null;
    }
}
