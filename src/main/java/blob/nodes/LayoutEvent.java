package blob.nodes;

import blob.api.ApiException;
import blob.config.ConfigList;
import blob.core.BaseAction;
import blob.editor2.CanvasListener;
import blob.editor2.Layout;
import blob.mix.ServiceContext;
import blob.presets3.WidgetFactory;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * One zone of a layout: the nodes placed in it, saved and loaded with the layout.
 */
public final class LayoutEvent implements ChildContainer {
    private final List<BaseNode> children = new ArrayList<>();
    public Layout owner;
    public boolean enabled;
    /**
     * Told when the zone's widgets or its frame change; null for none.
     */
    public CanvasListener listener;

    public LayoutEvent(Layout owner) {
        this.owner = owner;
    }

    @Override
    public Layout getItem() {
        return owner;
    }

    @Override
    public List<BaseNode> getChildren() {
        return children;
    }

    /**
     * A node can be in the zone only once.
     */
    @Override
    public void attachChild(BaseNode node) throws ApiException {
        if (children.contains(node)) {
            throw new ApiException("Item is already in the layout");
        }
        children.add(node);
    }

    @Override
    public void detachChild(BaseNode node) {
        children.remove(node);
    }

    @Override
    public void clearChildren() {
        children.clear();
    }

    /**
     * Empties the zone.
     */
    public void reset() {
        clearChildren();
    }

    /**
     * Takes over the nodes of the other zone, after the ones held here.
     */
    public void copyFrom(LayoutEvent other) {
        children.addAll(other.children);
    }

    /**
     * A zone with a listener lays out its widgets through it.
     */
    @Override
    public boolean acceptsDrop(List<Widget> candidates, float x, float y, float maxWidth, float maxHeight) {
        if (listener == null) {
            return false;
        }
        listener.onItemsChanged(candidates);
        listener.onBoundsChanged(x, y, maxWidth, maxHeight);
        return true;
    }

    @Override
    public WidgetFactory createView(ServiceContext context) {
        return new WidgetFactory(context, this);
    }

    /**
     * The saved config of each node, in order.
     */
    public ConfigList toConfigList() {
        ConfigList list = new ConfigList();
        for (BaseNode child : children) {
            list.add(child.getConfig());
        }
        return list;
    }

    /**
     * The node of the given id in the zone or in a group inside it; null when none has it.
     */
    public BaseNode findNode(String id) {
        return findNode(children, id);
    }

    /**
     * The action of the given id on a control of a node in the zone; null when none has it.
     */
    public BaseAction findControl(String id) {
        return findControl(children, id);
    }

    private static BaseNode findNode(List<BaseNode> nodes, String id) {
        BaseNode found;
        for (BaseNode node : nodes) {
            if (String.valueOf(node.nodeId).equals(id)) return node;
            if (node instanceof ChildContainer && (found = findNode(((ChildContainer) node).getChildren(), id)) != null) return found;
        }
        return null;
    }

    private static BaseAction findControl(List<BaseNode> nodes, String id) {
        BaseAction found;
        for (BaseNode node : nodes) {
            for (blob.controls.ControlNode control : node.controls) {
                for (BaseAction action : control.actions) {
                    if (action.getUid().equals(id)) return action;
                }
            }
            if (node instanceof ChildContainer && (found = findControl(((ChildContainer) node).getChildren(), id)) != null) return found;
        }
        return null;
    }
}
