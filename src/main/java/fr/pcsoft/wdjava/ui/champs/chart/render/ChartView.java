/*
 * Renders a chart model inside an image field view, caching the drawing in a Picture so ordinary
 * redraws just replay it. bindModel picks a renderer by chart type and creates an animator for
 * animated configs. onDraw records the Picture when it is missing, then takes one of three paths:
 * it draws live frames while animating, starts an animation on first display or forced redraw, or
 * replays the cache with an overlay at the setOffset position. A shared bit field records whether
 * the view has drawn, whether a forced redraw is pending and whether an overlay position is set.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.compat.ApiCompat;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartConfig;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.image.ImageFieldView;

public class ChartView extends ImageFieldView {
    /**
     * Bits of flags: DRAWN is set after each onDraw, FORCE_REDRAW is set by forceRedraw(true) and
     * cleared when an animation starts, and POSITION_CHANGED is set by setOffset and cleared by
     * consumePositionChange.
     */
    private static final int FLAG_POSITION_CHANGED = 4;
    private static final int FLAG_DRAWN = 1;
    private static final int FLAG_FORCE_REDRAW = 2;
    private static final String DEBUG_TAG = decryptString(stringToChars(""));
    ChartRenderer renderer = null;
    private Picture cachedPicture = null;
    private boolean pendingRefresh = false;
    private ChartAnimator animator = null;
    private int flags = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean rebuildRequested = false;

    public final void bindModel(ChartModel model) {
        if (renderer != null) {
            renderer.dispose();
        }
        ChartConfig config = model.getConfig();
        switch (ChartTypeIndexMap.typeIndexMap[config.getChartType().ordinal()]) {
            default:
                // Unknown types are reported, then drawn by the standard renderer
                DebugLog.fail(DEBUG_TAG);
            case 1:
            case 2:
            case 3:
            case 4:
                renderer = new StandardChartRenderer(model);
                break;
            case 5:
                renderer = new ChartAxis(model);
                break;
            case 6:
                renderer = new RadarChartRenderer(model);
                break;
            case 7:
                renderer = new ScatterChartRenderer(model);
                break;
        }

        // Once created, the animator is kept for later models, even ones whose config is not
        // animated.
        if (config.isAnimated() && animator == null) {
            animator = new ChartAnimator(this);
        }
    }

    public ChartView(Context context) {
        super(context);
        ApiCompat.getInstance().enableSoftwareLayer(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (renderer == null) return;

        boolean needsAnimation = false;

        // The cache is null on first draw, after clearPicture or after a size change; the empty
        // Picture left by resetPicture is replayed instead of rebuilt.
        if (cachedPicture == null) {
            ChartModel model = renderer.getModel();

            if (!model.isLoaded() && pendingRefresh) {
                model.load();
                pendingRefresh = false;
            }

            if (rebuildRequested) {
                rebuildRequested = false;
            }

            cachedPicture = new Picture();

            // Recording runs at scale 1.0, and finally restores the previous scale even if draw
            // throws.
            float savedScale = renderer.getScale();
            try {
                renderer.setScale(1.0f);
                renderer.draw(cachedPicture.beginRecording(getWidth(), getHeight()), getWidth(), getHeight());
            } finally {
                renderer.setScale(savedScale);
            }
            cachedPicture.endRecording();

            // Animation is only considered on a pass that rebuilds the picture, so FORCE_REDRAW
            // stays set until the next rebuild.
            needsAnimation = animator != null && !animator.isRunning()
                    && (!isDrawn() || (flags & FLAG_FORCE_REDRAW) == FLAG_FORCE_REDRAW);
            if (needsAnimation) {
                flags = flags & ~FLAG_FORCE_REDRAW;
            }
        }
        // Animation in progress
        if (animator != null && animator.isRunning()) {
            renderer.draw(canvas, getWidth(), getHeight());
        }
        else if (needsAnimation) {
            // First display waits 200 before starting, while a forced redraw of a view already
            // drawn starts at 0.
            animator.start(isDrawn() ? 0 : 200);
            renderer.draw(canvas, getWidth(), getHeight());
        }
        else {
            cachedPicture.draw(canvas);

            if ((flags & FLAG_POSITION_CHANGED) > 0) {
                renderer.drawOverlay(canvas, offsetX, offsetY, renderer.getModel().getConfig());
            }
        }

        flags = flags | FLAG_DRAWN;
    }

    public final void consumePositionChange() {
        // Clearing the flag and invalidating removes the overlay on the next draw; nothing happens
        // if no position was set.
        if ((flags & FLAG_POSITION_CHANGED) != 0) {
            flags = flags & ~FLAG_POSITION_CHANGED;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only a real dimension change drops the cache, so the next onDraw records at the new
        // size.
        if (cachedPicture != null && (width != oldWidth || height != oldHeight)) {
            cachedPicture = null;
        }
    }

    public final boolean isDrawn() {
        return (flags & FLAG_DRAWN) == FLAG_DRAWN;
    }

    public final void forceRedraw(boolean force) {
        if (force) {
            flags = flags | FLAG_FORCE_REDRAW;
        }
        invalidate();
    }

    public final void setOffset(int x, int y) {
        // An unchanged offset is ignored only while an overlay is already pending; the first call
        // always applies, even for 0,0.
        if ((flags & FLAG_POSITION_CHANGED) > 0 && offsetX == x && offsetY == y) {
            return;
        }
        offsetX = x;
        offsetY = y;
        flags = flags | FLAG_POSITION_CHANGED;
        invalidate();
    }

    @Override
    public void release() {
        // With renderer null, onDraw stops right after the base drawing; the animator is stopped
        // but kept.
        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }
        if (animator != null) {
            animator.stop();
        }
    }

    public final boolean isPositionChanged() {
        return (flags & FLAG_POSITION_CHANGED) > 0;
    }

    public final void setAnimationDelay(int delay) {
        if (animator != null) {
            animator.setDelay(delay);
        }
    }

    public final ChartRenderer getRenderer() {
        return renderer;
    }

    public final void requestRebuild() {
        rebuildRequested = true;
    }

    public final int getAnimationDuration() {
        // 300 is the fallback duration when no animator exists.
        return animator != null ? animator.getDuration() : 300;
    }

    public final void resetPicture() {
        cachedPicture = new Picture();
    }

    public final void setPendingRefresh(boolean pending) {
        pendingRefresh = pending;
    }

    public final void clearPicture() {
        cachedPicture = null;
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, and the result
     * is interned.
     */
    private static String decryptString(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; ++i) {
            char c = chars[i];
            switch (i % 5) {
                case 0: c ^= 93; break;
                case 1: c ^= 41; break;
                case 2: c ^= 21; break;
                case 3: c ^= 22; break;
                default: c ^= 12;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static char[] stringToChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 12);
        }
        return result;
    }
}
