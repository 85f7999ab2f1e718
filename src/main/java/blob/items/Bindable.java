package blob.items;

import blob.mixer20.ChannelController;
import blob.tree4.ParameterNode;

/**
 * An item view that shows one node of a group; it is given the node, its position in the group
 * and the controller of the channels.
 */
public interface Bindable {
    void bind(ParameterNode node, Object source, int index, ChannelController<?> controller);
}
