// Stand-in for Minecraft's ItemStack: a plain value.
package net.minecraft.world.item;

import javax.annotation.Nullable;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(null);

    @Nullable
    private final Item item;

    public ItemStack(@Nullable Item item) {
        this.item = item;
    }

    @Nullable
    public Item getItem() {
        // Null for EMPTY; Minecraft gives Items.AIR.
        return item;
    }
}
