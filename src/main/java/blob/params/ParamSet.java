package blob.params;

/**
 * The delay section of a strip.
 */
public class ParamSet extends DelayParams {
}
