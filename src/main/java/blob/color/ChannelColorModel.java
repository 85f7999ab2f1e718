package blob.color;

import blob.channel.Channel;
import blob.control.ForwardingProperty;
import blob.model2.ConstantModel;
import blob.model2.ValueModel;
import blob.param.Param;

/**
 * The colour of a parameter's strip, read through the strip's own colour model; a parameter with
 * no strip has no colour.
 */
public final class ChannelColorModel extends ForwardingProperty<ColorState> {
    public ChannelColorModel(Param param) {
        super(colorOf(param.getStrip()));
    }

    private static ValueModel<ColorState> colorOf(Channel strip) {
        return strip == null ? new ConstantModel<>(null) : strip.color;
    }
}
