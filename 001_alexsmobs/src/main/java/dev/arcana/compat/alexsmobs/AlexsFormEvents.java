package dev.arcana.compat.alexsmobs;

import dev.arcana.util.Guard;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Hooks the species that act passively rather than by command: cockroach freedom from blasts, and the tiger's stillness.
 */
public final class AlexsFormEvents {

    private AlexsFormEvents() {}

    @SubscribeEvent
    public static void blast(LivingIncomingDamageEvent event) {
        // Cheap checks come first so the form lookup runs only for server players hit by blasts.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !event.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
            return;
        }

        // The cockroach's calling; his carapace does not care where the charges go off.
        Guard.run("Alex's Mobs forms", player, () -> {
            if (AlexsForms.worn(player, AlexsForms.COCKROACH)) {
                // Cancelling the incoming-damage event drops the whole hit, so a worn cockroach
                // form takes nothing from any explosion.
                event.setCanceled(true);
            }
        });
    }

    @SubscribeEvent
    public static void stalk(LivingEvent.LivingVisibilityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isCrouching()) {
            return;
        }

        // A crouching player in tiger form is harder to spot.
        Guard.run("Alex's Mobs forms", player, () -> {
            if (AlexsForms.worn(player, AlexsForms.TIGER)) {
                // The factor multiplies the detection range mobs use, so a 16-block range shrinks
                // to about 5.6 blocks.
                event.modifyVisibility(0.35);
            }
        });
    }

    @SubscribeEvent
    public static void left(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears this player's form state by UUID when they leave.
        Guard.always("Alex's Mobs forms",
                () -> AlexsForms.forget(event.getEntity().getUUID()));
    }
}
