package blob.routing;

/**
 * The parameter ids of a dynamics section on one console; key turns an id into the full key.
 */
public interface ParamSource {
	String key(int id);

	int model();

	int swap();

	int attack();

	int release();

	int gain();

	int threshold();

	int ratio();

	int makeup();

	int crossover();

	int lowLevel();

	int highLevel();
}
