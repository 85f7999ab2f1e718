package blob.widgets;

import blob.button.Button;
import blob.clrouting.Attachable;
import blob.effect.Effect;
import blob.geometry.PointF;
import blob.layout6.ListBuilder;
import blob.menu.Handles;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of the commands of a menu for the current item: a click passes the command's id and a
 * row holding the current item to the callback.
 */
public class ItemList<T> extends Effect implements Attachable {
    private final IndexedCallback<Row<T>> callback;
    private final List<Button> buttons = new ArrayList<>();
    private T current;
    private float weight = 1f;
    private boolean wrapContent;

    public ItemList(ScreenManager context, IndexedCallback<Row<T>> callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Shows the commands of the menu: the items of each group, or a group itself where it has no
     * items.
     */
    public void setItems(Handles menu) {
        removeChildren(buttons);
        buttons.clear();
        for (Handles group : menu.children) {
            if (group.children.isEmpty()) {
                addButton(group);
            } else {
                for (Handles item : group.children) addButton(item);
            }
        }
        if (boundsWidth > 0) onBoundsChanged();
    }

    private void addButton(Handles item) {
        Button button = new Button(context, item.title);
        button.index = item.id;
        button.target = this;
        buttons.add(button);
        addChild(button);
    }

    public void setCurrent(T item) {
        this.current = item;
    }

    public T getCurrent() {
        return current;
    }

    /**
     * Takes the height of the commands as the preferred height.
     */
    public void wrapContent() {
        wrapContent = true;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public void onClick(int id) {
        Row<T> row = new Row<>();
        row.value = current;
        callback.accept(id, row);
    }

    @Override
    public PointF getSize() {
        if (!wrapContent) return super.getSize();
        return buildLayout().getSize();
    }

    @Override
    public LayoutNode buildLayout() {
        ListBuilder column = new ListBuilder(0, 0f);
        for (Button button : buttons) column.addChild(button);
        return column.getLayout();
    }
}
