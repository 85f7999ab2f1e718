package blob.routing;

/**
 * How a router shows as a button of a route row: whether it is shown at all, and its style, 0 a
 * plain button, 1 coloured by the channel of its first entry, 2 by {@link #colorIndex}.
 */
public final class RouterConfig {
	public boolean enabled = true;
	public int style;
	public int colorIndex;
}
