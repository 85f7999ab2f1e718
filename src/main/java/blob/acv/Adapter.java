package blob.acv;

import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Makes the view of a list item, and shows an item in a view made before.
 */
public interface Adapter<T extends Widget> {
    T create(ScreenManager context, Object item, int index);

    void bind(T child, Object item, int index);
}
