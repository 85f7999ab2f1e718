package blob.dynamics;

/**
 * The parameters of one dynamics curve of a strip, as a bank layout builds them for the strip
 * state.
 */
public interface DynamicsCurve {
}
