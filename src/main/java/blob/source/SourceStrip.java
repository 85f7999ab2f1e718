/*
 * Multi-item widget that pairs a SourcePanel with the inherited gauge. update runs the superclass
 * update first and then rebinds the panel to the new strip. The panel binds an A/D gain slider to
 * the first input link of the strip's routing and a USB gain slider to a second link. Its left
 * knob follows the gain of the channel strip reported by a level source. The right knob and the
 * USB and A/D buttons are bound to the strip's USB input and trim settings.
 */
package blob.source;

import blob.binding.BaseChannelBinding;
import blob.button.Button;
import blob.channel.Channel;
import blob.channel2.MultiItemWidget;
import blob.channel6.InputRouting;
import blob.channel6.PreampSection;
import blob.chart.Chart;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.control.GainSlider;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelStrip;
import blob.control.NegationConverter;
import blob.input.InputSource;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.node2.AutomationView;
import blob.scene2.LayoutNode;
import blob.effects.OverviewScreen;
import blob.channelpopup.MixerPanelFactory;
import blob.dw.Link;
import blob.channel6.RoutingSelector;
import blob.clrouting.Dimens;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.widget.Widget;

public final class SourceStrip extends MultiItemWidget {
    private final SourcePanel sourcePanel = new SourcePanel(context);

    public SourceStrip(final ScreenManager context) {
        super(context);

        addChild(sourcePanel);
    }

    @Override
    public final void attach(final OverviewScreen host) {
    }

    @Override
    public final void update(final Channel strip, final ChannelController<?> source) {
        super.update(strip, source);

        sourcePanel.bindChannel(strip, source);
    }

    @Override
    public final Widget[] createItems() {
        // The panel is listed before the inherited gauge.
        return new Widget[] {sourcePanel, gauge};
    }


    /**
     * It implements ChangeListener so that changes from the level source reach dataChanged.
     */
    static final class SourcePanel extends Effect implements ChangeListener {
        private final TextLabel sourceSelector = new TextLabel(context, "Source");
        private final GainSlider sourceGain = new GainSlider(context);
        private final Button sourceLabel = new Button(context, "A/D");
        private final ArcKnob leftKnob = new ArcKnob(context);
        private final GainSlider gainB = new GainSlider(context);
        private final Button usbLabel = new Button(context, "USB");
        private final ArcKnob rightKnob = new ArcKnob(context);
        private final Chart meter = new Chart(context);
        private BaseChannelBinding binding;
        private final MixerPanelFactory factory;

        public SourcePanel(final ScreenManager context) {
            super(context);

            this.factory = new MixerPanelFactory();
            // Both knobs share one factory, which bindChannel points at the current strip.
            this.leftKnob.owner = factory;
            this.rightKnob.owner = factory;

            addChild(meter);
            addChild(sourceSelector);
            addChild(sourceGain);
            addChild(sourceLabel);
            addChild(leftKnob);
            addChild(gainB);
            addChild(usbLabel);
            addChild(rightKnob);
        }

        public final void bindChannel(final Channel strip, final ChannelController<?> source) {
            final RoutingSelector selector;
            final AutomationView sink;
            final Link[] executors;

            // The supplier always returns the strip given to this call.
            factory.setup(() -> strip, source);

            // The casts require InputRouting routing and an AutomationView meter bridge; otherwise
            // a ClassCastException is thrown.
            selector = (InputRouting) strip.routing;

            sink = (AutomationView) source.getMeterBridge();

            // The A/D gain slider is disabled when there are no links or the first link's input
            // has no label. Otherwise it is paired with meter 0.
            if ((executors = selector.links).length > 0) {
                final InputSource processor;

                if ((processor = selector.links[0].getInput()).getLabel() != null) {
                    sourceGain.bind(processor, sink.getMeter(0), strip, source);
                } else {
                    sourceGain.setEnabled(false);
                }
            } else {
                sourceGain.setEnabled(false);
            }

            // The panel leaves the previous level source first, so it listens to only one at a
            // time. Without this, an old strip would keep driving the left knob.
            if (binding != null) {
                binding.removeListener(this);
            }
            binding = source.createLevelSource(strip, 1);
            binding.addListener(this);

            // This syncs the left knob now; later changes arrive through dataChanged.
            updateSelection(binding.getValue());

            // A second link carries the USB input
            if (executors.length == 2) {
                final InputSource processor;
                final ValueModel value;
                final ValueModel param;

                processor = executors[1].getInput();
                // The second link is paired with meter 1.
                gainB.bind(processor, sink.getMeter(1), strip, source);

                value = strip.settings.get(PreampSection.USB_INPUT);
                param = strip.settings.get(PreampSection.USB_TRIM);

                usbLabel.bind(value);
                rightKnob.bindSource(param);

                // The A/D button shows the negation of the USB-input setting, so when USB is on,
                // A/D reads off.
                sourceLabel.bind(new NegationConverter(value));
            } else {
                gainB.setEnabled(false);
                usbLabel.setEnabled(false);
                sourceLabel.setEnabled(false);
                rightKnob.setEnabled(false);
            }
        }

        @Override
        public final void dispose() {
            super.dispose();

            // Clearing the field stops a later bindChannel from removing the listener a second
            // time.
            if (binding != null) {
                binding.removeListener(this);
                binding = null;
            }
        }

        @Override
        public final LayoutNode buildLayout() {
            final SpacedLayout split;
            final SpacedLayout left;
            final SpacedLayout right;
            final float gap;

            gap = Dimens.gap;

            // The left column holds the A/D slider, button and knob; the right column holds the
            // USB ones. The two columns sit side by side under the selector and meter.
            split = new ListLayout(0, gap);

            (left = new ListBuilder(0, gap)).addChild(sourceGain);
            left.addChild(sourceLabel);
            left.addChild(leftKnob);
            split.addChild(left.getLayout());

            (right = new ListBuilder(0, gap)).addChild(gainB);
            right.addChild(usbLabel);
            right.addChild(rightKnob);
            split.addChild(right.getLayout());

            return new CompositeLayout(sourceSelector, meter, split.getLayout()).getLayout();
        }

        private void updateSelection(final ChannelStrip strip) {
            // The knob is disposed first each time, so a null strip leaves it unbound as well as
            // disabled.
            leftKnob.dispose();

            if (strip == null) {
                leftKnob.setEnabled(false);
                return;
            }

            leftKnob.bindSource(strip.gain);
        }

        @Override
        public final void dataChanged(final Object value, final Object source) {
            // The value must be a ChannelStrip or null; anything else fails the cast.
            updateSelection((ChannelStrip) value);
        }
    }
}
