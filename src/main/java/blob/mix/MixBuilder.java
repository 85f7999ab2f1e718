package blob.mix;

import blob.extra.ExtraHandler;
import blob.format.Formats;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Builds the mix section of a channel from the module it is given. Where the module is a node
 * builder, the section's values are made with its controller's parameter factory and scaled with
 * its controller's formats.
 */
public abstract class MixBuilder<M> extends ExtraHandler<M> {
    protected final ParamBuilder paramBuilder;
    protected final Formats specs;

    public MixBuilder(M module) {
        super(module);
        if (module instanceof NodeBuilder) {
            NodeBuilder<?> node = (NodeBuilder<?>) module;
            this.paramBuilder = node.source.bindingFactory;
            this.specs = node.source.busRouter instanceof Formats ? (Formats) node.source.busRouter : null;
        } else {
            this.paramBuilder = null;
            this.specs = null;
        }
    }

    protected ValueModel<Boolean> bindBoolean(String address, boolean value) {
        return paramBuilder.bind(address, value);
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected ValueModel<Float> bindFloat(String address, ColorValue scale) {
        return paramBuilder.rangeParam(address, scale);
    }
}
