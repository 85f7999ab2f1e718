package blob.view;

/**
 * The categories under which views file their headers and controls.
 */
public enum ViewKeys {
	DYNAMICS(1),
	BUS_TYPE(2);

	public final int id;

	ViewKeys(int id) {
		this.id = id;
	}
}
