package blob.state;

import blob.connection3.ConnectionState;
import blob.connection3.TopState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One step of the connection: the overall state, the detailed state, an optional message and the
 * parameters and flags that came with it.
 */
public final class StateChange {
	public final TopState top;
	public final ConnectionState connectionState;
	public final Map<String, Object> params = new HashMap<>();
	public final Set<String> flags = new HashSet<>();
	private final String message;

	public StateChange(TopState top, ConnectionState connectionState, String message) {
		this.top = top;
		this.connectionState = connectionState;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public boolean hasFlag(String flag) {
		return flags.contains(flag);
	}

	public Object param(String key) {
		return params.get(key);
	}

	/**
	 * The parameter as a float; 0 when it is missing or not a number.
	 */
	public float getFloat(String key) {
		Object value = params.get(key);
		return value instanceof Number ? ((Number) value).floatValue() : 0f;
	}
}
