package blob.items;

import blob.collections.ObservableList;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * A titled list of items with the index of the loaded item and of the cursor that moves through
 * them before one is loaded.
 */
public class ItemSource {
    private final String title;
    private final ObservableList<Item> entries = new ObservableList<>();
    private final ValueModel<Integer> currentIndex = ParamFactory.create(-1);
    private final ValueModel<Integer> cursorIndex = ParamFactory.create(0);

    public ItemSource(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ObservableList<Item> getEntries() {
        return entries;
    }

    /**
     * The index of the loaded item; -1 for none.
     */
    public ValueModel<Integer> getCurrentIndex() {
        return currentIndex;
    }

    public ValueModel<Integer> getCursorIndex() {
        return cursorIndex;
    }

    /**
     * Loads the item at the index: the cursor moves there and it becomes the loaded item.
     */
    public void go(int index) {
        cursorIndex.update(index, this);
        currentIndex.update(index, this);
    }

    public int size() {
        return entries.size();
    }

    public Item get(int index) {
        return entries.get(index);
    }

    /**
     * The item after the given index, or null at the end.
     */
    public Item getNext(int index) {
        int next = index + 1;
        return next >= 0 && next < entries.size() ? entries.get(next) : null;
    }

    /**
     * The item before the given index, or null at the start.
     */
    public Item getPrevious(int index) {
        int previous = index - 1;
        return previous >= 0 && previous < entries.size() ? entries.get(previous) : null;
    }
}
