/*
 * Holds an ordered list of node groups and answers lookups over it: by group kind, by node id
 * within a kind, and by a running position that counts nodes across groups in order. pairNodes
 * builds a second list in which neighbouring nodes are joined into MergedNode entries, and prune
 * strips nodes that carry a processor range. Most searches return the first match as a group-node
 * Pair, or null.
 */
package blob.node2;

import blob.util.ListUtil;
import blob.util.Pair;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.function.Consumer;

/**
 * A list of groups and their Nodes
 */
public class GroupList<T extends SignalNode> implements Iterable<NodeGroup<T>>
{
    /**
     * Public and mutable; slice replaces it with a view of another list.
     */
    public List<NodeGroup<T>> groups = new ArrayList<>();

    public GroupList()
    {
    }

    /**
     * Copies the group references, so both lists share the same NodeGroup objects.
     */
    public GroupList(GroupList<T> other)
    {
        groups.addAll(other.groups);
    }

    public final int groupCount()
    {
        return groups.size();
    }

    public final NodeGroup<T> getGroup(int i)
    {
        return groups.get(i);
    }

    public final void addGroup(NodeGroup<T> group)
    {
        groups.add(group);
    }
    
    /**
     * Walks each visible group two nodes at a time, e.g. A, B, C (terminal), D, E gives A/B, C,
     * D/E. Skipped nodes are dropped, terminal nodes and a trailing odd node stay single, and a
     * skipped right node leaves its left one single. Each pair takes the left node's bindings.
     */
    public GroupList<SignalNode> pairNodes()
    {
        final GroupList<SignalNode> src = new GroupList<>();
        
        for (NodeGroup<T> group : groups)
        {
            if(group.hidden)
                continue;

            // Counter for reversed groups, so their pairs get ids 0, 1, 2 in order of creation
            // instead of the left node's id.
            int ii = 0;

            final NodeGroup<SignalNode> bundle = new NodeGroup<>(group.name, group.kind, group.label);

            for (int j = 0; j < group.nodes.size(); )
            {
                final SignalNode left = group.nodes.get(j++);

                if(left.skipped)
                    continue;

                if(left.terminal)
                {
                    bundle.nodes.add(left);
                    continue;
                }
                
                if (j >= group.nodes.size())
                {
                    bundle.nodes.add(left);
                    break;
                }

                final SignalNode right = group.nodes.get(j++);

                if(right.skipped)
                {
                    bundle.nodes.add(left);
                    continue;
                }

                int id = left.id;

                if(group.reversed)
                {
                    id = ii;
                    ii++;
                }

                final SignalNode.MergedNode pair = new SignalNode.MergedNode(id, left, right, left.getName() + "/" + right.getName());
                left.copyInto(pair);
                bundle.nodes.add(pair);
            }

            if(!bundle.nodes.isEmpty())
                src.groups.add(bundle);
        }

        return src;
    }
    
    /**
     * The same as {@link #findGroupByKind(int)}.
     */
    public final NodeGroup<T> byKind(int kind)
    {
        return findGroupByKind(kind);
    }

    /**
     * The same as {@link #findNodeInGroup(int, int)}.
     */
    public final Pair<NodeGroup<T>, T> lookup(int id, int kind)
    {
        return findNodeInGroup(id, kind);
    }

    /**
     * The group of the kind; the same as {@link #findGroupByKind(int)}.
     */
    public final NodeGroup<T> group(int kind)
    {
        return findGroupByKind(kind);
    }

    public final NodeGroup<T> findGroupByKind(int kind)
    {
        for (NodeGroup<T> group : groups)
        {
            if (group.kind == kind)
                return group;
        }

        return null;
    }
    
    /**
     * With a level model, its value is the group kind to search; without one, every group is
     * searched by id.
     */
    public final Pair<NodeGroup<T>, T> resolveAt(ValueModel<Integer> node, ValueModel<Integer> level)
    {
        if (level != null)
        {
            final int uid = level.getValue();
            return findNodeInGroup(node.getValue(), uid);
        }

        return findNodeById(node.getValue());
    }
    
    public final Pair<NodeGroup<T>, T> findNodeById(int id)
    {
        for (NodeGroup<T> group : groups)
        {
            final T node = group.findNode(id);

            if (node != null)
                return new Pair<>(group, node);
        }

        return null;
    }
    
    /**
     * Position counts nodes across groups in order: with groups of 3 and 2 nodes, position 4 is
     * the second node of the second group; anything past the end gives null.
     */
    public final Pair<NodeGroup<T>, T> findNodeByPosition(int position)
    {
        int count = 0;
        
        for (NodeGroup<T> group : groups)
        {
            for (T node : group.nodes)
            {
                if (count == position)
                    return new Pair<>(group, node);
                
                count++;
            }
        }

        return null;
    }
    
    /**
     * Counts the nodes of every earlier group, including groups of other kinds, so the result
     * lines up with findNodeByPosition; e.g. kinds [1 with 3 nodes, 2 with 2 nodes], uid 2 and the
     * second node there give 4. No match returns 0, the same as the first position.
     */
    public final int positionOf(int uid, int node)
    {
        int count = 0;
        
        if (uid == Integer.MIN_VALUE)
        {
            for (NodeGroup<T> g : groups)
            {
                for (T n : g.nodes)
                {
                    if (n.id == node)
                        return count;
                    
                    count++;
                }
            }
            
            return 0;
        }
        
        for (NodeGroup<T> g : groups)
        {
            if (g.kind != uid)
                count += g.nodes.size();
            else
            {
                for (T n : g.nodes)
                {
                    if (n.id == node)
                        return count;
                    
                    count++;
                }
            }
        }
        
        return 0;
    }

    /**
     * The node with this id in the first group of this kind that holds it; Integer.MIN_VALUE for
     * the kind searches every group.
     */
    public final Pair<NodeGroup<T>, T> find(int kind, int id)
    {
        return findNodeInGroup(id, kind);
    }

    /**
     * Integer.MIN_VALUE as kind falls back to an id search over all groups; otherwise several
     * groups may share a kind and the first one holding the id wins.
     */
    public final Pair<NodeGroup<T>, T> findNodeInGroup(int id, int kind)
    {
        if (kind == Integer.MIN_VALUE)
            return findNodeById(id);

        for (NodeGroup<T> g : groups)
        {
            if (g.kind != kind)
                continue;

            final T node = g.findNode(id);

            if (node == null)
                continue;

            return new Pair<>(g, node);
        }
        
        return null;
    }

    /**
     * Returns a subList view of groups 1 to index - 1, so the first group is left out and changes
     * show through both lists; index must lie between 1 and groupCount().
     */
    public final GroupList<T> slice(int index)
    {
        final GroupList<T> m = new GroupList<>();
        m.groups = groups.subList(1, index);
        return m;
    }

    public final int totalNodes()
    {
        int count = 0;
        
        for (NodeGroup<T> g : groups)
            count += g.nodes.size();
        
        return count;
    }

    @Override
    public Iterator<NodeGroup<T>> iterator()
    {
        return groups.iterator();
    }

    @Override
    public void forEach(Consumer<? super NodeGroup<T>> consumer)
    {

    }

    @Override
    public Spliterator<NodeGroup<T>> spliterator()
    {
        return null;
    }

    /**
     * Drops every node that has a range set, then every group left empty, including groups that
     * were already empty.
     */
    public final void prune()
    {
        for (NodeGroup<T> group : this)
            ListUtil.removeIf(group.nodes, t -> t.range != null);

        ListUtil.removeIf(this.groups, g -> g.nodes.isEmpty());
    }
}
