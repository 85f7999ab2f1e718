package blob.label;

import blob.act.TextLabel;
import blob.stage.ScreenManager;

/**
 * A text label that also keeps the value it stands for; its title is the shown text.
 */
public class Label extends TextLabel {
    private Object value;

    public Label(final ScreenManager screen, final String text) {
        super(screen, text);
    }

    public Label(final ScreenManager screen, final String text, @Align final int align) {
        super(screen, text, align);
    }

    public void setTitle(final String title) {
        setText(title);
    }

    /**
     * A wrapping label breaks its text into lines and shrinks only when even that overflows; an
     * unwrapped one keeps one line.
     */
    public void setWrap(final boolean wrap) {
        renderMode = wrap ? 3 : 0;
    }

    public void setValue(final Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }
}
