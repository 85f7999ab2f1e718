package blob.property2;

import blob.style.ColorValue;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.choice.ChoiceOption;
import blob.param.ParamFactory;
import blob.async.TaskQueue;
import blob.timer.DelayTimer;
import blob.tree4.ContainerNode;
import blob.util.ListUtil;

import java.util.Collection;
import java.util.List;

/**
 * Deferred selector that waits for a node's handlers to report before applying a selection.
 *
 * <p>When the selected index changes, the matching node is looked up. If there is none, the
 * selection is applied at once. Otherwise the node's properties whose names match a handler's
 * label are dropped; if none remain, the selection is applied at once. In immediate mode the node
 * is selected and the selection applied at once. Otherwise the selection is applied after the
 * handlers have reported as many changes as there are remaining properties, or when a ten second
 * timer expires.
 *
 * @param <T> The container node type managed by the node source
 */
public final class DeferredSelector<T extends ContainerNode> extends ParamFactory implements ChangeListener<Object> {

    /**
     * Pending selection state held between the user's action and the
     * selection being applied.
     *
     * @param <T> The container node type
     */
    static final class PendingItem<T> {

        /** The node the selected index maps to, or null if there is none. */
        final T node;
        /** The selected index to apply once the node is ready. */
        final int index;
        /** Optional context forwarded to the underlying model on apply. */
        final Object context;
        /** Number of handler changes still expected before selection can be applied. */
        int remaining;

        private PendingItem(final T node, final int index, final Object context) {
            this.node = node;
            this.index = index;
            this.context = context;
        }
    }

    /** Model holding the currently selected option index. */
    private final ValueModel<Integer> indexModel;
    /** Node lookup and lifecycle callbacks used while waiting for or applying a selection. */
    private final NodeSource<T> nodeSource;
    /** Timeout timer started while waiting for handlers; null when none is running. */
    private DelayTimer loadTimer;
    /** The current pending selection state, or null if none is in flight. */
    private PendingItem<T> pending;

    /**
     * Source of the nodes a selection maps to, and the callbacks used to select
     * a node or apply a pending selection.
     *
     * @param <T> The container node type
     */
    public interface NodeSource<T extends ContainerNode> {

        /**
         * Finds the node for the given selected index.
         *
         * @param index The selected option index
         * @return The matching node, or null if there is none
         */
        T findNode(final int index);

        /**
         * Selects the given node.
         *
         * @param node The node to select
         */
        void select(final T node);

        /**
         * Applies a selection that has become ready.
         *
         * @param node The node to apply
         */
        void apply(final T node);
    }

    /**
     * Creates a new deferred selector.
     *
     * @param model The model holding the selected index
     * @param handlers Property handlers whose labels identify properties to filter out and whose changes are counted
     * @param callTimeout True to select the node and apply at once, false to wait for the handlers or a ten second timeout
     * @param taskQueue Task queue used to run the deferred apply when the timeout expires
     * @param nodeSource Source of the nodes a selection maps to
     */
    public DeferredSelector(final IndexedOptionProperty model, final PropertyFactory[] handlers, boolean callTimeout, final TaskQueue taskQueue, final NodeSource<T> nodeSource) {
        // The start value is copied from the model once; later changes reach this object only
        // through applyPending.
        super((Integer) model.getValue());
        this.indexModel = model;
        this.nodeSource = nodeSource;
        for (final PropertyFactory handler : handlers) {
            // Every handler change counts down the pending selection, wherever it comes from.
            handler.addListener(this);
        }

        ((ValueModel<Integer>) model).addListener((index, context) -> {
            final ColorValue converter = model.getStyle();
            int lookupIndex = index;
            if (converter != null) {
                final ChoiceOption option;
                // A converter index with no option drops the change; nothing becomes pending.
                if ((option = model.getStyle().getOption(index.intValue())) == null) {
                    return;
                }
                // The lookup uses the option's own index, while the pending item keeps the
                // original index.
                lookupIndex = option.code;
            }

            final T node = nodeSource.findNode(lookupIndex);
            if (node == null) {
                // No node for this index, apply immediately
                this.pending = new PendingItem<T>(null, index, context);
                this.applyPending();
                return;
            }

            final List items;
            // Properties named like a handler label are removed in place from the node's own list.
            ListUtil.filter((Collection<ValueModel<?>>) (items = node.getProperties()), prop -> {
                String s = prop.getLabel();
                for (PropertyFactory handler : handlers) {
                    if (handler.getLabel().equals(s)) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.TRUE;
            });
            this.pending = new PendingItem<T>(node, index, context);
            // With no properties left nothing needs waiting for, so the selection applies now.
            if (items.isEmpty()) {
                this.applyPending();
                return;
            }
            this.pending.remaining = items.size();
            if (callTimeout) {
                // Immediate mode still stores the count, but applyPending clears the pending item
                // at once.
                nodeSource.select(node);
                this.applyPending();
                return;
            }
            if (this.loadTimer != null) {
                // A new selection replaces any earlier pending one and restarts the ten second
                // timer.
                this.loadTimer.cancel();
            }
            (this.loadTimer = new DelayTimer(10000)).onExpire = () -> {

                if (this.pending == null) {
                    return;
                }
                // The apply runs later on the task queue; if the pending item is cleared before it
                // runs, applyPending returns at once.
                taskQueue.post(this::applyPending);
            };
            this.loadTimer.start();
        });
    }

    @Override
    public final void dataChanged(final Object value, final Object context) {
        if (this.pending != null) {
            // Changes arriving with nothing pending are ignored; changes beyond the expected count
            // drive remaining below zero without applying again.
            --this.pending.remaining;
            if (this.pending.remaining == 0) {
                this.applyPending();
            }
        }
    }

    /**
     * Completes a pending selection, cancelling any outstanding load timer and
     * notifying the node source so the selection can be applied.
     */
    private void applyPending() {
        final PendingItem<T> item = this.pending;
        if (item == null) {
            return;
        }
        // Cancelling here stops a timeout from applying a later selection a second time.
        if (this.loadTimer != null) {
            this.loadTimer.cancel();
            this.loadTimer = null;
        }
        this.value = item.index;
        // The node may be null when no node matched the index.
        this.nodeSource.apply(item.node);
        super.update(item.index, item.context);
        // Cleared last, so calls from within apply or update still see the item.
        this.pending = null;
    }

    @Override
    public final ColorValue getStyle() {
        return this.indexModel.getStyle();
    }

    /**
     * Applies a selection directly to the underlying model.
     *
     * @param index The selected index
     * @param context Optional context forwarded to the model
     */
    private void setIndex(final Integer index, final Object context) {
        this.indexModel.update(index, context);
    }

    /**
     * Forwards a selection change notification to the underlying model.
     *
     * @param value The selected index
     * @param context Optional context forwarded to the model
     */
    @Override
    public final void notifyUpdate(final Object value, final Object context) {
        final Integer index = (Integer) value;
        // Writes pass straight to the underlying model; the displayed value changes only once its
        // listener applies the selection.
        setIndex(index, context);
    }

    /**
     * Applies a selection as a result of a value change.
     *
     * @param value The new index
     * @param context Optional context forwarded to the model
     */
    @Override
    public final void update(final Object value, final Object context) {
        setIndex((Integer) value, context);
    }
}
