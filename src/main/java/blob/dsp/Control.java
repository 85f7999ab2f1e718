package blob.dsp;

import blob.data.ObservableValue;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * One control of a processing section: its level, its mode and whether it is active.
 */
public class Control {
	private final ValueModel<Float> level = ParamFactory.create(Float.valueOf(0f));
	private final ValueModel<Integer> mode = ParamFactory.create(Integer.valueOf(0));
	private final ObservableValue<Boolean> active = new Flag();

	public final ValueModel<Float> getLevel() {
		return level;
	}

	public final ValueModel<Integer> getMode() {
		return mode;
	}

	public final ObservableValue<Boolean> getActive() {
		return active;
	}

	private static final class Flag extends ParamFactory<Boolean> implements ObservableValue<Boolean> {
		Flag() {
			super(Boolean.FALSE);
		}
	}
}
