package blob.scene;

import blob.model2.ValueModel;

/**
 * One scene of a scene list: its title and the key it sorts by.
 */
public interface SceneItem {

	ValueModel<String> getLabel();

	int getSortKey();
}
