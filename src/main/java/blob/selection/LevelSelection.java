package blob.selection;

import blob.device.Device;

/**
 * The entry of the channel selector that shows the levels of all channels instead of one strip.
 */
public final class LevelSelection implements Device {

    @Override
    public String getName() {
        return "Level";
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
