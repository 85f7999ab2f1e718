package blob.appmenu;

import blob.action2.ShowAction;
import blob.adt.OpenView;
import blob.control.ControlNode;
import blob.editor.MixerEditorImpl;
import blob.mix.ServiceContext;
import blob.source.MixerItem;

/**
 * The app's menu of actions: makes the action node of each type name for the mixer session.
 */
public class AppMenu extends MixerEditorImpl {
    public AppMenu(final ServiceContext context) {
        super(context);
        items.add(new MixerItem("openView", "openView", 0));
        items.add(new MixerItem("show", "show", 1));
    }

    /**
     * A new action node of the given type, or null when the menu has no action of that type.
     */
    public ControlNode createNode(final String type) {
        if ("openView".equals(type)) {
            return new OpenView(context);
        }
        if ("show".equals(type)) {
            return new ShowAction(context);
        }
        return null;
    }

    @Override
    public Object create(final String name) {
        return createNode(name);
    }
}
