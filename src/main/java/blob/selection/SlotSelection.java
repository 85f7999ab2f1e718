package blob.selection;

import blob.options.Option;

/**
 * The slot picked in a strip: its index and the options it offers.
 */
public final class SlotSelection {
    public final int index;
    public final Option[] options;

    public SlotSelection(int index, Option[] options) {
        this.index = index;
        this.options = options;
    }
}
