/*
 * Pairs a channel strip, driven by the controller given to the constructor, with a chart, and lays
 * both out over the whole bounds; attach does nothing and update only passes the channel on to the
 * strip.
 */
package blob.channel2;

import blob.effects.OverviewScreen;
import blob.chart.Chart;
import blob.mixer.ChannelStripView;
import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.mixer20.ChannelController;

/**
 * Overlay column: a channel strip paired with a chart.
 * Attaching does nothing; updates are passed on to the strip.
 */
public final class OverlayPanel extends WidgetBase {

    private final ChannelStripView strip;
    private final Chart chart;

    OverlayPanel(ScreenManager c, ChannelController<?> m) {
        super(c);
        chart = new Chart(context, "chOv");
        // The settings come from the Context that WidgetBase builds in its constructor, so they
        // are available only after super has run.
        strip = new ChannelStripView(c, m, layout.mixService.device.userAppSettings);
        addChild(chart);
        addChild(strip);
    }

    @Override
    public final void attach(OverviewScreen m) {
    }

    @Override
    public final void update(Channel s, ChannelController<?> m) {
        strip.applyUpdate(s);
    }

    @Override
    public final void onBoundsChanged() {
        blob.layout6.Extractor sb =
                new blob.layout6.Extractor(strip);
        new blob.layout6.PairLayout(sb.getLayout(), chart).getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
