package blob.routing;

import blob.style.ColorValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The value scales and formats of a console that its views draw and label values with, kept by
 * key; each console supplies its own.
 */
public abstract class BusRouter {
	protected final Map<String, ColorValue> params = new HashMap<>();

	/**
	 * The scale kept under the key, or null where the console has none.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ColorValue> T lookup(String key) {
		return (T) params.get(key);
	}
}
