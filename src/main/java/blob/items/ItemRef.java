package blob.items;

/** An item addressed by its group and its index within that group. */
public interface ItemRef {
    int group();

    int index();
}
