/*
 * Starts the loader and checks what the compat module registers: the same 18 form ids on the
 * server side and as client looks, and a gesture payload with a handler under its network id.
 */
package dev.arcana.compat.alexsmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import dev.arcana.magic.client.WildShapeLooks;
import dev.arcana.magic.server.WildShapeForms;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.Loader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startRegistersEveryFormItsLookAndTheGesturePacket() {
        Loader.start();
        Set<String> ids = Set.of("cockroach", "crow", "seagull", "seal", "skunk", "gorilla", "tiger", "grizzly_bear",
                "elephant", "mimicube", "lion", "cachalot_whale", "crimson_mosquito", "bone_serpent",
                "hammerhead_shark", "frilled_shark", "flying_fish", "blobfish");
        // Set equality, so a missing or an extra form fails either check.
        assertEquals(ids, WildShapeForms.all().keySet());
        assertEquals(ids, WildShapeLooks.all().keySet());
        assertNotNull(PayloadRegistrar.registered().get(ResourceLocation.parse("arcana_alexsmobs_compat:gesture")).handler());
    }
}
