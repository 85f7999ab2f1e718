package blob.control;

/**
 * Told about an action: a change of its value, a reset, and the end of its loading.
 */
public interface NodeListener {
    void onValueChanged(Object source, int index, boolean major);

    void onReset();

    /**
     * Loading has finished; false when it failed.
     */
    void onLoaded(boolean loaded);
}
