/*
 * Two-level picker. A header list shows one entry per group and is bound to selectedIndex, and the
 * main list shows the selected group's items sorted by display name. A change to selectedIndex
 * reaches dataChanged, which rebuilds the item list. Clicking an item looks it up in the current
 * group and asks the Selector, and the popup hides only when the Selector returns true. The
 * constructor ends by updating selectedIndex to 0, with itself as source.
 */
package blob.ui3;

import blob.clrouting.Attachable;
import blob.model.Described;
import blob.catalog.ItemGroup;
import blob.layout6.SpacedLayout;
import blob.layout6.ListLayout;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;

import java.util.Collections;
import java.util.List;

/**
 * Displays a list of items for selection.
 */
public final class ListSelector<T extends Described> extends PopupBase
        implements Attachable, ChangeListener {

    public interface Selector<T extends Described> {
        /**
         * Returning true closes the popup after the selection; false keeps it open.
         */
        boolean selected(ItemGroup<T> group, T item);
    }

    private final blob.list.SelectionList headerPanel = new blob.list.SelectionList(context);
    public final blob.list.SelectionList listView = new blob.list.SelectionList(context);
    public final ValueModel<Integer> selectedIndex = ParamFactory.create(0);

    private final Selector<T> selector;

    public final List<ItemGroup<T>> groups;

    public ListSelector(ScreenManager screens, List<ItemGroup<T>> groupList, Selector<T> selector) {
        super(screens);
        this.selector = selector;

        addChild(headerPanel);
        addChild(listView);
        listView.listener = this;

        headerPanel.bind(selectedIndex);
        selectedIndex.addListener(this);

        // The list itself is kept as given. dataChanged sorts each group's items in place inside
        // it.
        groups = groupList;
        for (ItemGroup<T> group : groupList) {
            headerPanel.addItem(group.name);
        }
        selectedIndex.update(0, this);
    }

    @Override
    protected final void layoutContent(float x, float y, float w, float ht) {
        SpacedLayout root = new ListLayout(2, blob.clrouting.Dimens.spacing);
        root.sizeMode = 1;
        root.addChild(headerPanel);
        root.addChild(listView);
        root.getLayout().layout(x, y, w, ht);
    }

    @Override
    public final void onClick(int filter) {
        // filter is the clicked row's index. It matches group.items because dataChanged adds rows
        // in the sorted order of that same list.
        ItemGroup<T> group = groups.get(selectedIndex.getValue());
        T selection = group.items.get(filter);

        if (selector.selected(group, selection)) {
            hide();
        }
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // Rebuild the content of the list view that contains
        // members of the currently selected group.
        Integer setId = (Integer) value;
        // The value must be a valid index into groups.
        ItemGroup<T> group = groups.get(setId);
        listView.clear();
        // Sorting reorders the group's own list case-insensitively, so onClick and later rebuilds
        // see the same order as the rows.
        Collections.sort(group.items, (left, right) -> {
            return left.getDisplayName().compareToIgnoreCase(right.getDisplayName());
        });

        for (T item : group.items) {
            listView.addItem(item.getDisplayName());
        }
    }

}
