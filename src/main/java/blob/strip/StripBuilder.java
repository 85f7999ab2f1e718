package blob.strip;

import blob.extra.ExtraHandler;
import blob.format.Formats;
import blob.format.Styles;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Builds the extra strip of a channel from the module it is given: either a strip layout of rows
 * or a fader strip with its send slots. Where the module is a node builder, the strip's values are
 * made with its controller's parameter factory and registered in its registry.
 */
public abstract class StripBuilder<T> extends ExtraHandler<T> {
    protected final T device;
    protected final T mixer;
    protected final ChannelController<?> controller;
    protected final ParamBuilder paramBuilder;
    protected final HandlerRegistry registry;
    protected final Styles styles;
    /**
     * The module, and the controller's parameter factory and formats, under the names the fader
     * strips use.
     */
    protected final T source;
    protected final ParamBuilder bindings;
    protected final Formats config;
    protected boolean phaseEnabled;
    protected boolean gangsEnabled;
    protected boolean soloEnabled;
    protected boolean followEnabled;

    public StripBuilder(T module) {
        super(module);
        this.device = module;
        this.mixer = module;
        if (module instanceof NodeBuilder) {
            NodeBuilder<?> node = (NodeBuilder<?>) module;
            this.controller = node.source;
            this.paramBuilder = node.source.bindingFactory;
            this.registry = node.scope;
            this.styles = node.source.busRouter instanceof Styles ? (Styles) node.source.busRouter : null;
        } else {
            this.controller = null;
            this.paramBuilder = null;
            this.registry = null;
            this.styles = null;
        }
        this.source = module;
        this.bindings = paramBuilder;
        this.config = controller != null && controller.busRouter instanceof Formats ? (Formats) controller.busRouter : null;
    }

    /**
     * Adds a solo value to the strip.
     */
    public StripBuilder<T> withSolo() {
        this.soloEnabled = true;
        return this;
    }

    /**
     * Adds the follow gain and follow mute switches to the strip.
     */
    public StripBuilder<T> withFollow() {
        this.followEnabled = true;
        return this;
    }

    /**
     * The strip layout where this builder makes one, else the fader strip.
     */
    @Override
    public Object build() {
        StripLayout layout = buildLayout();
        if (layout != null) {
            return layout;
        }
        return buildGraph();
    }

    public StripLayout buildLayout() {
        return null;
    }

    public StripModel buildGraph() {
        return null;
    }

    protected ValueModel<Boolean> bindBoolean(String address, boolean value) {
        return paramBuilder.bind(address, value);
    }

    /**
     * An on/off switch; the same as {@link #bindBoolean(String, boolean)}.
     */
    protected ValueModel<Boolean> bindSwitch(String address, boolean value) {
        return bindBoolean(address, value);
    }

    protected ValueModel<Boolean> bindFlag(String address, boolean value) {
        return bindBoolean(address, value);
    }

    protected ValueModel<Integer> bindInt(String address, int value, ColorValue scale) {
        return paramBuilder.bind(address, value, scale);
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected ValueModel<Float> bindFloat(String address, ColorValue scale) {
        return paramBuilder.rangeParam(address, scale);
    }

    protected ValueModel<Float> bind(String address, ColorValue scale) {
        return bindFloat(address, scale);
    }
}
