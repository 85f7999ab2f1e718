/*
 * Stamps routes with a target type, building each through an optional router or as a new empty
 * Route, and copies a bounded prefix of the router's entries.
 */
package blob.mixer20;

import blob.assign.Assignment;
import blob.requests.RouteProvider;
import blob.routes.RouteEntry;
import blob.routes.Routing;
import blob.routing.Route;
import blob.tracks.Track;

public final class RouteTarget {
	public final int type;
	public RouteProvider router;
	public Track track;

	public RouteTarget( int type) {
		this.type = type;
	}
	/**
	 * A router-backed target is always primary.
	 */
	public RouteTarget( RouteProvider router) {
		this.type =  TYPE_PRIMARY;
		this.router = router;
	}

	public final Route route( Assignment pAssignment) {
		final Route route;
		if (router != null) {
			route = router.route(pAssignment);
		} else {
			route = new Route();
		}

		// Overwrites any type the router set.
		route.type = type;
		return route;
	}
	/**
	 * A copy of the entries of the router, at most the given number, which can be changed without
	 * changing the router.
	 */
	public final Routing getRouting(int count) {
		final Routing routing = new Routing();
		// Copies in router order, checking the count before each add: count 2 with five entries
		// keeps the first two, zero keeps none, a negative count keeps all.
		for (RouteEntry entry : router.getEntries()) {
			if (routing.entries.size() == count) {
				break;
			}
			routing.entries.add(new RouteEntry(entry.channel, entry.owner, entry.index));
		}
		return routing;
	}
public static final Integer TYPE_PRIMARY = 0;
	public static final Integer TYPE_SECONDARY = 1;
}
