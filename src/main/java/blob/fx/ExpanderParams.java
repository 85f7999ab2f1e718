package blob.fx;

import blob.effect.ParamControl;
import blob.model2.ValueModel;

/**
 * An expander effect as its panel shows it: threshold, ratio, mode switch and text beside the
 * effect's drive, tone and volume.
 */
public abstract class ExpanderParams extends ParamControl {
	public ValueModel<Float> threshold;
	public ValueModel<Float> ratio;
	public ValueModel<Boolean> mode;
	public ValueModel<String> text;
}
