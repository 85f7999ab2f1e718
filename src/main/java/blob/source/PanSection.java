/*
 * Shows a strip's linked send as a mode button, a pan knob, a level slot and a send meter. Two
 * parameter meters and a chart sit alongside them. The constructor creates the children and reads
 * the fader-touch preference once. update binds the send controls to the strip's link, or disables
 * the widget when there is no link. It feeds the two meters from the left and right of the
 * controller's configured start strip. onBoundsChanged rebuilds the whole layout on every bounds
 * change.
 */
package blob.source;

import blob.button.Button;
import blob.channel.Channel;
import blob.channel2.WidgetBase;
import blob.chart.Chart;
import blob.context.Context;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.knob.ArcKnob;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.level.LevelMeter;
import blob.meter2.ParameterMeter;
import blob.effects.OverviewScreen;
import blob.settings7.MixerSettings;
import blob.metering.ColorSlotModel;
import blob.clrouting.Dimens;

public final class PanSection extends WidgetBase {
    private final ParameterMeter panLeft;
    private final ParameterMeter panRight;

    private final ColorSlotModel sendLevel = new ColorSlotModel(context);
    private final Button sendMode = new Button(context, "LR");
    private final ArcKnob panKnob = new ArcKnob(context);

    private final Chart chart = new Chart(context);

    private final LevelMeter sendMeter = new LevelMeter(context);

    public PanSection(final ScreenManager context) {
        super(context);

        final Context context2;
        final ChannelController controller;
        final MixerSettings settings;

        // A Context over the screen manager gives access to the mix service's player and to the
        // mixer preferences.
        context2 = new Context(context);
        controller = context2.mixService.player;
        settings = context2.model.preferences.mixerSettings;

        panLeft = new ParameterMeter(context, controller);
        panRight = new ParameterMeter(context, controller);

        // This is read only at construction; nothing here follows later preference changes.
        sendLevel.setSelected(settings.getFaderTouchState().getValue().booleanValue());

        addChild(chart);
        addChild(panLeft);
        addChild(panRight);

        addChild(sendLevel);
        addChild(sendMode);
        addChild(panKnob);

        addChild(sendMeter);
    }

    @Override
    public final void attach(final OverviewScreen host) {
    }

    @Override
    public final void update(final Channel strip, final ChannelController<?> source) {
        // With no link, the widget is disabled and returns early, so controls bound by an earlier
        // update stay bound.
        if (strip.link == null) {
            enabled = false;
            return;
        } else {
            this.enabled = true;
        }

        sendMeter.setChannel(strip);

        sendMode.bind(strip.link.getSendMode());
        sendLevel.setLevel(strip.link.level);

        // Both meters always use the strip at config.start, whichever strip was passed in.
        panLeft.setSource(source.strips[source.model.config.start].left);
        panRight.setSource(source.strips[source.model.config.start].right);

        panKnob.bindSourceKey(strip.link.pan, "Pan");
    }

    @Override
    public final void onBoundsChanged() {
        final SpacedLayout split, tapSettings;
        final SpacedLayout column;
        final float gap;

        // The tap-settings row and the send-mode/pan column are both spaced at four times the base
        // gap.
        gap = 4.0f * Dimens.gap;

        (split = new ListLayout(4, 0.0f)).sizeMode = 1;

        (tapSettings = new ListLayout(0, gap)).sizeMode = 1;

        (column = new ListBuilder(0, gap)).addChild(sendMode);
        column.addChild(panKnob);

        tapSettings.addChild(column.getLayout());
        tapSettings.addChild(panLeft);
        tapSettings.addChild(panRight);
        tapSettings.addChild(sendLevel);

        split.addChild(sendMeter);
        // The send meter comes first. After it comes a pair of the extracted tap-settings row and
        // the chart.
        split.addChild(new PairLayout(new Extractor(tapSettings.getLayout()).getLayout(), chart).getLayout());

        // New layout objects are built on each call and then laid out over the widget's full
        // bounds.
        split.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
