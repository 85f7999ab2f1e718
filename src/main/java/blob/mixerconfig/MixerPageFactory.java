/*
 * Resolves page ids to handlers. Id 13 gives a ChannelMenu built with this factory's context, id
 * 101 gives MixerConfigScreen, and any other id falls through to ScreenServices.
 */
package blob.mixerconfig;

import blob.channel11.ChannelMenu;
import blob.handler.Handler;
import blob.app.LauncherScreen;
import blob.services.ScreenServices;

public class MixerPageFactory extends ScreenServices {
    public MixerPageFactory(LauncherScreen launcher) {
        super(launcher);
    }

    @Override
    public <T extends Handler<?, ?, ?>> T createHandler(int pageId) {
        if (pageId == 13) {
            return (T) new ChannelMenu(this.launcher, this.getContext());
        } else {
            return pageId == 101 ? (T) new MixerConfigScreen(this.launcher) : super.createHandler(pageId);
        }
    }
}
