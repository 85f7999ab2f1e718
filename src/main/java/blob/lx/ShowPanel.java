package blob.lx;

import blob.collections.ObservableList;
import blob.model2.ListEditListener;
import blob.model2.ValueModel;
import blob.monitor.Monitor;
import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The shows of a console that its monitor view lists: the loaded show, the stored shows, the
 * show's entries with the current one, and the show's flags.
 */
public abstract class ShowPanel implements Monitor {
    public String currentShow;
    public final ShowList shows = new ShowList();
    public final List<ChannelInfo> entries = new ArrayList<>();
    public final ValueModel<Integer> current = ParamFactory.create(-1);
    public final List<ValueModel<Boolean>> flagValues = new ArrayList<>();

    @Override
    public ValueModel<Integer> getSelectionModel() {
        return current;
    }

    /**
     * A stored show: its number and its name.
     */
    public static final class Item {
        public final int index;
        public final ValueModel<String> label = ParamFactory.create("");

        public Item(int index) {
            this.index = index;
        }
    }

    /**
     * An entry of the show: its number and its name.
     */
    public static final class ChannelInfo {
        private final int index;
        public final ValueModel<String> name = ParamFactory.create("");

        public ChannelInfo(int index) {
            this.index = index;
        }

        public int index() {
            return index;
        }
    }

    /**
     * The stored shows; edits between beginUpdate and endUpdate reach the listeners as one
     * replacement of the whole list.
     */
    public static final class ShowList extends ObservableList<Item> {
        private final List<ListEditListener<Item>> held = new ArrayList<>();
        private int sizeBefore;

        public void beginUpdate(Object source) {
            sizeBefore = size();
            held.addAll(listeners);
            listeners.clear();
        }

        public void endUpdate(Object source) {
            listeners.addAll(held);
            held.clear();
            for (ListEditListener<Item> listener : new ArrayList<>(listeners)) {
                if (sizeBefore > 0) {
                    listener.onRemove(null, this, 0, sizeBefore);
                }
                listener.acceptItem(null, this, 0, size());
            }
        }
    }
}
