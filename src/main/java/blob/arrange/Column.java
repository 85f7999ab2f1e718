package blob.arrange;

import blob.layout6.ListBuilder;

/**
 * A stack that runs from top to bottom.
 */
public final class Column extends Stack {
    public Column(int mode, float gap) {
        super(new ListBuilder(mode, gap));
    }
}
