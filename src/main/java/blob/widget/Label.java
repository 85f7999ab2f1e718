package blob.widget;

import blob.annotation.PropertyValue;
import blob.stage.ScreenManager;
import blob.effect.InputHandler;
import blob.batch.BatchContext;
import blob.widget.Widget;
import blob.render.DebugConfig;
import blob.render.SpriteRenderer;
import blob.fontcache.CachedTexture;
import blob.fontcache.GlyphAtlas;
import blob.graphics.Texture;
import blob.geometry.RectangleF;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Draws a region requested by name from the {@link GlyphAtlas}, fitted into
 * the bounds, aligned and optionally rotated.
 */
public class Label extends Widget implements GlyphAtlas.SpriteLoadCallbacks {
    public float rotation;
    public int align = 0;
    public float maxWidth;
    public InputHandler inputHandler;
    public boolean fixedSize;

    protected ac font = DEFAULT_FONT;
    protected float fontScale;

    private final RectangleF bounds = new RectangleF();
    private float textScale = 1f;
    private float originX, originY;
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
        // The input handler is toggled only on a real change of state.
        if (wasEnabled == enabled) return;
        if (inputHandler != null) inputHandler.setEnabled(enabled);
    }

    public final void resetFontScale() {
        fontScale = scratch.fontScale;
    }

    /** Multiplier applied on top of the fit-within-bounds size now and on subsequent fits. */
    @PropertyValue
    public final void setTextScale(float scale) {
        textScale = scale;
        if (boundsWidth > 0) onBoundsChanged();
    }

    public final float getFontScale() {
        return fontScale;
    }

    @PropertyValue
    public void setFontScale(float scale) {
        fontScale = scale;
    }

    @Override
    public final RectangleF getBounds() {
        // A NaN height means the region bounds are unset, so the widget bounds are used instead.
        if (Float.isNaN(bounds.height)) {
            return super.getBounds();
        }
        // The stored height is negative with y at the top edge; this flips it to a positive height
        // with y at the bottom.
        return new RectangleF(bounds.x, bounds.y + bounds.height, bounds.width, -1f * bounds.height);
    }

    @PropertyValue
    public final void setFontName(@PropertyValue String name) {
        if (name == null) {
            setEnabled(false);
            return;
        }
        boolean isRequested = screenManager.host.getAssets().glyphAtlas.requestRegion(name, this);
        // If the request is accepted, the label stays in its current state until onLoadComplete
        // enables it. If it is refused, the label is disabled and falls back to the default font.
        if (isRequested) return;
        setEnabled(false);
        font = DEFAULT_FONT;
    }

    @Override
    public void dispose() {}

    @Override
    public void updateListeners() {
        if (font != DEFAULT_FONT) {
            GlyphAtlas glyphAtlas = screenManager.host.getAssets().glyphAtlas;
            Texture tex = font.q;
            if (tex instanceof CachedTexture) {
                CachedTexture cached = (CachedTexture) tex;
                // Releases this label's reference. The release time is stamped once the count
                // reaches zero, and a count below zero is clamped to zero.
                cached.addRefCount(-1);
                if (cached.refCount <= 0) {
                    cached.releaseTime = System.nanoTime();
                    if (cached.refCount < 0) {
                        cached.refCount = 0;
                    }
                }
            }
            font = DEFAULT_FONT;
        }
    }

    @Override
    public final void onItemSelected(n.a region) {
        textureWidth = region.v;
        textureHeight = region.w;
        position.x = region.v;
        position.y = region.w;
    }

    @Override
    public final void onLoadComplete(n.a loadedFont) {
        font = loadedFont;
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
            // A texture height of 0 makes the aspect infinite and the height zero. Until
            // onItemSelected runs, both sizes are 0 and the aspect is NaN.
            float aspectRatio = (float) textureWidth / textureHeight;
            float scaledWidth = boundsWidth * textScale;
            float scaledHeight = scaledWidth / aspectRatio;

            if (maxWidth > 0 && scaledWidth > maxWidth) {
                float ratio = maxWidth / scaledWidth;
                scaledWidth *= ratio;
                scaledHeight *= ratio;
            }
            // The height clamp multiplies in textScale again, so with textScale other than 1 the
            // result may not fit exactly within boundsHeight.
            if (scaledHeight > boundsHeight) {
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
        // Rotation is about the center. originY is negative because the height is stored negative.
        originX = bounds.width * 0.5f;
        originY = bounds.height * 0.5f;
    }

    @Override
    public final void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!enabled) return;
        renderer.setColor(fontScale);
        ac region = this.font;
        float x = bounds.x, y = bounds.y;
        float originX = this.originX, originY = this.originY;
        float width = bounds.width, height = bounds.height;
        float rotation = this.rotation;

        float worldOriginX = x + originX;
        float worldOriginY = y + originY;
        float fx = -originX;
        float fy = -originY;
        float fx2 = width - originX;
        float fy2 = height - originY;

        float p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y;
        if (rotation != 0f) {
            float cos = com.badlogic.gdx.math.d.d(rotation);
            float sin = com.badlogic.gdx.math.d.c(rotation);
            p1x = cos * fx - sin * fy;
            p1y = sin * fx + cos * fy;
            p2x = cos * fx - sin * fy2;
            p2y = sin * fx + cos * fy2;
            p3x = cos * fx2 - sin * fy2;
            p3y = sin * fx2 + cos * fy2;
            // The fourth corner is completed as a parallelogram from the other three, which saves
            // one rotation.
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
        p1x += worldOriginX; p1y += worldOriginY;
        p2x += worldOriginX; p2y += worldOriginY;
        p3x += worldOriginX; p3y += worldOriginY;
        p4x += worldOriginX; p4y += worldOriginY;

        float u = region.r;
        float v = region.u;
        float u2 = region.t;
        float v2 = region.s;

        // Find a batch that accepts the texture and has room for one quad.
        g lastBatch = renderer.currentBatch;
        BatchContext ctx = renderer.context.current();

        // Follows delegates until a batch accepts the texture, then moves on to the next batch
        // until one has room for 4 vertices and 6 indices. Drawing outside begin throws.
        while (true) {
            if (!lastBatch.c_3) {
                throw new IllegalStateException("Begin must be called before draw");
            }
            g delegate = lastBatch.a(region.q, ctx);
            if (delegate != null) {
                lastBatch = delegate;
                continue;
            }
            if (lastBatch.a_4.a(4, 6)) {
                break;
            }
            lastBatch = lastBatch.l.f();
        }

        float clr = lastBatch.k;
        float color = g.n.a();
        lastBatch.a_4.a(lastBatch.o);
        lastBatch.a_4.a(p1x, p1y, color, clr, u, v);
        lastBatch.a_4.a(p2x, p2y, color, clr, u, v2);
        lastBatch.a_4.a(p3x, p3y, color, clr, u2, v2);
        lastBatch.a_4.a(p4x, p4y, color, clr, u2, v);

        if (DebugConfig.debugEnabled) {
            drawOutline(renderer);
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        return false;
    }

    @Override
    public void touchDragged(float x, float y) {}

    @Override
    public void touchUp(float x, float y, int pointer) {}
}
