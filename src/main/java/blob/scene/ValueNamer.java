package blob.scene;

/**
 * Uses the label of the value in the {@link ValueKey} as name.
 */
public final class ValueNamer implements KeyNamer {

	/**
	 * Field referring to this instance; the store calls nameOf through it.
	 */
	KeyNamer self = this;

	@Override
	public final String nameOf(ValueKey key) {
		return key.first.getLabel();
	}

}
