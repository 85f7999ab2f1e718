package blob.meter;

import blob.extra.ExtraHandler;
import blob.format.Formats;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Base of the builders that make the meter section of a strip from the module they are given; it
 * is the strip's extra block. Where the module is a node builder, the meter values are made with
 * its controller's parameter factory and scaled with its controller's formats.
 */
public abstract class MeterBuilder<M> extends ExtraHandler<M> {
    /**
     * Whether the meters start switched on.
     */
    public boolean enabled;

    protected final M owner;
    protected final ParamBuilder paramBuilder;
    protected final Formats formats;

    public MeterBuilder(M module) {
        super(module);
        this.owner = module;
        if (module instanceof NodeBuilder) {
            NodeBuilder<?> node = (NodeBuilder<?>) module;
            this.paramBuilder = node.source.bindingFactory;
            this.formats = node.source.busRouter instanceof Formats ? (Formats) node.source.busRouter : null;
        } else {
            this.paramBuilder = null;
            this.formats = null;
        }
    }

    protected ValueModel<Float> floatParam(String address, ColorValue scale) {
        return paramBuilder.rangeParam(address, scale);
    }

    protected ValueModel<Boolean> boolParam(String address, boolean value) {
        return paramBuilder.bind(address, value);
    }

    protected ValueModel<Integer> intParam(String address, int value, ColorValue scale) {
        return paramBuilder.bind(address, value, scale);
    }

    @Override
    public abstract MeterSet build();
}
