// Stand-in for the parent mod's WildShape: the forms players can take, and each player's current form by UUID.
package dev.arcana.magic.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class WildShape {
    private static final Map<UUID, Form> CURRENT = new ConcurrentHashMap<>();

    private WildShape() {
    }

    public static Form current(Player player) {
        return CURRENT.get(player.getUUID());
    }

    public static boolean shaped(Player player) {
        return CURRENT.containsKey(player.getUUID());
    }

    public static void shift(Player player, Form form) {
        if (form == null) {
            CURRENT.remove(player.getUUID());
        } else {
            CURRENT.put(player.getUUID(), form);
        }
    }

    public interface Behaviour {
        default void act(ServerPlayer player, int power) {
        }

        default void tick(ServerPlayer player, int power) {
        }

        default void leave(ServerPlayer player) {
        }

        default float bite(ServerPlayer player, Entity target, float damage, int power) {
            return damage;
        }

        default void bit(ServerPlayer player, Entity target, float charge, int power) {
        }
    }

    public static final class Form {
        public final String id;
        public final String entity;
        public final int attack;
        public final boolean sits;
        public final Behaviour behaviour;
        public final Map<String, Object> traits;

        private Form(Builder builder) {
            id = builder.id;
            entity = builder.entity;
            behaviour = builder.behaviour;
            traits = Collections.unmodifiableMap(new LinkedHashMap<>(builder.traits));
            attack = (int) traits.getOrDefault("attack", 0);
            sits = traits.containsKey("sits");
        }

        public static final class Builder {
            private final String id;
            private String entity;
            private Behaviour behaviour = new Behaviour() {
            };
            private final Map<String, Object> traits = new LinkedHashMap<>();

            public Builder(String id) {
                this.id = id;
            }

            private Builder set(String key, Object value) {
                traits.put(key, value);
                return this;
            }

            public Builder entity(String entity) {
                this.entity = entity;
                return this;
            }

            public Builder behaviour(Behaviour behaviour) {
                this.behaviour = behaviour;
                return this;
            }

            public Builder option(String name, String description, String icon) {
                return set("option", List.of(name, description, icon));
            }

            public Builder opens(int branch, int tier) {
                return set("opens", List.of(branch, tier));
            }

            public Builder health(int health) {
                return set("health", health);
            }

            public Builder attack(int attack) {
                return set("attack", attack);
            }

            public Builder pace(double low, double mid, double high) {
                return set("pace", List.of(low, mid, high));
            }

            public Builder camera(float height) {
                return set("camera", height);
            }

            public Builder size(float width, float height, float eyes, float crouchHeight, float crouchEyes) {
                return set("size", List.of(width, height, eyes, crouchHeight, crouchEyes));
            }

            public Builder flies(float low, float mid, float high) {
                return set("flies", List.of(low, mid, high));
            }

            public Builder action(int cost, String name) {
                return set("action", List.of(cost, name));
            }

            public Builder climbs() {
                return set("climbs", true);
            }

            public Builder softFall() {
                return set("softFall", true);
            }

            public Builder sits() {
                return set("sits", true);
            }

            public Builder heavy() {
                return set("heavy", true);
            }

            public Builder hands() {
                return set("hands", true);
            }

            public Builder fireproof() {
                return set("fireproof", true);
            }

            public Builder aquatic() {
                return set("aquatic", true);
            }

            public Builder swim(double speed) {
                return set("swim", speed);
            }

            public Builder oxygen(double factor) {
                return set("oxygen", factor);
            }

            public Builder jump(double boost) {
                return set("jump", boost);
            }

            public Builder sturdy(double resistance) {
                return set("sturdy", resistance);
            }

            public Builder step(double height) {
                return set("step", height);
            }

            public Builder armor(int armor) {
                return set("armor", armor);
            }

            public Builder damage(int damage) {
                return set("damage", damage);
            }

            public Builder sounds(Supplier<SoundEvent> hurt, Supplier<SoundEvent> ambient, Supplier<SoundEvent> death,
                                  Function<Player, SoundEvent> call) {
                return set("sounds", List.of(hurt, ambient, death, call));
            }

            public Form build() {
                return new Form(this);
            }
        }
    }
}
