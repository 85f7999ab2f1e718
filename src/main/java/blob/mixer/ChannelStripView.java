package blob.mixer;

import blob.assets.Asset;
import blob.channel.Channel;
import blob.channels.ChannelModel;
import blob.clrouting.Dimens;
import blob.host.HostConnection;
import blob.meter2.ColorScheme;
import blob.metering.MeterView;
import blob.mixer20.ChannelController;
import blob.settings7.MixerSettings;
import blob.stage.ScreenManager;

/**
 * One channel's strip beside a screen: its fader with the channel's meter, styled by the mixer
 * settings.
 */
public class ChannelStripView extends blob.effect.Effect {
    private final MeterView fader;
    private final ChannelController<?> controller;

    public ChannelStripView(ScreenManager manager, ChannelController<?> controller, MixerSettings settings) {
        super(manager);
        position.x = Dimens.stripSize;
        this.controller = controller;
        blob.context.Context context = new blob.context.Context(manager);
        MeterView.MeterOptions options = new MeterView.MeterOptions();
        options.reset(settings);
        fader = new MeterView(manager, settings, controller,
                new HostConnection(context.mixService, context.mixService.engine, manager), options);
        addChild(fader);
    }

    /**
     * The strip beside a player, made for the running session's controller and mixer settings; the
     * font and meter colours the player gives are the theme's, which the strip is drawn in anyway.
     */
    public ChannelStripView(ScreenManager manager, Asset<?> font, ColorScheme colors) {
        this(manager, new blob.context.Context(manager).mixService.player,
                new blob.context.Context(manager).mixService.device.userAppSettings);
    }

    /**
     * Shows the channel a player plays into.
     */
    public final void setModel(ChannelModel model) {
        applyUpdate(model.channel);
    }

    /**
     * Shows the given channel: the fader takes its main level, as the controller resolves it, and its meter.
     */
    public final void applyUpdate(Channel channel) {
        fader.bindSource(channel, controller.resolveFader(channel, -1).level, controller);
    }

    public final void setChannel(Channel channel) {
        applyUpdate(channel);
    }

    @Override
    public void onBoundsChanged() {
        fader.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
