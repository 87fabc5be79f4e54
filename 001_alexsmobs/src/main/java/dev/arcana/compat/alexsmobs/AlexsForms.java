/*
 * Defines ten wild-shape forms built from Alex's Mobs creatures and hands them to WildShapeForms;
 * six of them carry a Behaviour whose act first spends magicule through ManaPool, then launches
 * the player, pulls items or applies effects to nearby targets. The timed actions (gather, dive,
 * pounce, chest-pound fury) store an expiry game tick per player UUID in shared concurrent maps.
 * Afterwards tick or bite reads that deadline, and leave or forget removes it. A seeded hash gives
 * each player a repeatable scatter for particle clouds.
 */
package dev.arcana.compat.alexsmobs;

import dev.arcana.ability.server.ManaPool;
import dev.arcana.magic.arts.ArtsTargets;
import dev.arcana.magic.server.SpellMastery;
import dev.arcana.magic.server.WildShape;
import dev.arcana.magic.server.WildShapeForms;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Alex's Mobs creatures as wild-shape forms, each with the action it brings:
 * the skunk sprays, the crow gathers, the seagull dives, the tiger pounces,
 * the gorilla pounds its chest, the elephant trumpets.
 *
 * <p>Every action draws on <b>your</b> magicule and fails when it can't be paid.
 */
public final class AlexsForms {
    /**
     * Holds only static forms and helpers, so it is never instantiated.
     */
    private AlexsForms() {
    }

    // ---- Timed behaviours, keyed on the player ----
    private static final Map<UUID, Long> GATHERING = new ConcurrentHashMap<>();
    /**
     * Pounce.bite removes this entry on the first blow, so it boosts at most one bite.
     */
    private static final Map<UUID, Long> POUNCING = new ConcurrentHashMap<>();
    /**
     * Pound.bite only reads this entry, so every blow until the deadline is boosted; a lapsed
     * entry lingers until leave, forget or the next pound.
     */
    private static final Map<UUID, Long> FURY = new ConcurrentHashMap<>();
    /**
     * Holds the dive's deadline together with the ids it has already struck.
     */
    private static final Map<UUID, Dive> DIVING = new ConcurrentHashMap<>();

    /**
     * until is a game tick; struck keeps an entity from being matched twice while the dive lasts.
     */
    private record Dive(long until, Set<Integer> struck) {
    }

    /**
     * Indexed by the power passed to act, so power must lie in 0 to 2 or the lookup throws; a
     * power 1 gather passes 160 to ManaPool.pay.
     */
    private static final int[] GATHER_COOLDOWN = {200, 160, 120};
    private static final int[] DIVE_COOLDOWN = {100, 80, 60};
    private static final int[] SPRAY_COOLDOWN = {300, 240, 180};
    private static final int[] POUND_COOLDOWN = {600, 500, 400};
    private static final int[] POUNCE_COOLDOWN = {120, 100, 80};
    private static final int[] TRUMPET_COOLDOWN = {300, 240, 200};

    /**
     * Durations in game ticks added to now(); at 20 ticks a second a gather pulls for 3 seconds
     * and fury lasts 10.
     */
    private static final int GATHER_TICKS = 60;
    private static final int DIVE_TICKS = 16;
    private static final int POUNCE_TICKS = 40;
    private static final int FURY_TICKS = 200;

    // ---- The forms ----
    public static final WildShape.Form COCKROACH = new WildShape.Form.Builder("cockroach")
            .entity("alexsmobs:cockroach")
            .option("Cockroach", "Tiny and quick. Climb any wall you walk into and slip through narrow gaps; falls and explosions can't hurt you.", "cockroach")
            .opens(0, 1).health(8).attack(1).pace(0.35, 0.50, 0.65).camera(0.6f).size(0.35f, 0.3f, 0.2f, 0.3f, 0.2f)
            .climbs().softFall().sounds(sound("cockroach_hurt"), () -> null, sound("cockroach_hurt"), p -> null)
            .build();

    public static final WildShape.Form CROW = new WildShape.Form.Builder("crow")
            .entity("alexsmobs:crow")
            .option("Crow", "Fly (double-tap jump) and peck. Press R to call the dropped items around you to your feet.", "crow")
            .opens(0, 2).health(12).attack(2).pace(-0.10, -0.05, 0.00).camera(0.45f).size(0.5f, 0.5f, 0.35f, 0.5f, 0.35f)
            .flies(0.05f, 0.06f, 0.07f).action(3, "Gather").behaviour(new Gather())
            .sounds(sound("crow_hurt"), sound("crow_idle"), sound("crow_hurt"), p -> sound("crow_idle").get())
            .build();

    /**
     * DiveAttack reads SEAGULL.attack for its damage, so changing attack here changes dive damage
     * too.
     */
    public static final WildShape.Form SEAGULL = new WildShape.Form.Builder("seagull")
            .entity("alexsmobs:seagull")
            .option("Seagull", "A strong, quick flier (double-tap jump) with a sharp beak. Press R to dive where you look and strike what you hit.", "seagull")
            .opens(0, 4).health(14).attack(3).pace(-0.10, 0.00, 0.05).camera(0.5f).size(0.5f, 0.5f, 0.35f, 0.5f, 0.35f)
            .flies(0.065f, 0.080f, 0.095f).action(3, "Dive").behaviour(new DiveAttack())
            .sounds(sound("seagull_hurt"), sound("seagull_idle"), sound("seagull_hurt"), p -> sound("seagull_idle").get())
            .build();

    public static final WildShape.Form SEAL = new WildShape.Form.Builder("seal")
            .entity("alexsmobs:seal")
            .option("Seal", "Swim twice as fast and hold your breath five times as long, with a firm bite. Slow on land.", "seal")
            .opens(0, 5).health(30).attack(3).pace(-0.30, -0.25, -0.20).camera(0.7f).size(0.8f, 0.7f, 0.5f, 0.45f, 0.3f)
            .swim(1.0).oxygen(4.0).sounds(sound("seal_hurt"), sound("seal_idle"), sound("seal_hurt"), p -> sound("seal_idle").get())
            .build();

    public static final WildShape.Form SKUNK = new WildShape.Form.Builder("skunk")
            .entity("alexsmobs:skunk")
            .option("Skunk", "Press R to spray behind you: creatures there are blinded, sickened and weakened, and mobs hunting you lose track of you.", "skunk")
            .opens(0, 7).health(20).attack(2).pace(0.10, 0.20, 0.30).camera(0.55f).size(0.6f, 0.6f, 0.45f, 0.5f, 0.35f)
            .action(3, "Spray").behaviour(new Spray())
            .sounds(sound("skunk_hurt"), sound("skunk_idle"), sound("skunk_hurt"), p -> sound("skunk_idle").get())
            .build();

    public static final WildShape.Form GORILLA = new WildShape.Form.Builder("gorilla")
            .entity("alexsmobs:gorilla")
            .option("Gorilla", "Heavy fists and a big jump; sneak to sit. Press R to pound your chest: your blows strike half again as hard for 10 seconds, and nearby allies gain Strength.", "gorilla")
            .opens(0, 8).health(50).attack(6).pace(0.05, 0.15, 0.25).camera(0.9f).size(0.9f, 1.6f, 1.35f, 1.2f, 1.0f)
            .sits().jump(0.2).action(3, "Pound chest").behaviour(new Pound())
            .sounds(sound("gorilla_hurt"), sound("gorilla_idle"), sound("gorilla_hurt"), p -> sound("gorilla_idle").get())
            .build();

    /**
     * The last sound function yields no sound while the player crouches, keeping a stalking tiger
     * quiet.
     */
    public static final WildShape.Form TIGER = new WildShape.Form.Builder("tiger")
            .entity("alexsmobs:tiger")
            .option("Tiger", "Fast, with fierce bites; falls don't hurt. Sneak to stalk: mobs notice you only up close. Press R to pounce; your next bite strikes far harder.", "tiger")
            .opens(0, 9).health(45).attack(7).pace(0.35, 0.50, 0.65).camera(0.9f).size(0.9f, 1.1f, 0.9f, 0.8f, 0.6f)
            .softFall().jump(0.15).action(3, "Pounce").behaviour(new Pounce())
            .sounds(sound("tiger_hurt"), sound("tiger_angry"), sound("tiger_hurt"),
                    p -> p.isCrouching() ? null : sound("tiger_idle").get())
            .build();

    public static final WildShape.Form GRIZZLY_BEAR = new WildShape.Form.Builder("grizzly_bear")
            .entity("alexsmobs:grizzly_bear")
            .option("Grizzly Bear", "Tough and heavy-handed: your swipes send creatures flying and little moves you. Press R to sniff out creatures within 100 blocks.", "grizzly")
            .opens(1, 0).health(70).attack(9).pace(0.10, 0.20, 0.30).camera(1.0f).size(0.9f, 1.5f, 1.25f, 1.1f, 0.9f)
            .sits().heavy().sturdy(0.5).action(1, "Sniff")
            .sounds(sound("grizzly_bear_hurt"), sound("grizzly_bear_idle"), sound("grizzly_bear_die"),
                    p -> sound("grizzly_bear_idle").get())
            .build();

    public static final WildShape.Form ELEPHANT = new WildShape.Form.Builder("elephant")
            .entity("alexsmobs:elephant")
            .option("Elephant", "Huge and immovable, with crushing blows; steps up a block. Press R to trumpet: creatures around you are thrown back and slowed.", "elephant")
            .opens(1, 0).health(100).attack(10).pace(-0.05, 0.05, 0.15).camera(1.4f).size(0.95f, 2.4f, 2.1f, 1.8f, 1.5f)
            .heavy().sturdy(1.0).step(0.45).action(3, "Trumpet").behaviour(new Trumpet())
            .sounds(sound("elephant_hurt"), sound("elephant_trumpet"), sound("elephant_die"),
                    p -> sound("elephant_idle").get())
            .build();

    public static final WildShape.Form MIMICUBE = new WildShape.Form.Builder("mimicube")
            .entity("alexsmobs:mimicube")
            .option("Mimicube", "Keeps your hands: weapons, tools and bows all work, and it holds what you hold. Tough hide, harder blows and springing jumps; falls don't hurt.", "mimicube")
            .opens(2, 0).health(60).pace(0.15, 0.25, 0.35).camera(0.9f).size(0.9f, 0.9f, 0.7f, 0.9f, 0.7f)
            .hands().armor(4).damage(3).jump(0.5).softFall().sturdy(0.3)
            .sounds(sound("mimicube_hurt"), sound("mimicube_jump"), sound("mimicube_hurt"), p -> null)
            .build();

    /**
     * Forms left out of this array are built but never reach WildShapeForms.
     */
    static void register() {
        for (WildShape.Form form : new WildShape.Form[]{COCKROACH, CROW, SEAGULL, SEAL, SKUNK,
                GORILLA, TIGER, GRIZZLY_BEAR, ELEPHANT, MIMICUBE}) {
            WildShapeForms.register(form);
        }
    }

    /** Looks the sound up in the alexsmobs namespace, failing soft. */
    static Supplier<SoundEvent> sound(String name) {
        // The registry lookup happens each time the supplier is called, not here, so an absent
        // sound yields null instead of failing at class load.
        return () -> BuiltInRegistries.SOUND_EVENT.getOptional(
                ResourceLocation.fromNamespaceAndPath("alexsmobs", name)).orElse(null);
    }

    /**
     * A null from the supplier is swapped for the vanilla fallback; the null player argument means
     * no listener is excluded, the wearer included.
     */
    private static void play(ServerPlayer player, Supplier<SoundEvent> sound,
                             SoundEvent fallback, float volume, float pitch) {
        SoundEvent event = sound.get();
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                event == null ? fallback : event, SoundSource.PLAYERS, volume, pitch);
    }

    /**
     * All deadlines in the maps are compared against this value.
     */
    private static long now(ServerPlayer player) {
        return player.serverLevel().getGameTime();
    }

    /**
     * Draws the stated magicule cost, cooldown and all, failing the whole
     * option when it can't be paid. Each action keeps its own cooldown, keyed on what it does.
     */
    private static void pay(ServerPlayer player, int cost, int cooldown, String what) {
        // The cooldown key comes from the action name with spaces as underscores, e.g. "pound your
        // chest" becomes arcana:wild_shape_pound_your_chest. Every act calls this before changing
        // anything, so a failed payment throws and leaves no state behind.
        if (!ManaPool.pay(player, "arcana:wild_shape_" + what.replace(' ', '_'), cost, cooldown)) {
            throw new IllegalStateException("Not enough magicule to " + what + ".");
        }
    }

    /**
     * Compares by reference, so only the exact registered form instance matches.
     */
    static boolean worn(ServerPlayer player, WildShape.Form form) {
        return WildShape.shaped(player) && WildShape.current(player) == form;
    }

    /**
     * Clears every timed state for the player at once, without needing to know which form was
     * worn.
     */
    static void forget(UUID player) {
        GATHERING.remove(player);
        POUNCING.remove(player);
        FURY.remove(player);
        DIVING.remove(player);
    }

    /**
     * The crow: every dropped item inside the radius is drawn to your feet for
     * three seconds, not instantly but at its own pace.
     */
    private static final class Gather implements WildShape.Behaviour {
        @Override
        public void act(ServerPlayer player, int power) {
            // Paid first so that a refused payment never starts the pull.
            pay(player, 4, GATHER_COOLDOWN[power], "gather");
            GATHERING.put(player.getUUID(), now(player) + GATHER_TICKS);
            play(player, sound("crow_idle"), SoundEvents.PARROT_AMBIENT, 1.0f, 1.15f);
            AlexsGestures.play(player, AlexsGestures.GATHER);
            SpellMastery.award(player, "arcana:wild_shape", 1);
        }

        /**
         * Runs the pull while the deadline holds and deletes the entry once it has passed; with no
         * entry it does nothing.
         */
        @Override
        public void tick(ServerPlayer player, int power) {
            Long until = GATHERING.get(player.getUUID());
            if (until == null) return;
            if (now(player) > until) {
                GATHERING.remove(player.getUUID());
                return;
            }
            // For example, power 2 gives a 14-block radius.
            double radius = 10 + 2 * power;
            // Items are aimed slightly above the feet so they do not scrape the ground.
            Vec3 here = player.position().add(0, 0.25, 0);
            // The search box is a cube, so the distance test below trims its corners to a sphere.
            for (ItemEntity item : player.serverLevel().getEntitiesOfClass(ItemEntity.class,
                    player.getBoundingBox().inflate(radius), Entity::isAlive)) {
                Vec3 pull = here.subtract(item.position());
                double distance = pull.length();
                // Items within 0.6 blocks count as arrived and are left alone, which also keeps
                // the later division by distance away from zero.
                if (distance < 0.6 || distance > radius) continue;
                // Further out, faster — and each item a little different, so they do
                // not all arrive in one clump.
                double jitter = 0.04 * (((item.getId() * 2654435761L) >>> 16) % 100) / 100.0;
                // An item 8 blocks away gets 0.12 + 0.2 = 0.32 plus jitter; past 12 blocks the
                // distance term stays at 0.3.
                double speed = 0.12 + 0.025 * Math.min(distance, 12.0) + jitter;
                // The old velocity is damped to 40% so items curve toward the player rather than
                // orbit; pull scaled by speed/distance has length speed, and 0.03 lift counters
                // gravity.
                item.setDeltaMovement(item.getDeltaMovement().scale(0.4).add(pull.scale(speed / distance))
                        .add(0, 0.03, 0));
                // Flags the new velocity so it is sent to clients.
                item.hasImpulse = true;
            }
        }

        @Override
        public void leave(ServerPlayer player) {
            GATHERING.remove(player.getUUID());
        }
    }

    /** The seagull's dive: straight down the line of sight, beak first. */
    private static final class DiveAttack implements WildShape.Behaviour {
        @Override
        public void act(ServerPlayer player, int power) {
            pay(player, 4, DIVE_COOLDOWN[power], "dive");
            // At power 2 the player is flung 1.8 blocks a tick along the look direction, up or
            // down included.
            player.setDeltaMovement(player.getLookAngle().scale(1.4 + 0.2 * power));
            // Makes the server send the new velocity to the player's own client.
            player.hurtMarked = true;
            // A fresh struck set for each dive, so earlier dives do not shield anyone.
            DIVING.put(player.getUUID(), new Dive(now(player) + DIVE_TICKS, new HashSet<>()));
            play(player, sound("seagull_idle"), SoundEvents.PARROT_AMBIENT, 1.0f, 1.3f);
            AlexsGestures.play(player, AlexsGestures.DIVE);
        }

        @Override
        public void tick(ServerPlayer player, int power) {
            Dive dive = DIVING.get(player.getUUID());
            if (dive == null) return;
            if (now(player) > dive.until()) {
                DIVING.remove(player.getUUID());
                return;
            }
            // Looks 0.7 blocks around the player for living enemies not yet struck.
            for (LivingEntity hit : player.serverLevel().getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(0.7), e -> e != player && e.isAlive()
                            && !dive.struck().contains(e.getId()) && ArtsTargets.enemy(player, e))) {
                // Recorded before hurt, so a target that refuses the damage is not tried again
                // this dive.
                dive.struck().add(hit.getId());
                // Double the seagull's attack of 3, scaled by mastery: with a mastery power of 1.5
                // the strike deals 9.
                float damage = (float) (SEAGULL.attack * 2.0f * SpellMastery.power(player, "arcana:wild_shape"));
                if (hit.hurt(player.damageSources().playerAttack(player), damage)) {
                    Vec3 fall = player.getDeltaMovement();
                    // knockback pushes opposite to the vector it gets, so the negated velocity
                    // drives the target along the dive's heading.
                    hit.knockback(0.8, -fall.x, -fall.z);
                    play(player, sound("seagull_hurt"), SoundEvents.PHANTOM_BITE, 0.8f, 1.4f);
                    SpellMastery.combat(player, "arcana:wild_shape");
                }
                // The dive ends on the first target handled, whether or not the hurt landed.
                DIVING.remove(player.getUUID());
                return;
            }
        }

        @Override
        public void leave(ServerPlayer player) {
            DIVING.remove(player.getUUID());
        }
    }

    /**
     * The skunk's defence, used as weapon: a cloud behind you, and the mobs
     * hunting you lose the scent.
     */
    private static final class Spray implements WildShape.Behaviour {
        /**
         * Dust of scale 1.6 that forms the body of the cloud.
         */
        private static final ParticleOptions MIST =
                new DustParticleOptions(new Vector3f(0.72f, 0.78f, 0.36f), 1.6f);

        @Override
        public void act(ServerPlayer player, int power) {
            pay(player, 5, SPRAY_COOLDOWN[power], "spray");
            double reach = 6 + power;
            // The player's yaw is converted from degrees to radians.
            float yaw = player.getYRot() * ((float) Math.PI / 180f);
            // The player faces (-sin yaw, 0, cos yaw), so this is the exact back; at yaw 0 the
            // player faces +Z and behind is (0, 0, -1).
            Vec3 behind = new Vec3(Math.sin(yaw), 0, -Math.cos(yaw));

            // Reach grows with power: 6 blocks at power 0, 8 at power 2.
            for (LivingEntity victim : ArtsTargets.enemies(player, player.position(), reach, 24)) {
                Vec3 toward = victim.position().subtract(player.position());
                Vec3 flat = new Vec3(toward.x, 0, toward.z);
                // A victim straight above or below has no flat direction to normalize and is
                // skipped.
                if (flat.lengthSqr() < 0.0001) continue;
                // Keeps victims within 55 degrees of straight behind; cos 55° is about 0.574.
                if (flat.normalize().dot(behind) < Math.cos(Math.toRadians(55))) continue;
                // At power 2 that means 100 ticks of blindness, 160 of nausea and 180 of weakness.
                victim.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60 + 20 * power, 0), player);
                victim.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 160, 0), player);
                victim.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100 + 40 * power, 0), player);
                // Only mobs hunting this player drop their target and halt their path.
                if (victim instanceof Mob mob && mob.getTarget() == player) {
                    mob.setTarget(null);
                    mob.getNavigation().stop();
                }
            }

            // The cloud itself: a cone behind the player, thinning with range.
            ServerLevel level = player.serverLevel();
            Vec3 eye = player.position().add(0, 0.35, 0);
            for (int i = 0; i < 46; i++) {
                // The exponent 0.7 spreads samples along the cone; at reach 6 the first puff sits
                // about 0.25 blocks out and the last about 5.95.
                double along = reach * Math.pow((i + 0.5) / 46.0, 0.7);
                // hash maps to [-1, 1), times 55 degrees, so the cloud spans the same cone as the
                // hit test; the same player id gives the same pattern each spray.
                double spread = Math.toRadians(55) * (hash(player.getId(), i) * 2 - 1);
                Vec3 heading = rotate(behind, spread);
                // Vertical scatter runs from -0.27 to just under 0.63 blocks around a point 0.35
                // above the feet.
                Vec3 spot = eye.add(heading.scale(along))
                        .add(0, (hash(player.getId(), i + 99) - 0.3) * 0.9, 0);
                level.sendParticles(MIST, spot.x, spot.y, spot.z, 1, 0.18, 0.12, 0.18, 0);
                // Every third sample, 16 in all, adds a sneeze particle; a count of 0 makes the
                // three offsets a drift direction at speed 1.
                if (i % 3 == 0) {
                    level.sendParticles(ParticleTypes.SNEEZE, spot.x, spot.y, spot.z, 0,
                            heading.x * 0.08, 0.02, heading.z * 0.08, 1);
                }
            }
            play(player, sound("skunk_spray"), SoundEvents.LLAMA_SPIT, 1.0f, 0.8f);
            AlexsGestures.play(player, AlexsGestures.SPRAY);
            SpellMastery.award(player, "arcana:wild_shape", 2);
        }
    }

    /**
     * The gorilla's chest: for ten seconds your blows land half again as hard,
     * and the allies within eight blocks gain Strength besides.
     */
    private static final class Pound implements WildShape.Behaviour {
        @Override
        public void act(ServerPlayer player, int power) {
            // The spaced name yields its own cooldown key, pound_your_chest.
            pay(player, 6, POUND_COOLDOWN[power], "pound your chest");
            FURY.put(player.getUUID(), now(player) + FURY_TICKS);
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 0, false, true, true));
            for (LivingEntity buddy : ArtsTargets.allies(player, player.position(), 8.0, false, 12)) {
                buddy.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, FURY_TICKS, power >= 2 ? 1 : 0), player);
            }
            play(player, sound("gorilla_idle"), SoundEvents.RAVAGER_ROAR, 1.2f, 0.9f);
            AlexsGestures.play(player, AlexsGestures.POUND);
            SpellMastery.award(player, "arcana:wild_shape", 2);
        }

        @Override
        public float bite(ServerPlayer player, Entity target, float damage, int power) {
            // While fury holds a 10-damage blow becomes 15; past the deadline damage passes
            // through unchanged.
            Long until = FURY.get(player.getUUID());
            return (until != null && now(player) <= until) ? damage * 1.5f : damage;
        }

        @Override
        public void leave(ServerPlayer player) {
            FURY.remove(player.getUUID());
        }
    }

    /** The tiger's leap: low and fast, and the next bite within two seconds hits far harder. */
    private static final class Pounce implements WildShape.Behaviour {
        @Override
        public void act(ServerPlayer player, int power) {
            // Checked before paying, so a mid-air attempt costs nothing and fails with this
            // message.
            if (!player.onGround() && !player.isInWater()) {
                throw new IllegalStateException("Pounce from the ground.");
            }
            pay(player, 4, POUNCE_COOLDOWN[power], "pounce");
            Vec3 ahead = player.getLookAngle();
            Vec3 flat = new Vec3(ahead.x, 0, ahead.z);
            // Looking straight up or down leaves no horizontal part, so the yaw alone sets the
            // heading.
            flat = flat.lengthSqr() < 0.0001 ? Vec3.directionFromRotation(0, player.getYRot()) : flat.normalize();
            // At power 2 the leap is 1.25 forward plus 0.5 up.
            player.setDeltaMovement(flat.scale(0.95 + 0.15 * power).add(0, 0.5, 0));
            player.hurtMarked = true;
            // The boosted bite must land within 40 ticks.
            POUNCING.put(player.getUUID(), now(player) + POUNCE_TICKS);
            play(player, sound("tiger_angry"), SoundEvents.RAVAGER_ROAR, 0.9f, 1.2f);
            AlexsGestures.play(player, AlexsGestures.POUNCE);
        }

        @Override
        public float bite(ServerPlayer player, Entity target, float damage, int power) {
            // Removing here consumes the pounce even when it has lapsed; a timely 7-damage bite
            // becomes 12.25.
            Long until = POUNCING.remove(player.getUUID());
            return (until != null && now(player) <= until) ? damage * 1.75f : damage;
        }

        @Override
        public void leave(ServerPlayer player) {
            POUNCING.remove(player.getUUID());
        }
    }

    /** The elephant's trumpet: creatures around you are thrown back and slowed. */
    private static final class Trumpet implements WildShape.Behaviour {
        @Override
        public void act(ServerPlayer player, int power) {
            pay(player, 6, TRUMPET_COOLDOWN[power], "trumpet");
            // Reach is 5 blocks at power 0 and 7 at power 2.
            double reach = 5 + power;
            for (LivingEntity victim : ArtsTargets.enemies(player, player.position(), reach, 24)) {
                // Passing player minus victim throws the victim away from the player, with
                // strength 1.6 at power 2.
                victim.knockback(1.2 + 0.2 * power, player.getX() - victim.getX(),
                        player.getZ() - victim.getZ());
                // Flags the victim's changed velocity so it is sent to clients.
                victim.hurtMarked = true;
                // Slowness II for 60 ticks plus 20 per power level.
                victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60 + 20 * power, 1), player);
            }
            ServerLevel level = player.serverLevel();
            // 40 puffs at 9-degree steps, each turned up to 0.2 radians, ring the player at 0.8
            // blocks; every other one adds a cloud at 1.2 blocks.
            for (int i = 0; i < 40; i++) {
                double angle = (i * Math.PI * 2 / 40) + hash(player.getId(), i) * 0.2;
                // Outward speed lies between 0.35 and 0.6, and clouds move at 70% of that.
                double gust = 0.35 + 0.25 * hash(player.getId(), i + 40);
                double dx = Math.cos(angle), dz = Math.sin(angle);
                level.sendParticles(ParticleTypes.POOF, player.getX() + dx * 0.8, player.getY() + 0.1,
                        player.getZ() + dz * 0.8, 0, dx * gust, 0.02, dz * gust, 1);
                if (i % 2 == 0) {
                    level.sendParticles(ParticleTypes.CLOUD, player.getX() + dx * 1.2, player.getY() + 0.2,
                            player.getZ() + dz * 1.2, 0, dx * gust * 0.7, 0.04, dz * gust * 0.7, 1);
                }
            }
            play(player, sound("elephant_trumpet"), SoundEvents.RAVAGER_ROAR, 1.5f, 1.0f);
            AlexsGestures.play(player, AlexsGestures.TRUMPET);
            SpellMastery.award(player, "arcana:wild_shape", 2);
        }
    }

    /**
     * Mixes seed and index with multiply and xor-shift steps, then keeps the top 53 bits,
     * returning a double in [0, 1) that is always the same for the same pair.
     */
    private static double hash(int seed, int i) {
        long h = seed * 0x9E3779B97F4A7C15L + i * 0xC2B2AE3D27D4EB4FL;
        h ^= h >>> 29;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 32;
        return (h >>> 11) / (double) (1L << 53);
    }

    /**
     * Turns v about the vertical axis and drops its height; rotating (0, 0, -1) by 90 degrees
     * gives (1, 0, 0).
     */
    private static Vec3 rotate(Vec3 v, double radians) {
        double cos = Math.cos(radians), sin = Math.sin(radians);
        return new Vec3(v.x * cos - v.z * sin, 0, v.x * sin + v.z * cos);
    }

}
