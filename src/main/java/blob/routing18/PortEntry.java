package blob.routing18;

import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.node2.BindingLinker;
import blob.node2.BoundNode;

public final class PortEntry extends BoundNode {
    final ValueModel<Integer> source;

    public PortEntry(String label, ValueModel<Integer> binding, BindingLinker.IndexMapper codec) {
        super(ParamFactory.create(0), ParamFactory.create(0), label);
        this.source = binding;
        // Links the patch source binding to this node's start and end values.
        new BindingLinker(binding, this.start(), this.end(), codec);
    }
}
