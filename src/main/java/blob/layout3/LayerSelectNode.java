/*
 * Describes a layer selection panel node whose single setting, the layer selection group, is
 * loaded, saved and bound to a choice item under the key layerSg. createWidget passes that group
 * to a TrackGroup built on the service engine.
 */
package blob.layout3;

import blob.config.ApplicationContext;
import blob.geometry.PointF;
import blob.clrouting.Dimens;
import blob.mixer.LayerGroupCatalog;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.pathkey.Location;
import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigItem.ChoiceItem;
import blob.settings.ConfigSection;
import blob.mixer.TrackGroup;

/**
 * Configures a layer selection panel.
 */
public final class LayerSelectNode extends BaseNode {
    /**
     * -1 is the value a new node keeps and the fallback when the key is absent.
     */
    private int layerSg = -1;

    public LayerSelectNode(Location location) {
        super(location);
        title = "";
    }

    @Override
    public PointF[] getSizes() {
        // Two preset shapes: a tall strip one unit wide and five high, and a wide strip five units
        // wide and one high.
        return new PointF[]{ new PointF(Dimens.unitWidth, 5 * Dimens.unitHeight),
                new PointF(5 * Dimens.unitWidth, Dimens.unitHeight)};
    }

    @Override
    public void load(final ApplicationContext context) {
        super.load(context);
        layerSg = context.getInt("layerSg", layerSg);
    }

    @Override
    public ApplicationContext writeConfig() {
        final ApplicationContext context = super.writeConfig();
        context.setInt("layerSg", layerSg);
        return context;
    }

    @Override
    public ConfigGroup buildConfigs(ApplicationContext context) {
        final ConfigGroup result = super.buildConfigs(context);
        final ConfigSection layout = new ConfigSection("Layout");
        // Shared layout items come first; the group choice is appended to the same section.
        addLayout(layout, context, false);

        final ChoiceItem presets = ConfigItem.choice("Layer sel. group");
        presets.options = LayerGroupCatalog.layerOptions();
        layout.addItem(presets
                .describe("Defines which layer selection group should be used.")
                .bind("layerSg", context));

        result.add(layout);
        return result;
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        final TrackGroup selectionController = new TrackGroup(screen, serviceContext.getEngine(), layerSg);
        return new LayoutWidget<>(screen, this, selectionController);
    }
}
