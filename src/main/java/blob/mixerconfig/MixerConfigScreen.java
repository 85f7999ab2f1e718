/*
 * Shows the console setup page, where group and mix counts and per-channel slot assignments are
 * edited. onShow builds a StereoConfigPanel, runs applyConfig against the screen's controller, and
 * only then activates the panel. applyConfig wraps the "bc" settings values in FreezableBindings,
 * fills the two count choosers, and collects one SlotSource per channel range. The slot widgets
 * are then built on the main thread by SlotListPanel.populateSlots, one mono or stereo panel per
 * slot, and each label button is tied to a single bit of its source's binding. Apply buttons call
 * attach on the bindings they hold.
 */
package blob.mixerconfig;

import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.context.Context;
import blob.effect.Effect;
import blob.components.EffectContainer;
import blob.control.BitMaskConverter;
import blob.control.FreezableBinding;
import blob.control.NumericControl;
import blob.clrouting.Dimens;
import blob.button.Button;
import blob.widget.SourcePanel;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.scene2.LayoutNode;
import blob.options.Option;
import blob.screen.Screen;
import blob.panels.ResizablePanel;
import blob.channel.Channel;
import blob.widget.Widget;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.acu.LayoutPanel;
import blob.settings6.CueSettings;
import blob.strips.ChannelStrip;
import blob.aqo.MainThreadTask;
import blob.stage.ScreenManager;
import blob.model2.ValueModel;
import blob.widget.Panel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class MixerConfigScreen extends Screen {
    /**
     * Replaced on each onShow and kept so that onClose can dispose it.
     */
    private MixerConfigScreen.StereoConfigPanel configPage;

    public MixerConfigScreen(LauncherScreen launcher) {
        super(launcher, 101);
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("Console Setup");
        this.screenManager.showMessage("Mixer Config");
        this.configPage = new MixerConfigScreen.StereoConfigPanel(this.screenManager);
        // applyConfig runs before activate, so the choosers are already bound when the page is
        // activated.
        this.configPage.applyConfig(this.controller);
        this.screenManager.activate(this.configPage);
    }

    @Override
    public final void onClose() {
        // configPage stays null until onShow has run, hence the check.
        if (this.configPage != null) {
            this.configPage.dispose();
        }
    }

    /**
     * Lays out a MixerRoutingPanel for slot assignment with a bus panel to its right; the bus
     * panel holds the group and mix choosers and an Apply button.
     */
    static final class StereoConfigPanel extends ResizablePanel {
        private final MixerConfigScreen.MixerRoutingPanel stereoPage = new MixerConfigScreen.MixerRoutingPanel(this.context, "Stereo Config", "Stereo");
        private final LayoutPanel busPage = new LayoutPanel(this.context, "Bus Config");
        private final Chooser groupCount = new Chooser(this.context, "Group Count");
        private final Chooser mixCount = new Chooser(this.context, "Mix Count");
        private FreezableBinding<Integer> groupValue;

        public StereoConfigPanel(ScreenManager screenManager) {
            super(screenManager);
            Context themeContext = new Context(screenManager);
            this.content.setBackground(themeContext.theme.panel.background());
            this.busPage.addChild(this.groupCount);
            this.busPage.addChild(this.mixCount);
            Button applyButton = new Button(screenManager, "Apply");
            this.busPage.addChild(applyButton);
            this.addChild(this.stereoPage);
            this.addChild(this.busPage);
            // groupValue is assigned only in applyConfig, so applyConfig has to run before this
            // button is clicked.
            applyButton.target = (click) -> {
                this.groupValue.attach(this);
            };
        }

        public final void applyConfig(ChannelController<?> controller) {
            // The "bc" child of the connection, cast to CueSettings, holds the values used here:
            // gainCoupling backs both count choosers, while channelMode and busMode back the slot
            // buttons.
            CueSettings settings = (CueSettings) controller.connection.findChild("bc");
            this.groupValue = new FreezableBinding(settings.gainCoupling);
            Option[] groupOptions;
            // Both arrays have 13 entries, for counts 0 to 12. The plural ending is dropped only
            // at 1, which gives "0 Groups", "1 Group", "2 Groups" and "1 Mix", "2 Mixes".
            Option[] mixOptions = new Option[(groupOptions = new Option[13]).length];

            int index;
            for (index = 0; index < groupOptions.length; ++index) {
                groupOptions[index] = Option.of(index + " Group" + (index != 1 ? "s" : ""));
                mixOptions[index] = Option.of(index + " Mix" + (index != 1 ? "es" : ""));
            }

            this.groupCount.bind(this.groupValue, groupOptions);
            // Both choosers act on the same groupValue; the mix chooser reaches it through
            // NumericControl.OffsetOp rather than directly.
            this.mixCount.bind(new NumericControl.OffsetOp(this.groupValue), mixOptions);
            FreezableBinding channelBinding = new FreezableBinding(settings.channelMode);
            FreezableBinding busBinding = new FreezableBinding(settings.busMode);
            ArrayList sources = new ArrayList();
            // The primary channels are the only stereo source. They number their bits with a
            // counter of their own and use channelBinding.
            sources.add(new MixerConfigScreen.SlotSource(controller.model.primary, channelBinding, new AtomicInteger(0), true));
            // the remaining sources number their slots with one shared counter
            AtomicInteger sharedCounter = new AtomicInteger(0);
            // Because this counter is shared and advances only for visible panels, bit numbers
            // continue across sources. For example, if the secondary source yields four visible
            // slots on bits 0 to 3, the tertiary source's first slot takes bit 4, all within
            // busBinding.
            sources.add(new MixerConfigScreen.SlotSource(controller.model.secondary, busBinding, sharedCounter, false));
            sources.add(new MixerConfigScreen.SlotSource(controller.model.tertiary, busBinding, sharedCounter, false));
            Channel extraChannel;
            (extraChannel = new Channel(controller.model.extra)).length = 3;
            sources.add(new MixerConfigScreen.SlotSource(extraChannel, busBinding, sharedCounter, false));
            // The slot panels are built inside a MainThreadTask. channelBinding becomes the
            // routing panel's group binding and busBinding its mix binding.
            new MainThreadTask(() -> {
                this.stereoPage.bindSlots(channelBinding, busBinding, sources, controller);
            }).postAndWait();
        }

        @Override
        public final void layoutChildren(float x, float y, float width, float height) {
            DockLayout dock;
            (dock = new DockLayout(Dimens.GAP)).center = this.stereoPage;
            dock.setRight(this.busPage);
            dock.getLayout().layout(x, y, width, height);
        }
    }

    /**
     * A titled panel with two Chart toggles, a scrolling slot list and an Apply button; its
     * bindings arrive only through bindSlots.
     */
    public static final class MixerRoutingPanel extends Effect {
        private final TextLabel titleControl;
        private final Chart inputToggle;
        private final MixerConfigScreen.SlotListPanel slotList;
        private final Button applyButton;
        private final Chart outputToggle;
        private FreezableBinding<Integer> groupIndex;
        private FreezableBinding<Integer> mixIndex;

        public MixerRoutingPanel(ScreenManager screenManager, String title, String slotName) {
            super(screenManager);
            this.inputToggle = new Chart(this.context);
            this.applyButton = new Button(this.context, "Apply");
            this.outputToggle = new Chart(this.context);
            this.titleControl = new TextLabel(screenManager, title);
            this.slotList = new MixerConfigScreen.SlotListPanel(screenManager, slotName);
            // groupIndex is checked for null but mixIndex is attached without a check, so
            // bindSlots must have run before a click.
            this.applyButton.target = (click) -> {
                if (groupIndex != null) {
                    groupIndex.attach(this);
                }

                this.mixIndex.attach(this);
            };
            this.addChild(this.inputToggle);
            this.addChild(this.titleControl);
            this.addChild(this.applyButton);
            this.addChild(this.outputToggle);
            this.addChild(this.slotList);
        }

        public final void bindSlots(FreezableBinding<Integer> groupBinding, FreezableBinding<Integer> mixBinding, List<MixerConfigScreen.SlotSource> sources,
                                    ChannelController<?> controller) {
            this.groupIndex = groupBinding;
            this.mixIndex = mixBinding;
            // Each SlotSource carries its own binding, so populateSlots needs only the sources and
            // the controller.
            this.slotList.populateSlots(sources, controller);
        }

        @Override
        public final void onBoundsChanged() {
            // The layout tree is rebuilt on every bounds change. The dock's centre holds the
            // output chart and slot list, and its bottom holds a row with the padded Apply button.
            // The title, input chart and dock are then laid out together over the panel's bounds.
            DockLayout dock = new DockLayout(Dimens.GAP);
            CompositeLayout slotLayout;
            (slotLayout = new CompositeLayout((Widget) null, this.outputToggle, this.slotList)).sizeMode = 1;
            slotLayout.layoutMode = 2;
            dock.center = slotLayout.getLayout();
            SpacedLayout buttonRow;
            (buttonRow = new ListBuilder(0, Dimens.GAP)).addChild(new PaddingBox(this.applyButton));
            dock.setBottom(buttonRow.getLayout());
            (new CompositeLayout(this.titleControl, this.inputToggle, dock.getLayout())).getLayout().layout(this.boundsX, this.boundsY,
                    this.boundsWidth, this.boundsHeight);
        }

    }

    /**
     * Builds one labelled Panel group per source and keeps it in slotItems. The group's content
     * and its visible slot panels are also added to the vertical scroller.
     */
    public static final class SlotListPanel extends EffectContainer<Widget> {
        private final ScrollPane slotPanel = new VerticalScroller(this.context);
        private final List<Widget> slotItems = new ArrayList();
        private final String slotName;

        public SlotListPanel(ScreenManager screenManager, String slotName) {
            super(screenManager);
            this.slotName = slotName;
            this.addChild(this.slotPanel);
        }

        public final void populateSlots(List<MixerConfigScreen.SlotSource> sources, ChannelController<?> controller) {
            Iterator iterator = sources.iterator();

            while (iterator.hasNext()) {
                MixerConfigScreen.SlotSource source;
                Panel group = new Panel(this.context, (source = (MixerConfigScreen.SlotSource) iterator.next()).source.label, false);
                this.slotItems.add(group);
                this.slotPanel.addChild(group.contentActor);
                MixerConfigScreen.SlotSource current = source;
                // a stereo slot covers two adjacent channels
                int slotCount = source.stereo ? current.source.length / 2 : current.source.length;

                // For a stereo source of length 8, this loop runs for slots 0 to 3; the mono extra
                // source, with length 3, runs for slots 0 to 2.
                for (int slot = 0; slot < slotCount; ++slot) {
                    MonoSlotPanel panel;
                    if (source.stereo) {
                        panel = new MixerConfigScreen.StereoSlotPanel(this.context, this.slotName);
                    } else {
                        panel = new MonoSlotPanel(this.context, this.slotName);
                    }

                    // The bit passed in is the source counter's current value, which is read
                    // before the panel's visibility is known.
                    panel.bindChannel(slot, source.counter.get(), source.source, controller, source.index);
                    // Only a visible panel uses up a bit and joins the lists. A hidden panel
                    // leaves the counter unchanged, so the next slot receives the same bit number.
                    if (panel.isVisible()) {
                        source.counter.getAndIncrement();
                        group.addChild(panel);
                        this.slotPanel.addChild(panel);
                    }
                }
            }

        }

        @Override
        public final void doLayout() {
            // Groups are stacked downward from boundsY, each laid out with a very large height.
            // top then advances by the item's reported height plus Dimens.GAP, so groups do not
            // overlap.
            float top = this.boundsY;

            Widget item;
            for (Iterator iterator = this.slotItems.iterator(); iterator.hasNext(); top += item.getSize().y + Dimens.GAP) {
                (item = (Widget) iterator.next()).layout(this.boundsX, top, this.boundsWidth, 2.14748365E9F);
            }

            // The scroller itself is laid out over the full bounds after the groups.
            this.slotPanel.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }
    }

    /**
     * Holds the inputs populateSlots needs for one channel range: the channels, the binding whose
     * bits the label buttons toggle, the bit counter (shared among the bus sources) and whether
     * slots are stereo pairs.
     */
    public static final class SlotSource {
        public final Channel source;
        public final ValueModel<Integer> index;
        public final AtomicInteger counter;
        public final boolean stereo;

        public SlotSource(Channel source, FreezableBinding index, AtomicInteger counter, boolean stereo) {
            this.source = source;
            this.index = index;
            this.counter = counter;
            this.stereo = stereo;
        }
    }

    /**
     * A slot panel for a single channel strip, made of one fader and a label button.
     */
    public static class MonoSlotPanel extends Effect {
        final SourcePanel fader = new SourcePanel(this.context);
        final Button labelButton;

        public MonoSlotPanel(ScreenManager screenManager, String label) {
            super(screenManager);
            this.labelButton = new Button(screenManager, label);
            this.addChild(this.fader);
            this.addChild(this.labelButton);
        }

        /**
         * The strip used is controller.strips[channel.start + slot]. An unavailable strip leaves
         * the panel disabled and unbound; otherwise the label button is bound to mask 1 << bit of
         * the binding, so bit 3 gives mask 8.
         */
        public void bindChannel(int slot, int bit, Channel channel, ChannelController<?> controller, ValueModel<Integer> binding) {
            Channel strip;
            if (!(strip = controller.strips[channel.start + slot]).isAvailable()) {
                this.setEnabled(false);
            } else {
                this.fader.setSource(strip);
                this.labelButton.bind(new BitMaskConverter(binding, 1 << bit));
            }
        }

        @Override
        public LayoutNode buildLayout() {
            // The fader gets half the item height and is followed by the label button in a
            // ListBuilder spaced by Dimens.GAP.
            this.fader.setHeight(Dimens.ITEM_HEIGHT * 0.5F);
            SpacedLayout column;
            (column = new ListBuilder(0, Dimens.GAP)).addChild(this.fader);
            column.addChild(this.labelButton);
            return column.getLayout();
        }
    }

    /**
     * Adds a right-hand fader; here the slot index counts channel pairs rather than single
     * channels.
     */
    public static final class StereoSlotPanel extends MonoSlotPanel {
        private final SourcePanel rightFader = new SourcePanel(this.context);

        public StereoSlotPanel(ScreenManager screenManager, String label) {
            super(screenManager, label);
            this.addChild(this.rightFader);
        }

        @Override
        public final void bindChannel(int slot, int bit, Channel channel, ChannelController<?> controller, ValueModel<Integer> binding) {
            // The left strip is at an offset of twice the slot number. For example, slot 2 with
            // channel.start 0 uses strips 4 and 5.
            int leftOffset = slot << 1;
            Channel leftStrip = controller.strips[channel.start + leftOffset];
            Channel rightStrip = controller.strips[channel.start + leftOffset + 1];
            this.fader.setSource(leftStrip);
            this.rightFader.setSource(rightStrip);
            this.labelButton.bind(new BitMaskConverter(binding, 1 << bit));
        }

        @Override
        public final LayoutNode buildLayout() {
            // Both faders get half the item height and come before the label button in the list.
            this.fader.setHeight(Dimens.ITEM_HEIGHT * 0.5F);
            this.rightFader.setHeight(Dimens.ITEM_HEIGHT * 0.5F);
            SpacedLayout column;
            (column = new ListBuilder(0, Dimens.GAP)).addChild(this.fader);
            column.addChild(this.rightFader);
            column.addChild(this.labelButton);
            return column.getLayout();
        }
    }
}
