package blob.controls;

import blob.block.BlockIndex;

/**
 * The range block of a channel, drawn with the given curve shape; its values are added by the
 * channel's parameter table, so init has nothing to do.
 */
public final class RangeControl<T> extends BlockIndex<T> {
    public final Curve.Shape shape;

    public RangeControl(final T channel, final Curve.Shape shape) {
        super(channel);
        this.shape = shape;
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Range";
    }

    @Override
    public String getGroup() {
        return "Control";
    }
}
