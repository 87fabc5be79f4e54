// Stand-in for NeoForge's PacketDistributor: one loopback client; each payload goes through its codec to its handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /**
     * Ignores the entity and passes each payload in-process through its codec to its registered
     * handler, unlike NeoForge, which sends it over the network to players tracking the entity and
     * the entity itself.
     */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload more : payloads) {
            deliver(more);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload) {
        PayloadRegistrar.Registration<T> registration =
                (PayloadRegistrar.Registration<T>) PayloadRegistrar.registered().get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        }
        ByteBuf buffer = Unpooled.buffer();
        try {
            registration.codec().encode(buffer, payload);
            T received = registration.codec().decode(buffer);
            // The client's main thread is this thread; a failing task completes the future exceptionally.
            registration.handler().handle(received, task -> CompletableFuture.runAsync(task, Runnable::run));
        } finally {
            buffer.release();
        }
    }
}
