package blob.fx;

import blob.effect.ParamControl;
import blob.model2.ValueModel;

/**
 * A compressor effect as its panel shows it: the effect's drive is the threshold, beside ratio,
 * attack, release and knee, the side chain mode and the level its curve follows.
 */
public abstract class CompressorParams extends ParamControl {
	public ValueModel<Float> levelSource;
	public ValueModel<Float> ratio;
	public ValueModel<Float> attack;
	public ValueModel<Float> release;
	public ValueModel<Float> knee;
	public ValueModel<Integer> sidechainMode;
}
