/*
 * Lets the user edit one layer: which channels it holds, their order, its target mix and its color
 * mode. The layer is picked by layerId, which is saved and restored through the application
 * context. onShow wraps the layer's LayerData in a LayerModel, and that model calls every
 * registered RefreshListener after each change. The editor responds by rebuilding its item panels,
 * and the channel bindings re-read their checked state. Menu actions add an IDCA channel, add a
 * blank element or reset the layer, and item-menu clicks come back through onClick(int, Object). A
 * rename or a deleted channel is applied by calling onClose and then onShow, which throws away the
 * editor and builds a new one around a new LayerModel.
 */
package blob.setup2;

import blob.menu.Handles;
import blob.app.App;
import blob.assign.Assignment;
import blob.binding.DerivedBinding;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.control.FormatBinding;
import blob.device.Device;
import blob.ui3.ColorPicker;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBuilder;
import blob.util.ChannelMap;
import blob.label.LabelView;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.license.LicenseContext;
import blob.list.ChannelPicker;
import blob.list.PickList;
import blob.frame.Frame;
import blob.menu.MenuPanel;
import blob.mix2.ChannelManager;
import blob.mix2.MixChannel;
import blob.model.LayerData;
import blob.model.LayerSnapshot;
import blob.model.LayerStore;
import blob.model.RefreshListener;
import blob.scene2.LayoutNode;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.options.Option;
import blob.effect.Effect;
import blob.param.BindableValue;
import blob.param.ParamFactory;
import blob.mixer20.ChannelController;
import blob.fontcache.Constants;
import blob.stage.ScreenManager;
import blob.screen.Screen;
import blob.mix.MixService;
import blob.slot.ChannelSlot;
import blob.slot.EmptyEntry;
import blob.slot.SlotFactory;
import blob.config.ApplicationContext;
import blob.toast.Toast;
import blob.clrouting.Attachable;
import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.clrouting.PointerListener;
import blob.clrouting.PositionListener;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.widget.Widget;
import blob.button.IndexedButton;
import blob.button.IndexedSourcePanel;
import blob.widget.SourcePanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen for editing the items of one layer: the channels it holds,
 * their order, the target mix and the color mode.
 */
public final class LayerSettings extends Screen implements Attachable, ClickHandler, RefreshListener {

    /** Layer index to configure. */
    public int layerId;

    /**
     * Built in onShow only while null; onClose disposes it and sets it to null, so every close and
     * show cycle builds a new editor.
     */
    private LayerEditor editor;
    /**
     * Replaced on every onShow with a new wrapper around the LayerData at layerId, and this screen
     * registers on it as a listener.
     */
    private LayerModel model;
    /**
     * The app's layer store, set in onShow; until then refresh() does nothing.
     */
    private LayerStore layer;

    /**
     * Panel listing all channels with a picker that adds them to or
     * removes them from the layer.
     */
    final static class ChannelList extends Effect {
        /**
         * Its strips open the channel list, and its current value is the target index used for
         * every slot lookup and new slot.
         */
        final ChannelController<?> source;

        /** Strips of the source followed by the mix channels. */
        final ArrayList<Channel> channels;

        /** Picker listing all channels. */
        final ChannelPicker mixer;

        public ChannelList(ScreenManager screens, ChannelController<?> src, ChannelManager mix) {
            super(screens);
            source = src;

            // The strips come first and the mix channels after them, so binding i in
            // createChannelItems belongs to channels.get(i).
            channels = new ArrayList<Channel>(Arrays.asList(src.strips));
            channels.addAll(mix.channels);

            mixer = new ChannelPicker(screens, src, channels, true);
            addChild(mixer);
        }

        /**
         * Gives the picker one binding per channel, tied to the layer model.
         */
        void createChannelItems(LayerModel layerModel, ValueModel<Integer> selection) {
            // One factory is shared by every item; it turns an Assignment and the current target
            // index into a slot.
            SlotFactory factory = new SlotFactory(source);
            // The array matches the channel list in size and order, so the picker's row i toggles
            // channel i.
            ValueModel[] bindings = new ValueModel[channels.size()];
            for (int i = 0; i < bindings.length; i++) {
                Channel channel = channels.get(i);
                // Each item is derived from the shared selection value passed to DerivedBinding
                // and also listens to the layer model once attached.
                bindings[i] = new ChannelItem(layerModel, channel, factory, selection);
            }
            mixer.setBindings(bindings);
        }

        @Override
        public void onBoundsChanged() {
            // The picker fills the whole area of this panel.
            mixer.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        /**
         * Binding telling whether a channel is part of the layer; setting
         * it adds the channel to or removes it from the layer.
         */
        final class ChannelItem extends DerivedBinding<Integer, Object> implements RefreshListener {

            private final LayerModel model;
            private final Channel channel;
            private final SlotFactory factory;

            /**
             * The selection index becomes the DerivedBinding's source; the layer model is listened
             * to separately in attach.
             */
            ChannelItem(LayerModel a, Channel chan, SlotFactory d, ValueModel<Integer> idx) {
                super(idx);

                model = a;
                channel = chan;
                factory = d;
            }

            @Override
            public void attach() {
                super.attach();
                // Registering with the layer model makes reorders, menu removals and resets
                // elsewhere update the checked state; detach takes it off again so a detached item
                // gets no more refreshes.
                model.addListener(this);
            }

            @Override
            public void detach() {
                super.detach();
                model.removeListener(this);
            }

            @Override
            public void refresh() {
                // Refresh value
                setContext(this);
            }

            @Override
            public Object getValue() {
                // Checked means the layer has a slot for this channel at the controller's current
                // index; a null lookup reads as unchecked.
                return model.model.lookup(channel, source.getValue().intValue()) != null;
            }

            @Override
            public void update(Object value, Object ctx) {
                // The picker hands over a Boolean: true adds this channel to the layer and false
                // removes its slot.
                if ((Boolean) value) {
                    // A full layer shows a toast and returns before any change or setContext, so
                    // the checked state is left as it was.
                    if (!model.model.hasRoom()) {
                        Toast.show(ChannelList.this.context, "Channel limit reached", 0);
                        return;
                    }

                    // Mix channels get their slot from SlotFactory.forMix, which is not given the
                    // target index, unlike strip slots.
                    if (channel.isMix()) {
                        // addItem notifies every listener, so panels and items are rebuilt before
                        // setContext reports the new value.
                        model.addItem(SlotFactory.forMix((MixChannel) channel));
                        setContext(ctx);
                        return;
                    }

                    // A strip is added only if the source's channel list has an Assignment at its
                    // position index; if none is found, nothing is added and setContext is not
                    // called.
                    Assignment a = Assignment.find(ChannelList.this.source.model.channelList, channel.position.index);
                    if (a != null) {
                        // The slot records the currently selected target index, which getValue
                        // later matches in its lookup.
                        model.addItem(factory.create(a, source.getValue().intValue()));
                        setContext(ctx);
                        return;
                    }
                }
                else {
                    // The lookup uses the same channel and index as getValue, so it finds the
                    // slot that made the item show as checked.
                    ChannelSlot slot = model.model.lookup(channel, source.getValue().intValue());
                    // LayerModel wraps only addItem, so removal goes straight to the LayerData and
                    // listeners are notified by hand on the next line.
                    model.model.removeSlot(slot);
                    model.notifyListeners();
                    setContext(ctx);
                }
            }
        }
    }

    /** Wraps a LayerData and propagates mutations with listener notification. */
    final static class LayerModel {

        /**
         * Any change made directly on this data has to be followed by notifyListeners, or the
         * panels and channel items show stale contents.
         */
        final LayerData model;

        /**
         * Listeners are called in the order they were added; the list allows duplicates and
         * removeListener removes only the first match.
         */
        private final List<RefreshListener> listeners = new ArrayList<RefreshListener>();

        LayerModel(LayerData data) {
            model = data;
        }

        public void addListener(RefreshListener rl) {
            listeners.add(rl);
        }

        public void removeListener(RefreshListener rl) {
            listeners.remove(rl);
        }

        public int addItem(ChannelSlot e) {
            // Notifies only after the data has changed, then returns LayerData's own result as is.
            int r = model.addItem(e);
            notifyListeners();
            return r;
        }

        void notifyListeners() {
            // On the screen this holds the screen itself, the editor and each attached channel
            // item, and all of them get refresh.
            for (RefreshListener r : listeners)
                r.refresh();
        }
    }


    /**
     * Central editor panel combining channel list, mode controls,
     * and the ordered item list.
     */
    static final class LayerEditor extends Effect implements PointerListener, PositionListener, ChangeListener, RefreshListener {

        final LayerModel model;

        final ChannelList channelSource;
        private final IndexedButton layerRow;

        private final Chart header;
        /** Context menu for the item under the pointer. */
        private final MenuPanel pickList;

        /** Hint text showing the number of items. */
        final TextLabel nameField;

        /** Observable selected index for target mix choice. */
        final ValueModel<Integer> selectedIndex = ParamFactory.constant(Integer.valueOf(-99));

        /** Observable item count used by the format binding. */
        final ValueModel<Integer> indexValue = ParamFactory.constant(Integer.valueOf(0));

        /** Click handler for item actions. */
        private final ClickHandler<Integer> clickListener;

        /** Observable device groups for the target mix picker. */
        List<Option<Device>> groups;

        /**
         * Bound to the target choices in onShow, not here.
         */
        final TargetMixPanel targetMix;
        /**
         * Its colorModel, modeValue and bindings are filled in by onShow; until then the panel
         * edits nothing.
         */
        final ColorModePanel colorMode;

        /** Label in front of the layer name. */
        private final TextLabel nameLabel;

        /** One panel per item of the layer. */
        private final List<SourcePanel> items = new ArrayList<SourcePanel>();

        /**
         * Shows one SourcePanel per layer item; syncItems hands it the panel list and
         * onBoundsChanged sets it to one and a half rows high.
         */
        private final PickList channelList;

        /**
         * Checked in dataChanged before a target mix other than the -99 sentinel is accepted.
         */
        private final LicenseContext proStatus;

        /**
         * In onShow, cl and screen are both the LayerSettings instance: cl gets the item-menu
         * clicks and screen becomes the name button's target. The editor does not register with
         * the model here; onShow does that.
         */
        public LayerEditor(ScreenManager screens, LayerModel a, LayerSettings cl, LayerSettings screen, LicenseContext s, MixService host) {
            super(screens);

            model = a;
            proStatus = s;

            // The player controller feeds the channel list's strips and target index, and the
            // linker supplies the mix channels.
            ChannelController c = host.player;

            header = new Chart(context);

            channelSource = new ChannelList(screens, c, host.linker);

            LayerData data = a.model;
            // At first the item-count value holds the layer id; the first syncItems replaces it
            // with the item count the hint shows.
            indexValue.update(Integer.valueOf(data.getId()), this);

            clickListener = cl;

            // The editor is handed in as the list's listener and owner.
            channelList = new PickList(screens, this);
            channelList.owner = this;

            pickList = new MenuPanel(context, new Handles[] {});
            // The item menu starts empty and hidden; showItemMenu fills and shows it, and a
            // pointer release hides it again.
            pickList.setEnabled(false);

            nameLabel = new TextLabel(screens, "Name:");
            nameField = new TextLabel(context, "");

            layerRow = new IndexedButton(screens, data.getName(), 0);
            layerRow.target = screen;

            targetMix = new TargetMixPanel(context);
            colorMode = new ColorModePanel(screens);

            addChild(header);
            addChild(layerRow);

            addChild(nameLabel);
            addChild(nameField);
            addChild(channelSource);
            addChild(targetMix);

            addChild(colorMode);
            addChild(pickList);

            addChild(channelList);

            // The selected target starts at the -99 sentinel, which MixLabel shows as "Any"; this
            // listener lets dataChanged enforce the pro check on every change.
            selectedIndex.addListener(this);
        }

        @Override
        public void dispose() {
            super.dispose();
            // Undoes the listener registration that onShow makes on the shared model.
            model.removeListener(this);
        }

        @Override
        public void onBoundsChanged() {
            // The layout is rebuilt on every bounds change and after each syncItems. The top row
            // holds the name label, name button, target mix and color mode, divided by frames; the
            // chart and channel list fill the middle, and the hint and item list sit at the
            // bottom.
            DockLayout dock = new DockLayout(Dimens.gap);

            SpacedLayout top = new ListLayout(0, Dimens.gap);
            top.addChild(nameLabel);

            top.addChild(layerRow);

            top.addChild(new Frame(context));

            top.addChild(targetMix);

            top.addChild(new Frame(context));
            top.addChild(colorMode);
            dock.setTop(top.getLayout());

            // This local shadows the header field; this.header is the chart placed above the
            // channel list.
            CompositeLayout header = new CompositeLayout(null, this.header, channelSource);
            header.layoutMode = 1;
            header.sizeMode = 2;
            dock.center = header.getLayout();

            channelList.setHeight(Dimens.rowHeight * 1.5f);

            // The hint takes the full width so both of its lines fit across the panel.
            nameField.setWidth(boundsWidth);

            SpacedLayout footer = new ListBuilder(0, Dimens.gap);
            footer.sizeMode = 1;
            footer.addChild(nameField);
            footer.addChild(channelList);
            dock.setBottom(footer.getLayout());

            dock.layout(boundsX, boundsY, boundsWidth, boundsHeight);

            // The item menu takes the channel list's final bounds, so it is drawn over the channel
            // picker while enabled.
            pickList.layout(channelSource.boundsX, channelSource.boundsY, channelSource.boundsWidth, channelSource.boundsHeight);
        }

        @Override
        public void positionChanged(int index, int pos) {
            // A drop at its own position changes nothing and triggers no rebuild; otherwise the
            // item is moved and every listener is refreshed.
            if (index != pos) {
                model.model.move(index, pos);
                model.notifyListeners();
            }
        }

        @Override
        public void refresh() {
            syncItems();
        }

        /**
         * Rebuilds the source panel list from the current model.
         */
        synchronized void syncItems() {
            // Reads the items fresh from the LayerData each time and reuses SourcePanels where it
            // can instead of making new ones.
            LayerData data = model.model;

            int count = data.getItems().size();
            // The hint's format binding picks this up; with 3 items and a cap of 40 the second
            // line reads "3 of 40".
            indexValue.update(Integer.valueOf(count), this);

            // Compares the slot count with the panel count. With 5 slots and 3 panels, correction
            // is 2 and two panels are added; with 2 slots and 5 panels, correction is -3 and the
            // loop runs for i = -3, -2, -1, dropping three.
            int correction = count - items.size();
            if (correction > 0) {
                for (int j = 0; j < correction; j++) {
                    SourcePanel panel = new SourcePanel(context);
                    items.add(panel);
                }
            }

            if (correction < 0) {
                for (int i = correction; i < 0; i++) {
                    // Panels are removed from the front; every remaining panel is refilled from
                    // its slot below, so which ones go makes no difference.
                    SourcePanel k = items.remove(0);
                    k.onDestroy();
                    k.updateListeners();
                }
            }

            channelList.setItems(items);

            for (int i = 0; i < items.size(); i++) {
                SourcePanel panel = items.get(i);
                // Each panel is reset before it is refilled from slot i, so panel i always shows
                // item i of the layer.
                panel.onDestroy();

                ChannelSlot slot = data.getItems().get(i);
                // A slot with no channel object is shown as an inactive panel with no text.
                if (slot.channel == null) {
                    panel.setText("");
                    panel.setActive(false);

                    // A slot with no channel object whose channelId is not -1 is labeled "Not
                    // available"; a -1 id is labeled "Blank".
                    boolean missing = slot.channel == null
                             && slot.ref.channelId != -1;

                    if (missing)
                        panel.setLabel("Not available");
                    else
                        panel.setLabel("Blank");
                }
                else {
                    Channel ch = slot.channel;
                    panel.setLabel(ch.mix.name);
                    // The first line of text is the mix source's name; the second is the name of
                    // the slot's target mix, looked up in the device groups.
                    panel.setSource(new FormatBinding("%s\n%s", ch.mix.source.getName(), new MixLabel(slot.index, groups)));
                }
            }

            // Before the first layout, boundsWidth is still 0 and there is nothing to place the
            // panels into.
            if (boundsWidth > 0) {
                onBoundsChanged();
            }
        }

        @Override
        public void showItemMenu(int index) {
            // Owned slots get Delete, Edit and Remove with ids 2, 1 and 0, the same ids
            // LayerSettings.onClick(int, Object) switches on; other slots get only Remove.
            if (model.model.getItems().get(index).isOwned())
                pickList.setItems(new Handles[] {
                        new Handles(2, "Delete IDCA", "trash", 0),
                        new Handles(1, "Edit IDCA", "labels", 0),
                        new Handles(0, "Remove", "undo", 0)
                });
            else
                pickList.setItems(new Handles[] {
                        new Handles(0, "Remove", "undo", 0)
                });

            pickList.setEnabled(true);
        }

        @Override
        public void onPointerMove(float x, float y) {
            // Highlight the menu entry under the pointer
            for (LabelView entry : pickList.entries) {
                // Only the entry under the pointer is highlighted; all other entries go back to
                // the normal color.
                entry.setColor(entry.contains(x, y) ? pickList.highlightColor : pickList.normalColor);
            }
        }

        @Override
        public void onPointerRelease() {
            pickList.setEnabled(false);
        }

        @Override
        public void onPointerClick(float x, float y, int count) {
            // Id of the menu entry under the pointer, MIN_VALUE if there is none
            int objId = Integer.MIN_VALUE;
            // Entry i is paired with handle i, and the first entry that contains the point wins.
            for (int i = 0; i < pickList.entries.size(); i++) {
                if (pickList.entries.get(i).contains(x, y)) {
                    objId = pickList.handles[i].id;
                    break;
                }
            }
            // Called even when no entry was hit; MIN_VALUE matches no case in
            // LayerSettings.onClick, so nothing happens then.
            clickListener.onClick(objId, count);
        }

        @Override
        public void dataChanged(Object value, Object context) {
            // Any value other than the -99 sentinel needs pro. Without pro, a toast is shown and
            // the value goes back to -99; the dataChanged call caused by that reset sees -99 and
            // stops, so it does not loop.
            if (((Integer)value).intValue() != -99 && !proStatus.isPro()) {
                Toast.show(LayerEditor.this.context, "Only available in pro version", 0);
                selectedIndex.update(Integer.valueOf(-99), this);
            }
        }
    }


    /**
     * Panel for selecting the target mix channel.
     */
    public final static class TargetMixPanel extends Effect {

        private final TextLabel label;

        private final Chooser picker;

        public TargetMixPanel(ScreenManager cm) {
            super(cm);

            label = new TextLabel(context, "Target Mix:");

            picker = new Chooser(context);

            addChild(picker);
            addChild(label);
        }

        public void bindTargets(ValueModel<Integer> sel, LayerStore groups) {
            List<Option<Device>> ls;
            // Each store option becomes a choice labeled with the current value of its device
            // port, keeping the option's own index as its value.
            Option[] items = new Option[(ls = groups.getOptions()).size()];
            for (int i = 0; i < ls.size(); i++) {
                Option<Device> o = ls.get(i);
                items[i] = Option.of(o.value().port().get(), o.index);
            }
            // Selecting a choice writes that option index into sel, which is the editor's selected
            // index in onShow.
            picker.bind(sel, items);
        }

        /**
         * Offers the target mixes of the layer list.
         */
        public void bind(ValueModel<Integer> sel, blob.layers.LayerModel layers) {
            // Passes the layer list straight on to bindTargets.
            bindTargets(sel, layers);
        }

        @Override
        public LayoutNode buildLayout() {
            // The label comes before the picker, in a row spaced by the standard gap.
            SpacedLayout j = new ListLayout(0, Dimens.gap);
            j.addChild(label);
            j.addChild(picker);
            return j.getLayout();
        }
    }


    /**
     * Panel for selecting the color mode and editing swatch slots.
     */
    public final static class ColorModePanel extends Effect implements ClickHandler, ChangeListener {

        private final TextLabel label;

        /** Color slots, enabled only in fixed mode. */
        final IndexedSourcePanel swatches;

        /**
         * A choice value listing Auto, Fixed and None, starting at 0; its value is read back from
         * the snapshot in onShow and written back in dispose.
         */
        final ValueModel<Integer> mode;

        /** Binds to the color mode option list. */
        final Chooser palette;

        /**
         * The snapshot's mode value, filled in by onShow; the swatches are bound to it and the
         * color picker edits it.
         */
        ValueModel<Integer> modeValue;

        /** Layer whose color mode is edited. */
        LayerData colorModel;

        public ColorModePanel(ScreenManager screens) {
            super(screens);

            label = new TextLabel(context, "Color Mode:");

            mode = ParamFactory.create(Integer.valueOf(0), new ChoiceType("Color Mode",
                             new ChoiceOption[] {
                                     new ChoiceOption("Auto", 1, 1),
                                     new ChoiceOption("Fixed", 2, 2),
                                     new ChoiceOption("None", 0, 0)
                             }
             ));
            // The panel listens to its own mode so dataChanged can switch the swatches on and off.
            mode.addListener(this);

            palette = new Chooser(context);

            swatches = new IndexedSourcePanel(context, 0);
            swatches.clickListener = this;

            addChild(label);
            addChild(palette);
            addChild(swatches);
        }

        @Override
        public void dispose() {
            // Needs colorModel, which onShow sets; the chosen mode goes into the snapshot's index,
            // where onShow reads it back the next time.
            LayerSnapshot layer = colorModel.getSnapshot();
            layer.index = mode.getValue().intValue();

            super.dispose();
        }

        @Override
        public LayoutNode buildLayout() {
            SpacedLayout list = new ListLayout(0, Dimens.gap);
            list.addChild(label);
            list.addChild(palette);
            list.addChild(swatches);
            return list.getLayout();
        }

        @Override
        public void onClick(int i, Object src) {
            Channel c = (Channel) src;

            // Every swatch click opens a color picker on the snapshot's mode value, whichever slot
            // was clicked.
            new ColorPicker(context, modeValue).show();
        }

        @Override
        public void dataChanged(Object value, Object origin) {
            // Swatches can be edited only while the mode value is 2; any other value turns them
            // off.
            swatches.setEnabled(((Integer)value).intValue() == 2);
        }
    }


    /**
     * Binding that shows the name of a slot's target mix and follows
     * changes of that name.
     */
    static final class MixLabel extends DerivedBinding {

        /**
         * The slot's target index: -99 is shown as "Any", -100 as "None", and any other value is
         * looked up among the device options.
         */
        private final int index;
        private final Option<Device>[] items;

        protected final ChannelMap indexMap = new ChannelMap();

        private BindableValue<String> value;

        public MixLabel(int i, List<Option<Device>> ls) {
            super(null);

            index = i;
            // The options are copied into an array, so later changes to the editor's group list do
            // not reach this label.
            items = ls.toArray(new Option[0]);

            // Maps option indices to positions in the array, which getValue uses through
            // findIndex.
            indexMap.setEntries(items);
        }

        @Override
        public void attach() {
            // value stays null until getValue finds a matching option, so attach and detach do
            // nothing before that.
            if (value != null)
                value.addListener(this);
        }

        @Override
        public void detach() {
            if (value != null)
                value.removeListener(this);
        }

        @Override
        public Object getValue() {
            if (index == -99)
                return "Any";

            if (index == -100)
                return "None";

            // An index with no option, or one that maps outside the array, is shown as "N/A".
            int c = indexMap.findIndex(index);
            if (c < 0 || c >= items.length)
                return "N/A";

            value = items[c].value().port();
            // When someone is listening, detach and attach run again so this binding keeps
            // following the port value now stored.
            if (!listeners.isEmpty()) {
                detach();
                attach();
            }

            String s = value.get();
            return s;
        }

        @Override
        public void onValueChanged(Object old, Object value) {
        }
    }


    public LayerSettings(LauncherScreen host, int layer) {
        // The given layer index is only the starting value; loadParams can replace it with a saved
        // one.
        super(host, 20);
        layerId = layer;
    }

    @Override
    public void loadParams(ApplicationContext system) {
        // A saved layerId wins, and the current value is used only when none is stored.
        layerId = system.getInt("layerId", layerId);
    }

    @Override
    public void saveParams(ApplicationContext system) {
        system.putInt("layerId", layerId);
    }

    @Override
    public void onShow() {
        screenManager.setTitle("Layer Setup");
        screenManager.showMessage("Overview");

        int rows = ((MixService) service).engine.getCount();
        // The engine count is capped at 40 and becomes the total in the hint; a count of 64 shows
        // "of 40".
        rows = Math.min(rows, 40);

        layer = app.layerStore;

        LayerData dataSrc = layer.layerAt(layerId);
        model = new LayerModel(dataSrc);
        // The screen listens so each model change also refreshes the layer store.
        model.addListener(this);

        // The editor and its bindings are built only when none exists; after onClose the next
        // onShow builds them again around the new model.
        if (editor == null) {
            editor = new LayerEditor(screenManager, model, this, this, (LicenseContext) context, (MixService) service);
            editor.nameField.bindText(new FormatBinding("Drag to change order / remove.\n%s of " + rows, editor.indexValue));
            editor.channelSource.createChannelItems(editor.model, editor.selectedIndex);

            // The editor is added after the screen, so on each change the store is refreshed
            // before the panels are rebuilt.
            editor.model.addListener(editor);
            // Has to be set before syncItems, because every MixLabel copies this list when it is
            // created.
            editor.groups = layer.getOptions();

            editor.targetMix.bindTargets(editor.selectedIndex, layer);

            ColorModePanel color = editor.colorMode;
            color.colorModel = editor.model.model;
            // This local snapshot shadows the layer store field for the rest of the block.
            LayerSnapshot layer = color.colorModel.getSnapshot();
            color.modeValue = layer.modeValue;
            color.swatches.bind(color.modeValue);
            color.palette.bind(color.mode);
            // Setting the saved mode with the panel as origin also runs its dataChanged, which
            // sets the swatches' enabled state.
            color.mode.update(Integer.valueOf(layer.index), color);

            // Builds the first set of panels now that groups and bindings are in place.
            editor.syncItems();
        }

        screenManager.activate(editor);
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public void refresh() {
        // Model changes reach this screen through refresh, and it passes them on to the layer
        // store.
        if (layer != null)
            layer.refresh();
    }

    @Override
    public boolean handleAction(int id, Widget e) {
        switch (id) {
            case 8:
                // Adds a new mix channel, puts it in this layer, and opens its sends screen
                // straight away.
                MixChannel chan = ((MixService) service).linker.addChannel();
                model.model.addChannel(chan);
                model.notifyListeners();

                ChannelSendsScreen sends = new ChannelSendsScreen((LauncherScreen) app);
                sends.channelIndex = chan.position.index;
                screenManager.showNow(sends);
                return true;
            case 6:
                // Adds a blank slot only if the layer has room; addItem notifies, so the new
                // "Blank" panel shows up at once.
                if (model != null) {
                    if (model.model.hasRoom())
                        model.addItem(new EmptyEntry());
                    else
                        Toast.show(screenManager, "Channel limit reached", 0);
                }
                return true;
            case 17:
                MessageDialog dialog = new MessageDialog(screenManager);
                dialog.setTitle("Reset layer");
                dialog.setMessage("This will remove all items from this layer.\nContinue?");
                // On Yes, all items are cleared, listeners are notified, and the close and show
                // cycle rebuilds the editor around an empty layer.
                dialog.setPositiveButton("Yes", which -> {
                    model.model.clear();
                    model.notifyListeners();
                    onClose();
                    onShow();
                });
                dialog.setCancelButton("No", null);
                dialog.show();
                return true;
        }
        return false;
    }

    @Override
    public void buildMenu(Handles menu) {
        Handles add = menu.addGroup("Add", "new", 0);
        // The ids 8, 6 and 17 are the ones handleAction switches on.
        add.addItem(8, "IDCA", Constants.EMPTY, 2);
        add.addItem(6, "Blank Element", Constants.EMPTY, 2);
        menu.addItem(17, "Reset", "undo", 0);
    }

    @Override
    public void onClick(int id) {
        LayerData data = model.model;

        // The rename popup opens filled in with the current layer name.
        PopupBuilder popup = new PopupBuilder(screenManager, screenManager.game.appBridge);
        popup.addIcon(20);
        popup.closeOnClick = true;

        popup.title = "Layer name";
        popup.message = data.getName();
        popup.detail = "Enter a new layer name";

        // The name button gets its text only when it is built, so after setName the screen is
        // closed and shown again to display the new name.
        popup.open(name -> {
            data.setName(name);
            onClose();
            onShow();
            return true;
        });
    }

    @Override
    public void onClose() {
        // Both steps are null-checked, so onClose can run before onShow or twice in a row.
        if (model != null)
            model.removeListener(this);
        if (editor != null) {
            editor.dispose();
            editor = null;
        }
    }

    /**
     * Handles clicks on item controls (Remove / Edit / Delete).
     */
    @Override
    public void onClick(int index, Object src) {
        // src carries the item's position in the layer as a boxed Integer.
        Integer i = (Integer)src;

        switch (index) {
            case 0:
                model.model.removeItem(i.intValue());
                model.notifyListeners();
                return;
            case 1:
                // Edit opens the sends screen for the slot's channel, found by its position index.
                ChannelSlot ref = model.model.getItems().get(i.intValue());

                LauncherScreen host = (LauncherScreen) this.app;
                ChannelSendsScreen sends = new ChannelSendsScreen(host);
                sends.channelIndex = ref.channel.position.index;
                screenManager.showNow(sends);
                return;
            case 2:
                MixChannel chan = (MixChannel) model.model.getItems().get(i.intValue()).channel;

                // Delete removes this channel's slot from every layer in the store, looked up with
                // index -1, then removes the channel from the linker and rebuilds the screen.
                for (int k = 0; k < layer.count(); k++) {
                    LayerData target = layer.layerAt(k);
                    ChannelSlot en = target.lookup(chan, -1);
                    target.removeSlot(en);
                }

                ((MixService) service).linker.removeChannel(chan);

                onClose();
                onShow();
                return;
        }
    }
}
