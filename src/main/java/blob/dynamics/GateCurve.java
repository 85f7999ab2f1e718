package blob.dynamics;

/**
 * The transfer curve that a gate is drawn with.
 */
public class GateCurve {
}
