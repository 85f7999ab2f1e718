/*
 * Describes one transport button by whether it is active, its icon index, whether it is enabled
 * and its label. StateAdapter turns a model of these states into its boolean active flag.
 */
package blob.player;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public final class TransportState {
    public boolean enabled;
    public int iconIndex;
    public boolean active;
    public String label;

    public TransportState() {
    }

    /**
     * The arguments come in the order active, icon, enabled, label, which is not the field order;
     * StateBinder relies on this order.
     */
    public TransportState(boolean active, int iconIndex, boolean enabled, String label) {
        this.enabled = enabled;
        this.iconIndex = iconIndex;
        this.active = active;
        this.label = label;
    }

    public static StateAdapter createAdapter(ValueModel model) {
        return new StateAdapter(model);
    }

    // Exposes the "active" flag of a transport state as a boolean value
    static final class StateAdapter extends DerivedBinding {
        /**
         * Stays false until the first non-null state arrives, and afterwards holds the last active
         * flag seen.
         */
        private boolean active;

        public StateAdapter(ValueModel state) {
            super(state);
        }


        @Override
        public final Object toView(Object data) {
            TransportState state = (TransportState) data;
            StateAdapter state2 = this;

            // Without a state the last known flag is reported
            if (state == null) {
                return state2.active;
            }

            state2.active = state.active;
            return state.active;
        }

        @Override
        public final Object toModel(Object data) {
            Boolean isSelected = (Boolean) data;
            // Every view value converts to a null state; StateBinder.bindAction treats a null
            // update on a button model as a request to run that button's command.
            return null;
        }
    }
}
