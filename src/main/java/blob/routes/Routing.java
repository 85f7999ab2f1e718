package blob.routes;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of routes, in order.
 */
public class Routing {
    public final List<RouteEntry> entries = new ArrayList<>();
}
