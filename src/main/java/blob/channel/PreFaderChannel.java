/*
 * An untitled channel node, 200 units square, whose model is a compact FilterBar.
 */
package blob.channel;

import blob.pathkey.Location;
import blob.channel2.WidgetBase;
import blob.eq4.FilterBar;
import blob.geometry.PointF;
import blob.app.LauncherScreen;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

public final class PreFaderChannel extends BaseChannel
{
    public PreFaderChannel(Location location)
    {
        super(location);
        title = "";
    }


    @Override
    public final PointF[] getSizes()
    {
        return new PointF[]
                {
                        new PointF(Dimens.unit * 200, Dimens.unit * 200),
                };
    }

    @Override
    protected final WidgetBase createModel(ScreenManager screen, LauncherScreen diagram)
    {
        return new PreFaderModel(screen);
    }

    /**
     * Differs from FilterBar only in turning compact mode on when it is constructed.
     */
    static final class PreFaderModel extends FilterBar
    {
        public PreFaderModel(ScreenManager screen)
        {
            super(screen);
            setCompact(true);
        }
    }

}
