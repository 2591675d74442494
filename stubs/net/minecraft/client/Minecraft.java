// Stand-in for Minecraft's client: the open screen, the player, the window and the sounds.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public class Minecraft {

    private static Minecraft instance;

    /** screen */
    @Nullable
    public Screen f_91080_;
    /** player */
    @Nullable
    public LocalPlayer f_91074_;
    /** The window's size in GUI pixels. */
    public final int width;
    public final int height;
    public final Font font = new Font();
    /** What the action bar shows. */
    @Nullable
    public Component actionBar;
    private final SoundManager sounds = new SoundManager();

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** setScreen: the old screen is removed first; the new one gets the window's size and font; null closes. */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null) {
            f_91080_.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.init(font, width, height);
        }
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return sounds;
    }
}
