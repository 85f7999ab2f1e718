package blob.ou;

import blob.model2.ValueModel;

/**
 * A stored snapshot: its name, and which strips it recalls as a string with one flag character
 * per strip.
 */
public final class Snapshot {
	public final ValueModel<String> name;
	public final ValueModel<String> flags;

	public Snapshot(ValueModel<String> name, ValueModel<String> flags) {
		this.name = name;
		this.flags = flags;
	}
}
