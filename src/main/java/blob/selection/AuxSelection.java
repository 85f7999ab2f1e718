package blob.selection;

import blob.device.Device;

/**
 * The entry of the channel selector that shows the aux sends of all channels instead of one strip.
 */
public final class AuxSelection implements Device {

    @Override
    public String getName() {
        return "Aux";
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isChannel() {
        return false;
    }

    @Override
    public boolean isBus() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }
}
