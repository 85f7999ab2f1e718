package blob.graph;

import blob.bound.MappedParameter;
import blob.bound.LinkedParameter;
import blob.model2.ValueModel;
import blob.modules.GraphNode;
import blob.tree4.ControlBase;

/**
 * The models that draw a dynamics curve: swap, attack, release, gain, threshold, ratio, makeup
 * with its factor, the multiband group and the sidechain node. A copy shares the models, so one
 * of them can be replaced in the copy alone.
 */
public class Signature {
	public final LinkedParameter mapper;
	public MappedParameter auxMapper;
	private ValueModel<Boolean> swap;
	private ValueModel<Float> attack;
	private ValueModel<Float> release;
	private ValueModel<Float> gain;
	private ValueModel<Float> threshold;
	private ValueModel<Float> ratio;
	private ValueModel<Boolean> makeup;
	private float makeupFactor;
	private ControlBase multiband;
	private GraphNode sidechain;

	public Signature(LinkedParameter mapper) {
		this.mapper = mapper;
	}

	public Signature copy() {
		Signature copy = new Signature(mapper);
		copy.auxMapper = auxMapper;
		copy.swap = swap;
		copy.attack = attack;
		copy.release = release;
		copy.gain = gain;
		copy.threshold = threshold;
		copy.ratio = ratio;
		copy.makeup = makeup;
		copy.makeupFactor = makeupFactor;
		copy.multiband = multiband;
		copy.sidechain = sidechain;
		return copy;
	}

	public void setSwap(ValueModel<Boolean> swap) {
		this.swap = swap;
	}

	public ValueModel<Float> getAttack() {
		return attack;
	}

	public void setAttack(ValueModel<Float> attack) {
		this.attack = attack;
	}

	public ValueModel<Float> getRelease() {
		return release;
	}

	public void setRelease(ValueModel<Float> release) {
		this.release = release;
	}

	public ValueModel<Float> getGain() {
		return gain;
	}

	public void setGain(ValueModel<Float> gain) {
		this.gain = gain;
	}

	public void setThreshold(ValueModel<Float> threshold) {
		this.threshold = threshold;
	}

	public ValueModel<Float> getRatio() {
		return ratio;
	}

	public void setRatio(ValueModel<Float> ratio) {
		this.ratio = ratio;
	}

	public void setMakeup(ValueModel<Boolean> makeup, float factor) {
		this.makeup = makeup;
		this.makeupFactor = factor;
	}

	public void setMultiband(ControlBase multiband) {
		this.multiband = multiband;
	}

	public void setSidechain(GraphNode sidechain) {
		this.sidechain = sidechain;
	}
}
