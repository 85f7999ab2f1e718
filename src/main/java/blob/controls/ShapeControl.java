package blob.controls;

import blob.block.BlockIndex;

/**
 * The shape block of a channel, drawn with the given curve shape; its values are added by the
 * channel's parameter table, so init has nothing to do.
 */
public final class ShapeControl<T> extends BlockIndex<T> {
    public final Curve.Shape shape;

    public ShapeControl(final T channel, final Curve.Shape shape) {
        super(channel);
        this.shape = shape;
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Shape";
    }

    @Override
    public String getGroup() {
        return "Control";
    }
}
