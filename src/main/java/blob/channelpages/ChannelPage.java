package blob.channelpages;

import blob.channel.Channel;
import blob.channel2.MultiItemWidget;
import blob.effects.OverviewScreen;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A page of one channel in the overview: a column whose widgets the subclass lists, bound to the
 * channel that the overview shows.
 */
public abstract class ChannelPage extends MultiItemWidget {

    public ChannelPage(ScreenManager context) {
        super(context);
    }

    /**
     * Told the overview screen that shows the page.
     */
    public abstract void onOverviewChanged(OverviewScreen screen);

    /**
     * The widgets of the page, in the order they are laid out.
     */
    public abstract Widget[] children();

    /**
     * Binds the page to the channel; subclasses bind their own widgets after calling this.
     */
    public void bindChannel(Channel channel, ChannelController<?> controller) {
        super.update(channel, controller);
    }

    @Override
    public final void attach(OverviewScreen screen) {
        onOverviewChanged(screen);
    }

    @Override
    public final void update(Channel channel, ChannelController<?> controller) {
        bindChannel(channel, controller);
    }

    @Override
    protected final Widget[] createItems() {
        return children();
    }
}
