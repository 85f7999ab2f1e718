package blob.dynamics;

import blob.bound.LinkedParameter;
import blob.model2.ValueModel;
import blob.spec.DynamicsSpec;

/**
 * The section of a compressor or limiter as its factory builds it: on top of the source, level
 * and mode of every dynamics section, its threshold, ratio, attack, knee and makeup gain.
 */
public final class Signature extends DynamicsSpec {
	/**
	 * The gain in dB that the makeup switch adds.
	 */
	public float makeupFactor;

	public Signature(LinkedParameter link) {
		super(link);
	}

	public void setThreshold(ValueModel<Float> threshold) {
		setAttribute("threshold", threshold);
	}

	public void setRatio(ValueModel<Float> ratio) {
		setAttribute("ratio", ratio);
	}

	public void setAttack(ValueModel<Float> attack) {
		setAttribute("attack", attack);
	}

	public void setKnee(ValueModel<Float> knee) {
		setAttribute("knee", knee);
	}

	public void setMakeup(ValueModel<Boolean> makeup, float factor) {
		setAttribute("makeup", makeup);
		this.makeupFactor = factor;
	}
}
