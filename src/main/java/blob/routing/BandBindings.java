package blob.routing;

/**
 * The parameter ids of a four-band equaliser on one console; key turns an id into the full key.
 */
public interface BandBindings {
	String key(int id);

	int bypass();

	int frequency(int band);

	int gain(int band);

	int q(int band);

	int type(int band);
}
