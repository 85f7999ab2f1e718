package blob.params;

import java.util.ArrayList;
import java.util.List;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * The delay section of a channel: its delay time and the further values (its on switch) that
 * go with it.
 */
public class DelayParams extends ControlBase {
	private ValueModel<?> delay;
	private final List<ValueModel<?>> values = new ArrayList<>();

	public ValueModel<?> getDelay() {
		return delay;
	}

	public void setDelay(ValueModel<?> delay) {
		this.delay = delay;
	}

	public void add(ValueModel<?> value) {
		values.add(value);
	}
}
