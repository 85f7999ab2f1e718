package blob.items;

/**
 * One entry of an item list, known by its name and its place in the list.
 */
public interface Item {
    String getName();

    int getIndex();
}
