package blob.dr;

import blob.model2.ValueModel;
import blob.routing.Binding;
import blob.tree.NodeBase;
import blob.zp.NodeRef;

import java.util.List;

/**
 * A set of routes: the channel bindings that can be sent on them, the strips that mix them, the
 * master that they share and the effects on them.
 */
public interface RouteTable {

	List<Binding> getChannels();

	ValueModel<Integer> getMaster();

	Mapper[] getStrips();

	List<NodeRef<NodeBase<?>>> getEffects();
}
