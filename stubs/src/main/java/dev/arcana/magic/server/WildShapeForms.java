// Stand-in for the parent mod's WildShapeForms: the registered forms, kept by id.
package dev.arcana.magic.server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WildShapeForms {
    private static final Map<String, WildShape.Form> FORMS = new LinkedHashMap<>();

    private WildShapeForms() {
    }

    public static synchronized void register(WildShape.Form form) {
        FORMS.put(form.id, form);
    }

    public static synchronized WildShape.Form get(String id) {
        return FORMS.get(id);
    }

    public static synchronized Map<String, WildShape.Form> all() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(FORMS));
    }
}
