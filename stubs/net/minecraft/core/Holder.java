// Stand-in for Minecraft's Holder: only what the mod calls.
package net.minecraft.core;

public interface Holder<T> {

    /** value */
    T m_203334_();
}
