/*
 * Container that shows an RfPanel for whatever route its relay forwards, and disables itself,
 * becoming invisible, when the route is null. The panel is created on the first non-null route and
 * rebound to the device of each later route.
 */
package blob.rf;

import blob.widgets.Container;
import blob.frame.Frame;
import blob.stage.ScreenManager;
import blob.routing16.DeviceRoute;
import blob.widget.Widget;
import blob.model2.ChangeListener;

public final class RfGroup extends Container<Widget> implements ChangeListener {

    public final RfDataRelay relay = new RfDataRelay(this);
    RfPanel content;

    public RfGroup(ScreenManager context) {
        super(context, new Frame(context));
    }

    @Override
    public final void dispose() {
        super.dispose();
        relay.unbind();
    }

    @Override
    public final boolean isVisible() {
        return enabled;
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        final DeviceRoute route = (DeviceRoute) value;
        if (route == null) {
            setEnabled(false);
            return;
        }
        if (content == null) {
            content = new RfPanel(context);
            super.content = content;
            // Lays out the new panel at once if this group already has a size.
            if (boundsWidth > 0) {
                onBoundsChanged();
            }
        }
        content.bindModel(route.device);
        setEnabled(true);
    }
}
