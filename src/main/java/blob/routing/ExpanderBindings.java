package blob.routing;

/**
 * The parameter ids of an expander on one console; key turns an id into the full key.
 */
public interface ExpanderBindings {
	String key(int id);

	int swap();

	int attack();

	int hold();

	int release();

	int threshold();

	int range();
}
