package blob.xo;

import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A controller node that stores a routing as a config graph and applies it through a routing
 * builder, collecting the errors and warnings of the last run.
 */
public abstract class RoutingComponent extends ControlBase {
	protected final ChannelController<?> model;
	protected final RoutingBuilder builder;
	protected final List<String> errors = new ArrayList<String>();
	protected final List<String> warnings = new ArrayList<String>();
	protected ApplicationContext config;

	protected RoutingComponent(ChannelController<?> model, RoutingBuilder builder) {
		this.model = model;
		this.builder = builder;
	}

	public abstract ApplicationContext getGraph();

	/**
	 * Sets a routing value at once, with this component as the source of the change.
	 */
	protected final void applyValue(ValueModel<Integer> target, int value) {
		target.update(value, this);
	}
}
