package blob.inserts;

import blob.model2.ValueModel;

/**
 * The insert point of a channel: its mode (0 no source, 1 insert, 2 mix to return, 3 channel to
 * return) and the id of its source.
 */
public class InsertSlot {
	public final ValueModel<Integer> mode;
	public final ValueModel<Integer> source;

	public InsertSlot(ValueModel<Integer> mode, ValueModel<Integer> source) {
		this.mode = mode;
		this.source = source;
	}
}
