package blob.lists;

import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of menu items, one row each; a click on a button item tells the listener its position.
 */
public class MenuList extends Effect {
    public Attachable listener;
    private final List<Widget> items = new ArrayList<>();

    public MenuList(ScreenManager context) {
        super(context);
    }

    public void addItem(Widget item) {
        if (item instanceof Button) {
            Button button = (Button) item;
            button.index = items.size();
            button.target = index -> {
                if (listener != null) listener.onClick(index);
            };
        }
        items.add(item);
        addChild(item);
    }

    /**
     * Shows the item at the position as the picked one, and every other as not picked.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < items.size(); i++) {
            Widget item = items.get(i);
            if (item instanceof Button) ((Button) item).updateState(i == index);
        }
    }

    @Override
    public void onBoundsChanged() {
        float rowHeight = items.isEmpty() ? 0f : (boundsHeight - Dimens.gap * (items.size() - 1)) / items.size();
        float y = boundsY;
        for (Widget item : items) {
            item.layout(boundsX, y, boundsWidth, rowHeight);
            y += rowHeight + Dimens.gap;
        }
    }
}
