// Stand-in for Minecraft's CreativeModeTabs: the tabs' keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {

    /** FUNCTIONAL_BLOCKS */
    public static final ResourceKey<?> f_256791_ = new ResourceKey<>(new ResourceLocation("functional_blocks"));
    public static final ResourceKey<?> BUILDING_BLOCKS = new ResourceKey<>(new ResourceLocation("building_blocks"));
    /** Every tab, in the order the host fills them. */
    public static final List<ResourceKey<?>> ALL = List.of(BUILDING_BLOCKS, f_256791_);

    private CreativeModeTabs() {
    }
}
