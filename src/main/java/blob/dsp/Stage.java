package blob.dsp;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * One stage of a feedback section: its frequency, gain and width, and the kind of filter it is.
 */
public class Stage {
	private final ValueModel<Float> frequency = ParamFactory.create(Float.valueOf(0f));
	private final ValueModel<Float> gain = ParamFactory.create(Float.valueOf(0f));
	private final ValueModel<Integer> width = ParamFactory.create(Integer.valueOf(0));
	private final ValueModel<Integer> type = ParamFactory.create(Integer.valueOf(0));

	public final ValueModel<Float> getFrequency() {
		return frequency;
	}

	public final ValueModel<Float> getGain() {
		return gain;
	}

	public final ValueModel<Integer> getWidth() {
		return width;
	}

	public final ValueModel<Integer> getType() {
		return type;
	}
}
