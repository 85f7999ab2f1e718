package blob.channel2;

import blob.chart.Chart;
import blob.mixer.ChannelStripView;
import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.mix.MixService;

/**
 * Lockable widget — a body widget combined with a channel strip and chart
 * docked on its right.
 *
 * <p>While hidden ({@link #setHidden(boolean) setHidden(true)}) the strip and
 * chart are disabled and left out of the layout, and the body is told to
 * become active.
 *
 * <p>Both the strip and the body are updated in
 * {@link #update(Channel, ChannelController)}.
 */
public final class LockableWidget extends AnchoredWidget {
    private final ChannelStripView strip;
    private final WidgetBase body;
    private final Chart labelBox;
    private boolean hidden;

    public LockableWidget(ScreenManager c, WidgetBase body, MixService ctx) {
        super(c);
        labelBox = new blob.chart.Chart(context, "chOv");
        strip = new ChannelStripView(c, ctx.player, ctx.device.userAppSettings);
        this.body = body;

        addChild(labelBox);
        addChild(strip);
        addChild(body);
    }

    public void setHidden(boolean v) {
        // Hiding passes true to body.setActive, so the body becomes active while the strip and
        // chart are disabled.
        hidden = v;
        body.setActive(v);
        strip.setEnabled(!v);
        labelBox.setEnabled(!v);
        // The layout is only redone once the widget has a width.
        if (boundsWidth > 0) onBoundsChanged();
    }

    @Override
    public void update(Channel s, ChannelController<?> m) throws blob.errors.StateException {
        // The superclass update refreshes the header before the strip and the body are updated.
        super.update(s, m);
        strip.applyUpdate(s);
        body.update(s, m);
    }

    @Override
    public final void setBounds(float x, float y, float w, float h) {
        blob.layout6.DockLayout dock = new blob.layout6.DockLayout(blob.clrouting.Dimens.spacing);
        // When hidden, the right dock is left out and the body takes the full width.
        if (!hidden) {
            dock.setRight(new blob.layout6.PairLayout(
                    new blob.layout6.Extractor(strip).getLayout(),
                    labelBox).getLayout());
        }
        dock.center = body;
        dock.getLayout().layout(x, y, w, h);
    }
}
