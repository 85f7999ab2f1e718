/*
 * Shows a text label that fills the panel and keeps the panel enabled only while an edited list is
 * empty. The list notifications re-check emptiness whenever an item is accepted or removed, and
 * ignore replacements. On dispose the panel removes itself as a listener from the public bound
 * list, if one was set.
 */
package blob.act;

import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.collections.ObservableList;
import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * A panel holding a label that is enabled while the edited list is empty.
 */
public final class BoundPanel extends Effect implements ListEditListener {
    public ObservableList<?> bound;
    public final TextLabel label;

    public BoundPanel(final ScreenManager context, final String text) {
        super(context);
        label = new TextLabel(context, text);
        addChild(label);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Runs after the base dispose; bound stays null when nothing was ever assigned, so the
        // check skips unregistering.
        if(bound != null) bound.removeListener(this);
    }

    @Override
    public final void onBoundsChanged() {
        label.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final boolean acceptItem(final Object item, final EditableList list, final int index,
                                     final int newCount) {
        // Recomputed from the list passed in at each call, so the enabled state tracks the list's
        // current size rather than a count kept here.
        setEnabled(list.isEmpty());
        return false;
    }

    /**
     * A replacement leaves the item count unchanged, so emptiness and the enabled state cannot
     * change here.
     */
    @Override
    public final void onReplace(final Object oldItem, final Object item, final EditableList list,
                                    final int index) {
    }

    @Override
    public final void onRemove(final Object item, final EditableList list, final int index,
                                    final int newCount) {
        setEnabled(list.isEmpty());
    }
}
