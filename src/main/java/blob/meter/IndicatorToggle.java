/*
 * Shows an on/off state as a styled box with a small text label, driven by a Boolean value model.
 * bindSource subscribes to the model and applies its current value. Each change then picks the
 * "indicator enabled" style rule for true or the "indicator" rule for false, and inverted swaps
 * them. The rule's declarations go to the box and its color to the label tint. The widget draws
 * nothing while disabled and turns away every press.
 */
package blob.meter;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.decor.StyledBox;
import blob.fontcache.TextRenderer;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.styling.IconStyleable;
import blob.act.TextLabel;
import blob.widget.Widget;

public class IndicatorToggle extends Widget implements IconStyleable, ChangeListener {
    protected final TextLabel view;
    private ValueModel<Boolean> source;
    
    /** Reverses the state */
    public boolean inverted;

    public IndicatorToggle(final ScreenManager screenManager, final String icon) {
        // The single string becomes the label text, with an empty icon style name.
        this(screenManager, icon, "");
    }

    public IndicatorToggle(final ScreenManager a, final String str, final String iconStyleName) {
        super(a);
        view = new TextLabel(a, str, 0, 0);
        view.setSizeIndex(TextRenderer.microSize);
        setIconName(iconStyleName);
    }

    public final void setLabel(String str) {
        this.view.setText(str);
    }
    

    @Override
    public final void setIconName(String iconStyle) {
        // Both rules are looked up once per style name and kept until the next call; updateState
        // only chooses between them.
        offIcon = scratch.styles.findRule("indicator " + iconStyle);
        onIcon = scratch.styles.findRule("indicator enabled " + iconStyle);
    }

    
    private void onItemSelected(final CssStyles.StyleRule style) {
        final CssStyles.StyleDecl bl;
        bl = style.declaration;
        
        pressEffect.applyStyle(bl);
        // The rule's color declaration tints the label text.
        view.setTintPacked(ColorPacking.parsePackedFloat(bl.get("color")));

    }

    /** Called by the bound source whenever its value changes.
     * 
     * @param value
     *            the new value, a {@link Boolean}
     */
    @Override
    public void dataChanged(final Object value, final Object source) {
        this.updateState((Boolean) value);
    }

    public final void bindSource(final ValueModel<Boolean> x) {
        // A null model disables the widget and returns before the current subscription is touched.
        if (x==null) {
            this.setEnabled(false);
            return;
        }
        this.setEnabled(true);
        // Unsubscribes from the previous model first, so only the new one drives the state.
        if (this.source != null) {
            this.source.removeListener(this);
        }
        this.source = x;
        x.addListener(this);
        // Applies the current value right away instead of waiting for the first change.
        this.updateState(x.getValue());
    }

    @Override
    public void dispose() {
        if (this.source == null) {
            return;
        }
        this.source.removeListener(this);
        this.source = null;
    }

    @Override
    public void onBoundsChanged() {
        pressEffect.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
        this.view.setBounds(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final void draw(SpriteRenderer batch, float u1) {
        if (!this.enabled)
            return;
        pressEffect.draw(batch);
        view.draw(batch, u1);
    }

    public final void updateState(final Boolean u1) {
        Boolean state = u1;

        // e.g. inverted with a true value shows the off rule.
        if (inverted) {

            state = !state;
        }

        if (state) {
            /* the value is TRUE */
            this.onItemSelected(onIcon);

        } else {

            /* the value is FALSE */
            this.onItemSelected(offIcon);
        }

    }

    @Override
    public final boolean touchDown(float x, float y, int b) {
        // Returns false so presses are left to other widgets.
        return false;
    }

    @Override
    public final void touchDragged(final float x, final float y) {
    }

    @Override
    public final void touchUp(float x, float y, int b) {
    }

    public final StyledBox pressEffect = new StyledBox();
    private CssStyles.StyleRule offIcon;
    private CssStyles.StyleRule onIcon;
}
