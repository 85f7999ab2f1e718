package blob.layers;

/**
 * Told when the layers of a layer model change.
 */
public interface LayerListener {
	void onLayerChanged();
}
