package blob.host;

import blob.channel.Channel;
import blob.mix.MixService;
import blob.model.ModelProvider;
import blob.stage.ScreenManager;

/**
 * Carries out the click actions of a channel strip on the mixer service and its screens.
 */
public final class HostConnection {
    private final MixService service;
    public final ModelProvider engine;
    private final ScreenManager screens;

    public HostConnection(MixService service, ModelProvider engine, ScreenManager screens) {
        this.service = service;
        this.engine = engine;
        this.screens = screens;
    }

    /**
     * Selects the channel and opens the page of the action: 1 the channel, 2 the scribble strip,
     * 3 the pan, 4 the PEQ; 5 only selects; 0 does nothing.
     */
    public void perform(int action, Channel channel) {
        if (action == 0 || channel == null) {
            return;
        }
        service.getChannelState().channelSelect.update(channel, this);
        switch (action) {
            case 1:
                screens.showNow(screens.getScreen(8));
                break;
            case 2:
                screens.showNow(screens.getScreen(24));
                break;
            case 3:
                screens.showNow(screens.getScreen(14));
                break;
            case 4:
                screens.showNow(screens.getScreen(11));
                break;
            default:
                break;
        }
    }
}
