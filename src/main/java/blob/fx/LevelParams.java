package blob.fx;

import blob.effect.ParamControl;
import blob.model2.ValueModel;

/**
 * A level effect as its panel shows it: its level, gain switch and mix beside the effect's drive
 * and tone, and the level its curve follows.
 */
public abstract class LevelParams extends ParamControl {
	public ValueModel<Float> levelValue;
	public ValueModel<Boolean> gain;
	public ValueModel<Float> mix;
	public ValueModel<Float> source;
}
