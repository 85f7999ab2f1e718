package blob.routing;

import blob.model2.ValueModel;

import java.util.List;

/**
 * A routing table of the console: its groups, how many there are, and the settings that apply to
 * the whole table.
 */
public interface RouteTable {
	Mapper[] getMappers();

	/**
	 * The groups, as the meters read them.
	 */
	Mapper[] getBindings();

	ValueModel<Integer> getCountModel();

	List<?> getSettings();
}
