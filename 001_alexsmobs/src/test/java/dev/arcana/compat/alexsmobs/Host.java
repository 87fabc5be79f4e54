/*
 * Builds the game around the tests. It starts the loader, which registers the forms, then sets up
 * a server world, a client level, and a first player who owns the magicule. Helpers add more
 * players, plain mobs and dropped items at chosen spots and put the player into a registered form.
 * Time moves forward by ticking the server, which is how tests advance cooldowns and windows.
 */
package dev.arcana.compat.alexsmobs;

import dev.arcana.ability.server.ManaPool;
import dev.arcana.magic.server.WildShape;
import dev.arcana.magic.server.WildShapeForms;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Loader;

/** The game's part: a started server with a player on the ground holding 100 magicule, and a client level. */
final class Host {
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();
    final ServerPlayer player;

    Host() {
        // Must run first, because shape looks forms up in the registry this fills.
        Loader.start();
        // Sets the client level so gestures played on the server land in a client store the tests
        // can read.
        Minecraft.getInstance().level = new ClientLevel();
        player = join(0, 0, 0);
        ManaPool.set(player, 100);
    }

    ServerPlayer join(double x, double y, double z) {
        ServerPlayer joined = new ServerPlayer(server, level);
        joined.setPos(x, y, z);
        joined.setOnGround(true);
        // Placing the player in the list makes it one of the server's players, so area effects
        // such as the gorilla's pound can find it as an ally.
        server.getPlayerList().placeNewPlayer(joined);
        return joined;
    }

    /** Puts the player into the registered form and answers what the parent mod calls. */
    WildShape.Behaviour shape(String id) {
        WildShape.Form form = WildShapeForms.get(id);
        WildShape.shift(player, form);
        return form.behaviour;
    }

    Mob mob(double x, double y, double z) {
        // Every test mob is the alexsmobs gorilla type, which the tests treat as a 20-health
        // target; orElseThrow fails at once if that type is not registered.
        Mob mob = (Mob) EntityType.byString("alexsmobs:gorilla").orElseThrow().create(level);
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    ItemEntity item(double x, double y, double z) {
        ItemEntity item = new ItemEntity(level, x, y, z, new ItemStack("minecraft:stick", 1));
        level.addFreshEntity(item);
        return item;
    }

    void wait(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
