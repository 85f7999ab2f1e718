package blob.nn;

import blob.device.DeviceTable;
import blob.devices.DeviceBlock;
import blob.mixer20.ChannelController;

/**
 * The channel table of a console: one row for each of its channels, each built by the row factory
 * with the table and the row's index.
 */
public class ChannelTable<T extends DeviceBlock> extends DeviceTable<T> {

    /**
     * Builds the row at an index of a table.
     */
    public interface RowFactory<T> {
        T create(DeviceTable<?> table, int index);
    }

    @SuppressWarnings("unchecked")
    public ChannelTable(ChannelController<?> owner, RowFactory<T> rowFactory) {
        final int count = owner.getChannelCount();
        rackHeaders = blocks = (T[]) new DeviceBlock[count];
        for (int i = 0; i < count; i++) {
            blocks[i] = rowFactory.create(this, i);
        }
    }
}
