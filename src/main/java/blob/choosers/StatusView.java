package blob.choosers;

import blob.act.TextLabel;
import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.node2.GroupList;
import blob.node2.IntProperty;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.stage.ScreenManager;
import blob.util.Pair;

/**
 * Shows the name of the mixer source a channel is assigned to, found by the assignment's source id
 * and group among the given sources; "-" where it names none. It follows changes of the assignment.
 */
public class StatusView extends Effect {
    private final TextLabel nameLabel = new TextLabel(context, "-");
    private final ChangeListener<Integer> listener = (value, source) -> refresh();
    private IntProperty assignment;
    private GroupList<SignalNode> sources;

    public StatusView(ScreenManager context) {
        super(context);
        addChild(nameLabel);
    }

    public void bind(IntProperty assignment, GroupList<SignalNode> sources, ChannelController<?> controller) {
        if (this.assignment != null) {
            this.assignment.getLabel().removeListener(listener);
            this.assignment.getStyle().removeListener(listener);
        }
        this.assignment = assignment;
        this.sources = sources;
        assignment.getLabel().addListener(listener);
        assignment.getStyle().addListener(listener);
        refresh();
    }

    private void refresh() {
        Pair<NodeGroup<SignalNode>, SignalNode> found = sources == null ? null
                : sources.resolveAt(assignment.getLabel(), assignment.getStyle());
        nameLabel.setText(found == null ? "-" : found.second.getName());
    }

    @Override
    public void onBoundsChanged() {
        nameLabel.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
