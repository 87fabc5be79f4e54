// Stand-in for the parent mod's WildShapeLooks: the looks of the forms by id, and the puppets they drive.
package dev.arcana.magic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.arcana.magic.server.WildShape;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class WildShapeLooks {
    private static final Map<String, Look> LOOKS = new LinkedHashMap<>();

    private WildShapeLooks() {
    }

    public static synchronized void register(String formId, Look look) {
        LOOKS.put(formId, look);
    }

    public static synchronized Look get(String id) {
        return LOOKS.get(id);
    }

    public static synchronized Map<String, Look> all() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(LOOKS));
    }

    public static Puppet puppet(ClientLevel level, Player player, WildShape.Form form) {
        Look look = get(form.id);
        LivingEntity body = look == null ? null : look.create(level, player, form);
        if (body == null) {
            return null;
        }
        body.getPersistentData().putString("arcana_shape_id", form.id);
        return new Puppet(body, player, form);
    }

    public interface Look {
        void tick(Puppet puppet);

        default void pose(Puppet puppet, PoseStack pose, float partial) {
        }

        default float scale(WildShape.Form form) {
            return 1.0f;
        }

        default float stride(Puppet puppet, float pace) {
            return pace;
        }

        default LivingEntity create(ClientLevel level, Player player, WildShape.Form form) {
            return EntityType.byString(form.entity).map(type -> type.create(level)).orElse(null)
                    instanceof LivingEntity body ? body : null;
        }

        default void drawParts(Puppet puppet, PoseStack pose, MultiBufferSource buffers, int light, float partial) {
        }
    }

    public static final class Puppet {
        private final LivingEntity body;
        private final Player player;
        private final WildShape.Form form;
        public boolean swung;
        public boolean sniffed;

        public Puppet(LivingEntity body, Player player, WildShape.Form form) {
            this.body = body;
            this.player = player;
            this.form = form;
        }

        public LivingEntity body() {
            return body;
        }

        public Player player() {
            return player;
        }

        public WildShape.Form form() {
            return form;
        }

        public boolean grounded() {
            return player.onGround();
        }

        public boolean flying() {
            return player.getAbilities().flying;
        }

        public boolean swimming() {
            return player.isInWater();
        }

        public boolean sitting() {
            return form.sits && player.isCrouching() && player.onGround();
        }

        public boolean swung() {
            return swung;
        }

        public boolean sniffed() {
            return sniffed;
        }
    }
}
