/*
 * Factory whose every view is a ChannelView with the requested name. Each ChannelView builds its
 * strip as a GainStrip, so these views show the fixed gauge from -2 to -20.
 */
package blob.views;

import blob.stage.ScreenManager;
import blob.insert.GainStrip;
import blob.meter2.BarMeter;
import blob.viewfactory.ViewFactoryBase;

public final class ViewFactory extends ViewFactoryBase {
    public ViewFactory(final ScreenManager context) {
        super(context);
    }

    @Override
    public final ViewBase createView(final String name) {
        return new ChannelView(context, name);
    }


    static final class ChannelView extends ViewBase {
        public ChannelView(final ScreenManager context, final String name) {
            super(context, name);
        }

        @Override
        public final BarMeter createStrip() {
            return new GainStrip(context);
        }
    }
}
