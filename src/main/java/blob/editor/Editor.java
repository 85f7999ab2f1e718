package blob.editor;

import blob.lists.ListEditor;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.edit.EditContext;
import blob.mixer20.ChannelController;
import blob.node2.GroupList;
import blob.node2.Node2;

/**
 * The virtual soundcheck editor of a console's routing: the controller it routes, the edit
 * settings it was opened with, and the groups of the routing source it switches between.
 */
public class Editor {
    public final ChannelController<?> connection;
    public final EditContext context;
    public final int source;
    public final GroupList<Node2> groups;
    /**
     * The group and the item of the groups that the channels are switched to.
     */
    public final ListEditor.Selection destinations = new Destinations();

    public Editor(ChannelController<?> connection, EditContext context, int source) {
        this.connection = connection;
        this.context = context;
        this.source = source;
        this.groups = connection.getMeterBridge().nodesAt(source);
    }

    /**
     * A choice of one item in one group, both counted from 0.
     */
    static final class Destinations implements ListEditor.Selection {
        private final ValueModel<Integer> group = ParamFactory.create(0);
        private final ValueModel<Integer> item = ParamFactory.create(0);

        @Override
        public ValueModel<Integer> getGroupIndex() {
            return group;
        }

        @Override
        public ValueModel<Integer> getItemIndex() {
            return item;
        }
    }
}
