package blob.toggle;

/**
 * Something with an on/off state that a group can set.
 */
public interface Checkable {
    void onActiveChanged(boolean active);
}
