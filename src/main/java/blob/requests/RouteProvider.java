package blob.requests;

import blob.assign.Assignment;
import blob.routing.Route;

/**
 * Makes the route for an assignment.
 */
public interface RouteProvider {
	Route route(Assignment assignment);
}
