package blob.containers;

import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A container whose children are all of one widget type, listed by that type.
 */
public class TypedPanel<T extends Widget> extends Panel {
    public final List<T> children = new ArrayList<>();

    public TypedPanel(ScreenManager context) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addChild(Widget child) {
        super.addChild(child);
        children.add((T) child);
    }
}
