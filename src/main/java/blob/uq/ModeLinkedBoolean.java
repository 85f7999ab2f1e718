/*
 * Exposes a boolean that reads true whenever the mode model holds anything but 2, and follows the
 * source boolean only in mode 2. While attached, it listens for mode changes and re-announces the
 * recomputed value to its own listeners.
 */
package blob.uq;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public final class ModeLinkedBoolean extends DerivedBinding {
	private final ValueModel<Integer> mode;
	private final ModeListener listener = new ModeListener();

	public ModeLinkedBoolean(ValueModel<Boolean> source, ValueModel<Integer> mode) {
		super(source);
		this.mode = mode;
	}
	
	@Override
	public final void attach() {
		super.attach();
		mode.addListener(listener);
	}

	@Override
	public final void detach() {
		super.detach();
		mode.removeListener(listener);
	}
	
	public final Boolean resolveBypass() {
		// For example, mode 0 gives true whatever the source holds, while mode 2 with a false
		// source gives false.
		return mode.getValue() != 2 || (Boolean) super.getValue();
	}

	@Override
	public final Object getValue() {
		return resolveBypass();
	}
	
	@Override
	public final Object toModel(Object value) {
		return (Boolean) value;
	}

	@Override
	public final Object toView(Object value) {
		return (Boolean) value;
	}
	
	final class ModeListener implements ChangeListener {

		@Override
		public final void dataChanged(Object value, Object context) {
			ModeLinkedBoolean.this.dataChanged(resolveBypass(), context);
		}
	}
}
