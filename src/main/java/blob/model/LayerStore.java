package blob.model;

import blob.device.Device;
import blob.options.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * The layers of a session, and the target mixes that their items can be shown for.
 */
public final class LayerStore {
    private final List<LayerData> layers = new ArrayList<>();
    private final List<Option<Device>> options;
    private final List<Runnable> listeners = new ArrayList<>();

    public LayerStore(List<Option<Device>> options) {
        this.options = options;
    }

    public int count() {
        return layers.size();
    }

    public LayerData layerAt(int index) {
        return layers.get(index);
    }

    public void add(LayerData layer) {
        layers.add(layer);
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the views of the layers to show them again.
     */
    public void refresh() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }

    public List<Option<Device>> getOptions() {
        return options;
    }
}
