package blob.model;

import blob.device.Device;
import blob.options.Option;

import java.util.List;

/**
 * The layers of a session, and the target mixes that their items can be shown for.
 */
public interface LayerStore {
    int count();

    /**
     * The layer at the index among the layers without the spacers.
     */
    LayerData layerAt(int index);

    /**
     * Tells the views of the layers to show them again.
     */
    void refresh();

    List<Option<Device>> getOptions();
}
