package blob.session;

/**
 * The input state of a channel strip: its phantom power and its pad.
 */
public class StripState {
    public boolean phantomPower;
    public boolean pad;

    public boolean isPad() {
        return pad;
    }
}
