package blob.apn;

import blob.aps.Handler;

/**
 * Adds the cross-origin headers to every response, so that pages of any origin may call the API
 * and their preflight OPTIONS requests pass.
 */
public class Middleware {
	public Handler wrap (Handler next) {
		return request -> {
			var res = next.handle (request);
			res.headers.put ("Access-Control-Allow-Origin", "*");
			res.headers.put ("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
			res.headers.put ("Access-Control-Allow-Headers", "*");
			return res;
		};
	}
}
