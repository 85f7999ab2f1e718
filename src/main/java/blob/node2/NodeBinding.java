/*
 * A parameter whose value is the group and node picked by the current selection: the link at the
 * selected index gives, through its first range, a node id and an optional group kind, which are
 * looked up in the owner's groups for that index. Sources are subscribed only while listeners
 * exist, and any change in the selection or in those ranges recomputes the value through
 * applySelection.
 */
package blob.node2;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.dw.Link;
import blob.track.TrackList;
import blob.channel.Channel;
import blob.util.Pair;

/**
 * Connects a target control to the context of a set of objects.
 */
public final class NodeBinding extends ParamFactory implements ChangeListener, Action
{
    protected final TrackList tracks;

    private ValueModel<Integer> selectedBinding;

    private final Channel source;
    private final Link[] bindings;
    protected final AutomationView owner;

    /**
     * -1 means follow the tracks' selection binding instead of a fixed link index.
     */
    private final int selectedIndex;

    /**
     * Serves both as the fallback link index and as the range slot read from each link.
     */
    private final int offset = 0;

    public NodeBinding(AutomationView owner, Channel source, int sourceIndex)
    {
        super(null);

        this.source = source;
        this.owner = owner;
        this.selectedIndex = sourceIndex;
        this.tracks = source.tracks;
        this.bindings = tracks.links;
    }

    @Override
    public final void addListener(ChangeListener listener)
    {
        // Only the first listener subscribes the sources and registers with the owner; later ones
        // are just added. With no links nothing is subscribed.
        if(listeners.isEmpty())
        {
            if(bindings.length != 0)
            {
                selectedBinding = tracks.selectionBinding();

                if(selectedBinding != null)
                    selectedBinding.addListener(this);

                for(final Link link : bindings)
                {
                    final Range level = link.ranges()[0];
                    final ValueModel<Integer> bottom = level.start();

                    if(bottom != null)
                        bottom.addListener(this);

                    final ValueModel<Integer> top = level.end();

                    if(top != null)
                        top.addListener(this);
                }

                owner.addBinding(this);
                // Computes the value before the new listener is added, so that listener does not
                // receive this initial update.
                applySelection();
            }
        }

        super.addListener(listener);
    }

    @Override
    public final void refresh()
    {
        // Detaches the sources only once no listener remains, as removeListener does.
        super.refresh();
        if(listeners.isEmpty())
            unbindAll();
    }

    @Override
    public final void removeListener(ChangeListener listener)
    {
        super.removeListener(listener);

        if(listeners.isEmpty())
            unbindAll();
    }

    /**
     * Mirrors the subscription in addListener, removing this from the selection model, from each
     * link's first range and from the owner.
     */
    private void unbindAll()
    {
        if(selectedBinding != null)
            selectedBinding.removeListener(this);

        for(final Link link : bindings)
        {
            final Range level = link.ranges()[0];
            final ValueModel<Integer> start = level.start();

            if(start != null)
                start.removeListener(this);

            final ValueModel<Integer> end = level.end();

            if(end != null)
                end.removeListener(this);
        }

        owner.removeBinding(this);
    }

    @Override
    public final void run()
    {
        applySelection();
    }

    @Override
    public final void dataChanged(Object value, Object source)
    {
        applySelection();
    }

    public final Pair<NodeGroup<SignalNode>, SignalNode> getSelectedEntry()
    {
        //Without listeners the stored value is not kept up to date
        if(listenerCount() == 0)
            return findSelectedEntry();
        else
            return (Pair<NodeGroup<SignalNode>, SignalNode>) super.getValue();
    }

    /**
     * An index out of range falls back to 0: e.g. selectedIndex -1 with the selection at 5 and
     * three links gives 0.
     */
    private int resolveSelectedIndex()
    {
        int index = selectedIndex;

        if(index == -1)
        {
            if(selectedBinding != null)
                index = selectedBinding.getValue();
            else
                index = offset;
        }

        if(index < 0 || index >= bindings.length)
            return offset;
        else
            return index;
    }

    private Pair<NodeGroup<SignalNode>, SignalNode> findSelectedEntry()
    {
        final int selectedIdx = resolveSelectedIndex();

        // Only true when there are no links, since resolveSelectedIndex then still returns 0.
        if(selectedIdx >= bindings.length)
            return null;

        final Range range = bindings[selectedIdx].ranges()[offset];
        return findEntry(range.start(), range.end(), selectedIdx);
    }

    /**
     * When the source's config is expandable the lookup runs on paired groups, so the start value
     * must match a merged node's id. Without an end model the id is searched in every group;
     * otherwise the end value must equal the group kind, and unlike findNodeInGroup,
     * Integer.MIN_VALUE gets no special meaning here.
     */
    private Pair<NodeGroup<SignalNode>, SignalNode> findEntry(ValueModel<Integer> start, ValueModel<Integer> end, int selectedIdx)
    {
        if(start == null)
            return null;

        GroupList<SignalNode> groups = groupsAt(selectedIdx);

        if(source.config.expandable)
            groups = groups.pairNodes();

        final int sid = start.getValue();

        if(end == null)
            return groups.findNodeById(sid);

        final int illusionId = end.getValue();

        for(final NodeGroup<SignalNode> group : groups)
        {
            if(group.kind != illusionId)
                continue;

            for(final SignalNode node : group.nodes)
            {
                if(node.id == sid)
                    return new Pair<>(group, node);
            }
        }

        return null;
    }

    public final GroupList<SignalNode> groupsAt(int busIndex)
    {
        return owner.nodesAt(busIndex);
    }

    @Override
    public final Object getValue()
    {
        return getSelectedEntry();
    }

    /**
     * Recomputes from scratch on every call; the stored value is what getSelectedEntry returns
     * while listeners exist.
     */
    private void applySelection()
    {
        final Pair<NodeGroup<SignalNode>, SignalNode> selected = findSelectedEntry();
        update(selected, this);
    }
}
