package blob.bound;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.param.ParamFactory;
import blob.util.Pair;

/**
 * The name of the node that a node model and a group model pick out of a route list. Subclasses set
 * the two models; while attached, a change of either tells this value's listeners.
 */
public abstract class BoundValue extends ParamFactory<String> implements ChangeListener<Integer> {
    protected final GroupList<SignalNode> routes;
    protected ValueModel<Integer> nodeModel;
    protected ValueModel<Integer> groupModel;

    public BoundValue(GroupList<SignalNode> routes) {
        super((String) null);
        this.routes = routes;
    }

    public void attach() {
        nodeModel.addListener(this);
        if (groupModel != null) groupModel.addListener(this);
    }

    public void detach() {
        nodeModel.removeListener(this);
        if (groupModel != null) groupModel.removeListener(this);
    }

    @Override
    public String getValue() {
        if (nodeModel == null || nodeModel.getValue() == null) return "";
        Pair<?, SignalNode> found = routes.resolveAt(nodeModel, groupModel);
        if (found == null || found.second == null || found.second.getName() == null) return "";
        return found.second.getName();
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        fireChanged(source);
    }

    public final void fireChanged(Object source) {
        notifyUpdate(getValue(), source);
    }
}
