// Stand-in for Minecraft's AdvancementProgress: done once a criterion is granted.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> granted = new HashSet<>();

    public boolean grant(String criterion) {
        return granted.add(criterion);
    }

    public boolean isDone() {
        return !granted.isEmpty();
    }
}
