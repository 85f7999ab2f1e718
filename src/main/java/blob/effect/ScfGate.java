package blob.effect;

/**
 * The side chain filter of an input channel's gate, as one object of the console's model.
 */
public final class ScfGate extends GateProcessor {
}
