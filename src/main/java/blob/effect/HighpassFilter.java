package blob.effect;

/**
 * The highpass filter of an input channel, as one object of the console's model.
 */
public final class HighpassFilter extends Filter {
}
