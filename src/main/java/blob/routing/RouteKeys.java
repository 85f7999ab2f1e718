package blob.routing;

import blob.control.ControlModule;
import blob.tree4.TypedKey;

/**
 * The keys under which a channel keeps the parts that route its signal out.
 */
public final class RouteKeys {
	/**
	 * The channel's digital snake feed.
	 */
	public static final TypedKey<ControlModule> SNAKE = TypedKey.of("dSnake", ControlModule.class);

	private RouteKeys() {
	}
}
