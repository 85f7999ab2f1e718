package blob.section;

import blob.format.Formats;
import blob.format.Styles;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.param.ParamBuilder;
import blob.source.ChoiceSource;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * Base of the builders that make one section of a channel from the module they are given; the
 * families of builders name that module module, device, mixer or owner. Where the module is a node
 * builder, the section's values are made with its controller's parameter factory, registered in its
 * registry and scaled with its controller's formats.
 */
public abstract class SectionBuilder<T, M> {
	protected final M module;
	protected final M device;
	protected final M mixer;
	protected final M owner;
	protected final M source;
	protected final ParamBuilder paramBuilder;
	protected final ParamBuilder bindings;
	/**
	 * The parameter factory, under the name the strip panels use.
	 */
	protected final ParamBuilder params;
	protected final ChannelController<?> controller;
	/**
	 * The controller, under the name the strip panels use.
	 */
	protected final ChannelController<?> context;
	protected final HandlerRegistry registry;
	protected final HandlerRegistry store;
	protected final Formats formats;
	protected final Formats specs;
	protected final Formats paramFactory;
	/**
	 * The formats, under the name the channel sections use.
	 */
	protected final Formats channels;
	protected final Styles styles;
	/**
	 * The formats, under the name the EQ sections read their ranges from.
	 */
	protected final Formats settings;

	public SectionBuilder(M module) {
		this.module = module;
		this.device = module;
		this.mixer = module;
		this.owner = module;
		this.source = module;
		if (module instanceof NodeBuilder) {
			NodeBuilder<?> node = (NodeBuilder<?>) module;
			this.controller = node.source;
			this.paramBuilder = node.source.bindingFactory;
			this.registry = node.scope;
			this.formats = node.source.busRouter instanceof Formats ? (Formats) node.source.busRouter : null;
		} else {
			this.controller = null;
			this.paramBuilder = null;
			this.registry = null;
			this.formats = null;
		}
		this.bindings = paramBuilder;
		this.params = paramBuilder;
		this.context = controller;
		this.store = registry;
		this.specs = formats;
		this.paramFactory = formats;
		this.channels = formats;
		this.settings = formats;
		this.styles = formats instanceof Styles ? (Styles) formats : null;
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

	protected ValueModel<Integer> bindInt(String address, int value, ColorValue scale) {
		return paramBuilder.bind(address, value, scale);
	}

	/**
	 * A value on the given scale that starts at the scale's default.
	 */
	protected ValueModel<Float> bindFloat(String address, ColorValue scale) {
		return paramBuilder.rangeParam(address, scale);
	}

	/**
	 * A choice on the given scale that starts at its first step.
	 */
	protected ValueModel<Integer> bindScaled(String address, ColorValue scale) {
		return bindInt(address, 0, scale);
	}

	protected ValueModel<Boolean> boolParam(String address, boolean value) {
		return bindBoolean(address, value);
	}

	protected ValueModel<Boolean> bindFlag(String address, boolean value) {
		return bindBoolean(address, value);
	}

	protected ValueModel<Integer> intParam(String address, int value, ColorValue scale) {
		return bindInt(address, value, scale);
	}

	protected ValueModel<Float> floatParam(String address, ColorValue scale) {
		return bindFloat(address, scale);
	}

	/**
	 * The value that selects among the choices the source gives, starting at the first.
	 */
	protected ValueModel<Integer> sourceParam(String address, ChoiceSource source) {
		return paramBuilder.bind(address, 0, source);
	}

	protected ValueModel<Float> bind(String address, ColorValue scale) {
		return bindFloat(address, scale);
	}

	/**
	 * The value of a rotary control on the given scale; the same as {@link #bindFloat}.
	 */
	protected ValueModel<Float> bindRotary(String address, ColorValue scale) {
		return bindFloat(address, scale);
	}
}
