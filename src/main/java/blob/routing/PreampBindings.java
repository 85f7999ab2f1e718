package blob.routing;

/**
 * The parameter ids of a preamp: its switch, its level and its low-cut, which is zero or less
 * where the console has none; key turns an id into the full key.
 */
public interface PreampBindings {
	String key(int id);

	int toggle();

	int level();

	int lowCut();
}
