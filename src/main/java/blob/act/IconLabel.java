/*
 * Draws a square icon label next to the inherited text label, or centred above a text strip in
 * compact mode. onBoundsChanged computes the icon's rectangle and a padding rectangle for the
 * text, then calls the base bounds handling, which rebuilds. The overridden rebuild posts a layout
 * task that places the text inside that padding rectangle, so the rectangle must be computed
 * before any rebuild. Tint changes are passed on to the icon so both stay in step.
 */
package blob.act;

import blob.color.Color;
import blob.geometry.RectangleF;
import blob.clrouting.Dimens;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.aqo.MainThreadTask;
import blob.widget.Label;

/**
 * A label with an icon beside its text. In compact mode the icon is centered
 * and the text gets a strip of its own next to it.
 */
public final class IconLabel extends TextLabel {
    public final Label icon;
    public float iconGap;
    private int mode = 0;
    private final RectangleF padding = new RectangleF();
    public float iconScale = 1f;

    public IconLabel(final ScreenManager screen, final String text, final String hex, @Align final int align,
              @RenderMode final int renderMode) {
        super(screen, text, align, renderMode);
        icon = new Label(screen, hex);
        icon.setFontScale(tint);
    }

    public final void setCompact(){
        // markDirty switches the text to top alignment so the strip is filled from its top. The
        // compact arrangement takes effect only at the next onBoundsChanged.
        mode = 1;
        markDirty();
    }

    @Override
    public final void setTintPacked(final float newTint) {
        super.setTintPacked(newTint);
        // The icon receives the same packed tint value whenever the label's tint changes.
        icon.setFontScale(newTint);
    }

    @Override
    public final void setColor(final Color color) {
        super.setColor(color);
        icon.setFontScale(tint);
    }

    @Override
    protected final void rebuild(final String forceText) {
        // No layout is posted until the label has at least one unit of width.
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
        // The task's left, top, width and height come straight from the padding rectangle, so the
        // text area is whatever onBoundsChanged last computed.
        final MainThreadTask mainThreadTask = new MainThreadTask(
                new TextLayoutTask(text, flags, dirty,
                        padding.x, padding.y, padding.width, padding.height));
        mainThreadTask.post();
    }

    @Override
    public final void onBoundsChanged() {
        if(mode == 0) {
            // Square icon side, at least 15 units, otherwise the smaller of the scaled inner
            // height and a quarter of the width. For example, with unit 1, margin 5, height 60 and
            // width 400: min(50, 100) = 50, and max(15, 50) = 50.
            final float iconArea = Math.max(Dimens.unit * 15f, Math.min(
                    (boundsHeight - Dimens.margin * 2f) * iconScale, boundsWidth * .25f));
            icon.layout(boundsX + iconGap,
                    boundsY + boundsHeight * .5f - iconArea * .5f, iconArea, iconArea);
            // The text starts right after the gap and the icon and takes the remaining width at
            // full height.
            padding.x = boundsX + iconGap + iconArea;
            padding.y = boundsY;
            padding.height = boundsHeight;
            padding.width = boundsWidth - iconArea - iconGap;
        }
        else if(mode == 1){
            // The text strip takes half the height, capped at the default height. For example, a
            // height of 80 with a default height of 30 gives 30.
            final float textSize = Math.min(boundsHeight * .5f, Dimens.defaultHeight);
            // Center the icon.
            final float iconSize = Math.min(boundsHeight - textSize, icon.getSize().y) * iconScale;
            icon.layout(boundsX + boundsWidth * .5f - iconSize * .5f,
                    boundsY + (boundsHeight - textSize) * .5f - iconSize * .5f, iconSize, iconSize);
            // The text strip starts at the icon's far edge.
            final RectangleF iconBounds = icon.getBounds();
            padding.x = boundsX;
            padding.y = iconBounds.y + iconBounds.height;
            padding.height = textSize;
            padding.width = boundsWidth;
        }
        // Called last because the base handler snaps the bounds and rebuilds, and the rebuild
        // reads the padding rectangle set above.
        super.onBoundsChanged();
    }

    @Override
    public final void draw(final SpriteRenderer renderer, final float parentAlpha) {
        super.draw(renderer, parentAlpha);
        icon.draw(renderer, parentAlpha);
    }
}
