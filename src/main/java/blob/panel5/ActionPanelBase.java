/*
 * Panels that edit a copy of a node's settings: attachOwner takes a snapshot with writeConfig, and
 * dispose writes it back through applyConfig. ActionListPanel builds its view from the node's
 * settings items bound to that snapshot, so edits reach the node only when the panel is disposed.
 * It places an ActionBoard for the node beside a fixed "Actions" header.
 */
package blob.panel5;

import blob.clrouting.Attachable;
import blob.probe.ActionBoard;
import blob.mixers.FlowLayout;
import blob.effect.Effect;
import blob.frame.Frame;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.nodes.BaseNode;
import blob.settings.ConfigGroup;
import blob.stage.ScreenManager;
import blob.config.ApplicationContext;
import blob.aqo.MainThreadTask;
import blob.act.TextLabel;
import blob.widget.Widget;

public abstract class ActionPanelBase extends Effect {
    protected BaseNode owner;
    protected ApplicationContext settings;

    public ActionPanelBase(ScreenManager c) {
        super(c);
    }

    public void attachOwner(BaseNode node) {
        this.owner = node;
        // Must be called before dispose, which uses both fields.
        this.settings = node.writeConfig();
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The snapshot is applied after the base disposal, so every edit made in the panel is
        // committed at this point.
        owner.applyConfig(settings);
    }

    public static final class ActionListPanel extends ActionPanelBase implements Attachable {
        private Widget pendingView = null;
        private Widget currentView = new Frame(context);
        private final TextLabel header = new TextLabel(context, "Actions");

        public ActionListPanel(ScreenManager c) {
            super(c);
            addChild(header);
            addChild(currentView);
        }

        @Override
        public final void attachOwner(BaseNode node) {
            super.attachOwner(node);
            // The settings items are bound to the snapshot, not to the node's live state.
            final ConfigGroup actionList = node.buildConfigs(settings);
            // Runs on the main thread and blocks until it finishes. Any previous pendingView is
            // removed first, so a second attachOwner replaces the view instead of stacking another
            // one.
            new MainThreadTask(() -> {
                if (pendingView != null) {
                    removeChild(pendingView);
                }
                if (actionList.isEmpty()) {
                    pendingView = new TextLabel(context, "No settings");
                    children.add(pendingView);
                    appendView(node);
                } else {
                    pendingView = new FlowLayout(context, actionList);
                    children.add(pendingView);
                    appendView(node);
                }
            }).postAndWait();
        }

        /**
         * Replaces currentView with a new ActionBoard, which is disabled when it has no rows.
         */
        private void appendView(BaseNode node) {
            ActionBoard board = new ActionBoard(context, node);
            board.listener = this;
            removeChild(currentView);
            board.setEnabled(!board.rows.isEmpty());
            // Reuse the bounds of the view being replaced, if it was laid out already
            if (currentView.boundsWidth > 0.0F) {
                board.layout(currentView.boundsX, currentView.boundsY, currentView.boundsWidth, currentView.boundsHeight);
            }
            children.add(board);
            currentView = board;
        }

        @Override
        public final void onBoundsChanged() {
            // The settings view always gets weight 1; the header and board dock is added with the
            // same weight only while currentView is visible.
            Group l = layoutContext().group(1);
            l.add(pendingView, 1.0F);
            if (currentView.isVisible()) {
                DockLayout dock = new DockLayout(0.0F);
                dock.setRight(header);
                dock.center = currentView;
                l.add(dock.getLayout(), 1.0F);
            }
            l.getLayout();
            l.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        @Override
        public final void onClick(int id) {
        }
    }
}
