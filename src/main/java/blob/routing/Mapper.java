package blob.routing;

import blob.model2.ValueModel;
import blob.options.Option;

import java.util.List;

/**
 * A group of a routing table: its name, its master level, the sources its channels can take, its
 * channels, and the channels it meters.
 */
public interface Mapper {
	String getName();

	ValueModel<Float> getMaster();

	List<Option<?>> getSources();

	List<Binding> getBindings();

	List<Binding> getMeters();
}
