package blob.ou;

import blob.list.ItemList;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The snapshots stored on a console, and the index of the one last loaded (-1 while none is). A
 * console family sends the loads, saves and deletes in its own messages.
 */
public abstract class SnapshotStore {
	public final ItemList<Snapshot> snapshots = new ItemList<>();
	public final ValueModel<Integer> current = ParamFactory.create(-1);

	public final ValueModel<String> nameAt(final int index) {
		return snapshots.get(index).name;
	}

	public abstract void load(int index);

	public abstract void save(int index, String name);

	public abstract void delete(int index);
}
