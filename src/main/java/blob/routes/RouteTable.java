package blob.routes;

import blob.model2.ValueModel;
import blob.nodetree.NodeEntry;
import blob.tree.NodeBase;

import java.util.List;

/**
 * The automixer of a console: its channels, their routes and settings.
 */
public interface RouteTable {
    List<Binding> bindings();

    ValueModel<Integer> selection();

    /**
     * The groups of the table, each with its own channels.
     */
    Mapper[] axes();

    List<NodeEntry<NodeBase<?>>> entries();
}
