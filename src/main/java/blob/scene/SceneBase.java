package blob.scene;

import java.util.List;

/**
 * Base of a scene list, with the lookups by list position and by scene number.
 */
public abstract class SceneBase {

	/**
	 * The item at the list position, or null when the position is outside the list.
	 */
	public static SceneItem itemAt(List<? extends SceneItem> items, int index) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		return items.get(index);
	}

	/**
	 * The first item whose sort key is the number, or null when none has it.
	 */
	public static SceneItem entryAt(List<? extends SceneItem> items, int number) {
		for (SceneItem item : items) {
			if (item.getSortKey() == number) {
				return item;
			}
		}
		return null;
	}
}
