package blob.parts;

import blob.format.FormatCatalog;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.style.ColorValue;

/**
 * Base of the builders that make one part of a strip straight from a controller: the part's values
 * are made with the controller's parameter factory and scaled with its format catalog.
 */
public abstract class ContextBuilder<C extends ChannelController<?>> {
    protected final C context;
    protected final blob.param.ParamBuilder params;
    protected final FormatCatalog formats;

    public ContextBuilder(C context) {
        this.context = context;
        this.params = context.bindingFactory;
        this.formats = context.busRouter instanceof FormatCatalog ? (FormatCatalog) context.busRouter : null;
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected ValueModel<Float> bindValue(String key, ColorValue scale) {
        return params.rangeParam(key, scale);
    }

    /**
     * An on/off value that starts at the given state.
     */
    protected ValueModel<Boolean> bindFlag(String key, boolean value) {
        return params.bind(key, value);
    }
}
