package blob.output;

/**
 * A track that sends to the mix of the given number.
 */
public class SendTrack extends Track {

    public SendTrack(int mix) {
        super(mix);
    }
}
