/*
 * Defines eight Alex's Mobs creatures as Wild Shape forms with the form builder and hands them to
 * WildShapeForms in register(). Four private behaviours add form-specific hooks: act for the R
 * action, bit after a bite, tick each tick, and leave on exit. Each action first checks the
 * player's surroundings, then pays through pay(), which throws to abort, and only after that moves
 * or damages anything. Leech and Glide keep timestamps in the player's persistent data, measured
 * by now(), and remove them in leave.
 */
package dev.arcana.compat.alexsmobs;

import dev.arcana.ability.server.ManaPool;
import dev.arcana.magic.arts.ArtsTargets;
import dev.arcana.magic.server.WildShape;
import dev.arcana.magic.server.WildShapeForms;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * More of Alex's Mobs as Wild Shape forms: the lion (earned from the tiger), the
 * cachalot whale, the crimson mosquito, which drains blood, and several swimmers,
 * including the lava-bound bone serpent.
 */
public final class AlexsMoreForms {

    /** Earned from a tiger defeat. */
    public static final WildShape.Form LION = new WildShape.Form.Builder("lion")
            .entity("alexsmobs:tiger")
            .option("Lion", "A tawny lion with a full mane, heavy bites and soft landings. "
                            + "Learned from a tiger defeat. Press R to sniff out nearby creatures.",
                    "shape_lion")
            .opens(0, 9).health(55).attack(8).pace(0.25, 0.40, 0.55).camera(1.1f)
            .size(1.1f, 1.3f, 1.05f, 1.05f, 0.8f).softFall().heavy()
            .action(1, "Sniff")
            .sounds(AlexsForms.sound("tiger_hurt"), AlexsForms.sound("tiger_angry"),
                    AlexsForms.sound("tiger_hurt"), p -> AlexsForms.sound("tiger_idle").get())
            .build();

    /** The cachalot whale; a huge, fast swimmer and a poor walker. */
    public static final WildShape.Form WHALE = new WildShape.Form.Builder("cachalot_whale")
            .entity("alexsmobs:cachalot_whale")
            .option("Cachalot Whale", "A huge, powerful swimmer with a long breath reserve. Press R "
                            + "for a heavy tail sweep through nearby enemies. Slow on land.",
                    "shape_whale")
            .opens(1, 0).health(100).attack(10).pace(-0.7, -0.6, -0.5).camera(3.0f)
            .size(3.5f, 2.6f, 1.8f, 2.6f, 1.8f).swim(1.8).oxygen(19).sturdy(0.8)
            .action(3, "Tail sweep").behaviour(new Tail())
            .sounds(AlexsForms.sound("cachalot_whale_hurt"), AlexsForms.sound("cachalot_whale_idle"),
                    AlexsForms.sound("cachalot_whale_hurt"),
                    p -> AlexsForms.sound("cachalot_whale_idle").get())
            .build();

    /** A flying mosquito that steals blood. */
    public static final WildShape.Form MOSQUITO = new WildShape.Form.Builder("crimson_mosquito")
            .entity("alexsmobs:crimson_mosquito")
            .option("Crimson Mosquito", "Fly on buzzing wings (double-tap jump). Successful bites "
                            + "drain a little health into your own body, at most once each second.",
                    "shape_mosquito")
            .opens(0, 8).health(24).attack(4).pace(-0.10, 0.0, 0.10).camera(0.9f)
            .size(0.85f, 1.2f, 0.9f, 0.9f, 0.7f).flies(0.06f, 0.075f, 0.085f)
            .behaviour(new Leech())
            .sounds(AlexsForms.sound("crimson_mosquito_hurt"), () -> null,
                    AlexsForms.sound("crimson_mosquito_hurt"), p -> null)
            .build();

    /** A fireproof serpent that swims through lava and lands softly. */
    public static final WildShape.Form BONE_SERPENT = new WildShape.Form.Builder("bone_serpent")
            .entity("alexsmobs:bone_serpent")
            .option("Bone Serpent", "A fireproof skeletal serpent that swims through lava. Press R "
                            + "in lava to breach along your aim, then bite as you leap.",
                    "shape_serpent")
            .opens(1, 0).health(60).attack(9).pace(-0.30, -0.10, 0.0).camera(2.0f)
            .size(1.1f, 1.1f, 0.75f, 1.1f, 0.75f).fireproof().softFall()
            .action(3, "Lava breach").behaviour(new Breach())
            .sounds(AlexsForms.sound("bone_serpent_hurt"), () -> null,
                    AlexsForms.sound("bone_serpent_hurt"), p -> null)
            .build();

    /** A shark that breathes water. */
    public static final WildShape.Form HAMMERHEAD = new WildShape.Form.Builder("hammerhead_shark")
            .entity("alexsmobs:hammerhead_shark")
            .option("Hammerhead Shark", "Breathe underwater and hunt with powerful bites. "
                            + "Press R for a fast swimming lunge.",
                    "shape_hammerhead")
            .opens(0, 8).health(40).attack(7).pace(-0.65, -0.60, -0.55).camera(1.3f)
            .size(1.4f, 0.9f, 0.6f, 0.9f, 0.6f).swim(1.8).aquatic()
            .action(3, "Lunge").behaviour(new Swim())
            .build();

    /** A deep-water hunter. */
    public static final WildShape.Form FRILLED = new WildShape.Form.Builder("frilled_shark")
            .entity("alexsmobs:frilled_shark")
            .option("Frilled Shark", "A slender deep-water hunter. Breathe underwater, swim rapidly "
                            + "and press R for a swimming lunge.",
                    "shape_frilled")
            .opens(0, 6).health(30).attack(5).pace(-0.65, -0.60, -0.55).camera(0.85f)
            .size(0.8f, 0.6f, 0.4f, 0.6f, 0.4f).swim(1.7).aquatic()
            .action(3, "Lunge").behaviour(new Swim())
            .build();

    /** A flying fish. */
    public static final WildShape.Form FLYING_FISH = new WildShape.Form.Builder("flying_fish")
            .entity("alexsmobs:flying_fish")
            .option("Flying Fish", "A tiny underwater swimmer. Press R in water to leap out and "
                            + "glide on spread fins for three seconds.",
                    "shape_flying_fish")
            .opens(0, 3).health(10).pace(-0.60, -0.55, -0.50).camera(0.55f)
            .size(0.65f, 0.4f, 0.25f, 0.4f, 0.25f).swim(1.5).aquatic().softFall()
            .action(3, "Glide leap").behaviour(new Glide())
            .build();

    /** The blobfish. */
    public static final WildShape.Form BLOBFISH = new WildShape.Form.Builder("blobfish")
            .entity("alexsmobs:blobfish")
            .option("Blobfish", "A small deep-sea fish with unlimited underwater breath. Its body "
                            + "changes appearance out of water. Press R for a swimming burst.",
                    "shape_blobfish")
            .opens(0, 2).health(12).pace(-0.70, -0.60, -0.50).camera(0.55f)
            .size(0.6f, 0.4f, 0.25f, 0.4f, 0.25f).swim(0.7).aquatic()
            .action(3, "Swim burst").behaviour(new Swim())
            .build();

    /**
     * Private constructor; the class only holds constants and static helpers.
     */
    private AlexsMoreForms() {
    }

    /**
     * Must run once, during mod construction, before any of these forms can be chosen.
     */
    static void register() {
        // The array fixes the registration order of the eight forms.
        for (WildShape.Form form : new WildShape.Form[] {
                LION, WHALE, MOSQUITO, BONE_SERPENT, HAMMERHEAD, FRILLED, FLYING_FISH, BLOBFISH }) {
            WildShapeForms.register(form);
        }
    }

    /**
     * Reads overworld game time rather than the player's current level, so stored timestamps stay
     * comparable after the player changes dimension.
     */
    private static long now(ServerPlayer player) {
        return player.server.overworld().getGameTime();
    }

    /**
     * Each action pays under its own key, so its cooldown is its own. Throwing stops the action
     * before any movement, damage or gesture happens.
     */
    private static void pay(ServerPlayer player, String action, int amount, int cooldown) {
        // Keys look like "arcana:wild_shape_swim", so the three forms sharing Swim also share one
        // cooldown key.
        if (!ManaPool.pay(player, "arcana:wild_shape_" + action, amount, cooldown)) {
            // Callers rely on this throw happening before any movement or damage, so a refused
            // payment leaves the world untouched.
            throw new IllegalStateException("Not enough magicule, or this form's action is cooling down.");
        }
    }

    /** A swift lunge forward through the water. */
    private static final class Swim implements WildShape.Behaviour {
        @Override
        public void act(ServerPlayer player, int tier) {
            // Checked before paying, so a lunge out of water costs nothing.
            if (!player.isInWater()) {
                throw new IllegalStateException("Swim in water first.");
            }
            // Cost 3 with a cooldown argument of 80 - 10 * tier; at tier 2 that is 60.
            pay(player, "swim", 3, 80 - 10 * tier);
            // Speed grows with tier: tier 2 gives 0.9 + 0.3 = 1.2 along the look vector, in any
            // direction including up or down.
            player.setDeltaMovement(player.getLookAngle().scale(0.9 + 0.15 * tier));
            // Marks the velocity as changed so the server sends it to the client; without this the
            // lunge may not show.
            player.hurtMarked = true;
        }
    }

    /** A wide tail sweep that batters everything close around the whale. */
    private static final class Tail implements WildShape.Behaviour {
        @Override
        public void act(ServerPlayer player, int tier) {
            // Pays before searching for targets, so the cost and cooldown apply even when nothing
            // is in reach.
            pay(player, "tail", 6, 160 - 20 * tier);
            // Searches a 4.5-block radius around the player's position.
            for (LivingEntity target : ArtsTargets.enemies(player, player.position(), 4.5, 24)) {
                // Knockback is applied only when hurt returns true, so targets that resist or
                // ignore the hit are not pushed. Damage is 8 + 2 * tier, so 10 at tier 1.
                if (player.hasLineOfSight(target)
                        && target.hurt(player.damageSources().playerAttack(player), 8 + 2 * tier)) {
                    // The direction from target to player is passed, which pushes the target away
                    // from the whale.
                    target.knockback(1.2, player.getX() - target.getX(), player.getZ() - target.getZ());
                    target.hurtMarked = true;
                }
            }
            // The gesture is sent once per use, whether or not anything was hit.
            AlexsGestures.play(player, AlexsGestures.TAIL);
        }
    }

    /** A blood-drinking bite that heals the mosquito, once per second. */
    private static final class Leech implements WildShape.Behaviour {
        /**
         * Holds the earliest game time at which the next bite may heal.
         */
        private static final String FED = "arcana_mosquito_feed";

        @Override
        public void bit(ServerPlayer player, Entity target, float charge, int tier) {
            // Weak swings below 0.75 charge never heal. A missing key reads as 0, so the first
            // bite in a form always passes the time check.
            if (charge < 0.75F || player.getPersistentData().getLong(FED) > now(player)) {
                return;
            }
            // Heal grows with tier: 1.0 at tier 0, 2.0 at tier 2.
            player.heal(1.0f + tier * 0.5f);
            // Twenty game ticks make one second between heals.
            player.getPersistentData().putLong(FED, now(player) + 20);
        }

        @Override
        public void leave(ServerPlayer player) {
            // Clears the timer so it does not carry into another form or a later mosquito shape.
            player.getPersistentData().remove(FED);
        }
    }

    /** The bone serpent, which masters molten rock. */
    private static final class Breach implements WildShape.Behaviour {
        @Override
        public void act(ServerPlayer player, int tier) {
            // Lava is required, so this action cannot be used as a leap on land or in water.
            if (!player.isInLava()) {
                throw new IllegalStateException("Breach from lava.");
            }
            pay(player, "breach", 5, 100 - 10 * tier);
            Vec3 look = player.getLookAngle();
            // The upward part is raised to at least 0.7 before normalising, so the leap always
            // rises. Looking straight down gives (0, 0.7, 0), which normalises to straight up,
            // then is scaled to 1.4 at tier 1.
            player.setDeltaMovement(new Vec3(look.x, Math.max(0.7, look.y), look.z)
                    .normalize().scale(1.25 + 0.15 * tier));
            player.hurtMarked = true;
        }

        /**
         * Runs every tick while in this form, in or out of lava.
         */
        @Override
        public void tick(ServerPlayer player, int tier) {
            // Fireproof: the lava never touches it.
            player.clearFire();
            if (player.isInLava()) {
                // Refilling air keeps the player from drowning while fully in lava.
                player.setAirSupply(player.getMaxAirSupply());
                // Resetting here means a drop into lava never stores fall damage for later.
                player.resetFallDistance();
            }
        }
    }

    /** The flying fish, which leaps into the air and glides on its spread fins. */
    private static final class Glide implements WildShape.Behaviour {
        private static final String UNTIL = "arcana_fish_glide";

        @Override
        public void act(ServerPlayer player, int tier) {
            // Like Swim, it checks the water before paying.
            if (!player.isInWater()) {
                throw new IllegalStateException("Leap from water.");
            }
            pay(player, "glide", 3, 140 - 20 * tier);
            Vec3 look = player.getLookAngle();
            // The leap speed is fixed at 1.1 for every tier; only the cooldown argument, 140 - 20
            // * tier, depends on tier.
            player.setDeltaMovement(new Vec3(look.x, Math.max(0.55, look.y), look.z).normalize().scale(1.1));
            player.hurtMarked = true;
            // 60 ticks gives the three-second glide window that tick() checks.
            player.getPersistentData().putLong(UNTIL, now(player) + 60);
        }

        @Override
        public void tick(ServerPlayer player, int tier) {
            // The glide ends once the window expires or the player touches ground or water;
            // re-entering water during the window also stops it.
            if (player.getPersistentData().getLong(UNTIL) <= now(player)
                    || player.onGround() || player.isInWater()) {
                return;
            }
            Vec3 fall = player.getDeltaMovement();
            // Only falls faster than 0.06 per tick are slowed, so rising or a gentle fall stays
            // untouched.
            if (fall.y < -0.06) {
                // The vertical speed is replaced by -0.06 and the horizontal speed grows by 2%:
                // (0.5, -0.3, 0) becomes (0.51, -0.06, 0).
                player.setDeltaMovement(fall.multiply(1.02, 0, 1.02).add(0, -0.06, 0));
                // Needed each time, because the server changes the velocity every tick the glide
                // holds.
                player.hurtMarked = true;
            }
        }

        @Override
        public void leave(ServerPlayer player) {
            // Removing the key stops a glide still under way from continuing in another form.
            player.getPersistentData().remove(UNTIL);
        }
    }
}
