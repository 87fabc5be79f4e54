// Stand-in for Minecraft's SoundEvents: the vanilla sounds the project falls back on.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent PARROT_AMBIENT = vanilla("entity.parrot.ambient");
    public static final SoundEvent PHANTOM_BITE = vanilla("entity.phantom.bite");
    public static final SoundEvent LLAMA_SPIT = vanilla("entity.llama.spit");
    public static final SoundEvent RAVAGER_ROAR = vanilla("entity.ravager.roar");
    public static final SoundEvent RAVAGER_STEP = vanilla("entity.ravager.step");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASEDRUM = new Holder.Reference<>(vanilla("block.note_block.basedrum"));

    private SoundEvents() {
    }

    /**
     * Builds the event without registering it, unlike Minecraft, which adds each sound to its
     * registry.
     */
    private static SoundEvent vanilla(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
