package blob.clrouting;

/**
 * Receives a click, with the id of what was clicked.
 */
public interface Attachable {
    void onClick(int id);
}
