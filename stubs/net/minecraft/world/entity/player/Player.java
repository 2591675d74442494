// Stand-in for Minecraft's Player: only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {

    private boolean creative;

    protected Player(Level level) {
        super(level);
    }

    /** isCreative */
    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /** getMainHandItem: the host's players carry nothing in their hands. */
    public ItemStack m_21205_() {
        return ItemStack.EMPTY;
    }

    /** displayClientMessage: shown on the action bar when actionBar is true, in the chat otherwise. */
    public abstract void m_5661_(Component message, boolean actionBar);
}
