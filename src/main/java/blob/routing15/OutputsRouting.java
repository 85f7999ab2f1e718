/*
 * Shared base for the output routing pages: onShow sets the title and caches the "outRouting"
 * node, after which each subclass builds its own OutputsPanel. The panel holds a group selector, a
 * level group, a Settings label and a note button. setSource fills the selector's three cells from
 * the subclass's labels, sources and group labels. A change in the selector model triggers
 * dataChanged, which disposes the controls and calls the subclass's onSelect to bind the chosen
 * output.
 */
package blob.routing15;

import blob.routing14.OutRouting;
import blob.button.Button;
import blob.mixer20.ChannelController;
import blob.item.SourceItem;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.level.LevelGroup;
import blob.node2.SignalNode;
import blob.stage.ScreenManager;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.outputs.GroupSelector;
import blob.panels.ResizablePanel;
import blob.screen.Screen;
import blob.selector.Selector;
import blob.clrouting.Dimens;
import blob.tabs.Tab;

public abstract class OutputsRouting extends Screen {

    /**
     * Created by the subclass on show, then disposed and set to null on close.
     */
    protected OutputsPanel panel;

    protected OutRouting outRouting;

    public OutputsRouting (LauncherScreen context, int index) { super(context, index); }

    @Override
    public void onShow () {
        screenManager.setTitle("Routing");
        // Cached after the first find; while it is null, the pages show their panel unfilled, as
        // the other routing pages do without their routing node.
        if (outRouting == null) outRouting = (OutRouting) controller.connection.findChild("outRouting");
    }


    public static abstract class OutputsPanel extends ResizablePanel implements ChangeListener {

        protected final GroupSelector groupSelector;
        protected final TextLabel settings;
        protected final LevelGroup levelGroup;
        protected final Button noteLabel;

        /**
         * The controller given to setSource, which the subclasses' getSources read.
         */
        protected ChannelController<?> source;

        /**
         * Once set by lockControls, layout leaves out the level and settings column; nothing in
         * this class resets it.
         */
        private boolean locked;

        public OutputsPanel (ScreenManager s, Tab[] channelDefs) {
            super(s, channelDefs);
            locked = false;
            groupSelector = new GroupSelector(context);
            settings = new TextLabel(context, "Settings");
            levelGroup = new LevelGroup(context);
            noteLabel = new Button(context, "Ø");
            // The panel listens to the selector model, so each change of the selected output
            // reaches dataChanged.
            groupSelector.model.addListener(this);
            addChild(groupSelector);
            addChild(settings);
            addChild(levelGroup);
            addChild(noteLabel);
        }

        protected abstract String[] getLabels ();

        protected abstract SignalNode[] getSources ();

        protected abstract String[] getGroupLabels ();

        /**
         * Must be called only once outRouting is set, since the subclasses' getters read it.
         */
        public final void setSource (ChannelController<?> source) {
            this.source = source;
            final String[] labels = getLabels();
            final SignalNode[] sources = getSources();
            final String[] groupLabels = getGroupLabels();
            groupSelector.slots.cells[0].setLabels(labels);
            final Selector sourceCell = groupSelector.slots.cells[1];
            sourceCell.clear();
            for (SignalNode node : sources) {
                final SourceItem item = new SourceItem(groupSelector.context);
                // Each source node becomes a SourceItem tied to the same controller.
                item.assign(node, null, -1, source);
                sourceCell.addItem(item);
            }
            // Null group labels leave cell 2 as it was.
            if (groupLabels != null) groupSelector.slots.cells[2].setLabels(groupLabels);
            // Updates the model to index 0, so the first output is selected through dataChanged.
            groupSelector.model.update(0, groupSelector);
        }

        protected final void setEnableSignal (ValueModel<Boolean> enableSignal) {
            // Without an enable signal both the note button and Settings are disabled; with one,
            // the note button binds to it.
            if (enableSignal == null) {
                noteLabel.setEnabled(false);
                settings.setEnabled(false);
            } else {
                noteLabel.bind(enableSignal);
                settings.setEnabled(true);
            }
        }

        protected final void lockControls () {
            locked = true;
            settings.setEnabled(false);
            levelGroup.setEnabled(false);
            noteLabel.setEnabled(false);
        }

        protected final void disableAuxGroup () { groupSelector.slots.cells[2].setEnabled(false); }

        @Override
        public final void layoutChildren (float x, float y, float w, float h) {
            final float gap = Dimens.spacing;

            // The dock sits inside an Extractor that insets it by twice the spacing, and the
            // dock's own gap is also twice the spacing.
            final DockLayout layout = new DockLayout(gap * 2f);
            final Extractor padding = new Extractor(layout);
            padding.setInset(gap * 2f);

            layout.center = groupSelector;
            if (!locked) {
                final SpacedLayout rightColumn = new ListBuilder(0, gap);
                rightColumn.addChild(levelGroup);
                final SpacedLayout bottomRow = new ListBuilder(0, gap);
                bottomRow.addChild(settings);
                bottomRow.addChild(noteLabel);
                bottomRow.getLayout();
                rightColumn.addChild(bottomRow);
                layout.setRight(rightColumn.getLayout());
            }

            layout.getLayout();
            padding.getLayout();
            padding.layout(x, y, w, h);
        }

        @Override
        public void dataChanged (Object event, Object source) {
            // The event must be an Integer index, or the cast throws.
            final Integer index = (Integer) event;
            // The three controls are disposed before onSelect sets them up for the new index.
            groupSelector.dispose();
            levelGroup.dispose();
            noteLabel.dispose();
            onSelect(index.intValue());
        }

        protected abstract void onSelect (int index);

    }

}
