package blob.section;

import java.util.ArrayList;
import java.util.List;

import blob.effect.ModeControl;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * The envelope section of a channel: its switch and its attack, release, hold, curve and decay
 * values.
 */
public class EnvelopeSection extends ControlBase implements ModeControl {
	private ValueModel<Integer> mode;
	private final List<ValueModel<?>> params = new ArrayList<>();
	private ValueModel<?> attack;
	private ValueModel<?> release;
	private ValueModel<?> hold;
	private ValueModel<?> curve;
	private ValueModel<?> decay;

	@Override
	public ValueModel<Integer> getModeControl() {
		return mode;
	}

	@Override
	public void bindModeControl(ValueModel<Integer> mode) {
		ModeControl.super.bindModeControl(mode);
		this.mode = mode;
	}

	public void addParam(ValueModel<?> param) {
		params.add(param);
	}

	public List<ValueModel<?>> getParams() {
		return params;
	}

	public void addAttack(ValueModel<?> attack) {
		this.attack = attack;
	}

	public ValueModel<?> getAttack() {
		return attack;
	}

	public void addRelease(ValueModel<?> release) {
		this.release = release;
	}

	public ValueModel<?> getRelease() {
		return release;
	}

	public void addHold(ValueModel<?> hold) {
		this.hold = hold;
	}

	public void addCurve(ValueModel<?> curve) {
		this.curve = curve;
	}

	public void addDecay(ValueModel<?> decay) {
		this.decay = decay;
	}

	public ValueModel<?> getDecay() {
		return decay;
	}
}
