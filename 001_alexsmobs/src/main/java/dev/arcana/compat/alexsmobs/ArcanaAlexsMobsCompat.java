package dev.arcana.compat.alexsmobs;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Optional compatibility mod that adds Alex's Mobs creatures as Wild Shape forms.
 * It stays off when the installed Arcana lacks the Wild Shape forms API.
 */
@Mod(ArcanaAlexsMobsCompat.ID)
public final class ArcanaAlexsMobsCompat {

    public static final String ID = "arcana_alexsmobs_compat";

    public ArcanaAlexsMobsCompat(IEventBus modBus) {
        // This check must come before anything below, since those classes use WildShapeForms and
        // would fail to link without it.
        if (!arcanaHasForms()) {
            // Log why and leave the forms off.
            LogUtils.getLogger().warn("Arcana: Alex's Mobs Compatibility needs Arcana 0.1.3 or newer (the expanded Wild Shape API); its forms are off.");
            return;
        }
        AlexsForms.register();
        AlexsMoreForms.register();
        modBus.addListener(AlexsGestures::register);
        NeoForge.EVENT_BUS.register(AlexsFormEvents.class);
    }

    /**
     * Whether the installed Arcana provides {@code WildShapeForms}, checked
     * without initialising the class.
     */
    static boolean arcanaHasForms() {
        try {
            // Passing false means WildShapeForms' static setup does not run during this check.
            // LinkageError also covers a class that is present but cannot be linked.
            Class.forName("dev.arcana.magic.server.WildShapeForms", false, ArcanaAlexsMobsCompat.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError missing) {
            return false;
        }
    }
}
