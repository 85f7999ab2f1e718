/*
 * A chooser that drives one button. Choosing entry 0 disposes and disables the button. Choosing
 * entry n binds the button to the enabled model of the first processor on strip n-1 of the source
 * controller. dataChanged sends model changes down the same path. setSource must be called before
 * any nonzero selection arrives.
 */
package blob.insert;

import blob.button.Button;
import blob.channel.Channel;
import blob.stage.ScreenManager;
import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;

public final class InsertSlot extends Chooser {
    protected ChannelController<?> source;
    private final Button button;

    public InsertSlot(final ScreenManager context, final Button button, final String title) {
        super(context, title);
        this.button = button;
    }

    public final void setSource(final ChannelController<?> source) {
        this.source = source;
    }

    @Override
    public final void onSelect(final Integer selection, final Object value) {
        super.onSelect(selection, value);

        final Integer index;

        // Selection 0 means no insert
        if ((index = selection - 1) < 0) {
            button.dispose();
            button.setEnabled(false);
        } else {
            final ValueModel notify;
            final Channel strip;

            strip = source.strips[index];
            // This needs the strip to have at least one processor.
            notify = strip.getProcessors()[0].enabled;

            // When the button is already bound to this model, it is not disposed or rebound.
            if (!notify.equals(button.model)) {
                button.dispose();
                button.bind(notify);
            }
        }
    }

    @Override
    public final void dataChanged(final Object value, final Object source) {
        onSelect((Integer) value, source);
    }
}
