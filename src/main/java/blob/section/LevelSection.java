package blob.section;

import java.util.ArrayList;
import java.util.List;

import blob.dw.ParamIds;
import blob.effect.ModeControl;
import blob.model2.ValueModel;

/**
 * The level section of a channel: its level, the switch and level, pan and mute values of its
 * pre/post stage, and its colour and label.
 */
public class LevelSection extends LayoutSection implements ModeControl {
	private ValueModel<Integer> mode;
	private ValueModel<Float> level;
	private ValueModel<Boolean> bypass;
	private final List<ValueModel<?>> params = new ArrayList<>();
	private ValueModel<Float> panParam;
	private ValueModel<?> muteParam;
	private ValueModel<?> weightedParam;
	private float weight;
	private ValueModel<?> linkedParam;
	private ValueModel<?> color;
	private ValueModel<?> label;

	@Override
	public ValueModel<Integer> getModeControl() {
		return mode;
	}

	@Override
	public void bindModeControl(ValueModel<Integer> mode) {
		ModeControl.super.bindModeControl(mode);
		this.mode = mode;
	}

	public ValueModel<Float> getLevel() {
		return level;
	}

	public void setLevel(ValueModel<Float> level) {
		this.level = level;
	}

	public ValueModel<Boolean> getBypass() {
		return bypass;
	}

	public void setBypass(ValueModel<Boolean> bypass) {
		this.bypass = bypass;
	}

	public void addParam(ValueModel<?> param) {
		params.add(param);
	}

	/**
	 * The switch of the pre/post stage: the section's first value.
	 */
	@SuppressWarnings("unchecked")
	public ValueModel<Boolean> getOn() {
		return (ValueModel<Boolean>) params.get(0);
	}

	public ValueModel<Float> getPan() {
		return panParam;
	}

	public List<ValueModel<?>> getParams() {
		return params;
	}

	/**
	 * The level, pan and mute values of the pre/post stage are also the section's values under
	 * "lvl", "pan" and "mute"; its level is the section's level.
	 */
	public void addLevelParam(ValueModel<Float> levelParam) {
		setLevel(levelParam);
		addParam(ParamIds.MixerParams.FADER.name, levelParam);
	}

	public void addPanParam(ValueModel<Float> panParam) {
		this.panParam = panParam;
		addParam(ParamIds.MixerParams.PAN.name, panParam);
	}

	public void addMuteParam(ValueModel<?> muteParam) {
		this.muteParam = muteParam;
		addParam("mute", muteParam);
	}

	public void addWeightedParam(ValueModel<?> weightedParam, float weight) {
		this.weightedParam = weightedParam;
		this.weight = weight;
	}

	public void addLinkedParam(ValueModel<?> linkedParam) {
		this.linkedParam = linkedParam;
	}

	public void addColor(ValueModel<?> color) {
		this.color = color;
	}

	public void addLabel(ValueModel<?> label) {
		this.label = label;
	}

	/**
	 * The colour value, the lower of the two shown values.
	 */
	public ValueModel<?> lowParam() {
		return color;
	}

	/**
	 * The label value, the upper of the two shown values.
	 */
	public ValueModel<?> highParam() {
		return label;
	}
}
