package blob.requests;

import blob.assign.Assignment;
import blob.layers.BusState;
import blob.routes.RouteEntry;
import blob.routing.Route;
import blob.routing.RouterConfig;

import java.util.List;

/**
 * Makes the route for an assignment; as a layer it also has a label, a state shown in the layer
 * list, the routes it gives, and the resources it frees once removed.
 */
public interface RouteProvider {
	Route route(Assignment assignment);

	String getLabel();

	default String getName() {
		return getLabel();
	}

	/**
	 * How the provider shows as a button of a route row.
	 */
	RouterConfig getConfig();

	/**
	 * The channels that the provider routes, first the one whose colour the button takes.
	 */
	List<RouteEntry> getEntries();

	BusState getState();

	List<Route> routes();

	/**
	 * Frees what the provider holds once it is removed.
	 */
	void release();
}
