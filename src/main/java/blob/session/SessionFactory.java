/*
 * Menu factory that answers the "openView" type with an AutomixTree on its own context and hands
 * every other type to the inherited factory.
 */
package blob.session;

import blob.automix.AutomixTree;
import blob.control.ControlNode;
import blob.appmenu.AppMenu;
import blob.mix.ServiceContext;

public final class SessionFactory extends AppMenu {
    public SessionFactory(final ServiceContext context) {
        super(context);
    }

    @Override
    public final ControlNode createNode(final String type) {
        if ("openView".equals(type)) {
            return new AutomixTree(context);
        }

        return super.createNode(type);
    }
}
