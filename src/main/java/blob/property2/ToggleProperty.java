package blob.property2;

import blob.binding.DerivedBinding;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

/**
 * Toggle property that inverts a boolean value.
 * Provides enable/disable behavior.
 */
public final class ToggleProperty extends DerivedBinding {

    private final ValueModel<Boolean> primary;
    private final ValueModel<Boolean> secondary;
    /** Secondary model for enabled state */
    public ValueModel<Boolean> enabledSource;

    /** Secondary model for inverse state */
    public ValueModel<Boolean> inverseSource;

    /** The integer state that drives enabledSource: 2 while active */
    public final ValueModel<Integer> state;

    /**
     * Constructs a ToggleProperty with primary and secondary models.
     *
     * @param primary The primary boolean model
     * @param secondary The secondary boolean model, flipped while both enabled and inverse states are set
     * @param source The source model to bind to (triggers state change propagation)
     */
    public ToggleProperty(final ValueModel<Boolean> primary, final ValueModel<Boolean> secondary, final ValueModel<Integer> source) {
        super(source);
        this.state = source;
        this.primary = primary;
        this.secondary = secondary;
        // Any change to the primary model is forwarded as a context change on this binding.
        primary.addListener(new ToggleListener());
        // The integer source drives enabledSource: it becomes true only while the source equals 2.
        source.addListener(this);
    }

    /**
     * Listens to state changes in the primary model.
     */
    final class ToggleListener implements ChangeListener<Boolean> {
        private ToggleListener() {
        }

        @Override
        public final void dataChanged(final Boolean value, final Object context) {
            this.toSecondary(context);
        }

        private void toSecondary(final Object context) {
            ToggleProperty.this.setContext(context);
        }
    }

    @Override
	public final void attach() {
    }

    @Override
	public final void dataChanged(final Object value, final Object context) {
        final ToggleProperty toggleProperty = this;
        final Object changeContext = context;
        if (toggleProperty.enabledSource != null) {
            // Null source values throw on the int cast.
            toggleProperty.enabledSource.update((int) toggleProperty.source.getValue() == 2, changeContext);
        }
    }

    @Override
	public final void detach() {
    }

    @Override
    public final Object getValue() {
        // This binding shows the inverse of primary; a null primary value throws.
        return !(boolean) this.primary.getValue();
    }

    @Override
	public final void update(final Object value, final Object context) {
        final boolean requested = (boolean) value;
        final ToggleProperty toggleProperty = this;
        final Object changeContext = context;
        final boolean shown = requested;
        // When both enabled and inverse are set, the request value is ignored and secondary is
        // flipped instead; primary is left unchanged.
        if (toggleProperty.enabledSource != null && (boolean) toggleProperty.enabledSource.getValue() && toggleProperty.inverseSource != null && (boolean) toggleProperty.inverseSource.getValue()) {
            toggleProperty.secondary.update(!(boolean) toggleProperty.secondary.getValue(), changeContext);
            return;
        }
        // Stored inverted, matching getValue.
        toggleProperty.primary.update(!shown, changeContext);
    }

    @Override
    public final void notifyUpdate(final Object value, final Object context) {
        final Object newValue = value;
        final Object changeContext = context;
        // Notifications bypass the enabled and inverse check and always go to primary.
        this.primary.notifyUpdate(!(boolean) newValue, changeContext);
    }
}
