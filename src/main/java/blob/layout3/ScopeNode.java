/*
 * Describes a fader section node, offered as a one-by-five vertical or five-by-one horizontal
 * shape, whose widget is a FaderSection built on the mixing engine.
 */
package blob.layout3;

import blob.config.ApplicationContext;
import blob.geometry.PointF;
import blob.clrouting.Dimens;
import blob.model.ModelProvider;
import blob.settings7.MixerSettings;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.pathkey.Location;
import blob.stage.ScreenManager;
import blob.mix.MixService;
import blob.settings.ConfigGroup;
import blob.settings.ConfigSection;
import blob.mixer.FaderSection;

/**
 * The node describing a fader section in a vertical or a horizontal form.
 */
public final class ScopeNode extends BaseNode {


    public ScopeNode(Location location) {
        super(location);
        title = "";
    }

    @Override
    public PointF[] getSizes() {
        return new PointF[]{ new PointF(Dimens.unitWidth, Dimens.unitHeight * 5),
                new PointF(Dimens.unitWidth * 5, Dimens.unitHeight)};
    }

    @Override
    public ConfigGroup buildConfigs(final ApplicationContext context) {
        final ConfigGroup result = super.buildConfigs(context);
        final ConfigSection layout = new ConfigSection("Layout");
        // The layout section holds only the shared layout items.
        addLayout(layout, context, false);
        result.add(layout);
        return result;
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        // Both casts require serviceContext to be a MixService; any other type throws
        // ClassCastException here.
        final ModelProvider engine = ((MixService) serviceContext).engine;
        final MixerSettings settings = ((MixService) serviceContext).device.userAppSettings;

        final FaderSection fader = new FaderSection(screen, engine);
        // Mute handling takes the fader double-tap and touch-state values from the device's user
        // settings.
        fader.bindMute(settings.getFaderDoubleTap(), settings.getFaderTouchState());
        return new LayoutWidget<>(screen, this, fader);
    }
}
