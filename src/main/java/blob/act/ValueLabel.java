/*
 * Extends the text label with a backdrop covering its bounds, whose look and the text tint follow
 * a selected colour state. bindValue attaches a SelectionBinder that reports selections to
 * onItemSelected. onItemSelected looks up the style named after the colour with " enabled",
 * applies it to the backdrop and takes its color as the tint. Unbinding hides the backdrop and
 * restores the plain style. Drawing puts the backdrop under the cached text and leaves out the
 * base class's background and debug outline.
 */
package blob.act;

import blob.backdrop.Backdrop;
import blob.model2.ValueModel;
import blob.color.ColorPacking;
import blob.css.CssStyles;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.selection.ItemListener;
import blob.selection.SelectionBinder;
import blob.color.ColorState;

/**
 * A label whose tint and backdrop follow the item selected in a bound value.
 */
public class ValueLabel extends TextLabel implements ItemListener {
    private SelectionBinder binding;
    private final Backdrop backdrop =
            new Backdrop();

    public ValueLabel(final ScreenManager layout, final String text) {
        super(layout, text);
    }

    @Override
    public void onBoundsChanged() {
        // The backdrop takes the bounds before the base handler snaps them to whole pixels.
        backdrop.setBounds(boundsX, boundsY, boundsWidth,
                        boundsHeight);
        super.onBoundsChanged();
    }

    public final void bindValue(final ValueModel<Integer> textSelection) {
        // The previous binder is detached first so that only one source drives the label.
        if(binding != null) binding.detach();
        binding = null;
        if(textSelection == null) {
            // Both the setter and the alpha field are zeroed so the backdrop becomes invisible.
            backdrop.setAlpha(0f);
            backdrop.alpha = 0f;
            setStyle("");
            return;
        }
        binding = new SelectionBinder(textSelection, this);
        binding.attach();
    }

    /**
     * Shows the text of the bound source.
     */
    public final void setSourceText(final String text) {
        setText(text);
    }

    /**
     * Shows the label in the style of the colour; the plain style where there is none.
     */
    public final void setColor(final ColorState color) {
        if (color == null) {
            setStyle("");
        } else {
            // A non-null colour is applied exactly as a selection from the bound source would be.
            onItemSelected(color);
        }
    }

    @Override
    public final void onItemSelected(final ColorState color) {
        // For example, a colour named "accent" uses the style "accent enabled" for both the
        // backdrop and the text colour.
        final CssStyles.StyleDecl style = scratch.styles.find(color.name + " enabled");
        backdrop.applyStyle(style);
        setTintPacked(ColorPacking
                .parsePackedFloat(style.get("color")));
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after the base class has unregistered its text source.
        if(binding != null) binding.detach();
    }

    @Override
    public final void draw(final SpriteRenderer renderer, final float parentAlpha) {
        if (!enabled || mesh == null) return;
        backdrop.draw(renderer);
        mesh.draw(renderer);
    }
}
