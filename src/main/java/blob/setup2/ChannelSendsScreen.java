/*
 * Shows and edits how one mix channel takes its sends from the controller's strips, picking the
 * channel by a saved index into the app's channel manager list. On show it binds a panel that
 * holds one on/off cell per strip, a target-mix chooser and a fader-mode chooser. A user change of
 * the target mix asks for confirmation: Yes reconnects the channel's referenced strips to the new
 * mix, while No or closing the dialog writes the stored values back. The fader mode is kept in a
 * local value and copied to the channel only in onClose. Toggling a cell adds a strip to the
 * channel, or removes it and the entries at the same position in each list kept in step with the
 * channel's refs.
 */
package blob.setup2;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.bound.BoundedParameter;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.config.ApplicationContext;
import blob.ui3.MessageDialog;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.mix2.BusPair;
import blob.mix2.ChannelRef;
import blob.mix2.ChannelSlot;
import blob.mix2.MixChannel;

import blob.mix2.ChannelManager;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.effect.Effect;
import blob.param.ParamFactory;
import blob.property.ListenableValue;
import blob.bound.ParameterGroup;
import blob.picker.MixPicker;
import blob.assign.Assignment;
import blob.routing.Route;
import blob.screen.Screen;
import blob.strips.StripWidgets;
import blob.taps.TapSlot;
import blob.act.TextLabel;
import blob.clrouting.Dimens;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen is its own listener on targetMix, so every targetMix update reaches dataChanged,
 * which acts only on updates with a non-null source.
 */
public final class ChannelSendsScreen extends Screen implements ChangeListener {
    /**
     * Position in app.channelManager.channels, restored by loadParams and stored by saveParams
     * under "chId"; starts at 0.
     */
    public int channelIndex;
    /**
     * Holds the chosen mix id, starting at -1; the chooser built in ChannelMixPanel.bind writes
     * here, and its options include -99 for "Any".
     */
    private final ParamFactory<Integer> targetMix;
    /**
     * Holds 0, 1 or 2, matching the three fader-mode options in ChannelMixPanel.bind; it reaches
     * the channel only in onClose.
     */
    private final ParamFactory<Integer> faderMode;
    private ChannelMixPanel panel;
    private MixChannel mixChannel;
    private Route route;

    public ChannelSendsScreen(LauncherScreen launcherScreen) {
        super(launcherScreen, 22);
        this.channelIndex = 0;
        this.targetMix = ParamFactory.create(-1);
        this.faderMode = ParamFactory.create(0);
        // Registered here and again in onClose, because onClose disposes this value.
        this.targetMix.addListener(this);
    }

    @Override
    public final void loadParams(ApplicationContext applicationContext) {
        // The current index is passed as the fallback for when the key is absent.
        this.channelIndex = applicationContext.getInt("chId", this.channelIndex);
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("IDCA Setup");
        // A null source makes dataChanged ignore this seed value; restoreSelection later replaces
        // it with the channel's own mix id.
        this.targetMix.update(Integer.valueOf(this.controller.model.channelList.get(0).channelId), null);
        List list = this.app.channelManager.channels;
        // An index that is out of range clears mixChannel, and the null check below then closes
        // the screen.
        if (this.channelIndex < list.size()) {
            this.mixChannel = (MixChannel) list.get(this.channelIndex);
        } else {
            this.mixChannel = null;
        }
        if (this.mixChannel == null) {
            this.screenManager.navigateBack();
            return;
        }
        // The panel is built lazily and dropped in onClose, so a new one is normally built on each
        // show.
        if (this.panel == null) {
            this.panel = new ChannelMixPanel(this.screenManager, this.controller);
        }
        // bind rebuilds the send cells and chooser options every time, so they always match the
        // current channel and strip count.
        this.panel.bind(this.mixChannel, this.targetMix, this.faderMode);
        this.screenManager.setContent(this.panel);
        // Runs after bind so that the bound choosers show the channel's stored mix id and fader
        // mode; the null source keeps the warning dialog from opening.
        restoreSelection();
    }

    @Override
    public final void onClose() {
        if (this.route != null) {
            this.route.close();
        }
        if (this.mixChannel != null) {
            // The mode is stored on the channel and also pushed to the channel's controller.
            int mode = this.faderMode.getValue().intValue();
            this.mixChannel.excludeZeroLevel = mode;
            this.mixChannel.controller.setFaderMode(mode);
        }
        if (this.panel != null) {
            this.panel.dispose();
            this.panel = null;
        }
        // Disposing the target-mix value drops its listeners, so this screen listens again for the
        // next setUp.
        this.targetMix.dispose();
        this.targetMix.addListener(this);
    }

    @Override
    public final void saveParams(ApplicationContext applicationContext) {
        applicationContext.putInt("chId", this.channelIndex);
    }

    /**
     * Writes the channel's stored values back with a null source, which undoes a cancelled chooser
     * change without opening the dialog again.
     */
    private void restoreSelection() {
        this.targetMix.update(Integer.valueOf(this.mixChannel.mixId), null);
        this.faderMode.update(Integer.valueOf(this.mixChannel.excludeZeroLevel), null);
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // A non-null source marks a change made in the chooser; programmatic updates pass null and
        // are ignored here.
        Integer num = (Integer) value;
        if (source != null) {
            MessageDialog messageDialog = new MessageDialog(this.screenManager, "This will deselect all channels, continue?");
            messageDialog.setTitle("Warning");
            messageDialog.setCancelButton("No", which -> restoreSelection());
            messageDialog.setPositiveButton("Yes", which -> applyTargetMix(num));
            // Closing the dialog without confirming also reverts the chooser, just as No does.
            messageDialog.setCloseListener(confirmed -> {
                if (!confirmed) {
                    restoreSelection();
                }
            });
            messageDialog.show();
        }
    }

    // Deselects all channels and moves the channel's sends to the new target mix.
    private void applyTargetMix(Integer mix) {
        int mixId = mix;
        this.mixChannel.deselectAll();
        MixChannel channel = this.mixChannel;
        ChannelController channelController = this.controller;
        // Sends are reconnected only when the mix id really changes: after the controller
        // refreshes, each strip that the channel references is connected to the new mix using the
        // channel's fader mode, and the manager is notified. The id is stored in either case.
        if (channel.mixId != mixId) {
            blob.mix2.ChannelController mixController = channel.controller;
            mixController.refresh();
            for (ChannelRef ref : channel.refs) {
                mixController.connect(channelController.strips[ref.index], mixId, channel.excludeZeroLevel, channelController);
            }
            channel.manager.notifyChanged(channel);
        }
        channel.mixId = mixId;
        // Every cell reads its membership again, so the toggles match the channel after
        // deselectAll and the reconnect.
        SendToggleCell[] cells = this.panel.sendToggles;
        for (int i = 0; i < cells.length; i++) {
            cells[i].refresh();
        }
    }

    /**
     * Panel with the channel's master strip, a picker that holds the send cells, a chart, and two
     * label and chooser pairs; bind fills it with data and onBoundsChanged places it.
     */
    static final class ChannelMixPanel extends Effect {
        public final StripWidgets.MasterStrip stripChannel;
        final MixPicker mixPicker;
        private final Chart chart = new Chart(this.context);
        final Chooser targetMixChooser = new Chooser(this.context);
        private final TextLabel targetMixLabel = new TextLabel(this.context, "Target Mix:");
        final Chooser faderModeChooser = new Chooser(this.context);
        private final TextLabel faderModeLabel = new TextLabel(this.context, "Fader mode:");
        final ChannelController<?> controller;
        SendToggleCell[] sendToggles;

        ChannelMixPanel(ScreenManager screenManager, ChannelController<?> channelController) {
            super(screenManager);
            this.controller = channelController;
            this.mixPicker = new MixPicker(screenManager, channelController);
            // The strip's index callback does nothing.
            this.stripChannel = new StripWidgets.MasterStrip(screenManager, index -> {
            }, channelController);
            addChild(this.chart);
            addChild(this.mixPicker);
            addChild(this.stripChannel);
            addChild(this.targetMixChooser);
            addChild(this.targetMixLabel);
            addChild(this.faderModeChooser);
            addChild(this.faderModeLabel);
        }

        /**
         * Builds one cell per controller strip so that cell i stands for strips[i]. The target
         * options put "Any" (-99) in front of the controller's snapshot: a snapshot of 3 options
         * gives 4 entries, with "Any" at 0 and the snapshot at 1 to 3.
         */
        final void bind(MixChannel mixChannel, ParamFactory<Integer> targetMix, ParamFactory<Integer> faderMode) {
            int length = this.controller.strips.length;
            this.sendToggles = new SendToggleCell[length];
            for (int i = 0; i < length; i++) {
                this.sendToggles[i] = new SendToggleCell(this.controller, mixChannel, i);
            }
            this.mixPicker.setCells(this.sendToggles);
            this.stripChannel.bindData(mixChannel, this.controller);
            this.faderModeChooser.bind(faderMode, new Option[]{Option.of("Default", 0), Option.of("Ignore -∞\nfor sends", 1), Option.of("Ignore -∞", 2)});
            Option[] mixOptions = this.controller.buildSnapshot();
            Option[] optionArr = new Option[(mixOptions.length + 1)];
            optionArr[0] = Option.of("Any", -99);
            System.arraycopy(mixOptions, 0, optionArr, 1, mixOptions.length);
            this.targetMixChooser.bind(targetMix, optionArr);
        }

        @Override
        public final void onBoundsChanged() {
            // The strip sits beside a column of the two labels and choosers across the top; the
            // chart with the mix picker fills the center, and the whole dock fills the panel's
            // bounds.
            DockLayout dockLayout = new DockLayout(Dimens.unit);
            SpacedLayout listLayout = new ListLayout(0, Dimens.unit);
            listLayout.addChild(this.targetMixLabel);
            listLayout.addChild(this.targetMixChooser);
            listLayout.addChild(this.faderModeLabel);
            listLayout.addChild(this.faderModeChooser);
            SpacedLayout spacedLayout = layoutContext().spaced(1, 0, Dimens.unit);
            spacedLayout.addChild(this.stripChannel);
            spacedLayout.addChild(listLayout.getLayout());
            dockLayout.setTop(spacedLayout.getLayout());
            CompositeLayout compositeLayout = new CompositeLayout(null, this.chart, this.mixPicker);
            compositeLayout.sizeMode = 1;
            compositeLayout.layoutMode = 2;
            dockLayout.center = compositeLayout.getLayout();
            dockLayout.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }
    }

    /**
     * Boolean value telling whether the mix channel references controller strip index; updates
     * from the picker add or remove that strip.
     */
    static final class SendToggleCell extends ParamFactory {
        private final ChannelController<?> controller;
        private final MixChannel mixChannel;
        private final int index;

        SendToggleCell(ChannelController<?> channelController, MixChannel mixChannel, int i) {
            super(Boolean.FALSE);
            this.controller = channelController;
            this.mixChannel = mixChannel;
            this.index = i;
            refresh();
        }

        // A user change removes the channel from the mix if it is in it, otherwise attaches it.
        private void applyValue(Boolean bool, Object obj) {
            // The value is stored first; a null source (refresh) stores it and does nothing more.
            super.update(bool, obj);
            if (obj == null) {
                return;
            }
            // Removal finds position i of the first ref with this strip index and removes entry i
            // from every list kept in step with refs: the primary and secondary port listeners,
            // each tap slot's gain and source listeners, and the parameter group's children. The
            // ref itself is removed last.
            if (this.mixChannel.hasChannelRef(this.index)) {
                MixChannel channel = this.mixChannel;
                int channelIndex = this.index;
                int size = channel.refs.size();
                for (int i = 0; i < size; i++) {
                    if (channel.refs.get(i).index == channelIndex) {
                        blob.mix2.ChannelController mixController = channel.controller;
                        BusPair busPair = mixController.mainPort;
                        busPair.primaryPort.removeListenerAt(i);
                        // An emptied secondary port is dropped, and setMonitorMode then receives
                        // the secondary port, which may be null.
                        if (busPair.secondaryPort != null) {
                            ListenableValue secondaryPort = busPair.secondaryPort;
                            secondaryPort.removeListenerAt(i);
                            if (secondaryPort.hasNoListeners()) {
                                busPair.secondaryPort = null;
                            }
                        }
                        mixController.setMonitorMode(mixController.mainPort.secondaryPort);
                        // Only when the primary port has no listeners left is the controller
                        // refreshed.
                        if (mixController.mainPort.primaryPort.hasNoListeners()) {
                            mixController.refresh();
                        }
                        for (TapSlot tapSlot : channel.controller.slots) {
                            ChannelSlot channelSlot = (ChannelSlot) tapSlot;
                            ((ListenableValue) channelSlot.gain).removeListenerAt(i);
                            if (tapSlot.getSource() != null) {
                                ListenableValue source = (ListenableValue) tapSlot.getSource();
                                source.removeListenerAt(i);
                                if (source.hasNoListeners()) {
                                    // A tap slot whose source has no listeners left is unbound
                                    // from it.
                                    tapSlot.bindSource((ValueModel) null);
                                }
                            }
                        }
                        ParameterGroup parameterGroup = channel.parameters;
                        List list = parameterGroup.children;
                        // Children are copied without position i: with 3 children and i = 1,
                        // positions 0 and 2 are kept; one child or none leaves an empty list.
                        int remaining = parameterGroup.children.size() - 1;
                        if (remaining <= 0) {
                            parameterGroup.children = new ArrayList<>(0);
                        } else {
                            List kept = new ArrayList<>(remaining);
                            int count = list.size();
                            for (int i2 = 0; i2 < count; i2++) {
                                BoundedParameter entry = (BoundedParameter) list.get(i2);
                                if (i2 != i) {
                                    kept.add(entry);
                                }
                            }
                            parameterGroup.children = kept;
                        }
                        channel.refs.remove(i);
                        channel.manager.notifyChanged(channel);
                        return;
                    }
                }
                // If hasChannelRef is true but no ref has this index, nothing changes.
                return;
            }
            // Adding needs an Assignment built from the strip; when there is none, the strip is
            // not attached.
            Channel channel = this.controller.strips[this.index];
            Assignment assignment = Assignment.fromChannel(channel);
            if (assignment != null) {
                this.mixChannel.attach(this.controller, channel, assignment);
            }
        }

        /**
         * Reads membership from the channel and stores it with a null source, so the channel
         * itself is never changed.
         */
        public final void refresh() {
            applyValue(Boolean.valueOf(this.mixChannel.hasChannelRef(this.index)), null);
        }

        @Override
        public final void update(Object value, Object source) {
            applyValue((Boolean) value, source);
        }
    }
}
