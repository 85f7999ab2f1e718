package blob.control;

/**
 * Hears of an embedded parameter: its value changes, its idle state and whether it is active.
 */
public interface ParamLink {
    void onChanged(Object source, int index, boolean major);

    void onIdle();

    void setActive(boolean active);
}
