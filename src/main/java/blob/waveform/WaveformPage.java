/*
 * Effect page that lays out a title, a meter on the app's mix player, controls, a waveform
 * chooser, three charts and a destination list. onBoundsChanged builds the nested layout again on
 * every bounds change, places it in the current bounds and stores the resulting height in
 * position.y. channelBars is iterated there, so it has to be assigned before the first bounds
 * change. WaveformOptions pairs a knob with a toggle and drops the toggle from its layout when
 * hidden. DestinationList makes one bound button per option of a ControlSource and swaps them into
 * its scroller through a main-thread task.
 */
package blob.waveform;

import blob.model2.ValueModel;
import blob.button.Button;
import blob.mixer20.ChannelController;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.frame.Frame;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.meter2.ParameterMeter;
import blob.scene2.LayoutNode;
import blob.options.Option;
import blob.widget.Panel;
import blob.stage.ScreenManager;
import blob.scroll.VerticalScroller;
import blob.source.ControlSource;
import blob.clrouting.Dimens;
import blob.aqo.MainThreadTask;
import blob.context.Context;
import blob.effect.Effect;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public final class WaveformPage extends Effect {
    private final TextLabel titleLabel;
    public final ArcKnob inputControl;
    public final ParameterMeter waveformView;
    public final Button outputControl;
    private final TextLabel waveformLabel;
    public final Chooser waveformPlot;

    /**
     * Not set by the constructor; onBoundsChanged throws NullPointerException if it is still null.
     */
    public WaveformOptions[] channelBars;

    public final DestinationList destinationList;

    private final Chart scopeLeft;
    private final Chart scopeRight;
    private final Chart scopeMid;

    public WaveformPage(ScreenManager manager, String title) {
        super(manager);
        inputControl = new ArcKnob(context);
        outputControl = new Button.Toggle(context);
        waveformPlot = new Chooser(context, "Waveform");
        waveformLabel = new TextLabel(context, "Waveform");
        destinationList = new DestinationList(context);
        scopeLeft = new Chart(context);
        scopeRight = new Chart(context);
        scopeMid = new Chart(context);

        // The meter follows the player channel taken from a new Context's mixService.
        ChannelController channel = new Context(manager).mixService.player;
        waveformView = new ParameterMeter(manager, channel);
        titleLabel = new TextLabel(manager, title);

        addChild(scopeMid);
        addChild(scopeRight);
        addChild(scopeLeft);
        addChild(titleLabel);
        addChild(waveformLabel);
        addChild(waveformPlot);
        addChild(outputControl);
        addChild(destinationList);
        addChild(waveformView);
        addChild(inputControl);

        // position.y is replaced by the laid-out height in onBoundsChanged; x stays -1 here.
        position.x = -1;
        position.y = -1;
    }

    @Override
    public final void onBoundsChanged() {
        // Vertical stack holding the meter, controls, channel boxes and waveform row, in that
        // order.
        SpacedLayout inner = new ListLayout(0, Dimens.padding);

        // Example: with Dimens.unit at 2 the meter is 100 high.
        waveformView.setHeight(Dimens.unit * 50);
        inner.addChild(new Extractor(waveformView).setInset(0).getLayout());

        SpacedLayout controlsLayout = new ListBuilder(0, Dimens.padding);
        controlsLayout.addChild(outputControl);
        controlsLayout.addChild(inputControl);

        inner.addChild(controlsLayout.getLayout());
        // Spacer twice the padding high, between the controls and the channel boxes.
        inner.addChild(new Frame(context, Dimens.padding * 2));

        SpacedLayout channelBoxes = new ListLayout(0, Dimens.padding);
        for (WaveformOptions channelBox : channelBars)
            channelBoxes.addChild(channelBox);

        // The stacked channel boxes sit beside scopeRight.
        inner.addChild(new PairLayout(new Extractor(channelBoxes.getLayout()).getLayout(),
                scopeRight));
        inner.addChild(new Frame(context, Dimens.padding * 2));
        inner.addChild(
                new CompositeLayout(
                        waveformLabel,
                        scopeLeft,
                        waveformPlot).getLayout());

        DockLayout output = new DockLayout(Dimens.padding);
        output.overflowMode = 1;
        output.setLeft(inner.getLayout());
        // The destination list takes the centre, with a minimum of Dimens.inset, only while
        // visible; otherwise the stack fills the layout alone.
        if(destinationList.isVisible()) {
            output.minCenterSize = Dimens.inset;
            output.center = destinationList;
        }

        CompositeLayout outer = new CompositeLayout(titleLabel,
                scopeMid,
                output.getLayout());
        // Lays the whole tree out in the widget's current bounds before its size is read.
        outer.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        output.computeHeight();
        outer.getLayout();
        // The outer layout's height becomes position.y.
        position.y = outer.getSize().y;
    }

    public static final class WaveformOptions extends Effect {
        public final ArcKnob inputControl;
        public final Button outputControl;

        public WaveformOptions(ScreenManager manager) {
            super(manager);
            inputControl = new ArcKnob(context);
            outputControl = new Button.Toggle(context);
            addChild(inputControl);
            addChild(outputControl);
        }

        @Override
        public final LayoutNode buildLayout() {
            SpacedLayout node = new ListBuilder(0, Dimens.padding);
            node.addChild(inputControl);
            if(outputControl.isVisible())
                node.addChild(outputControl);
            return node.getLayout();
        }
    }

    public static final class DestinationList extends Panel {
        /**
         * Buttons made by the latest setSource, also returned by getBodyItems.
         */
        private final List<Widget> items = new ArrayList<>();

        public DestinationList(ScreenManager manager) {
            super(manager, "Destination", true);
            VerticalScroller scroller = new VerticalScroller(manager);
            // The scroller is both the panel's border and its child, and it holds the option
            // buttons.
            border = scroller;
            addChild(scroller);
        }

        public final void setSource(ControlSource source, ChannelController<?> channel) {
            // Old buttons are dropped before the new options are read.
            items.clear();
            Option[] options = source.getOptions(channel);
            ValueModel[] sources = source.getSourceEnables();

            // With no options the panel is disabled and returns before the scroller is refilled.
            if(options.length == 0) {
                setEnabled(false);
                return;
            }

            setEnabled(true);

            Button next;
            Option o1;
            for(int i = 0; i < options.length; i++) {
                o1 = options[i];
                // Each label must be a String, or the cast throws ClassCastException.
                next = new Button(context, (String) o1.getLabel());
                // Enables are indexed by option id; for example id 2 binds sources[2], so every id
                // must be a valid index into that array.
                next.bind(sources[o1.id]);
                items.add(next);
            }

            // The scroller's widgets are replaced inside a MainThreadTask started with
            // postAndWait.
            new MainThreadTask(
                    () -> {
                        border.clearWidgets();
                        for(Widget item : items) {
                            border.addChild(item);
                        }
                    }
            )
                    .postAndWait();
        }

        @Override
        public final List<? extends Widget> getBodyItems() {
            // Returns the live list, not a copy, so a later setSource changes what callers hold.
            return items;
        }
    }

}
