/*
 * Shows a read-only, top-aligned, left-aligned text label inside a vertical scroller. Text reads
 * and writes go straight to the label. The pointer callbacks do nothing, while the raw touch
 * events are forwarded to the scroller so the text can be scrolled. On each bounds change the
 * label is laid out with an unlimited height and then given the measured text height, so the
 * scroller sees content taller than its viewport when the text is long.
 */
package blob.act;

import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.widget.Widget;
import blob.input.TouchTarget;

/**
 * A read-only, top-aligned text label inside a vertical scroller.
 */
public final class TextInputField extends Widget implements TextPanel, TouchTarget {
    private final ScrollPane editor = new VerticalScroller(context);
    private final TextLabel label;

    public TextInputField(final ScreenManager context, final String text) {
        super(context);
        // Alignment 1 is left and render mode 2 wraps the text to the width.
        label = new TextLabel(context, "", 1, 2);
        // Must come before setText so that the first layout already places the text at the top
        // instead of centring it.
        label.markDirty();
        label.setText(text);
        editor.addChild(label);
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

    @Override
    public final void setText(final String text) {
        label.setText(text);
    }

    @Override
    public final String getText() {
        return label.getText();
    }

    @Override
    public final void onBoundsChanged() {
        // Lay the label out without a height limit, then shrink it to the text.
        label.layout(boundsX, boundsY, boundsWidth, Integer.MAX_VALUE);
        // The label's height is taken from the rectangle its last completed layout measured, so
        // the scroller's content height matches the text rather than Integer.MAX_VALUE.
        label.boundsHeight = label.bounds.height;
        // The scroller keeps the widget's real bounds as its viewport.
        editor.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void draw(final SpriteRenderer renderer, final float parentAlpha) {
        editor.draw(renderer, parentAlpha);
    }

    @Override
    public final boolean touchDown(final int x, final int y, final int pointer, final int button) {
        // Touch handling is delegated in full; the return value tells the caller whether the
        // scroller consumed the event.
        return editor.touchDown(x, y, pointer, button);
    }

    @Override
    public final boolean touchDragged(final int x, final int y, final int pointer) {
        return editor.touchDragged(x, y, pointer);
    }

    @Override
    public final boolean touchUp(final int x, final int y, final int pointer, final int button) {
        return editor.touchUp(x, y, pointer, button);
    }

    @Override
    public final void dispose() {
        // The label is a child of the scroller, so disposing the scroller is the only cleanup done
        // here.
        editor.dispose();
    }
}
