package blob.processing;

/**
 * The parameter ids of a processor's name and sidechain choice; key turns an id into the full key.
 */
public interface RoutingBase {
	String key(int id);

	int name();

	int sidechain();
}
