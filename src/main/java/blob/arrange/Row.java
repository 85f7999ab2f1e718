package blob.arrange;

import blob.layout6.ListLayout;

/**
 * A stack that runs from left to right.
 */
public final class Row extends Stack {
    public Row(int mode, float gap) {
        super(new ListLayout(mode, gap));
    }
}
