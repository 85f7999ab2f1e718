/*
 * Walks a parameter tree and passes only the value nodes that survive filtering to the caller's
 * visitor, with paths optionally remapped by aliases and shortened by a prefix. Each walk builds a
 * fresh composite from the added exclusions, a prefix filter and a flag filter chosen by mode,
 * then lets a ListWalker call itemVisited for each node. An excluded node is pruned together with
 * its subtree, while a non-value node is descended into but not forwarded.
 */
package blob.walk;

import blob.params.ParameterDef;
import blob.tree4.Attributed;
import blob.tree4.ParameterNode;

import java.util.ArrayList;
import java.util.List;

public final class FilteredWalker<T extends ParameterNode>
implements TreeWalker.Visitor {
    public String prefix;
    /**
     * The default of 2 adds no flag filter.
     */
    public int mode = 2;
    private TreeWalker.Visitor<T> delegate;
    private final ExcludeFilter.CompositeFilter baseFilter = new ExcludeFilter.CompositeFilter();
    private ExcludeFilter exclusion = new ExcludeFilter.CompositeFilter();
    public boolean remapEnabled;
    private final List<ParameterDef> renames = new ArrayList<ParameterDef>();

    public final void addExclusion(ExcludeFilter filter) {
        this.baseFilter.add(filter);
    }

    public final void walk(T parent, TreeWalker.Visitor<T> listener) {
        this.delegate = listener;
        TreeWalker.ListWalker<T> walker = new TreeWalker.ListWalker<T>();
        ExcludeFilter.CompositeFilter filter = new ExcludeFilter.CompositeFilter();
        filter.filters.addAll(this.baseFilter.filters);
        if (this.prefix != null) {
            String[] parts = this.prefix.split("\\.");
            // Excludes paths in which the prefix parts do not follow one another
            filter.add((path, attributes) -> {
                // Take prefix "a.b". Path "a.b.c" finds "a" at 0 and "b" at 2, the expected start,
                // so it is kept. Path "a" breaks after the first part and is kept so the walk can
                // descend. Path "x.c" lacks "a" and is excluded.
                int expectedStart = -1;
                for (int i = 0; i < parts.length; ++i) {
                    int found = path.indexOf(parts[i]);
                    if (found == -1) {
                        return true;
                    }
                    if (i > 0 && expectedStart != found) {
                        return true;
                    }
                    expectedStart = found + parts[i].length() + 1;
                    if (expectedStart >= path.length()) {
                        break;
                    }
                }
                return false;
            });
        }
        // Mode 1 keeps only flagged values, mode 0 only unflagged ones, any other mode keeps all
        if (this.mode == 1) {
            filter.add((path, attributes) -> attributes.isValue() && !attributes.isFlagged());
        } else if (this.mode == 0) {
            filter.add((path, attributes) -> attributes.isValue() && attributes.isFlagged());
        }
        // Replaced on every walk, so the prefix and mode filters of an earlier walk do not carry
        // over.
        this.exclusion = filter;
        walker.walk(parent, this);
    }

    @Override
    public final boolean itemVisited(Attributed item, String path, int depth) {
        ParameterNode node = (ParameterNode)item;
        if (this.remapEnabled) {
            // A node with an alias is recorded before the lookup, so its own path is remapped as
            // well. Recorded aliases are never cleared and apply to every later node. The first
            // recorded name that the path starts with wins, and String.replace swaps every
            // occurrence of that name.
            if (node.getAttributes().alias != null) {
                this.renames.add(node.getAttributes());
            }
            for (ParameterDef rn : this.renames) {
                if (!path.startsWith(rn.name)) continue;
                path = path.replace(rn.name, rn.alias);
                break;
            }
        }
        if (this.exclusion.excludeNode(path, node.getAttributes())) {
            return false;
        }
        // Returning true lets the walker descend into group nodes without forwarding them to the
        // delegate.
        if (!node.getAttributes().isValue()) {
            return true;
        }
        // With prefix "a.b", the path "a.b.c" reaches the delegate as "c".
        path = this.prefix != null && path.startsWith(this.prefix) ? path.substring(this.prefix.length() + 1) : path;
        return this.delegate.itemVisited((T) node, path, depth);
    }
}
