package blob.mixer;

/**
 * The model of a strip view, which provides the channel that the strip shows.
 */
public interface StripModel extends ModelProvider {
}
