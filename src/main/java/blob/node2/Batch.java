/*
 * Queues updates to a bound node's end and start models as runnables, and flush runs them in order
 * and then empties the queue. ImmediateBatch passes null instead of the batch as the update source
 * and records each touched group. After its flush it writes each touched group's first start value
 * again.
 */
package blob.node2;

import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Collects binding updates and applies them together on flush
public class Batch {
    final List<Runnable> pending = new ArrayList<>();

    public void bindNode(NodeGroup<BoundNode> source, BoundNode end, int kind, int i) {
        // End is queued before start, so flush writes the group kind before the node id, and the
        // batch itself is the source of both updates.
        pending.add(() -> end.getEndBinding().update(kind, this));
        pending.add(() -> end.getStartBinding().update(i, this));
    }

    public void flush() {
        for (Runnable drop : pending) {
            drop.run();
        }

        // Cleared after the loop, so a second flush runs nothing until new updates are queued.
        pending.clear();
    }

    public static final class ImmediateBatch extends Batch {
        Set<NodeGroup<BoundNode>> groups = new HashSet<>();

        @Override
        public final void bindNode(NodeGroup<BoundNode> source, BoundNode end, int kind, int i) {
            this.pending.add(() -> {
                end.getEndBinding().update(kind, null);
            });

            this.pending.add(() -> {
                end.getStartBinding().update(i, null);
            });

            // A set, so a group bound several times in one batch is written again only once.
            this.groups.add(source);
        }

        @Override
        public final void flush() {
            super.flush();

            // Re-publish the first node's start value of every touched group
            for (NodeGroup<BoundNode> group : this.groups) {
                // Needs every touched group to hold at least one node, since get(0) is read
                // without a check.
                ValueModel<Integer> binding = (group.nodes.get(0)).getStartBinding();
                binding.update(binding.getValue(), this);
            }
        }
    }
}
