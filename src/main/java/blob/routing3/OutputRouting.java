/*
 * Screen that edits output routes and keeps live stats subscriptions on the driver's decoder for
 * the two selected groups. onShow takes the "routing" and "outRouting" children of the connection
 * and binds their route lists into a lazily built OutputSetup. It then activates the setup and
 * replays both index models through their listeners. Each listener drops the previous decoder
 * subscription before it adds the new one, and onClose drops whatever is still held. The two index
 * models are shared with the setup's pickers, so a pick there drives both the subscriptions and
 * the setup's own listeners.
 */
package blob.routing3;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.wu.Decoder;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.app.LauncherScreen;
import blob.layout6.Group;
import blob.stage.ScreenManager;
import blob.screen.Screen;
import blob.effect.Effect;
import blob.param.ParamFactory;
import blob.picker.OutputPicker;
import blob.picker.SourcePicker;
import blob.routing11.IoRouting;
import blob.routing11.OutputChannel;
import blob.routing.OutputRoutes;

public final class OutputRouting extends Screen {

    /**
     * Picks a group in routes, the list built from IoRouting; OutputSetup receives it as
     * channelSelect.
     */
    private final ValueModel<Integer> outputIndex = ParamFactory.create(0);
    /**
     * Picks a group in outputRoutes; OutputSetup receives it as outputSelect, so the constructor
     * arguments cross over on purpose.
     */
    private final ValueModel<Integer> inputIndex = ParamFactory.create(0);
    private final OutputIndexListener outputIndexListener = new OutputIndexListener();
    private final ChannelIndexListener inputIndexListener = new ChannelIndexListener();

    GroupList<SignalNode> routes;
    GroupList<SignalNode> outputRoutes;
    /**
     * Last subscribed group index, or -1 when none, so the next change or onClose knows what to
     * unsubscribe.
     */
    int inputChannel = -1;
    int outputChannel = -1;

    private OutputSetup setup;

    public OutputRouting(LauncherScreen screen) {
        super(screen, 104);
        this.outputIndex.addListener(this.outputIndexListener);
        this.inputIndex.addListener(this.inputIndexListener);
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("Routing");
        this.screenManager.showMessage("Output setup");

        IoRouting io = (IoRouting) this.controller.connection.findChild("routing");
        OutputRoutes outRouting = (OutputRoutes) this.controller.connection.findChild("outRouting");

        // The setup is built once per show cycle; onClose disposes it and nulls the field so the
        // next show builds a fresh one.
        if (this.setup == null) {
            this.setup = new OutputSetup(this.screenManager, this.inputIndex, this.outputIndex);
        }

        this.outputRoutes = outRouting.routing;
        this.routes = io.buildRouting(false);

        OutputSetup s;
        (s = this.setup).routes = this.outputRoutes = outRouting.routing;
        s.outputSource.bind(this.outputRoutes, s.outputSelect, s.entrySelect);
        s.signalSource.bind(this.routes, s.channelSelect, s.pairSelect);

        s.entrySelect.setContext(null);

        // show module and trigger update
        this.screenManager.activate(this.setup);
        // Listeners only fire on change, so both are called by hand here to subscribe for whatever
        // indices were already selected.
        this.outputIndexListener.update(this.outputIndex.getValue());
        this.inputIndexListener.update(this.inputIndex.getValue());
    }

    @Override
    public final void onClose() {
        // Without an app there is no driver to unsubscribe from, so cleanup is skipped.
        if (this.app == null) return;

        Decoder dec = this.controller.getDriver().getStats();
        if (this.inputChannel != -1) {
            dec.unsubscribe(1, this.inputChannel);
        }
        if (this.outputChannel != -1) {
            // Unsubscribe uses the same +1 offset as OutputIndexListener's subscribe, so the pair
            // of calls matches.
            dec.unsubscribe(0, this.outputChannel + 1);
        }
        if (this.setup != null) {
            this.setup.dispose();
            this.setup = null;
        }
    }

    final class OutputIndexListener implements ChangeListener {
        /**
         * Moves the stream-0 subscription to the new group in routes, sending index+1 and the
         * group's kind; for example, index 0 unsubscribes the old entry and then subscribes (0, 1,
         * kind).
         */
        public final void update(Integer integer) {
            Decoder decoder = OutputRouting.this.controller.getDriver().getStats();
            if (OutputRouting.this.outputChannel != -1) {
                decoder.unsubscribe(0, OutputRouting.this.outputChannel + 1);
            }
            OutputRouting.this.outputChannel = integer;
            NodeGroup group = OutputRouting.this.routes.getGroup(integer);
            decoder.subscribe(0, integer + 1, group.kind);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            update((Integer) value);
        }
    }

    final class ChannelIndexListener implements ChangeListener {
        /**
         * Moves the stream-1 subscription to the new group in outputRoutes, sending the raw index
         * and the group's kind plus one; for example, index 2 with kind 4 subscribes (1, 2, 5).
         */
        public final void update(Integer integer) {
            Decoder decoder = OutputRouting.this.controller.getDriver().getStats();
            if (OutputRouting.this.inputChannel != -1) {
                decoder.unsubscribe(1, OutputRouting.this.inputChannel);
            }
            OutputRouting.this.inputChannel = integer;
            NodeGroup group = OutputRouting.this.outputRoutes.getGroup(integer);
            decoder.subscribe(1, integer, group.kind + 1);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            update((Integer) value);
        }
    }

    /**
     * Panel with the output picker and the signal-source picker. Route nodes store channel and
     * pair as 1-based values with 0 meaning unrouted. The pickers use 0-based indices with -1
     * meaning none, and the listeners below translate between the two forms in each direction.
     */
    static final class OutputSetup extends Effect implements ChangeListener {
        final SourcePicker outputSource = new OutputPicker(this.context, "Output");
        final SourcePicker signalSource = new SourcePicker(this.context, "Signal source", true);

        final ValueModel<Integer> channelSelect;
        final ValueModel<Integer> pairSelect = ParamFactory.create(0);
        final ValueModel<Integer> outputSelect;
        final ValueModel<Integer> entrySelect = ParamFactory.create(0);

        GroupList<SignalNode> routes;
        /**
         * Attached to the start and end models of the current node only, and moved by BindListener
         * whenever the bound entry changes.
         */
        private final OutputSourceListener pairListener = new OutputSourceListener();

        private OutputChannel current;

        public OutputSetup(ScreenManager screens, ValueModel<Integer> outputSelect, ValueModel<Integer> channelSelect) {
            super(screens);
            this.outputSelect = outputSelect;
            this.channelSelect = channelSelect;

            addChild(this.outputSource);
            addChild(this.signalSource);

            // A new signal channel re-evaluates which pair, if any, the bound node uses on that
            // channel.
            channelSelect.addListener(this);

            this.pairSelect.addListener(new PairListener());
            // A change of output group resets the entry to 0, which in turn rebinds current
            // through BindListener.
            outputSelect.addListener(new ResetListener());
            this.entrySelect.addListener(new BindListener());
        }

        @Override
        public final void onBoundsChanged() {
            // Single-direction group with the two pickers at equal weight 1, filling the panel's
            // bounds.
            Group grp = new Group(1);
            grp.add(this.outputSource, 1f);

            grp.add(this.signalSource, 1f);
            grp.getLayout();
            grp.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        /**
         * Relies on current already being bound by BindListener. The pair is shown only when the
         * selected channel is the one the node routes to. For example, with end 3 and start 5,
         * signal 2 gives pair 4, while signal 1 gives -1.
         */
        public final void updatePair(Integer signal) {
            int value = -1;

            BoundNode node = this.current;
            if (signal == node.end().getValue() - 1) {
                value = node.start().getValue() - 1;
            }
            this.pairSelect.update(value, null);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            updatePair((Integer) value);
        }

        final class OutputSourceListener implements ChangeListener {
            @Override
            public final void dataChanged(Object value, Object source) {
                Integer channel = (Integer) value;

                // Changes tagged with a source come from PairListener writing the node, so they
                // are skipped to avoid echoing back into the pickers.
                if (source != null) return;

                int channelDebug;
                // An end of 0 means the node is unrouted, so the pair selection is cleared and the
                // channel is left as it is.
                if ((channelDebug = OutputSetup.this.current.end().getValue() - 1) < 0) {
                    OutputSetup.this.pairSelect.update(-1, null);
                    return;
                }
                // Updating channelSelect also runs updatePair through the setup's own listener;
                // pairSelect is then set directly so it is correct even when the channel did not
                // change.
                if (OutputSetup.this.channelSelect.getValue() != channelDebug) {
                    OutputSetup.this.channelSelect.update(channelDebug, null);
                }
                OutputSetup.this.pairSelect.update(OutputSetup.this.current.start().getValue() - 1, null);
            }
        }

        final class PairListener implements ChangeListener {
            @Override
            public final void dataChanged(Object value, Object source) {
                // Only updates tagged with a source are user picks; the null-sourced updates from
                // updatePair and OutputSourceListener must not write back into the node.
                if (source != null) {
                    int pair = ((Integer) value) + 1;
                    int channel = OutputSetup.this.channelSelect.getValue() + 1;
                    BoundNode outNode = (BoundNode) OutputSetup.this.routes.getGroup(OutputSetup.this.outputSelect.getValue()).nodes.get(OutputSetup.this.entrySelect.getValue());
                    // A channel or pair of -1 becomes 0 after the shift, and it unroutes the node
                    // by zeroing both end and start.
                    if ((channel <= 0) || (pair == 0)) {
                        outNode.end().update(0, this);
                        outNode.start().update(0, this);
                        return;
                    }
                    // Passing this as source makes OutputSourceListener ignore these writes. For
                    // example, channel 2 and pair 4 store end 3 and start 5.
                    if (outNode.end().getValue() != channel) {
                        outNode.end().update(channel, this);
                    }
                    outNode.start().update(pair, this);
                }
            }
        }

        final class ResetListener implements ChangeListener {
            @Override
            public final void dataChanged(Object value, Object source) {
                Integer output = (Integer) value;
                OutputSetup.this.entrySelect.update(0, null);
            }
        }

        final class BindListener implements ChangeListener {
            @Override
            public final void dataChanged(Object value, Object source) {
                Integer entry = (Integer) value;

                // The listener is removed from the old node first so that edits to a node no
                // longer shown do not move the pickers.
                if (OutputSetup.this.current != null) {
                    OutputSetup.this.current.start().removeListener(OutputSetup.this.pairListener);
                    OutputSetup.this.current.end().removeListener(OutputSetup.this.pairListener);
                }

                NodeGroup g = OutputSetup.this.routes.getGroup(OutputSetup.this.outputSelect.getValue());
                OutputSetup.this.current = (OutputChannel) g.nodes.get(OutputSetup.this.entrySelect.getValue());

                OutputSetup.this.current.start().addListener(OutputSetup.this.pairListener);
                OutputSetup.this.current.end().addListener(OutputSetup.this.pairListener);
                // Sync the pair picker to the new node right away for the channel already
                // selected.
                OutputSetup.this.updatePair(OutputSetup.this.channelSelect.getValue());
            }
        }
    }
}
