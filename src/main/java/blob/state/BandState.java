package blob.state;

/**
 * The state of one band of a feedback suppressor as the console reports it: which band, the
 * stage it has reached, and its frequency, width and gain.
 */
public class BandState {
    public int index;
    public int stage;
    public float frequency;
    public float q;
    public float gain;
}
