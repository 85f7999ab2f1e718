package blob.control;

import blob.toggle.Checkable;
import blob.toggle.ToggleGroup;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.descriptor.Descriptor;
import blob.param.ParamFactory;

/**
 * Boolean binding over a primary value, with an optional secondary flag
 * and an optional toggle group.
 */
public final class ToggleBinding extends ParamFactory<Boolean> implements Checkable, ChangeListener<Boolean> {

    /** primary switch data */
    public final ValueModel<Boolean> primary;

    /** optional secondary flag */
    private final ValueModel<Boolean> secondary;

    /** optional toggle coordinator */
    private final ToggleGroup coordinator;

    public ToggleBinding(ValueModel<Boolean> primary, ValueModel<Boolean> secondary, ToggleGroup coordinator) {
        super(false);
        this.primary = primary;
        this.secondary = secondary;
        this.coordinator = coordinator;
    }

    @Override
    public final Descriptor getDescriptor() {
        return primary.getDescriptor();
    }

    @Override
    public final void addListener(ChangeListener<Boolean> l) {
        // Both models are watched only while this binding has listeners, and the state is brought
        // up to date before the first listener is added.
        if(listeners.isEmpty()) {
            primary.addListener(this);
            if(secondary != null) secondary.addListener(this);
            refresh();
        }
        super.addListener(l);
    }

    @Override
    public final void dispose() {
        super.dispose();
        detach();
    }

    @Override
    public final void removeListener(ChangeListener<Boolean> l) {
        super.removeListener(l);
        if(listeners.isEmpty()) {
            detach();
        }
    }

    private void detach() {
        release();
        primary.removeListener(this);
        if(secondary!=null) secondary.removeListener(this);
    }

    /**
     * True while registered with the toggle group; register and unregister keep it in step.
     */
    private boolean active = false;

    /** Notification for updates in backing model */
    public final void refresh() {
        // A false primary always ends group membership and shows off.
        if(!primary.getValue()) {
            release();
            if(getValue()) propagate(false, this);
            return;
        }
        // With the secondary flag set, a group registers this binding and leaves the state alone;
        // without a group the state is shown as off.
        if((secondary != null) && (secondary.getValue())) {
            if(coordinator==null) {
                if(getValue()) propagate(false, this);
                return;
            }
            if(!active) acquire();
            return;
        }
        // In every other case the binding leaves the group and shows on.
        release();
        if(getValue()==false)
            propagate(true, this);
    }

    // sets the state and forwards it to the primary model
    private void propagate(Boolean enable, Object ctx) {
        super.update(enable, ctx);
        // Self-made writes only set the local state; sending them back to primary would start a
        // refresh loop.
        if(ctx==this) return; // breaking the loop

        // propagate enable
        if ((secondary==null) || (!secondary.getValue()) || coordinator==null) {
            primary.update(enable, ctx);
        } else {
            // toggle the primary value while grouped
            boolean value = !primary.getValue();
            primary.update(value, ctx);
        }
    }

    // Checkable model of a toggle group
    @Override
    public final void onActiveChanged(boolean check) {
        // Group calls come with this as context, so they change only the shown state, never
        // primary.
        propagate(check, this);
    }

    /** registers with the toggle group */
    private void acquire() {
        if(coordinator==null) return;
        coordinator.register(this);
        active = true;
    }

    /** unregisters from the toggle group */
    private void release() {
        if(coordinator == null) return;
        coordinator.unregister(this);
        active = false;
    }

    @Override
    public final void update(Boolean value, Object ctx) {
        propagate(value, ctx);
    }

    @Override
    public final void dataChanged(Boolean value, Object ctx) {
        refresh();
    }
}
