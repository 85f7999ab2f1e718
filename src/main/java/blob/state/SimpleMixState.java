package blob.state;

import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.tree4.ControlBase;

/**
 * The values of a simple mix: dry and wet level, width, and whether it is bypassed. The values are
 * the node's properties under their names.
 */
public class SimpleMixState extends ControlBase {

	public final ValueModel<Float> dryLevel = ParamFactory.create(0f);
	public final ValueModel<Float> wetLevel = ParamFactory.create(0f);
	private final ValueModel<Float> width = ParamFactory.create(0f);
	private final ValueModel<Boolean> bypass = ParamFactory.create(false);

	public SimpleMixState(String id) {
		super(id);
		addProperty("dry", dryLevel);
		addProperty("wet", wetLevel);
		addProperty("width", width);
		addProperty("bypass", bypass);
	}

	public ValueModel<Float> getWidth() {
		return width;
	}

	public ValueModel<Boolean> getBypass() {
		return bypass;
	}
}
