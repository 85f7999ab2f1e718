/*
 * Describes a layout node that shows a rack of mixer channel strips and keeps its own view
 * settings: visible channel count, layer offset, channel offset, layer selection group and strip
 * preset name. load and writeConfig move these fields to and from the ApplicationContext under the
 * same keys that buildConfigs binds its choice items to, so settings edits round-trip through
 * storage. createWidget copies the fields into a fresh DeviceInfo, resolves the strip controller
 * from the preset name and wraps the resulting StripRack in a LayoutWidget.
 */
package blob.layout3;

import java.util.ArrayList;
import java.util.List;

import blob.config.ApplicationContext;
import blob.geometry.PointF;
import blob.clrouting.Dimens;
import blob.mixer.DeviceInfo;
import blob.mixer.LayerGroupCatalog;
import blob.model.ModelProvider;
import blob.settings7.MixerSettings;
import blob.nodes.BaseNode;
import blob.nodes.ChildContainer;
import blob.nodes.LayoutWidget;
import blob.options.Option;
import blob.pathkey.Location;
import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigItem.ChoiceItem;
import blob.settings.ConfigSection;
import blob.chstrip.ChStripController;
import blob.mixer.rack.StripRack;
import blob.channel.ChannelStripNode.StripPresetItem;

/**
 * The node describing a set of mixer channel strips.
 */
public final class ChannelStripNode extends BaseNode {

    /**
     * Offsets and group start at neutral values; -1 for visibleChannels matches the Default
     * choice, and -1 for layerSg is also the fallback load uses.
     */
    private int layerOffset = 0;
    private int chOffset = 0;
    private int layerSg = -1;
    private int visibleChannels = -1;
    /**
     * Name of the chosen strip preset, passed to findStrip; stays null until a preset is stored.
     */
    private String chStripSetting = null;

    private final ChildContainer stripProvider;

    public ChannelStripNode(Location location, ChildContainer stripProvider) {
        super(location);
        this.stripProvider = stripProvider;
        title = "";
        sizeMode = 0;
    }

    @Override
    public void load(final ApplicationContext context) {
        super.load(context);
        visibleChannels = context.getInt("visibleChannels", -1);
        layerOffset = context.getInt("layerOffset", 0);
        chOffset = context.getInt("chOffset", 0);
        // Unlike the other keys, the fallback here is the field's current value, which is -1 for a
        // new node.
        layerSg = context.getInt("layerSg", layerSg);
        chStripSetting = context.getString("chStripSetting", null);
    }

    @Override
    public ApplicationContext writeConfig() {
        final ApplicationContext context = super.writeConfig();
        context.setInt("visibleChannels", visibleChannels);
        context.setInt("layerOffset", layerOffset);
        context.setInt("layerSg", layerSg);
        context.setInt("chOffset", chOffset);
        context.setString("chStripSetting", chStripSetting);
        return context;
    }

    @Override
    public PointF getMinSize() {
        // Smallest allowed footprint: two units wide and one unit tall.
        return new PointF(2 * Dimens.unitWidth, Dimens.unitHeight);
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public PointF[] getSizes() {
        // Only one preset size is offered, six units by five.
        return new PointF[] { new PointF(Dimens.unitWidth * 6, Dimens.unitHeight * 5)};
    }

    @Override
    public ConfigGroup buildConfigs(final ApplicationContext context) {
        final Option[] channelOptions = LayerGroupCatalog.channelOptions();
        // "Default" followed by the channel count options
        final Option[] visiblePresets = new Option[39];
        visiblePresets[0] = Option.create("Default", -1);
        // Slot 0 holds Default with value -1, and the catalog's channel options are copied from
        // slot 1 on, so catalog option i lands at index i+1.
        System.arraycopy(channelOptions, 0, visiblePresets, 1, channelOptions.length);

        final ConfigGroup result = super.buildConfigs(context);
        final ConfigSection layout = new ConfigSection("Layout");

        final ChoiceItem choiceItem = ConfigItem.choice("Visible Channels");
        choiceItem.options = visiblePresets;
        layout.addItem(choiceItem.bind("visibleChannels", context));

        final ChoiceItem newChoice = ConfigItem.choice("Layer sel. group");
        newChoice.options = LayerGroupCatalog.layerOptions();
        layout.addItem(newChoice
                .describe("Defines which layer selection group should be used. This allows different mixers to have independent layer selection")
                .bind("layerSg", context));

        // One scratch list builds both offset option arrays; toArray with a zero-length argument
        // returns a new array, so clearing the list afterwards leaves offsetChoice.options intact.
        final List<Option> list = new ArrayList<>();
        // Layer offsets run from -32 to 32 inclusive, 65 options.
        for (int i = -32; i <= 32; i++) {
            list.add(Option.create(String.valueOf(i), i));
        }
        final ChoiceItem offsetChoice = ConfigItem.choice("Layer offset");
        offsetChoice.options = list.toArray(new Option[0]);
        layout.addItem(offsetChoice.bind("layerOffset", context));

        list.clear();
        // Channel offsets allow only 0 to 32, 33 options.
        for (int i = 0; i <= 32; i++) {
            list.add(Option.create(String.valueOf(i), i));
        }
        final ChoiceItem chChoice = ConfigItem.choice("Channel offset");
        chChoice.options = list.toArray(new Option[0]);
        layout.addItem(chChoice.bind("chOffset", context));

        result.add(layout);
        final ConfigSection stripConfig = new ConfigSection("Channel Strip");
        final StripPresetItem presetItem = new StripPresetItem(context);
        presetItem.title = "Preset";
        stripConfig.addItem(presetItem);
        result.add(stripConfig);
        return result;
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        // The class name is qualified because this class has the same simple name; the lookup uses
        // chStripSetting and this node's strip provider.
        final ChStripController stripController = blob.channel.ChannelStripNode.findStrip(chStripSetting, stripProvider, serviceContext);
        final ModelProvider engine = serviceContext.getEngine();
        final MixerSettings settings = serviceContext.getDevice().userAppSettings;

        final DeviceInfo deviceInfo = new DeviceInfo(engine, settings);
        deviceInfo.visibleChannels = visibleChannels;
        deviceInfo.layers.offset = layerOffset;
        deviceInfo.setLayerGroup(layerSg);
        // The channel offset is pushed only when non-zero, while the layer offset and group are
        // always assigned.
        if (chOffset != 0) {
            deviceInfo.channels.setOffset(chOffset);
        }
        final StripRack channelStrip = new StripRack(screen, deviceInfo, stripController);
        // Strips are refreshed once, after DeviceInfo is fully configured.
        channelStrip.refreshStrips();
        return new LayoutWidget<>(screen, this, channelStrip);
    }


}
