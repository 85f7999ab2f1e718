/*
 * A button that shows a float model's value formatted by a ColorValue and opens an editor when
 * pressed. bind swaps the listened model, builds a range summary and pushes the current value
 * through an observer so the text is current at once. A click first forwards to target, then opens
 * a fine editor panel or, if showInputOnClick is set, a text dialog. A long press forwards to its
 * listener and, unless disabled, opens the text dialog.
 */
package blob.textinput;

import blob.button.Button;
import blob.amf.FineEditorPanel;
import blob.style.ColorValue;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * Delay value button.
 */
public final class DelayValueButton extends Button {
    public final String title;
    public String summary = "";
    private ColorValue format;
    private ValueModel<Float> valueSource;
    boolean showInputOnLongClick = true;
    public boolean showInputOnClick = false;
    private final ValueObserver observer = new ValueObserver();

    public DelayValueButton(ScreenManager context, String title) {
        super(context, "");
        this.title = title;
        setSelectable(true);
    }

    /**
     * Formats with the model's own style.
     */
    public final void setModel(ValueModel<Float> s) {
        bind(s, s.getStyle());
    }

    public final void bind(ValueModel<Float> s, ColorValue format) {
        // Detaches the observer from the previous model before switching.
        if (valueSource != null) {
            valueSource.removeListener(observer);
        }
        this.valueSource = s;
        this.format = format;

        // The summary covers the normalised range ends 0 and 1.
        this.summary = format.formatShort(0) + " - " + format.format(1);

        s.addListener(observer);
        // Sets the text straight away instead of waiting for the first change.
        observer.onValueChanged(s.getValue());
    }

    @Override
    public final void dispose() {
        if (valueSource != null) {
            valueSource.removeListener(observer);
            valueSource = null;
            format = null;
        }
    }

    @Override
    public final void onClick(int pointer) {
        // The forwarding happens even when no model is bound.
        if (target != null) {
            target.onClick(0);
        }
        if (valueSource == null) {
            return;
        }
        if (showInputOnClick) {
            openInputDialog();
            return;
        }
        final FineEditorPanel editor = new FineEditorPanel(context);
        editor.setTitle(title);
        editor.bind(valueSource, format);
        editor.show();
    }

    @Override
    public final void onLongClick(int pointer) {
        // The listener runs before the dialog check, so DelayEditor's panel opens whatever
        // showInputOnLongClick is.
        if (longClickListener != null) {
            longClickListener.onLongClick(0);
        }
        if (valueSource == null) {
            return;
        }
        if (showInputOnLongClick) {
            openInputDialog();
        }
    }

    private void openInputDialog() {
        final ValueInputDialog dlg = new ValueInputDialog(context, valueSource, format, title);
        dlg.show();
    }

    final class ValueObserver implements ChangeListener {
        public final void onValueChanged(Float c) {
            if (format != null) {
                // Text is only set while a format is bound; after dispose changes are ignored.
                Float v = format.normalize(c);
                setText(format.format(v));
            }
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            onValueChanged((Float) value);
        }
    }
}
