package blob.layers;

/**
 * The base of the layers that a layer model makes: each keeps its own state in the layer list.
 */
public abstract class BaseLayer implements Layer {
	private final BusState state = new BusState();

	@Override
	public BusState getState() {
		return state;
	}
}
