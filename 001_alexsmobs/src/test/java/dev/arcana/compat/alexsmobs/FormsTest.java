/*
 * Drives each mob form through the parent mod's WildShape.Behaviour calls and checks the results
 * in a host world. It checks the magicule taken from the player's pool of 100, the motion given to
 * the player or nearby entities, damage and effects on mobs, and the gesture queued for the
 * client. Refusals come as IllegalStateException with a message. The nested rules check the timing
 * windows: cooldowns, gather and glide lengths, the dive's strike window and the pounce bonus's
 * expiry.
 */
package dev.arcana.compat.alexsmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.arcana.ability.server.ManaPool;
import dev.arcana.compat.alexsmobs.client.Gestures;
import dev.arcana.magic.server.WildShape;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** Each form's action as the parent mod runs it: act on R, tick every tick, bite, bit and leave. */
class FormsTest {
    /**
     * JUnit builds a fresh instance, and so a fresh Host, for each test, so every test starts with
     * 100 magicule, no cooldowns and an empty world.
     */
    private final Host host = new Host();
    private final ServerPlayer player = host.player;

    private String refusal(WildShape.Behaviour form, int power) {
        // Runs act and returns the refusal text; the assertion fails if act does not throw.
        return assertThrows(IllegalStateException.class, () -> form.act(player, power)).getMessage();
    }

    private static void assertNear(Vec3 expected, Vec3 actual) {
        // Compares by distance, so vectors built with normalize or scale match within 1e-9.
        assertEquals(0, expected.distanceTo(actual), 1e-9, () -> "expected " + expected + " but was " + actual);
    }

    private boolean gestured(int kind) {
        // Takes the gesture from the client store, so a second check for the same kind finds it
        // already consumed.
        return Gestures.took(player.getId(), kind);
    }

    @Test
    void crowGathersDroppedItemsToItsFeet() {
        WildShape.Behaviour crow = host.shape("crow");
        // One item 5 blocks out to be pulled, one already at the feet to be left still, and one at
        // 10.5 blocks, beyond the gather reach.
        ItemEntity far = host.item(5, 0, 0), atFeet = host.item(0.3, 0.25, 0), outside = host.item(0, 0, 10.5);
        crow.act(player, 0);
        crow.tick(player, 0);
        // The gather costs 4 of the 100 magicule.
        assertEquals(96, ManaPool.get(player));
        assertTrue(gestured(AlexsGestures.GATHER));
        // The far item at x = 5 is pulled toward the player at x = 0, faster than 0.2 per tick,
        // and is flagged for a motion update.
        assertTrue(far.getDeltaMovement().x < -0.2 && far.hasImpulse);
        assertEquals(Vec3.ZERO, atFeet.getDeltaMovement());
        assertEquals(Vec3.ZERO, outside.getDeltaMovement());
        // Leaving the form ends the gather, so a later tick no longer moves the item.
        crow.leave(player);
        far.setDeltaMovement(Vec3.ZERO);
        crow.tick(player, 0);
        assertEquals(Vec3.ZERO, far.getDeltaMovement());
    }

    @Test
    void seagullDiveStrikesTheFirstEnemyItTouches() {
        WildShape.Behaviour gull = host.shape("seagull");
        Mob prey = host.mob(0, 0, 1);
        gull.act(player, 0);
        // The dive launches the player 1.4 along its facing, the +z axis.
        assertNear(new Vec3(0, 0, 1.4), player.getDeltaMovement());
        gull.tick(player, 0);
        assertEquals(96, ManaPool.get(player));
        // The dive costs 4 and strikes the mob ahead for 6, from 20 to 14, knocking it 0.8 onward.
        assertEquals(14, prey.getHealth());
        assertEquals(0.8, prey.getDeltaMovement().z, 1e-9);
        assertTrue(gestured(AlexsGestures.DIVE));
    }

    @Test
    void skunkSpraysWhatIsBehindAndShakesOffItsHunters() {
        WildShape.Behaviour skunk = host.shape("skunk");
        // One hunter 3 blocks behind the player, which faces +z, one mob ahead and one to the
        // side; only the hunter should be sprayed.
        Mob hunter = host.mob(0, 0, -3), ahead = host.mob(0, 0, 3), beside = host.mob(3, 0, 0);
        hunter.setTarget(player);
        // Gives the hunter a target and a live path, so the test can see the spray clear both.
        hunter.getNavigation().moveTo(0, 0, 0, 1);
        skunk.act(player, 0);
        // The spray costs 5.
        assertEquals(95, ManaPool.get(player));
        for (var effect : List.of(MobEffects.BLINDNESS, MobEffects.CONFUSION, MobEffects.WEAKNESS)) {
            assertTrue(hunter.hasEffect(effect));
            assertFalse(ahead.hasEffect(effect) || beside.hasEffect(effect));
        }
        assertNull(hunter.getTarget());
        assertTrue(hunter.getNavigation().isDone());
        assertTrue(gestured(AlexsGestures.SPRAY));
    }

    @Test
    void gorillaPoundStrengthensAlliesAndItsBlows() {
        WildShape.Behaviour gorilla = host.shape("gorilla");
        ServerPlayer ally = host.join(0, 0, 5), distant = host.join(0, 0, 9);
        Mob target = host.mob(0, 0, 1);
        // At power 2 the pound costs 6 and gives the user resistance. An ally 5 blocks off gets
        // strength at amplifier 1, but an ally at 9 blocks gets nothing.
        gorilla.act(player, 2);
        assertEquals(94, ManaPool.get(player));
        assertTrue(player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertEquals(1, ally.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        assertFalse(distant.hasEffect(MobEffects.DAMAGE_BOOST));
        // The pound also raises the user's bites by half, from 10 to 15, for 200 ticks: the bonus
        // is still there after waiting 200 ticks and gone after 201.
        assertEquals(15f, gorilla.bite(player, target, 10f, 2));
        host.wait(200);
        assertEquals(15f, gorilla.bite(player, target, 10f, 2));
        host.wait(1);
        assertEquals(10f, gorilla.bite(player, target, 10f, 2));
        assertTrue(gestured(AlexsGestures.POUND));
    }

    @Test
    void tigerPouncesOnlyFromTheGroundAndItsNextBiteHitsHarder() {
        WildShape.Behaviour tiger = host.shape("tiger");
        Mob target = host.mob(0, 0, 1);
        player.setOnGround(false);
        // In the air the pounce is refused and no magicule is taken.
        assertEquals("Pounce from the ground.", refusal(tiger, 0));
        assertEquals(100, ManaPool.get(player));
        player.setOnGround(true);
        tiger.act(player, 0);
        assertEquals(96, ManaPool.get(player));
        // From the ground the pounce costs 4 and leaps 0.5 up and 0.95 forward; the next bite
        // gains 75 percent, from 10 to 17.5.
        assertNear(new Vec3(0, 0.5, 0.95), player.getDeltaMovement());
        assertEquals(17.5f, tiger.bite(player, target, 10f, 0));
        assertTrue(gestured(AlexsGestures.POUNCE));
    }

    @Test
    void elephantTrumpetThrowsEnemiesBackAndSlowsThem() {
        WildShape.Behaviour elephant = host.shape("elephant");
        Mob near = host.mob(3, 0, 0), beyond = host.mob(6, 0, 0);
        elephant.act(player, 0);
        // The trumpet costs 6. The mob 3 blocks away is pushed 1.2 straight away from the player
        // and slowed at amplifier 1; the mob at 6 blocks is untouched.
        assertEquals(94, ManaPool.get(player));
        assertEquals(new Vec3(1.2, 0, 0), near.getDeltaMovement());
        assertEquals(1, near.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals(Vec3.ZERO, beyond.getDeltaMovement());
        assertTrue(gestured(AlexsGestures.TRUMPET));
    }

    @Test
    void whaleTailSweepHitsTheEnemiesItSees() {
        WildShape.Behaviour whale = host.shape("cachalot_whale");
        Mob seen = host.mob(3, 0, 0), walled = host.mob(0, 0, 3);
        // Loads the chunk at the origin so the stone can be placed; the block at height 1 stands
        // between the player and the mob at z = 3 and blocks the line of sight.
        host.level.getChunk(0, 0);
        host.level.setBlock(new BlockPos(0, 1, 2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        whale.act(player, 1);
        assertEquals(94, ManaPool.get(player));
        // At power 1 the sweep costs 6 and takes 10 of 20 health from the visible mob, pushing it
        // 1.2 away; the walled mob keeps all 20.
        assertEquals(10, seen.getHealth());
        assertEquals(new Vec3(1.2, 0, 0), seen.getDeltaMovement());
        assertEquals(20, walled.getHealth());
        assertTrue(gestured(AlexsGestures.TAIL));
    }

    @Test
    void sharksAndBlobfishLungeOnlyInWater() {
        for (String id : List.of("hammerhead_shark", "frilled_shark", "blobfish")) {
            // Uses a new host for each form, so each one starts from 100 magicule with no cooldown
            // left by the one before.
            Host water = new Host();
            WildShape.Behaviour swim = water.shape(id);
            assertEquals("Swim in water first.",
                    assertThrows(IllegalStateException.class, () -> swim.act(water.player, 2)).getMessage());
            water.player.setInWater(true);
            swim.act(water.player, 2);
            // At power 2 each lunge costs 3 and throws the player 1.2 forward along +z.
            assertEquals(97, ManaPool.get(water.player));
            assertEquals(1.2, water.player.getDeltaMovement().z, 1e-9);
        }
    }

    @Test
    void mosquitoStrongBitesHealAtMostOnceASecond() {
        WildShape.Behaviour leech = host.shape("crimson_mosquito");
        Mob prey = host.mob(0, 0, 1);
        player.setHealth(10);
        // A bite of strength 0.7 heals nothing and one of 0.75 heals 2, so the threshold lies
        // above 0.7 and at or below 0.75.
        leech.bit(player, prey, 0.7f, 2);
        assertEquals(10, player.getHealth());
        leech.bit(player, prey, 0.75f, 2);
        assertEquals(12, player.getHealth());
        // After a heal, another strong bite 19 ticks later is ignored and one 20 ticks later
        // heals, so heals are at least 20 ticks apart.
        host.wait(19);
        leech.bit(player, prey, 1f, 2);
        assertEquals(12, player.getHealth());
        host.wait(1);
        leech.bit(player, prey, 1f, 2);
        assertEquals(14, player.getHealth());
        // Leaving the form resets that wait, so the next bite heals at once.
        leech.leave(player);
        leech.bit(player, prey, 1f, 2);
        assertEquals(16, player.getHealth());
    }

    @Test
    void boneSerpentBreachesFromLavaAndSwimsThroughIt() {
        WildShape.Behaviour serpent = host.shape("bone_serpent");
        // Out of lava the breach is refused.
        assertEquals("Breach from lava.", refusal(serpent, 1));
        player.setInLava(true);
        serpent.act(player, 1);
        assertEquals(95, ManaPool.get(player));
        // The breach costs 5 and launches the player 1.4 along the direction (0, 0.7, 1), up and
        // forward.
        assertNear(new Vec3(0, 0.7, 1).normalize().scale(1.4), player.getDeltaMovement());
        player.setRemainingFireTicks(100);
        player.setAirSupply(10);
        player.fallDistance = 5;
        // Each tick in this form puts out fire, refills air to 300 and clears fall distance.
        serpent.tick(player, 1);
        assertEquals(0, player.getRemainingFireTicks());
        assertEquals(300, player.getAirSupply());
        assertEquals(0, player.fallDistance);
        player.setDeltaMovement(Vec3.ZERO);
        // Two hundred forward travel steps let the speed settle at 0.72 along z, with no sinking.
        for (int i = 0; i < 200; i++) player.travel(new Vec3(0, 0, 1));
        assertEquals(0.72, player.getDeltaMovement().z, 1e-6);
        assertEquals(0, player.getDeltaMovement().y);
        // After shifting back to no form, travel falls under gravity again.
        WildShape.shift(player, null);
        player.travel(new Vec3(0, 0, 1));
        assertTrue(player.getDeltaMovement().y < 0);
    }

    @Test
    void flyingFishGlidesAfterItsLeapUntilItLands() {
        WildShape.Behaviour fish = host.shape("flying_fish");
        assertEquals("Leap from water.", refusal(fish, 0));
        player.setInWater(true);
        fish.act(player, 0);
        assertEquals(97, ManaPool.get(player));
        // The leap from water costs 3 and throws the player upward faster than 0.4.
        assertTrue(player.getDeltaMovement().y > 0.4);
        player.setInWater(false);
        player.setOnGround(false);
        player.setDeltaMovement(new Vec3(0.5, -0.5, 0));
        // Airborne after the leap, one glide tick turns (0.5, -0.5, 0) into an x of 0.51 and a
        // fall of only 0.06.
        fish.tick(player, 0);
        assertEquals(0.51, player.getDeltaMovement().x, 1e-9);
        assertEquals(-0.06, player.getDeltaMovement().y, 1e-9);
        player.setOnGround(true);
        player.setDeltaMovement(new Vec3(0.5, -0.5, 0));
        fish.tick(player, 0);
        // On the ground the glide leaves motion unchanged.
        assertEquals(new Vec3(0.5, -0.5, 0), player.getDeltaMovement());
    }

    @Test
    void anUnpaidActionDoesNothingButSayWhy() {
        // With 3 magicule neither action can be paid for.
        ManaPool.set(player, 3);
        assertEquals("Not enough magicule to dive.", refusal(host.shape("seagull"), 0));
        // The seagull's refusal names its action; the whale's gives the general message that
        // covers both a shortfall and a cooldown.
        assertEquals("Not enough magicule, or this form's action is cooling down.", refusal(host.shape("cachalot_whale"), 0));
        // A refused action leaves no motion, no sound, no gesture and no spent magicule.
        assertEquals(Vec3.ZERO, player.getDeltaMovement());
        assertTrue(host.level.sounds.isEmpty());
        assertFalse(gestured(AlexsGestures.DIVE) || gestured(AlexsGestures.TAIL));
        assertEquals(3, ManaPool.get(player));
    }

    @Nested
    class Rules {
        @Test
        void theCooldownFollowsThePower() {
            WildShape.Behaviour crow = host.shape("crow");
            crow.act(player, 2);
            // At power 2 the crow's cooldown is 120 ticks: the action is refused after 119 ticks
            // and accepted after 120.
            host.wait(119);
            assertEquals("Not enough magicule to gather.", refusal(crow, 2));
            host.wait(1);
            crow.act(player, 2);
        }

        @Test
        void gatherEndsAfterSixtyTicks() {
            WildShape.Behaviour crow = host.shape("crow");
            ItemEntity item = host.item(5, 0, 0);
            crow.act(player, 0);
            // The pull still runs 60 ticks after the act and has stopped by 61.
            host.wait(60);
            crow.tick(player, 0);
            assertTrue(item.getDeltaMovement().x < 0);
            item.setDeltaMovement(Vec3.ZERO);
            host.wait(1);
            crow.tick(player, 0);
            assertEquals(Vec3.ZERO, item.getDeltaMovement());
        }

        @Test
        void aDiveStrikesOnceAndOnlyWithinItsWindow() {
            WildShape.Behaviour gull = host.shape("seagull");
            Mob first = host.mob(0, 0, 1), second = host.mob(0, 0, -1);
            gull.act(player, 0);
            gull.tick(player, 0);
            gull.tick(player, 0);
            // Of the mob ahead and the one behind, only one is struck, and only once: 20 + 14 = 34
            // after two ticks.
            assertEquals(34, first.getHealth() + second.getHealth());

            Host late = new Host();
            WildShape.Behaviour again = late.shape("seagull");
            again.act(late.player, 0);
            // On a second host the dive is left for 17 ticks before a mob is put ahead; the strike
            // window has closed, so the mob keeps 20 health.
            late.wait(17);
            Mob missed = late.mob(0, 0, 1);
            again.tick(late.player, 0);
            assertEquals(20, missed.getHealth());
        }

        @Test
        void thePounceBonusIsSpentOnceAndExpires() {
            WildShape.Behaviour tiger = host.shape("tiger");
            Mob target = host.mob(0, 0, 1);
            tiger.act(player, 0);
            assertEquals(17.5f, tiger.bite(player, target, 10f, 0));
            // The first bite spends the bonus, so the second is plain.
            assertEquals(10f, tiger.bite(player, target, 10f, 0));
            host.wait(120);
            tiger.act(player, 0);
            // Waits 120 ticks before pouncing again; 41 ticks after that pounce, the unspent bonus
            // has run out.
            host.wait(41);
            assertEquals(10f, tiger.bite(player, target, 10f, 0));
        }

        @Test
        void theGlideEndsAfterSixtyTicksOrOnLeaving() {
            WildShape.Behaviour fish = host.shape("flying_fish");
            player.setInWater(true);
            fish.act(player, 0);
            player.setInWater(false);
            player.setOnGround(false);
            // Sixty ticks after the leap, the glide no longer changes the fall.
            host.wait(60);
            player.setDeltaMovement(new Vec3(0, -0.5, 0));
            fish.tick(player, 0);
            assertEquals(-0.5, player.getDeltaMovement().y);
            host.wait(140);
            player.setInWater(true);
            fish.act(player, 0);
            player.setInWater(false);
            // A new leap's glide ends as soon as the form is left.
            fish.leave(player);
            player.setDeltaMovement(new Vec3(0, -0.5, 0));
            fish.tick(player, 0);
            assertEquals(-0.5, player.getDeltaMovement().y);
        }
    }
}
