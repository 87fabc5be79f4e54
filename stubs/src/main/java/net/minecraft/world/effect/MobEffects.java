// Stand-in for Minecraft's MobEffects: the effects the project gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> BLINDNESS = effect("blindness");
    public static final Holder<MobEffect> CONFUSION = effect("nausea");
    public static final Holder<MobEffect> WEAKNESS = effect("weakness");
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = effect("resistance");
    public static final Holder<MobEffect> DAMAGE_BOOST = effect("strength");
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = effect("slowness");

    private MobEffects() {
    }

    private static Holder<MobEffect> effect(String id) {
        // These are direct holders, where Minecraft's are registered references, so they carry no
        // key.
        return Holder.direct(new MobEffect(id));
    }
}
