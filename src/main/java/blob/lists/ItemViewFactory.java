package blob.lists;

import blob.button.Button;
import blob.stage.ScreenManager;

/**
 * Makes the view that shows one item of a list, and binds a view to the item at a position.
 */
public interface ItemViewFactory {
    Button createView(ScreenManager context, Object item, int position);

    void bindView(Button view, Object item, int position);
}
