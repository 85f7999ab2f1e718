package blob.host;

import blob.channel.Channel;
import blob.effects.ChannelModule;
import blob.handler.Handler;
import blob.mix.MixService;
import blob.model.ModelProvider;
import blob.stage.ScreenManager;

/**
 * Carries out the click actions of a channel strip on the mixer service and its screens.
 */
public class HostConnection {
    /**
     * Ids of the screens the actions open.
     */
    public static final int CHANNEL_SCREEN = 8, PEQ_SCREEN = 11, PAN_SCREEN = 14, SCRIBBLE_SCREEN = 24;

    private final MixService service;
    public final ModelProvider engine;
    private final ScreenManager screens;

    public HostConnection(MixService service, ModelProvider engine, ScreenManager screens) {
        this.service = service;
        this.engine = engine;
        this.screens = screens;
    }

    /**
     * Runs a fader action on the channel: 1 selects it, 2 opens its PEQ, 3 opens its channel
     * page, 4 and 5 set its main fader to 0 dB and to -120 dB, as a fader's double tap does;
     * 0 does nothing.
     */
    public void perform(int action, Channel channel) {
        if (channel == null) {
            return;
        }
        switch (action) {
            case 1:
                select(channel);
                break;
            case 2:
                select(channel);
                show(PEQ_SCREEN);
                break;
            case 3:
                select(channel);
                show(CHANNEL_SCREEN);
                break;
            case 4:
                service.player.resolveFader(channel, -1).level.update(0f, this);
                break;
            case 5:
                service.player.resolveFader(channel, -1).level.update(-120f, this);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the channel the selected one.
     */
    public void select(Channel channel) {
        service.getChannelState().channelSelect.update(channel, this);
    }

    /**
     * Opens the screen with the id; a channel page is set to the selected channel first.
     */
    public void show(int screenId) {
        Handler<?, ?, ?> screen = screens.getScreen(screenId);
        if (screen instanceof ChannelModule module)
            module.channelIndex = service.getChannelState().channelSelect.getValue().info.index;
        screens.showNow(screen);
    }
}
