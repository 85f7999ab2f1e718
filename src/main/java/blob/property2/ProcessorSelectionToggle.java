package blob.property2;

import blob.model2.ChangeListener;
import blob.param.ParamFactory;
import blob.processing.Processor;
import blob.channel.Channel;

/**
 * Toggle parameter for selecting between two processors on a channel.
 * Binds to two processor slots, swapping them when toggled.
 * When true, the first processor is assigned to this index; when false, the second.
 */
public final class ProcessorSelectionToggle extends ParamFactory<Boolean> implements ChangeListener {

    /** Index this toggle assigns to the channel's processors */
    private final int index;

    /** The channel whose processors this toggle assigns */
    private final Channel channel;

    public ProcessorSelectionToggle(final int index, final Channel channel) {
        super(false);
        this.index = index;
        this.channel = channel;
    }

    @Override
    public final void update(final Boolean visible, final Object changeContext) {
        final Processor[] processors = this.channel.getProcessors();
        // With fewer than two processors the request is ignored and the toggle state is unchanged.
        if (processors.length < 2) {
            return;  // Need at least 2 processors to toggle
        }

        final Processor unselected;
        final Processor selected;

        if (visible) {
            unselected = processors[1];
            selected = processors[0];
        } else {
            unselected = processors[0];
            selected = processors[1];
        }

        // Processor models store index + 1, with 0 meaning unassigned; the unselected slot is
        // cleared only if it currently holds this index.
        if (unselected != null && unselected.binding.getModel().getValue() - 1 == this.index) {
            unselected.binding.getModel().update(0, changeContext);
        }
        if (selected != null) {
            // Null processor slots are skipped, but syncState and listener registration do not
            // allow nulls.
            selected.binding.getModel().update(this.index + 1, changeContext);
        }
    }

    @Override
    public final void addListener(final ChangeListener<Boolean> listener) {
        // Processor listeners are attached only for the first listener, and the state is synced
        // then, so values reflect processors from that point on.
        if (this.listeners.isEmpty()) {
            for (final Processor processor : this.channel.getProcessors()) {
                processor.binding.getModel().addListener(this);
            }
            this.syncState(null);
        }
        super.addListener(listener);
    }

    @Override
    public final void removeListener(final ChangeListener<Boolean> listener) {
        super.removeListener(listener);
        if (this.listeners.isEmpty()) {
            this.removeProcessorListeners();
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Stops listening to the processors only once nothing listens to this toggle.
        if (this.listeners.isEmpty()) {
            this.removeProcessorListeners();
        }
    }

    private void removeProcessorListeners() {
        for (final Processor processor : this.channel.getProcessors()) {
            processor.binding.getModel().removeListener(this);
        }
    }

    private void syncState(final Object dataContext) {
        final Processor[] processors = this.channel.getProcessors();
        for (int i = 0; i < processors.length; ++i) {
            // The first processor holding this index decides: slot 0 gives true, any other slot
            // gives false.
            if (processors[i].binding.getModel().getValue() - 1 == this.index) {
                super.update(i == 0, dataContext);
                return;
            }
        }
        super.update(false, dataContext);
    }

    @Override
    public final void dataChanged(final Object value, final Object context) {
        this.syncState(context);
    }
}
