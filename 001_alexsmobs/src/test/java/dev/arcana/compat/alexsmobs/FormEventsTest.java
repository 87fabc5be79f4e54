/*
 * Checks the form rules that work through game events rather than direct calls. Each helper posts
 * a real event on the NeoForge bus for the host's player and reads back what the listeners left:
 * the cancel flag, or the visibility modifier.
 */
package dev.arcana.compat.alexsmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEvent.LivingVisibilityEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class FormEventsTest {
    private final Host host = new Host();
    private final ServerPlayer player = host.player;

    private boolean cancelled(DamageSource source) {
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(player, source)).isCanceled();
    }

    private double visibility() {
        // The looker is null and the base modifier is 1.0, so a result of 1.0 means no listener
        // changed it.
        return NeoForge.EVENT_BUS.post(new LivingVisibilityEvent(player, null, 1.0)).getVisibilityModifier();
    }

    @Test
    void cockroachTakesNothingFromExplosions() {
        host.shape("cockroach");
        assertTrue(cancelled(host.level.damageSources().explosion(null)));
        // A cockroach cancels only explosion damage; generic damage gets through, and a tiger
        // cancels neither.
        assertFalse(cancelled(host.level.damageSources().generic()));
        host.shape("tiger");
        assertFalse(cancelled(host.level.damageSources().explosion(null)));
    }

    @Test
    void crouchingTigerIsHarderToSee() {
        host.shape("tiger");
        player.setShiftKeyDown(true);
        // Only a crouching tiger is harder to see, at 0.35; standing, or crouching as a gorilla,
        // leaves 1.0.
        assertEquals(0.35, visibility(), 1e-9);
        player.setShiftKeyDown(false);
        assertEquals(1.0, visibility(), 1e-9);
        host.shape("gorilla");
        player.setShiftKeyDown(true);
        assertEquals(1.0, visibility(), 1e-9);
    }

    @Test
    void loggingOutDropsAPounceBonus() {
        var tiger = host.shape("tiger");
        tiger.act(player, 0);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // Acting at power 0 grants the pounce bonus, and the logout event must clear it, so this
        // bite returns the plain 10 rather than 17.5.
        assertEquals(10f, tiger.bite(player, host.mob(0, 0, 1), 10f, 0));
    }
}
