/*
 * Builds a scrollable board for one model: one row per control group, with one button per control,
 * plus shared "action layer" bands that line up the nth control of every group. Clicks and long
 * clicks pass from ActionButton to its LayerRow and then to the board. The board opens an editor,
 * pastes the control held in the store's "action" slot, or shows a menu to move, delete or copy.
 * Any structural change calls reload, which clears the scroller, rebuilds the rows, lays
 * everything out again and restores the scroll offset. Layout runs two passes so that each layer's
 * cells share one height across all rows.
 */
package blob.probe;

import blob.clrouting.Attachable;
import blob.clrouting.LongClickListener;
import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.core.ValueHolder;
import blob.scene2.LayoutNode;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.widget.Label;
import blob.button.Button;
import blob.buttons.IndexSelector;
import blob.abp.LabeledIconButton;
import blob.abz.IconButton;
import blob.chart.Chart;
import blob.ac.ItemTree;
import blob.acv.LayerView;
import blob.probe.ArrangeCanvas;
import blob.scroll.ElasticScroller;
import blob.meter.IndicatorToggle;
import blob.act.TextLabel;
import blob.context.Context;
import blob.effect.Effect;
import blob.util.Pair;
import blob.app.LauncherScreen;
import blob.macro.ActionEditor;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.menu.ConfirmDialog;
import blob.menu.Handles;
import blob.fontcache.Constants;
import blob.fontcache.TextRenderer;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.aqo.MainThreadTask;
import blob.geometry.PointF;
import blob.geometry.RectangleF;
import blob.config.ApplicationContext;
import blob.control.ControlNode;
import blob.ci.Path;
import blob.lookup.FoundItem;
import blob.editor.MixerEditor;
import blob.co.ControlGroup;
import blob.store.ActionStore;
import blob.property.ListenableValue;
import blob.property.MajorityBoolean;
import blob.color.ColorState;

import java.util.ArrayList;
import java.util.List;

public final class ActionBoard extends Effect implements ClickHandler, ValueHolder {
    private final TextLabel rootView;
    /**
     * Opens a BoardHost popup holding a second board for the same model. It is package-visible so
     * that BoardHost can disable the copy inside the popup.
     */
    final IconButton<Label> resizeHandle = new IconButton<>(context, new Label(context, "resize"), 0);
    /**
     * Holds one LayerRow per control group, in the order model.getNodes() returns them, and is
     * refilled on every rebuild.
     */
    public final List<LayerRow> rows = new ArrayList<>();
    private final ElasticScroller layout = new ElasticScroller(context);
    /**
     * Holds one ArrangeCanvas per row; each canvas is laid over the board's full bounds.
     */
    private final List<Widget> overlays = new ArrayList<>();
    private final Chart header = new Chart(context);
    /**
     * Holds one ActionLayer per layer index, up to the largest control count of any group; it
     * stays empty in compact mode.
     */
    private final List<ActionLayer> layers = new ArrayList<>();
    private final boolean compact;
    private final FoundItem model;
    private final ActionStore store;
    /**
     * Receives onClick(-1) after every reload so the outside can react to changes.
     */
    public Attachable listener;

    public ActionBoard(ScreenManager context, FoundItem model) {
        this(context, model, false);
    }

    /**
     * compact and store must be assigned before rebuildRows runs, because that method reads both.
     */
    public ActionBoard(ScreenManager context, FoundItem model, boolean compact) {
        super(context);
        this.compact = compact;
        this.store = new Context(context).project.store;
        this.model = model;
        this.rootView = new TextLabel(context, model.getName());
        layout.viewSize = new PointF(150.0F, 150.0F);
        rootView.setSizeIndex(TextRenderer.smallSize);
        // Closing the popup triggers reload, so changes made in the popup's board show up here.
        resizeHandle.clickAction = (i) -> {
            BoardHost popup = new BoardHost(context, model, compact);
            popup.setCloseListener(
                (__) -> reload());
            popup.show();
        };
        rebuildRows();
        addChild(this.header);
        addChild(this.layout);
        addChild(this.resizeHandle);
    }

    /**
     * Fills rows, layers and overlays and adds their widgets to the scroller. It does not remove
     * old scroller children, so reload calls layout.removeAll() first. Child order is row headers,
     * rootView, layers, then each row followed by its canvas.
     */
    private void rebuildRows() {
        rows.clear();
        layers.clear();
        overlays.clear();
        int maxCount = 0;
        List<ControlGroup> nodes;
        for(ControlGroup node : nodes = model.getNodes()) {
            LayerRow row = new LayerRow(context, model, node, store);
            // Sets maxCount to the largest group size. For groups with 2, 4 and 1 controls it
            // becomes 4, giving layers 0 to 3.
            maxCount = Math.max(node.controls.size(), maxCount);
            rows.add(row);
            layout.addChild(row.header);
        }
        layout.addChild(rootView);

        // Compact boards get no layer bands.
        if (compact) maxCount = 0;
        for (int layerI = 0; layerI < maxCount; ++layerI) {
            ActionLayer layer = new ActionLayer(context, layerI, nodes);
            layers.add(layer);
            layout.addChild(layer);
        }
        for (LayerRow row : rows) {
            layout.addChild(row);

            ArrangeCanvas canvas = new ArrangeCanvas(context, new Pair<>(rootView, row));
            overlays.add(canvas);
            layout.addChild(canvas);
        }
        // Points every row's click and long-click handlers back at this board. It must run after
        // the rows exist, because rows added later would keep null handlers.
        setOwner(this);
        setDelegate(this);
    }

    /**
     * Runs inside a MainThreadTask. The scroll offset is read before the children are removed and
     * reapplied with scrollBy after layout, so the view stays where the user left it.
     */
    private void reload() {
        new MainThreadTask(() -> {
            PointF offset = layout.getOffset();
            layout.removeAll();
            rebuildRows();
            onBoundsChanged();
            layout.scrollBy(offset);
            if (listener != null) listener.onClick(-1);
        }).runOrPost();
    }

    // -1 opens the editor for a new action, 0 edits the given one, -2 pastes the copied action.
    private void handleAction(int which, ActionContext actionContext) {
        if (which == -1) {
            // A new action gets a path whose last segment is empty; the edit case below puts the
            // action's id there instead.
            Path path = new Path
                (actionContext.model.getId(),
                 (actionContext.node).name, "");
            LauncherScreen launcher = new Context(context).launcher;
            ActionEditor editor = new ActionEditor(launcher, path.build());
            context.showNow(editor);
            return;
        }
        if (which == 0) {
            Path path
                = new Path(
                    actionContext.model.getId(),
                    actionContext.node.name,
                    actionContext.action
                        .getId());
            LauncherScreen launcher = new Context(
                context).launcher;
            ActionEditor editor = new ActionEditor
                (launcher, path.build());
            context.showNow(editor);
            return;
        }
        // The mixer creates a control from the context of the stored action. A null result ends
        // the paste with no reload; otherwise the control is bound, initialised and appended to
        // the end of the group's controls.
        if (which == -2) {
            MixerEditor mixer = new Context(
                context).project.getMixer();
            ApplicationContext appContext
                = store
                .get("action").getContext();
            ControlNode control = mixer
                .create(appContext);
            if (control == null) return;
            control.bind(appContext);
            control.init();
            actionContext.node.controls.add(control);
            reload();
        }
    }

    /**
     * Applied to the rows present at call time only.
     */
    private void setOwner
        (ActionBoard
            owner) {
        for (LayerRow row :
            rows)
            row.clickListener
                = owner;
    }

    private void setDelegate
        (ActionBoard
            delegate) {
        for (LayerRow row :
            rows)
            row.longClickListener
                = delegate;
    }

    /**
     * Applies the layer heights to every row, lays out the layer bands around their columns,
     * stretches the overlays and header over the whole bounds, insets the scroller by the chart
     * padding and places the resize handle.
     */
    @Override
    public final void onBoundsChanged() {
        // Zeroes every layer height first, so heights from an earlier layout cannot inflate this
        // pass's measurement.
        for (int layerI = 0; layerI < layers.size(); layerI++)
            for (LayerRow row : rows)
                row.setLayerHeight(layerI, 0.0F);
        float margin = Dimens.margin;
        float capWidth = Dimens.rowHeight * 1.2F;
        if (compact) {
            margin = 0.0F;
            capWidth = 0.0F;
        }

        // First pass measures each layer's tallest cell, second pass lays rows out with those heights.
        float spareWidth = boundsX + margin + capWidth;
        layoutRows(spareWidth);
        List<RectangleF> columns = computeColumnBounds();
        for (int layerI = 0; layerI < layers.size(); layerI++)
            for (LayerRow row : rows)
                row.setLayerHeight(layerI, columns.get(layerI).height);

        layoutRows(spareWidth);
        columns = computeColumnBounds();
        for (int layerI = 0; layerI < layers.size(); layerI++) {
            ActionLayer layer = layers.get(layerI);
            RectangleF columnBounds = columns.get(layerI);
            // The band reaches margin plus capWidth left of the column and 2 × margin past its
            // right edge, with one margin above and below. For a column at x 38 with width 200,
            // the band starts at 10, is 236 wide and ends 8 past the column.
            layer.layout(columnBounds.x - margin - capWidth, columnBounds.y - margin,
                capWidth + columnBounds.width + margin * 3.0F, columnBounds.height + margin * 2.0F);
        }

        for(Widget arrow :
            overlays)
            arrow.layout(boundsX, boundsY, boundsWidth, boundsHeight);

        header.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        float chartPadding = header.style.padding;
        this.layout.layout(boundsX + chartPadding, boundsY + chartPadding, boundsWidth - chartPadding * 2.0F,
            boundsHeight - chartPadding * 2.0F);
        // capWidth is reused here as the inset of a square handle, iconSize × 20 on a side, in the
        // top-right corner.
        float side = Dimens.iconSize * 20.0F;
        capWidth = Dimens.margin;
        this.resizeHandle.layout(boundsX + boundsWidth - side - capWidth, boundsY + capWidth, side, side);
    }

    /**
     * Computes one rectangle per layer. Its horizontal span runs from the first row's left edge to
     * the last row's right edge, and its height is the tallest cell at that index. rows.get(0) is
     * in range because layers is non-empty only when some group had controls, which means at least
     * one row exists.
     */
    private List<RectangleF> computeColumnBounds() {
        List<RectangleF> columns = new ArrayList<>();
        for (int layerI = 0; layerI < layers.size(); layerI++) {
            LayerRow left = rows.get(0);
            LayerRow right = rows.get(rows.size() - 1);
            RectangleF column = new RectangleF(left.boundsX, 0.0F, right.boundsX - left.boundsX + right.boundsWidth, 0.0F);
            for (LayerRow row : rows) {
                RectangleF cell = row.boundsAt(layerI);
                // Rows without a control at this index return an all-zero rect, so they leave y
                // untouched. Among rows with a positive y, the last one wins.
                if (cell.y > 0.0F) column.y = cell.y;
                column.height = Math.max(column.height, cell.height);
            }
            columns.add(column);
        }
        return columns;
    }

    /**
     * Builds a fresh layout tree on each call: an outer list spaced margin × 25 that holds a
     * column with rootView and then a list of all rows. The width argument is passed as the left x
     * of the final layout call.
     */
    private void layoutRows(float width) {
        SpacedLayout outer = new ListBuilder(0, Dimens.margin * 25.0F);
        outer.sizeMode = 2;
        outer.crossAlignment = 1;
        SpacedLayout headerColumn = new ListBuilder(0, Dimens.margin);
        headerColumn.sizeMode = 1;
        headerColumn.addChild(rootView);
        outer.addChild(headerColumn.getLayout());
        SpacedLayout rowList = new ListLayout(0, Dimens.margin);
        rowList.crossAlignment = 1;

        for (LayerRow row : rows)
            rowList.addChild(row);
        outer.addChild(rowList.getLayout());
        PaddingBox box = new PaddingBox(outer.getLayout());
        box.expand = 1;
        box.getLayout().layout(width, boundsY, boundsWidth, boundsHeight);
    }

    /**
     * which arrives as -1 (Add), -2 (Paste) or 0 (button click); item is always an ActionContext.
     */
    @Override
    public final void onClick(int which, Object item) {
        handleAction(which, (ActionContext) item);
    }

    /**
     * Shows a menu with item ids 1 Edit, 3 Copy, 2 Delete, 4 Move Up and 5 Move Down, built on the
     * action's own handles. Every choice except Edit ends in reload. Copy also reloads, so Paste
     * buttons appear in groups that still have room.
     */
    @Override
    public final void onLongClick(int which, Object item) {
        ActionContext target = (ActionContext) item;
        Handles handles = new Handles(target.action.getHandles());
        handles.addItem(1, "Edit", "gear", 0);
        handles.addItem(3, "Copy", "copy", 0);
        handles.addItem(2, "Delete", "trash", 0);
        handles.addItem(4, "Move Up", Constants.EMPTY, 0);
        handles.addItem(5, "Move Down", Constants.EMPTY, 0);

        ConfirmDialog popup = new ConfirmDialog(context, handles, (handle, widget) -> {
            if (handle == 4) {
                target.node.controls.moveUp(target.action);
                reload();
                return;
            }
            if (handle == 5) {
                target.node.controls.moveDown(target.action);
                reload();
                return;
            }
            if (handle == 1) {
                handleAction(0, target);
                return;
            }
            if (handle == 2) {
                target.node.controls.remove(target.action);
                reload();
                return;
            }
            if (handle == 3) {
                store.put("action", target.action);
                reload();
            }
        });
        popup.show();
    }

    /**
     * Lays out the tree of one control group and forwards its buttons' clicks and long clicks to
     * the handlers the board assigns.
     */
    static final class LayerRow extends Effect
        implements ClickHandler, ValueHolder {
        final Chart header = new Chart(context);
        private final LayerView layerView;
        private final ActionStore store;
        private final ControlGroup node;
        ClickHandler<ActionContext> clickListener;
        ValueHolder<ActionContext> longClickListener;

        public LayerRow(ScreenManager context, FoundItem model, ControlGroup node, ActionStore store) {
            super(context);
            this.store = store;
            this.node = node;
            ItemTree<Widget> tree = buildItems(model, node, 0);
            layerView = new LayerView(context, tree);
            addChild(layerView);
        }

        /**
         * Returns an empty rect for indexes past this group's last control, which
         * computeColumnBounds relies on to skip this row.
         */
        public final RectangleF boundsAt(int layerIndex) {
            if (layerIndex >= node.controls.size())
                return new RectangleF(0.0F, 0.0F, 0.0F, 0.0F);
            return layerView.boundsAt(layerIndex);
        }

        /**
         * Recursively builds the widget tree. At depth 0 the group's title is the root item. A
         * control with child groups becomes a parent node whose item is its button; the children
         * of each child group's subtree are grafted under that parent. For nested groups the
         * parent control is passed in as the model, so nested buttons carry it in their
         * ActionContext.
         */
        private ItemTree<Widget> buildItems(FoundItem model, ControlGroup node, int depth) {
            ItemTree<Widget> root = new ItemTree<>();
            ItemTree<Widget> parent;
            if (depth == 0) {
                TextLabel label = new TextLabel(context, node.title);
                label.setSizeIndex(TextRenderer.smallSize);
                root.item = (label);
            }
            for (ControlNode control : node.controls) {
                List children;
                if (!(children = control.getChildren()).isEmpty()) {
                    parent = new ItemTree<>();
                    for (ControlGroup child : (List<ControlGroup>)children)
                        for (ItemTree<Widget> subTree : buildItems(control, child, depth + 1).children)
                            parent.add(subTree);
                    ActionButton button = new ActionButton(context, model, node, control);
                    button.clickListener = this;
                    button.longClickListener = this;
                    button.setWidth(Dimens.rowHeight * 2.0F);
                    parent.item = button;
                    root.add(parent);
                } else {
                    ActionButton button = new ActionButton(context, model, node, control);
                    button.clickListener = this;
                    button.longClickListener = this;
                    button.setWidth(Dimens.rowHeight * 2.0F);
                    root.add(button);
                }
            }
            // Add (and Paste, when the store holds an "action") appear only while one more control
            // fits. With maxControls 4, three controls show them and four hide them. Both send a
            // null action, with -2 for Paste and -1 for Add.
            if (node.controls.size() + 1 <= node.maxControls) {
                if (this.store.has("action")) {
                    LabeledIconButton previewButton = new LabeledIconButton(context, "new", "Paste");
                    previewButton.clickAction = (buttonX) -> this.clickListener.onClick(-2
                        , new ActionContext(model, node, null));
                    root.add(previewButton);
                }
                LabeledIconButton addButton = new LabeledIconButton(context, "new", "Add Action");
                addButton.clickAction = (buttonX) -> this.clickListener.onClick(-1
                    , new ActionContext(model, node, null));
                root.add(addButton);
            }
            return root;
        }

        @Override
        public final LayoutNode getLayout() {
            LayerView view = this.layerView;
            Extractor extractor = new Extractor(view);

            return new PairLayout(extractor.getLayout(), header).getLayout();
        }

        /**
         * onBoundsChanged calls this once per layer and row in each pass, and the row is reset
         * after every change.
         */
        public final void setLayerHeight(int layerIndex, float height) {
            layerView.setRowHeight(layerIndex, height);
            this.reset();
        }

        @Override
        public final void onClick(int which, Object item) {
            ActionContext target = (ActionContext) item;
            this.clickListener.onClick(which, target);
        }

        @Override
        public final void onLongClick(int which, Object item) {
            ActionContext target = (ActionContext) item;
            this.longClickListener.onLongClick(which, target);
        }
    }

    /**
     * Draws the band behind one layer index. Its label is bound to a MajorityBoolean fed by the
     * valueSource of that index's control in every group; groups with too few controls are
     * skipped.
     */
    static final class ActionLayer extends Effect {
        private final Chart header = new Chart(context);
        private final Button nameLabel;

        public ActionLayer(ScreenManager context, int layerIndex, List<ControlGroup> nodes) {
            super(context);
            nameLabel = new Button(context, "Action Layer " + layerIndex);
            header.style.setSpacing(0.0F);
            ListenableValue value = new MajorityBoolean();
            for (ControlGroup node : nodes) {
                if (layerIndex < node.controls.size())
                    value.addListener(node.controls.get(layerIndex).valueSource);
            }
            nameLabel.bind(value);
            addChild(header);
            addChild(nameLabel);
        }

        @Override
        public final void onBoundsChanged() {
            header.layout(boundsX, boundsY, boundsWidth, boundsHeight);
            SpacedLayout layout = new ListLayout(0, 0.0F);
            layout.addChild(nameLabel);

            new PairLayout(header, new Extractor(layout.getLayout()).getLayout())
                .getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }

    /**
     * action is null when created by the Add or Paste buttons.
     */
    public static final class ActionContext {
         final FoundItem model;
         final ControlGroup node;
         final ControlNode action;

        ActionContext(FoundItem model, ControlGroup node, ControlNode action) {
            this.model = model;
            this.node = node;
            this.action = action;
        }
    }

    /**
     * Hosts a second board in a popup. Its resize handle is disabled, so the popup cannot open
     * further popups. The size methods return their inputs unchanged, so the board takes all the
     * space offered.
     */
    public static final class BoardHost extends PopupBase {
        private final ActionBoard board;

        public BoardHost(ScreenManager context, FoundItem model, boolean compact) {
            super(context);
            setTitle(model.getName());
            board = new ActionBoard(context, model, compact);
            board.resizeHandle.setEnabled(false);
            addChild(board);
        }

        @Override
        public final float fitWidth(float width) {
            return width;
        }

        @Override
        public final float computeHeight(float width, float height) {
            return height;
        }

        @Override
        public final void layoutContent(float x, float y, float w, float h) {
            board.layout(x, y, w, h);
        }
    }

    /**
     * Shows one control as a label with an "On" chip bound to the control's valueSource. The
     * label's colour comes from the control's meta state when one exists.
     */
    static final class ActionButton extends Effect
        implements Attachable, LongClickListener {
        ClickHandler<ActionContext> clickListener;
        ValueHolder<ActionContext> longClickListener;
        private final IndexSelector label;
        private final ControlNode action;
        private final ControlGroup node;
        private final FoundItem model;
        private final IndicatorToggle chip;

        public ActionButton(ScreenManager context, FoundItem model, ControlGroup node, ControlNode action) {
            super(context);
            this.node = node;
            this.action = action;
            this.model = model;

            chip = new IndicatorToggle(context, "On");
            label = new IndexSelector(context, action.getLabel());
            label.target = this;
            label.setChangeListener(this);
            chip.bindSource(action.valueSource);

            ColorState state;
            if ((state = action.getMeta().get()) != null)
                label.setColor(state.color);

            addChild(label);
            addChild(chip);
            setHeight(Dimens.buttonHeight);
        }

        @Override
        public final void onClick(int which) {
            // Always reports which as 0, which handleAction treats as editing this action.
            clickListener.onClick(0, new ActionContext(model, node, action));
        }

        @Override
        public final void onLongClick(int which) {
            longClickListener.onLongClick(0, new ActionContext(model, node, action));
        }

        @Override
        public final LayoutNode getLayout() {
            // The chip is resized to a square of iconSize × 15 each time the layout is requested.
            chip.setSize(Dimens.iconSize * 15.0F, Dimens.iconSize * 15.0F);
            SpacedLayout chipLayout = new ListBuilder(0, 0.0F);
            chipLayout.crossAlignment = 1;
            chipLayout.addChild(chip);
            return new PairLayout(label, chipLayout.getLayout()).getLayout();
        }

        @Override
        public final void draw(SpriteRenderer renderer, float alpha) {
            super.draw(renderer, alpha);
        }
    }
}
