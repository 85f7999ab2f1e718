package blob.signal;

/**
 * The points of a channel's signal path where a section can be switched.
 */
public enum SignalPoints {
    INPUT_GAIN
}
