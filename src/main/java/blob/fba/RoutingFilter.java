/*
 * Switch control whose node list is the host routing's SourceBank selection for the current source
 * state. Its applyRouting registers four handlers on a RouteBuilder and then builds the routes
 * over the given nodes, target and range.
 */
package blob.fba;

import blob.busbuild.SwitchControl;
import blob.busnode.NodeBase;
import blob.source.SourceBank;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.Range;
import blob.node2.RangeSelector;
import blob.route.RouteBuilder;

public final class RoutingFilter extends SwitchControl {

    public RoutingFilter(NodeBase<?, ?> owner) {
        super(owner);
    }

    @Override
    public final GroupList<SignalNode> getNodeList() {

        SourceBank sources;

        // Precondition: the host's routing is a SourceBank; otherwise this cast fails.
        sources = (SourceBank) this.host.routing();

        return sources.select(sourceState);
    }

    @Override
    public final void applyRouting(RangeSelector[] nodes, final RangeSelector target, Range range) {

        RouteBuilder rb;

        rb = new RouteBuilder();

        rb.add(new RouteBuilder.Pass(), 0);

        rb.add(new RouteBuilder.Slot(22), 20);

        // In slot 22 the target node gets type 20, every other node type 22.
        rb.add((group, source) -> {

            int typeCode;

            for (RouteBuilder.Entry entry : group.entries) {
                typeCode = 22;

                if (entry.node == target) {
                    typeCode = 20;
                }
                entry.node.getTypeModel().update(typeCode, source);
                entry.node.getValueModel().update(group.info.value, source);
            }
        }, 22);

        // Added without a key; for each entry whose type is 22 or 20 the type and value models are
        // reset, and every other entry is left alone.
        rb.add((group, source) -> {

            RouteBuilder.Entry current;

            for (RouteBuilder.Entry entry : group.entries) {
                current = entry;

                if (current.info.type != 22) {

                    if (current.info.type != 20) {
                        continue;
                    }
                }
                reset(current.node.getTypeModel(), current.node.getValueModel());
            }
        });

        rb.build(nodes, target, range, this);
    }
}
