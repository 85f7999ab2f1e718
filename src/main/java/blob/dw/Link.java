package blob.dw;

import blob.automation.LinkTarget;
import blob.automation.Port;
import blob.model2.ValueModel;
import blob.node2.Range;
import blob.util.Pair;

/**
 * A named link over one or more ranges of channels.
 */
public class Link {

    public final String name;
    private final Range[] ranges;
    /**
     * Where the link leads: a group and a channel in it.
     */
    private final Port port = new Port();
    /**
     * The level and pan of the send that the link makes, and the switch of its send mode.
     */
    public ValueModel<Float> level;
    public ValueModel<Float> pan;
    public ValueModel<Boolean> sendMode;
    /**
     * The switch that links the channel to its partner.
     */
    public ValueModel<Boolean> linked;

    public Link(Range[] ranges, String name) {
        this.ranges = ranges;
        this.name = name;
    }

    public Range[] ranges() {
        return ranges;
    }

    public Range range() {
        return getRange();
    }

    /**
     * The labels of the two ranges the link ties together; null where the link has no switch or
     * fewer than two ranges, so it cannot be changed.
     */
    public Pair<String, String> describe() {
        if (linked == null || ranges.length < 2) {
            return null;
        }
        return new Pair<>(ranges[0].label(), ranges[1].label());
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

    /**
     * The range the link patches from, the same as getRange().
     */
    public Range getParam() {
        return getRange();
    }

    /**
     * The binding of the link: a fixed holder of the start of its first range.
     */
    public ValueModel<ValueModel<Integer>> getBinding() {
        return new blob.model2.ConstantModel<>(getRange().start());
    }

    public ValueModel<Boolean> getSendMode() {
        return sendMode;
    }

    /**
     * The two ends the link ties together: the start and the end of its first range.
     */
    public LinkTarget target() {
        final Range range = getRange();
        return new LinkTarget() {
            @Override
            public ValueModel<Integer> primary() {
                return range.start();
            }

            @Override
            public ValueModel<Integer> secondary() {
                return range.end();
            }
        };
    }

    public Port getPort() {
        return port;
    }
}
