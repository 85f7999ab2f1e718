/*
 * A named group of nodes of one kind, with flags that pairNodes reads and lookups by node id. It
 * can also merge groups, or copy its nodes into BoundNode copies that keep the originals'
 * bindings.
 */
package blob.node2;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a group of nodes of a certain kind or level.
 */
public class NodeGroup<T extends SignalNode>
{
    public String name;
    public String label;
    public final List<T> nodes = new ArrayList<>();
    public final int kind;
    public boolean hidden;
    public boolean linked;
    public boolean reversed;

    public NodeGroup(String name, int kind)
    {
        this(name, kind, null);
    }

    public NodeGroup(String name, int kind, String label)
    {
        this.kind = kind;
        this.name = name;
        this.label = label;
    }

    /**
     * Joins the nodes of all kind-17 groups, in list order, into one new group named after the
     * first of them; null when there is none.
     */
    public static NodeGroup<BoundNode> mergeGroups(GroupList<BoundNode> groups)
    {
        NodeGroup<BoundNode> master = null;

        for(NodeGroup<BoundNode> g : groups)
        {
            //Only groups of kind 17 are merged
            if(g.kind == 17)
            {
                if(master == null)
                {
                    master = new NodeGroup<>(g.name, g.kind, g.label);
                    master.nodes.addAll(g.nodes);
                }
                else
                    master.nodes.addAll(g.nodes);
            }
        }

        return master;
    }

    public final T findNode(int id)
    {
        for(T node : nodes)
        {
            if(node.id == id)
                return node;
        }

        return null;
    }

    /**
     * Position of the first node with the id, or -1 when none has it.
     */
    public final int indexOfNode(int id)
    {
        for(int i = 0; i < nodes.size(); i++)
        {
            if(nodes.get(i).id == id)
                return i;
        }

        return -1;
    }

    /**
     * Copies all nodes of this group into a new group of bound nodes.
     */
    public final NodeGroup<BoundNode> copyAll()
    {
        return copyPrefix(this.nodes.size());
    }

    public final NodeGroup<BoundNode> copyPrefix(int count)
    {
        return copyWith(count, this.kind, 0, 20, 0);
    }

    /**
     * Copies at most count nodes; each becomes a BoundNode whose id is shifted by offset, e.g. id
     * 3 with offset 100 becomes 103, and copyInto then carries over its bindings. Name, label and
     * linked are kept; hidden and reversed are not.
     */
    public final NodeGroup<BoundNode> copyWith(int count, int kind, int offset, int end, int start)
    {
        final NodeGroup<BoundNode> group = new NodeGroup<>(name, kind, label);
        group.linked = linked;

        //Copy remapped nodes
        for(int i = 0; i < Math.min(count, nodes.size()); i++)
        {
            final SignalNode node = nodes.get(i);
            final BoundNode n = BoundNode.create(node.id + offset, node.getName(), 20, 0);

            node.copyInto(n);
            group.nodes.add(n);
        }

        return group;
    }
}
