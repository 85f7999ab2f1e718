package blob.layers;

/**
 * Tells how many layers there are.
 */
public interface LayerSource {
	int getLayerCount();
}
