/*
 * Shows the current project's parameter tree as an expandable list of rows. The tab listens to the
 * session's project value, and each non-null project is handed to a DataTreeRoot, which subscribes
 * to the project's parameter root and rebuilds its rows on the main thread whenever a value
 * changes. Each DataTreeNode shows one parameter as "name: detail", plus ": value" for value
 * nodes, and branch nodes hold child rows, indented by depth, that toggle visible on click.
 * Expanding or collapsing clears a node's cached layout and walks refresh up the owner chain so
 * the root lays every row out again.
 */
package blob.datatree;

import blob.app.LauncherScreen;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.app.App;
import blob.widget.Label;
import blob.scene2.LayoutNode;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.channel.Channel;
import blob.screen.Screen;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.stage.ScreenManager;
import blob.aqo.MainThreadTask;
import blob.act.TextLabel;
import blob.tree4.ParameterNode;
import blob.tree4.RootNode;
import blob.tree4.ValueListener;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.abz.IconButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen showing the data tree of the current project.
 */
public final class DataTreeTab extends Screen implements ChangeListener {

    public DataTreeTab(LauncherScreen launcher) {
        super(launcher, -6);
    }

    @Override
    public int getPriority() {
        return 3;
    }

    private DataTreeRoot root;

    @Override
    public void onShow() {
        screenManager.setTitle("Data tree");

        // A new root is made on every show, so rows from an earlier showing are not reused.
        root = new DataTreeRoot(screenManager);
        screenManager.setContent(root);

        // Registering before the first rebuild lets later project switches reach dataChanged;
        // onClose removes the listener again.
        app.session.project.addListener(this);
        rebuild(app.session.project.getValue());
    }

    @Override
    public void onClose() {
        app.session.project.removeListener(this);
    }

    private void rebuild(Channel project) {
        // With no project open, the current tree is left as it is.
        if (project == null)
            return;

        // dispose runs on the root before it is pointed at the new project's parameter tree.
        root.dispose();
        root.setSource(project);
    }

    @Override
    public void dataChanged(Object value, Object source) {
        // The new value is rebuilt, so after a switch the tree shows the project that was chosen;
        // a null value leaves the tree unchanged.
        rebuild((Channel) value);
    }

    static final class DataTreeRoot extends Effect implements Refreshable, ValueListener {

        /**
         * Rows live in a vertical scroller that is the root's only child.
         */
        private final ScrollPane items = new VerticalScroller(context);
        private RootNode source;

        public DataTreeRoot(ScreenManager it) {
            super(it);
            addChild(items);
        }

        public final void setSource(Channel source) {
            this.source = source.paramTree;
            this.source.addListener(this, "*");
            reloadChildren();
        }

        private void reloadChildren() {
            // The rebuild is posted as a MainThreadTask, so it runs on the main thread even when
            // triggered from a listener; old rows are removed first so they don't pile up.
            new MainThreadTask(() -> {
                items.removeChildren(items.children);
                for (var child : source.getChildren()) {
                    // Top-level rows get depth 0 and this root as owner, so their refresh calls
                    // end here.
                    var node = new DataTreeNode(context, this, 0);
                    node.bind(child);

                    items.addChild(node);
                }
                // Layout is skipped while the root's width is zero or less.
                if (boundsWidth > 0)
                    updateLayout();
            }).post();
        }

        @Override
        public void onValueChanged(ParameterNode sender, String key, Object oldValue) {
            // Every change rebuilds all rows, not just the one that changed.
            dispose();
            reloadChildren();
        }

        @Override
        public final void updateLayout() {
            // Rows are stacked with a gap of seven times spacingMedium. The height given is
            // Integer.MAX_VALUE so the list can grow as tall as needed, while the scroller itself
            // gets the root's real bounds.
            SpacedLayout layout = new ListBuilder(0, Dimens.spacingMedium * 7.0F);
            layout.distribution = 1;
            for (int i = 0; i < items.children.size(); i++)
                layout.addChild(items.children.get(i));
            layout.getLayout().layout(boundsX, boundsY, boundsWidth, Integer.MAX_VALUE);
            items.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        @Override
        public final void refresh() {
            updateLayout();
        }
    }

    /**
     * Lets a row ask its owner to lay out again; nodes and the root both implement it, forming the
     * chain that refresh walks up.
     */
    interface Refreshable {
        void refresh();

        /**
         * Lays the rows out again; nothing by default.
         */
        default void updateLayout() {
        }
    }

    static final class DataTreeNode extends Effect implements Attachable, Refreshable, ChangeListener<Object> {

        /**
         * Clicks on either the label or the icon toggle expansion through onClick.
         */
        private final IconButton<TextLabel> labelView = new IconButton<>(context, new TextLabel(context, "", 1), 0);
        private final IconButton<Label> iconView = new IconButton<>(context, new Label(context), 0);
        private final List<DataTreeNode> children = new ArrayList<>();

        /**
         * Nesting level, used only for the left indent in buildLayout.
         */
        private final int depth;
        private final Refreshable owner;
        private boolean expanded = false;
        private ParameterNode node;

        public DataTreeNode(ScreenManager it, Refreshable owner, int depth) {
            super(it);

            this.depth = depth;
            this.owner = owner;

            labelView.clickAction = this;

            iconView.clickAction = this;
            iconView.icon.setIcon(1);

            addChild(iconView);
            addChild(labelView);
        }

        /**
         * Rebinding first clears any child rows from an earlier binding. A value node hides the
         * expand icon, moves its listener to the node's value model and stops there; other nodes
         * build one child row per parameter child, one level deeper and visible only if this row
         * is already expanded.
         */
        public final void bind(ParameterNode node) {
            this.node = node;

            removeChildren(children);
            children.clear();

            if (node.getAttributes().isValue()) { // If value-node
                iconView.setVisible(false);

                var handler = node.getValueProperty();
                // The listener on the previous value model is removed before a new one is added,
                // so a row listens to at most one model.
                notifyHandler();

                if (handler != null) {
                    this.handler = handler;
                    this.handler.addListener(this);
                }

                updateLabel();
                return;
            }

            iconView.setVisible(true);
            updateLabel();

            for (var child : node.getChildren()) {
                var entry = new DataTreeNode(context, this, depth + 1);
                entry.setVisible(expanded);
                entry.bind(child);

                children.add(entry);
                addChild(entry);
            }
        }

        /**
         * Unhooks from the value model before the effect's own disposal.
         */
        @Override
        public final void dispose() {
            notifyHandler();
            super.dispose();
        }

        @Override
        public void dataChanged(Object value, Object source) {
            updateLabel();
        }

        // Stops listening to the current value handler
        private void notifyHandler() {
            if (handler != null)
                handler.removeListener(this);
        }

        private void updateLabel() {
            // Example: a node named Gain with detail dB and a model value of 3 shows "Gain: dB:
            // 3"; without a model it shows "Gain: dB".
            String label = node.getName() + ": " + node.getDetail();
            if (handler != null)
                label += ": " + handler.getValue();

            labelView.icon.setText(label);
        }

        private ValueModel<Object> handler;

        /**
         * The row itself is a DockLayout with the icon on the left, the label in the centre, and a
         * height of 0.7 rows. When the row is expanded, its child rows follow in a nested list
         * with a gap of seven times spacingSmall. The whole block is indented by depth times seven
         * times spacingSmall, so with spacingSmall at 2, a depth-2 row starts 28 units in.
         */
        @Override
        public LayoutNode buildLayout() {
            DockLayout top;
            (top = new DockLayout(0)).setLeft(iconView);
            top.center = labelView;
            top.getLayout();

            top.setHeight(Dimens.rowHeight * 0.7f);

            SpacedLayout overall;
            (overall = new ListBuilder(0, 0)).distribution = 1;
            overall.addChild(top);

            if (expanded) {
                SpacedLayout childrenLayout;
                (childrenLayout = new ListBuilder(0, Dimens.spacingSmall * 7.0F)).distribution = 1;

                for (int i = 0; i < children.size(); i++) {
                    childrenLayout.addChild(children.get(i));
                }

                overall.addChild(childrenLayout.getLayout());
            }

            Extractor indented = new Extractor(overall.getLayout()).setInset(0.0F);
            indented.insetBefore = depth * Dimens.spacingSmall * 7.0F;
            return indented.getLayout();
        }

        @Override
        public void onClick(int id) {
            // Toggles expansion, shows or hides every child row, and swaps the icon between 0 when
            // expanded and 1 when collapsed, which is the constructor's starting icon.
            expanded = !expanded;

            for (var child : children) {
                child.setVisible(expanded);
            }

            iconView.icon.setIcon(expanded ? 0 : 1);
            refresh();
        }

        @Override
        public final void refresh() {
            // Clearing cachedLayout and resizing to zero forces this row to be measured again;
            // owner.refresh repeats this up to the root, whose updateLayout places everything.
            cachedLayout = null;
            resize(0, 0);
            owner.refresh();
        }
    }
}
