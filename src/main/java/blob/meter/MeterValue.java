package blob.meter;

/**
 * A meter reading as a level between 0 and 1.
 */
public interface MeterValue {
    float value();
}
