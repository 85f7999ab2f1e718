/*
 * A predicate that decides whether a tree node at a dotted path is skipped, plus a composite that
 * excludes a node as soon as any member filter does.
 */
package blob.walk;

import blob.params.ParameterDef;

import java.util.ArrayList;
import java.util.List;

public interface ExcludeFilter {
    public boolean excludeNode(String path, ParameterDef attributes);

    public static final class CompositeFilter
    implements ExcludeFilter {
        final List<ExcludeFilter> filters = new ArrayList<ExcludeFilter>();

        public final void add(ExcludeFilter filter) {
            this.filters.add(filter);
        }

        @Override
        public final boolean excludeNode(String path, ParameterDef attrs) {
            // Filters are tried in insertion order, and the first one that excludes ends the loop;
            // an empty composite never excludes.
            for (ExcludeFilter f : this.filters) {
                if (!f.excludeNode(path, attrs)) continue;
                return true;
            }
            return false;
        }
    }
}
