package blob.mix;

/**
 * A mix bus and the sources that feed it.
 */
public class MixBus {

    public MixBus() {
    }
}
