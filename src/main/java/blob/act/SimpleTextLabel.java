package blob.act;

import blob.color.Color;
import blob.color.ColorPacking;
import blob.stage.ScreenManager;

/**
 * A label that lays out again on every change, measuring {@link #text2} instead of
 * its own text when that is set.
 */
public final class SimpleTextLabel extends TextLabel {
    public String text2 = null;

    public SimpleTextLabel(final ScreenManager client, final String content) {
        // Center-aligned, render mode 0.
        super(client, content, 0, 0);
    }

    @Override
    public final void setText(String text) {
        // Unlike the base class, equal text is not skipped; every call lays out again.
        if (text == null) text = "";
        super.text = text;
        rebuild(text2);
    }

    @Override
    public final void setColor(final Color color) {
        tint = ColorPacking.toPackedFloat(color);
        rebuild(text2);
    }

    @Override
    public final void onBoundsChanged() {
        // The base class snapping is skipped, so bounds stay fractional.
        rebuild(text2);
    }
}
