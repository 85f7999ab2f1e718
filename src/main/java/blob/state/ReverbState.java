package blob.state;

import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.tree4.ControlBase;

/**
 * The mix values of a reverb: level, size, pre-delay, width and wet share, and whether it is
 * bypassed. The values are the node's properties under their names.
 */
public class ReverbState extends ControlBase {

	public final ValueModel<Float> level = ParamFactory.create(0f);
	public final ValueModel<Float> size = ParamFactory.create(0f);
	public final ValueModel<Float> preDelay = ParamFactory.create(0f);
	public final ValueModel<Float> width = ParamFactory.create(0f);
	public final ValueModel<Float> wet = ParamFactory.create(0f);
	private final ValueModel<Boolean> bypass = ParamFactory.create(false);

	public ReverbState(String id) {
		super(id);
		addProperty("level", level);
		addProperty("size", size);
		addProperty("preDelay", preDelay);
		addProperty("width", width);
		addProperty("wet", wet);
		addProperty("bypass", bypass);
	}

	public ValueModel<Boolean> getBypass() {
		return bypass;
	}
}
