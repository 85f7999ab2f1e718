package blob.layers;

import blob.color.ColorState;
import blob.colors.ColorChoice;
import blob.model.LayerData;
import blob.model.LayerSnapshot;
import blob.param.ParamFactory;

/**
 * The base of the layers that a layer model makes: each keeps its own state in the layer list.
 */
public abstract class BaseLayer extends LayerData implements Layer {
	private final BusState state = new BusState();

	protected BaseLayer(int id, String name) {
		super(id, name, new LayerSnapshot(0, ParamFactory.create(0, new ColorChoice("Color", ColorState.all().toArray(new ColorState[0])))));
	}

	@Override
	public BusState getState() {
		return state;
	}
}
