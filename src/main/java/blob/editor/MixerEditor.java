package blob.editor;

import blob.config.ApplicationContext;
import blob.control.ControlNode;
import blob.source.MixerList;

/**
 * The editing view of a mixer session: what the layout and its controls are built against.
 */
public interface MixerEditor {

    /**
     * A new instance of the parameter known by the name, or null when the view has none.
     */
    Object create(String name);

    /**
     * The action types the view offers.
     */
    MixerList getItems();

    /**
     * A new action node of the given type, or null when the view has no action of that type.
     */
    ControlNode createAction(String type);

    /**
     * A new action node of the type its stored settings name, or null when the view has none.
     */
    default ControlNode createNode(ApplicationContext settings) {
        return createAction(settings.getString("type", ""));
    }

    default ControlNode create(ApplicationContext settings) {
        return createNode(settings);
    }
}
