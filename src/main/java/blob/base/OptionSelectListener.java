package blob.base;

/**
 * Receives the option picked in a group, with the group's index and the option's.
 */
public interface OptionSelectListener {
    void onSelected(int group, int option);
}
