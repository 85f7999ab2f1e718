package blob.ducker;

import blob.devices.DeviceChannel;
import blob.model2.ValueModel;
import blob.routing16.DeviceRoute;

/**
 * The route of a channel's ducker: whether it is enabled, and the switches of the channels it
 * ducks, which follow its state.
 */
public class DuckerRoute extends DeviceRoute {
    public ValueModel<Boolean> enabled;
    /**
     * The level the ducker takes the channels down to.
     */
    public ValueModel<Float> level;
    public ValueModel<Boolean>[] items;

    public DuckerRoute(DeviceChannel channel) {
        super(channel);
    }

    /**
     * Sets the switch of every ducked channel to the state.
     */
    public void applyState(Boolean state) {
        if (items == null) {
            return;
        }
        for (ValueModel<Boolean> item : items) {
            item.update(state, this);
        }
    }
}
