package blob.dw;

import blob.node2.Range;

/**
 * A named link over one or more ranges of channels.
 */
public class Link {

    public final String name;
    private final Range[] ranges;

    public Link(Range[] ranges, String name) {
        this.ranges = ranges;
        this.name = name;
    }

    public Range[] ranges() {
        return ranges;
    }

    public Range[] getRanges() {
        return ranges;
    }

    /**
     * The first range; null when the link has none.
     */
    public Range getRange() {
        return ranges.length > 0 ? ranges[0] : null;
    }
}
