/*
 * Fader strip control that builds a MeterView from per-control options merged with the strip
 * layout's fader settings and the controller state. Fader touch and double-tap use -1 to inherit
 * from the layout; the meter position and three UI toggles live in ChannelStripSettings under
 * short config keys. createProcessor resolves the inherited values, applies restricted-mode limits
 * and fills MeterOptions. The handler then binds each channel and its pan level to the view and
 * enables it.
 */
package blob.strip4;

import blob.serial.Label;
import blob.channel.Channel;
import blob.collection.ItemCollection;
import blob.api.ApiException;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.mixer20.ChannelController;
import blob.clrouting.Dimens;
import blob.strip8.FaderSettings;
import blob.strip8.StripItem;
import blob.strip8.StripLayout;
import blob.metering.MeterView;
import blob.settings7.UserSettings;
import blob.settings7.MixerSettings;
import blob.options.Option;
import blob.pan.PanResult;
import blob.model2.ValueModel;
import blob.host.HostConnection;
import blob.settings.ControllerSettings;
import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigSection;
import blob.settings.ConfigItem;
import blob.util.ArrayUtil;

public final class ChannelStripControl extends BaseControl<MeterView> {

    public final ChannelStripSettings settings = new ChannelStripSettings();
    private final FaderSettings defaults;

    public ChannelStripControl(StripItem part, StripLayout sl) {
        super(part);
        defaults = sl.getFaderSettings();
        // The strip is always made visible. A height percent of zero or less is replaced by .3,
        // while any positive stored value is kept.
        part.visible = true;
        if (part.heightPercent <= 0f)
            part.heightPercent = .3f;
        // Both fader actions start as inherit, so an empty config is seeded with -1 for them.
        settings.faderTouch = settings.faderDoubleTap = -1;
        load();
    }

    @Override
    public final boolean isResizable() {
        return false;
    }

    @Override
    public final float getPreferredWidth() {
        // Width and height use the same factor, so the preferred footprint is square at 160 strip
        // units.
        return Dimens.stripUnit * 160.0f;
    }

    @Override
    public final float getPreferredHeight() {
        return Dimens.stripUnit * 160.0f;
    }

    @Override
    public final int getWeight() {
        return 100;
    }

    @Override
    public final void load() {
        try {
            // A thrown ApiException leaves settings as they were and skips seeding.
            ConfigSerializer.load(settings, ctx.config, false);
            if (ctx.config.entries.isEmpty()) {
                ctx.config.putAll(ConfigMapper.map(settings, false));
            }
        } catch (ApiException ignored) {
        }
    }

    @Override
    public final ConfigGroup buildConfig() {
        ConfigGroup cg = new ConfigGroup();
        ConfigSection sec = new ConfigSection("Behavior");
        Option[] tOptions = ArrayUtil.append(FaderSettings.touchOptions(), Option.of("Inherit", -1), Option.class);
        Option[] dTbOptions = ArrayUtil.append(FaderSettings.doubleTapOptions(), Option.of("Inherit", -1), Option.class);
        ConfigItem.ChoiceItem faderTouch = ConfigItem.choice("Fader Touch");
        faderTouch.options = tOptions;
        sec.addItem(faderTouch
                .describe("Action when touching a channel fader")
                .bind("faderTouch", ctx.config));
        ConfigItem.ChoiceItem doubleTap = ConfigItem.choice("Double tap");
        doubleTap.options = dTbOptions;
        sec.addItem(doubleTap
                .describe("Action when tapping the fader knob twice")
                .bind("faderDoubleTap", ctx.config));
        cg.add(sec);

        sec = new ConfigSection("UI");
        sec.addItem(ConfigItem.toggle("Show groups")
                .bind("grp", ctx.config)
                .describe("Displays the DCA / Mute group assignments in the channel strip"));
        sec.addItem(ConfigItem.toggle("Gate GR Meter")
                .bind("grG", ctx.config)
                .describe("Shows a gain reduction meter for the gate"));
        sec.addItem(ConfigItem.toggle("Dyn GR Meter")
                .bind("grD", ctx.config)
                .describe("Shows a gain reduction meter for the dynamics"));
        ConfigItem.ChoiceItem meterPosition = ConfigItem.choice("Meter Position");
        // Stored values are Left=2, Right=0 and None=3. The field default of 0 therefore means
        // Right.
        meterPosition.options = new Option[]{
                Option.of("Left", 2),
                Option.of("Right", 0),
                Option.of("None", 3)};
        sec.addItem(meterPosition
                .bind("mPos", ctx.config)
                .describe("Defines where the level meter should be placed"));
        cg.add(sec);
        return cg;
    }

    @Override
    public final NodeProcessor<MeterView> createProcessor(ScreenManager scm,
                                                         MixerSettings m, ChannelController<?> ctx, HostConnection cfg) {
        ControllerSettings cs = ctx.config;
        ItemCollection gm = ctx.deviceConfig.getItems();
        // Device-level flag: true only when the device config has a non-empty item list. It
        // differs from the per-control settings.showGroups toggle.
        boolean showGroups = gm != null && !gm.list.isEmpty();

        MeterView.MeterOptions options = new MeterView.MeterOptions();
        // A restricted controller forces touch mode 0. Otherwise -1 inherits the layout's
        // faderTouch.
        options.mode = cs.restricted ? 0 : settings.faderTouch == -1 ? defaults.faderTouch : settings.faderTouch;
        int cc = settings.faderDoubleTap == -1 ? defaults.faderDoubleTap : settings.faderDoubleTap;
        // Under restriction only double-tap values 0 and 4 survive. A resolved 2, for example,
        // becomes 0, and an unrestricted controller keeps any value.
        if (cs.restricted && cc != 0 && cc != 4) cc = 0;
        options.channelCount = cc;

        // The Gate GR toggle feeds showKnob and the Dyn GR toggle feeds showTouch. The per-control
        // Show groups toggle goes to showMinMax, and the device-level flag goes to showTicks.
        options.showKnob = settings.gateMeter;
        options.showTouch = settings.dynMeter;
        options.showMinMax = settings.showGroups;
        options.showTicks = showGroups;
        // Read once when the processor is created, so later changes to the fader-touch state are
        // not copied into these options here.
        options.showSlot = m.getFaderTouchState().getValue();
        options.meterType = settings.meterPosition;
        options.barCount = UserSettings.meteringType;

        MeterView view = new MeterView(scm, m, ctx, cfg, options);
        return new ChannelStripHandler(view, this);
    }

    static final class ChannelStripHandler extends NodeProcessor<MeterView> {

        public ChannelStripHandler(MeterView view, ChannelStripControl control) {
            super(view, control);
        }

        @Override
        public final void update(Channel c,
                                        PanResult pan, int meterMode, ChannelController<?> ctx) {
            // Each update rebinds the view to the new channel and its pan level, then enables it.
            view.bindSource(c, pan.level, ctx);
            view.setEnabled(true);
        }
    }

    public static final class ChannelStripSettings extends FaderSettings {

        // Meter position and UI toggles
        @Label(name = "mPos")
        public int meterPosition = 0;

        @Label(name = "grp")
        public boolean showGroups = false;

        @Label(name = "grG")
        public boolean gateMeter = false;

        @Label(name = "grD")
        public boolean dynMeter = false;
    }
}
