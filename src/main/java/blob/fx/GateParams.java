package blob.fx;

import blob.effect.ParamControl;
import blob.model2.ValueModel;

/**
 * A gate effect as its panel shows it: the effect's drive is the threshold, beside ratio,
 * attack, release and the value that sets the knee.
 */
public abstract class GateParams extends ParamControl {
	public ValueModel<Float> ratio;
	public ValueModel<Float> attack;
	public ValueModel<Float> release;
	public ValueModel<Float> enabled;
}
