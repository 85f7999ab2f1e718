package blob.mixer;

import blob.channel.Channel;
import blob.host.HostConnection;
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
        this.controller = controller;
        blob.context.Context context = new blob.context.Context(manager);
        MeterView.MeterOptions options = new MeterView.MeterOptions();
        options.reset(settings);
        fader = new MeterView(manager, settings, controller,
                new HostConnection(context.mixService, context.mixService.engine, manager), options);
        addChild(fader);
    }

    /**
     * Shows the given channel: the fader takes its level and meter.
     */
    public final void applyUpdate(Channel channel) {
        fader.bindSource(channel, channel.controls.fader, controller);
    }

    public final void setChannel(Channel channel) {
        applyUpdate(channel);
    }

    @Override
    public void onBoundsChanged() {
        fader.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
