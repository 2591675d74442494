// Stand-in for Minecraft's ResourceKey: a named key, one object for each name that the host makes.
package net.minecraft.resources;

public final class ResourceKey<T> {

    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + location + "]";
    }
}
