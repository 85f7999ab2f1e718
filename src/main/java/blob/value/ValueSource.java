package blob.value;

import java.util.List;

/**
 * A list of values that tells its listeners of each value inserted, replaced or removed, with the
 * value's place in the list.
 */
public interface ValueSource<T> {
    List<T> getValues();

    void addListener(Listener<T> listener);

    void removeListener(Listener<T> listener);

    /**
     * Hears of the changes of a source; count is the number of values a change covers.
     */
    interface Listener<T> {
        void onInserted(T value, ValueSource source, int index, int count);

        void onReplaced(T value, T replacement, ValueSource source, int index);

        boolean onRemoved(T value, ValueSource source, int index, int count);
    }
}
