package blob.nodes;

import blob.api.ApiException;
import blob.editor2.Layout;
import blob.mix.ServiceContext;
import blob.presets3.WidgetFactory;
import blob.widget.Widget;

import java.util.List;

/**
 * Something that holds layout nodes: a layout zone or a group of nodes.
 */
public interface ChildContainer {
    Layout getItem();

    List<BaseNode> getChildren();

    void attachChild(BaseNode node) throws ApiException;

    void detachChild(BaseNode node);

    void clearChildren();

    WidgetFactory createView(ServiceContext context);

    /**
     * Whether the container lays out the given widgets itself; if not, each is placed by its node.
     */
    default boolean acceptsDrop(List<Widget> candidates, float x, float y, float maxWidth, float maxHeight) {
        return false;
    }
}
