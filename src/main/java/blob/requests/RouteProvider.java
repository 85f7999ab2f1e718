package blob.requests;

import blob.assign.Assignment;
import blob.routing5.Route;

/**
 * Makes the route for an assignment.
 */
public interface RouteProvider {
	Route route(Assignment assignment);
}
