/*
 * Shows one atlas region inside the widget's bounds. setFontName asks the text renderer's glyph
 * atlas for a named region and passes this label as the callback. onItemSelected records the
 * region's pixel size, and onLoadComplete stores the region, refits it and enables the label.
 * onBoundsChanged turns the widget bounds into a box that keeps the region's aspect, is scaled by
 * textScale, is capped by maxWidth and the bounds height, and is placed by align. draw emits one
 * quad for that box, turned by rotation about its centre. updateListeners lowers the texture's
 * reference count and puts DEFAULT_FONT back, after which draw returns at once.
 */
package blob.widget;

import blob.annotation.PropertyValue;
import blob.stage.ScreenManager;
import blob.effect.InputHandler;
import blob.widget.Widget;
import blob.render.DebugConfig;
import blob.render.SpriteRenderer;
import blob.fontcache.CachedTexture;
import blob.fontcache.GlyphAtlas;
import com.badlogic.gdx.graphics.Texture;
import blob.geometry.RectangleF;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Draws a region requested by name from the {@link GlyphAtlas}, fitted into
 * the bounds, aligned and optionally rotated.
 */
public class Label extends Widget implements GlyphAtlas.SpriteLoadCallbacks {
    /**
     * Degrees, applied about the centre of the fitted box; setIcon writes multiples of -90 here.
     */
    public float rotation;
    /**
     * 0 centres the box both ways; 1 centres it horizontally and rests its bottom on boundsY; 2
     * puts it at boundsX and also rests it on boundsY. Any other value leaves the previous box in
     * place and only recomputes its origin.
     */
    public int align = 0;
    /**
     * Upper limit on the fitted width; 0 or less means no limit.
     */
    public float maxWidth;
    public InputHandler inputHandler;
    /**
     * When set, the box is the widget bounds as they are, with no aspect fitting and a positive
     * height.
     */
    public boolean fixedSize;

    /**
     * The region held until the named one is loaded, and after it is released; it has no texture,
     * so nothing is drawn for it.
     */
    public static final TextureRegion DEFAULT_FONT = new TextureRegion();

    protected TextureRegion font = DEFAULT_FONT;
    /**
     * draw passes this value to renderer.setColor; it starts from scratch.fontScale, and
     * resetFontScale returns it there.
     */
    protected float fontScale;

    /**
     * The fitted box, with y at the top edge and a negative height, unless fixedSize is set.
     */
    private final RectangleF bounds = new RectangleF();
    private float textScale = 1f;
    private float originX, originY;
    /**
     * Pixel size of the region from onItemSelected; their ratio is the aspect that onBoundsChanged
     * keeps. Before a region arrives both are 0, so with fixedSize off the aspect is NaN, the box
     * height becomes NaN and getBounds treats the box as unset.
     */
    private int textureWidth, textureHeight;

    public Label(ScreenManager context) {
        super(context);
        fontScale = scratch.fontScale;
    }

    public Label(ScreenManager context, String font) {
        this(context);
        setFontName(font);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        boolean wasEnabled = this.enabled;
        super.setEnabled(enabled);
        // Only a real change is passed on to inputHandler, so repeated calls with the same value
        // never reach it.
        if (wasEnabled == enabled) return;
        if (inputHandler != null) inputHandler.setEnabled(enabled);
    }

    /**
     * Shows the label while active and hides it otherwise.
     */
    public final void setActive(boolean active) {
        setVisible(active);
    }

    public final void resetFontScale() {
        fontScale = scratch.fontScale;
    }

    /** Multiplier applied on top of the fit-within-bounds size now and on subsequent fits. */
    @PropertyValue
    public final void setTextScale(float scale) {
        textScale = scale;
        // Refits only once the widget has a width; otherwise the new scale is used at the next
        // fit.
        if (boundsWidth > 0) onBoundsChanged();
    }

    /**
     * Scales the text; it keeps its proportions, so the smaller factor is taken.
     */
    public final void setScale(float scaleX, float scaleY) {
        setTextScale(Math.min(scaleX, scaleY));
    }

    /**
     * Turns the glyph to the icon of the index: 0 as drawn, each next index a quarter turn further,
     * as an expander's open and closed arrows are.
     */
    public final void setIcon(int icon) {
        // Index 1 gives -90 degrees, index 2 gives -180.
        rotation = icon * -90f;
    }

    public final float getFontScale() {
        return fontScale;
    }

    @PropertyValue
    public void setFontScale(float scale) {
        fontScale = scale;
    }

    /**
     * The packed colour the region is drawn with.
     */
    public final void setColor(float packedColor) {
        fontScale = packedColor;
    }

    @Override
    public final RectangleF getBounds() {
        // A NaN height marks a box that was never fitted to a real aspect, so the widget's own
        // bounds are reported instead.
        if (Float.isNaN(bounds.height)) {
            return super.getBounds();
        }
        // Flips the stored box into bottom-edge form: y 100 with height -40 is returned as y 60
        // with height 40.
        return new RectangleF(bounds.x, bounds.y + bounds.height, bounds.width, -1f * bounds.height);
    }

    @PropertyValue
    public final void setFontName(@PropertyValue String name) {
        if (name == null) {
            setEnabled(false);
            return;
        }
        // On a true result the label is left as it is and waits for the callbacks; onLoadComplete
        // is what enables it.
        boolean isRequested = context.game.getTextRenderer().glyphAtlas.requestRegion(name, this);
        if (isRequested) return;
        // A refused request disables the label and drops any region it held, so draw shows
        // nothing.
        setEnabled(false);
        font = DEFAULT_FONT;
    }

    @Override
    public void dispose() {}

    @Override
    public void updateListeners() {
        // After the reset below, a second call finds DEFAULT_FONT and releases nothing twice.
        if (font != DEFAULT_FONT) {
            GlyphAtlas glyphAtlas = context.game.getTextRenderer().glyphAtlas;
            Texture tex = font.getTexture();
            if (tex instanceof CachedTexture) {
                CachedTexture cached = (CachedTexture) tex;
                cached.adjustRefCount(-1);
                // At zero or below, the texture is stamped with System.nanoTime as its last use,
                // and a count pushed under zero is clamped back to 0.
                if (cached.refCount <= 0) {
                    cached.lastUsed = System.nanoTime();
                    if (cached.refCount < 0) {
                        cached.refCount = 0;
                    }
                }
            }
            font = DEFAULT_FONT;
        }
    }

    @Override
    public final void onItemSelected(TextureAtlas.AtlasRegion region) {
        textureWidth = region.getRegionWidth();
        textureHeight = region.getRegionHeight();
        // The widget's position also takes the region's pixel width and height.
        position.x = region.getRegionWidth();
        position.y = region.getRegionHeight();
    }

    @Override
    public final void onLoadComplete(TextureAtlas.AtlasRegion loadedFont) {
        font = loadedFont;
        // The label is refitted before it is enabled, so the first draw already uses a box based
        // on this region's aspect.
        if (boundsWidth > 0) onBoundsChanged();
        setEnabled(true);
    }

    @Override
    public void onBoundsChanged() {
        if (fixedSize) {
            bounds.x = boundsX;
            bounds.y = boundsY;
            bounds.width = boundsWidth;
            bounds.height = boundsHeight;
        } else {
            // Example: a 200x100 region (aspect 2) in 300x100 bounds, with textScale 1 and
            // maxWidth 240, starts at 300x150. maxWidth cuts it to 240x120, and the ratio 100/120
            // trims it to 200x100. With align 0 the box starts 50 right of boundsX and its top
            // sits 100 above boundsY.
            float aspectRatio = (float) textureWidth / textureHeight;
            float scaledWidth = boundsWidth * textScale;
            float scaledHeight = scaledWidth / aspectRatio;

            if (maxWidth > 0 && scaledWidth > maxWidth) {
                float ratio = maxWidth / scaledWidth;
                scaledWidth *= ratio;
                scaledHeight *= ratio;
            }
            if (scaledHeight > boundsHeight) {
                // The height cap includes textScale, so the box ends exactly boundsHeight *
                // textScale high: with textScale 2 it may reach twice the bounds height.
                float ratio = boundsHeight * textScale / scaledHeight;
                scaledWidth *= ratio;
                scaledHeight *= ratio;
            }

            // Height is stored negative: y marks the top edge.
            if (align == 0) {
                bounds.x = boundsX + boundsWidth * 0.5f - scaledWidth * 0.5f;
                bounds.y = boundsY + boundsHeight * 0.5f + scaledHeight * 0.5f;
                bounds.width = scaledWidth;
                bounds.height = -scaledHeight;
            } else if (align == 1) {
                bounds.x = boundsX + boundsWidth * 0.5f - scaledWidth * 0.5f;
                bounds.y = boundsY + scaledHeight;
                bounds.width = scaledWidth;
                bounds.height = -scaledHeight;
            } else if (align == 2) {
                bounds.x = boundsX;
                bounds.y = boundsY + scaledHeight;
                bounds.width = scaledWidth;
                bounds.height = -scaledHeight;
            }
        }
        // The origin is the box centre; with a negative height originY is negative too, which
        // still points at the middle because y is the top edge.
        originX = bounds.width * 0.5f;
        originY = bounds.height * 0.5f;
    }

    @Override
    public final void draw(SpriteRenderer renderer, float parentAlpha) {
        // Nothing is drawn while the label is disabled or before a region has been loaded.
        if (!enabled || font == DEFAULT_FONT) return;
        renderer.setColor(fontScale);
        TextureRegion region = this.font;
        float x = bounds.x, y = bounds.y;
        float originX = this.originX, originY = this.originY;
        float width = bounds.width, height = bounds.height;
        float rotation = this.rotation;

        float worldOriginX = x + originX;
        float worldOriginY = y + originY;
        // Corner offsets from the centre: fx, fy is the stored top-left corner and fx2, fy2 the
        // opposite one.
        float fx = -originX;
        float fy = -originY;
        float fx2 = width - originX;
        float fy2 = height - originY;

        float p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y;
        if (rotation != 0f) {
            float cos = com.badlogic.gdx.math.MathUtils.cosDeg(rotation);
            float sin = com.badlogic.gdx.math.MathUtils.sinDeg(rotation);
            p1x = cos * fx - sin * fy;
            p1y = sin * fx + cos * fy;
            p2x = cos * fx - sin * fy2;
            p2y = sin * fx + cos * fy2;
            p3x = cos * fx2 - sin * fy2;
            p3y = sin * fx2 + cos * fy2;
            // The fourth corner completes the parallelogram p1, p2, p3, so it needs no rotation of
            // its own.
            p4x = p1x + (p3x - p2x);
            p4y = p3y - (p2y - p1y);
        } else {
            p1x = fx;
            p1y = fy;
            p2x = fx;
            p2y = fy2;
            p3x = fx2;
            p3y = fy2;
            p4x = fx2;
            p4y = fy;
        }
        // Moves the offsets from the centre back into world space.
        p1x += worldOriginX; p1y += worldOriginY;
        p2x += worldOriginX; p2y += worldOriginY;
        p3x += worldOriginX; p3y += worldOriginY;
        p4x += worldOriginX; p4y += worldOriginY;

        float u = region.getU();
        // The corners on the stored top edge, p1 and p4, take V2, and the lower corners take V.
        float v = region.getV2();
        float u2 = region.getU2();
        float v2 = region.getV();

        // One quad of four corners, each x, y, color, u, v, drawn with the region's texture.
        float color = renderer.getPackedColor();
        float[] vertices = {
                p1x, p1y, color, u, v,
                p2x, p2y, color, u, v2,
                p3x, p3y, color, u2, v2,
                p4x, p4y, color, u2, v};
        renderer.draw(region.getTexture(), vertices, 0, vertices.length);

        // With debugging on, the widget outline is drawn over the region.
        if (DebugConfig.debugEnabled) {
            drawOutline(renderer);
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // Returns false for every touch; the label handles no input itself.
        return false;
    }

    @Override
    public void touchDragged(float x, float y) {}

    @Override
    public void touchUp(float x, float y, int pointer) {}
}
