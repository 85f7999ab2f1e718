package blob.routing;

/**
 * A route made for an assignment, marked with the kind of target it leads to.
 */
public class Route {
	public int type;

	public Route() {
	}
}
