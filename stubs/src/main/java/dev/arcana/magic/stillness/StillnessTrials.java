// Stand-in for the parent mod's StillnessTrials: keeps the installed personal reward policy.
package dev.arcana.magic.stillness;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class StillnessTrials {
    private static volatile PersonalPolicy policy;

    private StillnessTrials() {
    }

    public static void installPersonalPolicy(PersonalPolicy installed) {
        policy = installed;
    }

    public static PersonalPolicy policy() {
        return policy;
    }

    public interface PersonalPolicy {
        void prepareSite(ServerLevel level, StillnessTrialData.Site site);

        void beforeStart(ServerPlayer player, StillnessTrialData.Site site);

        void claim(ServerLevel level, StillnessTrialData.Site site);

        void playerJoined(ServerPlayer player);

        void deliverRewards(MinecraftServer server);
    }
}
