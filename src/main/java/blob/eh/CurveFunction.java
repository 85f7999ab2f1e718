package blob.eh;

/**
 * A fitted curve: the value at a position from 0 to 1.
 */
public interface CurveFunction {
    float evaluate(float position);
}
