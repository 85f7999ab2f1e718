/*
 * Builds a settings tree from a ControlNode's NodeTree and keeps its widgets in sync with the
 * node's style store. populate filters and sorts the nodes, then on the main thread wraps each
 * top-level entry in a HelpRow: a text prompt for nodeType 3 leaves, a toggle for nodeType 0
 * leaves, or a NodeItem for entries with children. A NodeItem shows its children as a selectable
 * button list. A selection writes the chosen child's value into the style, opens a nested NodeItem
 * when that child has children, and calls the owner's collapse (re-enable rows) and expand
 * (request layout). Rows are stacked in one column by getLayout.
 */
package blob.layout2;

import static blob.clrouting.Dimens.ICON;
import static blob.clrouting.Dimens.ROW;
import static blob.clrouting.Dimens.SCROLL;
import static blob.clrouting.Dimens.SPACING;

import blob.clrouting.Attachable;
import blob.scene2.LayoutNode;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.chart.Chart;
import blob.textinput.TextPrompt;
import blob.lists.MapAdapter;
import blob.controls.ScrollBar;
import blob.act.TextLabel;
import blob.effect.Effect;
import blob.effect.EffectGroup;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.aqo.MainThreadTask;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.config.ApplicationContext;
import blob.control.ControlNode;
import blob.annotation.Indexed;
import blob.param.ParamFactory;
import blob.binding.SettingBinding;
import blob.geometry.PointF;
import blob.tree2.TreeNode;
import blob.ui3.MessageDialog;
import blob.nodes.NodeTree;

import java.util.Stack;

/**
 * Items are HelpRow instances; node and style stay null until populate runs.
 */
public final class TreeView extends EffectGroup<TreeView.HelpRow> implements Expandable {
    /* property backend */
    
    private ControlNode node;
    /**
     * Store taken from node.getStyle(); bindings and NodeItems write selections into it, and
     * collapse reads row enablement from it.
     */
    private ApplicationContext style;
    
    /* widget creation */
    
    public TreeView(ScreenManager context) {
        super(context);
    }
    
    
    /**
     * Filtering and sorting happen on the calling thread before the task is built, so the
     * main-thread task only sees the filtered, sorted children.
     */
    public final void populate(final ControlNode node, @Indexed.Kind final int[] styles) {
        this.node = node;
        this.style = node.getStyle();
        
        final NodeTree tree = node.getNodeTree();
        for (TreeNode entry : tree.nodes) {
            entry.filterByValues(styles);
            entry.sortChildren();
    	}
        
        new MainThreadTask(() -> {
            for (TreeNode entry : tree.nodes) {
                // Leaves become bound inputs: a string binding with default "" for type 3 and a
                // boolean binding with default false for type 0; leaves of any other type get no
                // row.
                if (entry.children.isEmpty()) {
                    if (entry.nodeType == 3) {
                        TextPrompt prompt = new TextPrompt(context, entry.label);
                        prompt.setWidth(ROW * 2);
                        prompt.bind(new SettingBinding<>(entry.key, style, ""));
                        addChild(prompt, entry);
                    }
                    else if (entry.nodeType == 0) {
                        Button toggle = new Button.Item(context, entry.label);
                        toggle.setWidth(ROW * 2);
                        toggle.bind(new SettingBinding<>(entry.key, style, false));
                        addChild(toggle, entry);
                    }
                    continue;
                }
                
                // With scrollTo false the constructor passes the item itself as updater, so its
                // initial state is not written back to the style.
                NodeItem item = new NodeItem(context, entry, style, TreeView.this, false);
                // Reapplies the selection path that findPath returns for the style, so the tree
                // reopens at the stored choices.
                item.expandChildren();
                addChild(item, entry);
            }
            
            // Sets every row's enabled state from its listener before the first layout pass.
            collapse();
            finishLayout();
            
            // lay out again if bounds were already set
            if (boundsWidth > 0) relayout();
        }).runOrPost();
    }
    
    
    @Override
    public final void dispose() {
        super.dispose();
        
        // Guarded because populate may never have run, leaving node null.
        if (node != null) node.unbind(style);
        
        new MainThreadTask(() -> refreshItems(items)).runOrPost();
    }
    
    /* child management */
    
    static final class NodeItem extends Effect implements ChangeListener {
        /**
         * Level of the tree this item shows; its children map one-to-one, in order, onto
         * childMap's buttons, so a selection index is also a child index.
         */
        private final TreeNode nodeData;
        private final ApplicationContext nodeStyle;
        private final Expandable owner;
        
        /**
         * Buttons are added in child order, which is what lets updateChildren use the selected
         * index directly in nodeData.children.
         */
        private final MapAdapter<String, Button> childMap = new MapAdapter<>(context);
        /**
         * Nested NodeItem for the selected child's own children, laid out under childMap; null
         * when no nested level is open.
         */
        private NodeItem parent;
        
        /**
         * Selected child index; -1 means nothing is selected, which updateChildren treats as out
         * of range.
         */
        private final ValueModel<Integer> stateBinding = ParamFactory.create(-1);
        
        public NodeItem(
				ScreenManager context,
				TreeNode node,
				ApplicationContext nLocalStyle,
				Expandable parent,
				boolean scrollTo) {
        	super(context);
        	
        	this.nodeStyle = nLocalStyle;
            this.nodeData = node;
            this.owner = parent;
            
            childMap.setWidth(ROW * 3);
            
            for (int index = 0; index < node.children.size(); ++index) {
                TreeNode child = node.children.get(index);
                
                Button button;
                // Children that have children of their own get an AnimatedLabel, which draws a
                // scroll bar on its right edge.
                if (!child.children.isEmpty()) {
                    button = new AnimatedLabel(context, child.label);
                } else {
                    button = new Button(context, child.label);
                }
                
                childMap.add(button);
            }
            
            // The list and the model share the selection, and registering this item as listener
            // routes every change to dataChanged.
            childMap.bindSelection(stateBinding);
            
            addChild(childMap);
            stateBinding.accept(this);
            // The initial value is -1, so this call only finishes with the early return in
            // updateChildren.
            updateChildren(stateBinding.getValue(), scrollTo ? null : this);
        }
        
        
        /**
         * The path is a stack popped one index per level: the top applies to this item, the next
         * to its nested item, and so on. The loop stops when the path runs out or a level has no
         * nested item. Each level is updated with itself as source, the same case updateChildren
         * uses to skip writing to the style.
         */
        public final void expandChildren() {
            final Stack<Integer> path;
            if ((path = nodeData.findPath(nodeStyle)).isEmpty()) return;
            
            new MainThreadTask(() -> {
                // Walks downward because each update can create item.parent, the next level to
                // restore.
                for (NodeItem item = NodeItem.this; ; item = item.parent) {
                    item.stateBinding.update(path.pop(), item);
                    
                    if (path.isEmpty()) break;
                    if (item.parent == null) break;
                }
            }).runOrPost();
        }
        
        
        @Override
        public final void layout(float x, float y, float width, float height) {
            super.layout(x, y, width, height);
        }
        
        @Override
        public final PointF getSize() {
            return buildLayout().getSize();
        }
        
        @Override
        public final LayoutNode buildLayout() {
            // Stacks the selectable list above the nested level, so nested levels cascade
            // downward.
            SpacedLayout column = new ListLayout(0, SPACING);
            column.addChild(childMap);
            
            if (parent != null) column.addChild(parent);
            
            return column.getLayout();
        }
        
        /**
         * Always drops the current nested level first, then resolves the new state. Example: state
         * 1 with three children selects the second child. If the change did not come from this
         * item and the level has a key, that child's value is stored. If the child has children, a
         * new nested item is opened. expand fires whenever a nested level was removed or added.
         */
        private void updateChildren(Integer state, Object updater) {
            new MainThreadTask(() -> {
                TreeNode selected;
                boolean changed = false;
                
                if (parent != null) {
                    removeChild(parent);
                    parent = null;
                    
                    changed = true;
                }
                
                // Negative or too-large states, such as the initial -1, only close the nested
                // level; the owner is asked to expand only if one was actually removed.
                if (state < 0 || state >= nodeData.children.size()) {
                    if (changed) owner.expand();
                    return;
                }
                selected = nodeData.children.get(state);
                
                // Restores and initial states pass this item as updater and skip storing, so only
                // outside-driven changes reach the style.
                if (nodeData.key != null && updater != NodeItem.this) {
                    // Only Integer, Float, String, Boolean and ApplicationContext values are
                    // stored; with a null or other value nothing is written, but collapse still
                    // runs.
                    if (selected.value != null) {
                        if (selected.value instanceof Integer) {
                            nodeStyle.putInt(nodeData.key, (int) selected.value);
                        }
                        else if (selected.value instanceof Float) {
                            nodeStyle.putFloat(nodeData.key, (float) selected.value);
                        }
                        else if (selected.value instanceof String) {
                            nodeStyle.putString(nodeData.key, (String) selected.value);
                        }
                        else if (selected.value instanceof Boolean) {
                            nodeStyle.putBoolean(nodeData.key, (boolean) selected.value);
                        }
                        else if (selected.value instanceof ApplicationContext) {
                            nodeStyle.putContext(nodeData.key, (ApplicationContext) selected.value);
                        }
                    }
                    owner.collapse();
                }
                
                if (!selected.children.isEmpty()) {
                    // The nested item gets scrollTo true only when this change did not come from
                    // this item.
                    parent = new NodeItem(context, selected, nodeStyle, owner, updater != NodeItem.this);
                    addChild(parent);
                    
                    changed = true;
                }
                
                if (changed) owner.expand();
            }).runOrPost();
        }
        
        @Override
        public final void dataChanged(Object value, Object source) {
            // The value is the selection index, and source becomes the updater that decides
            // whether the style is written.
            updateChildren((Integer) value, source);
        }
    }
    
    /**
     * Every top-level widget is wrapped in a HelpRow so the row can show its label and help icon.
     */
    private void addChild(Widget child, TreeNode entry) {
        HelpRow row = new HelpRow(context, entry);
        row.addChild(child);
        
        attachChild(row);
    }
    
    /**
     * The constructor adds children in the order chart, icon, help button; the wrapped widget
     * added by addChild is therefore at index 3, which buildLayout relies on.
     */
    static final class HelpRow extends Effect implements Attachable {
        private final TextLabel icon;
        private final IndexedButton helpIcon = new IndexedButton(context, "?", 0);
        private final Chart label = new Chart(context);
        
        private final TreeNode item;
        
        public HelpRow(ScreenManager context, TreeNode item) {
            super(context);
            
            this.item = item;
            
            icon = new TextLabel(context, item.label);
            // Only rows whose entry has help text get a sized help button that targets this row,
            // so the click opens onClick's dialog; otherwise the button is disabled.
            if (item.getHelpText() != null) {
                helpIcon.setSize(ICON, ICON);
                helpIcon.target = this;
            } else {
                helpIcon.setEnabled(false);
            }
            
            addChild(label);
            addChild(icon);
            addChild(helpIcon);
        }
        
        @Override
        public final PointF getSize() {
            return buildLayout().getSize();
        }
        
        @Override
        public final LayoutNode buildLayout() {
            DockLayout dock = new DockLayout(0);
            dock.center = icon;
    		if (helpIcon.isVisible()) dock.setRight(helpIcon);
            
            Widget content = children.get(3);
            // The header is as wide as the wrapped widget and as tall as the label text.
            dock.setSize(content.getSize().x, icon.getSize().y);
            
            // The chart and the wrapped widget are combined with the docked header.
            return new CompositeLayout(dock.getLayout(), label, content).getLayout();
        }
        
        @Override
		public final void onClick(int button) {
			MessageDialog dialog = new MessageDialog(context);
			dialog.setTitle("Help: " + item.label);
			dialog.setMessage(item.getHelpText());
			dialog.setPositiveButton("Ok", null);
			
			dialog.show();	
		}
    }
    
    @Override
    public final void collapse() {
    	// Rows whose entry has no listener keep their current enabled state.
    	for (HelpRow row : items) {
    		TreeNode entry = row.item;
    		
    		if (entry.listener != null) row.setEnabled(entry.listener.get(style));
    	}
    }
    
    @Override
    public final void expand() {
        // Skipped until bounds exist, because populate lays out again itself once boundsWidth is
        // positive.
        if (boundsWidth > 0) requestLayout();
    }
    
    @Override
    public final LayoutNode getLayout() {
        SpacedLayout column = new ListLayout(4, SPACING);
        // Rows are stacked with 4 and SPACING passed to ListLayout and crossAlignment 1.
        column.crossAlignment = 1;
        for (Widget child : items) {
            column.addChild(child);
        }
        return column.getLayout();
    }
    
    static final class AnimatedLabel extends Button {
        private final ScrollBar scrollBar = new ScrollBar(context, 1);
        
        public AnimatedLabel(ScreenManager context, String text) {
            super(context, text);
        }

        @Override
        public final void onBoundsChanged() {
            super.onBoundsChanged();
            // The bar is SCROLL * 15 wide and is placed against the button's right edge at full
            // height, so it moves with every bounds change.
            float barWidth = SCROLL * 15;
            scrollBar.layout(boundsX + boundsWidth - barWidth, boundsY, barWidth, boundsHeight);
        }

        @Override
        public final void dispose() {
            super.dispose();
            // The scroll bar is not added as a child, so disposal, listener updates and drawing
            // are forwarded to it by hand.
            scrollBar.dispose();
        }
        
        @Override
        public final void updateListeners() {
        	super.updateListeners();
            scrollBar.updateListeners();
        }
        
        @Override
        public final void draw(SpriteRenderer batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            scrollBar.draw(batch, parentAlpha);
        }
    }
}
