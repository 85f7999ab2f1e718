/*
 * Screen that assigns a signal source to each mixer channel strip, through either its main or its
 * alternate input link. The screen owns two picker models: channelSelect picks a source group and
 * keeps a decoder stats subscription on it, and altChannelSelect picks an entry in that group.
 * RoutingSource shows the strip list, mirrors the selected strip's current route into the pickers,
 * and writes picker choices back into the strip's link. RoutingView and RoutingFollower render
 * each strip row with its label and its live route, following the main/alt toggle.
 */
package blob.routing3;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.bound.BoundValue;
import blob.button.Button;
import blob.channel.Channel;
import blob.wu.Decoder;
import blob.control.FormatBinding;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.Group;
import blob.layout6.SpacedLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.dw.Link;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;
import blob.screen.Screen;
import blob.effect.Effect;
import blob.param.ParamFactory;
import blob.picker.SourcePicker;
import blob.routing11.IoRouting;
import blob.ut.ChannelSettings;
import blob.slots.ChannelList;
import blob.strips.SlotProvider;
import blob.clrouting.Dimens;

import java.util.Arrays;
import java.util.List;

public final class RoutingModule extends Screen implements ChangeListener {

    private final ValueModel<Integer> channelSelect = ParamFactory.create(0);
    private final ValueModel<Integer> altChannelSelect = ParamFactory.create(0);

    /**
     * Group index currently subscribed on the decoder, or -1 before the first selection.
     */
    private int currentIndex = -1;

    private GroupList<SignalNode> routes;
    private RoutingSource source;

    public RoutingModule(LauncherScreen app) {
        super(app, 109);
        this.channelSelect.addListener(this);
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("Routing");
        this.screenManager.showMessage("Channels");

        this.routes = ((IoRouting) this.controller.connection.findChild("routing")).sources;
        if (this.source == null) {
            this.source = new RoutingSource(this.screenManager, this.routes, this.controller);
        }

        RoutingSource s = this.source;
        // The names cross over: the source's mainSelect is the entry picker and its altSelect is
        // the group picker.
        s.mainSelect = this.altChannelSelect;
        s.routing = this.routes;
        s.altSelect = this.channelSelect;

        s.signalSource.bind(this.routes, this.channelSelect, this.altChannelSelect);

        // These listeners are removed in RoutingSource.dispose, and since onClose drops the
        // source, each show attaches them to a fresh instance.
        this.channelSelect.addListener(s.channelSignal);
        this.altChannelSelect.addListener(s.followSignal);
        selectChannel(this.channelSelect.getValue());
        this.screenManager.activate(this.source);
    }

    @Override
    public final void onClose() {
        // Without an app there is no driver, so cleanup is skipped.
        if (this.app == null) return;

        Decoder dec = this.controller.getDriver().getStats();

        if (this.currentIndex != -1) {
            dec.unsubscribe(0, this.currentIndex);
        }
        if (this.source != null) {
            this.source.dispose();
            this.source = null;
        }
    }

    private void selectChannel(Integer integer) {
        Decoder dec = this.controller.getDriver().getStats();
        if (this.currentIndex != -1) {
            dec.unsubscribe(0, this.currentIndex);
        }
        this.currentIndex = integer;
        // Changing group invalidates the entry index, so it is reset to -1, a value FollowListener
        // ignores, before the new subscription is made.
        this.altChannelSelect.update(-1, null);
        NodeGroup group = this.routes.getGroup(integer);

        dec.subscribe(0, integer, group.kind);
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        selectChannel((Integer) value);
    }

    /**
     * Controller for the strip list and the pickers. channelIndex is the selected strip row,
     * followEnabled chooses link 1 (alt) over link 0 (main), followMode makes selection changes
     * move the pickers to the strip's route, and plusOneEnabled advances to the next strip after
     * each assignment.
     */
    public static final class RoutingSource extends Effect implements ChangeListener {
        final SourcePicker signalSource = new SourcePicker(this.context, "Signal source", false);
        final FollowListener followSignal;
        final ChannelListener channelSignal;
        ValueModel<Integer> mainSelect;
        ValueModel<Integer> altSelect;
        GroupList<SignalNode> routing;

        private final ValueModel<Integer> channelIndex = ParamFactory.create(0);
        private final ValueModel<Boolean> followEnabled = ParamFactory.create(false);
        private final RoutingView view;

        private final Chart levelMeter = new Chart(this.context);
        private final Button mainInput = new Button(this.context, "Main input");
        private final Button altInput = new Button(this.context, "Alt. input");
        private final Button followChannel = new Button(this.context, "Follow channel");
        private final Button plusOne = new Button(this.context, "+1");
        private final ValueModel<Boolean> followMode = ParamFactory.create(true);
        private final ValueModel<Boolean> plusOneEnabled = ParamFactory.create(false);
        private final List<Channel> channels;

        private int currentPosition;
        private int currentChannel;

        public RoutingSource(ScreenManager screens, GroupList<SignalNode> routes, ChannelController<?> strips) {
            super(screens);

            this.followSignal = new FollowListener();
            this.channelSignal = new ChannelListener();
            // Only the first mainCount + auxCount strips are offered, so channelIndex stays below
            // that count.
            this.channels = Arrays.asList(strips.strips).subList(0, strips.model.config.mainCount + strips.model.config.auxCount);

            this.view = new RoutingView(screens, this.channels, routes, followEnabled, strips);

            // Inverted binding makes the two input buttons act as a pair: "Main input" shows on
            // when followEnabled is false, and "Alt. input" shows on when it is true.
            this.mainInput.inverted = true;
            this.mainInput.bind(this.followEnabled);
            this.altInput.bind(this.followEnabled);
            this.view.renderer.bindSelection(this.channelIndex);
            this.followEnabled.addListener(new SourceListener());
            this.channelIndex.addListener(this);

            this.followChannel.bind(this.followMode);
            this.plusOne.bind(this.plusOneEnabled);

            addChild(this.followChannel);
            addChild(this.plusOne);
            addChild(this.levelMeter);
            addChild(this.signalSource);
            addChild(this.view);
            addChild(this.mainInput);
            addChild(this.altInput);
        }

        @Override
        public final void dispose() {
            super.dispose();
            // mainSelect and altSelect are only set in RoutingModule.onShow, so a source that was
            // never shown has no listeners to remove.
            if (this.mainSelect != null) {
                this.altSelect.removeListener(this.channelSignal);
                this.mainSelect.removeListener(this.followSignal);
            }
        }

        @Override
        public final void onBoundsChanged() {
            // Top dock row pairs the main/alt buttons with the level meter above the channel view.
            // Below it come the follow/+1 row at weight 0.35 and the signal picker at weight 1.
            Group container = new Group(1);

            DockLayout dock = new DockLayout(Dimens.GAP);

            // input buttons beside the level meter along the top
            SpacedLayout buttonList = new ListLayout(2, Dimens.GAP);
            buttonList.addChild(this.mainInput);
            buttonList.addChild(this.altInput);

            PairLayout pair = new PairLayout(
                new Extractor(buttonList.getLayout()).getLayout(),
                this.levelMeter
            );
            dock.setTop(pair.getLayout());
            dock.center = this.view;

            container.add(dock.getLayout(), 1f);

            // follow channel and +1 buttons
            buttonList = new ListBuilder(0, Dimens.GAP);
            buttonList.addChild(this.followChannel);
            buttonList.addChild(this.plusOne);

            container.add(buttonList.getLayout(), 0.35f);
            container.add(this.signalSource, 1f);
            container.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        /**
         * A link range stores the group kind in end and the node id in start. The group is found
         * by kind and the node by id, and the indices found are kept in currentChannel and
         * currentPosition. If no group matches, both keep their previous values.
         */
        public final void syncSelection() {
            Range entry;
            ValueModel<Integer> channelValue = (entry = selectedEntry()).end();
            ValueModel<Integer> idValue = entry.start();

            NodeGroup channelList = this.routing.findGroupByKind(channelValue.getValue());
            boolean syncSelection = this.followMode.getValue();
            SignalNode signalNode;

            // find index of current channel
            for (int count = 0; count < this.routing.groupCount(); count++) {
                if (this.routing.getGroup(count) == channelList) {
                    this.currentChannel = count;
                    // The group picker is moved before the entry because changing the group runs
                    // selectChannel, which resets the entry to -1. Tagging with this keeps
                    // FollowListener from writing the route back.
                    if (syncSelection && this.altSelect.getValue() != count) {
                        this.altSelect.update(count, this);
                    }
                    // find signal entry
                    for (int scroll = 0; scroll < channelList.nodes.size(); scroll++) {
                        signalNode = (SignalNode) channelList.nodes.get(scroll);
                        if (signalNode.id == idValue.getValue().intValue()) {
                            this.currentPosition = scroll;
                            if (syncSelection) {
                                this.mainSelect.update(scroll, this);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            // With follow off, the pickers stay where they are, and the entry is highlighted only
            // when the shown group is the strip's group; otherwise it shows -1.
            if (!syncSelection) {
                if (this.currentChannel == this.altSelect.getValue()) {
                    this.mainSelect.update(this.currentPosition, this);
                    return;
                }
                this.mainSelect.update(-1, this);
            }
        }

        /**
         * Reads the link of the currently selected strip: index 1 when the alt input is active,
         * index 0 otherwise.
         */
        private Range selectedEntry() {
            Link[] inputs = this.channels.get(this.channelIndex.getValue()).settings.links;
            if (followEnabled.getValue()) {
                return inputs[1].getRange();
            }
            return inputs[0].getRange();
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            Integer channel = (Integer) value;
            syncSelection();
        }

        final class FollowListener implements ChangeListener {
            private FollowListener() {
            }

            @Override
            public final void dataChanged(Object value, Object source) {
                Integer selected = (Integer) value;
                Object owner = source;

                // Its own updates from syncSelection and the -1 reset from selectChannel are not
                // user picks, so they must not rewrite the route.
                if ((owner == RoutingSource.this) || (selected.intValue() == -1)) {
                    return;
                }
                ValueModel<Integer> index;
                ValueModel<Integer> id;
                Range entry;
                NodeGroup routeList;

                index = (entry = selectedEntry()).end();
                id = entry.start();
                routeList = RoutingSource.this.routing.getGroup(RoutingSource.this.altSelect.getValue());
                SignalNode linkNode = (SignalNode) routeList.nodes.get(RoutingSource.this.mainSelect.getValue());

                // Writes the group kind and node id into the strip's active link. For example,
                // picking entry 2 of a group with kind 5 stores end 5 and start set to that node's
                // id.
                index.update(routeList.kind, RoutingSource.this);
                id.update(linkNode.id, RoutingSource.this);
                // With +1 on, the selection advances one strip, which runs syncSelection for the
                // next strip. With 8 strips, index 6 moves to 7, but at 7 it stays because 8 is
                // not below 8.
                if ((RoutingSource.this.plusOneEnabled.getValue()) && ((selected = RoutingSource.this.channelIndex.getValue()) + 1 < RoutingSource.this.channels.size())) {
                    RoutingSource.this.channelIndex.update(selected + 1, RoutingSource.this);
                }
            }
        }

        final class ChannelListener implements ChangeListener {
            private ChannelListener() {
            }

            @Override
            public final void dataChanged(Object value, Object source) {
                Integer channel = (Integer) value;

                // Returning the group picker to the strip's own group re-highlights its stored
                // entry, which selectChannel would otherwise leave at -1.
                if (channel.intValue() != RoutingSource.this.currentChannel) return;

                RoutingSource.this.mainSelect.update(RoutingSource.this.currentPosition, RoutingSource.this);
            }
        }

        final class SourceListener implements ChangeListener {
            private SourceListener() {
            }

            @Override
            public final void dataChanged(Object value, Object source) {
                Boolean mode = (Boolean) value;
                Integer channel = RoutingSource.this.channelIndex.getValue();
                RoutingSource.this.syncSelection();
            }
        }
    }

    /**
     * Bound value that tracks the start (node) and end (group) models of one strip's main or alt
     * link, depending on the flag, and re-points itself when the flag flips.
     */
    static final class RoutingFollower extends BoundValue {
        private final EnableListener listener;
        private final ChannelSettings source;
        private final ValueModel<Boolean> enabled;

        public RoutingFollower(GroupList<SignalNode> routes, Channel channel, ValueModel<Boolean> flag) {
            super(routes);

            this.listener = new EnableListener();

            this.source = channel.settings;
            this.enabled = flag;
            followLink();
        }

        private void followLink() {
            int index = 0;
            if (this.enabled.getValue()) {
                index = 1;
            }
            Range range = this.source.links[index].getRange();
            this.nodeModel = range.start();
            this.groupModel = range.end();
        }

        final void reattach() {
            // nodeModel is null only before the first followLink, so there is nothing to detach
            // then.
            if (this.nodeModel != null) {
                super.detach();
            }
            followLink();
            super.attach();
        }

        @Override
        public final void attach() {
            super.attach();
            // The flag listener is attached and detached together with the value models, so a
            // detached follower does not react to the flag.
            this.enabled.addListener(this.listener);
        }

        @Override
        public final void detach() {
            super.detach();
            this.enabled.removeListener(this.listener);
        }

        final class EnableListener implements ChangeListener {
            private EnableListener() {
            }

            @Override
            public final void dataChanged(Object value, Object source) {
                Boolean flag = (Boolean) value;
                RoutingFollower.this.reattach();
                // After re-pointing, a change is fired so the row text shows the route of the
                // newly active link.
                RoutingFollower.this.fireChanged(source);
            }
        }
    }

    /**
     * Strip list with a meter beside it. The list's row text comes from slotFor, and RoutingSource
     * binds its selection to channelIndex.
     */
    static final class RoutingView extends Effect implements SlotProvider {
        final ChannelList renderer;
        private final Chart meter;
        private final GroupList<SignalNode> routes;
        private final ValueModel<Boolean> enabledFlag;

        public RoutingView(ScreenManager screens, List<Channel> channels, GroupList<SignalNode> modules, ValueModel<Boolean> selectFlag, ChannelController<?> channel) {
            super(screens);
            this.meter = new Chart(this.context);

            this.routes = modules;
            this.enabledFlag = selectFlag;

            this.renderer = new ChannelList(
                screens,
                channel,
                channels,
                this,
                false);

            addChild(this.meter);
            addChild(this.renderer);
        }

        @Override
        public final void onBoundsChanged() {
            new PairLayout(new Extractor(this.renderer).getLayout(), this.meter).getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        // binding for each row
        @Override
        public final ParamFactory slotFor(Channel channel, int index) {
            // Two-line row: the strip's label, then its current route through a RoutingFollower
            // tied to the shared main/alt flag.
            return new FormatBinding("%s\n%s", channel.header.labelModel, new RoutingFollower(this.routes, channel, this.enabledFlag));
        }
    }
}
