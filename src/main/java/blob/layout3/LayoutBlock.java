/*
 * An untitled node that shows a SendRow built from the service's engine and the MixService user
 * settings. It offers a Layout config section and reports a single column. Its default size is
 * five cells wide by one row high.
 */
package blob.layout3;

import blob.pathkey.Location;
import blob.config.ApplicationContext;
import blob.geometry.PointF;
import blob.settings7.MixerSettings;
import blob.model.ModelProvider;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.stage.ScreenManager;
import blob.mixer.SendRow;
import blob.mix.MixService;
import blob.settings.ConfigGroup;
import blob.settings.ConfigSection;
import blob.clrouting.Dimens;

public final class LayoutBlock extends BaseNode
{

    public LayoutBlock(Location location)
    {
        super(location);
        title = "";
    }

    @Override
    public final ConfigGroup buildConfigs(ApplicationContext config)
    {
        ConfigGroup menu = super.buildConfigs(config);
        ConfigSection layout;
        menu.add(layout = new ConfigSection("Layout"));

        addLayout(layout, config, false);
        return menu;
    }

    @Override
    public final PointF[] getSizes()
    {
        return new PointF[]
                {
                        new PointF(Dimens.cellWidth * 5, Dimens.rowHeight),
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
        // The engine comes through the ServiceContext interface, while the settings need the
        // MixService cast.
        ModelProvider model = serviceContext.getEngine();
        // The cast throws ClassCastException if the service context is not a MixService.
        MixerSettings settings = ((MixService) serviceContext).device.userAppSettings;
        return new LayoutWidget<>(screen, this, new SendRow(screen, settings, model));
    }
}
