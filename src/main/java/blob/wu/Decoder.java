package blob.wu;

/**
 * Reads what a console sends for the values it is subscribed to; a subscription names an id and
 * the indices below it.
 */
public interface Decoder {

    void subscribe(int id, int... indices);

    void unsubscribe(int id, int... indices);
}
