package blob.scene;

import blob.model2.ValueModel;
import blob.convert.Converters;
import lombok.SneakyThrows;

import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Restorer} restores {@link ValueModel}s to provided values and names
 * the captured values.
 * <p>
 * A {@link Restorer} can be cancelled in order to stop all updates.
 */
public final class Restorer implements KeyNamer, RestoreTarget {

	/**
	 * This {@link RestoreTarget} will be cancelled on cancel.
	 */
	public RestoreTarget target = this;

	public boolean cancelled = false;

	/**
	 * How to gather parameter names.
	 */
	public KeyNamer namer = this;

	public IntListener listener;

	public int restoredCount = 0;
	public int failedCount = 0;

	public int pending = 0;

	public int total;

	/**
	 * The share of the values handled so far, in percent.
	 */
	public int percent = 0;

	/**
	 * The flags a value must have to be restored; 0 restores every value.
	 */
	public int filter = 0x0000;

	/**
	 * How each converted value is put into its model.
	 */
	public ValueApplier applier = this::restore;

	public final Converters lock = new Converters();

	@Override
	@SneakyThrows
	public final void restore(ValueModel model, Object value) {
		// The restorer is passed along as the source of the update.
		model.update(value, this); // provide restorer as manipulator
		if (this.cancelled) { // stop once cancelled
			// Thrown unchecked through SneakyThrows to stop the restore loop after cancel.
			throw new InterruptedException();
		}
	}

	@Override
	public final void cancel() {
		this.cancelled = true;
		// Forwarded only to an outside target, so cancel does not call itself again.
		if (this.target != this) {
			/*
			 * Forward to an external target.
			 */
			this.target.cancel();
		}
	}

	/**
	 * Default {@link KeyNamer} implementation.
	 */
	@Override
	public final String nameOf(ValueKey key) {
		return key.first.getLabel();
	}

	public static String describeFailures(List<TimeoutException> toHandle) {
		StringBuilder _text = new StringBuilder(toHandle.size() + " values could not be restored:\n");
		// Lists at most four messages, then counts the rest, e.g. 6 failures end with "and 2
		// more".
		for (int i = 0; i < Math.min(4, toHandle.size()); i++) {
			TimeoutException _tex = toHandle.get(i);
			_text.append(_tex.getMessage()).append("\n");
		}
		if (toHandle.size() > 4) {
			_text.append("and ").append(toHandle.size() - 4).append(" more");
		}
		return _text.toString();
	}

	/**
	 * Puts a restored value into its model.
	 */
	public interface ValueApplier {
		void apply(ValueModel model, Object value) throws TimeoutException;
	}

}
