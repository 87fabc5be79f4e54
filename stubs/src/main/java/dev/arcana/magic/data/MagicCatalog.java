// Stand-in for the parent mod's MagicCatalog: the known spells by id, with their rank.
package dev.arcana.magic.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MagicCatalog {
    public static final MagicCatalog INSTANCE = new MagicCatalog();
    private final Map<String, Spell> spells = new ConcurrentHashMap<>();

    private MagicCatalog() {
    }

    public Spell spell(String id) {
        return id == null ? null : spells.get(id);
    }

    public void register(Spell spell) {
        spells.put(spell.id(), spell);
    }

    public record Spell(String id, Rank rank) {
    }

    public enum Rank {
        BASIC, ADVANCED, MASTER
    }
}
