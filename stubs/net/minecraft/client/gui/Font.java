// Stand-in for Minecraft's Font: fixed-width glyphs drawn with a Java2D font.
package net.minecraft.client.gui;

public class Font {

    /** How far each glyph moves the pen. */
    static final int ADVANCE = 6;
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 9);

    /** width: the width drawString gives the text. */
    public int m_92895_(String text) {
        return text.length() * ADVANCE;
    }
}
