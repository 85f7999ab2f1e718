package blob.scene;

import blob.util.Pair;
import blob.model2.ValueModel;

/**
 * A {@link Pair} mapping a {@link ValueModel} instance to a key string. Used
 * for organizing captured parameters.
 */
public final class ValueKey extends Pair<ValueModel<?>, String> {

	/**
	 * Equality and hash code only use the key string.
	 */
	public ValueKey(ValueModel<?> model, String label) {
		super(model, label);
	}

	@Override
	public final boolean equals(Object other) {
		// Compares the key string with the other ValueKey's key string.
		return (other instanceof ValueKey) && (this.second.equals(((ValueKey) other).second));
	}

	@Override
	public final int hashCode() {
		return this.second.hashCode();
	}

}
