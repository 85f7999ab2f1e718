/*
 * Label control that shows which groups a channel belongs to. On each update the handler stores
 * the controller, disables the label when the channel has no groups, and otherwise takes the group
 * bindings and selection model. It then registers a listener and refreshes at once. A refresh
 * rebuilds the text from every group binding: blank for none, "D" numbers for several, or the
 * single group strip's own text and value for exactly one.
 */
package blob.strip4;

import blob.channel.Channel;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.model2.ChangeListener;
import blob.clrouting.Dimens;
import blob.fontcache.TextRenderer;
import blob.groups.GroupRange;
import blob.act.ValueLabel;
import blob.strip8.StripItem;
import blob.settings7.MixerSettings;
import blob.pan.PanResult;
import blob.host.HostConnection;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public final class GroupLabelControl extends BaseControl<GroupLabelControl.GroupSelection> {

    public GroupLabelControl(StripItem part) {
        super(part);
    }

    @Override
    public final float getPreferredHeight() {
        return Dimens.labelHeight;
    }

    @Override
    public final NodeProcessor<GroupLabelControl.GroupSelection> createProcessor(ScreenManager scm,
                                                                                MixerSettings m, ChannelController<?> ctx, HostConnection cfg) {
        GroupSelection widget = new GroupSelection(scm);
        return new GroupLabelHandler(widget, this);
    }

    final static class GroupLabelHandler extends NodeProcessor<GroupLabelControl.GroupSelection> {

        public GroupLabelHandler(GroupLabelControl.GroupSelection widget, GroupLabelControl control) {
            super(widget, control);
        }

        @Override
        public final void update(Channel c,
                                        PanResult pan, int meterMode, ChannelController<?> ctx) {
            // The context is stored before the early returns, because refreshLabel reads its group
            // range and strips.
            view.lastContext = ctx;
            if (c.groupAssignment == null) {
                view.setEnabled(false);
                return;
            }
            if (!c.groupAssignment.hasGroups()) {
                view.setEnabled(false);
                return;
            }
            view.groupBindings = c.groupAssignment.bindings;
            view.selectionBinding = c.groupAssignment.getSelection();
            // The listener is added, then called by hand with the current value, so the label is
            // correct before any change arrives.
            view.selectionBinding.addListener(view.changeListener);
            view.changeListener.dataChanged(view.selectionBinding.getValue(), null);
            view.setEnabled(true);
        }
    }

    public static final class GroupSelection extends ValueLabel {

        ChannelController<?> lastContext;
        ValueModel<Boolean> selectionBinding;
        ValueModel<Boolean>[] groupBindings;

        final SelectionListener changeListener = new SelectionListener();

        public GroupSelection(ScreenManager scm) {
            super(scm, "");
            super.setFontSize(TextRenderer.minorSize);
        }

        final class SelectionListener implements ChangeListener {

            private SelectionListener() {
            }

            @Override
            public final void dataChanged(Object value, Object source) {
                // The value itself is not used; every change rebuilds the label from all group
                // bindings.
                Boolean state = (Boolean) value;
                refreshLabel();
            }
        }

        final void refreshLabel() {
            super.dispose();

            List<Integer> groups = new ArrayList<>();
            GroupRange g = lastContext.model.groupRange;
            // Only the first g.count bindings are read, so groupBindings must hold at least that
            // many.
            for (int i = 0; i < g.count; i++) {
                if (groupBindings[i].getValue())
                    groups.add(i);
            }

            if (groups.isEmpty()) {
                super.setText("");
                bindValue(null);
            } else if (groups.size() > 1) {
                // Indices are shown one-based. For example, bindings true at 0 and 2 give "D1 D3
                // ", with a trailing space.
                StringBuilder b = new StringBuilder();
                for (int i : groups) {
                    b.append('D').append(i + 1).append(' ');
                }
                super.setText(b.toString());
                bindValue(null);
            } else {
                // Exactly one group: show the strip of that group
                Channel c = lastContext.strips[g.start + groups.get(0)];
                setSourceText(c.binding.textSource.getText());
                bindValue(c.binding.groupValue);
            }
        }

        @Override
        public final void setText(String text) {
            super.setText(text);
        }

        @Override
        public final void dispose() {
            // Removing the listener and clearing the reference stops the old selection model from
            // refreshing a disposed label. A second dispose then skips this step.
            if (selectionBinding != null) {
                selectionBinding.removeListener(changeListener);
                selectionBinding = null;
            }
            super.dispose();
        }
    }
}
