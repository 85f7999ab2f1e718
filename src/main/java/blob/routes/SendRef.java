package blob.routes;

/**
 * A send that can be shown on the faders of a layer: the id of the device it sends to, and
 * whether it is shown.
 */
public class SendRef {
    public final int id;
    public boolean visible;

    public SendRef(int id, boolean visible) {
        this.id = id;
        this.visible = visible;
    }
}
