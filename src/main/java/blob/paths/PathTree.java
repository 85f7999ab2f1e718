package blob.paths;

import blob.context.BuildContext;
import blob.model2.ValueModel;
import blob.modules.BaseBuilder;
import blob.modules.GraphNode;
import blob.routing.SidechainSource;
import blob.selection.ParamCell;

/**
 * Builds a sidechain node: its on switch and its source choice.
 */
public class PathTree extends BaseBuilder<GraphNode, BuildContext> {
    private final SidechainSource source;

    public PathTree(BuildContext context, SidechainSource source) {
        super(context);
        this.source = source;
    }

    public GraphNode build() {
        GraphNode node = new GraphNode();
        ValueModel<Boolean> enabled = bindings.toggle(source.key(source.enabled()), false);
        node.setEnabled(enabled);
        handlers.addListener(enabled);
        ParamCell input = new ParamCell(handlers, source.key(source.source()), 0, params.sidechainType());
        node.setSource(input);
        handlers.addListener(input);
        return node;
    }
}
