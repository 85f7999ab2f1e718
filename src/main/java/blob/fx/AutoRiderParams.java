package blob.fx;

import blob.effect.ParamControl;
import blob.model2.ValueModel;

/**
 * An auto rider effect as its panel shows it: the effect's drive and tone and four more levels,
 * and the gain reduction it reports.
 */
public abstract class AutoRiderParams extends ParamControl {
	public ValueModel<Float> center;
	public ValueModel<Float> right;
	public ValueModel<Float> middle;
	public ValueModel<Float> lower;
	public ValueModel<Float> reduction;
}
