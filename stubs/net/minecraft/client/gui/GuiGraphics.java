// Stand-in for Minecraft's GuiGraphics: draws with Java2D into an image, every draw through the pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {

    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();

    /** A text drawn, its colour, and where its pen started, in GUI pixels. */
    public record Text(String text, int x, int y, int argb) {
    }

    private final Graphics2D g;
    private final double guiScale;
    private final PoseStack pose;
    /**
     * This list is not in the game's GuiGraphics: each drawString is recorded here, with its pen
     * start mapped through the pose and back to GUI pixels.
     */
    public final List<Text> texts = new ArrayList<>();

    /** Draws into the image, each GUI pixel guiScale image pixels wide. */
    public GuiGraphics(BufferedImage image, double guiScale) {
        this.g = image.createGraphics();
        this.guiScale = guiScale;
        this.pose = new PoseStack(AffineTransform.getScaleInstance(guiScale, guiScale));
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setTransform(pose.last());
        g.setColor(new Color(argb, true));
        g.fill(box(x1, y1, x2, y2));
    }

    /** fillGradient, top colour to bottom colour */
    public void m_280024_(int x1, int y1, int x2, int y2, int top, int bottom) {
        g.setTransform(pose.last());
        g.setPaint(new GradientPaint(0, y1, new Color(top, true), 0, y2, new Color(bottom, true)));
        g.fill(box(x1, y1, x2, y2));
    }

    private static Rectangle2D box(int x1, int y1, int x2, int y2) {
        return new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** blit: the part (u, v, uWidth, vHeight) of a texW x texH texture, drawn over (x, y, width, height). */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int texWidth, int texHeight) {
        BufferedImage image = texture(texture);
        double sx = (double) image.getWidth() / texWidth;
        double sy = (double) image.getHeight() / texHeight;
        g.setTransform(pose.last());
        g.drawImage(image, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + uWidth) * sx), (int) ((v + vHeight) * sy), null);
    }

    private static synchronized BufferedImage texture(ResourceLocation location) {
        return TEXTURES.computeIfAbsent(location, loc -> {
            String path = "assets/" + loc.getNamespace() + "/" + loc.getPath();
            try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) {
                    // A missing texture throws here, where the game would draw its missing-texture
                    // pattern instead.
                    throw new IllegalStateException("Missing texture " + loc + " (" + path + ")");
                }
                return ImageIO.read(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** drawString; returns where the pen ends */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        g.setTransform(pose.last());
        g.setFont(font.awt);
        if (shadow) {
            glyphs(text, x + 1, y + 1, (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2);
        }
        glyphs(text, x, y, argb);
        Point2D at = pose.last().transform(new Point2D.Double(x, y), null);
        texts.add(new Text(text, (int) Math.round(at.getX() / guiScale), (int) Math.round(at.getY() / guiScale), argb));
        return x + font.m_92895_(text);
    }

    private void glyphs(String text, int x, int y, int argb) {
        g.setColor(new Color(argb, true));
        for (int i = 0; i < text.length(); i++) {
            // Draws one character at a time on a fixed 6-pixel advance, 7 pixels below the pen as
            // the baseline, whereas the game's font has glyphs of varying width.
            g.drawString(String.valueOf(text.charAt(i)), x + i * Font.ADVANCE, y + 7);
        }
    }
}
