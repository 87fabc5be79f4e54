// Stand-in for Minecraft's ResourceLocation: a namespace and a path, checked and compared by value.
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        ResourceLocation id = build(namespace, path);
        // Minecraft throws its own ResourceLocationException here, not IllegalArgumentException.
        if (id == null) throw new IllegalArgumentException("Bad id " + namespace + ":" + path);
        return id;
    }

    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        return fromNamespaceAndPath(colon < 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }

    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        return build(colon < 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }

    private static ResourceLocation build(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_.\\-/]+") ? new ResourceLocation(namespace, path) : null;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(ResourceLocation o) {
        // Orders by the whole "namespace:path" text, while Minecraft compares paths first and
        // namespaces only on a tie.
        return toString().compareTo(o.toString());
    }
}
