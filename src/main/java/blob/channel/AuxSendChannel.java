/*
 * A channel node whose model is the aux-send widget made by the processors of the launcher's
 * context, which must be a LicenseContext.
 */
package blob.channel;

import blob.pathkey.Location;
import blob.channel2.WidgetBase;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.stage.ScreenManager;

public final class AuxSendChannel extends BaseChannel
{
    public AuxSendChannel(Location location)
    {
        super(location);
    }

    @Override
    protected final WidgetBase createModel(ScreenManager screen, LauncherScreen diagram)
    {
        // The cast throws ClassCastException if the launcher's context is any other type.
        return ((LicenseContext) diagram.getContext()).processors.createAuxSend(screen);
    }
}
