package blob.list;

import blob.button.Button;
import blob.stage.ScreenManager;

/**
 * Creates the button that shows one item of a list and refreshes it when the item changes.
 */
public interface ItemFactory<V extends Button, T> {
    V create(ScreenManager manager, T value, int index);

    void update(V item, T value, int index);
}
