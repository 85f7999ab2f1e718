package blob.routing;

/**
 * The parameter ids of a channel's output stage; key turns an id into the full key.
 */
public interface OutputBindings {
	String key(int id);

	int level();

	int mono();
}
