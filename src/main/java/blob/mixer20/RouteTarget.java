package blob.mixer20;

import blob.assign.Assignment;
import blob.requests.RouteProvider;
import blob.routing.Route;
import blob.tracks.Track;

public final class RouteTarget {
	public final int type;
	public RouteProvider router;
	public Track track;

	public RouteTarget( int type) {
		this.type = type;
	}
	public RouteTarget( RouteProvider router) {
		// Routes created through a provider are always of the primary type.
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

		// The type is set on the route after creation, overriding any type the provider gave it.
		route.type = type;
		return route;
	}
public static final Integer TYPE_PRIMARY = 0;
	public static final Integer TYPE_SECONDARY = 1;
}
