package blob.selector;

import blob.editors.Chooser;
import blob.item.SourceItem;
import blob.list.ListSource;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.tree4.ControlBase;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.ui3.ChoicePopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * A chooser whose options are given as a list of labels, the value being the position of the
 * chosen label; labels and value can be set in either order. Made over a list source, it shows the
 * source's row at {@link #value} and hands a picked row to {@link #onSelect}.
 */
public class Selector<L> extends Chooser {
    private final List<String> items = new ArrayList<>();
    private ValueModel<Integer> selection;
    /**
     * The list the rows come from; null for a selector of labels.
     */
    public L list;
    /**
     * The row shown, for a selector over a list.
     */
    public int value;
    /**
     * Told the row picked from the list.
     */
    public IntConsumer onSelect;

    public Selector(ScreenManager context) {
        super(context);
    }

    public Selector(ScreenManager context, L list, int value) {
        super(context);
        this.list = list;
        this.value = value;
    }

    public Selector(ScreenManager context, String title) {
        super(context, title);
    }

    /**
     * Binds to the node's value, picked from the nodes of the tree, group after group; with no
     * node the selector is disabled.
     */
    public void bind(ControlBase node, GroupList<SignalNode> tree, ChannelController<?> controller) {
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        if (tree != null) {
            for (NodeGroup<SignalNode> group : tree) {
                for (SignalNode item : group.nodes) {
                    names.add(item.getName());
                    ids.add(item.id);
                }
            }
        }
        int[] values = new int[ids.size()];
        for (int i = 0; i < values.length; i++) values[i] = ids.get(i);
        ValueModel<Integer> model = node == null ? null : node.getValueProperty();
        bind(model, names.toArray(new String[0]), values);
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
        this.selection = value;
        rebind();
    }

    private void rebind() {
        if (selection != null) {
            bind(selection, items.toArray(new String[0]));
        }
    }

    private String[] rows() {
        return list instanceof ListSource ? ((ListSource<?>) list).rows() : new String[0];
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (list != null) {
            String[] rows = rows();
            label.setText(value >= 0 && value < rows.length ? rows[value] : "");
        }
        super.draw(renderer, parentAlpha);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (list == null) return super.touchDown(x, y, pointer);
        return enabled;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (list == null) {
            super.touchUp(x, y, pointer);
            return;
        }
        if (x < 0f || y < 0f || x > boundsWidth || y > boundsHeight) return;
        new ChoicePopup(context, title, rows(), row -> {
            if (onSelect != null) onSelect.accept(row);
        }).show();
    }
}
