/*
 * Settings screen that lists the app's layer model as reorderable rows of layers and spacers, next
 * to a list of sends shown on faders. On each show it rebuilds its whole panel from the model, and
 * most edits end with onClose then onShow, which also autosaves through onClose. Row menus report
 * back through accept (0 delete, 1 duplicate, anything else edit), and drag reordering reports
 * back through positionChanged. The channels-per-layer chooser saves its value into themeData and,
 * after a user change, can offer to reset the layers to match.
 */
package blob.setup2;

import blob.actionbar.ActionBar;
import blob.ui2.AppActions;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.rows.IndexedCallback;
import blob.mixer20.ChannelController;
import blob.mixer20.RouteTarget;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.api.ApiException;
import blob.device.Device;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.scene2.LayoutNode;
import blob.tree4.Icons;
import blob.widget.IndexListener;
import blob.app.LauncherScreen;
import blob.layers.BaseLayer;
import blob.layers.BusState;
import blob.layers.Layer;
import blob.layers.LayerModel;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.app.App;
import blob.mixers.SettingsMenu;
import blob.mix2.MixChannel;
import blob.stage.ScreenManager;
import blob.effect.Effect;
import blob.param.ParamFactory;
import blob.menu.ConfirmDialog;
import blob.menu.Handles;
import blob.routes.RouteEntry;
import blob.routes.Routing;
import blob.routes.SendRef;
import blob.routing.Route;
import blob.rows.Rows;
import blob.mix.MixService;
import blob.settings.SettingsModule;
import blob.act.TextLabel;
import blob.toast.Toast;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.clrouting.PositionListener;
import blob.util.ArrayUtil;
import blob.util.ListUtil;
import blob.widget.Widget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen is passed to the panel both as the row reorder listener and as the row action
 * callback.
 */
public final class LayersScreen extends SettingsModule implements PositionListener, IndexedCallback, ChangeListener {
    private LayerModel layerModel;
    private SettingsMenu<LayerListPanel> menu;
    /**
     * Starts at 8; the screen listens to it, and onShow overwrites it from themeManager.
     */
    private final ValueModel<Integer> channelsPerLayer = ParamFactory.create(8);

    public LayersScreen(LauncherScreen launcherScreen) {
        super(launcherScreen, 19);
        this.channelsPerLayer.addListener(this);
    }

    @Override
    public final void onShow() {
        super.onShow();
        this.screenManager.setTitle("Layers Overview");
        this.layerModel = (LayerModel) this.app.layerModel;
        // A new panel is built on every show and is dropped in onClose through the menu's dispose.
        LayerListPanel layerListPanel = new LayerListPanel(this.screenManager, this.controller, this.layerModel, this, this);
        this.menu = new SettingsMenu<>(this.screenManager, layerListPanel);
        // Passing this as the source makes dataChanged skip the value loaded on show.
        this.channelsPerLayer.update(Integer.valueOf(this.themeManager.getMode()), this);
        layerListPanel.channelsPanel.channelsChooser.bindOptions(this.channelsPerLayer, LayerModel.channelCountOptions());
        this.screenManager.setContent(this.menu);
    }

    @Override
    public final void saveSettings() {
        // The chosen channels-per-layer value is stored under "defaultChannelsPerLayer" before the
        // parent saves.
        this.themeData.put("defaultChannelsPerLayer", this.channelsPerLayer.getValue().intValue());
        super.saveSettings();
    }

    @Override
    public final void onClose() {
        if (this.menu != null) {
            this.menu.dispose();
            this.menu = null;
        }
        super.onClose();
        try {
            AppActions.autosave(this.screenManager, (MixService) this.service);
        } catch (IOException e) {
            // autosave failures are ignored
        }
    }

    @Override
    public final boolean handleAction(int i, Widget widget) {
        // Action ids are the ones created in buildMenu: 6 adds a spacer, 37 adds a layer, 38
        // restores defaults.
        switch (i) {
            case 6:
                // A spacer is a target of the secondary type with no layer behind it.
                this.layerModel.addTarget(new RouteTarget(RouteTarget.TYPE_SECONDARY.intValue()));
                onClose();
                onShow();
                break;
            case 37:
                LayerModel model = this.layerModel;
                // A new layer is made by the model's router and wrapped in a target; its settings
                // screen then opens at position count() - 1, the last one.
                BaseLayer layer = model.router.newLayer();
                model.addTarget(new RouteTarget(layer));
                this.screenManager.showNow(new LayerSettings((LauncherScreen) this.app, this.layerModel.count() - 1));
                break;
            case 38:
                // Choice 0 resets the layers; any other choice clears the sends list and rebuilds
                // the screen.
                new ChoicePopup(this.screenManager, "Reset", new String[]{"Layers", "Sends on fader"}, choice -> {
                    if (choice == 0) {
                        resetLayers();
                        return;
                    }
                    this.layerModel.setSends(new ArrayList());
                    onClose();
                    onShow();
                }).show();
                break;
        }
        return true;
    }

    @Override
    public final void buildMenu(Handles handles) {
        // Layer and Spacer go in an "Add" group, and Restore Default is added at the top level.
        Handles addMenu = handles.addGroup("Add", "new", 0);
        addMenu.addItem(37, "Layer", Icons.NONE, 0);
        addMenu.addItem(6, "Spacer", Icons.NONE, 0);
        handles.addItem(38, "Restore Default", "undo", 0);
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        Integer num = (Integer) value;
        // Prompts only for user changes; value 200 gives no prompt.
        if (source != this && num.intValue() != 200) {
            new MessageDialog(this.screenManager, "Reset layers?")
                    .setMessage("Do you want to reset all layers to match the selected channel count?")
                    .setPositiveButton("Yes", which -> resetLayers()).setCancelButton("No", null).show();
        }
    }

    private void resetLayers() {
        // Settings are saved first, and the mode is then read back from themeManager to pick the
        // reset path.
        saveSettings();
        if (this.themeManager.getMode() == 200) {
            // mode 200 derives the layer count from the available width
            int count = Math.min(40, Math.max(4, (int) Math.ceil(this.menu.boundsWidth / Dimens.rowHeight)));
            this.layerModel.setCount(count);
        } else {
            this.layerModel.resetDefaults();
        }
        onClose();
        onShow();
    }

    @Override
    public final void positionChanged(int i, int i2) {
        LayerModel model = this.layerModel;
        // Moves the entry at position i to i2 in the model's list and tells the model's listeners.
        ListUtil.move(model.layers, i, i2);
        model.notifyChanged();
    }

    @Override
    public final void accept(int i, Object obj) {
        // obj is the row's position in the list, which LayerRow takes from label.index.
        int intValue = ((Integer) obj).intValue();
        if (i == 0) {
            // Deletion is refused when count() is 1.
            if (this.layerModel.count() == 1) {
                Toast.show(this.screenManager, "You need at least one layer", 0);
                return;
            }
            RouteTarget routeTarget = this.layerModel.layers().get(intValue);
            String label;
            // Spacers have no router, so their label cannot come from one.
            if (routeTarget.router == null) {
                label = "Spacer";
            } else {
                label = "Layer " + routeTarget.router.getLabel();
            }
            new MessageDialog(this.screenManager, "Delete " + label + "?").setCancelButton("No", null)
                    .setPositiveButton("Yes", which -> deleteLayer(intValue)).setTitle("Delete layer?").show();
        } else if (i == 1) {
            RouteTarget routeTarget2 = this.layerModel.layers().get(intValue);
            // A spacer is copied at once; duplicateLayer uses the mix argument only for the
            // primary type, so -1 has no effect here.
            if (routeTarget2.type == RouteTarget.TYPE_SECONDARY.intValue()) {
                duplicateLayer(intValue, -1);
                return;
            }
            // Defaults to -99, the "Any" option, which keeps each entry's mix; the dialog edits
            // this value, and Ok reads it back.
            ParamFactory<Integer> targetMix = ParamFactory.create(-99);
            DuplicateLayerDialog duplicateLayerDialog = new DuplicateLayerDialog(this.screenManager, this.layerModel, routeTarget2, targetMix);
            duplicateLayerDialog.setPositiveButton("Ok", which -> duplicateLayer(intValue, targetMix.getValue().intValue()));
            duplicateLayerDialog.setCancelButton("Cancel", null);
            duplicateLayerDialog.show();
        } else {
            // Edit looks up the layer's position in the channels list by identity; if it is not
            // there, -1 is passed to LayerSettings.
            Layer layer = (Layer) this.layerModel.layers.get(intValue).router;
            int index = -1;
            for (int i2 = 0; i2 < this.layerModel.channels.size(); i2++) {
                if (this.layerModel.channels.get(i2) == layer) {
                    index = i2;
                    break;
                }
            }
            this.screenManager.showNow(new LayerSettings((LauncherScreen) this.app, index));
        }
    }

    /**
     * Removes the target at this position; for a primary target it also removes every channel that
     * its routes point at from the channel group, then releases the router.
     */
    private void deleteLayer(int index) {
        LayerModel model = this.layerModel;
        RouteTarget removed = model.layers.remove(index);
        if (removed.type == RouteTarget.TYPE_PRIMARY.intValue()) {
            for (Route route : removed.router.routes()) {
                if (route.isChannelRoute()) {
                    model.channelGroup.removeChannel((MixChannel) route.target);
                }
            }
            removed.router.release();
        }
        model.notifyChanged();
        onClose();
        onShow();
    }

    /**
     * Adds a copy of the target at position i at the end of the list; for a primary target it
     * copies the routing into a new layer and sets every entry's index to i2 unless i2 is -99. On
     * an ApiException the stack trace is printed and no target is added, because the add comes
     * after the routing.
     */
    private void duplicateLayer(int i, int i2) {
        try {
            LayerModel model = this.layerModel;
            RouteTarget routeTarget = model.layers.get(i);
            RouteTarget routeTarget2 = new RouteTarget(routeTarget.type);
            if (routeTarget2.type == RouteTarget.TYPE_PRIMARY.intValue()) {
                Routing routing = routeTarget.getRouting(model.channelsPerLayer);
                Layer layer = model.router.newLayer();
                // -99 ("Any") keeps the target mix of each copied entry
                if (i2 != -99) {
                    for (Object entry : routing.entries) {
                        ((RouteEntry) entry).index = i2;
                    }
                }
                layer.route(routing, model.channelsPerLayer, model.channelGroup, model.channelCount);
                routeTarget2.router = layer;
            }
            model.layers.add(routeTarget2);
            model.notifyChanged();
            onClose();
            onShow();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the layer list and the sends panel and picks their arrangement from the width.
     */
    static final class LayerListPanel extends Effect {
        private final SendsOnFaderPanel sendsPanel;
        final ChannelsPerLayerPanel channelsPanel;

        public LayerListPanel(ScreenManager screenManager, ChannelController channelController, LayerModel layerModel, LayersScreen positionListener, LayersScreen rowCallback) {
            super(screenManager);
            this.channelsPanel = new ChannelsPerLayerPanel(screenManager, layerModel, positionListener, rowCallback);
            this.sendsPanel = new SendsOnFaderPanel(screenManager, channelController, layerModel);
            addChild(this.channelsPanel);
            addChild(this.sendsPanel);
        }

        @Override
        public final void onBoundsChanged() {
            // Narrower than five gaps, the two panels are stacked with equal weight; otherwise the
            // layers fill the center and the sends are docked on the right, three gaps wide.
            if (this.boundsWidth < Dimens.gap * 5.0f) {
                Group group = new Group(1);
                group.add(this.channelsPanel, 1.0f);
                group.add(this.sendsPanel, 1.0f);
                group.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
                return;
            }
            DockLayout dockLayout = new DockLayout(Dimens.unit * 2.0f);
            dockLayout.center = this.channelsPanel;
            // The size is reset before the fixed width is set.
            this.sendsPanel.resetSize();
            this.sendsPanel.setSize(Dimens.gap * 3.0f);
            dockLayout.setRight(this.sendsPanel);
            dockLayout.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }
    }

    static final class DuplicateLayerDialog extends MessageDialog {
        /**
         * Shares the caller's target-mix value, so the Ok handler reads what the user picked here.
         */
        private final LayerSettings.TargetMixPanel targetMixPanel = new LayerSettings.TargetMixPanel(this.context);

        public DuplicateLayerDialog(ScreenManager screenManager, LayerModel layerModel, RouteTarget routeTarget, ParamFactory<Integer> paramFactory) {
            super(screenManager);
            setTitle("Duplicate layer");
            // Needs a target with a router; accept opens this dialog only for targets that are not
            // of the secondary type.
            setMessage("This will duplicate the layer " + routeTarget.router.getLabel() + " and adjust the target mix of the copy.");
            this.targetMixPanel.bind(paramFactory, layerModel);
            addChild(this.targetMixPanel);
        }

        @Override
        public final LayoutNode getContent() {
            DockLayout dockLayout = new DockLayout(Dimens.unit);
            dockLayout.setTop(this.targetMixPanel);
            dockLayout.center = this.messageField;
            return dockLayout.getLayout();
        }
    }

    /**
     * Works on a copy of layerModel.sends: a reorder moves entries in the copy and writes the
     * whole copy back with setSends. A visibility toggle changes the SendRef in place and then
     * writes the copy back, but only for sends whose device was found.
     */
    static final class SendsOnFaderPanel extends Effect {
        private final TextLabel titleLabel = new TextLabel(this.context, "Sends on Fader");
        private final Rows<SendRow<?>> rows;
        private final Chart chart = new Chart(this.context);

        SendsOnFaderPanel(ScreenManager screenManager, ChannelController<?> channelController, LayerModel layerModel) {
            super(screenManager);
            addChild(this.chart);
            addChild(this.titleLabel);
            List list = new ArrayList<>(layerModel.sends);
            this.rows = new Rows<>(screenManager, (from, to) -> {
                ListUtil.move(list, from, to);
                layerModel.setSends(list);
            });
            for (SendRef sendRef : (List<SendRef>) list) {
                Device device = channelController.getChannelById(sendRef.id);
                if (device == null) {
                    // A send with no matching device gets an "N/A send" row with no listener, so
                    // toggling it changes the SendRef without calling setSends.
                    this.rows.add(new SendRow(screenManager, sendRef, new Button(screenManager, "N/A send " + sendRef.id)));
                    continue;
                }
                SendRow sendRow = new SendRow<>(screenManager, sendRef, new Button(screenManager, ""));
                ((Button) sendRow.content).setColor(device.getColor());
                ((Button) sendRow.content).setText(device.getName());
                sendRow.listener = index -> layerModel.setSends(list);
                this.rows.add(sendRow);
            }
            addChild(this.rows);
        }

        @Override
        public final LayoutNode buildLayout() {
            // -1 is passed for both size arguments of rows, and the composite layout itself is
            // returned.
            this.rows.setSize(-1.0f, -1.0f);
            CompositeLayout compositeLayout = new CompositeLayout(this.titleLabel, this.chart, this.rows);
            compositeLayout.getLayout();
            return compositeLayout;
        }
    }

    /**
     * Row made of a content widget and a Visible toggle; the toggle targets this row, so clicking
     * it flips send.visible, updates the button, then calls listener if one is set.
     */
    static final class SendRow<T extends Widget & IndexListener> extends Effect implements Attachable, IndexListener {
        private final IndexedButton visibleButton = new IndexedButton(this.context, "Visible", 0);
        private final SendRef send;
        private final T content;
        public Attachable listener;

        public SendRow(ScreenManager screenManager, SendRef sendRef, T t) {
            super(screenManager);
            this.send = sendRef;
            this.content = t;
            addChild(this.visibleButton);
            addChild(t);
            this.visibleButton.setEnabled(sendRef.visible);
            this.visibleButton.target = this;
        }

        @Override
        public final void onClick(int i) {
            this.send.visible = !this.send.visible;
            this.visibleButton.setEnabled(this.send.visible);
            if (this.listener != null) {
                this.listener.onClick(i);
            }
        }

        @Override
        public final void onIndexChanged(int i) {
            ((IndexListener) this.content).onIndexChanged(i);
        }

        @Override
        public final LayoutNode buildLayout() {
            SpacedLayout listLayout = new ListLayout(2, Dimens.unit * 4.0f);
            listLayout.addChild(this.content);
            listLayout.addChild(this.visibleButton);
            return listLayout.getLayout();
        }
    }

    /**
     * The title, the channels-per-layer chooser and one reorderable row per layer; reorders go to
     * the screen's positionChanged.
     */
    static final class ChannelsPerLayerPanel extends Effect {
        private final TextLabel titleLabel = new TextLabel(this.context, "Layers");
        private final TextLabel countLabel = new TextLabel(this.context, "Channels per layer:");
        final Chooser channelsChooser = new Chooser(this.context, "Visible channels per layer");
        private final Rows<LayerRow> rows;
        private final Chart chart = new Chart(this.context);

        public ChannelsPerLayerPanel(ScreenManager screenManager, LayerModel layerModel, LayersScreen positionListener, LayersScreen rowCallback) {
            super(screenManager);
            addChild(this.chart);
            addChild(this.titleLabel);
            addChild(this.countLabel);
            addChild(this.channelsChooser);
            this.rows = new Rows<>(screenManager, positionListener);
            for (RouteTarget routeTarget : layerModel.layers()) {
                this.rows.add(new LayerRow(screenManager, routeTarget, rowCallback));
            }
            addChild(this.rows);
        }

        @Override
        public final LayoutNode buildLayout() {
            DockLayout dockLayout = new DockLayout(Dimens.unit);
            SpacedLayout listLayout = new ListLayout(0, Dimens.unit);
            // The count label gets a fixed width of two gaps, and the chooser takes the rest of
            // the line.
            this.countLabel.setSize(Dimens.gap * 2.0f);
            listLayout.addChild(this.countLabel);
            listLayout.addChild(this.channelsChooser);
            dockLayout.setTop(listLayout.getLayout());
            dockLayout.center = this.rows;
            return new CompositeLayout(this.titleLabel, this.chart, dockLayout.getLayout()).getLayout();
        }
    }

    /**
     * Delete (0) and Duplicate (1) are always offered, and Edit (2) only for the primary type; the
     * action bar and the long-click dialog send the same ids to the screen's accept.
     */
    static final class LayerRow extends Effect implements Attachable, IndexListener {
        final ActionBar.ActionGroup actions;
        final Button label;
        final IndexedButton visibleButton = new IndexedButton(this.context, "Visible", 0);
        final IndexedCallback<Integer> callback;
        Handles[] menuItems;

        public LayerRow(ScreenManager screenManager, RouteTarget routeTarget, LayersScreen rowCallback) {
            super(screenManager);
            this.callback = rowCallback;
            this.menuItems = new Handles[]{new Handles(0, "Delete", "trash", 0), new Handles(1, "Duplicate", "copy", 0)};
            if (routeTarget.type == RouteTarget.TYPE_PRIMARY.intValue()) {
                this.menuItems = ArrayUtil.concat(this.menuItems, new Handles[]{new Handles(2, "Edit", "gear", 0)});
                Button labelButton = new Button(screenManager, routeTarget.router.getLabel());
                BusState state = routeTarget.router.getState();
                // With colorMode 0 the button keeps its default color.
                if (state.colorMode != 0) {
                    labelButton.setColor(routeTarget.router.getState().color);
                }
                this.label = labelButton;
                this.visibleButton.updateState(state.visible);
                // Visibility is flipped on the layer's own state object, without a rebuild or a
                // model notification.
                this.visibleButton.target = index -> {
                    state.visible = !state.visible;
                    this.visibleButton.updateState(state.visible);
                };
            } else {
                this.label = new Button(screenManager, "Spacer");
                this.visibleButton.setVisible(false);
            }
            this.actions = new ActionBar.ActionGroup(screenManager, this.menuItems);
            this.actions.owner = this;
            addChild(this.actions);
            addChild(this.label);
            addChild(this.visibleButton);
            // The long-click dialog shows the same menu items and passes the chosen action and the
            // index it received to the screen.
            this.label.longClickListener = index -> ConfirmDialog.create(screenManager, this.label.label.getText(), this.menuItems,
                    (action, widget) -> rowCallback.accept(action, index)).show();
            this.position.x = -1.0f;
            this.position.y = -1.0f;
        }

        @Override
        public final void onBoundsChanged() {
            // Example with a gap of 100: at width 300 the actions are hidden (300 < 330); at width
            // 400 they are shown, min(200, 250) = 200 wide.
            this.actions.setVisible(this.boundsWidth > Dimens.gap * 3.3f);
            this.actions.setSize(Math.min(this.boundsWidth * 0.5f, Dimens.gap * 2.5f));
            DockLayout dockLayout = new DockLayout(Dimens.unit);
            DockLayout dockLayout2 = new DockLayout(Dimens.unit);
            dockLayout2.center = this.label;
            dockLayout2.setRight(this.visibleButton);
            dockLayout.center = dockLayout2;
            if (this.actions.isVisible()) {
                dockLayout.setRight(this.actions);
            }
            dockLayout.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }

        @Override
        public final void onIndexChanged(int i) {
            // Rows report the row's current position here; onClick sends it on as the row's
            // position.
            this.label.index = i;
        }

        @Override
        public final void onClick(int i) {
            // i is the action id from the action bar, of which this row is the owner.
            this.callback.accept(i, Integer.valueOf(this.label.index));
        }
    }
}
