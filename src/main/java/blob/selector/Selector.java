package blob.selector;

import blob.editors.Chooser;
import blob.item.SourceItem;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chooser whose options are given as a list of labels, the value being the position of the
 * chosen label; labels and value can be set in either order.
 */
public class Selector extends Chooser {
    private final List<String> items = new ArrayList<>();
    private ValueModel<Integer> value;

    public Selector(ScreenManager context) {
        super(context);
    }

    public Selector(ScreenManager context, String title) {
        super(context, title);
    }

    public final void clear() {
        items.clear();
        rebind();
    }

    public final void setLabels(String[] labels) {
        items.clear();
        Collections.addAll(items, labels);
        rebind();
    }

    public final void setItems(List<String> labels) {
        items.clear();
        items.addAll(labels);
        rebind();
    }

    /**
     * Adds the source item's name as the last label.
     */
    public final void addItem(SourceItem item) {
        items.add(item.node.getName());
        rebind();
    }

    public final void setValue(ValueModel<Integer> value) {
        this.value = value;
        rebind();
    }

    private void rebind() {
        if (value != null) {
            bind(value, items.toArray(new String[0]));
        }
    }
}
