package blob.apn;

import blob.aps.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Middlewares wrapped around a handler; the first one added runs outermost.
 */
public final class MiddlewareChain {
	public final List <Middleware> middlewares = new ArrayList <> ();
	
	public final Handler wrap (Handler target) {
		var handler = target;
		for (int i = this.middlewares.size () - 1; i >= 0; i--) {
			handler = this.middlewares.get (i).wrap (handler);
		}
		return handler;
	}
}
