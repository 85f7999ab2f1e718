/*
 * Watches one control node, or a bound mapped parameter, and turns its level into running changes
 * of the owning macro. Values arrive through onValue from the target, or through exec once
 * setBinding has attached this trigger to the driver's stats decoder; both feed updateTriggered,
 * which compares against a threshold and reacts only on edges. The threshold is an above or below
 * comparison picked by direction, and toSettings writes mode, value, direction and target under
 * the keys MacroManager.load reads.
 */
package blob.macro2;

import blob.async.Promise;
import blob.bound.MappedParameter;
import blob.config.ApplicationContext;
import blob.control.BindingTarget;
import blob.control.ControlNode;
import blob.wu.Decoder;
import blob.mix.ServiceContext;
import blob.util.MenuHost;
import blob.style.ColorValue;

public final class MacroTrigger implements MenuHost, BindingTarget {
	public ControlNode target;
	int mode;

	private Threshold threshold;
	private boolean triggered;
	private MappedParameter source;
	public final ServiceContext context;

	private final Macro macro;

	public MacroTrigger(final Macro macro, final ServiceContext context) {
		mode = 0;
		// By default the trigger fires above 0.
		threshold = new AboveThreshold(0.0F, (byte) 0);
		triggered = false;
		this.context = context;
		this.macro = macro;
	}

	public final int getMode() {
		return this.mode;
	}

	public final void setMode(final int mode) {
		this.mode = mode;
	}

	/**
	 * Moves observation from the old target to the new one and clears the edge state; a null
	 * newTarget throws.
	 */
	public final void setTarget(final ControlNode newTarget) {
		if (target != null) {
			target.removeObserver(this);
		}

		target = newTarget;
		triggered = false;
		newTarget.addObserver(this);
	}

	public final float getThresholdValue() {
		return threshold.value;
	}

	/**
	 * Changes the value in place and keeps the direction.
	 */
	public final void setThresholdValue(float threshold) {
		this.threshold.value = threshold;
	}

	public final int getComparison() {
		return this.threshold.getDirection();
	}

	public final void setComparison(int direction) {
		this.setThreshold(direction, this.threshold.value);
	}

	final void setThreshold(final int direction, final float value) {
		// Direction 0 means below; any other value, such as 1 or 2, means above.
		if (direction == 0) {
			threshold = new BelowThreshold(value, (byte) 0);
		} else {
			threshold = new AboveThreshold(value, (byte) 0);
		}
	}

	public final ApplicationContext toSettings() {
		ApplicationContext settings = new ApplicationContext();
		settings.put("m", this.mode);
		settings.put("thr", this.threshold.value);
		settings.put("c", this.threshold.getDirection());
		if (target != null) {
			settings.put("a", target.serialize());
		}

		return settings;
	}

	public final Promise<Void> startTarget() {
		if (target == null) {
			return Promise.resolved(null);
		} else {
			return target.attachAsync();
		}
	}

	public final void stopTarget() {
		if (target != null) {
			target.detachAsync().done();
		}
	}

	@Override
	public final void onValue(final Object sender, final int index, final boolean changed) {
		if (this.target == null) {
			return;
		}

		ColorValue color;
		// Without a colour value the target's current state counts as 1 or 0; otherwise its
		// quantized raw value is turned into a level.
		if ((color = this.target.getColorValue()) == null) {
			boolean active = target.isCurrent();
			updateTriggered(active ? 1.0F : 0.0F);
			return;
		}

		updateTriggered(color.toLevel(color.quantize(target.getRawValue())));
	}

	// mode 0 runs the macro while the threshold is crossed, mode 1 starts it on crossing, mode 2 stops it on crossing
	private void updateTriggered(float value) {
		// Edge-triggered: with mode 1 and an above threshold of 0.5, 0.7 calls setRunning(true),
		// later values above 0.5 do nothing, and 0.3 only clears triggered.
		if (threshold.isCrossed(value)) {
			if (!triggered) {
				triggered = true;
				macro.setRunning(mode != 2);
			}
		} else if (triggered) {
			triggered = false;
			if (mode == 0) {
				macro.setRunning(false);
			}
		}
	}

	@Override
	public final void onReset() {
	}

	@Override
	public final void setBinding(final boolean enabled) {
		if (enabled) {
			// A disabled binding, or one that is not a mapped parameter, unbinds.
			Object binding = this.target.getBinding();

			if (binding instanceof MappedParameter) {
				MappedParameter param = (MappedParameter) binding;
				this.bind(param);
				return;
			}
		}

		this.bind((MappedParameter) null);
	}

	private void bind(final MappedParameter param) {
		Decoder decoder = this.context.getPlayer().getDriver().getStats();

		if (param == null) {
			decoder.detach(this);
			this.source = null;
		} else {
			// Attaches to the decoder only when no parameter was bound before, so replacing the
			// parameter does not attach twice.
			if (this.source == null) {
				decoder.attach(this);
			}

			this.source = param;
		}
	}

	@Override
	public final void exec() {
		// Feeds the bound parameter's value through the same edge logic as onValue.
		if (this.source == null) {
			return;
		}

		updateTriggered(this.source.getValue());
	}

	static final class BelowThreshold extends Threshold {
		private BelowThreshold(float value) {
			super(value, (byte) 0);
		}

		@Override
		public final int getDirection() {
			return 0;
		}

		@Override
		public final boolean isCrossed(float value) {
			// Strict comparison: a value equal to the threshold is not crossed, and the same holds
			// for the above case.
			if (value < this.value) {
				return true;
			}

			return false;
		}

		BelowThreshold(float value, byte ignored) {
			this(value);
		}
	}

	static final class AboveThreshold extends Threshold {
		private AboveThreshold(float value) {
			super(value, (byte) 0);
		}

		@Override
		public final int getDirection() {
			return 1;
		}

		@Override
		public final boolean isCrossed(float value) {
			if (value > this.value) {
				return true;
			}

			return false;
		}

		AboveThreshold(float value, byte ignored) {
			this(value);
		}
	}

	/**
	 * Holds the mutable threshold value; subclasses fix the direction code and the comparison.
	 */
	abstract static class Threshold {
		protected float value;

		private Threshold(float value) {
			this.value = value;
		}

		public abstract int getDirection();

		public abstract boolean isCrossed(final float value);

		Threshold(float value, byte ignored) {
			this(value);
		}
	}
}
