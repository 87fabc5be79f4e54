package dev.arcana.compat.lootr;

import net.neoforged.fml.common.Mod;

/** Installs the Lootr integrations for ruin rewards and Stillness Vault claims. */
@Mod("arcana_lootr_compat")
public final class ArcanaLootrCompat {
    /**
     * Both integrations register their hooks when the mod is constructed.
     */
    public ArcanaLootrCompat() {
        LootrRuinRewards.install();
        LootrStillnessClaims.install();
    }
}
