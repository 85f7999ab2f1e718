package blob.gauge;

/**
 * The filter types that the bands of an equalizer or key filter offer.
 */
public class FilterSpec {
}
