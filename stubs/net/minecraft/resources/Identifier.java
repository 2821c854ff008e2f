// Stand-in for Minecraft's net.minecraft.resources.Identifier.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }
    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }
    /** Null when the text is not a valid "namespace:path" or bare path. */
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        // An empty namespace gives null here; Minecraft reads ":path" as minecraft.
        String namespace = colon >= 0 ? text.substring(0, colon) : "minecraft", path = text.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new Identifier(namespace, path) : null;
    }
    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
}
