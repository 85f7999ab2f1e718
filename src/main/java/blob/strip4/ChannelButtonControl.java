/*
 * Strip control for a row of channel buttons whose click and long-click actions are set per
 * control or inherited from the strip layout's channel-button settings, with -1 meaning inherit.
 * load fills cb from ctx.config and seeds an empty config. createProcessor resolves the two
 * actions, or forces both to 3 when the controller is restricted, and hands them to a SourcePanel.
 * Its handler forwards every channel update to the panel.
 */
package blob.strip4;

import blob.channel.Channel;
import blob.api.ApiException;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.mixer20.ChannelController;
import blob.clrouting.Dimens;
import blob.strip8.ChannelButtons;
import blob.strip8.StripItem;
import blob.strip8.StripLayout;
import blob.settings7.MixerSettings;
import blob.options.Option;
import blob.pan.PanResult;
import blob.host.HostConnection;
import blob.panel.SourcePanel;
import blob.settings.ControllerSettings;
import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigSection;
import blob.settings.ConfigItem;
import blob.util.ArrayUtil;

public final class ChannelButtonControl extends BaseControl<SourcePanel> {

    /**
     * Per-control values as stored in config. -1 in either action means use channelDefaults.
     */
    private final ChannelButtons cb = new ChannelButtons();
    private final ChannelButtons channelDefaults;

    public ChannelButtonControl(StripItem part, StripLayout sl) {
        super(part);
        channelDefaults = sl.getChBtnSettings();
        // Both actions start as inherit, so an empty config is seeded with -1 for each.
        cb.clickAction = cb.longClickAction = -1;
        load();
    }

    @Override
    public final boolean isResizable() {
        return false;
    }

    @Override
    public final float getPreferredHeight() {
        return Dimens.buttonHeight;
    }

    @Override
    public final int getWeight() {
        return 100;
    }

    @Override
    public final void load() {
        try {
            // A thrown ApiException leaves cb with its current values and skips seeding.
            ConfigSerializer.load(cb, ctx.config, false);
            if (ctx.config.entries.isEmpty()) {
                ctx.config.putAll(ConfigMapper.map(cb, false));
            }
        } catch (ApiException ignored) {
        }
    }

    @Override
    public final ConfigGroup buildConfig() {
        // Inherit is appended with value -1, the same sentinel that createProcessor resolves.
        Option[] oo = ArrayUtil.append(ChannelButtons.getOptions(), Option.of("Inherit", -1), Option.class);
        ConfigGroup cg = new ConfigGroup();
        ConfigSection sec = new ConfigSection("Behavior");
        ConfigItem.ChoiceItem click = ConfigItem.choice("Click");
        click.options = oo;
        sec.addItem(click.bind("c", ctx.config)
                .describe("Action when pressing a channel button"));
        ConfigItem.ChoiceItem longClick = ConfigItem.choice("Long Click");
        longClick.options = oo;
        sec.addItem(longClick.bind("lc", ctx.config)
                .describe("Action when long-pressing a channel button"));
        cg.add(sec);
        return cg;
    }

    @Override
    public final NodeProcessor<SourcePanel> createProcessor(ScreenManager scm,
                                                           MixerSettings m, ChannelController<?> c, HostConnection cfg) {
        ControllerSettings cs = c.config;
        SourcePanel view = new SourcePanel(scm, cfg);
        // A restricted controller overrides both actions with 3. Otherwise -1 falls back to the
        // layout, so a stored click of -1 with a layout click of 1 gives 1.
        view.setPosition(cs.restricted ? 3 : cb.clickAction == -1 ? channelDefaults.clickAction : cb.clickAction,
                cs.restricted ? 3 : cb.longClickAction == -1 ? channelDefaults.longClickAction : cb.longClickAction);
        return new Handler(view, this);
    }

    static final class Handler extends NodeProcessor<SourcePanel> {

        public Handler(SourcePanel panel, ChannelButtonControl control) {
            super(panel, control);
        }

        @Override
        public final void update(Channel c,
                                        PanResult pan, int meterMode, ChannelController<?> ctx) {
            // The panel is told about every updated channel, with no filtering here.
            view.onItemSelected(c);
        }
    }
}
