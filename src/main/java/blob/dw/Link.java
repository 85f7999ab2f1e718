package blob.dw;

/**
 * A link between channels.
 */
public class Link {

    public Link() {
    }
}
