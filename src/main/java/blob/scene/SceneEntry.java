package blob.scene;

import blob.model2.ValueModel;

/**
 * A scene of a bank: its place in the bank and the model of its title.
 */
public abstract class SceneEntry implements SceneItem {
	protected int index;
	private final ValueModel<String> title;

	protected SceneEntry(int index, ValueModel<String> title) {
		this.index = index;
		this.title = title;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public ValueModel<String> getLabel() {
		return title;
	}

	/**
	 * Scenes sort by their place in the bank unless they have a key of their own.
	 */
	@Override
	public int getSortKey() {
		return index;
	}

	/**
	 * The scene's number as shown, one-based by default.
	 */
	public String getSceneNumberText() {
		return String.valueOf(index + 1);
	}

	/**
	 * Whether the scene has a number of its own.
	 */
	public boolean hasSceneNumber() {
		return false;
	}
}
