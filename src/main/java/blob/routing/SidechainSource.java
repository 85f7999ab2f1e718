package blob.routing;

/**
 * The parameter ids of a sidechain: its on switch and its source; key turns an id into the full
 * key.
 */
public interface SidechainSource {
	String key(int id);

	int enabled();

	int source();
}
