/*
 * Sends a gesture from a server player and reads it from the client store by entity id and kind. A
 * gesture is taken only once, only for the kind that was played, and only while it is fresh by the
 * client's game time.
 */
package dev.arcana.compat.alexsmobs.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.arcana.compat.alexsmobs.AlexsGestures;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.Loader;

import org.junit.jupiter.api.Test;

class GestureTripTest {
    @Test
    void aGestureSentByTheServerPlaysOnceOnTheClientWhileFresh() {
        Loader.start();
        ClientLevel client = new ClientLevel();
        Minecraft.getInstance().level = client;
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        int id = player.getId();

        AlexsGestures.play(player, AlexsGestures.POUNCE);
        client.setGameTime(20);
        // A different kind is not there, the played kind is taken, and a second take finds it
        // gone.
        assertFalse(AlexsClient.take(id, AlexsGestures.SPRAY));
        assertTrue(AlexsClient.take(id, AlexsGestures.POUNCE));
        assertFalse(AlexsClient.take(id, AlexsGestures.POUNCE));

        AlexsGestures.play(player, AlexsGestures.POUNCE);
        client.setGameTime(41);
        // Checked at 41, 21 ticks after the second play at 20, the gesture is too old; winding the
        // clock back to 20 shows that the stale read also dropped it.
        assertFalse(AlexsClient.take(id, AlexsGestures.POUNCE));
        client.setGameTime(20);
        assertFalse(AlexsClient.take(id, AlexsGestures.POUNCE));
    }
}
