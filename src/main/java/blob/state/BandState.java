package blob.state;

/**
 * The state of one band of a feedback suppressor as the console reports it: which band, the
 * stage it has reached or its mode value, and its frequency, width, gain and level.
 */
public class BandState {
    public int index;
    public int stage;
    public int value;
    public float frequency;
    public float q;
    public float gain;
    public float level;
}
