package blob.routing;

import blob.bound.Parameter;
import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.tree4.ContainerNode;
import blob.tree4.PropertyObservable;
import blob.tree4.TypedKey;

/**
 * One channel of a routing table: whether it takes part, its level and parameters, and the
 * channel it stands for.
 */
public interface Binding extends ContainerNode {
	PropertyObservable getObservable();

	boolean isActive();

	<T> ValueModel<T> getParam(TypedKey<T> key);

	ValueModel<Float> getLevel();

	Channel getChannel();

	/**
	 * The meter of the channel in the table, which the console's meter data sets.
	 */
	Parameter getTarget();
}
