// Stand-in for Mojang's PoseStack: a stack of 2D transforms (depth is ignored).
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {

    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    /**
     * The game's PoseStack starts at identity; this one starts from a copy of base.
     */
    public PoseStack(AffineTransform base) {
        stack.push(new AffineTransform(base));
    }

    public AffineTransform last() {
        return stack.peek();
    }

    /** pushPose */
    public void m_85836_() {
        stack.push(new AffineTransform(stack.peek()));
    }

    /** popPose */
    public void m_85849_() {
        stack.pop();
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        stack.peek().translate(x, y);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        stack.peek().scale(x, y);
    }
}
