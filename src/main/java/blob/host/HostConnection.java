package blob.host;

import blob.channel.Channel;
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
     * page; 0 and the level actions, which the fader sets itself, do nothing here.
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
     * Opens the screen with the id.
     */
    public void show(int screenId) {
        screens.showNow(screens.getScreen(screenId));
    }
}
