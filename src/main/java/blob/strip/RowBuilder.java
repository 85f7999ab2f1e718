package blob.strip;

import blob.channel.Channel;
import blob.format.Styles;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Builds the rows of a strip layout for one channel of the module it is given. Where the module is
 * a node builder, the rows' values are made with its controller's parameter factory and drawn in
 * its controller's styles.
 */
public abstract class RowBuilder<M> {
    protected final M mixer;
    protected final Channel channel;
    protected final ParamBuilder paramBuilder;
    protected final Styles styles;

    public RowBuilder(M mixer, Channel channel) {
        this.mixer = mixer;
        this.channel = channel;
        if (mixer instanceof NodeBuilder) {
            NodeBuilder<?> node = (NodeBuilder<?>) mixer;
            this.paramBuilder = node.source.bindingFactory;
            this.styles = node.source.busRouter instanceof Styles ? (Styles) node.source.busRouter : null;
        } else {
            this.paramBuilder = null;
            this.styles = null;
        }
    }

    /**
     * The row of the channel at the given position.
     */
    public abstract StripRow buildRow(int index);

    protected ValueModel<Boolean> bindFlag(String address, boolean value) {
        return paramBuilder.bind(address, value);
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected ValueModel<Float> bind(String address, ColorValue scale) {
        return paramBuilder.rangeParam(address, scale);
    }
}
