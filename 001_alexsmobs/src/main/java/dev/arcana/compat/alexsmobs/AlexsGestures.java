package dev.arcana.compat.alexsmobs;

import dev.arcana.util.Guard;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Animation cue for the Alex's Mobs forms. The server sends a gesture for a
 * player entity to every client tracking that player, and the client hook in
 * {@link #client} plays it.
 */
public final class AlexsGestures {

    /**
     * Gesture kinds travel as plain numbers, so the client hook matches on these values;
     * renumbering one changes what older clients play.
     */
    public static final int TRUMPET = 1;
    public static final int POUND = 2;
    public static final int POUNCE = 3;
    public static final int SPRAY = 4;
    public static final int DIVE = 5;
    public static final int GATHER = 6;
    public static final int TAIL = 7;

    /** Client hook; a no-op until the client sets it. */
    public static volatile Consumer<Gesture> client = gesture -> { };

    private AlexsGestures() {
    }

    static void register(RegisterPayloadHandlersEvent event) {
        // The handler runs off the main thread, so the hook is called from queued work. Reading
        // the static field at delivery lets a hook set after registration still apply.
        event.registrar("1").playToClient(Gesture.TYPE, Gesture.CODEC, (gesture, context) ->
                context.enqueueWork(() -> Guard.run("Alex's Mobs forms (client)", () -> client.accept(gesture))));
    }

    /** Tells every client tracking the player (and the player's own) to play a gesture. */
    public static void play(ServerPlayer player, int kind) {
        // "AndSelf" sends it to the player's own client too, not only to onlookers.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new Gesture(player.getId(), kind));
    }

    /**
     * entity is the network id from getId(), valid only while both sides track that entity; kind
     * is one of the constants above.
     */
    public record Gesture(int entity, int kind) implements CustomPacketPayload {
        public static final Type<Gesture> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("arcana_alexsmobs_compat", "gesture"));
        /**
         * Field order here is the wire order; both sides must agree on it.
         */
        public static final StreamCodec<ByteBuf, Gesture> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Gesture::entity,
                ByteBufCodecs.VAR_INT, Gesture::kind,
                Gesture::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
