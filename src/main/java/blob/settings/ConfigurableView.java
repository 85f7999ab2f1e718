package blob.settings;

import blob.control.ControllerConfig;
import blob.pages.PageHost;
import blob.props.Deserializer;
import blob.props.Props;
import blob.props.SerializationException;
import blob.props.Serializer;
import blob.screens.Page;

/**
 * Page whose controller configuration is kept in its state under the child key "con".
 */
public abstract class ConfigurableView extends Page {

    public ControllerConfig controller;

    public ConfigurableView(PageHost host, int pageId, ControllerConfig controller) {
        super(host, pageId);
        this.controller = controller;
        // Every configurable view starts in mode 1.
        mode = 1;
    }

    @Override
    public final void restoreState(Props props) {
        Props conProps = props.getChild("con");
        if (conProps != null) {
            try {
                // Replaces the controller given to the constructor with the stored one.
                controller = Deserializer.read(new ControllerConfig(), conProps, false);
            } catch (SerializationException e) {
                // an unreadable stored configuration keeps the current one
            }
        }
        // The controller is restored before the base state, so base restoration already sees it.
        super.restoreState(props);
    }

    @Override
    public final void saveState(Props props) {
        // With no controller, the base state is not saved either.
        if (controller == null) {
            return;
        }

        try {
            props.putChild("con", Serializer.write(controller, false));
        } catch (SerializationException e) {
            // the configuration is left out when it cannot be written
        }
        super.saveState(props);
    }
}
