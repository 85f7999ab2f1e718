/*
 * Holds a label's text, packed tint, alignment, padding and requested font size. Each change that
 * affects appearance calls rebuild. Once the label has width, rebuild flags any pending
 * TextLayoutTask as cancelled and posts a new one through MainThreadTask. When the task runs, it
 * picks a font region for the size, lays the text out into a GlyphLayout, and may shrink the size
 * according to renderMode and maxLines. It then stores the measured rectangle in bounds, fills the
 * font cache drawn by draw, and notifies the layout listener. The text can also follow a
 * ValueModel, which calls dataChanged.
 */
package blob.act;

import blob.style.FormDecoration;
import blob.annotation.PropertyValue;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.color.Color;
import blob.color.ColorPacking;
import blob.fontcache.GlyphAtlas;
import blob.fontcache.TextRenderer;
import blob.geometry.RectangleF;
import blob.color.ColorPacking;
import blob.input.TouchTarget;
import blob.clrouting.Dimens;
import blob.render.DebugConfig;
import blob.render.RenderSlot;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.aqo.MainThreadTask;
import blob.widget.Widget;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * A text label laid out with a glyph layout and drawn from a font cache.
 */
public class TextLabel extends Widget implements TextPanel, TouchTarget, ChangeListener {
    public interface LayoutListener {
        void onLayout(final RectangleF bounds);
    }
    /**
     * Rectangle measured by the last completed layout task; getPreferredSize and the layout
     * listener both hand out this same instance.
     */
    public final RectangleF bounds = new RectangleF();
    /**
     * How the given label should be justified.
     */
    @Align protected int align;
    protected String text;
    protected float tint;
    /**
     * 0 centers the text vertically; any other value places it at the top.
     */
    protected int dirty = 0;
    /**
     * Font currently used for layout; null until the first task runs.
     */
    public BitmapFont region;
    /**
     * Cache drawn by draw; stays null until setRegion first runs, and draw skips drawing until
     * then.
     */
    BitmapFontCache mesh;
    public GlyphLayout font;
    /**
     * Size of the font the text was last laid out with, compared against sizeIndex to decide
     * whether to re-layout.
     */
    public float lastSize;
    public LayoutListener listener;
    private final TextRenderer fontCache;
    private int sizeIndex = TextRenderer.tinySize;
    /**
     * Latest posted task; it is replaced only inside the synchronized block in rebuild.
     */
    private TextLayoutTask pendingTask;
    @RenderMode public int renderMode;
    private ValueModel<String> textSource;
    private float paddingX, paddingY;
    private FormDecoration background;
    /**
     * The most lines the text may take before it is drawn smaller; 0 for no limit.
     */
    public int maxLines;

    public TextLabel(final ScreenManager screen, @PropertyValue final String text) {
        this(screen, text, 0, 2);
    }

    public TextLabel(final ScreenManager screen, final String content, @Align final int align) {
        this(screen, content, align, 2);
    }

    public TextLabel(final ScreenManager screen,
                     final String content,
                     @Align final int align,
                     @RenderMode final int renderMode) {
        super(screen);
        // Null is treated as empty text, as setText does.
        text = content == null ? "" : content;
        this.align = align;
        this.renderMode = renderMode;

        // Reads the initial tint from the plain "label " style.
        setStyle("");
        position.x = Dimens.defaultWidth;
        position.y = Dimens.defaultHeight;

        fontCache = screen.game.getTextRenderer();
        // Starting equal to sizeIndex makes getFontScale return 1 before any layout, and lets
        // applyFit skip resizing until the size changes.
        lastSize = sizeIndex;
        font = new GlyphLayout();
    }

    /**
     * Space kept free inside the bounds on the left and right, and on the top and bottom.
     */
    public final void setPadding(final float horizontal, final float vertical) {
        paddingX = horizontal;
        paddingY = vertical;
        // A null argument measures the label's own text.
        rebuild(null);
    }

    public final void setPadding(final float padding) {
        setPadding(padding, padding);
    }

    /**
     * The bounds the text takes, as the last layout measured them.
     */
    public final RectangleF getPreferredSize() {
        return bounds;
    }

    public final void markDirty(){
        dirty = 1;
    }

    /**
     * Hands the previous font back to the atlas only when a different one arrives. A fresh cache
     * is built on every call, so the cache holds no text until the task's final mesh.setText.
     */
    final void setRegion(final BitmapFont region){
        if(this.region != region) {
            GlyphAtlas atlas = fontCache.glyphAtlas;
            GlyphAtlas.release(this.region);
        }
        this.region = region;
        mesh = new BitmapFontCache(region);
    }

    @Override
    public final boolean onPress(final float x, final float y, final int pointer) {
        return false;
    }

    @Override
    public final void onDrag(final float x, final float y) {
    }

    @Override
    public final void onRelease(final float x, final float y, final int pointer) {
    }

    public final boolean hasTextSource() {
        return textSource != null;
    }

    @PropertyValue
    public final void setAlign(@Align final int align) {
        this.align = align;
    }

    @Override
    public final void setStyle(String newClass2) {
        // The colour comes from the style named "label " plus the class. The layout is rebuilt
        // only when the label already has width.
        tint = ColorPacking.parsePackedFloat(scratch.styles.find("label " + newClass2).get("color"));
        if (boundsWidth > 0f) rebuild(null);
    }

    @PropertyValue
    public final void setColorHex(final String hex) {
        tint = ColorPacking.parsePackedFloat(hex);
        rebuild(null);
    }

    public void setTintPacked(final float newTint) {
        // Equal packed values skip the rebuild, so repeated calls with the same colour cost
        // nothing.
        if (newTint == tint) return;
        this.tint = newTint;
        rebuild(null);
    }

    public void setColor(final Color color) {
        final float newTint = ColorPacking.toPackedFloat(color);
        if (newTint == tint) return;
        this.tint = newTint;
        rebuild(null);
    }

    public final float getTint() {
        return tint;
    }

    /**
     * Fills the label's bounds behind the text with the decoration's colour; null draws none.
     */
    public final void setBackground(final FormDecoration decoration) {
        background = decoration;
    }

    /**
     * A null model disables the label, which makes draw skip it. Otherwise the label registers as
     * a listener and shows the current value at once.
     */
    public final void bindText(final ValueModel<String> string) {
        this.textSource = string;
        if (string == null) {
            setEnabled(false);
            return;
        }
        setEnabled(true);
        string.accept(this);
        setText(string.getValue());
    }

    @Override
    public void dispose() {
        // Unregisters from the text source so later value changes no longer reach setText.
        if (textSource != null) {
            textSource.removeListener(this);
            textSource = null;
        }
    }

    @Override
    public final void updateListeners() {
        super.updateListeners();
        if(region != null) {
            GlyphAtlas atlas = fontCache.glyphAtlas;
            GlyphAtlas.release(region);
        }
    }

    public final void setFontSize(final int fontSize) {
        // The size is scaled by the unit and rounded. For example, 12 with a unit of 1.5 requests
        // 18, which setSizeIndex then snaps to an available size.
        setSizeIndex(Math.round(fontSize * Dimens.unit));
    }

    @PropertyValue
    public final void setSizeIndex(final int sizeIndex) {
        // roundToSize snaps the request to a size the renderer offers. A rebuild happens only when
        // that differs from the last laid-out size and the label has width.
        this.sizeIndex = fontCache.roundToSize(sizeIndex);
        if (this.sizeIndex != lastSize && boundsWidth > 0f)
            rebuild(null);
    }

    /**
     * The size the text was last laid out at, relative to the requested size; below 1 when the
     * text was shrunk to fit.
     */
    public final float getFontScale() {
        // For example, requesting 32 and laying out at 24 after shrinking gives 0.75.
        return lastSize / sizeIndex;
    }

    @Override
    public final String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        if (text == null)
            text = "";
        // Unchanged text returns early, so no layout task is posted.
        if (this.text.equals(text)) return;
        this.text = text;
        rebuild(null);
    }

    @Override
    public void onBoundsChanged() {
        // Snap to exact pixel positions to reduce distortions.
        boundsX = (float) Math.floor(boundsX);
        // Position is floored and size ceiled. For example, x 10.6 and width 99.3 become x 10 and
        // width 100, covering the original area.
        boundsY = (float) Math.floor(boundsY);
        boundsWidth = (float) Math.ceil(boundsWidth);
        boundsHeight = (float) Math.ceil(boundsHeight);
        rebuild(null);
    }

    /**
     * Builds the specified text label from its actual contents.
     * @param forceText If the text used for size calculations should be some other string.
     */
    protected void rebuild(final String forceText) {
        if (boundsWidth < 1f) return;
        // Map the alignment to libGDX's center, left and right flags.
        int flags = 0;
        switch (align) {
            case 0:
                flags = 1;
                break;
            case 1:
                flags = 8;
                break;
            case 2:
                flags = 16;
                break;
            default:
                break;
        }

        // Swapping and cancelling the pending task under this lock means that, when changes come
        // quickly, only the newest task lays out. Earlier tasks return at their cancelled check.
        synchronized (this) {
            // Cancel a layout still pending from an earlier change.
            if (pendingTask != null) pendingTask.cancelled = true;
            // Text centred vertically stays centred in the whole bounds; the top padding moves only top-aligned text.
            pendingTask = new TextLayoutTask(forceText, flags, dirty, boundsX + paddingX, dirty == 0 ? boundsY : boundsY + paddingY,
                    boundsWidth - 2f * paddingX, boundsHeight - 2f * paddingY);

            // The task's layout rectangle is fixed now, while the font size, text and render mode
            // are read only when it runs.
            final MainThreadTask mainThreadTask = new MainThreadTask(pendingTask);
            mainThreadTask.post();
        }
    }

    @Override
    public void draw(final SpriteRenderer renderer, final float parentAlpha) {
        // Nothing is drawn while disabled or before the first layout has created the cache.
        if (!enabled || mesh == null) return;
        if (background != null) {
            renderer.setColor(background.resolve());
            renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
            // Resets the renderer colour to white so the font cache and later draws are not tinted
            // by the background.
            renderer.setColor(1f, 1f, 1f, 1f);
        }
        final RenderSlot slot = renderer.currentSlot;
        mesh.draw(renderer);
        // Raise the priority of a slot that drawing the text switched to.
        if (renderer.currentSlot != slot){
            renderer.currentSlot.priority = 100;
        }
        // Draw the bounds if debugging is enabled.
        if (DebugConfig.debugEnabled) drawOutline(renderer);
    }

    @Override
    public void dataChanged(final Object value, final Object source) {
        // The value is cast to String, so any other type raises a ClassCastException here.
        setText((String) value);
    }

    /**
     * Alignment: 0 center, 1 left, 2 right.
     */
    public @interface Align {}

    /**
     * How the layout task sizes the text, from 0 to 3.
     */
    public @interface RenderMode {}

    /**
     * Does one layout pass on the label's shared state: region, font, lastSize, mesh and bounds.
     * It captures the rectangle, alignment flags, vertical mode and tint when created.
     */
    protected final class TextLayoutTask implements Runnable {
        private final float left, top, maxWidth, maxHeight;
        private final com.badlogic.gdx.graphics.Color tint;
        private final String text;
        private final int valign;
        private final int flags;
        boolean cancelled;

        TextLayoutTask(
                final String text, final int flags, final int valign, final float left,
                final float top, final float maxWidth, final float maxHeight) {
            this.flags = flags;
            this.valign = valign;
            this.text = text;
            this.left = left;
            this.top = top;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            // Reverse the byte order of the packed tint for the glyph color.
            tint = new com.badlogic.gdx.graphics.Color(1f, 1f, 1f, 1f);
            final int bits = Float.floatToIntBits(TextLabel.this.tint);
            final int highByte = bits >>> 24;
            com.badlogic.gdx.graphics.Color.rgba8888ToColor(tint, ((bits & 0xFF) << 24)
                    | ((bits >> 8) & 0xFF) << 16
                    | ((bits >> 16) & 0xFF) << 8
                    | highByte);
        }

        @Override
        public final void run() {
            // Set by a newer rebuild; the stale task leaves the label's state untouched.
            if (cancelled) return;
            if (region == null) {
                // Loads the font for the requested size on the first run so the measurements below
                // have a font.
                setRegion(fontCache.getRegion(sizeIndex));
            }
            // The forced text is used only for measurement in modes 0 and 3; the layout itself
            // always uses the label's own text.
            final String testText = text != null ? text : TextLabel.this.text;
            switch (renderMode) {
                case 0: {
                    setRegion(resolveRegion(sizeIndex));
                    lastSize = sizeIndex;
                    try {
                        // Mode 0 lays out without wrapping at the requested size.
                        font.setText(region, TextLabel.this.text, tint, maxWidth, flags, false);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    final float w = measureText(region, testText);
                    final float h = font.height;

                    // Shrink the font in proportion until the text fits the bounds.
                    if (w > maxWidth) {
                        // Proportional shrink. For example, size 30 with a width of 250 in a
                        // maxWidth of 200 gives floor(200 / 250 * 30) = 24. The height check below
                        // uses the height from the first layout and, if it also fails, its size
                        // replaces this one.
                        applySize((int) Math.floor(maxWidth / w * sizeIndex), false);
                    }
                    if (h > maxHeight) {
                        applySize((int) Math.floor(maxHeight / h * sizeIndex), false);
                    }
                    break;
                }
                case 1:
                    // Mode 1 returns to the requested size when the last layout used another one,
                    // then lays out without wrapping. Mode 2 does the same with wrapping.
                    applyFit(false);
                    font.setText(region, TextLabel.this.text, tint, maxWidth, flags, false);
                    break;
                case 2:
                    applyFit(true);
                    font.setText(region, TextLabel.this.text, tint, maxWidth, flags, true);
                    break;
                case 3: {
                    setRegion(resolveRegion(sizeIndex));
                    final float w = measureText(region, testText);
                    lastSize = sizeIndex;
                    font.setText(region, TextLabel.this.text, tint, maxWidth, flags, true);
                    final float h = font.height;
                    // Mode 3 keeps the requested size when the text fits the padded width and the
                    // full boundsHeight.
                    if (!(w > maxWidth) && !(h > boundsHeight)) {
                        break;
                    }
                    // Uses the smaller of the two ratios. For example, size 40 with a width of 300
                    // in 240 gives 32, and a height of 100 in 90 gives 36, so 32 wins.
                    applySize(Math.min(Math.round(maxWidth / w * sizeIndex),
                            Math.round(boundsHeight / h * sizeIndex)), true);
                    break;
                }
                default:
                    break;
            }
            // Text on more lines than allowed is shrunk in proportion until it takes no more.
            if (maxLines > 0 && font.height > maxLines * region.getLineHeight()) {
                // For example, maxLines 2 with a line height of 20 and a text height of 60 at size
                // 30 gives floor(40 / 60 * 30) = 20. Wrapping is kept for modes 2 and 3.
                applySize((int) Math.floor(maxLines * region.getLineHeight() / font.height * sizeIndex), renderMode >= 2);
            }

            float baseLeft = 0f;
            // The first run's x offset reflects alignment within maxWidth, so bounds starts where
            // the glyphs actually begin.
            if (font.runs.size > 0) baseLeft += font.runs.get(0).x;

            // Center the text vertically unless the label is top-aligned.
            float layoutY = 0f;
            if(valign == 0) {
                // Centring uses the whole boundsHeight. For example, a height of 100 and a text
                // height of 40 give 30, which is then offset by top.
                layoutY = (boundsHeight - font.height) / 2f;
            }
            // Text taller than the bounds is pinned to the top instead of starting above it.
            if(layoutY < 0f) layoutY = 0;
            layoutY += top;
            bounds.set(left + baseLeft, layoutY, font.width, font.height);

            // Layout the actual text mesh.
            try {
                // An exception here is printed and the task carries on, so bounds and the listener
                // still get the measured rectangle.
                mesh.setText(font, left, layoutY);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (listener != null) listener.onLayout(bounds);
        }

        private void applyFit(final boolean populate){
            // No re-layout when the last laid-out size already equals the requested one.
            if(lastSize == sizeIndex) return;
            applySize(sizeIndex, populate);
        }

        /**
         * Returns the widest line's width, summing each glyph's width plus x offset times the
         * font's x scale. Glyphs the font lacks add nothing. For example, "ab\nc" returns the
         * larger of a+b and c.
         */
        private static float measureText(final BitmapFont font, final String text) {
            float maxWidth = 0f, currentWidth = 0f;
            for (int i = 0; i < text.length(); i++) {
                final char character = text.charAt(i);
                // Split and reset the width marker on newlines.
                if (character == '\n') {
                    maxWidth = Math.max(maxWidth, currentWidth);
                    currentWidth = 0;
                } else {
                    final BitmapFont.Glyph data = font.getData().getGlyph(character);
                    if (data != null) {
                        currentWidth += (data.width + data.xoffset) * font.getData().scaleX;
                    }
                }
            }
            return Math.max(maxWidth, currentWidth);
        }

        /**
         * Snaps the size to an available one, uses the largest size when snapping yields 0,
         * switches fonts, and rebuilds the glyph layout with the given wrap argument.
         */
        private void applySize(final int size, final boolean populate){
            lastSize = fontCache.roundToSize(size);
            if (lastSize == 0) lastSize = fontCache.largestSize();
            setRegion(fontCache.getRegion((int) lastSize));
            font = new GlyphLayout(
                    region, TextLabel.this.text, tint,
                    maxWidth, flags, populate);
        }

        private BitmapFont resolveRegion(final int size){
            BitmapFont fontRegion;
            if ((fontRegion = fontCache.getRegion(size)) == null) {
                // When no font exists for the size, the request is re-snapped through
                // setSizeIndex, which may post another rebuild. This pass keeps the current font.
                setSizeIndex(sizeIndex);
                return region;
            }
            return fontRegion;
        }
    }
}
