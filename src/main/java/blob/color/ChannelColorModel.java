package blob.color;

import blob.control.ForwardingProperty;
import blob.param.Param;

/**
 * The colour of a parameter's strip, read through the strip's own colour model.
 */
public final class ChannelColorModel extends ForwardingProperty<ColorState> {
    public ChannelColorModel(Param param) {
        super(param.getStrip().color);
    }
}
