package blob.devices;

import blob.block.BlockIndex;
import blob.tree4.ControlBase;
import blob.tree4.PropertyObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * The effects device of a console as its rack pages show it: its racks in slot order, and the
 * header of each rack, which gives the number it is shown by.
 */
public abstract class Device extends ControlBase implements PropertyObservable {
    public final List<BlockIndex<?>> racks = new ArrayList<>();

    public DeviceBlock[] rackHeaders = new DeviceBlock[0];

    /**
     * The number of layout pages each rack shows; none here.
     */
    public int getPageCount() {
        return 0;
    }
}
