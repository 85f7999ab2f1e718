package blob.detail;

import blob.act.TextLabel;
import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.layout6.ListBuilder;
import blob.menu.Handles;
import blob.model.Described;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The side bar of a list: the name of the selected item over a button for each of its details. A
 * button clicked passes the id of its detail and a row of the item to the callback.
 */
public class SelectionBar<T extends Described> extends Effect implements Attachable {
    private final IndexedCallback<Row<T>> callback;
    private final TextLabel title = new TextLabel(context, "");
    private final List<Button> buttons = new ArrayList<>();
    private final List<Handles> details = new ArrayList<>();
    private T value;

    public SelectionBar(ScreenManager context, IndexedCallback<Row<T>> callback) {
        super(context);
        this.callback = callback;
        addChild(title);
    }

    /**
     * Shows a button for each entry below the given one, in place of the buttons shown before.
     */
    public void setDetails(Handles handles) {
        for (Button button : buttons) {
            removeChild(button);
            button.dispose();
        }
        buttons.clear();
        details.clear();
        if (handles != null) {
            for (Handles entry : handles.children) {
                Button button = new Button(context, entry.title);
                button.index = details.size();
                button.target = this;
                details.add(entry);
                buttons.add(button);
                addChild(button);
            }
        }
        requestLayout();
    }

    public void setValue(T value) {
        this.value = value;
        title.setText(value == null ? "" : value.getDisplayName());
    }

    public T getValue() {
        return value;
    }

    @Override
    public void onClick(int id) {
        if (id < 0 || id >= details.size()) return;
        Row<T> row = new Row<>();
        row.value = value;
        callback.accept(details.get(id).id, row);
    }

    @Override
    public LayoutNode buildLayout() {
        ListBuilder list = new ListBuilder(0, Dimens.gap);
        list.addChild(title);
        for (Button button : buttons) list.addChild(button);
        return list.getLayout();
    }
}
