package blob.fx;

import blob.effect.ParamControl;
import blob.model2.ValueModel;

/**
 * A transient effect as its panel shows it: attack, release and text beside the effect's drive,
 * tone and volume.
 */
public abstract class TransientParams extends ParamControl {
	public ValueModel<Float> attack;
	public ValueModel<Float> release;
	public ValueModel<String> text;
}
