package blob.control;

import blob.button.Button;
import blob.data.ObservableValue;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.stage.ScreenManager;

/**
 * Lamp of a strip's send: lit while the send is on and the followed level shows a signal.
 */
public final class RouteIndicator extends Button.Indicator {
    private ValueModel<Boolean> on;
    private ObservableValue<Float> level;

    private final ChangeListener<Boolean> onListener = (value, source) -> refresh();
    private final ChangeListener<Float> levelListener = (value, source) -> refresh();

    public RouteIndicator(ScreenManager context, MixerSettings settings) {
        super(context);
    }

    public void bindLevel(ObservableValue<Float> level) {
        if (this.level != null) {
            this.level.removeListener(levelListener);
        }
        this.level = level;
        if (level != null) {
            level.addListener(levelListener);
        }
        refresh();
    }

    @SuppressWarnings("unchecked")
    public void showSend(PanResult send) {
        if (on != null) {
            on.removeListener(onListener);
        }
        on = send == null ? null : (ValueModel<Boolean>) send.on;
        if (on != null) {
            on.addListener(onListener);
        }
        setEnabled(on != null);
        refresh();
    }

    private void refresh() {
        Float signal = level == null ? null : level.getValue();
        updateState(on != null && Boolean.TRUE.equals(on.getValue()) && signal != null && signal > 0f);
    }

    @Override
    public void dispose() {
        if (on != null) {
            on.removeListener(onListener);
            on = null;
        }
        if (level != null) {
            level.removeListener(levelListener);
            level = null;
        }
        super.dispose();
    }
}
