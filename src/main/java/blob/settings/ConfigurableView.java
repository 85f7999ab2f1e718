package blob.settings;

import blob.settings.ControllerSettings;
import blob.app.LauncherScreen;
import blob.config.ConfigSerializer;
import blob.config.ApplicationContext;
import blob.props.SerializationException;
import blob.api.ApiException;
import blob.props.Serializer;
import blob.screens.Page;
import blob.settings7.MixerEntry;

/**
 * Page whose controller configuration is kept in its state under the child key "con".
 */
public abstract class ConfigurableView extends Page {

    public ControllerSettings controller;

    /**
     * The console the view is for; null where it is for none.
     */
    public final MixerEntry params;

    public ConfigurableView(LauncherScreen host, int pageId, MixerEntry entry) {
        super(host, pageId);
        this.params = entry;
        this.controller = entry == null ? null : new ControllerSettings(entry);
        // Every configurable view starts in mode 1.
        mode = 1;
    }

    /**
     * The id the view is known by; its page id unless a view says otherwise.
     */
    public int getId() {
        return handlerId;
    }

    /**
     * Whether the user may leave the view with back; {@link #canBeClosed()} asks it.
     */
    public boolean isBackAllowed() {
        return true;
    }

    @Override
    public boolean canBeClosed() {
        return isBackAllowed();
    }

    @Override
    public final void restoreState(ApplicationContext props) {
        ApplicationContext conProps = props.getChild("con");
        if (conProps != null) {
            try {
                // Replaces the controller given to the constructor with the stored one.
                controller = ConfigSerializer.read(new ControllerSettings(), conProps, false);
            } catch (ApiException e) {
                // an unreadable stored configuration keeps the current one
            }
        }
        // The controller is restored before the base state, so base restoration already sees it.
        super.restoreState(props);
    }

    @Override
    public final void saveState(ApplicationContext props) {
        // With no controller, the base state is not saved either.
        if (controller == null) {
            return;
        }

        try {
            props.putContext("con", Serializer.write(controller, false));
        } catch (SerializationException e) {
            // the configuration is left out when it cannot be written
        }
        super.saveState(props);
    }
}
