/*
 * Icon button that mirrors a TransportState model and sends clicks back to it. bindState listens
 * to the model and applies its current state at once, which sets the label, the icon and
 * visibility. A click first notifies the state model, then an optional command model, then the
 * click listener.
 */
package blob.playerview;

import blob.stage.ScreenManager;
import blob.controls.IconButton;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.player.TransportState;
import blob.fontcache.Constants;
import blob.clrouting.Dimens;

public final class TransportButton extends IconButton {

    private final ButtonObserver observer = new ButtonObserver();

    private ValueModel<TransportState> stateSource;

    private ValueModel<Boolean> command;

    public TransportButton(ScreenManager context) {
        super(context, Constants.EMPTY, "");
        this.caption.setVisible(false);
        // Size is 70 percent of a standard item in each direction.
        this.position.x = Dimens.itemWidth * 0.7f;
        this.position.y = Dimens.itemHeight * 0.7f;
    }

    public final void bindState(ValueModel<TransportState> source) {
        this.stateSource = source;
        // A null model hides the button, which onBoundsChanged in the panel then leaves out of the
        // row.
        if (source == null) {
            this.setVisible(false);
        } else {
            source.addListener(observer);
            this.observer.accept(this.stateSource.getValue());
        }
    }

    /**
     * Makes a click send true to the command, as a button bound to a command does.
     */
    public final void bindCommand(ValueModel<Boolean> command) {
        this.command = command;
    }

    final void applyState(TransportState state) {
        if (state == null) {
            return;
        }
        this.setText(state.label);
        // Icon index 0 hides the icon. Indexes 2 to 8 map to named icons, and any other value,
        // including 1, shows "play".
        if (state.iconIndex == 0) {
            this.icon.setVisible(false);
        } else {
            String iconName;
            switch (state.iconIndex) {
                case 2:
                    iconName = "play_pause";
                    break;
                case 3:
                    iconName = "stop";
                    break;
                case 4:
                    iconName = "rec";
                    break;
                case 5:
                    iconName = "ffw";
                    break;
                case 6:
                    iconName = "rew";
                    break;
                case 7:
                    iconName = "next_track";
                    break;
                case 8:
                    iconName = "prev_track";
                    break;
                default:
                    iconName = "play";
            }
            this.icon.setIcon(iconName);
            this.icon.setVisible(true);
        }
        // The state's enabled flag controls visibility, not just interactivity.
        this.setVisible(state.enabled);
    }

    @Override
    public final void onClick(int id) {
        if (this.stateSource != null) {
            // Sends null with this button as the source; if the model passes it on to listeners,
            // applyState ignores null, so the look only changes when a new state arrives.
            this.stateSource.update(null, this);
        }
        if (this.command != null) {
            this.command.update(Boolean.TRUE, this);
        }
        if (clickListener != null) {
            this.clickListener.onClick(this.id);
        }
    }

    @Override
    public final void dispose() {
        // Unregisters the observer so the model no longer calls into a disposed button.
        if (this.stateSource != null) {
            this.stateSource.removeListener(observer);
        }
        super.dispose();
    }

    final class ButtonObserver implements ChangeListener {
        public final void accept(TransportState state) {
            TransportButton.this.applyState(state);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            this.accept((TransportState) value);
        }
    }
}
