// Stand-in for Minecraft's DoubleBlockHalf.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

public enum DoubleBlockHalf {
    UPPER, LOWER;

    /** The name a data file gives the value. */
    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
