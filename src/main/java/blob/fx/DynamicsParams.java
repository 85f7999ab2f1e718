package blob.fx;

import blob.effect.ParamControl;
import blob.model2.ValueModel;

/**
 * A dynamics effect as its panel shows it: threshold, ratio, attack and release, the value that
 * sets the knee, and the side chain's frequency, Q, mode and text.
 */
public abstract class DynamicsParams extends ParamControl {
	public ValueModel<Float> threshold;
	public ValueModel<Float> ratio;
	public ValueModel<Float> attack;
	public ValueModel<Float> release;
	public ValueModel<Float> enabled;
	public ValueModel<Float> sidechainFreq;
	public ValueModel<Float> sidechainQ;
	public ValueModel<Integer> sidechainMode;
	public ValueModel<String> sidechainText;
}
