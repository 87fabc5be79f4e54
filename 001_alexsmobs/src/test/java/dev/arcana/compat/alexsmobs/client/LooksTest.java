/*
 * Checks the client looks. Each form's puppet wraps a real mob entity as its body, and each tick
 * the look copies the remote player's motion, stance and swings into that body's own progress
 * fields, animations and sounds. The tests steer the player with walk and turn, feed gestures
 * straight into the client handler, and then read the body's fields, a pose stack or a recorded
 * render. Nested groups split small creatures, water creatures, beasts that play animations, and
 * the lion's drawn layers.
 */
package dev.arcana.compat.alexsmobs.client;

import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.alexthe666.alexsmobs.entity.*;
import com.github.alexthe666.citadel.animation.Animation;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.arcana.compat.alexsmobs.AlexsGestures;
import dev.arcana.magic.client.WildShapeLooks;
import dev.arcana.magic.client.WildShapeLooks.Puppet;
import dev.arcana.magic.server.WildShapeForms;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Loader;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

/** Each look as the parent mod drives it: a puppet of a client player, ticked each client tick. */
class LooksTest {
    /**
     * A fresh client level and player for each test, set as the game's level so gestures and
     * sounds reach it.
     */
    ClientLevel level;
    RemotePlayer player;
    /**
     * Added to the player's position on each tick.
     */
    Vec3 walk = Vec3.ZERO;
    /**
     * Degrees added to the player's yaw on each tick.
     */
    float turn;

    @BeforeAll
    static void start() {
        Loader.start();
    }

    @BeforeEach
    void host() {
        level = new ClientLevel();
        Minecraft.getInstance().level = level;
        player = new RemotePlayer(level);
        level.addFreshEntity(player);
        // Starts on the ground, so only tests that lift the player see airborne states.
        player.setOnGround(true);
    }

    Puppet shape(String id) {
        // Builds a new puppet on each call, so a test can make a second body for the same player.
        return WildShapeLooks.puppet(level, player, WildShapeForms.get(id));
    }

    static WildShapeLooks.Look look(Puppet p) {
        return WildShapeLooks.get(p.form().id);
    }

    /** As the game ticks: old position and yaw first, then the move, then the look. */
    void tick(Puppet p, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Old position and yaw are saved before the move, so the look sees this tick's step as
            // position minus old position.
            player.xo = player.getX();
            player.yo = player.getY();
            player.zo = player.getZ();
            player.yRotO = player.getYRot();
            player.setPos(player.position().add(walk));
            player.setYRot(player.getYRot() + turn);
            player.tickCount++;
            // Advances the client game time that gesture freshness is judged by.
            level.setGameTime(level.getGameTime() + 1);
            look(p).tick(p);
            // The swing and sniff flags last exactly one tick, like a single input.
            p.swung = p.sniffed = false;
        }
    }

    void swing(Puppet p) {
        p.swung = true;
        tick(p, 1);
    }

    void gesture(int kind) {
        // Hands the gesture straight to the client handler, skipping the server and the network.
        AlexsGestures.client.accept(new AlexsGestures.Gesture(player.getId(), kind));
    }

    @Nested
    class Small {
        @Test
        void cockroachFollowsDancesFlapsAndClimbs() {
            Puppet p = shape("cockroach");
            var roach = (EntityCockroach) p.body();
            player.setPos(1, 2, 3);
            walk = new Vec3(0.5, 0, 0);
            // One step of 0.5 from (1, 2, 3): the roach ends at the player's position and keeps
            // (1, 2, 3) as its old position.
            tick(p, 1);
            assertEquals(player.position(), roach.position());
            assertEquals(List.of(1.0, 2.0, 3.0), List.of(roach.xo, roach.yo, roach.zo));
            walk = Vec3.ZERO;
            player.setShiftKeyDown(true);
            tick(p, 5);
            // Five crouched ticks raise the dance progress by one each tick, to 5.
            assertEquals(5f, roach.danceProgress);
            player.setShiftKeyDown(false);
            player.setOnGround(false);
            tick(p, 1);
            // In the air the wing-flap count stands at 4, then drops by one on the next tick, when
            // the player climbs a wall with its body turned 90 degrees.
            assertEquals(4, roach.randomWingFlapTick);
            player.horizontalCollision = player.climbable = true;
            player.yBodyRot = player.yBodyRotO = 90;
            tick(p, 1);
            assertEquals(3, roach.randomWingFlapTick);
            PoseStack pose = new PoseStack();
            look(p).pose(p, pose, 0);
            double tilt = Math.toRadians(80);
            Vector3f up = pose.pose().transformDirection(new Vector3f(0, 1, 0));
            // Climbing tilts the roach so its up axis leans 80 degrees toward +x, giving (sin 80°,
            // cos 80°, 0).
            assertTrue(new Vector3f((float) Math.sin(tilt), (float) Math.cos(tilt), 0).equals(up, 1e-5f), up::toString);
        }

        @Test
        void crowFliesAttacksAndSitsByThePlayersState() {
            Puppet p = shape("crow");
            var crow = (EntityCrow) p.body();
            player.getAbilities().flying = player.swinging = true;
            player.setOnGround(false);
            player.setShiftKeyDown(true);
            tick(p, 5);
            // Flying while swinging and crouched, flight and attack reach 5 while sitting stays at
            // 0 in the air.
            assertEquals(List.of(5f, 5f, 0f), List.of(crow.flyProgress, crow.attackProgress, crow.sitProgress));
            player.getAbilities().flying = player.swinging = false;
            player.setOnGround(true);
            tick(p, 5);
            // Back on the ground and still crouched, flight and attack fall to 0 and sitting rises
            // to 5; after release, sitting drops by one per tick.
            assertEquals(List.of(0f, 0f, 5f), List.of(crow.flyProgress, crow.attackProgress, crow.sitProgress));
            player.setShiftKeyDown(false);
            tick(p, 1);
            assertEquals(4f, crow.sitProgress);
        }

        @Test
        void seagullFlapsOnTurnsAndClimbsAndFoldsOnADive() {
            Puppet p = shape("seagull");
            var gull = (EntitySeagull) p.body();
            player.setOnGround(false);
            turn = 10;
            tick(p, 3);
            // Turning 10 degrees a tick for 3 ticks in the air gives a flap amount of 0.3.
            assertEquals(0.3f, gull.flapAmount, 1e-5);
            turn = 0;
            walk = new Vec3(0, 0.05, 0);
            tick(p, 1);
            // One tick climbing 0.05 raises it to 0.573.
            assertEquals(0.573f, gull.flapAmount, 1e-5);
            walk = Vec3.ZERO;
            player.setDeltaMovement(new Vec3(0, -1, 0));
            gesture(AlexsGestures.DIVE);
            tick(p, 2);
            // A dive gesture while falling folds the wings to a flap of 0 and raises attack and
            // flight by one per tick, to 2.
            assertEquals(List.of(0f, 2f, 2f), List.of(gull.flapAmount, gull.attackProgress, gull.flyProgress));
            player.setOnGround(true);
            player.setShiftKeyDown(true);
            tick(p, 1);
            // Landed and crouched, sitting rises by one.
            assertEquals(1f, gull.sitProgress);
        }

        @Test
        void skunkRaisesItsTailFor24TicksAfterASpray() {
            Puppet p = shape("skunk");
            var skunk = (EntitySkunk) p.body();
            gesture(AlexsGestures.SPRAY);
            tick(p, 24);
            // The spray holds the tail raised for 24 ticks with its progress capped at 5; on the
            // 25th tick it starts to fall.
            assertEquals(5f, skunk.sprayProgress);
            tick(p, 1);
            assertEquals(4f, skunk.sprayProgress);
        }
    }

    @Nested
    class Water {
        @Test
        void sealBasksBobsAndBanksWhileTurningInWater() {
            Puppet p = shape("seal");
            var seal = (EntitySeal) p.body();
            player.setShiftKeyDown(true);
            tick(p, 5);
            // Crouching on land makes the seal bask.
            assertEquals(5f, seal.baskProgress);
            player.setShiftKeyDown(false);
            player.setInWater(true);
            turn = -3;
            tick(p, 5);
            assertTrue(seal.isInWater());
            // In water, turning 3 degrees a tick, bobbing reaches 5 and the swim angle reaches 10.
            assertEquals(List.of(5f, 10f), List.of(seal.bobbingProgress, seal.getSwimAngle()));
            turn = 0;
            walk = new Vec3(0.1, 0, 0);
            tick(p, 1);
            // A walk of 0.1 per tick gives a stride of 0.4 at partial tick 0.
            assertEquals(0.4f, look(p).stride(p, 0), 1e-5);
        }

        @Test
        void creaturesDriveTheirOwnFields() {
            Puppet p = shape("cachalot_whale");
            var whale = (EntityCachalotWhale) p.body();
            player.setYRot(30);
            tick(p, 2);
            // Out of water the whale is beached, with a beached progress of 0.8 after two ticks.
            assertTrue(whale.isBeached());
            assertEquals(0.8f, whale.beachedProgress, 1e-5);
            player.setInWater(true);
            tick(p, 1);
            assertTrue(whale.isInWater());
            assertFalse(whale.isBeached());
            gesture(AlexsGestures.TAIL);
            // The tail sweep swings the yaw stored in the whale's ring buffer 35 × sin 80° to one
            // side of the player's 30° after 5 ticks, and to the other side 9 ticks later.
            double sweep = 35 * Math.sin(4 * Math.PI / 9);
            tick(p, 5);
            assertEquals(sweep, whale.ringBuffer[whale.ringBufferIndex][0] - 30, 1e-4);
            tick(p, 9);
            assertEquals(-sweep, whale.ringBuffer[whale.ringBufferIndex][0] - 30, 1e-4);

            Puppet q = shape("crimson_mosquito");
            var mosquito = (EntityCrimsonMosquito) q.body();
            player.setOnGround(false);
            player.swinging = true;
            tick(q, 5);
            // Airborne and swinging, the mosquito flies, and its flight and shooting progress both
            // reach 5.
            assertTrue(mosquito.isFlying());
            assertEquals(List.of(5f, 5f), List.of(mosquito.flyProgress, mosquito.shootProgress));
        }

        @Test
        void serpentDrawsItsSevenPartsAlongThePlayersPath() {
            Puppet p = shape("bone_serpent");
            walk = new Vec3(0, 0, 0.5);
            // Ten steps of 0.5 along +z, then four along +x, so the last 2 blocks of the path run
            // along x.
            tick(p, 10);
            walk = new Vec3(0.5, 0, 0);
            tick(p, 4);
            var drawn = new MultiBufferSource.Recording();
            look(p).drawParts(p, new PoseStack(), drawn, 0, 0);
            assertEquals(7, drawn.boxes.size());
            for (int i = 0; i < 7; i++) {
                // Segment i sits (i + 1) × 0.95 back along the path: the first 2 blocks of that
                // lie along -x and the rest along -z. For example, segment 2, at 2.85 back, is
                // centred at x -2, z -0.85.
                double back = (i + 1) * 0.95;
                var box = drawn.boxes.get(i);
                assertEquals(-Math.min(back, 2), (box.from().x + box.to().x) / 2, 1e-4);
                assertEquals(-Math.max(back - 2, 0), (box.from().z + box.to().z) / 2, 1e-4);
            }
        }
    }

    @Nested
    class Beasts {
        @Test
        void silverbackAttacksOnASwingAndDrumsItsChest() {
            Puppet p = shape("gorilla");
            var gorilla = (EntityGorilla) p.body();
            // The gorilla body is a silverback.
            assertTrue(gorilla.isSilverback());
            swing(p);
            assertSame(EntityGorilla.ANIMATION_ATTACK, gorilla.getAnimation());
            // A swing plays the attack animation and raises standing by one.
            assertEquals(1f, gorilla.standProgress);
            gesture(AlexsGestures.POUND);
            tick(p, 1);
            assertSame(EntityGorilla.ANIMATION_POUNDCHEST, gorilla.getAnimation());
            List<Integer> beats = new ArrayList<>();
            for (int since = 1; since < 44; since++) {
                int heard = level.sounds.size();
                tick(p, 1);
                if (level.sounds.size() > heard) beats.add(since);
            }
            // The chest pound sounds 10, 16, 22 and 28 ticks in, six ticks apart, and leaves the
            // gorilla standing at 10.
            assertEquals(List.of(10, 16, 22, 28), beats);
            assertEquals(10f, gorilla.standProgress);
        }

        @Test
        void tigerStalksRunsLeapsAndAlternatesPaws() {
            player.setUUID(new UUID(0, 8));
            Puppet p = shape("tiger");
            var tiger = (EntityTiger) p.body();
            assertTrue(tiger.isWhite());
            player.setUUID(new UUID(0, 1));
            // The white coat follows the player's UUID: (0, 8) gives a white tiger and (0, 1) does
            // not.
            assertFalse(((EntityTiger) shape("tiger").body()).isWhite());
            player.setShiftKeyDown(true);
            tick(p, 4);
            assertTrue(tiger.isStealth());
            // Four crouched ticks make the tiger stealthy, with a stealth progress of 1.
            assertEquals(1f, tiger.stealthProgress);
            player.setSprinting(true);
            gesture(AlexsGestures.POUNCE);
            swing(p);
            assertTrue(tiger.isRunning());
            // Sprinting with a pounce gesture waiting, a swing plays the leap.
            assertSame(EntityTiger.ANIMATION_LEAP, tiger.getAnimation());
            List<Animation> paws = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                swing(p);
                paws.add(tiger.getAnimation());
            }
            // Later swings alternate paws, right and then left.
            assertEquals(List.of(EntityTiger.ANIMATION_PAW_R, EntityTiger.ANIMATION_PAW_L), paws);
        }

        @Test
        void grizzlySniffsSwipesStandingAndTreadsHeavily() {
            Puppet p = shape("grizzly_bear");
            var bear = (EntityGrizzlyBear) p.body();
            p.sniffed = true;
            swing(p);
            assertSame(EntityGrizzlyBear.ANIMATION_SNIFF, bear.getAnimation());
            // A swing with the sniff flag set sniffs instead of swiping and keeps the bear on all
            // fours.
            assertEquals(0f, bear.standProgress);
            swing(p);
            assertSame(EntityGrizzlyBear.ANIMATION_SWIPE_R, bear.getAnimation());
            swing(p);
            assertSame(EntityGrizzlyBear.ANIMATION_SWIPE_L, bear.getAnimation());
            // The next swings swipe right and then left, and standing reads 4 afterwards.
            assertEquals(4f, bear.standProgress);
            walk = new Vec3(0.1, 0, 0);
            tick(p, 9);
            // Nine ticks of walking at 0.1 play exactly one ravager step.
            assertEquals(List.of(SoundEvents.RAVAGER_STEP), level.sounds.stream().map(Level.Sound::sound).toList());
        }

        @Test
        void elephantTrumpetsRearingThenFlings() {
            Puppet p = shape("elephant");
            var elephant = (EntityElephant) p.body();
            assertTrue(elephant.isTusked());
            gesture(AlexsGestures.TRUMPET);
            swing(p);
            // With a trumpet gesture waiting, a swing rears into the trumpet animation.
            assertSame(EntityElephant.ANIMATION_TRUMPET_0, elephant.getAnimation());
            tick(p, 6);
            assertEquals(5f, elephant.standProgress);
            swing(p);
            // Rearing reaches 5 after six more ticks, and a swing during the trumpet does not
            // interrupt it.
            assertSame(EntityElephant.ANIMATION_TRUMPET_0, elephant.getAnimation());
            tick(p, 22);
            assertEquals(0f, elephant.standProgress);
            swing(p);
            // After 22 more ticks the elephant is back down at 0, and with no gesture waiting the
            // next swing flings.
            assertSame(EntityElephant.ANIMATION_FLING, elephant.getAnimation());
        }

        @Test
        void mimicubeCopiesHandsAndHelmetAndSquishes() {
            Puppet p = shape("mimicube");
            var cube = (EntityMimicube) p.body();
            ItemStack sword = new ItemStack("minecraft:iron_sword", 1);
            player.setItemSlot(MAINHAND, sword);
            player.setItemSlot(HEAD, new ItemStack("minecraft:iron_helmet", 1));
            tick(p, 1);
            assertTrue(ItemStack.matches(sword, cube.getItemBySlot(MAINHAND)));
            // The cube holds an equal but separate copy of the sword, so changes to its stack do
            // not reach the player's.
            assertNotSame(sword, cube.getItemBySlot(MAINHAND));
            // After one tick, swap progress is 5 for the filled right hand and helmet and 0 for
            // the empty left hand.
            assertEquals(List.of(5f, 0f, 5f), List.of(cube.rightSwapProgress, cube.leftSwapProgress, cube.helmetSwapProgress));
            player.setOnGround(false);
            player.setDeltaMovement(new Vec3(0, 0.42, 0));
            tick(p, 1);
            assertEquals(4.5f, cube.rightSwapProgress);
            // Leaving the ground at 0.42 upward stretches the cube to a squish factor of 0.6,
            // while the right-hand swap eases to 4.5.
            assertEquals(0.6f, cube.squishFactor, 1e-5);
            player.setOnGround(true);
            tick(p, 1);
            // Landing squashes it to -0.21.
            assertEquals(-0.21f, cube.squishAmount, 1e-5);
        }
    }

    @Nested
    class Lion {
        MultiBufferSource.Recording render(LivingEntity body) {
            var drawn = new MultiBufferSource.Recording();
            // Renders the body into a recording buffer through the game's renderer for its type.
            Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(body).render(body, 0, 0, new PoseStack(), drawn, 0);
            return drawn;
        }

        @Test
        void lionWearsItsTextureAndAManeOnTheHead() {
            LivingEntity lion = shape("lion").body();
            var drawn = render(lion);
            // Every box the lion draws uses the mane layer's texture.
            assertTrue(drawn.boxes.stream().allMatch(b -> b.type().texture().equals(LionManeLayer.TEXTURE)));
            var head = drawn.boxes.stream().filter(b -> b.part().equals("head")).findFirst().orElseThrow();
            var mane = drawn.boxes.stream().filter(b -> b.part().equals("lion_mane")).toList();
            assertEquals(5, mane.size());
            Vector3f offset = mane.get(0).from().sub(head.from(), new Vector3f());
            // The first of the 5 mane boxes starts (-1, -2.5, 4) pixels from the head box's
            // corner, each pixel being 1/16 of a block.
            assertTrue(new Vector3f(-1, -2.5f, 4).div(16).equals(offset, 1e-5f), offset::toString);

            var tiger = render(shape("tiger").body());
            // A tiger draws only its body and head, with a different texture.
            assertEquals(List.of("body", "head"), tiger.boxes.stream().map(MultiBufferSource.Recording.Box::part).toList());
            assertNotEquals(LionManeLayer.TEXTURE, tiger.boxes.get(0).type().texture());
            lion.setInvisible(true);
            // An invisible lion draws nothing.
            assertEquals(List.of(), render(lion).boxes);
        }
    }
}
