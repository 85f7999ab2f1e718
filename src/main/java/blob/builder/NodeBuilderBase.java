package blob.builder;

import blob.choice.ChoiceType;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.params.ParameterDef;
import blob.routing.BusRouter;
import blob.settings.ControllerSettings;
import blob.style.ColorValue;

/**
 * Base of the builders that make one node of type T from the controller C they are given; the
 * families of builders name that controller controller, owner, source or context. Where the
 * controller is a channel controller, the node's values are made with its parameter factory,
 * registered in its registry and scaled with its scales.
 */
public abstract class NodeBuilderBase<T, C> {
	protected final C controller;
	protected final C owner;
	protected final C source;
	protected final C context;
	protected final ParamBuilder params;
	protected final HandlerRegistry registry;
	protected final BusRouter paramFactory;
	protected final Choices choiceFactory;
	protected final ControllerSettings config;

	public NodeBuilderBase(C controller) {
		this.controller = controller;
		this.owner = controller;
		this.source = controller;
		this.context = controller;
		if (controller instanceof ChannelController) {
			ChannelController<?> channels = (ChannelController<?>) controller;
			this.params = channels.bindingFactory;
			this.registry = channels.getRenderContext();
			this.paramFactory = channels.busRouter;
			this.config = channels.config;
		} else {
			this.config = null;
			this.params = null;
			this.registry = null;
			this.paramFactory = null;
		}
		this.choiceFactory = new Choices();
	}

	/**
	 * A value at the address with no value yet, registered with the registry; a node that is not
	 * visible is kept out of the views.
	 */
	protected <V> ValueModel<V> buildNode(String address, boolean visible) {
		ValueModel<V> node = params.bind(address, (V) null);
		ParameterDef def = new ParameterDef(address);
		if (!visible) {
			def.flags &= ~ParameterDef.VISIBLE;
		}
		node.setDescriptor(def);
		registry.register(node);
		return node;
	}

	protected ValueModel<Boolean> bind(String address, boolean value) {
		return params.bind(address, value);
	}

	protected ValueModel<Float> bind(String address, ColorValue scale) {
		return params.rangeParam(address, scale);
	}

	protected ValueModel<Boolean> bindSwitch(String address, boolean value) {
		return bind(address, value);
	}

	protected ValueModel<Integer> bindInt(String address, int value, ColorValue scale) {
		return params.bind(address, value, scale);
	}

	/**
	 * A value on the given scale that starts at the scale's default.
	 */
	protected ValueModel<Float> bindRotary(String address, ColorValue scale) {
		return bind(address, scale);
	}

	protected ValueModel<Float> bindValue(String address, ColorValue scale) {
		return bind(address, scale);
	}

	protected ValueModel<Float> bindRange(String address, ColorValue range) {
		return bind(address, range);
	}

	protected ValueModel<Boolean> param(String address, boolean value) {
		return bind(address, value);
	}

	protected ValueModel<Float> param(String address, ColorValue scale) {
		return bind(address, scale);
	}

	/**
	 * The choice lists of the controller's scales, by their key.
	 */
	protected final class Choices {
		public ChoiceType create(String key) {
			return (ChoiceType) paramFactory.lookup(key);
		}
	}
}
