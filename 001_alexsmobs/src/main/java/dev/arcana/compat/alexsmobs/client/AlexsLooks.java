/*
 * Registers a look for each wild-shape form name; each preview body is one of Alex's own entities.
 * Every tick Base copies the player's position onto the body, lets the form's animate set the
 * progress fields and animations Alex's renderers read, then advances Citadel's animations.
 * Gestures come from AlexsClient.take, which consumes them, so one gesture starts one reaction.
 * Per-body state such as timers and swipe sides lives in WeakHashMaps keyed by the body, inside
 * each look instance.
 */
package dev.arcana.compat.alexsmobs.client;

import com.github.alexthe666.alexsmobs.entity.EntityCockroach;
import com.github.alexthe666.alexsmobs.entity.EntityCrow;
import com.github.alexthe666.alexsmobs.entity.EntityElephant;
import com.github.alexthe666.alexsmobs.entity.EntityGorilla;
import com.github.alexthe666.alexsmobs.entity.EntityGrizzlyBear;
import com.github.alexthe666.alexsmobs.entity.EntityMimicube;
import com.github.alexthe666.alexsmobs.entity.EntitySeagull;
import com.github.alexthe666.alexsmobs.entity.EntitySeal;
import com.github.alexthe666.alexsmobs.entity.EntitySkunk;
import com.github.alexthe666.alexsmobs.entity.EntityTiger;
import com.github.alexthe666.citadel.animation.Animation;
import com.github.alexthe666.citadel.animation.AnimationHandler;
import com.github.alexthe666.citadel.animation.IAnimatedEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.arcana.compat.alexsmobs.AlexsGestures;
import dev.arcana.compat.alexsmobs.mixin.EntityWaterAccessor;
import dev.arcana.magic.client.WildShapeLooks;
import dev.arcana.magic.server.WildShape;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Looks for Arcana's wild-shape forms built on Alex's Mobs: each preview is Alex's own
 * {@link IAnimatedEntity}, and the look drives the progresses and animations Alex's
 * renderers read, using gestures from {@link AlexsClient}.
 */
final class AlexsLooks {

    private AlexsLooks() {}

    static void register() {
        AlexsMoreLooks.register();
        WildShapeLooks.register("cockroach", new Cockroach());
        WildShapeLooks.register("crow", new Crow());
        WildShapeLooks.register("seagull", new Seagull());
        WildShapeLooks.register("seal", new Seal());
        WildShapeLooks.register("skunk", new Skunk());
        WildShapeLooks.register("gorilla", new Gorilla());
        WildShapeLooks.register("tiger", new Tiger());
        // the lion borrows the tiger's look
        WildShapeLooks.register("lion", new Tiger());
        WildShapeLooks.register("grizzly_bear", new Grizzly());
        WildShapeLooks.register("elephant", new Elephant());
        WildShapeLooks.register("mimicube", new Mimicube());
    }

    /** Moves {@code value} toward {@code target} by at most {@code step} per tick. */
    static float approach(float value, float target, float step) {
        // Never overshoots: approach(3, 5, 1) is 4, approach(4.5, 5, 1) is 5 and approach(2, 0, 1)
        // is 1.
        return value < target ? Math.min(target, value + step) : Math.max(target, value - step);
    }

    /** Horizontal blocks the player walked last tick: the walking measure. */
    static double across(Player player) {
        // Uses the previous-tick position, so the result is the distance covered in one tick: dx
        // 0.3 and dz 0.4 give 0.5.
        double dx = player.getX() - player.xo;
        double dz = player.getZ() - player.zo;
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Creates the form's entity, or null when the type is unknown or not living. */
    static LivingEntity made(ClientLevel level, WildShape.Form form) {
        EntityType<?> type = EntityType.byString(form.entity).orElse(null);
        // If create returns null or a non-living entity, the instanceof fails and null is
        // returned.
        return type != null && type.create(level) instanceof LivingEntity built ? built : null;
    }

    /** Plays {@code clip} on {@code body} from its first frame. */
    static void start(IAnimatedEntity body, Animation clip) {
        body.setAnimation(clip);
        // Resetting the tick restarts the clip even when that clip is already playing.
        body.setAnimationTick(0);
    }

    /** The tick every Alex's form shares: follows the player, then animates. */
    abstract static class Base implements WildShapeLooks.Look {

        @Override
        public final void tick(WildShapeLooks.Puppet puppet) {
            LivingEntity body = puppet.body();
            Player player = puppet.player();
            body.setPos(player.getX(), player.getY(), player.getZ());
            // Copying the player's previous position lets the renderer interpolate the body along
            // the same path as the player.
            body.xo = player.xo;
            body.yo = player.yo;
            body.zo = player.zo;
            body.setOnGround(player.onGround());
            // animate runs before the Citadel update, so a clip started this tick also advances
            // this tick.
            animate(puppet);
            if (body instanceof IAnimatedEntity) {
                // Citadel's update needs a type that is both a LivingEntity and an
                // IAnimatedEntity, hence the intersection cast.
                AnimationHandler.INSTANCE.updateAnimations((LivingEntity & IAnimatedEntity) body);
            }
        }

        /** Steers the animation progresses this form's animations read. */
        abstract void animate(WildShapeLooks.Puppet puppet);
    }

    /** Plays a footstep every {@code every} ticks while the player walks on the ground. */
    static void step(Player player, SoundEvent sound, float volume, float pitch, int every) {
        // Sounds only on the ground, when moving more than 0.03 blocks per tick, on a client
        // level, for a player who is not silent. With every at 9, steps fall on tick counts 0, 9,
        // 18 and so on.
        if (!player.onGround() || across(player) <= 0.03 || player.tickCount % every != 0
                || !(player.level() instanceof ClientLevel level) || player.isSilent()) {
            return;
        }
        level.playLocalSound(player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS,
                volume, pitch, false);
    }

    static final class Cockroach extends Base {

        @Override
        void animate(WildShapeLooks.Puppet puppet) {
            EntityCockroach roach = (EntityCockroach) puppet.body();
            Player player = puppet.player();
            // The previous value is saved before the update, so the renderer can blend old and new
            // progress across the frame.
            roach.prevDanceProgress = roach.danceProgress;
            // Dancing needs crouching, standing on the ground and nearly no movement. Progress
            // then climbs one per tick and reaches 5 after five ticks.
            boolean dance = player.isCrouching() && puppet.grounded() && across(player) < 0.01;
            roach.danceProgress = approach(roach.danceProgress, dance ? 5f : 0f, 1f);
            if (!puppet.grounded() && !climbing(player)) {
                // In the air and not on a wall, the flap timer is held at 4 or more; once it is
                // grounded or climbing, it counts down one per tick.
                roach.randomWingFlapTick = Math.max(roach.randomWingFlapTick, 4);
            } else if (roach.randomWingFlapTick > 0) {
                roach.randomWingFlapTick--;
            }
        }

        private static boolean climbing(Player player) {
            return !player.onGround() && player.horizontalCollision && player.onClimbable();
        }

        @Override
        public void pose(WildShapeLooks.Puppet puppet, PoseStack pose, float partial) {
            Player player = puppet.player();
            // Off the wall, the pose is left untouched.
            if (!climbing(player)) {
                return;
            }
            // tilt the roach up the wall about a point just above its feet
            float yaw = Mth.rotLerp(partial, player.yBodyRotO, player.yBodyRot);
            pose.translate(0.0, 0.12, 0.0);
            // Turning by -yaw, tilting 80 degrees about X and turning back by yaw tips the roach
            // forward along the way its body faces, not along world X. The translates around it
            // put the pivot 0.12 above the feet.
            pose.mulPose(Axis.YP.rotationDegrees(-yaw));
            pose.mulPose(Axis.XP.rotationDegrees(-80));
            pose.mulPose(Axis.YP.rotationDegrees(yaw));
            pose.translate(0.0, -0.12, 0.0);
        }

        @Override
        public float scale(WildShape.Form form) {
            return 0.55F;
        }
    }

    /** The crow: crouching sits it, being aloft flies it, swinging opens its attack. */
    static final class Crow extends Base {

        @Override
        void animate(WildShapeLooks.Puppet puppet) {
            EntityCrow crow = (EntityCrow) puppet.body();
            Player player = puppet.player();
            crow.prevFlyProgress = crow.flyProgress;
            crow.prevSitProgress = crow.sitProgress;
            crow.prevAttackProgress = crow.attackProgress;
            // Each progress runs from 0 to 5, moving one step per tick.
            crow.flyProgress = approach(crow.flyProgress, aloft(puppet) ? 5f : 0f, 1f);
            crow.sitProgress = approach(crow.sitProgress, player.isCrouching() && puppet.grounded() ? 5f : 0f, 1f);
            crow.attackProgress = approach(crow.attackProgress, player.swinging ? 5f : 0f, 1f);
        }
    }

    /** True when flying, or falling fast through air rather than water. */
    static boolean aloft(WildShapeLooks.Puppet puppet) {
        // && binds tighter than ||: the test is flying, or else off the ground, not swimming and
        // falling faster than 0.12 blocks per tick.
        return puppet.flying()
                || !puppet.grounded() && !puppet.swimming() && puppet.player().getDeltaMovement().y < -0.12;
    }

    /** The gull flaps when turning or climbing, dives open-beaked, and sits when crouching. */
    static final class Seagull extends Base {

        @Override
        void animate(WildShapeLooks.Puppet puppet) {
            EntitySeagull gull = (EntitySeagull) puppet.body();
            Player player = puppet.player();
            gull.prevFlyProgress = gull.flyProgress;
            gull.prevSitProgress = gull.sitProgress;
            gull.prevAttackProgress = gull.attackProgress;
            gull.prevFlapAmount = gull.flapAmount;
            // a dive gesture starts the swoop; a fast airborne attack keeps it going until it lands
            boolean swooping = AlexsClient.take(player.getId(), AlexsGestures.DIVE)
                    || gull.attackProgress > 0f && !puppet.grounded()
                            && player.getDeltaMovement().lengthSqr() > 0.8;
            gull.flyProgress = approach(gull.flyProgress, aloft(puppet) ? 5f : 0f, 1f);
            gull.sitProgress = approach(gull.sitProgress, player.isCrouching() && puppet.grounded() ? 5f : 0f, 1f);
            gull.attackProgress = approach(gull.attackProgress, player.swinging || swooping ? 5f : 0f, 1f);
            // turning and climbing flap the wings harder
            float turned = Math.abs(Mth.wrapDegrees(player.getYRot() - player.yRotO));
            double rise = player.getY() - player.yo;
            if (turned > 8f) {
                gull.flapAmount = Math.min(1f, gull.flapAmount + 0.1f);
            } else if (rise > 0) {
                // Climbing 0.05 blocks gives 0.05 * 57.3 * 0.2 = 0.573. A rise of about 0.0873 or
                // more reaches the cap of 1.
                gull.flapAmount = (float) Math.min(rise * 57.3 * 0.2, 1.0);
            } else {
                // Subtracting at most the current amount lets it fall by 0.05 per tick and stop at
                // 0.
                gull.flapAmount -= Math.min(gull.flapAmount, 0.05f);
            }
            if (swooping) {
                // A swoop overrides every branch above, so the wings stay folded for the whole
                // dive.
                gull.flapAmount = 0f;
            }
        }
    }

    /** The seal swims and banks in water; ashore it crouches to bask. */
    static final class Seal extends Base {

        @Override
        public float stride(WildShapeLooks.Puppet puppet, float pace) {
            // limb swing from horizontal speed, gentler in water
            return (float) Math.min(across(puppet.player()) * (puppet.swimming() ? 4 : 48), 1.0);
        }

        @Override
        void animate(WildShapeLooks.Puppet puppet) {
            EntitySeal seal = (EntitySeal) puppet.body();
            Player player = puppet.player();
            ((EntityWaterAccessor) seal).arcana$wasTouchingWater(puppet.swimming());
            seal.prevBaskProgress = seal.baskProgress;
            seal.prevBobbingProgress = seal.bobbingProgress;
            seal.prevDigProgress = seal.digProgress;
            seal.prevSwimAngle = seal.getSwimAngle();
            boolean resting = across(player) < 0.02;
            seal.baskProgress = approach(seal.baskProgress,
                    player.isCrouching() && puppet.grounded() && resting ? 5f : 0f, 1f);
            seal.bobbingProgress = approach(seal.bobbingProgress,
                    puppet.swimming() && resting ? 5f : 0f, 1f);
            // turning while swimming banks the seal; otherwise it levels out
            float angle = seal.getSwimAngle();
            // Only the sign matters past 0.05. Each turning tick banks 2 degrees, so the 70-degree
            // clamp takes 35 ticks to reach. Otherwise the angle levels out by 10 degrees per
            // tick.
            float turn = player.yRotO - player.getYRot();
            if (!puppet.swimming()) {
                angle = approach(angle, 0f, 10f);
            } else if (turn > 0.05f) {
                angle += 2f;
            } else if (turn < -0.05f) {
                angle -= 2f;
            } else {
                angle = approach(angle, 0f, 10f);
            }
            seal.setSwimAngle(Mth.clamp(angle, -70f, 70f));
        }

        @Override
        public float scale(WildShape.Form form) {
            return 0.8F;
        }
    }

    /** A spray gesture keeps the skunk's tail raised for 24 ticks. */
    static final class Skunk extends Base {

        /**
         * Holds the player tick until which the spray lasts, keyed weakly by body, so the entry
         * goes away once the body is no longer referenced.
         */
        private final Map<LivingEntity, Long> spraying = new WeakHashMap<>();

        @Override
        void animate(WildShapeLooks.Puppet puppet) {
            EntitySkunk skunk = (EntitySkunk) puppet.body();
            Player player = puppet.player();
            if (AlexsClient.take(player.getId(), AlexsGestures.SPRAY)) {
                spraying.put(skunk, player.tickCount + 24L);
            }
            skunk.prevSprayProgress = skunk.sprayProgress;
            skunk.sprayProgress = approach(skunk.sprayProgress,
                    spraying.getOrDefault(skunk, 0L) > player.tickCount ? 5f : 0f, 1f);
        }

        @Override
        public float scale(WildShape.Form form) {
            return 0.9F;
        }
    }

    /** The gorilla pounds its chest on its gesture, standing while it drums. */
    static final class Gorilla extends Base {

        private final Map<LivingEntity, Long> pounding = new WeakHashMap<>();

        @Override
        public LivingEntity create(ClientLevel level, Player player, WildShape.Form form) {
            LivingEntity body = made(level, form);
            // When made returns null, the instanceof fails and null is passed on.
            if (body instanceof EntityGorilla silverback) {
                silverback.setSilverback(true);
            }
            return body;
        }

        @Override
        void animate(WildShapeLooks.Puppet puppet) {
            EntityGorilla gorilla = (EntityGorilla) puppet.body();
            Player player = puppet.player();
            gorilla.prevSitProgress = gorilla.sitProgress;
            gorilla.prevStandProgress = gorilla.standProgress;
            if (AlexsClient.take(player.getId(), AlexsGestures.POUND)) {
                start(gorilla, EntityGorilla.ANIMATION_POUNDCHEST);
                pounding.put(gorilla, (long) player.tickCount);
            } else if (puppet.swung() && gorilla.getAnimation() != EntityGorilla.ANIMATION_POUNDCHEST) {
                start(gorilla, EntityGorilla.ANIMATION_ATTACK);
            }
            // The default of -1000 makes since large, so a gorilla that never pounded gets no
            // beats and does not stand. After a pound there are four beats, six ticks apart.
            long since = player.tickCount - pounding.getOrDefault(gorilla, -1000L);
            if (since == 10 || since == 16 || since == 22 || since == 28) {
                thump(player, since);
            }
            // Stands for the first 44 ticks after a pound, or while attacking. Stand progress
            // climbs to 10 at one step per tick.
            boolean standing = since < 44 || gorilla.getAnimation() == EntityGorilla.ANIMATION_ATTACK;
            gorilla.standProgress = approach(gorilla.standProgress, standing ? 10f : 0f, 1f);
            gorilla.sitProgress = approach(gorilla.sitProgress, puppet.sitting() ? 10f : 0f, 1f);
        }

        /** One drum beat of the chest pound. */
        private static void thump(Player player, long since) {
            if (player.level() instanceof ClientLevel level && !player.isSilent()) {
                // For the beats at 10, 16, 22 and 28, since % 3 is 1 each time, which gives a
                // pitch of 0.59.
                level.playLocalSound(player.getX(), player.getY() + 1.2, player.getZ(),
                        SoundEvents.NOTE_BLOCK_BASEDRUM.value(), SoundSource.PLAYERS, 1.4F,
                        0.55F + 0.04F * (since % 3), false);
            }
        }

        @Override
        public float scale(WildShape.Form form) {
            return 0.8F;
        }
    }

    /** The tiger stalks when crouching, leaps on its gesture and alternates paw swipes. */
    static final class Tiger extends Base {

        private final Map<LivingEntity, Boolean> left = new WeakHashMap<>();

        @Override
        public LivingEntity create(ClientLevel level, Player player, WildShape.Form form) {
            LivingEntity body = made(level, form);
            if (body instanceof EntityTiger tiger) {
                // one player in eight gets a white tiger, fixed by UUID
                tiger.setWhite(Math.floorMod(player.getUUID().hashCode(), 8) == 0);
            }
            return body;
        }

        @Override
        void animate(WildShapeLooks.Puppet puppet) {
            EntityTiger tiger = (EntityTiger) puppet.body();
            Player player = puppet.player();
            tiger.prevSitProgress = tiger.sitProgress;
            tiger.prevSleepProgress = tiger.sleepProgress;
            tiger.prevHoldProgress = tiger.holdProgress;
            tiger.prevStealthProgress = tiger.stealthProgress;
            boolean stalking = player.isCrouching();
            tiger.setStealth(stalking);
            // stealth creeps in slowly and drops quickly
            tiger.stealthProgress = stalking
                    ? Math.min(10f, tiger.stealthProgress + 0.25f)
                    : Math.max(0f, tiger.stealthProgress - 1f);
            tiger.setRunning(player.isSprinting());
            // A pounce takes precedence over a swing made in the same tick.
            if (AlexsClient.take(player.getId(), AlexsGestures.POUNCE)) {
                start(tiger, EntityTiger.ANIMATION_LEAP);
            } else if (puppet.swung()) {
                // The side flips with each swing: the first swing finds no entry (false) and plays
                // the right paw, the next plays the left.
                boolean side = left.getOrDefault(tiger, false);
                left.put(tiger, !side);
                start(tiger, side ? EntityTiger.ANIMATION_PAW_L : EntityTiger.ANIMATION_PAW_R);
            }
        }

        @Override
        public float scale(WildShape.Form form) {
            return 0.8F;
        }
    }

    /** The grizzly: swipes alternate, attacks stand it, sniffing plays its sniff. */
    static final class Grizzly extends Base {

        private final Map<LivingEntity, Boolean> left = new WeakHashMap<>();

        @Override
        void animate(WildShapeLooks.Puppet puppet) {
            EntityGrizzlyBear bear = (EntityGrizzlyBear) puppet.body();
            bear.prevSitProgress = bear.sitProgress;
            bear.prevStandProgress = bear.standProgress;
            // A sniff takes precedence over a swing in the same tick. Swipes alternate like the
            // tiger's paws, starting with the right.
            if (puppet.sniffed()) {
                start(bear, EntityGrizzlyBear.ANIMATION_SNIFF);
            } else if (puppet.swung()) {
                boolean side = left.getOrDefault(bear, false);
                left.put(bear, !side);
                start(bear, side ? EntityGrizzlyBear.ANIMATION_SWIPE_L : EntityGrizzlyBear.ANIMATION_SWIPE_R);
            }
            // the bear stands through its own armed animations: swipes and the maul
            var animation = bear.getAnimation();
            boolean armed = animation == EntityGrizzlyBear.ANIMATION_SWIPE_L
                    || animation == EntityGrizzlyBear.ANIMATION_SWIPE_R
                    || animation == EntityGrizzlyBear.ANIMATION_MAUL;
            // Standing moves 2 per tick, so it rises fully to 10 in five ticks. Sitting moves only
            // 1 per tick.
            bear.standProgress = approach(bear.standProgress, armed ? 10f : 0f, 2f);
            bear.sitProgress = approach(bear.sitProgress, puppet.sitting() ? 10f : 0f, 1f);
            step(puppet.player(), SoundEvents.RAVAGER_STEP, 0.25F, 1.2F, 9);
        }

        @Override
        public float scale(WildShape.Form form) {
            return 0.85F;
        }
    }

    /** The elephant rears while trumpeting and flings on a swing. */
    static final class Elephant extends Base {

        private final Map<LivingEntity, Long> trumpeting = new WeakHashMap<>();

        @Override
        public LivingEntity create(ClientLevel level, Player player, WildShape.Form form) {
            LivingEntity body = made(level, form);
            if (body instanceof EntityElephant tusked) {
                tusked.setTusked(true);
            }
            return body;
        }

        @Override
        void animate(WildShapeLooks.Puppet puppet) {
            EntityElephant elephant = (EntityElephant) puppet.body();
            Player player = puppet.player();
            elephant.prevSitProgress = elephant.sitProgress;
            elephant.prevStandProgress = elephant.standProgress;
            if (AlexsClient.take(player.getId(), AlexsGestures.TRUMPET)) {
                // trumpet gesture: play the call and rear up
                start(elephant, EntityElephant.ANIMATION_TRUMPET_0);
                trumpeting.put(elephant, (long) player.tickCount);
            } else if (puppet.swung() && elephant.getAnimation() != EntityElephant.ANIMATION_TRUMPET_0) {
                start(elephant, EntityElephant.ANIMATION_FLING);
            }
            // Rears for 14 ticks after a trumpet. It rises 0.75 per tick, reaching 5 in about
            // seven ticks, and falls 0.5 per tick, taking ten.
            boolean up = player.tickCount - trumpeting.getOrDefault(elephant, -1000L) < 14;
            elephant.standProgress = approach(elephant.standProgress, up ? 5f : 0f, up ? 0.75f : 0.5f);
            step(player, SoundEvents.RAVAGER_STEP, 0.45F, 0.7F, 10);
        }

        @Override
        public float scale(WildShape.Form form) {
            return 0.6F;
        }
    }

    /** The cube squishes on hops and landings and mirrors the player's hands and helmet. */
    static final class Mimicube extends Base {

        private final Map<LivingEntity, Boolean> grounded = new WeakHashMap<>();

        @Override
        void animate(WildShapeLooks.Puppet puppet) {
            EntityMimicube cube = (EntityMimicube) puppet.body();
            Player player = puppet.player();
            // Defaulting to grounded means a body first seen on the ground does not count as
            // landing. A body first seen rising in the air does count as a hop.
            boolean was = grounded.getOrDefault(cube, true);
            boolean now = puppet.grounded();
            grounded.put(cube, now);
            // landing and hopping set a squish that decays each tick
            if (now && !was) {
                cube.squishAmount = -0.35f;
            } else if (!now && was && player.getDeltaMovement().y > 0) {
                cube.squishAmount = 1.2f;
            }
            // The factor moves halfway toward the amount each tick while the amount shrinks by
            // 0.6. After a landing (amount -0.35) the factor goes 0, -0.175, -0.1925 as the amount
            // goes -0.21, -0.126.
            cube.squishFactor += (cube.squishAmount - cube.squishFactor) * 0.5f;
            cube.prevSquishFactor = cube.squishFactor;
            cube.squishAmount *= 0.6f;
            // swap progress relaxes, and jumps back up when a slot changes
            cube.prevLeftSwapProgress = cube.leftSwapProgress;
            cube.prevRightSwapProgress = cube.rightSwapProgress;
            cube.prevHelmetSwapProgress = cube.helmetSwapProgress;
            // Each swap progress falls 0.5 per tick, so a fresh swap fades from 5 to 0 over ten
            // ticks.
            cube.leftSwapProgress = Math.max(0f, cube.leftSwapProgress - 0.5f);
            cube.rightSwapProgress = Math.max(0f, cube.rightSwapProgress - 0.5f);
            cube.helmetSwapProgress = Math.max(0f, cube.helmetSwapProgress - 0.5f);
            if (hold(cube, player, EquipmentSlot.MAINHAND)) {
                // The previous value is set as well, so a swap jumps straight to 5 without
                // blending up from the old value.
                cube.prevRightSwapProgress = 5f;
                cube.rightSwapProgress = 5f;
            }
            if (hold(cube, player, EquipmentSlot.OFFHAND)) {
                cube.prevLeftSwapProgress = 5f;
                cube.leftSwapProgress = 5f;
            }
            if (hold(cube, player, EquipmentSlot.HEAD)) {
                cube.prevHelmetSwapProgress = 5f;
                cube.helmetSwapProgress = 5f;
            }
            cube.prevAttackProgress = cube.attackProgress;
            cube.attackProgress = approach(cube.attackProgress, player.swinging ? 3f : 0f, 1f);
        }

        /** Copies what the player holds into the loadout; true when it just arrived. */
        private static boolean hold(EntityMimicube cube, Player player, EquipmentSlot slot) {
            ItemStack held = player.getItemBySlot(slot);
            // Matching stacks, empty ones included, change nothing. On a change the cube stores a
            // copy, so later edits to the player's stack do not reach it.
            if (ItemStack.matches(cube.getItemBySlot(slot), held)) {
                return false;
            }
            cube.setItemSlot(slot, held.copy());
            return true;
        }
    }
}
