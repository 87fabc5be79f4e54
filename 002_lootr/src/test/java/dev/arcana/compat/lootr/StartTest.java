/*
 * Checks that Loader.start installs the Lootr-backed classes as the ruin reward extension and as
 * the stillness trial policy.
 */
package dev.arcana.compat.lootr;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.arcana.magic.progression.AncientRuins;
import dev.arcana.magic.stillness.StillnessTrials;

import net.neoforged.fml.loading.Loader;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startInstallsTheRuinRewardsAndTheStillnessPolicy() {
        Loader.start();
        assertInstanceOf(LootrRuinRewards.class, AncientRuins.extension());
        assertInstanceOf(LootrStillnessClaims.class, StillnessTrials.policy());
    }
}
