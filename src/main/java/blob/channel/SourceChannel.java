/*
 * A channel node whose model depends on the mode fixed at construction. Mode 0 gives the source
 * diagram and any other value gives the split diagram, both from the processors of the launcher's
 * context, which must be a LicenseContext.
 */
package blob.channel;

import blob.pathkey.Location;
import blob.channel2.WidgetBase;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.copypaste.ProcessorFactory;
import blob.stage.ScreenManager;

public final class SourceChannel extends BaseChannel
{
    private final int mode;


    public SourceChannel(Location location, int mode)
    {
        super(location);
        this.mode = mode;
    }

    @Override
    protected final WidgetBase createModel(ScreenManager screen, LauncherScreen diagram)
    {
        // For example, mode 0 returns createSource, while mode 1 or -1 goes on to
        // createSplitDiagram.
        if(mode == 0)
            return ((LicenseContext) diagram.getContext()).processors.createSource(screen);

        ProcessorFactory materials;
        return (materials = ((LicenseContext) diagram.getContext()).processors).createSplitDiagram(screen);
    }
}
