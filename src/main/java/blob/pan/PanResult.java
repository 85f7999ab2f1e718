package blob.pan;

import blob.device.DeviceListener;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What a send or tap offers for mixing: its level, on switch and pan values, with the object
 * they belong to. A part that is missing is null.
 */
public class PanResult {

    public final Object source;
    public final ValueModel<Float> level;
    public ValueModel<?> on;
    public final ValueModel<Float> pan;
    public Object owner;
    private final List<DeviceListener> listeners = new ArrayList<>();

    public PanResult(Object source, ValueModel<Float> level, ValueModel<?> on, ValueModel<Float> pan, Object owner) {
        this.source = source;
        this.level = level;
        this.on = on;
        this.pan = pan;
        this.owner = owner;
    }

    /**
     * A result with no values.
     */
    public static PanResult empty() {
        return new PanResult(null, null, null, null, null);
    }

    /**
     * Puts another label or switch value, and the object it belongs to, in place of the ones found.
     */
    public void update(ValueModel<?> on, Object owner) {
        this.on = on;
        this.owner = owner;
        for (DeviceListener listener : new ArrayList<>(listeners)) {
            listener.onDataLoaded(this);
        }
    }

    /**
     * The listener is told each time the values are put in place again.
     */
    public void attach(DeviceListener listener) {
        listeners.add(listener);
    }

    public void detach(DeviceListener listener) {
        listeners.remove(listener);
    }

    public boolean isEmpty() {
        return level == null && on == null && pan == null;
    }

    /**
     * A result of the main fader: it has a source but belongs to no send or tap.
     */
    public boolean isMain() {
        return source != null && owner == null;
    }
}
