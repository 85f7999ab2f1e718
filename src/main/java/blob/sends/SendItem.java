package blob.sends;

import blob.model2.ValueModel;

/**
 * One send of a strip: the value models of its level, its on switch and its pan. Pan is null
 * where the bus has none.
 */
public class SendItem {
	public ValueModel<Float> level;
	public ValueModel<Boolean> on;
	public ValueModel<Float> pan;

	public ValueModel<Float> getLevel() {
		return level;
	}

	public void setLevel(ValueModel<Float> level) {
		this.level = level;
	}

	public void setOn(ValueModel<Boolean> on) {
		this.on = on;
	}

	public void setPan(ValueModel<Float> pan) {
		this.pan = pan;
	}
}
