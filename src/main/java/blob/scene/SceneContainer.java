package blob.scene;

import blob.collections.ObservableList;
import blob.model2.ValueModel;

/**
 * A console's list of scenes: which is selected, how many there are, and the requests that rename,
 * store, load and act on them.
 */
public interface SceneContainer {

	<T extends SceneContainer> T getChild(int index);

	ValueModel<Integer> getSelectedIndex();

	ValueModel<Integer> getSceneCount();

	ObservableList<? extends SceneItem> getScenes();

	int size();

	SceneItem getScene(int index);

	boolean isSelectable();

	boolean isAvailable();

	void onSceneChanged(int number, String name);

	void reportRename(SceneItem item, String value);

	void reportScene(SceneItem item);

	void reportLoad(int entryIndex);

	void reportUserAction(int entryIndex);

	SceneItem getItem(int index);

	SceneItem findScene(int number);
}
