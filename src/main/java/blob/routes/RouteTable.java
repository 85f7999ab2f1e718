package blob.routes;

/**
 * The automixer of a console: its channels, their routes and settings.
 */
public abstract class RouteTable {
}
