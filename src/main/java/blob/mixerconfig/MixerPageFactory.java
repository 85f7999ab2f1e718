package blob.mixerconfig;

import blob.channel11.ChannelMenu;
import blob.handler.Handler;
import blob.app.LauncherScreen;
import blob.pages.ScreenServices;

public class MixerPageFactory extends ScreenServices {
    public MixerPageFactory(LauncherScreen launcher) {
        super(launcher);
    }

    @Override
    public <T extends Handler<?, ?, ?>> T createPage(int pageId) {
        if (pageId == 13) {
            return (T) new ChannelMenu(this.launcher, this.getServices());
        } else {
            return pageId == 101 ? (T) new MixerConfigScreen(this.launcher) : super.createPage(pageId);
        }
    }
}
