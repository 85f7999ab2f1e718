/*
 * An untitled node that shows a PageView over one of the screen manager's screens. It offers a
 * Layout config section and reports a single column. Its minimum size is five cells by four, and
 * its default size is eight cells by six.
 */
package blob.channel;

import blob.pathkey.Location;
import blob.config.ApplicationContext;
import blob.geometry.PointF;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.screen.Screen;
import blob.page.PageView;
import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigSection;
import blob.clrouting.Dimens;

public final class MeterChannel extends BaseNode
{


    public MeterChannel(Location location)
    {
        super(location);
        title = "";
        sizeMode = 0;
    }

    @Override
    public final PointF getMinSize()
    {
        return new PointF(Dimens.cellWidth * 5, Dimens.cellHeight * 4);
    }

    @Override
    public final ConfigGroup buildConfigs(ApplicationContext config)
    {
        ConfigGroup menu = super.buildConfigs(config);
        ConfigSection layout;
        menu.add(layout = new ConfigSection("Layout"));

        // Adds the shared layout items to the section created just above.
        addLayout(layout, config, false);
        return menu;
    }

    @Override
    public final PointF[] getSizes()
    {
        return new PointF[]
                {
                        new PointF(Dimens.cellWidth * 8, Dimens.cellHeight * 6),
                };
    }

    @Override
    public final int getColumns()
    {
        return 1;
    }

    @Override
    public final LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean withDetail)
    {
        // The screen at index 8 must be a Screen, or the cast throws ClassCastException. A new
        // PageView is built each time a widget is created.
        Screen middleware = (Screen) screen.getScreen(8);
        return new LayoutWidget<>(screen, this, new PageView(screen, middleware));
    }
}
