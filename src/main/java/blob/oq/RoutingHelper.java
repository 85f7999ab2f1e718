package blob.oq;

import blob.dw.ParamIds;
import blob.model2.ValueModel;
import blob.node.OutputNode;
import blob.values.SimpleValue;

/**
 * One output port of a {@link RoutingTable}: the node whose source the console routes to the port.
 */
public class RoutingHelper extends OutputNode {
	private final String label;

	public RoutingHelper(final String id, final String label, final int source) {
		super(id);
		this.label = label;
		addParameter(ParamIds.Output.SOURCE, new SimpleValue<>(source));
	}

	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * Sends the source kept for the port to the console again, so the port takes that routing.
	 */
	public static void apply(final RoutingHelper port) {
		final ValueModel<Integer> source = port.getParameter(ParamIds.Output.SOURCE);
		source.update(source.getValue(), port);
	}
}
