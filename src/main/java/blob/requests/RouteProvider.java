package blob.requests;

import blob.assign.Assignment;
import blob.layers.BusState;
import blob.routing.Route;

import java.util.List;

/**
 * Makes the route for an assignment; as a layer it also has a label, a state shown in the layer
 * list, the routes it gives, and the resources it frees once removed.
 */
public interface RouteProvider {
	Route route(Assignment assignment);

	String getLabel();

	BusState getState();

	List<Route> routes();

	/**
	 * Frees what the provider holds once it is removed.
	 */
	void release();
}
