// Stand-in for Minecraft's Screen: only what the mod calls, with the game's plain defaults.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {

    protected final Component title;
    /** font */
    public Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(Font font, int width, int height) {
        this.f_96547_ = font;
        this.f_96543_ = width;
        this.f_96544_ = height;
    }

    /** keyPressed: Escape closes the screen. */
    public boolean m_7933_(int key, int scan, int modifiers) {
        if (key == 256) {
            Minecraft.m_91087_().m_91152_(null);
            return true;
        }
        return false;
    }

    /** mouseClicked */
    public boolean m_6375_(double x, double y, int button) {
        return false;
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** removed */
    public void m_7861_() {
    }

    /** render */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
