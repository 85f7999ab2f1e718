package blob.router;

import blob.lists.ListEditor;
import blob.model2.ValueModel;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.param.ParamFactory;

/**
 * What a batch routing applies: the first and last channel, the first source (a group of the
 * router's sources and an item of it) and the last source of that same group.
 */
public final class RouteSet {
    public final ValueModel<Integer> startRoutes = ParamFactory.create(0);
    public final ValueModel<Integer> endRoutes = ParamFactory.create(0);
    /**
     * The group of the sources the first source is picked from.
     */
    public final ValueModel<NodeGroup<SignalNode>> selection;
    public final Choice channelRoutes;
    public final Choice destRoutes;

    public RouteSet(Router router) {
        NodeGroup<SignalNode> firstGroup = router.sources.groupCount() > 0 ? router.sources.getGroup(0) : null;
        selection = ParamFactory.create(firstGroup);
        channelRoutes = new Choice(ParamFactory.create(0));
        destRoutes = new Choice(ParamFactory.create(0));
        channelRoutes.group.addListener((index, source) -> {
            if (index != null && index >= 0 && index < router.sources.groupCount()) {
                selection.update(router.sources.getGroup(index), this);
            }
        });
    }

    /**
     * A choice of a group and of an item of it.
     */
    public static final class Choice implements ListEditor.Selection {
        final ValueModel<Integer> group;
        private final ValueModel<Integer> item = ParamFactory.create(0);

        Choice(ValueModel<Integer> group) {
            this.group = group;
        }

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
