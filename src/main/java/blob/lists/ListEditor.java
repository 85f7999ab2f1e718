package blob.lists;

import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.picker.SourcePicker;
import blob.stage.ScreenManager;

/**
 * Edits a selection made of a group of a list and an item of that group: the group is chosen
 * first, then one of its items.
 */
public class ListEditor extends SourcePicker {

    public ListEditor(ScreenManager context) {
        super(context, "", false);
    }

    /**
     * Shows the groups of the list and binds the two choices to the selection's indices.
     */
    public void bind(Selection selection, GroupList<SignalNode> groups, ChannelController<?> controller) {
        bind(groups, selection.getGroupIndex(), selection.getItemIndex());
    }

    /**
     * A choice of one group of a list and of one item of that group.
     */
    public interface Selection {
        ValueModel<Integer> getGroupIndex();

        ValueModel<Integer> getItemIndex();
    }
}
