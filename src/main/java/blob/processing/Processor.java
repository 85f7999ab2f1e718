package blob.processing;

/**
 * A processing block of a channel.
 */
public class Processor {

    public Processor() {
    }
}
